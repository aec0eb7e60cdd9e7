/*
 * Stand-in for Google Analytics (an analytics service, not rebuilt here): hands out trackers that
 * log what they are asked.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	public static GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		Log.d(Tracker.TAG, "newTracker(" + trackingId + ")");
		return new Tracker(trackingId);
	}
}
