/*
 * Shows one day's morning and afternoon mock-session booking options from a SimulateHome passed in
 * through the fragment arguments, and lets the user book one session through a bottom popup.
 * onCreateView inflates and binds the main views once, then lazyLoad calls initData to fill in
 * prices, remaining counts and colours. Tapping a session icon checks its remaining count and
 * availability flag, records the choice in isAm and opens the popup. In the popup, the plus and
 * minus buttons and a text watcher keep the quantity between 1 and 5 and refresh the total.
 * Confirming posts the order for the session that isAm selects; on success the payment screen
 * opens with the order id, KM and an entry-time string.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.simulation.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.base.StatedFragment;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.dialog.DialogUtils;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.JsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.utils.StringUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.TimeRender;
import com.wellano.chat.carfriend_bf.mobule_trainoder.R;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.SimulateHome;
import com.wellano.chat.carfriend_bf.mobule_trainoder.simulation.PayTypeSimulateActivity;
import com.wellano.chat.carfriend_bf.mobule_trainoder.simulation.SimulateOrderActivity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubSimulateFragment extends StatedFragment implements View.OnClickListener {
    /**
     * Bundle keys that newInstance writes and onCreate reads back; the two must stay in step.
     */
    private static final String ARG_PARAM1 = "simulate";
    private static final String ARG_PARAM2 = "SELTCT_KM";

    private SimulateHome simulateHome;
    /**
     * Value read from the arguments; it is not used here except to forward it to the payment
     * screen as the "KM" extra.
     */
    private int KM;
    private View rootView;
    /**
     * Set once the views are bound; lazyLoad refuses to fill data before this is true.
     */
    private boolean isPrepared;
    /**
     * Checked by lazyLoad so that data is filled only once per instance.
     */
    private boolean mHasLoadedOnce = false;
    private TextView reTime;
    private ImageView icAM;
    private ImageView icPM;
    private TextView amPriceUint;
    private TextView amPrice;
    private TextView amReserving;
    private TextView pmPriceUint;
    private TextView pmPrice;
    private TextView pmReserving;
    /**
     * True when at least one of the morning and afternoon flags equals "1". It selects the colour
     * scheme in initData.
     */
    private boolean canResimu;
    /**
     * Records which session opened the popup. calculatePrice and commitOrder read it, so onClick
     * must set it before showReserveDialog runs.
     */
    private boolean isAm;

    private ImageView icClose;
    private TextView unitPrice;
    private TextView orderTime;
    private ImageView countLess;
    private ImageView countPlus;
    private EditText orderCount;
    private TextView cost;
    private TextView total;
    private TextView confirmOrder;
    /**
     * The popup view and window are built on the first showReserveDialog call and reused
     * afterwards, together with the view fields above.
     */
    private View popView;
    private PopupWindow popWindow;



    public SubSimulateFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @param simulateHome
     * @return A new instance of fragment SubSimulateFragment.
     */
    public static SubSimulateFragment newInstance(SimulateHome simulateHome,int seltctkm) {
        SubSimulateFragment fragment = new SubSimulateFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, simulateHome);
        args.putInt(ARG_PARAM2,seltctkm);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, simulateHome stays null and KM stays 0.
        if (getArguments() != null) {
            simulateHome = (SimulateHome) getArguments().getSerializable(ARG_PARAM1);
            KM = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView outlives view recreation. Detaching it from its old parent lets the same view
        // be returned again, and the else branch means inflation, binding and the first lazyLoad
        // happen only once per instance.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_sub_simulate, container, false);
            initView();
            isPrepared = true;
            lazyLoad();
        }
        return rootView;
    }


    /**
     * Registers this fragment for the two session icons. onClick tells them apart by view id,
     * together with the popup controls registered later.
     */
    private void initView() {
        reTime = (TextView) rootView.findViewById(R.id.reTime);
        icAM = (ImageView) rootView.findViewById(R.id.ic_ream);
        icPM = (ImageView) rootView.findViewById(R.id.ic_repm);
        amPriceUint = (TextView) rootView.findViewById(R.id.am_price_unit);
        amPrice = (TextView) rootView.findViewById(R.id.am_price);
        amReserving = (TextView) rootView.findViewById(R.id.am_reserving);

        pmPriceUint = (TextView) rootView.findViewById(R.id.pm_price_unit);
        pmPrice = (TextView) rootView.findViewById(R.id.pm_price);
        pmReserving = (TextView) rootView.findViewById(R.id.pm_reserving);
        icAM.setOnClickListener(this);
        icPM.setOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        // isVisible is a field this class does not declare. Loading needs the views ready and the
        // fragment visible, and it must not have loaded already.
        if (!isPrepared || !isVisible || mHasLoadedOnce ) {
            return;
        } else {
            initData();
        }
    }

    /**
     * Fills the screen from simulateHome. The "1" flag value marks a half-day as open and picks
     * the coloured icon; any other value picks the grey one.
     */
    private void initData() {
        //上午是否可预约
        if (TextUtils.equals("1",simulateHome.getAmsfky())){
            icAM.setImageResource(R.drawable.am_y_icon_bfjx);
        }else{
            icAM.setImageResource(R.drawable.am_g_icon_bfjx);
        }
        //下午是否可预约
        if (TextUtils.equals("1",simulateHome.getPmsfky())){
            icPM.setImageResource(R.drawable.pm_b_icon_bfjx);
        }else{
            icPM.setImageResource(R.drawable.pm_g_icon_bfjx);
        }

        //上下午都没有开放的情况
        if (!(TextUtils.equals("1",simulateHome.getAmsfky()))&&!(TextUtils.equals("1",simulateHome.getPmsfky()))){
            canResimu = false;
            reTime.setText(StringUtils.stringAppend("还未到可预约时间"));
        }else {//上下午至少一个开放
            canResimu = true;
            // The header joins the current system year with the yyrq text from the server.
            reTime.setText(StringUtils.stringAppend("当前可约",TimeRender.getSysYear(),"-",simulateHome.getYyrq(),"日模拟"));
        }

        amPrice.setText(String.valueOf(simulateHome.getAmPrice()));
        pmPrice.setText(String.valueOf(simulateHome.getPmPrice()));

        int amsycount = simulateHome.getAmsycount();
        int pmsycount = simulateHome.getPmsycount();

        // The colour follows each half-day's remaining count. For example, 0 turns the count,
        // price and unit grey; 12 turns all three red; 45 keeps the count grey with a red price
        // and unit.
        if (canResimu){
            if (amsycount<1){//已约完
                amReserving.setTextColor(ContextCompat.getColor(getActivity(),R.color.color666));
                amPrice.setTextColor(ContextCompat.getColor(getActivity(),R.color.color666));
                amPriceUint.setTextColor(ContextCompat.getColor(getActivity(),R.color.color666));
            }else if (amsycount<30){//剩余少
                amReserving.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorFB4444));
                amPrice.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorFB4444));
                amPriceUint.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorFB4444));
            }else{
                amReserving.setTextColor(ContextCompat.getColor(getActivity(),R.color.color666));
                amPrice.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorFB4444));
                amPriceUint.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorFB4444));
            }

            if (pmsycount<1){//已约完
                pmReserving.setTextColor(ContextCompat.getColor(getActivity(),R.color.color666));
                pmPrice.setTextColor(ContextCompat.getColor(getActivity(),R.color.color666));
                pmPriceUint.setTextColor(ContextCompat.getColor(getActivity(),R.color.color666));
            }else if (pmsycount<30){//剩余少
                pmReserving.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorFB4444));
                pmPrice.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorFB4444));
                pmPriceUint.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorFB4444));
            }else{
                pmReserving.setTextColor(ContextCompat.getColor(getActivity(),R.color.color666));
                pmPrice.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorFB4444));
                pmPriceUint.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorFB4444));
            }
        }else{//只查看价格，不可预约
            amReserving.setTextColor(ContextCompat.getColor(getActivity(),R.color.color666));
            pmReserving.setTextColor(ContextCompat.getColor(getActivity(),R.color.color666));
            amPrice.setTextColor(ContextCompat.getColor(getActivity(),R.color.color666));
            pmPrice.setTextColor(ContextCompat.getColor(getActivity(),R.color.color666));
            amPriceUint.setTextColor(ContextCompat.getColor(getActivity(),R.color.color666));
            pmPriceUint.setTextColor(ContextCompat.getColor(getActivity(),R.color.color666));
        }
        // The count text is set in every case, so it shows even when booking is closed.
        amReserving.setText(StringUtils.stringAppend("剩余：",String.valueOf(amsycount),"份"));
        pmReserving.setText(StringUtils.stringAppend("剩余：",String.valueOf(pmsycount),"份"));
    }

    /**
     * Handles both the main-screen icons and the popup controls, since initView and
     * showReserveDialog both register this fragment.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ic_ream){//上午预约
            // A sold-out session does nothing. Flag "0" shows the allowed time window from
            // kyytime, and "2" reports the session as sealed. Any other flag value falls through
            // to booking.
            if (simulateHome.getAmsycount()<=0){//已约完 不可预约
                return;
            }

            if (TextUtils.equals("0",simulateHome.getAmsfky())){//还未到预约时间
                PromtTools.showToast(getActivity(),StringUtils.stringAppend("请于当天"+simulateHome.getKyytime()+"之间预约"));
                return;
            }else if (TextUtils.equals("2",simulateHome.getAmsfky())){
                PromtTools.showToast(getActivity(),"该时段已封量，暂不可约请刷新后重试");
                return;
            }

            isAm = true;
            showReserveDialog();

        } else if (id == R.id.ic_repm){
            // Same checks as the morning branch, using the afternoon count and flag.
            if (simulateHome.getPmsycount()<=0){//已约完 不可预约
                return;
            }

            if (TextUtils.equals("0",simulateHome.getPmsfky())){//还未到预约时间
                PromtTools.showToast(getActivity(),StringUtils.stringAppend("请于当天"+simulateHome.getKyytime()+"之间预约"));
                return;
            }else if (TextUtils.equals("2",simulateHome.getPmsfky())){
                PromtTools.showToast(getActivity(),"该时段已封量，暂不可约请刷新后重试");
                return;
            }
            isAm = false;
            showReserveDialog();

        } else if (id == R.id.ic_close){
            if (popWindow!=null&&popWindow.isShowing()){
                popWindow.dismiss();
            }

        } else if (id == R.id.tv_count_less){
            // Minus lowers the count only while it is above 1, and plus raises it only while it is
            // below 5. Each setText fires the text watcher, which updates the buttons and the
            // total.
            String countLess = orderCount.getText().toString();
            if (!TextUtils.isEmpty(countLess)){
                int cl = Integer.valueOf(countLess);
                if (cl>1){
                    orderCount.setText(String.valueOf(cl-1));
                }
            }

        } else if (id == R.id.tv_count_plus){
            String countPlus = orderCount.getText().toString();
            if (!TextUtils.isEmpty(countPlus)){
                int cp = Integer.valueOf(countPlus);
                if (cp<5){
                    orderCount.setText(String.valueOf(cp+1));
                }
            }

        } else if (id == R.id.confirm_order){
            // commitOrder only starts an asynchronous request, so the popup closes at once while
            // the request is still running.
            commitOrder();
            if (popWindow!=null&&popWindow.isShowing()){
                popWindow.dismiss();
            }
        }
    }

    /**
     * Builds the popup on the first call and resets it on every call. It dims the activity window
     * to 0.4 alpha and shows the popup at the bottom of the screen.
     */
    private void showReserveDialog() {
        if (popView==null){
            popView = View.inflate(getActivity(), R.layout.dialog_reserve_layout,null);
            icClose = (ImageView) popView.findViewById(R.id.ic_close);
            unitPrice = (TextView) popView.findViewById(R.id.tv_unit_price_value);
            orderTime = (TextView) popView.findViewById(R.id.tv_order_time_value);
            countLess = (ImageView) popView.findViewById(R.id.tv_count_less);
            countPlus = (ImageView) popView.findViewById(R.id.tv_count_plus);
            orderCount = (EditText) popView.findViewById(R.id.edit_count_value);
            cost = (TextView) popView.findViewById(R.id.tv_cost_value);
            total = (TextView) popView.findViewById(R.id.tv_order_total_price_value);
            confirmOrder = (TextView) popView.findViewById(R.id.confirm_order);
            icClose.setOnClickListener(this);
            countLess.setOnClickListener(this);
            countPlus.setOnClickListener(this);
            confirmOrder.setOnClickListener(this);

            // Clamps the typed quantity into 1..5 and sets the button states. For example, typing
            // 7 sets the text to "5"; that call re-enters the watcher with 5, which disables plus
            // and enables minus. Typing 0 is replaced the same way with "1".
            orderCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String countStr = s.toString();
                    if (!TextUtils.isEmpty(countStr)){
                        int count = Integer.valueOf(countStr);
                            if (count==0){
                                orderCount.setText("1");
                                setClickable(countLess, R.drawable.jian_g_icon_bfjx,false);
                                setClickable(countPlus, R.drawable.jia_b_icon_bfjx,true);
                            }else if (count==1){
                                setClickable(countLess, R.drawable.jian_g_icon_bfjx,false);
                                setClickable(countPlus, R.drawable.jia_b_icon_bfjx,true);
                            }else if (count==5){
                                setClickable(countPlus, R.drawable.jia_g_icon_bfjx,false);
                                setClickable(countLess, R.drawable.jian_b_icon_bfjx,true);
                            }else if (count>5){
                                orderCount.setText("5");
                                setClickable(countPlus, R.drawable.jia_g_icon_bfjx,false);
                            }else{
                                setClickable(countLess, R.drawable.jian_b_icon_bfjx,true);
                                setClickable(countPlus, R.drawable.jia_b_icon_bfjx,true);
                            }
                    }

                    // Runs after every change. On empty text, calculatePrice returns early, so the
                    // previous totals stay on screen.
                    calculatePrice();
                }
            });
        }
        // Resets the quantity to 1 on each open. The watcher fires here, computing the total from
        // the isAm value that onClick has just set.
        orderCount.setText("1");
        setClickable(countLess,R.drawable.jian_g_icon_bfjx,false);

        // The unit price and order-time labels follow the chosen half-day, with the time built
        // from yyrq plus a morning or afternoon suffix.
        if (isAm){//上午点的
            unitPrice.setText(StringUtils.stringAppend(String.valueOf(simulateHome.getAmPrice()),"元"));
            orderTime.setText(StringUtils.stringAppend(simulateHome.getYyrq(), " 上午"));
        }else{//下午点的
            unitPrice.setText(StringUtils.stringAppend(String.valueOf(simulateHome.getPmPrice()),"元"));
            orderTime.setText(StringUtils.stringAppend(simulateHome.getYyrq(), " 下午"));
        }


        // The window is focusable so the quantity EditText can take input. A transparent
        // ColorDrawable is set as its background, and dismissing it restores the window alpha to
        // 1.0.
        if (popWindow == null){
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popWindow.setFocusable(true);
            ColorDrawable colorDrawable = new ColorDrawable(0);
            popWindow.setBackgroundDrawable(colorDrawable);
            popWindow.setAnimationStyle(R.style.BottomDialog);
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
                    layoutParams.alpha=1.0f;
                    getActivity().getWindow().setAttributes(layoutParams);
                }
            });
        }
        // Dims the activity window behind the popup; the dismiss listener undoes this.
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha=0.4f;
        getActivity().getWindow().setAttributes(layoutParams);
        // The lineLayout view only supplies the window that the popup attaches to; the popup
        // itself sits at the bottom with no offset.
        popWindow.showAtLocation((View) rootView.findViewById(R.id.lineLayout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Multiplies the chosen half-day's integer price by the quantity using BigDecimal. For
     * example, a price of 120 and a count of 3 give "360元" in both the cost and total labels.
     */
    private void calculatePrice() {
        String countStr = orderCount.getText().toString();
        if (TextUtils.isEmpty(countStr)){
            return;
        }
        int count = Integer.valueOf(countStr);
        int price = isAm?simulateHome.getAmPrice():simulateHome.getPmPrice();
        BigDecimal priceBigDecimal = new BigDecimal(price);
        BigDecimal orderCountBigDecimal = new BigDecimal(count);
        BigDecimal total = priceBigDecimal.multiply(orderCountBigDecimal);

        cost.setText(StringUtils.stringAppend(total.toString(),"元"));
        this.total.setText(StringUtils.stringAppend(total.toString(),"元"));

    }

    /**
     * Always sets the background. The two branches change clickability only when it differs from
     * canClick, so the end state is clickable == canClick.
     */
    private void setClickable(View view, int background, boolean canClick) {
        view.setBackgroundResource(background);
        if (!view.isClickable()&&canClick){
            view.setClickable(canClick);
        }else if (view.isClickable()&&!canClick){
            view.setClickable(canClick);
        }
    }


    /**
     * 预约
     */
    private void commitOrder() {
        // With an empty quantity, no request is sent and only an error tip appears.
        String orderCountStr = orderCount.getText().toString();
        if (TextUtils.isEmpty(orderCountStr)){
            DialogUtils.showErrorTip(getActivity(),"请输入购买数量");
            return;
        }
        // The progress dialog opened here is closed in both callbacks below.
        PromtTools.showProgressDialog(getActivity());
        String url = StringUtils.stringAppend(GlobalParameter.xcbJavaHttp, "/mnorder/order");
        Map<String, String> headers = new HashMap<>();
        // The User-Agent carries the app tag, the app version from DeviceUtils, and the device
        // model and OS release.
        headers.put("User-Agent", StringUtils.stringAppend("android_beifang", ";v", DeviceUtils.getVersion(), ";phone:", Build.MODEL, ":", Build.VERSION.RELEASE, ";"));
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        Map<String, String> params = new HashMap<>();
        // isAm decides which session id is booked, so it must match the session whose popup was
        // open.
        String mnyyid = String.valueOf(isAm ? simulateHome.getAmId() : simulateHome.getPmId());
        params.put("mnyyid", mnyyid);
        params.put("yynum",orderCountStr);
        params.put("device","1");

        Log.e("loge", "commitOrder: params: " + params + "  header: " + headers);
        AsyRequestData.post(url, params, headers, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String json) {
                PromtTools.closeProgressDialog();
                Log.e("commitOrder", "processData: " + json);
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String code = JsonUtils.getStringFromJsonObj(jsonObject, "code");
                    String message = JsonUtils.getStringFromJsonObj(jsonObject, "message");
                    // Code "0" means success, and data holds the order id passed to the payment
                    // screen.
                    if (TextUtils.equals("0", code)) {
                        String data = JsonUtils.getStringFromJsonObj(jsonObject, "data");//orderid
                        Intent intent = new Intent(getActivity(), PayTypeSimulateActivity.class);
                        intent.putExtra("orderid", data);
                        intent.putExtra("KM",KM);
                        String specTime=null;
                        // A morning booking gets a fixed entry note. An afternoon booking gets a
                        // 16:00 note when kyytime is exactly "15:00-16:00", and a 15:30 note
                        // otherwise.
                        if (isAm){
                            specTime =" 上午 10:30前进场";
                        }else{
                            specTime = TextUtils.equals("15:00-16:00",simulateHome.getKyytime())?" 下午 16:00前进场":" 下午 15:30前进场";
                        }
                        // The time extra joins the system year, yyrq and the entry note.
                        intent.putExtra("time",StringUtils.stringAppend(TimeRender.getSysYear(),"-",simulateHome.getYyrq(),specTime));
                        startActivity(intent);
                    } else if (TextUtils.equals("101", code)) {
                        new AlertDialog(getActivity()).builder().setMsg(message).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), SimulateOrderActivity.class));
                            }
                        }).setCancelable(false).show();
                    } else {
                        // Any other code shows the server message as an error tip.
                        DialogUtils.showErrorTip(getActivity(), message);
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON gets a generic parse-error tip instead of a
                    // crash.
                    e.printStackTrace();
                    DialogUtils.showErrorTip(getActivity(), "数据解析异常！");
                }
            }

            @Override
            public void onFailure(String error) {
                Log.e("commitOrder", "onFailure: " + error);
                PromtTools.closeProgressDialog();
                if (getActivity() != null)
                    DialogUtils.showErrorTip(getActivity(), error);
            }
        });
    }
}
