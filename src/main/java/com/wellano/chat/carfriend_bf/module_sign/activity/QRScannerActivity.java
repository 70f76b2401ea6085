/*
 * Scans a QR code and, when its query has type czqd, gets a one-shot location fix and sends it
 * with the code's parameters to a server by HTTP GET. On code "0" it opens the face-result screen;
 * otherwise it shows the server message. onCreate reads the caller's extras, checks the system
 * location switch, and starts locating if fine-location permission is held; otherwise the
 * permission result starts it. Scanning and locating can finish in either order: if the scan comes
 * first, isSecondLoacte makes the location listener submit once coordinates arrive or repeated
 * failures pile up. Other codes are handed back to the caller or rejected with a dialog, depending
 * on source.
 */
package com.wellano.chat.carfriend_bf.module_sign.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.wellano.chat.carfriend_bf.lib_common.base.BuildProperties;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.OkHttpUtils;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.builder.GetBuilder;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.JsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.NetUtil;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.utils.StatusBarCompatUtil;
import com.common.zxing.CaptureActivity;
import com.google.zxing.Result;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Extends the zxing CaptureActivity, whose scan callback handleScanner drives the sign flow. It is
 * registered with ARouter under the path shown so other modules can start it by route.
 */
@Route(path = "/module_sign/QRScannerActivity")
public class QRScannerActivity extends CaptureActivity {
    /**
     * Set when a sign-in scan arrived before coordinates were known, so the location listener
     * submits the request once a fix or repeated failure comes in.
     */
    private boolean isSecondLoacte = false;
    private String source;// 来源页面
    /**
     * Stays empty until the first successful fix; handleScanner uses this to choose between
     * waiting for a fix and submitting at once.
     */
    private String latitude = "";
    private String longitude = "";
    private String coachName;
    private String trainTime;
    private String qrResult;
    /**
     * Query parameters of the scanned text, parsed only when it contains both '?' and '&'. Later
     * extended with device, user and location fields and sent as the GET query.
     */
    private HashMap<String, String> urlParams;
    /**
     * Copy of the stored failure counter read at the last failed fix; a value of 3 or more makes
     * the request carry qdstate=1.
     */
    private int faildTimes;
    /**
     * Reported accuracy of the last fix; above 100 only a warning toast is shown, and the fix is
     * still used.
     */
    private float accuracy;
    private String stuNum;
    private String empId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the location switch is off, it only shows a dialog that opens location settings and
        // closes this screen, so no locating starts.
        super.onCreate(savedInstanceState);
        stuNum = getIntent().getStringExtra("stunum");
        coachName = getIntent().getStringExtra("coachName");
        trainTime = getIntent().getStringExtra("trainTime");
        empId = getIntent().getStringExtra("empId");
        source = getIntent().getStringExtra("source");

