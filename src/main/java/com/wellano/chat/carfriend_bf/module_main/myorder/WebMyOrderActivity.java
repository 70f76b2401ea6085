/*
 * Shows the user's order pages in a WebView and hands payments off to the Alipay SDK or other
 * apps. init sets up the WebView, copies the stored login cookie into it, registers a JavaScript
 * bridge named MobileJs that holds mHandler, and then loads myorder.html under
 * GlobalParameter.htmlUrl. Every navigation is first offered to Alipay's PayTask. A payment URL is
 * paid on a worker thread, and the outcome goes back through mHandler, which loads return URLs or
 * shows dialogs on the main thread. EventBus events whose string form is "0", "-1" or "-2" close
 * the progress dialog and reload the page or show a toast, and the shared
 * GlobalParameter.WXYUANSHENGPEI flag can skip one of these once.
 */
package com.wellano.chat.carfriend_bf.module_main.myorder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.PayResult;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AppTipDialog;
import com.wellano.chat.carfriend_bf.lib_common.js.WebViewInterface;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.wellano.chat.carfriend_bf.lib_common.utils.Logger;
import com.wellano.chat.carfriend_bf.module_main.R;

import java.util.List;

import okhttp3.Cookie;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * class:WebMyOrderActivity
 *
 * describe:我的订单
 */

@Route(path = "/module_main/WebMyOrderActivity")
public class WebMyOrderActivity extends BaseActivity {

