/*
 * Stand-in for Google Cloud Messaging's GCMRegistrar. There is no push server here, so each call
 * is only logged with its arguments and the registration id stays "".
 */
package com.google.android.gcm;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public final class GCMRegistrar {
	private static final String TAG = "GCMRegistrar";

	public static void checkDevice(Context context) {
		Log.d(TAG, "checkDevice()");
	}

	public static void checkManifest(Context context) {
		Log.d(TAG, "checkManifest(" + context.getPackageName() + ")");
	}

	public static String getRegistrationId(Context context) {
		Log.d(TAG, "getRegistrationId() = \"\"");
		return "";
	}

	public static void register(Context context, String... senderIds) {
		Log.d(TAG, "register(" + Arrays.toString(senderIds) + ")");
	}
}
