/*
 * Stand-in for Cocos2d-x's Java side (org.cocos2dx.lib), which is not rebuilt here: the text field
 * the game lays over its GL view.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.widget.EditText;

public class Cocos2dxEditText extends EditText {
	public Cocos2dxEditText(Context context) {
		super(context);
	}
}
