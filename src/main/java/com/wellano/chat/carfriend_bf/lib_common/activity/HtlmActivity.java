/*
 * Shows a web page in an X5 web view, taking its address, title and share options from the
 * starting intent, and handles the payment steps that page drives. The page reaches the activity
 * through the "MobileJs" bridge, which posts messages to mHandler to show or hide a progress
 * dialog, load a URL, flag a refresh for the next resume, or report a failed payment. "weixin"
 * links go to the system, and payment results arrive as EventBus events that reload the page or
 * show a cancel notice. A login cookie is copied from the OkHttp cookie store into the web view
 * before loading and on a flagged refresh, and session cookies are cleared on destroy.
 */
package com.wellano.chat.carfriend_bf.lib_common.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AppTipDialog;
import com.wellano.chat.carfriend_bf.lib_common.interfaces.IShareInfo;
import com.wellano.chat.carfriend_bf.lib_common.js.NoAdWebViewClient;
import com.wellano.chat.carfriend_bf.lib_common.js.WebViewInterface;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.utils.Utils;
import com.wellano.chat.carfriend_bf.lib_common.view.X5WebView;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

import okhttp3.Cookie;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 支付和其他功能
 */

public class HtlmActivity extends BaseActivity {
    /**
     * Address from the "url" extra; it is the first page loaded, the URL the login cookie is set
     * for, and the base of the share link.
     */
    private String url;

    private TextView title_content;
    private View title_back;
    private View title_back_tv;
    private TextView title_close;// 关闭按钮
    private String title;//标题
    /**
     * Set by handler message 10000 and read once in onResume, which re-applies the cookie, reloads
     * the page and clears the flag.
     */
    private boolean isOnFresh = false;
    private boolean isShareShow = false;//是否显示分享按钮，，默认不显示
    private ImageView right_icon;
    /**
     * Passed unchanged into the JavaScript bridge object.
     */
    private boolean nextShare = false;

