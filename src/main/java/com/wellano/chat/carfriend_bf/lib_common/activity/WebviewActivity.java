/*
 * Hosts a web page from the Intent's "url" extra in an X5WebView and connects it to native
 * features: title bar, sharing, file picking, downloads, dialing and in-page payments. Payment
 * results come back by two routes. Messages on mHandler cover the in-page PayTask flow and
 * whatever the "MobileJs" bridge posts; string events through EventBus carry "-1", "-2" or "0".
 * Both routes end by loading a return URL into the same view. Login state is shared with the page
 * by copying one persisted OkHttp cookie into the WebView CookieManager before loading, again on
 * resume when flagged, and session cookies are removed on destroy.
 */
package com.wellano.chat.carfriend_bf.lib_common.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.PayResult;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AppTipDialog;
import com.wellano.chat.carfriend_bf.lib_common.interfaces.IShareInfo;
import com.wellano.chat.carfriend_bf.lib_common.js.WebViewInterface;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.utils.Utils;
import com.wellano.chat.carfriend_bf.lib_common.view.X5WebView;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

import okhttp3.Cookie;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 加载url的Activity
 */
public class WebviewActivity extends BaseActivity {
    private ImageView right_icon;
    /** 根布局，用于显示加载失败视图 */
    View rootview;
    /**
     * The only web view; its back history decides whether back buttons navigate inside the page or
     * close the screen.
     */
    private X5WebView schoolreg_webview;
    private View title_back;
    private TextView title_content;
    private View title_back_tv;
    private TextView title_close;
    private String url;
    /**
     * When non-empty it overrides the page title in onPageFinished, so the bar keeps this text
     * across navigations.
     */
    private String title; // 由Intent传入的标题，为空时使用网页标题
    /**
     * Set by handler message 10000 and consumed once in onResume, which re-syncs the cookie and
     * reloads.
     */
    private boolean isOnFresh = false;
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    /**
     * Pending file-chooser callbacks, stored until onActivityResult answers them; the first serves
     * the older openFileChooser overloads, the second onShowFileChooser.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private ProgressDialog mProgressDialog = null;
    private boolean isShareShow = true;
    private boolean isContinue = false;
    /**
     * Created on the main thread with the activity, so every case below runs on the UI thread even
     * when the message comes from the payment thread or the JS bridge.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // msg.obj must be the raw result string; PayResult parses it into a status and
                    // a return URL.
                    String resultInfo = (String) msg.obj;
                    PayResult payResult = new PayResult(resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    payResult.getResult();
                    Log.e("logepayResult",  "handleMessage: "+payResult);
                    // The code treats "9000" as success; "8000" and "6001" get their own toasts,
                    // and any other status counts as failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(WebviewActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Runs 200 ms after the loadUrl below has been issued, so back navigation
                        // from the return page does not lead into the finished payment pages.
                        schoolreg_webview.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                schoolreg_webview.clearHistory();
                            }
                        },200);


                        schoolreg_webview.loadUrl(payResult.getReturnUrl());
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(WebviewActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else if(TextUtils.equals(resultStatus, "6001")){
                            Toast.makeText(WebviewActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(WebviewActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }

                        // On every non-success status the return URL is still loaded, so the page
                        // can show its own result.
                        schoolreg_webview.loadUrl(payResult.getReturnUrl());
                    }

                    break;
                // Posted by the payment thread in shouldOverrideUrlLoading when no return URL came
                // back and the result code was "4000" or "6001"; confirming steps the page back
                // once.
                case 4000:
                    AppTipDialog appTipDialog = new AppTipDialog(WebviewActivity.this);
                    appTipDialog.setTitleVisibility(View.GONE);
                    appTipDialog.setContent("支付失败！");
                    appTipDialog.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            schoolreg_webview.goBack();
                        }

                    });
                    appTipDialog.show();
                    break;
                // Carries the return URL from the in-page payment thread, since loadUrl has to be
                // called on the UI thread.
                case 10:
                    schoolreg_webview.loadUrl((String) msg.obj);
                    break;
                // Toggle the "payment environment scan" spinner; both helpers post again to this
                // same handler.
                case 111:
                    showPross();
                    break;
                case 112:
                    hidePross();
                    break;
                case 10000:
                    isOnFresh = true;
                    break;
                default:
                    break;
            }
        }
    };
    private boolean loading = false;
    private String TAG = "WebMyOrderActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schoolregist_layout);
        EventBus.getDefault().register(this);
        initProgressBar();
        Intent intent = getIntent();
        // Both extras may be absent; url is loaded as given and an empty title lets the page title
        // be used.
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");

        title_back = findViewById(R.id.title_back);
        right_icon = findViewById(R.id.right_icon);
        right_icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_share));
        // The share icon is hidden unless the caller passes isshareshow=true.
        isShareShow = intent.getBooleanExtra("isshareshow", false);
        if (isShareShow) {//分享
            right_icon.setVisibility(View.VISIBLE);
        } else {
            right_icon.setVisibility(View.GONE);
        }

        title_content = (TextView) findViewById(R.id.title_content);

        if (!TextUtils.isEmpty(title)) {
            title_content.setText(title);
        }

        // Must run before init(), because init() configures schoolreg_webview, which findViews
        // assigns.
        findViews();
        init();
        // The "baoming" check has to happen before the first load; isBaoming later makes the "0"
        // payment event do nothing.
        if (!TextUtils.isEmpty(url) && url.contains("baoming"))
            isBaoming = true;
        schoolreg_webview.loadUrl(url);
    }

    protected void findViews() {
        rootview = findViewById(R.id.rootview);
        schoolreg_webview = (X5WebView) findViewById(R.id.schoolreg_webview);
    }

    /***
     * 用于Activity展示 更新状态
     */
    protected void init() {
        // title_back_tv is never looked up, so the second call passes null and setTitleBackBtn
        // skips it.
        setTitleBackBtn(title_back);
        setTitleBackBtn(title_back_tv);

        right_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on each click from the current url and bar text, so the dialog shares
                // what is on screen at that moment, not what onPageFinished stored earlier.
                setShareInfo(new IShareInfo() {
                    @Override
                    public String getShareUrl() {
                        // Adds the marker as a new query or an extra parameter, e.g. "page.html"
                        // becomes "page.html?fenxiang=1" and "page.html?id=3" becomes
                        // "page.html?id=3&fenxiang=1".
                        return url.contains("?") ? (url + "&fenxiang=1") : (url + "?fenxiang=1");
                    }

                    @Override
                    public String getShareTitle() {
                        return "北方驾校-" + title_content.getText().toString().trim();
                    }

                    @Override
                    public String getShareContent() {
                        return "来自北方驾校";
                    }
                });

                showShareDialog();
            }
        });

        setTitle("北方驾校");

        WebSettings mWebSettings = schoolreg_webview.getSettings();
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存
        String userAgent = mWebSettings.getUserAgentString();
        // String.replace changes every occurrence, so pages see "android_beifang" wherever the
        // stock agent said "Android" and can detect that they run inside this app.
        String replace = userAgent.replace("Android", "android_beifang");
        mWebSettings.setUserAgentString(replace);
        /**和MobileJs接口关联**/
        mWebSettings.setJavaScriptEnabled(true);
        /***和HTML5站点的提供商共享******/
        mWebSettings.setDomStorageEnabled(true);
        /***设置网络图片允许显示***/
        mWebSettings.setBlockNetworkImage(false);
        /***设置允许从网页访问文件***/
        mWebSettings.setAllowFileAccess(true);
        /***支持同时开启多个窗口***/
        mWebSettings.setSupportMultipleWindows(true);

        if (Build.VERSION.SDK_INT >= 21) {
            mWebSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // 兼容模式，不加载http脚本等主动内容
        }

        //扩大比例的缩放
        mWebSettings.setUseWideViewPort(true);
        //自适应屏幕
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setLoadWithOverviewMode(true);

        // Gives page script the handler, this activity and the title view under the name
        // "MobileJs"; handler cases such as 1, 111, 112 and 10000 are sent from outside this file.
        schoolreg_webview.addJavascriptInterface(new WebViewInterface(
                getApplicationContext(), mHandler, this, title_content, "0"), "MobileJs");
        MyWebViewDownLoadListener listener = new MyWebViewDownLoadListener();
        schoolreg_webview.setDownloadListener(listener);

        //同步Cookie
        setCookie();

        schoolreg_webview.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result)
            {
                // Shows the page's alert text in a native dialog titled with the school name; the
                // key listener swallows every key and setCancelable(false) stops back from closing
                // it, so only the confirm button closes it.
                AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
                b.setTitle("北方驾校").setMessage(message).setPositiveButton("确定",null);
                // 屏蔽所有按键
                b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                });
                //    禁止响应按back键的事件
                 b.setCancelable(false);
                AlertDialog dialog = b.create();
                dialog.show();
                // The JS result is confirmed at once, so page script continues without waiting for
                // the dialog.
                result.confirm();
                return true;
            }
        });

        schoolreg_webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                final PayTask task = new PayTask(WebviewActivity.this);
                // PayTask pulls order info out of a payment page URL; a non-empty result means
                // this navigation is a payment and is handled natively instead of being loaded.
                final String orderInfo = task.fetchOrderInfoFromH5PayUrl(url);
                if (!TextUtils.isEmpty(orderInfo)) {
                    // h5Pay runs on a worker thread, and its outcome reaches the UI only through
                    // mHandler as message 10 (return URL) or 4000 (no URL, code "4000" or "6001");
                    // any other outcome posts nothing.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            H5PayResultModel h5PayResultModel = task.h5Pay(null, orderInfo, true);
                            Logger.d(TAG, h5PayResultModel.getResultCode());
                            if (!TextUtils.isEmpty(h5PayResultModel.getReturnUrl())) {
                                Message msg = Message.obtain();
                                msg.what = 10;
                                msg.obj = new String(h5PayResultModel.getReturnUrl());
                                Logger.d(TAG, h5PayResultModel.getReturnUrl());
                                mHandler.sendMessageDelayed(msg, 0);
                            } else if (h5PayResultModel.getResultCode().equals("4000") || h5PayResultModel.getResultCode().equals("6001")) {
                                mHandler.sendEmptyMessage(4000);
                            }
                        }
                    }).start();
                    return true;
                } else {
                    // Phone links go to the system dialer and are not loaded in the view.
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                }

                // The weixin scheme is handed to an installed app; if none can take it the link is
                // only logged and the page stays put. All other URLs load in this same view, so no
                // external browser opens.
                if (Uri.parse(url).getScheme().equals("weixin")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Logger.d(TAG, "no activity for " + url);
                    }
                } else {
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error hides the web view and shows the failure view; reLoad is the way
                // back.
                errorOperation();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A page title longer than 12 characters is ignored and the bar keeps its previous
                // text; a title from the Intent always wins over the page title.
                if (view != null && view.getTitle() != null && view.getTitle().length() <= 12) {
                    if (TextUtils.isEmpty(title)) {
                        if (title_content != null) {
                            title_content.setText(view.getTitle());
                        }
                    } else {
                        title_content.setText(title);
                    }
                }

                // Records the finished page's own URL and title as share data; a tap on the share
                // icon replaces it with the values built in the click listener.
                setShareInfo(new IShareInfo() {
                    @Override
                    public String getShareUrl() {
                        return url;
                    }

                    @Override
                    public String getShareTitle() {
                        return schoolreg_webview.getTitle();
                    }

                    @Override
                    public String getShareContent() {
                        return "来自北京北方驾校";
                    }
                });

                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

        });

        schoolreg_webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back moves through web history first; returning false when there is no history
                // lets the activity handle back and close.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (schoolreg_webview.canGoBack()) {
                        schoolreg_webview.goBack(); // goBack()表示返回WebView的上一页面
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
        // Set after the client above; this client carries the progress spinner and the
        // file-chooser hooks.
        schoolreg_webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The alert goes to the default handling with a null view.
                return super.onJsAlert(null, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Without a network the spinner is left untouched, because onReceivedError and
                // errorOperation deal with that state.
                if (!DeviceUtils.isNetWorkAvailable(WebviewActivity.this)) {
                    return;
                }

                // loading makes the spinner show once per load, e.g. progress 10 shows it and sets
                // loading, 60 does nothing, 100 closes it and clears loading.
                if (!loading && newProgress < 100) {
                    PromtTools.showProgressDialog(WebviewActivity.this);
                    loading = true;
                } else if (loading && newProgress >= 100){
                    PromtTools.closeProgressDialog();
                    loading = false;
                }
            }

            /** 扩展支持 <input type=file> 标签 */
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                openFileChooserImpl(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                openFileChooserImpl(valueCallback);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                openFileChooserImpl(valueCallback);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true tells the engine this activity owns filePathCallback and will
                // answer it in onActivityResult.
                openFileChooserImplForAndroid5(filePathCallback);
                return true;
            }

        });
    }
    /**
     * Only one pending callback is kept; a second request before a result replaces the first. The
     * chooser is limited to images.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg)
    {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
    }

    /**
     * Same as above but builds the ACTION_CHOOSER intent by hand and uses request code 2, so
     * onActivityResult answers the array callback.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg)
    {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent contentSelectionIntent = new Intent(Intent.ACTION_CHOOSER);
        contentSelectionIntent.putExtra(Intent.EXTRA_INTENT, i);
        contentSelectionIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(contentSelectionIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    /**
     * Null views are skipped. Each tap steps back one page while history exists and closes the
     * activity only from the first page.
     */
    protected void setTitleBackBtn(View titleBackBtn) {
        if (titleBackBtn != null) {
            titleBackBtn.setOnClickListener(new View.OnClickListener() {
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
     * Unlike setTitleBackBtn, this closes the screen regardless of web history.
     */
    protected void setTitleClose(View titleBackBtn) {
        if (titleBackBtn != null) {
            titleBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /***
     * 恢复时 更新状态
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isOnFresh) {
            setCookie();
            schoolreg_webview.reload();
            isOnFresh = false;
        }
    }

    private void setCookie() {
        try {
            SharedPrefsCookiePersistor sharedPrefsCookiePersistor = new SharedPrefsCookiePersistor(getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();

            List<Cookie> arrayList = sharedPrefsCookiePersistor.loadAll();
             Logger.d(TAG + "----", "得到ApiCookie了" + arrayList.size());
            if (arrayList.size() < 1) return;
            // Both checks must pass: at least one persisted cookie and a stored user name;
            // otherwise the WebView cookie jar is left as it is.
            if (TextUtils.isEmpty(PreferenceUtils.getUserName())) return;

            Cookie apiCookie = null;
            // The loop does not break, so if several cookies share the name the last one in the
            // list is used.
            for (int i = 0; i < arrayList.size(); i++) {
                if ("Webapi_LoginOn_client".equals(arrayList.get(i).name())) {
                    Logger.d(TAG, "得到ApiCookie了");
                    apiCookie = arrayList.get(i);
                    Logger.d(TAG, "得到ApiCookie了" + " Cookie的Name是" + apiCookie.name());
                }
            }

            if (apiCookie != null) {
                // Only name, value and domain are copied, e.g. "Webapi_LoginOn_client=v;
                // domain=d", set for the url this screen opened, not for later pages.
                String cookieDetail = apiCookie.name() + "=" + apiCookie.value() + "; domain=" + apiCookie.domain();
                cookieManager.setCookie(url, cookieDetail);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Both spinners are closed so that no dialog remains attached to a destroyed window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        PromtTools.closeProgressDialog();
        loading = false;

        try {
            // Removing session cookies on exit means the next screen only has what setCookie
            // copies in again.
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
        } catch (Exception ex) {
        }
    }

    // 监听事件主线程
    @Subscribe
    public void onEventMainThread(Object object) {
        // Events are matched by their toString text, so any posted object whose text is "-1", "-2"
        // or "0" is treated as a payment result and all others are ignored.
        switch (object.toString()) {
            case "-1":
                hidePross();
                // When WXYUANSHENGPEI is "1" the event is consumed silently and the flag reset to
                // "0", so exactly one result event is suppressed.
                if (TextUtils.equals("1", GlobalParameter.WXYUANSHENGPEI)) {
                    GlobalParameter.WXYUANSHENGPEI = "0";
                    return;
                }
                Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
                schoolreg_webview.loadUrl(WebViewInterface.WX_PAY_RETRUEN_URL);
                break;
            case "-2":
                hidePross();
                if (TextUtils.equals("1", GlobalParameter.WXYUANSHENGPEI)) {
                    GlobalParameter.WXYUANSHENGPEI = "0";
                    return;
                }
                Toast.makeText(this, "取消支付", Toast.LENGTH_LONG).show();
                break;
            case "0":
                // Sign-up pages ignore success events entirely, and the WXYUANSHENGPEI flag is
                // then left unchanged.
                if (isBaoming)
                    return;
                if (TextUtils.equals("1", GlobalParameter.WXYUANSHENGPEI)) {
                    GlobalParameter.WXYUANSHENGPEI = "0";
                    return;
                }
                Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
                // Same delayed history clear as handler case 1, so back does not return into the
                // payment flow.
                schoolreg_webview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        schoolreg_webview.clearHistory();
                    }
                },200);
                schoolreg_webview.loadUrl(WebViewInterface.WX_PAY_RETRUEN_URL);
                break;
            default:
                break;
        }
    }

    private void hidePross() {
        // Posted to the UI handler so it can be called from any thread; it only dismisses, and the
        // dialog object is kept.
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
                // Both branches end with a new dialog, so each call shows a fresh non-cancelable
                // spinner.
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(WebviewActivity.this);
                } else {
                    mProgressDialog = null;
                    mProgressDialog = new ProgressDialog(WebviewActivity.this);
                }
                String msg = "支付安全环境扫描";
                mProgressDialog.setMessage(msg);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.show();
            }
        });
    }

    @Override
    public void reLoad() {
        super.reLoad();
        // With no network the failure view stays as it is; otherwise it is hidden and the original
        // url, not the last visited page, is loaded again.
        if(!DeviceUtils.isNetWorkAvailable(Utils.getContext()))
            return;

        if (relLoadFail.getVisibility() == View.VISIBLE) {
            relLoadFail.setVisibility(View.GONE);
        }

        schoolreg_webview.loadUrl(url);
    }

    private void finishOperation(boolean bSuccess){
        if(!bSuccess)
        {
            // Builds the failure view inside rootview before making it visible; the web view was
            // already hidden by errorOperation.
            initFailView(rootview, 2, "网络请求异常");
            relLoadFail.setVisibility(View.VISIBLE);
        }
        else
        {
            if(relLoadFail != null)
                relLoadFail.setVisibility(View.GONE);

            // A successful finish shows the web view again only if errorOperation had hidden it.
            if(schoolreg_webview.getVisibility() == View.INVISIBLE)
                schoolreg_webview.setVisibility(View.VISIBLE);
        }
    }

    private void errorOperation(){
        schoolreg_webview.setVisibility(View.INVISIBLE);
        PromtTools.closeProgressDialog();
        loading = false;

        finishOperation(false);
    }

    private boolean isBaoming;//是否报名的网页

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE)
        {
            if (null == mUploadMessage) return;
            // A cancelled or empty pick passes null, so the page still gets an answer and the
            // callback is cleared for the next chooser.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5)
        {
            if (null == mUploadMessageForAndroid5) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The array callback gets an empty array rather than null when nothing was chosen.
            if (result != null)
            {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[] { result });
            } else
            {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[] {});
            }
            mUploadMessageForAndroid5 = null;
        }
    }

    private void initProgressBar() {
    }

    /**
     * 下载监听器
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // Downloads are not handled in the app; the URL goes to whatever external activity
            // handles ACTION_VIEW for it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
