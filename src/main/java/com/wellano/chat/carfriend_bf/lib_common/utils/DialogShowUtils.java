package com.wellano.chat.carfriend_bf.lib_common.utils;

import android.app.Activity;

import com.wellano.chat.carfriend_bf.lib_common.dialog.AppTipDialog;

/**
 * The "please log in" dialog of the club screens. getInstance(activity) sets the activity the
 * next dialog shows on; closeLoginDialog (in onDestroy) closes it and lets the activity go.
 */
public class DialogShowUtils {

    private static DialogShowUtils instance;
    private static Activity activity;
    private static AppTipDialog loginDialog;

    public static synchronized DialogShowUtils getInstance(Activity act) {
        if (instance == null) {
            instance = new DialogShowUtils();
        }
        activity = act;
        return instance;
    }

    /**
     * Asks the user to log in; "去登录" opens the login screen.
     */
    public static void showLoginDialog(String title, String msg) {
        closeDialog();
        loginDialog = new AppTipDialog(activity, title, msg);
        loginDialog.setConfirmText("去登录");
        loginDialog.setCancleText("取消");
        loginDialog.setDoubleBtnListener(new AppTipDialog.DoubleBtnListener() {
            @Override
            public void onConfirm() {
                ARouterActivityUtils.startToLoginActivity();
            }

            @Override
            public void onCancle() {
            }
        });
        loginDialog.show();
    }

    public static void closeLoginDialog() {
        closeDialog();
        activity = null;
    }

    private static void closeDialog() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        loginDialog = null;
    }
}