    /**
     * Spinner used only by showPross and hidePross, separate from the PromtTools dialog used for
     * page loading.
     */
    private ProgressDialog mProgressDialog = null;
    private boolean isContinue = false;
    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity, and the
     * bridge's messages are handled there. The codes are 111 show spinner, 112 hide spinner, 10
     * load the String in obj, 10000 refresh on resume, and 4000 payment failed; any other code is
     * ignored.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 111:
                    showPross();
                    break;
                case 112:
                    hidePross();
                    break;
                case 10:
                    String urlStr = (String) msg.obj;
                    schoolreg_webview.loadUrl(urlStr);
                    break;
                case 10000:
                    isOnFresh = true;
                    break;
                case 4000:
                    // Confirming the failure dialog steps the web view back one page rather than
                    // closing the activity.
                    AppTipDialog redArchiveDialog = new AppTipDialog(HtlmActivity.this);
                    redArchiveDialog.setTitleVisibility(View.GONE);
                    redArchiveDialog.setContent("支付失败！");
                    redArchiveDialog.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            schoolreg_webview.goBack();
                        }

                    });
                    redArchiveDialog.show();
                    break;
            }
        }

    };

    private X5WebView schoolreg_webview;
    View rootview;
    /**
     * True while a page load is in progress and the PromtTools dialog is up, so that dialog is
     * opened and closed once per load.
     */
    private boolean loading = false;
    private String TAG = "WebMyOrderActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schoolregist_layout);

        EventBus.getDefault().register(this);//注册
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        isShareShow = intent.getBooleanExtra("isshareshow", false);
        nextShare = intent.getBooleanExtra("nextShare", false);
        title_back = findViewById(R.id.title_back);
        right_icon = (ImageView) findViewById(R.id.right_icon);
        // The share icon is always set, but it is shown only when the "isshareshow" extra is true.
        right_icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_share));

        if (isShareShow) {
            right_icon.setVisibility(View.VISIBLE);
        } else {
            right_icon.setVisibility(View.GONE);
        }
        title_content = (TextView) findViewById(R.id.title_content);
        // With no title extra, the text is filled later from the page's own title in onPageStarted
        // and onPageFinished.
        if (!TextUtils.isEmpty(title)) {
            title_content.setText(title);
        }

        // findViews must run before init, because init configures schoolreg_webview; init must run
        // before loadUrl, so settings, clients and the cookie apply to the first request.
        findViews();
        init();
        schoolreg_webview.loadUrl(url);
    }

    protected void findViews() {
        rootview = (View) findViewById(R.id.rootview);
        schoolreg_webview = (X5WebView) this.findViewById(R.id.schoolreg_webview);
    }

    protected void init() {
        setTitleBackBtn(title_back);
        // setTitleBackBtn ignores null, so a missing view is skipped without error.
        setTitleBackBtn(title_back_tv);
        right_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShareInfo(new IShareInfo() {
                    @Override
                    public String getShareUrl() {
                        // Adds the share marker with the correct separator: "a.html" becomes
                        // "a.html?fenxiang=1" and "a.html?id=3" becomes "a.html?id=3&fenxiang=1".
                        return url.contains("?") ? url + "&fenxiang=1" : url + "?fenxiang=1";
                    }

                    @Override
                    public String getShareTitle() {
                        // Reads the title text at click time, so a title filled in from the page
                        // is used.
                        return "北京北方驾校-" + title_content.getText().toString().trim();
                    }

                    @Override
                    public String getShareContent() {
                        return "来自北京北方驾校";
                    }
                });
                showShareDialog();
            }
        });
        setTitle("北京北方驾校");
        WebSettings wsettings = schoolreg_webview.getSettings();
        wsettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Each "Android" in the default agent string is replaced, so the page sees
        // "android_beifang" in its place.
        wsettings.setUserAgentString(wsettings.getUserAgentString().replace("Android", "android_beifang"));
        wsettings.setJavaScriptEnabled(true);
        wsettings.setDomStorageEnabled(true);// 开启 DOM storage API 功能

        wsettings.setBlockNetworkImage(false);// 解决网页图片显示
        wsettings.setAllowFileAccess(true);// 设置允许访问文件数据
        wsettings.setSupportMultipleWindows(true);// 设置支持多窗口

        if (Build.VERSION.SDK_INT >= 21/*android 5.0*/) {
            wsettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);// 兼容模式，不加载http脚本等主动内容
        }

        wsettings.setUseWideViewPort(true);

        wsettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wsettings.setLoadWithOverviewMode(true);
        // The bridge gets mHandler and the title view, so page calls come back as the handler
        // messages above rather than touching views directly.
        schoolreg_webview.addJavascriptInterface(new WebViewInterface(
                        this.getApplicationContext(), mHandler, this,
                        title_content, "0", nextShare), "MobileJs");
        schoolreg_webview
                .setDownloadListener(new MyWebViewDownLoadListener());
        // Cookie is set before any load so the first request can carry the login.
        setCookie();
        schoolreg_webview.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled; Back with history goes back and consumes the event,
                // and in every other case false lets the activity handle the key, so Back closes
                // the screen once history is empty.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && schoolreg_webview.canGoBack()) {
                        schoolreg_webview.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        schoolreg_webview
                .setWebViewClient(new NoAdWebViewClient(HtlmActivity.this, url));
        schoolreg_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(
                    com.tencent.smtt.sdk.WebView view, String url) {
                Uri uri = Uri.parse(url);
                // "weixin" links cannot load in the web view, so they are handed to the system;
                // returning true stops the web view from trying, and a missing handler app only
                // shows a toast.
                if (uri.getScheme().equals("weixin")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(HtlmActivity.this, "无法打开支付应用", Toast.LENGTH_LONG).show();
                    }


                    return true;
                } else {
                    // Every other link is loaded in this same view instead of opening a new
                    // window.
                    view.loadUrl(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onReceivedSslError(com.tencent.smtt.sdk.WebView view,
                                           SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView view,
                                        int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error hides the page and shows the failure view.
                errorOperation();
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                // A title passed in the intent always wins; the page title is used only when none
                // was given.
                if (title == null || TextUtils.isEmpty(title)) {
                    if (view != null && view.getTitle() != null) {
                        title_content.setText(view.getTitle());
                    }
                }
            }

            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (title == null || TextUtils.isEmpty(title)) {
                    if (view != null && view.getTitle() != null) {
                        title_content.setText(view.getTitle());
                    }

                }
            }
        });
        schoolreg_webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsConfirm(com.tencent.smtt.sdk.WebView view, String url,
                                       String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsAlert(com.tencent.smtt.sdk.WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // With no network, progress is ignored and the dialog is neither opened nor
                // closed.
                if (!DeviceUtils.isNetWorkAvailable(Utils.getContext())) {
                    return;
                }
                // Example: progress 10 opens the dialog and sets loading; 50 does nothing; 100
                // closes it and clears loading.
                if (!loading && newProgress < 100) {
                    PromtTools.showProgressDialog(HtlmActivity.this);
                    loading = true;
                }

                if (loading && newProgress >= 100) {
                    PromtTools.closeProgressDialog();
                    loading = false;
                }
            }
        });
    }

    /**
     * Back buttons step back in web history first and finish the activity only when there is no
     * page to return to.
     */
    protected void setTitleBackBtn(View v) {
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {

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

    /**
     * Closes the screen at once, whatever the web history holds.
     */
    protected void setTitleClose(View v) {
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isOnFresh) {
            setCookie();
            schoolreg_webview.reload();
            isOnFresh = false;
        }
    }


    /**
     * 设置cookies
     */
    private void setCookie() {
        try {
            SharedPrefsCookiePersistor sharedPrefsCookiePersistor = new SharedPrefsCookiePersistor(getApplicationContext());

            CookieManager cookieManager = CookieManager.getInstance();
            List<Cookie> apiCooklieList = sharedPrefsCookiePersistor.loadAll();
            Logger.d(TAG + "----", "得到ApiCookie了" + apiCooklieList.size());
            // Needs at least one stored cookie and a non-empty saved user name; otherwise the web
            // view keeps whatever cookies it already has.
            if (apiCooklieList.size() < 1 || TextUtils.isEmpty(PreferenceUtils.getUserName())) {
                return;
            }
            Cookie apiCookie = null;
            // The loop does not break, so when several stored cookies share the name, the last one
            // in the list is used.
            for (int i = 0; i < apiCooklieList.size(); i++) {
                if ("Webapi_LoginOn_client".equals(apiCooklieList.get(i).name())) {
                    Logger.d(TAG, "得到ApiCookie了");
                    apiCookie = apiCooklieList.get(i);
                }
            }
            if (null == apiCookie) {
                return;
            }

            // Example: a cookie named Webapi_LoginOn_client with value abc and domain d becomes
            // "Webapi_LoginOn_client=abc; domain=d". The string carries no expiry, so it is a
            // session cookie.
            String apiCookieContent = apiCookie.name() + "=" + apiCookie.value() + "; domain=" + apiCookie.domain();
            cookieManager.setCookie(url, apiCookieContent);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);//反注册
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Also closes the page-load dialog, so it does not outlive the activity.
        PromtTools.closeProgressDialog();
        loading = false;

        try {

            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Removes the session cookies, including the login cookie written by setCookie.
            cookieManager.removeSessionCookie();
        } catch (Exception e) {

        }
    }

    /**
     * Subscribes to Object, so every event on the default bus arrives here and is matched by its
     * toString. With no thread mode given, it runs on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(Object result) {
        switch (result.toString()) {
            case "0":
            case "-1":
                // While WXYUANSHENGPEI is "1", a result only resets it to "0"; otherwise "0" or
                // "-1" reloads the page and "-2" shows a cancel toast. Other values do nothing.
                if (TextUtils.equals("1", GlobalParameter.WXYUANSHENGPEI)) {
                    GlobalParameter.WXYUANSHENGPEI = "0";
                } else {
                    schoolreg_webview.reload();
                }
                break;
            case "-2":
                if (TextUtils.equals("1", GlobalParameter.WXYUANSHENGPEI)) {
                    GlobalParameter.WXYUANSHENGPEI = "0";
                } else {
                    Toast.makeText(HtlmActivity.this, "取消支付", Toast.LENGTH_LONG).show();
                }
                break;

        }
    }

    private void hidePross() {
        // Posted through mHandler, so the dismiss runs on the handler's thread even when called
        // from elsewhere.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    private void showPross() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A new dialog is built on every call; the message says a secure payment check is
                // running, and it cannot be cancelled by the user.
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(HtlmActivity.this);
                } else {
                    mProgressDialog = null;
                    mProgressDialog = new ProgressDialog(HtlmActivity.this);
                }
                mProgressDialog.setMessage("支付安全环境扫描");
                mProgressDialog.setCancelable(false);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.show();
            }
        });
    }

    @Override
    public void reLoad() {
        super.reLoad();

        // Runs the base reload first and reloads the page only when a network is available.
        if (!DeviceUtils.isNetWorkAvailable(Utils.getContext())) {
            return;
        }
        schoolreg_webview.reload();
    }

    private class MyWebViewDownLoadListener implements
            DownloadListener {

        public MyWebViewDownLoadListener() {
            super();
        }

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Downloads are not saved in-app; the URL is passed to whatever system app handles
            // ACTION_VIEW for it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private void finishOperation(boolean flag) {
        // false builds the failure view under rootview with code 2 and a network error message,
        // then shows it; true hides it if it exists.
        if (!flag) {
            initFailView(rootview, 2, "网络请求异常");
            relLoadFail.setVisibility(View.VISIBLE);
        } else {
            if (relLoadFail != null) {
                relLoadFail.setVisibility(View.GONE);
            }
        }
    }


    //--- 渐消动画
    private AnimationSet getDismissAnim(Context context) {
        AnimationSet backAnimiSet = new AnimationSet(context, null);
        // A one-second fade from fully opaque to fully transparent, as the only animation in the
        // set.
        AlphaAnimation disappearAlpha = new AlphaAnimation(1.0f, 0.0f);
        disappearAlpha.setDuration(1000);
        backAnimiSet.addAnimation(disappearAlpha);
        return backAnimiSet;
    }

    /**
     * 错误的时候操作
     */
    private void errorOperation() {
        // INVISIBLE keeps the web view's layout space while the failure view is shown.
        schoolreg_webview.setVisibility(View.INVISIBLE);
        PromtTools.closeProgressDialog();
        // Resetting the flag lets the next load show the progress dialog again.
        loading = false;
        finishOperation(false);
    }
}
