/*
 * Static helpers that show a message dialog with optional buttons, a loading dialog built from a
 * custom layout, and an error tip. Every createDefaultDialog overload funnels into the
 * seven-argument form with defaults: empty title, no negative button, a "确定" positive button,
 * cancelable true. The static fields alertDialog and loadingDialog each hold the most recent
 * dialog. While it is showing, a new request of the same kind is silently dropped. The button
 * handlers and closeProgressDialog cancel the dialog and null the field.
 */
package com.wellano.chat.carfriend_bf.lib_common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.R;

import java.lang.ref.WeakReference;

public class DialogUtils {
    /**
     * Used only by showErrorTip.
     */
    private static WeakReference<Context> reference;

    public static void createDefaultDialog(Context context, String message) {
        createDefaultDialog(context, "", message);
    }

    public static void createDefaultDialog(Context context, String title, String message) {
        createDefaultDialog(context, title, message, "", "确定", true, null);
    }

    public static void createDefaultDialog(Context context, String message, boolean cancelable, DialogInterface.OnClickListener listener) {
        createDefaultDialog(context, "", message, "", "确定", cancelable, listener);
    }

    public static void createDefaultDialog(Context context, String message, String positive, boolean cancelable, DialogInterface.OnClickListener listener) {
        createDefaultDialog(context, "", message, "", positive, cancelable, listener);
    }

    public static void createDefaultDialog(Context context, String message, String negative, String positive, boolean cancelable, DialogInterface.OnClickListener listener) {
        createDefaultDialog(context, "", message, negative, positive, cancelable, listener);
    }

    private static android.support.v7.app.AlertDialog alertDialog;

    public static void createDefaultDialog(Context context, String title, String message, String negative, String positive, boolean cancelable, final DialogInterface.OnClickListener listener) {

        // The whole request is dropped, including its message and listener, while the previous
        // dialog is still showing. A dialog closed by back keeps its reference, but isShowing is
        // false, so the next call proceeds.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // A null or empty message becomes "".
        builder.setMessage(TextUtils.isEmpty(message) ? "" : message);

        // An empty label means no button. Most overloads pass "" as negative, so only the positive
        // button appears.
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancels and forgets the shared dialog, then forwards the original dialog and
                    // which (the negative or positive button constant), so one listener can tell
                    // the two buttons apart.
                    if (alertDialog != null) {
                        alertDialog.cancel();
                        alertDialog = null;
                    }
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (alertDialog != null) {
                        alertDialog.cancel();
                        alertDialog = null;
                    }
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }

        alertDialog = builder.create();
        // Outside touches never close the dialog; back closes it only when cancelable is true.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(cancelable);
        alertDialog.show();
    }

    public static void createViewDialog(Context context) {

    }

    /**
     * Shows the dialog immediately and returns it so the caller can dismiss it.
     */
    public static android.support.v7.app.AlertDialog createViewDialog(Context context, View view) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setView(view);
        android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    private static android.support.v7.app.AlertDialog loadingDialog;

    public static void createProgressDialog(Context context) {
        createProgressDialog(context, null, true);
    }

    public static void createProgressDialog(Context context, boolean cancelable) {
        createProgressDialog(context, null, cancelable);
    }

    /**
     * The same drop-while-showing guard applies. A null message keeps the layout's default loading
     * text.
     */
    public static void createProgressDialog(Context context, String message, boolean cancelable) {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }

        View view = View.inflate(context, R.layout.dialog_loading_layout, null);

        if (!TextUtils.isEmpty(message)) {
            ((TextView) view.findViewById(R.id.loadingTip)).setText(message);
        }

        // The dialog is already shown by createViewDialog when these flags are applied.
        loadingDialog = createViewDialog(context, view);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(cancelable);
    }

    /**
     * Does nothing when no loading dialog is held, so a second call has no effect.
     */
    public static void closeProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * Uses this package's AlertDialog builder chain rather than the support one, with a "确定"
     * button whose own handler does nothing. No single-instance guard applies, so each call builds
     * a new dialog and calls show on it.
     */
    public static void showErrorTip(Context context, final String tip) {
        reference = new WeakReference<>(context);
        new AlertDialog(reference.get()).builder().setMsg(tip).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }
}
