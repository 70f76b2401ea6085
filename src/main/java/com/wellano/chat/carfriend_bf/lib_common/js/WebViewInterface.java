package com.wellano.chat.carfriend_bf.lib_common.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.wellano.chat.carfriend_bf.lib_common.activity.HtlmActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.utils.ARouterActivityUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.JsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS bridge "MobileJs" of the web screens. Answers go to the screen's handler:
 * 1 Alipay app result (obj: the raw result string), 10 load url (obj), 111/112 show/hide the
 * payment progress, 4000 payment failed, 10000 reload the page when the screen resumes.
 */
public class WebViewInterface {

    /**
     * Page to load after a WeChat payment, given by the page that started it.
     */
    public static String WX_PAY_RETRUEN_URL;

    private Context context;
    private Handler handler;
    private Activity activity;
    private TextView titleView;
    /**
     * Whether pages opened through openUrl show the share button.
     */
    private boolean nextShare;

    /**
     * type: the page type; every screen passes "0".
     */
    public WebViewInterface(Context context, Handler handler, Activity activity, TextView titleView, String type) {
        this(context, handler, activity, titleView, type, false);
    }

    public WebViewInterface(Context context, Handler handler, Activity activity, TextView titleView, String type, boolean nextShare) {
        this.context = context;
        this.handler = handler;
        this.activity = activity;
        this.titleView = titleView;
        this.nextShare = nextShare;
    }

    @JavascriptInterface
    public void setTitle(final String title) {
        // Bridge calls arrive off the main thread, so the view is changed on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
        });
    }

    /**
     * Loads url in the same web view.
     */
    @JavascriptInterface
    public void loadUrl(String url) {
        Message msg = Message.obtain();
        // The screen loads the url on message 10 rather than here, for the same thread reason.
        msg.what = 10;
        msg.obj = url;
        handler.sendMessage(msg);
    }

    /**
     * Opens url in a new web screen.
     */
    @JavascriptInterface
    public void openUrl(String url, String title) {
        Intent intent = new Intent(activity, HtlmActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Pages opened from here show the share button only if this bridge was built with
        // nextShare.
        intent.putExtra("isshareshow", nextShare);
        activity.startActivity(intent);
    }

    /**
     * Opens the login screen; the page is reloaded with the new login cookie on return.
     */
    @JavascriptInterface
    public void login() {
        // Sent before login starts, so the screen reloads the page when it resumes after login.
        handler.sendEmptyMessage(10000);
        ARouterActivityUtils.startToLoginActivity();
    }

    /**
     * Alipay app payment of orderInfo (the signed order string from the server).
     */
    @JavascriptInterface
    public void aliPay(final String orderInfo) {
        if (TextUtils.isEmpty(orderInfo)) {
            // An empty order reports failure 4000 without calling Alipay.
            handler.sendEmptyMessage(4000);
            return;
        }
        handler.sendEmptyMessage(111);
        // pay blocks until the user leaves Alipay, so it runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                // The progress is hidden before result 1 is sent.
                handler.sendEmptyMessage(112);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * WeChat payment. payInfo is the JSON of the prepaid order (appid, partnerid, prepayid,
     * noncestr, timestamp, package, sign); returnUrl is loaded when WeChat reports the result.
     */
    @JavascriptInterface
    public void wxPay(String payInfo, String returnUrl) {
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(payInfo);
            req.appId = JsonUtils.getStringFromJsonObj(json, "appid");
            req.partnerId = JsonUtils.getStringFromJsonObj(json, "partnerid");
            req.prepayId = JsonUtils.getStringFromJsonObj(json, "prepayid");
            req.nonceStr = JsonUtils.getStringFromJsonObj(json, "noncestr");
            req.timeStamp = JsonUtils.getStringFromJsonObj(json, "timestamp");
            req.packageValue = JsonUtils.getStringFromJsonObj(json, "package");
            req.sign = JsonUtils.getStringFromJsonObj(json, "sign");
        } catch (JSONException e) {
            // Malformed payInfo reports failure 4000 before WeChat is touched.
            handler.sendEmptyMessage(4000);
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        // Without a WeChat that supports payment only a toast is shown: no 4000 is sent and
        // returnUrl is not stored.
        if (!api.isWXAppInstalled() || api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PromtTools.showToast(context, "请安装最新版微信客户端");
                }
            });
            return;
        }
        // Public static so code outside this bridge can read it when the result comes; a second
        // wxPay before then replaces it.
        WX_PAY_RETRUEN_URL = returnUrl;
        // The result event belongs to this page, not to the native payment screen.
        GlobalParameter.WXYUANSHENGPEI = "0";
        handler.sendEmptyMessage(111);
        // The app is registered with the order's appId before the request goes out.
        api.registerApp(req.appId);
        api.sendReq(req);
        // sendReq does not wait for the payment, so the progress only covers handing the order to
        // WeChat.
        handler.sendEmptyMessage(112);
    }
}
