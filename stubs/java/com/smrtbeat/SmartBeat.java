/*
 * Stand-in for the SmartBeat crash-reporting SDK (a reporting service, not rebuilt here): each call
 * is logged with its arguments.
 */
package com.smrtbeat;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

public final class SmartBeat {
	private static final String TAG = "SmartBeat";

	public static void initAndStartSession(Application application, String apiKey) {
		Log.d(TAG, "initAndStartSession(" + apiKey + ")");
	}

	public static void enableAutoScreenCapture() {
		Log.d(TAG, "enableAutoScreenCapture()");
	}

	public static void enableLogCat() {
		Log.d(TAG, "enableLogCat()");
	}

	public static void notifyOnResume(Activity activity) {
		Log.d(TAG, "notifyOnResume(" + activity.getLocalClassName() + ")");
	}

	public static void notifyOnPause(Activity activity) {
		Log.d(TAG, "notifyOnPause(" + activity.getLocalClassName() + ")");
	}

	public static void setUserId(String userId) {
		Log.d(TAG, "setUserId(" + userId + ")");
	}
}
