/*
 * Shows a modal dialog with a server-generated image captcha, a text field for the code, and
 * confirm and cancel buttons. Each constructor runs ini, which inflates the layout, builds the
 * per-account image URL from PreferenceUtils, binds the views, installs the image-refresh
 * listeners and loads the first image through Glide with caching off. Tapping the image or the
 * refresh view asks the server to regenerate the code, and the image is reloaded only when the
 * reply's "data" field is "true". submitVerifyCode sends the typed code and reports the result to
 * a SubmitListerner. The buttons only respond to clicks after setDoubleBtnListener or
 * setConfirmBtnListener is called.
 */
package com.wellano.chat.carfriend_bf.lib_common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.JsonHelper;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class AppVertifyDialog extends Dialog {
    private static final String TAG = "AppVertifyDialog";
    protected TextView title;
    protected TextView tip_content;
    protected EditText input_edit;
    protected TextView bt_ok;
    protected TextView bt_no;

    /**
     * Set by the constructors and read only once, in findViews, to choose the starting visibility
     * of tip_content. Changing it later has no effect; use hideContent or setContent instead.
     */
    private boolean isHideContent = false;

    private View bt_no_rl;
    private View layout_2;

    private OnConfirmListener confirmListener;
    private DoubleBtnListener doubleBtnListener;
    private String mTitle;
    private String mContent;

    /**
     * When true (the default), the confirm button dismisses the dialog before running its
     * callbacks. Cancel and the back key dismiss whatever this holds.
     */
    private boolean dimiss = true;

    private View reget_verifycode;
    private ImageView verify_image;
    private String verifyImageUrl;
    private Context mContext;

    /**
     * Millisecond timestamps shared by both refresh click listeners to throttle taps. Because
     * start begins at 0, the first tap always passes the check.
     */
    long start=0,end=0;

    /**
     * Read at click time, so it applies to every confirm click after the call.
     */
    public void setDimiss(boolean dimiss) {
        this.dimiss = dimiss;
    }

    public void setEditTextVisible() {
        if (input_edit != null) {
            input_edit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the trimmed input, or "" if the layout has no input_edit view.
     */
    public String getEditString() {
        if (input_edit != null) {
            return input_edit.getText().toString().trim();
        }
        return "";
    }

    /**
     * bt_ok and bt_no are bound in findViews, which every constructor reaches through ini, so
     * these setters work right after construction.
     */
    public void setConfirmText(String text) {
        bt_ok.setText(text);
    }

    public void setCancleText(String text) {
        bt_no.setText(text);
    }

    /**
     * 设置标题颜色
     *
     * @param color
     */
    public void setTitileColor(int color) {
        if (title != null) {
            title.setTextColor(color);
        }
    }

    /**
     * 设置内容颜色
     *
     * @param color
     */
    public void setContentColor(int color) {
        if (tip_content != null) {
            tip_content.setTextColor(color);
        }
    }

    /**
     * 设置标题
     *
     * @param content
     */
    public void setTitle(String content) {
        // Overloads Dialog.setTitle(CharSequence) for String arguments. A null argument is
        // ignored; an empty string clears the title.
        if (content != null) {
            title.setText(content);
        }
    }

    /**
     * 隐藏内容
     */
    public void hideContent() {
        if (tip_content != null) {
            tip_content.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏取消按钮
     */
    public void hideCancleBtn() {
        if (bt_no_rl != null) {
            bt_no_rl.setVisibility(View.GONE);
        }
    }


    /**
     * 设置内容
     *
     * @param content
     */
    public void setContent(String content) {
        // Makes the content visible even when the dialog was constructed with the content hidden.
        if (tip_content != null) {
            tip_content.setVisibility(View.VISIBLE);
            tip_content.setText(content);
        }
    }

    /**
     * This constructor and the title-only one hide the content line. The title-and-content and
     * theme constructors show it.
     */
    public AppVertifyDialog(Activity context) {
        super(context, R.style.dialog);
        isHideContent = true;
        ini(context);
    }

    public AppVertifyDialog(Activity context, String title, String content) {
        super(context, R.style.dialog);
        this.mTitle = title;
        this.mContent = content;
        ini(context);
    }

    public AppVertifyDialog(Activity context, String title) {
        super(context, R.style.dialog);
        this.mTitle = title;
        isHideContent = true;
        ini(context);
    }

    /**
     * Uses the caller's theme instead of R.style.dialog. mContext is assigned here and again
     * inside ini.
     */
    public AppVertifyDialog(Activity context, int themeResId, String title) {
        super(context, themeResId);
        this.mTitle = title;
        this.mContext = context;
        isHideContent = false;
        ini(context);
    }

    /**
     * Order matters: the views must exist (setContentView, then findViews) before the listeners
     * are attached. getVerifyImage needs both verify_image and verifyImageUrl, so it runs last.
     */
    private void ini(Context context) {
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout_2 = View.inflate(context, R.layout.app_dialog_verify, null);
        // Outside touches never close the dialog; the back key is handled in onKeyDown.
        setCanceledOnTouchOutside(false);
        setContentView(layout_2);
        //验证码图片地址
        verifyImageUrl = PreferenceUtils.getBookUrl() + "/temp/valicode" + PreferenceUtils.getXxzh() + ".jpg";
        findViews();

        setListener();

        long nowtime = System.currentTimeMillis() / 1000;
        getVerifyImage();

    }

    private void setListener() {
        setSwitchCodeImageListener();
    }

    private void findViews() {
        title = (TextView) layout_2.findViewById(com.wellano.chat.carfriend_bf.lib_common.R.id.title);
        tip_content = (TextView) layout_2.findViewById(com.wellano.chat.carfriend_bf.lib_common.R.id.tip_content);
        input_edit = (EditText) layout_2.findViewById(com.wellano.chat.carfriend_bf.lib_common.R.id.input_edit);

        verify_image = (ImageView) layout_2.findViewById(com.wellano.chat.carfriend_bf.lib_common.R.id.verify_image);
        reget_verifycode = layout_2.findViewById(com.wellano.chat.carfriend_bf.lib_common.R.id.reget_verifycode);

        // A null or empty title or content keeps the layout's default text.
        if (!TextUtils.isEmpty(mTitle)) {
            title.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mContent)) {
            tip_content.setText(mContent);
        }
        if (isHideContent) {
            tip_content.setVisibility(View.GONE);
        } else {
            tip_content.setVisibility(View.VISIBLE);
        }
        bt_ok = (TextView) layout_2.findViewById(com.wellano.chat.carfriend_bf.lib_common.R.id.bt_ok);
        bt_no = (TextView) layout_2.findViewById(com.wellano.chat.carfriend_bf.lib_common.R.id.bt_no);
        bt_no_rl = layout_2.findViewById(com.wellano.chat.carfriend_bf.lib_common.R.id.bt_no_rl);


        // The hint is drawn at 10dp: AbsoluteSizeSpan with dip=true, spanning the whole string. It
        // is then wrapped as an immutable SpannedString.
        SpannableString ss = new SpannableString("请输入图片验证码!");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(10, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        input_edit.setHint(new SpannedString(ss));
    }

    /**
     * 双边按钮回调
     *
     * @param doubleBtnListener
     */
    public void setDoubleBtnListener(
            DoubleBtnListener doubleBtnListener) {
        this.doubleBtnListener = doubleBtnListener;
        // Confirm order: dismiss if dimiss is set, then confirmListener, then doubleBtnListener.
        // If both listeners are set, both fire.
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dimiss) {
                    dismiss();
                }
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                if (AppVertifyDialog.this.doubleBtnListener != null) {
                    AppVertifyDialog.this.doubleBtnListener.onConfirm();
                }
            }
        });
        bt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses without checking dimiss, then notifies the listener.
                dismiss();
                if (AppVertifyDialog.this.doubleBtnListener != null) {
                    AppVertifyDialog.this.doubleBtnListener.onCancle();
                }
            }
        });
    }


    /**
     * Returns true for every key code, so each key is reported as handled here. Back dismisses
     * without calling any listener.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                break;
        }
        return true;
    }

    /**
     * 回调方法
     */
    public interface DoubleBtnListener {
        void onConfirm();

        void onCancle();
    }

    /**
     * 加载验证码图片
     */
    public void getVerifyImage() {
        // The seconds timestamp makes the URL differ across seconds. Together with disk and memory
        // caching turned off, Glide fetches the image fresh instead of showing the previous
        // captcha.
        long nowtime = System.currentTimeMillis() / 1000;
        String imageUrl = verifyImageUrl + "?timestamp=" + nowtime;
        // The image loads only when the context is a FragmentActivity. A destroyed activity,
        // checkable on API 17 and later, is skipped because Glide rejects with() on one.
        if (mContext instanceof FragmentActivity) {
            FragmentActivity baseActivity = (FragmentActivity) mContext;
            if (Build.VERSION.SDK_INT >= 17 && baseActivity.isDestroyed()) {
                return;
            }
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
            Glide.with(mContext).load(imageUrl).apply(options).into(verify_image);
        }
    }

    /**
     * Hides the cancel row and replaces any confirm click handler set by setDoubleBtnListener. A
     * previously stored doubleBtnListener is still called on confirm.
     */
    public void setConfirmBtnListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        bt_no_rl.setVisibility(View.GONE);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dimiss) {
                    dismiss();
                }
                if (AppVertifyDialog.this.confirmListener != null) {
                    AppVertifyDialog.this.confirmListener.onConfirm();
                }
                if (AppVertifyDialog.this.doubleBtnListener != null) {
                    AppVertifyDialog.this.doubleBtnListener.onConfirm();
                }
            }
        });
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    private void setSwitchCodeImageListener() {
        reget_verifycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttle: with start=0, a tap at t=1000 passes and sets start=1000. A tap at
                // 1500 (500 ms later) is ignored; one at 1900 (900 ms, more than 800) refreshes.
                // Both views share start.
                end = System.currentTimeMillis();
                if (end - start > 800) {
                    start = System.currentTimeMillis();
                    //重新获取验证码图片
                    reGetVerifyImage();
                }
            }
        });
        verify_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end = System.currentTimeMillis();
                if (end - start > 800) {
                    start = System.currentTimeMillis();
                    //重新获取验证码图片
                    reGetVerifyImage();
                }
            }
        });
    }

    /**
     * Asks the server to regenerate the code for the account passed as "xxzh", with the time in
     * seconds in the URL. Only a "data" value of exactly "true" triggers getVerifyImage; any other
     * value or a failure is just logged.
     */
    private void reGetVerifyImage() {
        String xxzh = PreferenceUtils.getXxzh();
        long nowtime = System.currentTimeMillis() / 1000;
        String url = PreferenceUtils.getBookUrl() + "/api/reverifyCode?time=" + nowtime;
        Logger.i(TAG, "setSwitchCodeImageListener:" + url);
        Map<String, String> param = new HashMap<>();
        param.put("xxzh", xxzh);
        AsyRequestData.get(url, param, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                Logger.i(TAG, "processData:" + result);
                String data4Map = JsonHelper.getString(JsonHelper.loadJSON(result), "data");
                if ("true".equals(data4Map)) {
                    getVerifyImage();
                } else {
                    Log.e(TAG, "reGetVerifyImage error");
                }
            }

            @Override
            public void onFailure(String message) {
                Log.e(TAG, "onFailure:" + message);
            }
        });
    }

    /**
     * Each submitVerifyCode call overwrites this, so results go to the latest listener.
     */
    SubmitListerner submitListerner;

    public interface SubmitListerner {
        void verifySuccess();

        void verifyFailed();
    }

    /**
     * The trimmed input and account value are concatenated into the query string as they are.
     * submitListerner must be non-null, because both result branches call it without a check.
     */
    public void submitVerifyCode(SubmitListerner submitListerner) {
        this.submitListerner = submitListerner;
        String code = input_edit.getText().toString().trim();
        String xxzh = PreferenceUtils.getXxzh();

        String url = PreferenceUtils.getBookUrl()
                + "/api/verifyCode?xxzh=" + xxzh + "&code=" + code;
        AsyRequestData.get(url, null,
                new AsyRequestData.RequestCallback() {
                    @Override
                    public void processData(String result) {
                        Logger.i(TAG, "processData:" + result);
                        String data = JsonHelper.getString(JsonHelper.loadJSON(result), "data");
                        // On success the listener runs before dismiss. On failure a new image is
                        // requested, so the user retries against a fresh code.
                        if ("true".equals(data)) {
                            AppVertifyDialog.this.submitListerner.verifySuccess();
                            dismiss();
                        } else {
                            AppVertifyDialog.this.submitListerner.verifyFailed();
                            reGetVerifyImage();
                        }
                    }


                    @Override
                    public void onFailure(String message) {

                    }
                });
    }
}
