package com.wellano.chat.carfriend_bf.lib_common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Box input for the 4-digit SMS code of a phone number change.
 */
public class PhoneCode extends VerifyEditText {

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getPhoneCode() {
        return getContent();
    }

    public void setOnInputListener(final OnInputListener onInputListener) {
        setInputCompleteListener(new inputCompleteListener() {
            @Override
            public void inputComplete(VerifyEditText view, String inputContent) {
                onInputListener.onSucess(inputContent);
            }

            @Override
            public void notComplete(VerifyEditText view, String inputContent) {
                onInputListener.onInput();
            }
        });
    }

    public interface OnInputListener {
        /** All digits are typed. */
        void onSucess(String code);

        /** The code was changed and is not complete. */
        void onInput();
    }
}
