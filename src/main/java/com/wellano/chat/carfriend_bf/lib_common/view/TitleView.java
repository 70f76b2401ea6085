/*
 * A reusable title bar that inflates the title_common layout into itself when it is constructed.
 * It gives callers setters for the title text, the back button and a right slot. The right slot
 * shows either text or an icon: the text starts hidden, setRightText shows it, and setRightIcon
 * hides it and shows the icon.
 */
package com.wellano.chat.carfriend_bf.lib_common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.R;

public class TitleView extends RelativeLayout {

    private RelativeLayout mRootView;
    private ImageView mRightIcon;
    private TextView title_other;
    private ImageView title_img;
    protected TextView title_content;
    protected View title_back;

    /**
     * MATCH_PARENT in both directions, so the inflated bar fills this view.
     */
    ViewGroup.LayoutParams params;


    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TitleView(Context context, AttributeSet attrs, int defStyAttr) {
        super(context, attrs, defStyAttr);

        initlayout(context);


    }

    private void initlayout(Context context) {
        // Inflated with no parent, so the layout params of the XML root are not applied; addView
        // gives it params instead.
        mRootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.title_common, null);
        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        findViews(mRootView);

        addView(mRootView, params);
    }

    private void findViews(View view) {
        title_back = view.findViewById(R.id.title_back);
        title_content = (TextView) view.findViewById(R.id.title_content);
        mRightIcon = (ImageView) view.findViewById(R.id.right_icon);
        title_other = (TextView) view.findViewById(R.id.title_other);
        // The right text stays hidden until setRightText makes it visible.
        title_other.setVisibility(View.GONE);
        title_img = (ImageView) view.findViewById(R.id.title_img);

    }

    public void setTitle(String title) {
        title_content.setText(title);
    }

    /**
     * Does not hide the right icon, so both can be visible if setRightIcon was called before.
     */
    public void setRightText(String tex, OnClickListener listener) {
        title_other.setText(tex);
        title_other.setVisibility(View.VISIBLE);
        title_other.setOnClickListener(listener);
    }

    /**
     * 设置右上角的事件
     */
    public void setRightIconListener(OnClickListener listener) {
        if (mRightIcon != null) {
            mRightIcon.setOnClickListener(listener);
        }
    }


    /**
     * id is a drawable resource id; the right text is hidden so the icon takes the right slot
     * alone.
     */
    public void setRightIcon(int id, OnClickListener listener) {
        title_other.setVisibility(GONE);
        mRightIcon.setVisibility(VISIBLE);
        mRightIcon.setImageResource(id);
        mRightIcon.setOnClickListener(listener);

    }

    public View getRightIcon() {
        return mRightIcon;
    }

    protected void setRightTextListener(OnClickListener listener) {
        if (title_other != null) {
            title_other.setOnClickListener(listener);
        }
    }

    public void setBackBtnListener(OnClickListener listener) {

        if (title_back != null) {
            title_back.setOnClickListener(listener);
        }

    }
}
