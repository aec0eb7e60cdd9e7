/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): the signed-in user's token.
 * Nobody is signed in until a caller sets a current token.
 */
package com.facebook;

public final class AccessToken {
	private static AccessToken current;
	private final String token;
	private final String userId;

	public AccessToken(String token, String userId) {
		this.token = token;
		this.userId = userId;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		current = accessToken;
	}

	@Override
	public String toString() {
		return "AccessToken(" + userId + ", " + token + ")";
	}
}
