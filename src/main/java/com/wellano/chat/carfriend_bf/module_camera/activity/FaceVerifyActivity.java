/*
 * Runs a face check before sign-in. Camera face detection reports to MainHandler, and when exactly
 * one face lies inside fixed bounds, detection is switched off and a 0.5 s timer takes a photo.
 * The saved photo is compared with a stored reference image, and the result arrives on mHandler. A
 * confidence above 80 starts sign-in, which first makes sure a latitude and longitude are stored,
 * using a one-shot AMap location if needed; the presenter then answers through receiveSignResult.
 * A once-per-second hint counter, or two failures counted by verifyFailed, sends the user to the
 * QR scanning screen instead; needDect and the two timers gate detection so one capture runs at a
 * time.
 */
package com.wellano.chat.carfriend_bf.module_camera.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseActivity;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.listener.OnPicTake;
import com.wellano.chat.carfriend_bf.lib_common.utils.DisplayUtil;
import com.wellano.chat.carfriend_bf.lib_common.utils.FileUtil;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.module_camera.R;
import com.wellano.chat.carfriend_bf.module_camera.camera.CameraInterface;
import com.wellano.chat.carfriend_bf.module_camera.camera.GoogleFaceDetect;
import com.wellano.chat.carfriend_bf.module_camera.camera.preview.CameraSurfaceView;
import com.wellano.chat.carfriend_bf.module_camera.presenter.FaceVerifyPresenter;
import com.wellano.chat.carfriend_bf.module_camera.util.AESDecode;
import com.wellano.chat.carfriend_bf.module_camera.util.AESUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 人脸校验Activity
 */
