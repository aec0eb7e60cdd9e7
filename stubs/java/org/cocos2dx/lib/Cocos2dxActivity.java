/*
 * Stand-in for Cocos2d-x's Java side (org.cocos2dx.lib), which is not rebuilt here: the activity
 * the game's activity extends. It keeps the package name it is given.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
	private static final String TAG = "Cocos2dxActivity";
	private static String packageName;

	public void setPackageName(String packageName) {
		Log.d(TAG, "setPackageName(" + packageName + ")");
		Cocos2dxActivity.packageName = packageName;
	}
}
