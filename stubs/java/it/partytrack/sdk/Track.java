/*
 * Stand-in for the PartyTrack ad-tracking SDK (an ad service, not rebuilt here): each call is
 * logged with its arguments.
 */
package it.partytrack.sdk;

import android.content.Context;
import android.util.Log;

public final class Track {
	private static final String TAG = "PartyTrack";

	public static void start(Context context, int appId, String appKey) {
		Log.d(TAG, "start(" + appId + ", " + appKey + ")");
	}

	public static void event(int eventId) {
		Log.d(TAG, "event(" + eventId + ")");
	}
}
