/*
 * Stand-in for the EEAF ad-conversion SDK (an ad service, not rebuilt here): each call is logged
 * with its arguments.
 */
package jp.co.eeline.eeafsdk;

import android.content.Context;
import android.util.Log;

public final class EeafSdkMain {
	private static final String TAG = "EeafSdkMain";

	public static void adInit(Context context) {
		Log.d(TAG, "adInit()");
	}

	public static void sendConversion(Context context, String destination, String uid) {
		Log.d(TAG, "sendConversion(" + destination + ", " + uid + ")");
	}

	public static void sendConversion(Context context, String destination, String uid, int sales) {
		Log.d(TAG, "sendConversion(" + destination + ", " + uid + ", " + sales + ")");
	}

	public static void sendWithdrawal(Context context) {
		Log.d(TAG, "sendWithdrawal()");
	}

	public static void sendActiveUser(Context context) {
		Log.d(TAG, "sendActiveUser()");
	}
}
