/*
 * Shows a pull-to-refresh list of bookable training dates, each expanded into time slots with a
 * booking button, above a banner that ticks the school server's clock every second. On view
 * creation it registers with EventBus, starts a one-second Timer for the banner, fetches the
 * server time and loads the slot list for the "type" argument. Pull-to-refresh, a passed
 * verification and an EventBus Integer of 1 all reload the same list. The parsed BookingCarInfo is
 * kept in carInfo and read by the adapter, and tapping an open slot starts SelectedCarActivity for
 * a result. The timer and the EventBus registration are released in onDestroyView.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.constant.BCGlobalParams;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AppTipDialog;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AppVertifyDialog;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.utils.TimeRender;
import com.wellano.chat.carfriend_bf.lib_common.view.NoticeView;
import com.wellano.chat.carfriend_bf.mobule_trainoder.R;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.BookingCarInfo;
import com.wellano.chat.carfriend_bf.mobule_trainoder.engine.BookingCarPathUtils;
import com.wellano.chat.carfriend_bf.mobule_trainoder.engine.JsonService;
import com.wellano.chat.carfriend_bf.mobule_trainoder.engine.MyListView;
import com.wellano.chat.carfriend_bf.mobule_trainoder.lesson.DataChanged;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The host activity must implement DataChanged, and both EasyPermissions callbacks have empty
 * bodies.
 */
public class StudentBookingCarFragment extends Fragment implements EasyPermissions.PermissionCallbacks {

    protected static final String TAG = "StudentBookingCarActivity";

    /**
     * Sent as the "cnbh" extra to the car-selection screen; in this code it only ever holds the
     * empty string.
     */
    private String cnbh = "";

    private MyListView lv_Booking;
    private MyAdapter adapter;
    private NoticeView noticc_school_time;
    private Timer timer;
    /**
     * Request code passed to startActivityForResult when SelectedCarActivity is opened.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * Model from the last reply with code "0"; null until then, and the adapter reports zero rows
     * while it is null.
     */
    private BookingCarInfo carInfo;
    private String pageName = "StudentBookingCarFragment";

    AppVertifyDialog verifyDialog;

