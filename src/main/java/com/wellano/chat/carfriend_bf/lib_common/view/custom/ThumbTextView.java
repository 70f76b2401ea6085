/*
 * Text view that shows a string cut to a maximum length with ".." appended, passing the result
 * through FaceConversionUtil before display. setThumbText stores the full text and always starts
 * in the shortened state. setTextThumb switches between the shortened and full text using the
 * stored copy.
 */
package com.wellano.chat.carfriend_bf.lib_common.view.custom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.utils.FaceConversionUtil;

public class ThumbTextView extends TextView {

    private Context mContext;
    /**
     * Maximum number of characters shown when shortened; it is 100 unless setThumbText(text,
     * length) changes it.
     */
    private int mTextLength = 100;
    private String mText;
    private boolean isThumb = true;
    private Activity act;

    public ThumbTextView(Context context) {
        super(context);
        init(context);
    }

    public ThumbTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThumbTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void init(Context context) {
        mContext = context;
        try {
            // Holds the context as an Activity when it is one; otherwise the cast fails, the error
            // is printed, and act stays null.
            act = (Activity) mContext;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isThumb() {
        return isThumb;
    }

    public boolean isOutLength() {
        if (TextUtils.isEmpty(mText)) {
            return false;
        } else {
            // Compares the full stored text, so a 150-character text with the default limit of 100
            // returns true.
            return mText.length() > mTextLength;
        }
    }

    public void setThumbText(String text) {
        isThumb = true;
        mText = text;
        setTextThumb(isThumb);
    }

    public void setThumbText(String text, int length) {
        mTextLength = length;
        setThumbText(text);
    }


    public void setTextThumb(boolean thumb) {
        // Empty text or the literal string "null" clears the view without changing its visibility.
        if (!TextUtils.isEmpty(mText) && !"null".equals(mText)) {
            setVisibility(View.VISIBLE);
            isThumb = thumb;
            String s = mText;
            // Example: a limit of 100 and a 150-character text give the first 100 characters plus
            // "..", 102 characters in all.
            if (isThumb && mText.length() > mTextLength) {
                s = mText.substring(0, mTextLength);
                s += "..";
            }
            setText(FaceConversionUtil.getInstace().getExpressionString(mContext, s));
        } else {
            setText("");
        }
    }


}
