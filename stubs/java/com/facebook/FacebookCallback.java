/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): the result of a screen
 * opened for a result.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