    private WebView schoolreg_webview;
    private LinearLayout schoolreg_error_ll;
    private TextView  schoolreg_refresh;
    private View title_back;
    private TextView title_content;
    /**
     * Written in shouldOverrideUrlLoading with the latest intercepted URL that contains
     * bs_rollback=0.
     */
    String resultUrl;
    /**
     * It is created while the activity is constructed, so it is bound to the main looper and its
     * code may touch views even when a worker thread sends the message. It switches on msg.what,
     * and any code not listed is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10: {
                    schoolreg_webview.loadUrl((String) msg.obj);
                    break;
                }
                case 1: {
                    // msg.obj must be a String here, as in case 10; any other type fails the cast.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(WebMyOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // The clear runs 1000 ms later, after the return URL load below has begun,
                        // so that the back key cannot lead to the payment pages.
                        schoolreg_webview.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                schoolreg_webview.clearHistory();
                            }
                        },1000);

                        schoolreg_webview.loadUrl(payResult.getReturnUrl());

                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(WebMyOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else if(TextUtils.equals(resultStatus, "6001")){
                            Toast.makeText(WebMyOrderActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                        }else {
                            // 其他值判断为支付失败
                            Toast.makeText(WebMyOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                        // Every status other than "9000" also ends on the return URL once its
                        // toast is shown.
                        schoolreg_webview.loadUrl(payResult.getReturnUrl());
                    }
                    break;
                }
                case 111: {
                    showPross();
                    break;
                }
                case 112: {
                    hidePross();
                    break;
                }
                case 4000:{
                    // Sent by the pay thread when h5Pay returns no return URL and a code of "4000"
                    // or "6001". Confirming steps the WebView back one page.
                    AppTipDialog tipDialog = new AppTipDialog(WebMyOrderActivity.this);
                    tipDialog.setTitleVisibility(View.GONE);
                    tipDialog.setContent("支付失败！");
                    tipDialog.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            schoolreg_webview.goBack();
                        }
                    });
                    tipDialog.show();
                    break;
                }

                default: {
                    break;
                }
            }
        };
    };

    private ProgressDialog mProgressDialog = null;
    private String TAG = "WebMyOrderActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title views are looked up before findViews and init, because init uses title_content
        // and title_back.
        setContentView(R.layout.web_order_layout);

        title_back = findViewById(R.id.title_back);
        title_content = (TextView) findViewById(R.id.title_content);


        findViews();
        init();
    }


    protected void findViews() {
        schoolreg_webview = (WebView) findViewById(R.id.schoolreg_webview);
        schoolreg_error_ll = (LinearLayout) findViewById(R.id.schoolreg_error_ll);
        schoolreg_refresh = (TextView) findViewById(R.id.schoolreg_refresh);

        // The error panel starts hidden. onReceivedError shows it and onPageStarted hides it
        // again.
        schoolreg_error_ll.setVisibility(View.GONE);
        schoolreg_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After reload starts, onPageStarted makes the WebView visible again.
                schoolreg_webview.reload();
                schoolreg_error_ll.setVisibility(View.GONE);
            }
        });
    }

    protected void init() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setTitleBackBtn(title_back);
        WebSettings websettings = schoolreg_webview.getSettings();
        websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Every "Android" in the default agent is replaced, so "Linux; Android 10" becomes "Linux;
        // android_beifang 10".
        String uas = websettings.getUserAgentString()
                .replace("Android", "android_beifang");
        websettings.setUserAgentString(uas);
        websettings.setJavaScriptEnabled(true);
        schoolreg_webview.addJavascriptInterface(new WebViewInterface(
                getApplicationContext(), mHandler, WebMyOrderActivity.this, title_content,"0"),
                "MobileJs");

        // setCookie below and the load at the end of init depend on this, so that the first page
        // request carries the login cookie.
        CookieManager.getInstance().setAcceptCookie(true);

        setCookie();

        schoolreg_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // The alert is shown in a dialog that cannot be cancelled, and its key listener
                // consumes every key, back included, so only the button closes it.
                // result.confirm() is called at once, so the page's script does not wait for the
                // user. Returning true stops the WebView's own alert.
                AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
                b.setTitle("北方驾校").setMessage(message)
                        .setPositiveButton("确定", null);
                b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        return true;
                    }
                });
                b.setCancelable(false);
                b.create().show();
                result.confirm();
                return true;
            }
        });
        schoolreg_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(
                    final WebView view, final String url) {

                // A new PayTask is built on each navigation. fetchOrderInfoFromH5PayUrl returns
                // non-empty order info only when the URL is an H5 payment URL, and that choice
                // picks the branch below.
                final PayTask task = new PayTask(WebMyOrderActivity.this);
                String ex = task.fetchOrderInfoFromH5PayUrl(url);

                if (!TextUtils.isEmpty(ex)) {
                    final String orderInfo = ex;
                    // h5Pay blocks until payment ends, so it runs off the main thread. Results
                    // reach the views only through mHandler messages.
                    new Thread(new Runnable() {
                        public void run() {
                            H5PayResultModel result = task.h5Pay(null, orderInfo, true);
                            Logger.d(TAG,result.getResultCode());
                            if (!TextUtils.isEmpty(result.getReturnUrl())) {
                                Message msg = Message.obtain();
                                msg.what = 10;
                                // Case 10 in mHandler loads this URL in the WebView.
                                msg.obj = new String(result.getReturnUrl());
                                Logger.d(TAG,result.getReturnUrl());
                                mHandler.sendMessageDelayed(msg,0);
                            } else {
                                // "4000" and "6001" both raise the same failure dialog. Any other
                                // code with an empty return URL sends nothing.
                                if(result.getResultCode().equals("4000")||result.getResultCode().equals("6001")){
                                    mHandler.sendEmptyMessage(4000);
                                }
                            }
                        }
                    }).start();
                } else {
                    // tel: URLs are named outright. They also have no host, so the host test would
                    // send them out too. For example, a link to a host other than that of
                    // GlobalParameter.htmlUrl opens in an outside app instead of here.
                    if (url.startsWith("tel:") || !TextUtils.equals(Uri.parse(url).getHost(),
                            Uri.parse(GlobalParameter.htmlUrl).getHost())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Logger.d(TAG, url);
                        }
                    } else {
                        // Same-host pages load inside this WebView.
                        view.loadUrl(url);
                    }
                }
                // The check runs on every URL, including payment and external ones.
                if(url.contains("bs_rollback=0")){
                    resultUrl=url;
                }
                // Always true, so the WebView never follows a link itself. Every load goes through
                // the branches above.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Only the first error swaps the views. Later errors find the panel already
                // visible and do nothing.
                if (view.getVisibility() == View.VISIBLE
                        && schoolreg_error_ll.getVisibility() == View.GONE) {
                    view.setVisibility(View.GONE);
                    schoolreg_error_ll.setVisibility(View.VISIBLE);
                    title_content.setText("出错啦");
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // A new load undoes an earlier error swap. This is what lets the refresh button
                // recover.
                if (view.getVisibility() == View.GONE) {
                    view.setVisibility(View.VISIBLE);
                }
                if (schoolreg_error_ll.getVisibility() == View.VISIBLE) {
                    schoolreg_error_ll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                String title = view.getTitle();
                // Long titles are skipped. An 8-character title replaces the header text, but a
                // 20-character one leaves the previous text in place.
                if (title != null && title.length() <= 12) {
                    title_content.setText(title);
                }
            }
        });

        // While the WebView has focus and history, back steps it back here. Otherwise false passes
        // the key on to onKeyDown.
        schoolreg_webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // webview可以返回
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && schoolreg_webview.canGoBack()) {
                        schoolreg_webview.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

        schoolreg_webview.loadUrl(GlobalParameter.htmlUrl+"/beifang/myorder.html");

    }

    /**
     * 设置返回按钮
     *
     * @param view
     */
    protected void setTitleBackBtn(final View view) {
        // A null view leaves the title back button without a listener.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (schoolreg_webview.canGoBack()) {
                        schoolreg_webview.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back, super is never called: the key either steps the WebView back or finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (schoolreg_webview.canGoBack()) {
                schoolreg_webview.goBack();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed here.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(mProgressDialog!=null&&mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
    }

    /**
     * 通过CookieManager的方式
     */
    private void setCookie() {

        //通过持久化的cookie去获取
        SharedPrefsCookiePersistor persistor = new SharedPrefsCookiePersistor(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // If several stored cookies share the name, the last one in the list wins.
        List<Cookie> cookies = persistor.loadAll();
        Cookie zcookie0 = null;
        Cookie loginCookie = null;
        for (int i = 0; i < cookies.size(); i++) {
            if ("Webapi_LoginOn_client".equals(cookies.get(i).name())) {
                Logger.d(TAG,"得到ApiCookie了");
                zcookie0 = cookies.get(i);
            }
        }

        if (zcookie0 != null) {
            loginCookie = zcookie0;
            // Only the name, value and domain are copied. A value v with domain d gives
            // "Webapi_LoginOn_client=v; domain=d", and other attributes such as expiry are
            // dropped.
            String cookieStr = loginCookie.name() + "=" //cookie name
                    + loginCookie.value() + "; domain=" + loginCookie.domain(); //cookie value
            // With no matching cookie, nothing is set and the page loads without a login.
            cookieManager.setCookie(GlobalParameter.htmlUrl, cookieStr);
        }
    }


    /**
     * The Object parameter means every posted event type comes here. Events are matched by their
     * toString() value.
     */
    @Subscribe
    public void onEventMainThread(Object event) {
        // Strings other than "0", "-1" and "-2" fall through with no effect.
        switch (event.toString()) {
            case "0":
            case "-1":
                hidePross();
                // A flag of "1" suppresses exactly one reload. It is reset to "0", so the next
                // such event reloads.
                if(TextUtils.equals("1",GlobalParameter.WXYUANSHENGPEI)){
                    GlobalParameter.WXYUANSHENGPEI="0";
                    break;
                }

                schoolreg_webview.reload();

                break;
            case "-2"://微信取消支付
                hidePross();
                // The same one-time flag also suppresses the cancel toast.
                if(TextUtils.equals("1",GlobalParameter.WXYUANSHENGPEI)){
                    GlobalParameter.WXYUANSHENGPEI="0";
                    break;
                }
                Toast.makeText(WebMyOrderActivity.this,"取消支付",Toast.LENGTH_LONG).show();
                break;
        }
    }

    private void hidePross() {
        // Posting through mHandler lets this be called from any thread while the dialog is still
        // handled on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }

            }
        });
    }

    /**
     * 显示progressDialog对象
     */

    private void showPross() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each call builds and shows a fresh dialog in the field. hidePross dismisses only
                // the one held at that moment.
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(WebMyOrderActivity.this);
                } else {
                    mProgressDialog = null;
                    mProgressDialog = new ProgressDialog(WebMyOrderActivity.this);
                }
                mProgressDialog.setMessage("支付安全环境扫描");
                mProgressDialog.setCancelable(false);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.show();
            }
        });


    }
}
