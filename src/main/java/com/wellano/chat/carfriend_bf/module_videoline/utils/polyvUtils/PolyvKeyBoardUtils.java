/*
 * Static helpers that show or hide the soft keyboard for a given EditText through
 * InputMethodManager. Neither method requests focus, so showing works best when the field already
 * has focus.
 */
package com.wellano.chat.carfriend_bf.module_videoline.utils.polyvUtils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 操作键盘的工具类
 */
public class PolyvKeyBoardUtils {

	/**
	 * 打开键盘
	 * 
	 * @param editText
	 *            键盘的填充的文本框
	 */
	public static void openKeybord(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.RESULT_SHOWN);
		// A forced toggle follows the showSoftInput request. It flips the keyboard's visibility,
		// so calling this while the keyboard is already up can hide it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
     * 关闭键盘
     */
	public static void closeKeybord (EditText editText, Context context){
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hides whichever keyboard is attached to the EditText's window. It has no effect before
        // the view is attached, because the token is then null.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

}
