/*
 * Wraps a full-screen Dialog with a message, an image and a confirm control that forwards to an
 * OnOKClickListener, kept as one shared instance. getInstance rebuilds the instance only when it
 * is missing or when the Activity it was created with is finishing. Callers then call builder, set
 * the message, image, size and cancelable flag, and call show. Confirming does not close the
 * dialog, so the listener or caller must call cancle.
 */
package com.wellano.chat.carfriend_bf.lib_common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.R;

public class YueCheAlertDialog {

    private Context context;
    private Dialog dialog;
    private TextView tvMsg, tvSure;
    private Display display;
    private LinearLayout lLayout_bg;
    private OnOKClickListener mOkClickListener;
    private ImageView imgShow;
    private static YueCheAlertDialog instance;


    /**
     * Returns the shared instance, creating it when none exists or when the Activity it was
     * built on is finishing; a later context is then used to rebuild it.
     */
    public static YueCheAlertDialog getInstance(Context context) {
        // Unlike VideoDialog, a different context does not replace the instance. The old context
        // stays in use until its Activity finishes, and an instance built on a non-Activity
        // context is never replaced.
        if(instance == null || (instance.context instanceof Activity && ((Activity)instance.context).isFinishing())){
            synchronized (YueCheAlertDialog.class){
                if(instance == null || (instance.context instanceof Activity && ((Activity)instance.context).isFinishing())){
                    instance = new YueCheAlertDialog(context);
                }
            }  }
        return instance;
    }

    public YueCheAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public YueCheAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_yueche_alert_dialog, null);

        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        tvMsg = (TextView) view.findViewById(R.id.tv_yueche_diolog_msg);

        tvSure = (TextView) view.findViewById(R.id.tv_yuyue_queding);
        // The listener is read at click time, so setOnOKClickListener may be called before or
        // after builder.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOkClickListener != null) {
                    mOkClickListener.onOKClick();
                }
            }
        });
        imgShow = (ImageView) view.findViewById(R.id.img_yuyue_dialog);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);//消除边距

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        dialog.setContentView(view);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });

        return this;
    }

    public YueCheAlertDialog setMsg(String msg) {
        if (!"".equals(msg)) {
            tvMsg.setText(msg);
        }
        return this;
    }

    public YueCheAlertDialog setImgShow(int resid) {

        imgShow.setImageResource(resid);
        return this;
    }

    /**
     * Each fraction is multiplied by display.getWidth() and truncated to int. On a 1080-pixel-wide
     * display, 0.8 and 0.6 give 864 and 648 pixels.
     */
    public YueCheAlertDialog setWithAndHight(float withScreen, float hightScreen) {

        withScreen = display.getWidth() * withScreen;
        hightScreen = display.getWidth() * hightScreen;
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams((int) withScreen, (int) hightScreen);
        // The new FrameLayout params replace those from the layout, so margins or gravity set in
        // XML no longer apply to lLayout_bg.
        lLayout_bg.setLayoutParams(lp);
        return this;
    }

    /**
     * Requires builder first, since dialog is null until then. One flag covers both back-key and
     * outside-touch cancel.
     */
    public YueCheAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Exceptions from show are swallowed, so a failed show is invisible to the caller.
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
        // Dismisses only the Dialog from the latest builder call and does nothing before the first
        // one.
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    public void setOnOKClickListener(OnOKClickListener mOkClickListener) {
        this.mOkClickListener = mOkClickListener;
    }

    public interface OnOKClickListener {
        void onOKClick();
    }
}
