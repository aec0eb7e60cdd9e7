/*
 * Holds the client ID constant, which JNIHspMgr.getKakaoPartyId returns.
 */
package kr.dorrotro.HappyLifeJP.kakao.common;

public class C {
	public static final String CLIENT_ID = "YOUR_CLIENT_ID";
}
