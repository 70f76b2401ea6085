/*
 * Two-button confirm dialog whose single cached instance is handed out by getInstance and rebuilt
 * when the owner activity or the screen orientation changes. init inflates the layout, wires the
 * left and right buttons to the caller's listeners, and sizes the panel to the display width.
 * Chained setters fill in the title, message and button labels before show. The buttons only call
 * the listeners, so callers close the dialog themselves, and dismiss clears the cache. showTimer
 * runs a countdown that locks the left button until it ends.
 */
package com.wellano.chat.carfriend_bf.lib_common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.R;

public class DoubleButtonDialog extends Dialog {


    /**
     * Orientation seen by the last getInstance call, shared by every instance; a change drops the
     * cached dialog.
     */
    private static int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    private Display display;

    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private ImageView img_line;
    private LinearLayout lLayout_bg;

    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    /**
     * Cached dialog shared across callers; it is cleared by dismiss and by an orientation change.
     */
    private static DoubleButtonDialog instance;
    private OnLeftClickListener mLeftClickListener;
    private OnRightClickListener mRightClickListener;

    /**
     * Countdown of 4000 ms with a tick every 1000 ms; it runs only when showTimer is called.
     */
    TimeCount timer = new TimeCount(4000, 1000);

    public DoubleButtonDialog(Context context) {
        super(context);
        init(context);
    }

    public DoubleButtonDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }


    public DoubleButtonDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public static DoubleButtonDialog getInstance(Context mContext) {
        // Example: if a dialog was cached in portrait and the next call comes in landscape,
        // mOrientation becomes landscape and instance is cleared, so a new dialog is built below.
        int orientation = mContext.getResources().getConfiguration().orientation;

        if (mOrientation != orientation) {
            mOrientation = orientation;
            instance = null;
        }

        // A new dialog is built when none is cached, when the cached one belongs to another
        // context, or when the calling activity is finishing. The cast requires mContext to be an
        // Activity.
        if (instance == null || instance.getOwnerActivity() != mContext || ((Activity) mContext).isFinishing()) {
            // The condition is checked again under the class lock so two threads that both saw a
            // stale cache do not each build a dialog.
            synchronized (DoubleButtonDialog.class) {
                if (instance == null || instance.getOwnerActivity() != mContext || ((Activity) mContext).isFinishing()) {
                    instance = new DoubleButtonDialog(mContext, R.style.ActionSheetDialogStyle);
                    // Recording the owner lets later calls compare it with their own context.
                    instance.setOwnerActivity((Activity) mContext);
                }
            }
        }
        return instance;
    }

    private void init(Context mContext) {
        View view = View.inflate(mContext, R.layout.view_alertdialog, null);
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click only calls the listener; the dialog stays open unless the listener
                // dismisses it.
                if(mLeftClickListener!=null){
                    mLeftClickListener.onLeftClick();
                }
            }
        });
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mRightClickListener!=null){
                    mRightClickListener.onRightClick();
                }
            }
        });

        img_line = (ImageView) view.findViewById(R.id.img_line);

        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

        setContentView(view);
        int width = display.getWidth();
        // The panel takes 80 percent of the display width, for example 864 pixels on a display
        // 1080 pixels wide, and its height follows its content.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (width * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT));
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back key events with a repeat count of zero are reported as handled, so a single
                // back press never reaches the dialog's default handling and does not close it.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
    }

    public void setTextclolors(int start, int end) {
        // Builds on the current message text, so setMessage must come first; start and end index
        // that text with end exclusive, and setSpan throws if they fall outside it.
        SpannableStringBuilder style = new SpannableStringBuilder(txt_msg.getText().toString());
        style.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_msg.setText(style);

    }

    public DoubleButtonDialog setMessage(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    public DoubleButtonDialog setMessageAlign(int gravity) {
        txt_msg.setGravity(gravity);
        return this;
    }

    public DoubleButtonDialog setMessage(Spanned span) {
        txt_msg.setText(span);
        return this;
    }


    public DoubleButtonDialog setOkLeft(String implStr) {
        btn_neg.setText(implStr);
        return this;
    }

    public DoubleButtonDialog setOkRight(String implStr) {
        btn_pos.setText(implStr);
        return this;
    }

    public DoubleButtonDialog setTitle(String title) {
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public DoubleButtonDialog setTitleShow(boolean isShow) {
        if (isShow)
            txt_title.setVisibility(View.VISIBLE);
        else
            txt_title.setVisibility(View.GONE);
        return this;
    }

    public DoubleButtonDialog setTitleColor(int color) {
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setTextColor(color);
        return this;
    }


    public DoubleButtonDialog setMessageGravity(int alignment) {
        txt_msg.setGravity(alignment);
        return this;
    }

    public DoubleButtonDialog showTimer() {
        // The left button stays unclickable until onFinish enables it again, and each tick
        // overwrites its label.
        timer.start();
        btn_neg.setClickable(false);
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the cache means the next getInstance builds a new dialog with the layout's
        // default texts and no listeners.
        instance = null;
    }

    /**
     * 开始倒计时
     */

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When the countdown ends, the left button gets a fixed label and becomes clickable
            // again.
            btn_neg.setText("确定");
            btn_neg.setClickable(true);
            if (timer != null) {
                timer.cancel();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division gives whole seconds, so 2500 ms remaining shows as 2s.
            btn_neg.setText("确定（" + millisUntilFinished / 1000 + "s）");
        }
    }


    public void setOnLeftClickListener(OnLeftClickListener l){
        this.mLeftClickListener=l;
    }
    public void setOnRightClickListener(OnRightClickListener l){
        this.mRightClickListener=l;
    }


    public interface OnLeftClickListener{
        void onLeftClick();
    }
    public interface OnRightClickListener{
        void onRightClick();
    }


}
