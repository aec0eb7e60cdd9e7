/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): opens the game-request
 * screen for a result, which the activity hands back through its CallbackManager.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {
	public static final String ACTION_GAME_REQUEST = "com.facebook.GAME_REQUEST";
	public static final int REQUEST_CODE = 2002;
	private final Activity activity;

	public GameRequestDialog(Activity activity) {
		this.activity = activity;
	}

	public static final class Result {
		Result() {
		}
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		((CallbackManager.Registry) callbackManager).register(REQUEST_CODE, callback, new Result());
	}

	public void show(GameRequestContent content) {
		Log.d("GameRequestDialog", "show(to " + content.getTo() + ": " + content.getMessage() + ")");
		activity.startActivityForResult(new Intent(ACTION_GAME_REQUEST)
				.putExtra("to", content.getTo())
				.putExtra("message", content.getMessage()), REQUEST_CODE);
	}
}