    private DataChanged dataChanged;
    private boolean isFirst = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement DataChanged fails here with a ClassCastException, so
            // the error shows at attach time.
            dataChanged = (DataChanged) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + "must implement OnArticleSelectedListener");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.bookcar_booking_layout,null);
        noticc_school_time = (NoticeView) view.findViewById(R.id.book_notice);
        noticc_school_time.setVisibility(View.VISIBLE);
        noticc_school_time.setHeightWrapText();
        noticc_school_time.hideIcons();
        timer = new Timer();
        // Fires at once and then every 1000 ms; each tick advances serviceTime by one second and
        // redraws the banner.
        timer.schedule(new TimeTask(), 0, 1000);
        // Runs alongside the timer, so the banner shows the fallback text until a reply sets
        // getTimeOk.
        getServerTime();
        lv_Booking = (MyListView) view.findViewById(R.id.lv_Booking);
        lv_Booking = (MyListView) view.findViewById(R.id.lv_Booking);
        lv_Booking.setonRefreshListener(new MyListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                ReQuery();
            }
        });
        // The "type" argument becomes the trainType of every list request; with no arguments it
        // stays the empty string.
        Bundle arguments = getArguments();
        if(arguments != null){
            type = arguments.getString("type");
        }
        // Must come after lv_Booking is found, because init attaches the adapter to it and starts
        // the first load.
        init();

        return view;
    }

    protected void init(){
        // Created before the request starts, because the response callback calls
        // adapter.notifyDataSetChanged.
        adapter = new MyAdapter();
        lv_Booking.setAdapter(adapter);
        lv_Booking.setDividerHeight(0);
        BookingCarPathUtils.getPath(PreferenceUtils.getXxzh(),"",BCGlobalParams.XLID);
        newRequestCarList(null, type);
    }

    /**
     * Pull-to-refresh entry point: reloads with no extra parameters and the current type.
     */
    private void ReQuery(){
        if(cnbh == null){
            cnbh = "";
        }
        newRequestCarList(null,type);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end are reported under the same pageName so the analytics page visits pair up.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * Current train type; each newRequestCarList call overwrites it, so refreshes and event
     * reloads repeat the last type.
     */
    private String type = "";
    private String type1 = "tencent";
    /**
     * Slot code of the last tapped slot, set in the click handler and sent as the "time1" extra.
     */
    String time1 = "";

    /**
     * 加载可预约的时段列表
     */
    void newRequestCarList(Map<String, String> paramss,String type){
        // Kept in the field, which ReQuery and the EventBus handler pass back in.
        this.type = type;
        PromtTools.showProgressDialog(getActivity(), "数据加载中...");
        // Without a network the progress dialog and the pull-to-refresh state are both ended
        // before returning.
        if(!DeviceUtils.isNetWorkAvailable(getActivity())){
            PromtTools.closeProgressDialog();
            PromtTools.showToast(getActivity(), "网络未连接");
            lv_Booking.onRefreshComplete();
            return;
        }
        // An empty base URL means no request can be built, so a dialog is shown instead.
        if(TextUtils.isEmpty(PreferenceUtils.getBookUrl())){
            PromtTools.closeProgressDialog();
            showBaseUrlNull();
            return;
        }

        String url = PreferenceUtils.getBookUrl()+"/KM2/ClYyTimeSectionUIQuery2?";
        Map<String, String> params;
        // A map passed in by the caller is reused and gets trainType and xxzh added to it; null
        // starts a fresh map.
        if(paramss == null)params = new HashMap<String, String>();
        else params = paramss;
        params.put("trainType", type);
        params.put("xxzh", PreferenceUtils.getXxzh());
        Log.d("bookcar", PreferenceUtils.getXxzh());
        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String back) {
                // Closed first so the dialog goes away on every path, parse errors included.
                PromtTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(back);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    Log.d("bookcar", back);
                    // Dispatch on the code string: "0" loads the data, "111" asks for a
                    // verification code, "110" shows the message as a toast, "1" empties any shown
                    // list and then shows the failure dialog, and any other code shows only the
                    // failure dialog.
                    if("0".equals(code)){
                        //请求成功
                        carInfo = JsonService.getJsionData(back,getActivity().getApplicationContext());
                        if(carInfo.getYyrqlsit().size() ==0){
                            Toast.makeText(getActivity(), "您所在驾校未放量！", 1).show();
                        }
                        adapter.notifyDataSetChanged();
                    }else if("111".equals(code)){
                        //111表示需要输入验证码
                        showVerify(message);
                    }else if("110".equals(code)){
                        PromtTools.showToast(getActivity(),message);
                    }else if(code.equals("1")){
                        //重置carInfo
                        if(carInfo != null){
                            // Clearing the current dates makes the adapter show zero rows behind
                            // the failure dialog.
                            if(carInfo.getYyrqlsit().size() >0){
                                carInfo.getYyrqlsit().clear();
                                adapter.notifyDataSetChanged();
                            }
                        }
                        showAuthoFailure(message);
                    }else {
                        //预约权限失败
                        showAuthoFailure(message);
                    }
                } catch (Exception e) {
                    if(TextUtils.isEmpty(e.toString())){
                        PromtTools.showToast(getActivity(),R.string.net_error);
                    }else{
                        PromtTools.showToast(getActivity(),"数据解析异常！");
                    }

                    e.printStackTrace();
                }finally{
                    // Runs after every outcome of processData, so the pull-to-refresh header is
                    // always reset.
                    lv_Booking.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Follows the same steps as the no-network exit: close the dialog, show the
                // message, end the refresh.
                PromtTools.closeProgressDialog();
                PromtTools.showToast(getActivity(), msg);
                lv_Booking.onRefreshComplete();
            }
        });
    }

    //获取服务器的时间
    private boolean getTimeOk = false;
    // 获取服务器时间的剩余尝试次数
    private int getTimeCount = 5;
    /**
     * Each reply, success or failure, uses one of getTimeCount, and only onFailure retries while
     * attempts remain; from 5 the count goes 5→4, 4→3, 3→2, 2→1 with a retry each time and 1→0
     * stops, so at most five requests go out. A reply that fails to parse is not retried.
     */
    private void getServerTime(){
        String url = PreferenceUtils.getBookUrl()+"/api/GetServiceDate";
        Map<String,String> params = null;
        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String back) {
                getTimeCount--;
                try {
                    JSONObject json = new JSONObject(back);
                    // Treated as seconds: the timer multiplies it by 1000 to build a Date and
                    // compares it with the phone's seconds.
                    serviceTime = json.getLong("data");
                    getTimeOk = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                getTimeOk = false;
                getTimeCount--;
                if(getTimeCount>0){
                    getServerTime();
                }
            }
        });
    }


    private void showBaseUrlNull(){
        // Information only; the confirm listener is empty, so nothing reloads.
        AppTipDialog dialog = new AppTipDialog(getActivity(), "无没获取信息!\n 请退出重试或重新绑定学习号，再试");
        dialog.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {

            @Override
            public void onConfirm() {
            }
        });
        dialog.show();
    }

    /**
     * 弹出验证码对话框，验证通过后重新加载
     */
    protected void showVerify(String msg) {
        verifyDialog = new AppVertifyDialog(getActivity());
        verifyDialog.setTitle(msg);
        verifyDialog.setDimiss(false);
        verifyDialog.setConfirmBtnListener(new AppVertifyDialog.OnConfirmListener() {

            @Override
            public void onConfirm() {

                // On success the list reloads with an extra "bbbbb" parameter and the current
                // type; on failure only a toast is shown.
                verifyDialog.submitVerifyCode(new AppVertifyDialog.SubmitListerner() {

                    @Override
                    public void verifySuccess() {

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("bbbbb", "xcbphone_api_debug");
                        newRequestCarList(params,type);

                    }
                    @Override
                    public void verifyFailed() {
                        Toast.makeText(getActivity(), "验证码输入有误!", 1).show();
                    }
                });
            }
        });
        verifyDialog.show();
    }

    /**
     * 预约权限检查失败提示
     */
    public void showAuthoFailure(String msg){
        // The confirm listener is empty, so the dialog only shows the server's message.
        AppTipDialog dialog = new AppTipDialog(getActivity(), msg);
        dialog.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {

            @Override
            public void onConfirm() {

            }
        });
        dialog.show();
    }

    /**
     * Timer threads must not touch views, so run only posts an empty message. The Handler is built
     * when onCreateView creates this task on the UI thread, so handleMessage runs on that thread's
     * looper.
     */
    private class TimeTask extends TimerTask {
        private Handler h = new Handler(){
            public void handleMessage(Message msg) {
                try {
                    String tima2;
                    long lastTime = System.currentTimeMillis()/1000;
                    // Moves the server clock on by one second per tick, so it keeps counting
                    // between server fetches.
                    serviceTime += 1;
                    // Positive when the phone is ahead of the server. For example, phone 1000 s
                    // and server 925 s give 75, which is second 15, minute 1 and hour 0.
                    long time = lastTime - serviceTime;

                    String date = TimeRender.fomateDate("yy-MM-dd HH:mm:ss", new Date(serviceTime*1000));

                    int second = (int)Math.abs(time%60);
                    int minute = (int)Math.abs((time/60)%60);
                    // The hour part is also taken modulo 60.
                    int hour = (int)Math.abs((time/60/60)%60);
                    // The suffix depends on the sign of time and on which of hour, minute and
                    // second are non-zero; all zero gives an empty suffix. With the 75-second
                    // example, time>0, second≠0, minute≠0 and hour 0 select the minute-and-second
                    // text.
                    if(time>0){
                        if(second!=0){
                            tima2 = "(比手机时间快"+second+"秒)";
                            if(minute!=0){
                                tima2 = "(比手机时间快"+minute+"分"+second+"秒)";
                                if(hour!=0){
                                    tima2 = "(比手机时间快"+hour+"时"+minute+"分"+second+"秒)";
                                }
                            }
                        }else{
                            if(minute!=0){
                                tima2 = "(比手机时间慢"+minute+"分"+second+"秒)";
                                if(hour!=0){
                                    tima2 = "(比手机时间慢"+hour+"时"+minute+"分)";
                                }
                            }else{
                                if(hour!=0){
                                    tima2 = "(比手机时间慢"+hour+"时)";
                                }else{
                                    tima2 = "";
                                }
                            }


                        }
                    }else{
                        if(second!=0){
                            tima2 = "(比手机时间快"+second+"秒)";
                            if(minute!=0){
                                tima2 = "(比手机时间快"+minute+"分"+second+"秒)";
                                if(hour!=0){
                                    tima2 = "(比手机时间快"+hour+"时"+minute+"分"+second+"秒)";
                                }
                            }
                        }else{
                            if(minute!=0){
                                tima2 = "(比手机时间快"+minute+"分)";
                                if(hour!=0){
                                    tima2 = "(比手机时间快"+hour+"时"+minute+"分)";
                                }
                            }else{
                                if(hour!=0){
                                    tima2 = "(比手机时间快"+hour+"时)";
                                }else{
                                    tima2 = "";
                                }
                            }
                        }
                    }
                    noticc_school_time.setNoticeContent("驾校时间:"+date+tima2);
                    // Replaces the line just set, so without a successful server time the banner
                    // shows only the failure text.
                    if(getTimeOk == false){
                        noticc_school_time.setNoticeContent("无法获取服务器时间");
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            };
        };
        @Override
        public void run() {
            h.sendEmptyMessage(0);
        }
    }
    /**
     * Server clock in seconds; starts at 0, is replaced by the server reply and gains one each
     * tick.
     */
    private long serviceTime = 0;

    /**
     * One row per bookable date in carInfo; each row is filled with one sub-view per slot record
     * for that date.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null carInfo, before the first success, gives an empty list.
            if (carInfo != null) {
                return carInfo.getYyrqlsit().size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return carInfo.getYyrqlsit().get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view=null;
            ViewHolder holder=null;
            if (convertView != null && null instanceof LinearLayout) {
                view = convertView;
                holder= (ViewHolder) view.getTag();

            } else {
                view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.bookcar_booking_car_item, null);
                holder = new ViewHolder();
                holder.bookingDate = (TextView) view.findViewById(R.id.tv_booking_date);
                holder.xin_qi = (TextView) view.findViewById(R.id.xin_qi);
                holder.showData = (LinearLayout) view.findViewById(R.id.ll_booking_show_data);
                view.setTag(holder);

            }

            // The raw date is used for matching slot records and for the "yyrq" extra; the
            // formatted date is only for display and the "date" extra.
            String bookingDay = carInfo.getYyrqlsit().get(position).getYyrq();
            // Parsed by the Date(String) constructor, which throws IllegalArgumentException for a
            // string it cannot read.
            final String bookingDay_new = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(bookingDay));
            final String xinQi = carInfo.getYyrqlsit().get(position).getDisplayWeek();
            holder.bookingDate.setText(bookingDay_new);
            holder.xin_qi.setText(xinQi);
            // Every slot record whose date equals this row's raw date gets its own sub-view in the
            // row.
            for (int i = 0; i < carInfo.getUidatas().size(); i++) {
                if (carInfo.getUidatas().get(i).getYyrq().equals(bookingDay)) {
                    View showView = View.inflate(getActivity().getApplicationContext(), R.layout.bookcar_booking_car_item_sub, null);
                    final TextView tv_date = (TextView) showView.findViewById(R.id.tv_date);
                    TextView tv_flag = (TextView) showView.findViewById(R.id.tv_flag);
                    final Button bt_yuyue = (Button) showView.findViewById(R.id.bt_yuyue);
                    String dateTime = carInfo.getUidatas().get(i).getXnsd();
                    String flag = carInfo.getUidatas().get(i).getSL();
                    // The slot name is the xnsdName whose code matches. The button state is set
                    // inside this loop, so it is applied once per xnsdlist entry, each time with
                    // the same result.
                    for (int j = 0; j < carInfo.getXnsdlist().size(); j++) {
                        if (dateTime.equals(carInfo.getXnsdlist().get(j).getXnsd())) {
                            tv_date.setText(carInfo.getXnsdlist().get(j).getXnsdName());
                        }

                        // The button states are checked in order: not created, then already
                        // booked, then a count of "0"; only a slot that passes all three is
                        // clickable, and the count goes to tv_flag in every case.
                        if(!carInfo.getUidatas().get(i).isCreate()){//没生成预约时间，不能点击
                            bt_yuyue.setText("未生成");
                            tv_flag.setText(flag);
                            bt_yuyue.setEnabled(false);
                            bt_yuyue.setTextColor(Color.BLACK);
                        }else{

                            if(carInfo.getUidatas().get(i).getIsBpked()){//是否为已约状态
                                bt_yuyue.setText("已约");
                                tv_flag.setText(flag);
                                bt_yuyue.setEnabled(false);
                                bt_yuyue.setTextColor(Color.BLACK);
                            }else {

                                if (flag.equals("0")) {

                                    bt_yuyue.setText("无车");
                                    tv_flag.setText(flag);
                                    bt_yuyue.setEnabled(false);
                                    bt_yuyue.setTextColor(ContextCompat.getColor(getActivity(), R.color.color999));
                                } else {
                                    tv_flag.setText(flag);
                                    bt_yuyue.setText("预约");
                                    // Copied to a final local so the click listener can read this
                                    // row's weekday text.
                                    final ViewHolder finalHolder = holder;
                                    bt_yuyue.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            // Reads the slot name from the clicked sub-view and
                                            // maps it back to its code; if two names are equal,
                                            // the last match wins.
                                            RelativeLayout parent = (RelativeLayout) v.getParent();
                                            TextView tv_date = (TextView) parent
                                                    .findViewById(R.id.tv_date);
                                            String time = tv_date.getText().toString()
                                                    .trim();
                                            String xinqi = finalHolder.xin_qi.getText().toString();
                                            for (int i = 0; i < carInfo.getXnsdlist()
                                                    .size(); i++) {
                                                if (time.equals(carInfo.getXnsdlist().get(i)
                                                        .getXnsdName())) {
                                                    time1 = carInfo.getXnsdlist()
                                                            .get(i).getXnsd();
                                                }
                                            }
                                            // Starts car selection with the date, slot, weekday
                                            // and train type; the result comes back under
                                            // REQUEST_CODE.
                                            Intent intent = new Intent(getActivity(),
                                                    SelectedCarActivity.class);
                                            Logger.i(TAG,"打开选车界面");
                                            Bundle bundle = new Bundle();
                                            bundle.putString("date", bookingDay_new);
                                            bundle.putString("yyrq", bookingDay);
                                            bundle.putString("time", time);
                                            bundle.putString("time1", time1);
                                            bundle.putString("cnbh", cnbh);
                                            bundle.putString("xinqi", xinqi);
                                            bundle.putString("type",type);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, REQUEST_CODE);
                                        }
                                    });
                                }
                            }
                        }
                    }
                    holder.showData.addView(showView);
                }
            }
        return view;
    }
    }

    public static class ViewHolder {
        LinearLayout showData;
        TextView bookingDate;
        TextView xin_qi;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticks and removes the EventBus registration, both of which were started in
        // onCreateView.
        timer.cancel();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Receives any posted Integer; only the value 1 reloads the list with the current type.
     */
    @Subscribe
    public void onEventMainThread(Integer eventType) {
        if (eventType == 1) {
            newRequestCarList(null, type);
        }

    }


}
