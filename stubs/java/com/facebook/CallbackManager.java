/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): takes the activity results
 * of the SDK's screens and hands each to the callback registered for its request code. A screen
 * that returned OK succeeds while somebody is signed in and fails while nobody is; a cancelled one
 * is cancelled.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new Registry();
		}
	}

	/** The CallbackManager that Factory makes; the SDK's screens register with it. */
	class Registry implements CallbackManager {
		private final Map<Integer, FacebookCallback<Object>> callbacks = new HashMap<Integer, FacebookCallback<Object>>();
		private final Map<Integer, Object> successes = new HashMap<Integer, Object>();

		/** callback hears the screen's result; success is what it gets when the screen succeeds. */
		@SuppressWarnings("unchecked")
		public <RESULT> void register(int requestCode, FacebookCallback<RESULT> callback, RESULT success) {
			callbacks.put(requestCode, (FacebookCallback<Object>) callback);
			successes.put(requestCode, success);
		}

		@Override
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			FacebookCallback<Object> callback = callbacks.get(requestCode);
			Log.d("CallbackManager", "onActivityResult(" + requestCode + ", " + resultCode + ") handled: " + (callback != null));
			if (callback == null) {
				return false;
			}
			if (resultCode == Activity.RESULT_CANCELED) {
				callback.onCancel();
			} else if (AccessToken.getCurrentAccessToken() == null) {
				callback.onError(new FacebookException("Nobody is signed in to Facebook."));
			} else {
				callback.onSuccess(successes.get(requestCode));
			}
			return true;
		}
	}
}
