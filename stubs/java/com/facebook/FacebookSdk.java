/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): initialisation finishes
 * later, on the main thread, as the SDK's does.
 */
package com.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class FacebookSdk {
	public interface InitializeCallback {
		void onInitialized();
	}

	public static void sdkInitialize(Context context, final InitializeCallback callback) {
		Log.d("FacebookSdk", "sdkInitialize()");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onInitialized();
			}
		});
	}
}