@Route(path = "/module_camera/FaceVerifyActivity")
public class FaceVerifyActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "faceverify";

    ImageView closeBtn,scannerLine;
    private Button btnSubmit,btnTakeAgain;// 验证，再试一次 按钮
    private RelativeLayout surface_container,scanner_layout;// surface--扫描框--容器

    CameraSurfaceView surfaceView = null;
    float previewRate = -1f;
    /**
     * Receives face-detection results from GoogleFaceDetect as what 0, and the delayed request to
     * start detection as what 1.
     */
    private MainHandler mMainHandler = null;
    GoogleFaceDetect googleFaceDetect = null;
    /**
     * Gate read by MainHandler before it acts on detected faces: set false while a capture or
     * comparison runs, and set back to true 2 s after the retry button is pressed.
     */
    public boolean needDect = true;    //是否需要FaceDetection
    /**
     * Set only by signUp when coordinates are missing, so the location callback knows to resume
     * sign-in rather than just cache coordinates.
     */
    private boolean isSecondLocate = false; // 是否二次定位

    private ObjectAnimator animator;// 扫描线动画
    /**
     * Starts from the intent extra, but the location-failure branch overwrites it with the counter
     * persisted in preferences.
     */
    private int faildTimes; // GPS定位失败次数
    private float accuracy;  //精确度
    /**
     * Static, so it is shared by every instance of this screen; initUI resets it to 0 on each
     * creation.
     */
    private static int verigyFailed; // 校验失败次数
    private TextView hintText; // 未检测到人脸提示
    private int hintCount; // 未检测到人脸提示计数
    private Timer hintTimer; // 提示倒计时
    private Timer mTimer;//定时器
    private FaceVerifyPresenter presenter; // presenter实例

    // 签到签退相关参数
    private String empId; // 教练编号
    private String coachName; // 教练姓名
    private String carNum; // 车牌号
    private String coachNum;
    private String stuNum;
    private String simuNum;//模拟器编号
    private String trainTime;

    /**
     * 人脸比对结果及计时消息处理
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message message){
            super.handleMessage(message);
            // 200 and 300 are the comparison outcomes, delivered to this handler because
            // verifyFaces passes it to the request; 100 comes from the one-shot capture timer and
            // 400 from the hint timer once a second.
            switch (message.what){
                case 200: // 人脸比对返回成功
                    PromtTools.closeProgressDialog();
                    String json = message.obj.toString();
                    // Message 200 carries the comparison response as a JSON string; a response
                    // without a numeric "confidence" field throws JSONException and lands in the
                    // catch below, which shows the retry button.
                    Log.e(TAG, "handleMessage: SUCCESS "+json );
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        Double confidence = Double.valueOf(jsonObject.getDouble("confidence"));
                        // Strictly greater than 80: a confidence of 85.3 takes the success path,
                        // while exactly 80.0 counts as a failed match.
                        if (confidence>80.0){
                            // 接口验证通过
                            presenter.submitVerifyResult(false,""); // 校验成功
                           // signUp may not submit at once; it can first start a location request
                           // and resume from the location callback.
                           signUp();// 提交签到
                        }else {
                            // With an empty message, a first failure only increments the counter
                            // and shows no dialog; a second failure opens the QR-scanner prompt.
                            verifyFailed("");
                            showButton(true); // 显示继续校验按钮
                            String path = getCacheDir().getAbsolutePath() + "/PlayCamera";
                            // Sends the cache directory that holds the captured photos along with
                            // the failure.
                            presenter.submitVerifyResult(true,path); // 校验失败
                            Toast.makeText(FaceVerifyActivity.this, "比对结果：不是本人", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showButton(true); // 显示继续校验按钮
                        Toast.makeText(FaceVerifyActivity.this, "人脸比对失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 300: // 人脸比对异常
                    PromtTools.closeProgressDialog();
                    Log.e(TAG, "handleMessage: EXCEPTION "+message.obj.toString() );
                    showButton(true); // 显示继续校验按钮
                    Toast.makeText(FaceVerifyActivity.this, "人脸比对异常！", Toast.LENGTH_SHORT).show();
                    break;
                case 100: // 拍照
                    // The capture timer is one-shot, so it is cancelled right after it fires.
                    takePicture(); // 拍照比对
                    releaseTimer(mTimer);
                    break;
                case 400: // 提示人脸在框内
                    // With ticks one second apart, ticks 1–3 show the first hint, tick 4 switches
                    // to the second, ticks 5–7 leave it, and tick 8 (about 8 s after start) gives
                    // up and offers the QR screen.
                    hintCount++;
                    if (hintCount < 4){
                        hintText.setText("请将人脸置于扫描框内");
                    }else if (hintCount == 4){
                        hintText.setText("请调整角度，避免反光");
                    }else if (hintCount == 8){ // 未检测到人脸，跳转扫描二维码页面进行校验
                        showHint();
                    }
                    break;
            }
         }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        initUI();
        initViewParams();
        mMainHandler = new MainHandler();
        googleFaceDetect = new GoogleFaceDetect(getApplicationContext(), mMainHandler);
        // Registered here, before onResume opens the camera, so the preview-started and
        // photo-saved callbacks reach this screen.
        CameraInterface.getInstance(this).setPicListenter(listener);
        closeBtn.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnTakeAgain.setOnClickListener(this);
    }


    private void initUI() {
        presenter = new FaceVerifyPresenter(); // 实例化presenter
        presenter.attachView(this);

        empId = getIntent().getStringExtra("empId");  // 教练编号
        coachName = getIntent().getStringExtra("coachName"); // 教练名称
        carNum = getIntent().getStringExtra("carNum"); // 车辆编号
        coachNum = getIntent().getStringExtra("coachNum");
        stuNum = getIntent().getStringExtra("stuNum");
        simuNum = getIntent().getStringExtra("simuNum"); // 模拟器编号
        trainTime = getIntent().getStringExtra("trainTime"); // 时段编号
        faildTimes = getIntent().getIntExtra("faildTimes",0); // 上一个页面传递过来的GPS定位失败次数，随签到一起提交
        // Resets the static counter so failures from a previous visit do not carry into this one.
        verigyFailed = 0; // 人脸校验失败次数

        surfaceView = (CameraSurfaceView) findViewById(R.id.camera_surfaceview);
        closeBtn = (ImageView) findViewById(R.id.btn_close);
        scanner_layout = (RelativeLayout) findViewById(R.id.scanner_layout);
        surface_container = (RelativeLayout) findViewById(R.id.surface_container);
        scannerLine = (ImageView) findViewById(R.id.scanner_line);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnTakeAgain = (Button) findViewById(R.id.btnTakeAgain);
        hintText = (TextView) findViewById(R.id.hint_text);
        //根据屏幕大小设置摄像框的大小，做好摄像框和surfaceview的适配关系
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scanner_layout.getLayoutParams();
        Point p = DisplayUtil.getScreenMetrics(this);
        // The scan box is a square two-thirds of the screen width: on a 1080 px wide screen it is
        // 720×720 with a top margin of 1080*10/55 = 196 px after integer division, and the surface
        // container margin below is 1080/7 = 154 px.
        params.width = p.x*2/3;
        params.height = p.x*2/3;
        //设置摄像框距离顶部的距离
        params.setMargins(0,p.x*10/55,0,0);
        scanner_layout.setLayoutParams(params);
        // 设置surface容器与扫描框之间的距离
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surface_container.getLayoutParams();
        layoutParams.setMargins(0,p.x/7,0,0);
        surface_container.setLayoutParams(layoutParams);
        // 扫描线动画
        animator = ObjectAnimator.ofFloat(scannerLine, "translationY", -200f, 600f);
        animator.setDuration(3000L);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        startHintCount(); // 到时间没有识别提示去扫描二维码
        // Pre-fetches a location only when a stored coordinate is missing and the permission is
        // already granted; if the permission is missing, getGpsPermission requests it and returns
        // false, so no location starts here.
        if ((TextUtils.isEmpty(PreferenceUtils.getString("uerjd"))||TextUtils.isEmpty(PreferenceUtils.getString("uerwd")))
                &&getGpsPermission()){
            initGPS();
        }
    }

    /**
     * 开始提示时间计数
     */
    private void startHintCount() {
        // The count restarts at zero each time hints start, so a retry gets the full 8 ticks
        // again.
        hintCount = 0;
        hintTimer = new Timer();
        hintTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread, so it only posts a message, and the text
                // changes happen on the main thread in mHandler.
                mHandler.sendEmptyMessage(400);
            }
        },1000L,1000L); // 1s计数一次
    }

    private void initViewParams(){
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        Point p = DisplayUtil.getScreenMetrics(this);
        // The preview surface is sized to the full screen in both directions.
        params.width = p.x;
        params.height = p.y;
        previewRate = DisplayUtil.getScreenRate(this); //默认全屏的比例预览
        surfaceView.setLayoutParams(params);
        needDect = true; // 开关设为开启状态
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnTakeAgain) {
            // Order on retry: re-enable detection and hints after 2 s, restart the preview,
            // reattach the face listener, then hide the button and restart the scan line.
            delayDection(); // 延迟开启人脸检测开关
            CameraInterface.getInstance(this).reStartPreview(); // 重启预览
            // 点击再试一次按钮时开启人脸检测
            startGoogleFaceDetect();
            showButton(false);
        } else if (id == R.id.btn_close) { // 关闭页面
            finish();
        }
    }

    private void delayDection() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The 2 s delay can outlive the screen, so hints are not restarted once it is
                // finishing.
                if (isFinishing()) return; // 页面已关闭，不再开启计时
                needDect = true; // 延迟两秒，开关设为开启状态
                startHintCount(); // 开始提示计数
            }
        }, 2000L);
    }

    /**
     * 校验人脸
     */
    private void verifyFaces() {
        PromtTools.showProgressDialog(this, "人脸比对中...");
        // The reference photo is named by PreferenceUtils.getXybh() and the fresh one is
        // verify.jpg in the same cache folder; both are Base64-encoded into a JSON body with type
        // 1.
        String path = getCacheDir().getAbsolutePath() + "/PlayCamera";
        //数据结构
        Map<String, Object> params = new HashMap<>();
        params.put("type",1); // 传1进行人脸校验
        params.put("content_1",FileUtil.bitmapToBase64(path+"/"+PreferenceUtils.getXybh()+".jpg"));
        params.put("content_2",FileUtil.bitmapToBase64(path+"/verify.jpg"));
        String content = new Gson().toJson(params);
        try {
            // The key and secret are decrypted from AESUtil constants just before each request,
            // and the result is posted back to mHandler as message 200 or 300.
            AESDecode.compairFacePost(content, AESUtil.decryptDES(AESUtil.asKey), AESUtil.decryptDES(AESUtil.asKeySecret), mHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 延迟0.5s拍照
     */
    private void startCount() {
        // Detection is switched off first so further face callbacks during the 0.5 s wait cannot
        // schedule a second capture, and the hint timer is stopped so the QR prompt cannot appear
        // mid-capture.
        needDect = false; //  关闭FaceDetection
        releaseTimer(hintTimer);
        try {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(100);
                }
            },500L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交签到数据
     */
    private void signUp(){
        // Submits at once when both coordinates are stored, or when the location permission is
        // missing (getGpsPermission has just requested it). Otherwise it sets isSecondLocate and
        // locates, and the location callback calls signUp again, which then finds the coordinates
        // stored.
        if ((!TextUtils.isEmpty(PreferenceUtils.getString("uerjd"))&&!TextUtils.isEmpty(PreferenceUtils.getString("uerwd")))||
                !getGpsPermission()){
            PromtTools.showProgressDialog(FaceVerifyActivity.this, "正在签到，请稍候...");
            presenter.signUp(empId,carNum,coachNum,stuNum,simuNum, faildTimes);
        }else {
            PromtTools.showProgressDialog(FaceVerifyActivity.this, "正在签到，请稍候...");
            isSecondLocate = true;
            initGPS();
        }
    }

    /**
     * Returns true only when fine location is granted; otherwise it issues the permission request
     * with request code 1 and returns false at once.
     */
    public boolean getGpsPermission(){
        boolean yes_no = EasyPermissions.hasPermissions(FaceVerifyActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (yes_no) return true;
        EasyPermissions.requestPermissions(FaceVerifyActivity.this,
                "请您为星河学车打开GPS定位权限,否则无法正常签到签退。",1,android.Manifest.permission.ACCESS_FINE_LOCATION);
        return false;
    }

    /**
     * GPS定位
     * */
    public void initGPS() {
        // Each call builds a new client with a one-shot, address-returning, high-accuracy request,
        // so each start yields one callback to mLocationListener.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        // 不主动扫描wifi
        mLocationOption.setWifiActiveScan(false);
        // 不优先使用GPS
        mLocationOption.setGpsFirst(false);
        // 设置网络请求超时时间
        mLocationOption.setHttpTimeOut(30000);// 30秒
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //单次定位时获取最近的高精度结果
        mLocationOption.setOnceLocationLatest(true);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    public AMapLocationClientOption mLocationOption = null;//声明AMapLocationClientOption对象
    public AMapLocationClient mLocationClient = null;//声明定位类

    /**
     * 高德地图定位监听
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener(){
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if(aMapLocation!=null){
                if(aMapLocation.getErrorCode()==0){
                    accuracy = aMapLocation.getAccuracy();  //精确度
                    // An accuracy above 100 only shows a warning; the coordinates are still stored
                    // and used.
                    if (accuracy>100){
                        Toast.makeText(FaceVerifyActivity.this, "GPS信号弱", Toast.LENGTH_LONG).show();
                    }
                    Log.e("TAG","------11111-----------"+aMapLocation.getLatitude() + ", " +
                            aMapLocation.getLongitude() + "," + aMapLocation.getDistrict()+","+
                            aMapLocation.getStreet() + ","+
                            aMapLocation.getStreetNum() + "," +
                            aMapLocation.getAoiName()+","+aMapLocation.getAccuracy());
                    // Latitude is stored under "uerwd" and longitude under "uerjd", the same keys
                    // signUp and initUI check.
                    String uerwd = String.valueOf(aMapLocation.getLatitude());
                    String uerjd = String.valueOf(aMapLocation.getLongitude());
                    if (!TextUtils.isEmpty(uerwd)&&!TextUtils.isEmpty(uerwd)){
                        PreferenceUtils.setString("uerwd", uerwd);
                        PreferenceUtils.setString("uerjd", uerjd);
                        // Only a location started by signUp resumes sign-in; the pre-fetch from
                        // initUI just caches the coordinates.
                        if (isSecondLocate){
                            signUp();
                        }
                    }else {
                        // 重新定位
                        Toast.makeText(FaceVerifyActivity.this, "GPS信号弱,重新定位中", Toast.LENGTH_LONG).show();
                        initGPS();
                    }
                    Log.e("TAG","------11111-----------"+aMapLocation.getLatitude() + ", " +
                            aMapLocation.getLongitude() + "," + aMapLocation.getDistrict()+","+
                            aMapLocation.getStreet() + ","+
                            aMapLocation.getStreetNum() + "," +
                            aMapLocation.getAoiName()+","+aMapLocation.getAccuracy());
                } else {
                    // The failure count is kept in preferences across attempts: reading 0 writes 1
                    // and retries on the same client, while reading 3 resets the stored count to 0
                    // and, for a sign-in location, submits with faildTimes 3.
                    faildTimes = PreferenceUtils.getInt("updateLocationFaild");
                    PreferenceUtils.setInt("updateLocationFaild", faildTimes+1);
                    if(faildTimes >= 3) { // 多次没定位成功，则直接提交签到
                        PreferenceUtils.setInt("updateLocationFaild", 0);
                        if (isSecondLocate){
                            presenter.signUp(empId,carNum,coachNum,stuNum,simuNum, faildTimes);
                        }
                    } else {
                        mLocationClient.startLocation();
                    }
                }
            }
        }
    };

    /**
     * 校验失败处理
     */
    private void verifyFailed(String msg) {
        // One counter covers both comparison failures and sign-in failures. On the second failure
        // the user is sent to the QR prompt and a failed state is saved for this trainTime; before
        // that, a dialog appears only when msg is non-empty.
        verigyFailed++;
        if (verigyFailed>=2){ // 人脸比对失败达到2次
            // 跳转扫描二维码认证
           jumpToQRScanner("两次未通过人脸认证，请扫描车载二维码进行认证");
           PreferenceUtils.setFaceVerifyFailed(trainTime,true); // 设置保存校验失败状态
        }else {
            if(TextUtils.isEmpty(msg))
                return;
            AlertDialog dialog = new AlertDialog(FaceVerifyActivity.this)
                    .builder()
                    .setCancelable(false)
                    .setTitle("提示")
                    .setMsg(msg)
                    .setNegativeButton("我知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }

                    });
            dialog.show();
        }
    }

    /**
     * 跳转到扫描二维码页面
     * @param msg 提示信息
     */
    private void jumpToQRScanner(String msg) {
        // The camera is stopped before the prompt, and the dialog cannot be cancelled, so its
        // button is the way on: it opens the QR scanner with the coach, time-slot, employee and
        // student extras and finishes this screen.
        CameraInterface.getInstance(FaceVerifyActivity.this).doStopCamera();
        new AlertDialog(FaceVerifyActivity.this)
                .builder()
                .setCancelable(false)
                .setTitle("提示")
                .setMsg(msg)
                .setNegativeButton("立即扫描", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance()
                                .build("/module_sign/QRScannerActivity")
                                .withString("coachName",coachName)
                                .withString("trainTime",trainTime)
                                .withString("empId",empId)
                                .withString("stunum",stuNum)
                                .navigation();
                        finish();
                    }
                })
                .show();
    }

    /**
     * 提示
     */
    public void showHint(){
        // Switches off detection and stops the hint timer so no capture or further hint fires
        // behind the QR prompt.
        needDect = false; // 关闭FaceDetection
        releaseTimer(hintTimer);
        // Animator pause and resume exist only from API 19, hence the version check here and in
        // onPause/onResume.
        if (animator.isRunning()&& Build.VERSION.SDK_INT >= 19)
            animator.pause();
        jumpToQRScanner("未检测到人脸，请扫描车载二维码进行认证");
    }

    /**
     * 是否显示继续校验按钮 按钮
     * @param show 是否显示
     */
    private void showButton(boolean show) {
        // Showing the retry button stops and hides the scan line; hiding it restarts the animation
        // from the beginning.
        if (show){
            btnTakeAgain.setVisibility(View.VISIBLE);
            animator.cancel();
            scannerLine.setVisibility(View.GONE);
        }else {
            btnTakeAgain.setVisibility(View.GONE);
            animator.start();
            scannerLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 释放timer
     */
    private void releaseTimer(Timer timer) {
        // Accepts null, since a timer may not have been created yet.
        if (timer!=null){
            timer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the scan-line animation in step with the screen lifecycle; onResume resumes it
        // only if it was paused, not if it was cancelled.
        if(animator!=null&& Build.VERSION.SDK_INT >= 19&&animator.isRunning()) {
            animator.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(animator!=null&& Build.VERSION.SDK_INT >= 19&&animator.isPaused()) {
            animator.resume();
        }
        // 未打开时打开摄像头
        if(!CameraInterface.getInstance(this).cameraOpend())
            CameraInterface.getInstance(this).doOpenCamera(null,1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the camera and the hint timer, then detaches the presenter from this screen.
        CameraInterface.getInstance(this).doStopCamera();
        releaseTimer(hintTimer);
        if (presenter!=null){
            presenter.detachView();
        }
    }

    /**
     * 接受签到提交结果
     * @param resultCode 返回状态码
     * @param resultMsg  返回提示信息
    */
    public void receiveSignResult(int resultCode,String resultMsg){
        // Called with the presenter's sign-in result: code 0 opens the result screen with coach,
        // time-slot and student extras and closes this one; any other code counts as a failure,
        // showing resultMsg in a dialog or the QR prompt, and offers a retry.
        PromtTools.closeProgressDialog();
        if (resultCode==0){
            Intent intent = new Intent(FaceVerifyActivity.this, FaceResultActivity.class);
            intent.putExtra("coachName",coachName);
            intent.putExtra("trainTime",trainTime); // 传递时间段
            intent.putExtra("stunum",stuNum);
            startActivity(intent);
            finish();
        }else {
            verifyFailed(resultMsg);
            showButton(true);
        }
    }

    /**
     * 打开人脸检测
     */
    private void startGoogleFaceDetect() {
        // Detection starts only when camera parameters are available and the hardware supports at
        // least one face; otherwise no face callbacks arrive and only the hint counter moves the
        // screen on.
        Camera.Parameters params = CameraInterface.getInstance(this).getCameraParams();
        if (params != null && params.getMaxNumDetectedFaces() > 0) {
            CameraInterface.getInstance(this).getCameraDevice().setFaceDetectionListener(googleFaceDetect);
            CameraInterface.getInstance(this).getCameraDevice().startFaceDetection();
        }
    }

    /**
     * 关闭人脸检测
     */
    private void stopGoogleFaceDetect() {
        Camera.Parameters params = CameraInterface.getInstance(this).getCameraParams();
        if (params != null && params.getMaxNumDetectedFaces() > 0) {
            CameraInterface.getInstance(this).getCameraDevice().setFaceDetectionListener(null);
            CameraInterface.getInstance(this).getCameraDevice().stopFaceDetection();
        }
    }

    /**
     * 拍照
     */
    private void takePicture(){
        // Saving the photo triggers afterSave on the listener, which starts the comparison.
        CameraInterface.getInstance(this).doTakePicture(FileUtil.VERIFY_NAME);
    }

    /**
     * Camera 拍照监听
     */
    public OnPicTake listener = new OnPicTake() {

        // 预览开始后延迟打开人脸检测
        @Override
        public void onPreview() {
            // Waits 1.5 s after the preview starts, then MainHandler message 1 attaches the face
            // listener and starts detection.
            mMainHandler.sendEmptyMessageDelayed(1, 1500L);
        }

        @Override
        public void afterPicTake() {

        }

        @Override
        public void afterSave() { // 拍照之后调用校验
            // The scan line is stopped and hidden while the comparison runs; showButton(false)
            // brings it back on retry.
            animator.cancel(); // 停止扫描线动画
            scannerLine.setVisibility(View.GONE); //隐藏扫描线
            verifyFaces();
        }
    };

    /**
     * 人脸识别回调
     */
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://检测到人脸
                    if (needDect){
                        // msg.obj carries the detected faces as a Camera.Face array; null or empty
                        // arrays are ignored.
                        Camera.Face[] faces = (Camera.Face[]) msg.obj;
                        if (faces!=null&&faces.length>0) {
                            if (faces.length>1){
                                // More than one face only shows a warning and never triggers a
                                // capture.
                                Toast.makeText(FaceVerifyActivity.this,"请确保扫描框内只要一个人脸",Toast.LENGTH_SHORT).show();
                            }else if (faces.length==1){
                                Camera.Face face = faces[0];
                                // 人脸位置在限定范围内才拍照
                                if (face.rect.bottom<=630
                                        &&face.rect.top<=650
                                        &&face.rect.left<=600
                                        &&face.rect.right<=470){
                                    // startCount clears needDect, so later detection callbacks are
                                    // ignored until a retry re-enables it.
                                    startCount(); // 开始倒计时
                                    Log.e("eyes", "handleMessage: face bottom -- "+face.rect.bottom+" --face top--"+face.rect.top
                                            +" --face left--"+face.rect.left+" --face right--"+face.rect.right);
                                }
                            }
                        }
                    }
                    break;
                case 1: // 打开人脸检测
                    startGoogleFaceDetect();
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
