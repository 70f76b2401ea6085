/*
 * Runs the payment step for a simulated-enrollment order. It loads the order by the orderid extra,
 * shows its number, count, amount and a countdown, and lets the user pay through Alipay or WeChat.
 * Both payment paths ask the server's /pay/PayClick endpoint for a signed payload using ordernum
 * from the order response, then hand that payload to the matching SDK. Alipay's result comes back
 * on a worker thread and reaches mHandler as a message. WeChat's result arrives as an EventBus
 * event, or on one device model through a global code checked in onResume. Each outcome ends in
 * startPayResult, which opens PayResultSimulateActivity and closes this page.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.simulation;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.PayTask;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.PayResult;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AppTipDialog;
import com.wellano.chat.carfriend_bf.lib_common.dialog.DialogUtils;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.JsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.utils.StringUtils;
import com.wellano.chat.carfriend_bf.mobule_trainoder.R;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.SimulateOrderInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模拟报名支付页面
 */
@Route(path = "/module_trainoder/PayTypeSimulateActivity")
public class PayTypeSimulateActivity extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * Stays true until the countdown in timeStart finishes. After that, onClick ignores the pay
     * button and showDilog finishes without asking.
     */
    private boolean isCanpay=true;
    /**
     * Order id from the launching intent. It is used to fetch the order info and is forwarded to
     * the result page, but it is not the value sent to the payment endpoint.
     */
    private String orderid;//接班订单号
    private TextView orderNumber;
    private TextView buyCount;
    private TextView tv_lastpay;
    private TextView tv_lasttime;
    private LinearLayout llZhifuBao;
    private LinearLayout llWeiXin;
    /**
     * Only "0" or "1" are ever assigned, by the two payment option rows, and Alipay starts out
     * selected.
     */
    private String payType="0";//判断支付类型，0为支付宝,1为微信
    private ImageView imgWeiCheck;
    private ImageView imgZhiCheck;
    /**
     * Read from the intent with a default of 2 when the extra is absent, and only forwarded to the
     * result page.
     */
    private int KM;//去驾校 2随机 3
    private TextView relPay;
    /**
     * Filled from the order info response. The pay button does nothing while it is empty, and both
     * payment calls send it as orderid.
     */
    private String ordernum;//接班客订单

    /**
     * Spinner used only by the WeChat path; the Alipay path uses PromtTools' dialog instead.
     */
    private ProgressDialog mProgressDialog=null;
    /**
     * Created and registered in isWXAppInstalledAndSupported, so wxPay must call that check before
     * api.sendReq.
     */
    private IWXAPI api;
    /**
     * Taken from the intent and passed unchanged to the result page.
     */
    private String time;//时间

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_for_enroll;
    }

    @Override
    protected void findViews() {
        orderNumber = (TextView)findViewById(R.id.tv_order_num);
        buyCount = (TextView)findViewById(R.id.tv_count);
        tv_lastpay= (TextView)findViewById(R.id.tv_lastpay);
        tv_lasttime= (TextView)findViewById(R.id.tv_lasttime);

        llZhifuBao = (LinearLayout) findViewById(R.id.ll_pay_zhifubao);//支付宝布局
        llWeiXin= (LinearLayout)findViewById(R.id.ll_pay_weixin);//微信布局
        imgWeiCheck= (ImageView)findViewById(R.id.img_weixin_check);
        imgZhiCheck= (ImageView)findViewById(R.id.img_zhifu_check);
        relPay = (TextView) findViewById(R.id.rel_pay_button);//立即支付
    }

    @Override
    protected void setListener() {
        super.setListener();
        llZhifuBao.setOnClickListener(this);
        llWeiXin.setOnClickListener(this);
        relPay.setOnClickListener(this);

        // The title back arrow goes through the same confirmation as the hardware back key.
        ImageView backBtn = (ImageView) findViewById(R.id.title_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDilog();
            }
        });
    }

    @Override
    protected void init() {
        setTitle("支付方式");

        Intent firstIntent = getIntent();
        orderid=firstIntent.getStringExtra("orderid");
        KM=firstIntent.getIntExtra("KM",2);
        time=firstIntent.getStringExtra("time");
        // The order fetch must come first, since ordernum, the amount and the countdown all come
        // from its response.
        getOrderInfo();//获取订单信息
        // Static global flag; the OPPO branch of onResume sets it back to "0" after a WeChat
        // success.
        GlobalParameter.WXYUANSHENGPEI="1";
    }

    @Override
    protected void reLoad() {
        super.reLoad();
        // Refetches on reload, and each successful response calls timeStart again.
        getOrderInfo();//获取订单信息
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // An expired order, or one whose ordernum has not loaded yet, is silently ignored before
        // any payment call.
        if (id == R.id.rel_pay_button) {//立即支付
            if(!isCanpay){
                return;
            }
            if(TextUtils.isEmpty(ordernum)){
                return;
            }
            //判断支付类型:0为支付宝，1为微信
            if(payType.equals("0")){
                aliPay(ordernum);
            }
            // These are two separate ifs, but payType holds one value at a time, so exactly one
            // payment call runs.
            if(payType.equals("1")){
                wxPay(ordernum);
            }
        } else if (id == R.id.ll_pay_zhifubao) {//支付宝
            // Choosing a row only flips payType and the check icons; no request is made until the
            // pay button is pressed.
            payType="0";
            //改变选择
            imgZhiCheck.setImageResource(R.mipmap.zhifu_icon_xuanzhong);
            imgWeiCheck.setImageResource(R.mipmap.zhifu_icon_weixuan);
        } else if (id == R.id.ll_pay_weixin) {//微信
            payType="1";
            //改变选择
            imgZhiCheck.setImageResource(R.mipmap.zhifu_icon_weixuan);
            imgWeiCheck.setImageResource(R.mipmap.zhifu_icon_xuanzhong);
        }
    }

    /**
     *   获取订单信息
     */
    public void getOrderInfo(){
        // The progress dialog is closed in both callbacks, on success and on failure.
        PromtTools.showProgressDialog(this);

        String url  = StringUtils.stringAppend(GlobalParameter.xcbJavaHttp,"/mnorder/mnorderresult");
        Map<String,String> map = new HashMap<>();
        map.put("orderid",orderid);
        AsyRequestData.post(url,map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                PromtTools.closeProgressDialog();
                Log.e("loge", "processData: "+data);
                try {
                    JSONObject json = new JSONObject(data);
                    String code = JsonUtils.getStringFromJsonObj(json, "code");

                    // Any code other than "0" shows a generic tip and leaves ordernum empty, so
                    // the pay button stays inert.
                    if(code.equals("0")) {
                        SimulateOrderInfo info = GsonUtils.fromJson(data, SimulateOrderInfo.class);
                        ordernum=info.getOrdernum();
                        orderNumber.setText(ordernum);
                        buyCount.setText(StringUtils.stringAppend(String.valueOf(info.getBycount()),"次"));
                        tv_lastpay.setText(StringUtils.stringAppend(String.valueOf(info.getMoney()),"元"));
                        // The value from getSyzfsj is taken as a count of seconds by timeStart.
                        timeStart(info.getSyzfsj());
                    } else{
                        DialogUtils.showErrorTip(mBaseActivity,"未获取到订单信息");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showErrorTip(PayTypeSimulateActivity.this, "数据解析异常！");
                }
            }

            @Override
            public void onFailure(String error) {
                PromtTools.closeProgressDialog();
                DialogUtils.showErrorTip(PayTypeSimulateActivity.this, error);
            }
        });

    }

    //显示等待提示框
    private  void showPross(){
        // Both branches build a fresh dialog, so the message, cancelability and style below are
        // applied on each call.
        if(mProgressDialog==null){
            mProgressDialog = new ProgressDialog(PayTypeSimulateActivity.this);
        }else{
            mProgressDialog=null;
            mProgressDialog = new ProgressDialog(PayTypeSimulateActivity.this);
        }
        mProgressDialog.setMessage("支付安全环境扫描");
        // Not cancelable, so back cannot dismiss it while the WeChat order request is pending;
        // only the request callbacks close it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setProgressStyle(ProgressDialog. STYLE_SPINNER);
        mProgressDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that the confirmation in showDilog replaces the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDilog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void showDilog() {
        // Once the countdown has expired there is nothing left to pay, so the page closes without
        // a prompt.
        if(!isCanpay){
            finish();
            return ;
        }
        final AlertDialog dialog = new AlertDialog(mBaseActivity).builder();
        dialog.setMsg("当前订单还未支付，确定要退出吗？").setTitle("温馨提示");
        // The positive button has an empty handler, so choosing it stays on this page.
        dialog.setPositiveButton("再想想吧", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Only the negative button leaves, by finishing the activity without opening a result
        // page.
        dialog.setNegativeButton("去意已决", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        dialog.show();
    }

    /**
     * 支付宝支付接口
     */
    public void aliPay(String orderid) {
        // The orderid parameter here receives ordernum from onClick and shadows the orderid field.
        PromtTools.showProgressDialog(this,"支付中...");

        String url  = GlobalParameter.httpxcbUrl+"/pay/PayClick";
        Map<String, String> map  = new HashMap<>();
        map.put("orderid",orderid);
        // Same endpoint that wxPay calls, which sends type "10" instead of "11".
        map.put("type","11");
        map.put("xxzh", PreferenceUtils.getXxzh());
        AsyRequestData.post(url,map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                PromtTools.closeProgressDialog();
                try {
                    JSONObject json = new JSONObject(data);
                    String code = JsonUtils.getStringFromJsonObj(json, "code");
                    String message = JsonUtils.getStringFromJsonObj(json, "message");
                    // Declared final so the pay runnable can capture the signed order string
                    // returned in data.
                    final String data1 = JsonUtils.getStringFromJsonObj(json, "data");
                    if(code.equals("0")) {
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(PayTypeSimulateActivity.this);

                                // pay blocks until the Alipay flow ends, which is why it runs on
                                // the worker thread started below. The raw result string goes to
                                // mHandler so it is handled on the UI thread.
                                String result = alipay.pay(data1,true);
                                Log.e("result支付++",result);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }

                        };

                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }else{
                        DialogUtils.showErrorTip(PayTypeSimulateActivity.this,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showErrorTip(PayTypeSimulateActivity.this, "数据解析异常！");
                }
            }

            @Override
            public void onFailure(String error) {
                PromtTools.closeProgressDialog();
                DialogUtils.showErrorTip(PayTypeSimulateActivity.this, error);
            }
        });
    }

    /**
     * The what value for Alipay results posted from the pay thread.
     */
    public static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw SDK string, and only its resultStatus decides the
                    // branch.
                    PayResult payResult = new PayResult((String) msg.obj,"");
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        startPayResult(true);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayTypeSimulateActivity.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(PayTypeSimulateActivity.this, "支付取消",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PayTypeSimulateActivity.this, "支付失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Every status other than 9000, including 8000 and 6001, opens the failure
                        // result page after its toast.
                        startPayResult(false);
                    }
                    break;
                }
                // Shows a confirm dialog and opens the failure result page only when the user
                // confirms.
                case 4000:
                    final AppTipDialog dialog=new AppTipDialog(PayTypeSimulateActivity.this);
                    dialog.setTitleVisibility(View.GONE);
                    dialog.setContent("支付失败！");
                    dialog.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            startPayResult(false);
                        }
                    });
                    dialog.show();
            }
        }
    };


    /**
     *
     * 微信支付
     * @param orderid 订单号
     */
    public void wxPay(String orderid) {
        // This check also creates and registers api, which sendReq below depends on.
        if (!isWXAppInstalledAndSupported()) {
            PromtTools.showToast(mBaseActivity,"请安装最新版微信客户端");
            return;
        }
        showPross();
        String url  = GlobalParameter.httpxcbUrl+"/pay/PayClick";
        Map<String, String> map  = new HashMap<String, String>();
        map.put("orderid",orderid);
        map.put("type","10");
        map.put("xxzh", PreferenceUtils.getXxzh());
        // Unlike aliPay, this request uses GET.
        AsyRequestData.get(url, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    String code = JsonUtils.getStringFromJsonObj(json, "code");
                    String message = JsonUtils.getStringFromJsonObj(json, "message");
                    String data1 = JsonUtils.getStringFromJsonObj(json, "data");
                    Log.e("wxpay",data);
                    if(code.equals("0")) {
                        // The data field is itself a JSON string holding the fields PayReq needs.
                        JSONObject json1 = new JSONObject(data1);
                        final PayReq req = new PayReq();
                        req.appId = JsonUtils.getStringFromJsonObj(json1, "appid");
                        req.partnerId = JsonUtils.getStringFromJsonObj(json1, "partnerid");//商户号
                        req.prepayId = JsonUtils.getStringFromJsonObj(json1, "prepayid");  //预支付id
                        req.nonceStr = JsonUtils.getStringFromJsonObj(json1, "noncestr");  //随即字符
                        req.timeStamp = JsonUtils.getStringFromJsonObj(json1, "timestamp");//时间戳
                        req.packageValue = JsonUtils.getStringFromJsonObj(json1, "package");
                        req.sign = JsonUtils.getStringFromJsonObj(json1, "sign");//签名

                        // This only launches WeChat; the outcome arrives later in
                        // onEventMainThread as an event.
                        api.sendReq(req);
                    }else{
                        DialogUtils.showErrorTip(PayTypeSimulateActivity.this,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showErrorTip(PayTypeSimulateActivity.this, "数据解析异常！");
                }finally{
                    // The finally block closes the spinner on success, on a non-zero code and on a
                    // parse error alike.
                    if(mProgressDialog!=null){
                        mProgressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if(mProgressDialog!=null){
                    mProgressDialog.dismiss();
                }
                DialogUtils.showErrorTip(PayTypeSimulateActivity.this, error);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
//		OPPO-R9-tm 安卓版本5.1 返回Code不是0
        if(Build.MODEL.equals("OPPO R9tm")&& Build.VERSION.RELEASE.equals("5.1")){
            if(TextUtils.equals("0", GlobalParameter.WXPAYCODE)){
                // Clearing the code first keeps a later resume from opening the result page a
                // second time.
                GlobalParameter.WXPAYCODE="";
                GlobalParameter.WXYUANSHENGPEI="0";
                startPayResult(true);
            }
        }
    }

    /**
     * 判定当前是否有微信客户端
     *
     * @return true:已安装微信客户端，并且客户端支持SDK
     *         false:未安装微信客户端
     */
    private boolean isWXAppInstalledAndSupported() {

        api= WXAPIFactory.createWXAPI(mBaseActivity, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        int wxSdkVersion = api.getWXAppSupportAPI();

        // Both conditions are required: a client must be installed and its supported API level
        // must reach the fixed threshold.
        return wxSdkVersion >= 570425345 && api.isWXAppInstalled();
    }

    /**
     * 微信支付完成后callBackString
     * @param resCode 返回码 0成功
     */
    @Override
    @Subscribe()
    public void onEventMainThread(Object resCode){
        // Any posted object arrives here, and its trimmed toString is taken as the WeChat code;
        // codes other than the three below are ignored. @Subscribe without a thread mode delivers
        // on the posting thread, so the UI work here relies on the event being posted from the
        // main thread.
        String code = resCode.toString().trim();
        Log.e("onEvemsgpay", "resCode = " + code);
        switch (code){
            case "0"://成功
                // Skipped on OPPO R9tm with release 5.1, where onResume reports success instead,
                // so only one result page opens.
                if(!Build.MODEL.equals("OPPO R9tm")|| !Build.VERSION.RELEASE.equals("5.1")) {
                    startPayResult(true);
                }
                break;
            case "-1"://错误
                startPayResult(false);
                break;
            // Cancel only shows a toast and keeps the page open for another attempt.
            case "-2"://用户点返回或取消
                Toast.makeText(PayTypeSimulateActivity.this,"取消支付", Toast.LENGTH_LONG).show();
                break;
        }
    }

    //计时器
    public void timeStart(final int stHour) {

        // The duration is stHour seconds in milliseconds with a one-second tick, so a value of 900
        // runs for 900000 ms.
        final CountDownTimer countDownTimer=new CountDownTimer(stHour * 1000, 1000) {
            @Override
            public void onTick(long m) {//m代表剩余毫秒数
                // Integer division drops the partial second: 899999 ms remaining becomes 899
                // seconds, which change renders as 14 minutes and 59 seconds.
                int second=(int) m / 1000;
                String time = change(second);
                tv_lasttime.setText(time);
            }
            @Override
            public void onFinish() {
                // Expiry blocks paying in two ways, through isCanpay and by disabling the button,
                // and it also swaps in the inactive background.
                isCanpay=false;
                tv_lasttime.setText("订单状态已失效");
                relPay.setEnabled(false);
                relPay.setBackground(getResources().getDrawable(R.drawable.btn_norfocuse_coner));
            }
        };
        countDownTimer.start();
    }

    /**
     *  将秒数格式化为"时分秒"文本
     * @param second
     * @return
     */
    public  String change(int second) {

        // Whole hours are shown in front of minutes and seconds when there are any, so 3725
        // seconds (1 h 2 min 5 s) shows as 01时02分05秒.
        int HOUR = 60*60;
        // hour is nonzero only when second is strictly greater than one hour, and the remainder
        // lastS then supplies the minute and second fields.
        int hour = second>HOUR?second/HOUR:0;
        int lastS=second%HOUR;
        int lastM = 0;
        int lastHs=0;
        if(hour!=0){
            if(lastS!=0){
                // lastS of exactly 60 takes this branch, so 3660 seconds shows as 01时01分00秒.
                if(lastS>=60){
                    lastM=lastS/60;
                    int lastSs=lastS%60;
                    if(lastSs!=0){
                        lastHs=lastSs;
                    }
                }else{
                    lastM=0;
                    lastHs=lastS;
                }
            }else{
                lastS=0;
                lastM=0;
            }
        }else{
            // Under an hour, the minutes come straight from second/60; for example, 899 gives 14
            // minutes with a remainder of 59 seconds.
            lastM=second/60;
            int lastH=second%60;
            if(lastH!=0){
                lastHs=lastH;
            }
        }
        // The hour part and its 时 are left out entirely when hour is 0.
        return  (hour!=0?StringUtils.fix(hour)+"时":"")+StringUtils.fix(lastM)+"分"+StringUtils.fix(lastHs)+"秒";
    }

    /**
     * 支付完成结果反馈页面
     * @param payResult
     */
    private void startPayResult(boolean payResult){
        // Carries payresult plus the order id, KM and time extras, so the result page has the same
        // context.
        Intent intent=new Intent(this, PayResultSimulateActivity.class);
        if(Build.MODEL.equals("OPPO R9tm")&&Build.VERSION.RELEASE.equals("5.1")){
            // FLAG_ACTIVITY_NEW_TASK is added only on the device whose WeChat success is reported
            // from onResume.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("payresult",payResult);
        intent.putExtra("orderid",orderid);
        intent.putExtra("KM",KM);
        intent.putExtra("time",time);
        startActivity(intent);
        // finish removes this page, so back from the result page does not return to payment.
        finish();
    }

}
