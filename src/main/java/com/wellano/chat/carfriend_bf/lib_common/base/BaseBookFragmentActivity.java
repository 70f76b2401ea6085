package com.wellano.chat.carfriend_bf.lib_common.base;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.R;

/**
 * Base of the screens whose title bar holds two tab titles, left title_bk_promise_tv and right
 * title_bk_promised_tv (layout title_book, or the same ids in the subclass layout).
 */
public abstract class BaseBookFragmentActivity extends BaseFragmentActivity {

    private TextView title_left, title_right;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // These run after the base title bar lookup; a layout without these ids leaves them null,
        // and the methods below then throw.
        title_left = (TextView) findViewById(R.id.title_bk_promise_tv);
        title_right = (TextView) findViewById(R.id.title_bk_promised_tv);
    }

    public void setTitle(String left, String right) {
        title_left.setText(left);
        title_right.setText(right);
    }

    /**
     * Enlarges the selected title, "left" or "right", and sets the other one back.
     */
    public void setTextSize(String selected) {
        // Anything but "left", null included, selects the right title, e.g. "left" gives left 18sp
        // and right 15sp.
        boolean left = "left".equals(selected);
        title_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, left ? 18 : 15);
        title_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, left ? 15 : 18);
    }

    public void setBothTitleOnClickLister(View.OnClickListener leftListener, View.OnClickListener rightListener) {
        title_left.setOnClickListener(leftListener);
        title_right.setOnClickListener(rightListener);
    }

    /**
     * These are drawable resource ids.
     */
    public void setBothTitleBackground(int leftResId, int rightResId) {
        title_left.setBackgroundResource(leftResId);
        title_right.setBackgroundResource(rightResId);
    }

    /**
     * These are color values, not color resource ids.
     */
    public void setBothTitleTextColor(int leftColor, int rightColor) {
        title_left.setTextColor(leftColor);
        title_right.setTextColor(rightColor);
    }
}
