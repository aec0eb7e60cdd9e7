/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): opens the login screen for
 * a result, which the activity hands back through its CallbackManager; signs out by clearing the
 * current token.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
	public static final String ACTION_LOGIN = "com.facebook.LOGIN";
	public static final int REQUEST_CODE = 2001;
	private static LoginManager instance;

	public static LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		((CallbackManager.Registry) callbackManager).register(REQUEST_CODE, callback, new LoginResult());
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		Log.d("LoginManager", "logInWithReadPermissions(" + permissions + ")");
		activity.startActivityForResult(new Intent(ACTION_LOGIN)
				.putStringArrayListExtra("permissions", new ArrayList<String>(permissions)), REQUEST_CODE);
	}

	public void logOut() {
		Log.d("LoginManager", "logOut()");
		AccessToken.setCurrentAccessToken(null);
	}
}
