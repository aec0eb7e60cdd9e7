/*
 * Stand-in for Cocos2d-x's Java side (org.cocos2dx.lib), which is not rebuilt here: the GL view
 * the layout inflates. No renderer runs; pause and resume are logged. It keeps the text field it
 * is handed, and shows and hides the soft keyboard for it.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private static final String TAG = "Cocos2dxGLSurfaceView";
	private static Cocos2dxGLSurfaceView mainView;
	private Cocos2dxEditText textField;

	public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mainView = this;
	}

	public void setTextField(Cocos2dxEditText textField) {
		this.textField = textField;
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume()");
	}

	@Override
	public void onPause() {
		Log.d(TAG, "onPause()");
	}

	private static InputMethodManager inputMethodManager() {
		return (InputMethodManager) mainView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public static void openIMEKeyboard() {
		Log.d(TAG, "openIMEKeyboard()");
		if (mainView != null && mainView.textField != null) {
			mainView.textField.requestFocus();
			inputMethodManager().showSoftInput(mainView.textField, 0);
		}
	}

	public static void closeIMEKeyboard() {
		Log.d(TAG, "closeIMEKeyboard()");
		if (mainView != null && mainView.textField != null) {
			inputMethodManager().hideSoftInputFromWindow(mainView.textField.getWindowToken(), 0);
		}
	}
}
