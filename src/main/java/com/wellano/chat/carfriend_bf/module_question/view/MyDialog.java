package com.wellano.chat.carfriend_bf.module_question.view;

import android.content.Context;

import com.wellano.chat.carfriend_bf.lib_common.view.dialog.DoubleButtonDialog;

/**
 * A confirm dialog with a message: the left button (cancelText) keeps the user where he is, the
 * right one (confirmText) goes on.
 */
public class MyDialog extends DoubleButtonDialog {

    public MyDialog(Context context, int theme, String message, String confirmText, String cancelText) {
        super(context, theme);
        setMessage(message);
        // The right button confirms and the left one cancels. Swapping these two arguments swaps
        // what each button means.
        setOkRight(confirmText);
        setOkLeft(cancelText);
    }
}