        //判断 手机/系统设置-定位是否开启
        if (!isLocationEnabled()) {
            new AlertDialog(QRScannerActivity.this).builder().setMsg("打开\"定位服务\"来允许\"星河学车\"确定您的位置").setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    QRScannerActivity.this.startActivity(gpsIntent);
                    finish();
                }
            }).setCanceledOnTouchOutside(false).show();
        } else {
            // Clears the stored coordinates; the listener writes fresh ones under the same keys
            // after a successful fix.
            PreferenceUtils.setString("uerwd", "");
            PreferenceUtils.setString("uerjd", "");
            // If permission is missing, getGpsPermission starts the request and
            // onRequestPermissionsResult calls initGPS instead.
            if (getGpsPermission()) {
                initGPS();
            }
            setStatusBar();
        }
    }

    /**
     * On API 19 and up, reads the location mode and treats anything but off as enabled, returning
     * false if the setting is absent. Older systems count as enabled when the allowed-providers
     * string is non-empty.
     */
    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                return Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }


    /**
     * From API 23 it uses the standard light status bar flag. On 19 to 22 it tries the two vendor
     * reflection helpers in turn, falling back to StatusBarCompatUtil only on 21 and 22. Below 19
     * nothing changes.
     */
    protected void setStatusBar() {
        //设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android6.0以后可以对状态栏文字颜色和图标进行修改
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到6.0以内的android版本
            if (isFlyme()) {
                setMeizuStatusBarDarkIcon(getWindow(), true);
            } else if (isMIUI()) {
                setMIUIStatusBarLightMode(getWindow(), true);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    StatusBarCompatUtil.setStatusBarColor(this);
                }
            }
        }

    }

    //设置MIUI状态栏文字颜色
    public static boolean setMIUIStatusBarLightMode(Window window, boolean lightMode) {
        // Finds the vendor flag constant and the window's setExtraFlags method by reflection.
        // lightMode passes the flag as both value and mask to set it; otherwise value 0 with the
        // same mask clears it. Any reflection failure is swallowed and reported as false.
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();//获取Window的类
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (lightMode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//第一个参数为修改后的值，第二个是生效的mask
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Returns true if any of the three system properties below is present; an IOException reading
     * them counts as not detected.
     */
    public static boolean isMIUI() {
        //通过系统属性判断是否为MIUI系统
        try {
            final BuildProperties prop = BuildProperties.newInstance();
            return prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
        } catch (final IOException e) {
            return false;
        }
    }

    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * 设置Flyme后（魅族）状态栏黑色文字的显示
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏文字及图标颜色设置为黑色
     * @return boolean 成功执行返回true
     */
    public static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        // Reads the static bit from one hidden field and the per-window flags from another, sets
        // or clears that bit, then reapplies the attributes so the window picks up the change. A
        // missing field makes it return false.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 是否Flyme系统
     */
    public boolean isFlyme() {
        // Detection rests only on whether Build exposes a public hasSmartBar method. getMethod
        // throws rather than returning null when it is absent, so the catch is what yields false.
        try {
            final Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (final Exception e) {
            return false;
        }
    }

    @Override
    protected void handleScanner(Result result) {
        // Empty text is treated as a cancelled scan. Text whose type parameter equals czqd is a
        // sign-in code; everything else, including text lacking '?' or '&' while urlParams is
        // null, goes to startTrainerCode.
        qrResult = result.getText();

        if (!TextUtils.isEmpty(qrResult)) {
            Log.e("loge", "handleScanner: " + qrResult);
            if (qrResult.contains("?") && qrResult.contains("&")) {
                urlParams = NetUtil.getUrlParams(qrResult, true);
            }
            if (urlParams != null) {
                if (TextUtils.equals(urlParams.get("type"), "czqd")) {

                    if (TextUtils.equals("SignUpFragment", source)) {// 来自SignUpFragment时只返回提示，不签到
                        Intent intent = new Intent();
                        intent.putExtra("result", "\n请前往签到签退扫描车载二维码！\n");
                        setResult(3, intent);
                        finish();
                    } else {
                        // With no fix yet, it flags the pending submit and starts locating, and
                        // the listener calls deatailResult when coordinates arrive. Without
                        // permission, the permission result shows the progress dialog and starts
                        // locating instead.
                        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                            isSecondLoacte = true;
                            if (getGpsPermission()) {
                                PromtTools.showProgressDialog(this, "正在认证...");
                                initGPS();
                            }
                        } else {
                            PromtTools.showProgressDialog(this, "正在认证...");
                            deatailResult();
                        }
                    }
                } else {
                    startTrainerCode();
                }
            } else {
                startTrainerCode();
            }
        } else {
            Toast.makeText(this, "取消扫描数据", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Handles codes that are not sign-in codes. From SignUpFragment the text goes to
     * QrResultActivity with resultType 1, and from isCoach it returns to the caller as RESULT_OK
     * under "result". Any other source gets a dialog that closes the screen only when dismissed,
     * which is why that branch returns before finish.
     */
    private void startTrainerCode() {
        PromtTools.closeProgressDialog();
        if (!TextUtils.isEmpty(source) && TextUtils.equals("SignUpFragment", source)) {
            ARouter.getInstance().build("/module_main/QrResultActivity")
                    .withString("QrResult", qrResult)
                    .withString("resultType", "1")
                    .navigation();
            finish();
        } else {
            if (TextUtils.isEmpty(qrResult)) {
                Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
            } else {
                if (TextUtils.equals("isCoach", source)) {
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("result", qrResult);
                    resultIntent.putExtras(bundle);
                    setResult(RESULT_OK, resultIntent);
                } else {// 其他来源显示提示框
                    new AlertDialog(QRScannerActivity.this).builder().setMsg("请扫描车载二维码，并确保手机屏幕内仅有一个二维码!").setCancelable(false).setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).show();
                    return;
                }
            }
            finish();
        }
    }

    public boolean getGpsPermission() {
        // Returns true only if fine location is already granted. Otherwise it asks with request
        // code 1, which onRequestPermissionsResult matches, and returns false so the caller does
        // not start locating yet.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // 已获取权限
            return true;
        } else {
            // 没有获取权限，请求权限
            EasyPermissions.requestPermissions(this, "请您为星河学车打开GPS定位权限,否则无法正常签到签退。", 1, Manifest.permission.ACCESS_FINE_LOCATION);
            return false;
        }
    }

    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    //初始化定位
    public AMapLocationClient mLocationClient = null;

    /**
     * Reuses the client and option across calls, so the repeated calls from the listener and
     * permission callback do not create new clients. It configures one-shot high-accuracy locating
     * with address lookup and a 30 second network timeout, then starts it; results arrive in
     * mLocationListener.
     */
    public void initGPS() {
        //初始化定位
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
        }
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
        }
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        mLocationOption.setWifiActiveScan(false);
        mLocationOption.setGpsFirst(false);//设置是否gps优先
        mLocationOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mLocationOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mLocationOption.setOnceLocationLatest(true);//设置是否等待wifi刷新
        mLocationOption.setOnceLocation(true);//设置是否单次定位
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    //定位回调监听
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                PromtTools.closeProgressDialog();
                //回调成功时的处理
                if (aMapLocation.getErrorCode() == 0) {
                    accuracy = aMapLocation.getAccuracy();
                    if (accuracy > 100) {
                        Toast.makeText(QRScannerActivity.this, "GPS信号弱", Toast.LENGTH_LONG).show();
                    }
                    latitude = String.valueOf(aMapLocation.getLatitude());
                    longitude = String.valueOf(aMapLocation.getLongitude());
                    if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(latitude)) {
                        Toast.makeText(QRScannerActivity.this, "GPS信号弱,重新定位中", Toast.LENGTH_LONG).show();
                        initGPS();
                    } else {
                        PreferenceUtils.setString("uerjd", longitude);
                        PreferenceUtils.setString("uerwd", latitude);
                        if (isSecondLoacte) {
                            deatailResult();
                        }
                    }
                    Log.e("TAG", "------11111-----------" + aMapLocation.getLatitude() + ", " + aMapLocation.getLongitude() + "," +
                            aMapLocation.getDistrict() + "," + aMapLocation.getStreet() + "," + aMapLocation.getStreetNum() + "," +
                            aMapLocation.getAoiName() + "," + aMapLocation.getAccuracy());
                } else {
                    // The failure counter persists in preferences across screens. Example: stored
                    // values 0, 1 and 2 are each incremented and trigger another startLocation.
                    // When the stored value is already 3, it is reset to 0 and a waiting scan is
                    // sent with whatever coordinates are held and with qdstate=1, because
                    // faildTimes stays 3.
                    faildTimes = PreferenceUtils.getInt("updateLocationFaild");
                    PreferenceUtils.setInt("updateLocationFaild", faildTimes + 1);
                    if (faildTimes >= 3) {
                        PreferenceUtils.setInt("updateLocationFaild", 0);
                        if (isSecondLoacte) {
                            deatailResult();
                        }
                        return;
                    }
                    mLocationClient.startLocation();
                }
            }
        }
    };

    /**
     * Rebuilt in searchRecommendInfo on each call; its first assignment there replaces any
     * previous value.
     */
    private String url = "";

    /**
     * Single entry used by both the scan handler and the location listener to submit the scanned
     * code.
     */
    private void deatailResult() {
        searchRecommendInfo(qrResult);
    }

    private void searchRecommendInfo(String qrResult) {
        // Without a network it only shows a toast. Otherwise it adds empid, the stored xybh, the
        // device id and the coordinates to urlParams, then picks the base address.
        if (!DeviceUtils.isNetWorkAvailable(this)) {
            Toast.makeText(this, "网络没有链接,请重新加载", Toast.LENGTH_LONG).show();
        } else {
            urlParams.put("empid", empId);
            urlParams.put("xybh", PreferenceUtils.getXybh());
            urlParams.put("imei", DeviceUtils.getDeviceId());
            urlParams.put("gpsjd", longitude);
            urlParams.put("gpswd", latitude);
            if (faildTimes >= 3) {
                urlParams.put("qdstate", "1");
            }
            // A host parameter from the code becomes the base. It is then removed from the query,
            // and userstunum is added, preferring the stored student number over the intent extra.
            // Without host, the stored API address in lower case is used.
            if (TextUtils.isEmpty(urlParams.get("host"))) {
                url = PreferenceUtils.getDrivingschoolapi().toLowerCase();
            } else {
                url = urlParams.get("host");
                if (TextUtils.isEmpty(PreferenceUtils.getStuNum())) {
                    urlParams.put("userstunum", stuNum);
                } else {
                    urlParams.put("userstunum", PreferenceUtils.getStuNum());
                }
                urlParams.remove("host");
            }
            // The path comes from the code's url parameter or, if that is absent, from the text
            // before '?', lower-cased. Example: with no host or url parameter and text
            // "/Api/Sign?type=czqd&a=1", the address is the stored base followed by "/api/sign".
            String tempUrl = urlParams.get("url");
            if (TextUtils.isEmpty(tempUrl)) {// 二维码参数中没有url时取问号前的路径
                String[] split = qrResult.split("[?]");
                url += split[0].toLowerCase();
            } else {
                url += tempUrl;
            }
            Log.e("TAG", "searchRecommendInfo: ----url======" + url);
            scanQRInfo(url, urlParams);
        }
    }

    /**
     * 扫描车载二维码信息
     */
    private void scanQRInfo(String url, HashMap<String, String> params) {
        Log.e("loge", "scanQRInfo: " + url + "?" + params);
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().url(url);
        getBuilder.params(params)
                .build().execute(new com.wellano.chat.carfriend_bf.lib_common.okhttp.callback.Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {

                receiveSignUpResult("", e.toString());
            }

            @Override
            public void onResponse(Object response, int id) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.toString());
                    Log.e("qrcode", response.toString());
                    String code = JsonUtils.getStringFromJsonObj(jsonObject, "code");
                    String msg = JsonUtils.getStringFromJsonObj(jsonObject, "message");
                    JsonUtils.getStringFromJsonObj(jsonObject, "data");
                    receiveSignUpResult(code, msg);
                } catch (Exception e3) {
                    receiveSignUpResult("", "数据解析异常！");
                }
            }
        });
    }

    /**
     * Code "0" means success: it clears any stored face-verify failure for this training time,
     * opens FaceResultActivity with the caller's coach, time and student number, and closes. Any
     * other code shows msg in a non-cancelable dialog that closes the screen when dismissed.
     */
    public void receiveSignUpResult(String code, String msg) {
        PromtTools.closeProgressDialog();
        if (code.equals("0")) {
            if (PreferenceUtils.getFaceVerifyFailed(trainTime)) {
                PreferenceUtils.setFaceVerifyFailed(trainTime, false);
            }
            ARouter.getInstance().build("/module_camera/FaceResultActivity")
                    .withString("coachName", coachName)
                    .withString("trainTime", trainTime)
                    .withString("stunum", stuNum)
                    .navigation();
            finish();
        } else {
            new AlertDialog(QRScannerActivity.this).builder().setCancelable(false).setTitle("提示").setMsg(msg).setNegativeButton("我知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }).show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches request code 1 from getGpsPermission and rechecks the grant. The progress dialog
        // appears only when a scan is waiting for the fix, since deatailResult will follow.
        if (requestCode == 1 && EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (isSecondLoacte) {
                PromtTools.showProgressDialog(this, "正在认证...");
            }
            initGPS();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client only if initGPS created one.
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
    }
}
