/*
 * Wraps a full-screen Dialog that shows a message and a close control, kept as a shared instance
 * per context. Callers get it through getInstance, call builder to inflate the layout and create
 * the Dialog, then set the message, close listener and cancelable flag, and finally show or cancle
 * it. The setters dereference the views and Dialog that builder creates, so builder must run
 * first.
 */
package com.wellano.chat.carfriend_bf.lib_common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.R;

public class VideoDialog {

    /**
     * The context used to inflate views and create the Dialog. getInstance compares it by
     * identity.
     */
    private Context context;
    private Dialog dialog;
    private TextView mContentTv;
    private Display display;
    private FrameLayout mRootRl;
    private TextView mCloseTv;
    private LinearLayout lLayout_bg;
    private Context mContext;
    private OnOKClickListener mOkClickListener;
    private static VideoDialog instance;


    /**
     * Returns the shared instance, creating it when none exists or when called with a different
     * context. Later contexts are cast to Activity, so they must be Activities.
     */
    public static VideoDialog getInstance(Context context) {
        if(instance == null || instance.context != context || ((Activity)context).isFinishing()){
            synchronized (VideoDialog.class){
                if(instance == null || instance.context != context){
                    instance = new VideoDialog(context);
                }
            }  }
        return instance;
    }

    public VideoDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Each call inflates a new layout and creates a new Dialog, replacing the stored references,
     * so cancle acts only on the latest one.
     */
    public VideoDialog builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_video, null);

        mRootRl = (FrameLayout) view.findViewById(R.id.vdialog_rl);
        mCloseTv = (TextView) view.findViewById(R.id.vdialog_close_tv);
        mContentTv = (TextView) view.findViewById(R.id.vdialog_content_tv);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        Window window = dialog.getWindow();
        // Zero decor padding plus MATCH_PARENT width and height make the window cover the whole
        // screen.
        window.getDecorView().setPadding(0, 0, 0, 0);//消除边距

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        dialog.setContentView(view);

        // Returning false leaves every key, back included, to default handling, so back closes the
        // dialog only when it is cancelable.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });


        return this;
    }

    public VideoDialog setCloseListener(View.OnClickListener onClickListener) {
        mCloseTv.setOnClickListener(onClickListener);
        return this;
    }

    public VideoDialog setMsg(String msg) {
        // An empty string leaves the previous text. Null is not equal to "", so it is passed to
        // setText.
        if (!"".equals(msg)) {
            mContentTv.setText(msg);
        }
        return this;
    }

    public VideoDialog setMsg(SpannableStringBuilder msg) {
        mContentTv.setText(msg);
        return this;
    }

    /**
     * The id is resolved through the context's resources; an unknown id throws
     * Resources.NotFoundException.
     */
    public VideoDialog setMsg(int resid) {
        String s = context.getResources().getString(resid);
        mContentTv.setText(s);
        return this;
    }

    /**
     * One flag controls both back-key cancel and outside-touch cancel.
     */
    public VideoDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Any exception from show is discarded, so the caller gets no signal when showing fails.
     */
    public void show() {
        try {
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * @description: 取消
     */
    public void cancle() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    public interface OnOKClickListener {
        void onOKClick();
    }
}
