/*
 * Stand-in for Google Analytics' Tracker: each setting and each hit is logged with its arguments.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	static final String TAG = "GoogleAnalytics";
	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void enableExceptionReporting(boolean enable) {
		Log.d(TAG, trackingId + " enableExceptionReporting(" + enable + ")");
	}

	public void enableAdvertisingIdCollection(boolean enable) {
		Log.d(TAG, trackingId + " enableAdvertisingIdCollection(" + enable + ")");
	}

	public void enableAutoActivityTracking(boolean enable) {
		Log.d(TAG, trackingId + " enableAutoActivityTracking(" + enable + ")");
	}

	/**
	 * Only logs the hit, where the real Tracker sends it to Google Analytics.
	 */
	public void send(Map<String, String> hit) {
		Log.d(TAG, trackingId + " send(" + hit + ")");
	}
}
