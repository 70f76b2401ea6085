/*
 * Wraps an android.app.Dialog in a chained builder that inflates view_alertdialog, lets callers
 * fill a title, a message and up to two buttons, and decides which parts are visible only when
 * show is called. Callers construct it, call builder() before any setter, since builder creates
 * the views and the Dialog every setter uses, then chain setters and finish with show(). Setters
 * record what was requested in four flags, and setLayout reads those flags to unhide views and
 * pick button backgrounds. Each button click runs the caller's listener and then dismisses the
 * dialog.
 */
package com.wellano.chat.carfriend_bf.lib_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.utils.TextViewUtils;
import com.wellano.chat.carfriend_bf.lib_common.view.AutoSplitTextView;

/**
 * 自定义对话框类
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private AutoSplitTextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private ImageView img_line;
    private Display display;
    /**
     * These flags start false and only the setters set them to true; setLayout reads them during
     * show.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public AlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The default display is kept so builder and setWithAndHight can size the panel as a
        // fraction of the screen.
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Every view starts GONE so only the parts requested through setters appear after setLayout;
     * calling builder again creates a new Dialog and new views, dropping anything set before.
     */
    public AlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
        // 获取自定义Dialog布局中的控件
        lLayout_bg = view.findViewById(R.id.lLayout_bg);
        txt_title = view.findViewById(R.id.txt_title);
        txt_title.setVisibility(View.GONE);
        txt_msg = view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        btn_neg = view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        img_line = view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // After the content is set, the panel width becomes 85 percent of the screen width, for
        // example 918 px on a 1080 px wide display, while its height wraps its content.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * Both arguments are fractions of the screen: with 0.9 and 0.5 on a 1080 by 1920 display the
     * panel becomes 972 by 960 px. It does nothing before builder has run, because lLayout_bg is
     * still null then.
     */
    public void setWithAndHight(float with, float height) {
        if (lLayout_bg!=null){
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * with), (int) (display.getHeight()*height)));
        }

    }

    /**
     * An empty title is replaced by 温馨提示; any other value, null included, is passed to setText as
     * given.
     */
    public AlertDialog setTitle(String title) {
        showTitle = true;
        if ("".equals(title)) {
            txt_title.setText("温馨提示");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    public AlertDialog setMsg(String msg) {
        showMsg = true;
        if ("".equals(msg)) {
            txt_msg.setText("");
        } else {
            txt_msg.setText(msg);
        }
        return this;
    }

    /**
     * A zero resource id leaves the previous text in place but still marks the message as shown.
     */
    public AlertDialog setMsg(int msgId) {
        showMsg = true;
        if (msgId != 0) {
            txt_msg.setText(context.getResources().getString(msgId));
        }
        return this;
    }

    /**
     * Runs after a layout pass, when txt_msg has been measured, and removes itself first so that
     * setting the split text, which causes another layout, does not call it again; an empty split
     * result keeps the original text.
     */
    private class OnTvGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
        @Override
        public void onGlobalLayout() {
            //重复处理只执行一次删除改监听
            txt_msg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            String textSplit = TextViewUtils.autoSplitText(txt_msg, "1.");
            if (!TextUtils.isEmpty(textSplit)) {
                txt_msg.setText(textSplit);
            }
        }
    }

    /**
     * Left-aligns the message and reflows it after layout through OnTvGlobalLayoutListener; for an
     * empty string neither the gravity nor the listener is applied.
     */
    public AlertDialog setMsgLeft(String msg) {
        showMsg = true;
        if ("".equals(msg)) {
            txt_msg.setText("");
        }else{
            txt_msg.setGravity(Gravity.LEFT);//默认左对齐
            txt_msg.setText(msg);
            txt_msg.getViewTreeObserver().addOnGlobalLayoutListener(new OnTvGlobalLayoutListener());
        }
        return this;
    }
    /**
     * Must follow builder(), since dialog is null until then; the same holds for
     * setCanceledOnTouchOutside.
     */
    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * An empty label becomes 确定. The listener must not be null, because the click handler calls it
     * without a check before dismissing the dialog.
     */
    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }
        btn_pos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Follows setPositiveButton, with 取消 as the fallback for an empty label and the same non-null
     * listener requirement.
     */
    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_neg.setText("取消");
        } else {
            btn_neg.setText(text);
        }
        btn_neg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    // 设置布局
    private void setLayout() {
        // 没有标题和内容

        if (!showTitle && !showMsg) {
            // With neither title nor message requested, the title 提示 is shown so the dialog is not
            // blank.
            txt_title.setText("提示");
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }
        // 都没有设置
        if (!showPosBtn && !showNegBtn) {
            // With no button requested, the positive button appears as a single 确定 that only
            // dismisses the dialog.
            btn_pos.setText("确定");
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // 两个都设置
        if (showPosBtn && showNegBtn) {

            // With both buttons requested, each gets a left or right background and the divider
            // line between them is shown.
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
            img_line.setVisibility(View.VISIBLE);
        }

        // 设置确定按钮
        if (showPosBtn && !showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        // 设置取消按钮
        if (!showPosBtn && showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);

        }
    }

    /**
     * setLayout runs here, so setters called after show take effect only when show is called
     * again; any exception from the layout or from showing is caught, and the dialog then simply
     * stays hidden.
     */
    public void show() {
        try {
            setLayout();
            dialog.show();
        } catch (Exception e) {

        }
    }

}
