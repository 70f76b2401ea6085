/*
 * Shows loading dialogs and toasts through static helpers that share state. Only one loading
 * dialog is kept, in loadingDialog: createProgressDialog returns early while that dialog is
 * showing, and closeProgressDialog cancels it and clears the field so the next create builds a new
 * one. The showToast overloads create a fresh Toast each time and log exceptions instead of
 * throwing. showMessage reuses one shared Toast, updated on the main thread through handler under
 * synObj, so a new message replaces the one on screen.
 */
package com.wellano.chat.carfriend_bf.lib_common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.R;
import com.orhanobut.logger.Logger;

public class PromtTools {


    private static final String TAG = "DialogTools";
    /**
     * Holds the single loading dialog shared by all callers. It is null before the first create
     * and after closeProgress.
     */
    private static AlertDialog loadingDialog = null;


    /**
     * Bound to the main looper, so showMessage can update the shared Toast whatever thread it is
     * called from.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Simple toast control
     */
    private static Toast toast = null;

    /**
     * Simple toast control object
     */
    private static Object synObj = new Object();


    /**
     * 弹出加载框
     *
     * @param context
     */
    public static void showProgressDialog(Activity context) {
        PromtTools.createProgressDialog(context);
    }

    public static void showProgressDialog(Activity context, String msg) {
        PromtTools.createProgressDialog(context, msg);
    }



    /**
     * 关闭加载框
     */
    public static void closeProgressDialog() {
        PromtTools.closeProgress();
    }

    public static void showDebugToast(Context context, Object msg) {
    }

    /**
     * 生成提示窗
     */
    public static AlertDialog createViewDialog(Context context, View viewLayout) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(viewLayout);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * 创建进度框
     */
    public static void createProgressDialog(Context context) {
        createProgressDialog(context, null, true);
    }

    public static void createProgressDialog(Context context, String message) {
        createProgressDialog(context, message, true);
    }

    public static void createProgressDialog(Context context, boolean cancelable) {
        PromtTools.createProgressDialog(context, null, cancelable);
    }

    /**
     * 创建loading框
     *
     * @param context    上下文
     * @param textResID  显示文字
     * @param cancelable 是否可以取消
     */
    public static void createProgressDialog(Context context, String textResID, boolean cancelable) {
        // Only a dialog still on screen blocks a new one. A dialog the user dismissed without
        // closeProgress being called is simply replaced.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        View progressView = View.inflate(context, R.layout.dialog_loading_layout, null);
        if (!TextUtils.isEmpty(textResID)) {
            TextView loadingTv = (TextView) progressView.findViewById(R.id.loadingTip);
            loadingTv.setText(textResID);
        }
        loadingDialog = createViewDialog(context, progressView);
        // Outside taps never cancel the dialog, so cancelable decides only whether Back can close
        // it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(cancelable);
    }

    private static void closeProgress() {
        if (loadingDialog != null) {
            // Nulling the field lets the next createProgressDialog build a fresh dialog.
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    public static void showToast(Context ct, String msg) {
        try {
            // Null or empty text shows nothing. The other overloads do not check their text.
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Toast.makeText(ct, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Logger.i(TAG, "showToast Ex:" + e.toString());
        }
    }

    public static void showToast(Context ct, String msg, int Gravity) {
        try {
            Toast toast = Toast.makeText(ct, msg, Toast.LENGTH_LONG);
            // The Gravity argument is a Gravity constant such as Gravity.CENTER, applied with zero
            // offsets. This overload always uses the long duration.
            toast.setGravity(Gravity, 0, 0);
            toast.show();

        } catch (Exception e) {
            Logger.i(TAG, "showToast Ex:" + e.toString());
        }
    }

    public static void showToast(Context ct, int Strings) {
        try {
            Toast.makeText(ct, Strings, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Logger.i(TAG, "showToast Ex:" + e.toString());
        }
    }

    public static void showMessage(final Context act, final int msg,
                                   final int len) {
        // The extra thread only posts to handler; the Toast itself is handled on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Reuses the one Toast: cancel hides the current message, then the text
                        // and duration are swapped and the Toast is shown again. act is used only
                        // when no Toast exists yet.
                        synchronized (synObj) {
                            if (toast != null) {
                                toast.cancel();
                                toast.setText(msg);
                                toast.setDuration(len);
                            } else {
                                toast = Toast
                                        .makeText(act, msg, len);

                            }
                            toast.show();
                        }
                    }
                });
            }
        }).start();
    }

    public static void showMessage(final Context act, final String msg,
                                   final int len) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Same steps as the int overload, but with literal text.
                        synchronized (synObj) {
                            if (toast != null) {
                                toast.cancel();
                                toast.setText(msg);
                                toast.setDuration(len);
                            } else {
                                toast = Toast
                                        .makeText(act, msg, len);

                            }
                            toast.show();
                        }
                    }
                });
            }
        }).start();
    }

    public static void cancelCurrentToast() {
        // Runs on the caller's thread without taking synObj, and keeps the Toast object for the
        // next showMessage.
        if (toast != null) {
            toast.cancel();
        }
    }
}
