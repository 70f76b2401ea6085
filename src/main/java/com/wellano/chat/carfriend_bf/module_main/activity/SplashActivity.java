/*
 * Launch screen that goes full screen, sets a few startup values and then opens MainActivity. On
 * API 23 and above it first asks for any missing phone-state, storage or location permission. If
 * none is missing, a delayed GO_HOME message opens MainActivity after 3000 ms; if some are
 * missing, the resume that follows the permission dialog leads to MainActivity through
 * jumpWhenCanClick. A denial opens the app's system settings page and closes the splash. The
 * waitingOnRestart flag, set true on every resume, makes any later resume or restart move straight
 * on, and onDestroy drops pending handler messages.
 */
package com.wellano.chat.carfriend_bf.module_main.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.Logger;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
    private final String TAG = SplashActivity.class.getSimpleName();
    private static final long SPLASH_DELAY_MILLIS = 3000;
    /**
     * GO_HOME and GO_LOGIN are the message codes handled by myHandler.
     */
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;
    private static final int GO_HOME2 = 1003;
    private static final int GO_LOGIN = 1002;

    private int maxSize = 20971520;
    private int minSplashTimeWhenNoAD = 2000;
    private boolean isStartMain = false;
    /**
     * Set only when a permission dialog is actually shown; it stops the timed GO_HOME from being
     * scheduled.
     */
    private boolean permissionRequested = false;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Defaults to "tencent" and is replaced by the stored "InterstitialAD" preference when that
     * value is non-empty.
     */
    private String type1 = "tencent";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the window background means the splash layout alone draws the screen.
        getWindow().setBackgroundDrawable(null);
        MobclickAgent.setDebugMode(true);
        setContentView(R.layout.splash_layout);
        DeviceUtils.setOnlyId(this);
        init();
        if (!TextUtils.isEmpty(PreferenceUtils.getString("InterstitialAD"))) {
            this.type1 = PreferenceUtils.getString("InterstitialAD");
        }
        // The delayed GO_HOME below is only scheduled when no permission request is shown; after
        // the user's answer, the next resume moves on instead.
        if (Build.VERSION.SDK_INT >= 23) {
            //若无权限则请求权限
            checkAndRequestPermission();
        }
        // Built before the permission check result is known, but sent only if no request was made.
        Message msg = new Message();
        msg.what = GO_HOME;
        // After 3000 ms, the same value as SPLASH_DELAY_MILLIS, this opens MainActivity when no
        // permission dialog is pending.
        if (!permissionRequested) {
            myHandler.sendMessageDelayed(msg, 3000);
        }

        // Content is laid out under the status bar; zeroing the top inset stops the content from
        // being pushed down by it. Example: insets (0, 72, 0, 0) come back as (0, 0, 0, 0).
        if (Build.VERSION.SDK_INT >= 21) {//21对应5.0系统，5.0以上，LOLLIPOP
            Window window = this.getWindow();
            View decorView = window.getDecorView();
            decorView.setOnApplyWindowInsetsListener((v, insets) -> {
                WindowInsets windowInsets = v.onApplyWindowInsets(insets);
                return windowInsets.replaceSystemWindowInsets(
                        windowInsets.getSystemWindowInsetLeft(),
                        0,
                        windowInsets.getSystemWindowInsetRight(),
                        windowInsets.getSystemWindowInsetBottom());
            });
            // Requests an immediate inset pass so the listener applies without waiting for a later
            // layout.
            ViewCompat.requestApplyInsets(decorView);
            window.setStatusBarColor(ContextCompat.getColor(this,
                    android.R.color.transparent));
        }
    }

    /**
     * Its only callers invoke it while waitingOnRestart is true, so it goes on to MainActivity and
     * finishes the splash.
     */
    private void jumpWhenCanClick() {

        if (!this.hasWindowFocus() && !waitingOnRestart) {
            waitingOnRestart = true;
        } else {
            this.startActivity(new Intent(this, MainActivity.class));
            this.finish();
        }
    }

    private void jump() {
        this.startActivity(new Intent(this, MainActivity.class));
        this.finish();
    }

    /**
     * Returning to the splash after leaving it goes straight to MainActivity once a resume has
     * already set the flag.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (waitingOnRestart) {
            jumpWhenCanClick();
        }
    }

    /**
     * Created with the no-argument Handler during activity construction, so it is bound to the
     * main thread's looper.
     */
    public Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    // Marks that MainActivity was started; finish removes the splash from the back
                    // stack.
                    isStartMain = true;
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                    break;
                case GO_LOGIN:
                    LoginActivity.lanuch(SplashActivity.this, LoginActivity.class);
                    finish();
                    break;
            }
        }
    };
    /**
     * False only before the first onResume, which sets it true. Every later resume or restart then
     * jumps on.
     */
    public boolean waitingOnRestart = false;

    /**
     * 初始化
     */
    private void init() {
        // Full-screen flags are applied here, before the inset listener and status-bar color are
        // set later in onCreate.
        fullScreen(this);
        // These startup values are written to global and preference state on every launch.
        GlobalParameter.packageName = "com.wellano.chat.carfriend";
        Logger.setLogState(false);
        PreferenceUtils.setBoolean("peilianshow", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // JPush and Umeng pause/resume calls are kept in matching pairs across onResume and
        // onPause.
        JPushInterface.onResume(this);
        // The first resume only sets the flag. A second resume, such as the one after the
        // permission dialog closes, triggers the jump.
        if (waitingOnRestart) {
            jumpWhenCanClick();
        }
        waitingOnRestart = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending GO_HOME if the splash is destroyed before the 3000 ms delay ends.
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * On API 21 and above it lays content under a transparent status bar. On API 19 and 20 it
     * makes the status bar translucent instead, and below 19 it changes nothing.
     */
    public static void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();

                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                window.setStatusBarColor(Color.TRANSPARENT);

            } else {

                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // On API 19 and 20 there is no setStatusBarColor, so the translucent-status flag
                // is ORed into the window attributes instead.
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * android 6.0 以上需要动态申请权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Collects only the permissions not yet granted, so the dialog asks for just those.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (lackedPermission.size() != 0) {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            permissionRequested = true;
            // Request code 1024 is checked again in onRequestPermissionsResult.
            requestPermissions(requestPermissions, 1024);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any request code other than 1024, or any denial, leads to the settings page. Full
        // approval does nothing here, and the next onResume moves on.
        if (requestCode != 1024 || !hasAllPermissionsGranted(grantResults)) {
            Toast.makeText(SplashActivity.this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package:" URI makes the settings screen open on this app's own details page.
            localIntent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(localIntent);
            finish();
        }
    }

    /**
     * Returns true for an empty array, since no entry is PERMISSION_DENIED.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
