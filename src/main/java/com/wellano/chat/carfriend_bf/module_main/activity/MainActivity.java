/*
 * Hosts a bottom bar of four tabs that swap fragments in the home_content container, and runs
 * app-wide startup work. init wires the tab clicks, starts a version check and registers a
 * connectivity receiver. It then picks the starting tab and bar visibility from intent extras,
 * sets push tags, logs in again with stored credentials and asks for the phone-state permission.
 * setTabSelection and changletab share fragmentManager, the ft transaction field and
 * currentFragment: each switch opens a transaction, reuses the fragment found by tag or makes one,
 * hides the previous fragment and shows the new one. The connectivity receiver toggles the
 * fragments' no-network overlays, and EventBus messages drive the message badge, a tab switch or
 * finishing.
 */
package com.wellano.chat.carfriend_bf.module_main.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.fragment.DriveClubFragment;
import com.wellano.chat.carfriend_bf.module_main.home.HomeFragmentNew;
import com.wellano.chat.carfriend_bf.module_main.home.HomeSignUpFragment;
import com.wellano.chat.carfriend_bf.module_main.home.MineFragment;
import com.wellano.chat.carfriend_bf.module_main.login.LoginUtil;
import com.wellano.chat.carfriend_bf.module_main.login.ProRegistActivity;
import com.wellano.chat.carfriend_bf.module_main.update.CheckVersionTask;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.Set;

import me.samlss.lighter.Lighter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * ARouter route, so other modules can open this screen by the path string without referring to the
 * class.
 */
@Route(path = "/module_main/MainActivity")
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Bundle key under which onSaveInstanceState stores selectTab and onRestoreInstanceState reads
     * it back.
     */
    private static final String PRV_SELINDEX = "PREV_SELINDEX";
    /**
     * Request code sent with requestPermissions and matched in onRequestPermissionsResult to pick
     * out the phone-state answer.
     */
    private static final int REQUEST_PHONE_STATE = 0;

    private RelativeLayout homeLayout;
    private RelativeLayout serviceLayout;
    private RelativeLayout mineLayout;
    private RelativeLayout applyLayout;

    private ImageView home_image1;
    private ImageView apply_image2;
    private ImageView mine_image4;
    private ImageView imgbaoming;

    private TextView tvHomeTab1;
    private TextView tvHomeTab2;
    private TextView tvHomeTab4;
    private TextView tvBaoming;

    private LinearLayout activity_mainactivity_ll;

    private FragmentManager fragmentManager;

    private HomeFragmentNew homeFragment;
    private HomeSignUpFragment homeSignFragment;
    private MineFragment settingFragment;
    private DriveClubFragment clubFragment;

    private SharedPrefsCookiePersistor cookiePersistor;
    /**
     * Read from the ISSHOWTAB extra, defaulting to true; it sets bottom bar visibility, is passed
     * to DriveClubFragment.newInstance and decides whether back needs a double press.
     */
    private boolean isShowTab = true;

    /**
     * Values 0 to 3 map to the fragment tags home, homeSign, club and activity_setting in
     * setTabSelection.
     */
    private int selectTab = 0;//当前的选择的tab
    private int defaultColor;
    private int selectColor;
    /**
     * Opened fresh by each setTabSelection call and committed by changletab; the two must run as a
     * pair because a committed transaction cannot be reused.
     */
    FragmentTransaction ft;
    private TextView tvRedTab;//主界面右下角消息角标

    public Activity mMainAcvity;
    /**
     * Null until the first switch, so the first changletab call hides nothing.
     */
    private Fragment currentFragment;   //当前选中的fragment

    @Override
    protected int getLayoutId() {
        mMainAcvity = this;
        return R.layout.activity_main;
    }

    @Override
    protected void findViews() {
        activity_mainactivity_ll= (LinearLayout) findViewById(R.id.activity_mainactivity_ll);
        homeLayout = (RelativeLayout) findViewById(R.id.home_layout);
        serviceLayout = (RelativeLayout) findViewById(R.id.baoming_layout);
        mineLayout = (RelativeLayout) findViewById(R.id.mine_layout);
        applyLayout = (RelativeLayout) findViewById(R.id.apply_layout);

        home_image1 = (ImageView) findViewById(R.id.home_image);
        apply_image2 = (ImageView) findViewById(R.id.apply_image);
        imgbaoming = (ImageView) findViewById(R.id.baoming_image);
        mine_image4 = (ImageView) findViewById(R.id.mine_image);

        tvHomeTab1 = (TextView) findViewById(R.id.tv_home_index);
        tvHomeTab2 = (TextView) findViewById(R.id.tv_home_club);
        tvBaoming = (TextView) findViewById(R.id.tv_home_baoming);
        tvHomeTab4 = (TextView) findViewById(R.id.tv_home_mine);
    }

    @Override
    protected void init() {

        setStyleBasic();
        cookiePersistor = new SharedPrefsCookiePersistor(getApplicationContext());
        fragmentManager = getSupportFragmentManager();
        tvRedTab = (TextView) findViewById(R.id.tv_main_tab_msg);

        // A stored PushMsg count above zero shows the badge at start; later msgShow and msgHide
        // events toggle it.
        if (PreferenceUtils.getInt("PushMsg") > 0) {
            tvRedTab.setVisibility(View.VISIBLE);
        }

        // Colors are read through the overridden getResources, which resets the configuration on
        // every call.
        defaultColor = getResources().getColor(R.color.home_text_defaul);
        selectColor = getResources().getColor(R.color.base_color);

        homeLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        mineLayout.setOnClickListener(this);
        applyLayout.setOnClickListener(this);
        CheckVersionTask.checkVersionUpdate(this, null);

        registerBoradcastReceiver();//校验是否有网络

        // selectTab defaults to 0 and ISSHOWTAB to true; for example, selectTab=2 with
        // ISSHOWTAB=false opens the club tab with the bar hidden and builds DriveClubFragment with
        // false.
        if (getIntent() != null) {
            selectTab = getIntent().getIntExtra("selectTab", 0);
            isShowTab = getIntent().getBooleanExtra("ISSHOWTAB", true);
        } else {
            selectTab = 0;
        }
        // isShowTab is read before this call, so a club fragment made here already gets the right
        // flag.
        setTabSelection(selectTab);

        if (isShowTab) {
            showTab();
        } else {
            hideTab();
        }
        loginAutho();
        getMediaProvider();
        myPermission();//读取本机设别权限通知
    }

    /**
     * When lighter is set and showing, onBackPressed ignores the back key.
     */
    private Lighter lighter;
    private Lighter lighter2;

    /**
     * 获得焦点时记录 ismengban 标志符
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Writes the ismengban flag on a focus gain only when the stored value differs, so later
        // focus changes do not write again.
        if (hasFocus) {
            String ismengban = PreferenceUtils.getString("ismengban");
            if (!TextUtils.equals(ismengban, "ismengban")) {
                PreferenceUtils.setString("ismengban", "ismengban");
            }
        }
    }

    /**
     * 校验用户读取本机识别码必要权限
     */
    public void myPermission() {
        // Runtime permission requests exist only from API 23; on older versions the permission is
        // granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
            }
        }
    }

    /**
     * 权限请求回调，未授权时提示用户去设置中打开
     *
     * @param requestCode  请求码
     * @param permissions  请求的权限
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PHONE_STATE) {
            // The dialog appears unless exactly one result came back granted, so an empty
            // grantResults from a cancelled request also shows it.
            if (!(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                new AlertDialog(this).builder().setMsg("当前应用缺少读取本机识别码必要权限。请点击\"设置\"-\"权限\"-打开所需权限。")
                        .setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens this app's system details page, built from a package: URI
                                // of the current package name, where the user can grant the
                                // permission.
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.parse("package:" + getPackageName());
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        }).show();
            }
        }
    }

    /**
     * 消息推送风格
     */
    private void setStyleBasic() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.drawable.ic_launcher;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //设置铃声、振动和指示灯
        JPushInterface.setDefaultPushNotificationBuilder(builder);
        // The same builder is registered as the default and under id 2, so notifications sent with
        // either style look the same.
        JPushInterface.setPushNotificationBuilder(2, builder);
    }

    /**
     * 登陆授权
     */
    private void loginAutho() {
        // Registers a single push tag, GlobalParameter.xcb_xyd, with sequence number 0.
        Set<String> set = new HashSet<String>();
        set.add(GlobalParameter.xcb_xyd);
        JPushInterface.setTags(this, 0, set);
        final String password = PreferenceUtils.getUserPassWord();
        final String username = PreferenceUtils.getUserName();
        // Login is skipped only when both stored name and password are empty; if either has text,
        // a login is attempted.
        if (username.equals("") && password.equals("")){

        }else {
            LoginUtil.newLogin(username, password, this,
                    new LoginUtil.GetInfoListener() {
                        @Override
                        public void success(final String json) {
                            // Only type "10001" triggers action: the message is shown and
                            // ProRegistActivity opens with source reLogin plus the stored
                            // credentials. A parse error or missing key is swallowed, so such
                            // replies do nothing.
                            try {
                                JSONObject jsonObj = new JSONObject(json);
                                jsonObj.getString("code");
                                String message = jsonObj.getString("message");
                                String type = jsonObj.getString("type");
                                if (type.equals("10001")) {
                                    //需要重新登录
                                    PromtTools.showToast(mContext, message);
                                    Intent intent = new Intent(mContext, ProRegistActivity.class);
                                    intent.putExtra("source", "reLogin");
                                    intent.putExtra("phoneNumber", username);
                                    intent.putExtra("passWord", password);
                                    startActivity(intent);
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void failure(String msg) {

                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // baoming_layout maps to index 1 and apply_layout to index 2, matching the fragments
        // chosen in setTabSelection.
        int i = v.getId();
        if (i == R.id.home_layout) {
            setTabSelection(0);

        } else if (i == R.id.baoming_layout) {
            setTabSelection(1);

        } else if (i == R.id.apply_layout) {
            setTabSelection(2);

        } else if (i == R.id.mine_layout) {
            setTabSelection(3);

        }
    }


    /**
     * The tab index is saved under PRV_SELINDEX; when the system remakes this screen, init shows
     * the intent's tab and onRestoreInstanceState turns back to the saved one.
     */
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(PRV_SELINDEX, selectTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after init has already shown the intent's tab; getInt returns 0 if the key is
        // absent, which selects home.
        setTabSelection(savedInstanceState.getInt(PRV_SELINDEX));
    }

    /**
     * 底部四个图标更换成没有点击的状态
     */
    private void setImagenor() {
        // Resets all four tabs to normal so that setTabSelection then needs to highlight only the
        // chosen one.
        home_image1.setImageResource(R.drawable.home_homepage);
        apply_image2.setImageResource(R.drawable.home_jiakao_club);
        imgbaoming.setImageResource(R.mipmap.icon_baoming);
        mine_image4.setImageResource(R.drawable.home_mine);
        tvHomeTab1.setTextColor(defaultColor);//设置字体颜色
        tvHomeTab2.setTextColor(defaultColor);
        tvBaoming.setTextColor(defaultColor);
        tvHomeTab4.setTextColor(defaultColor);
    }

    public void hideTab() {
        activity_mainactivity_ll.setVisibility(View.GONE);
    }

    public void showTab() {
        activity_mainactivity_ll.setVisibility(View.VISIBLE);
    }

    /**
     * 根据参数显示相应的界面
     *
     * @param index 实则是选项卡的排序
     */
    public void setTabSelection(int index) {
        // For an index outside 0 to 3, selectTab is still stored and every tab is drawn
        // unselected, but no fragment is shown or committed.
        selectTab = index;
        // 开启一个Fragment事务
        ft = fragmentManager.beginTransaction();
        setImagenor();
        switch (index) {
            case 0:
                home_image1.setImageResource(R.drawable.home_homepage_press);
                tvHomeTab1.setTextColor(selectColor);
                // Looking up by tag first reuses a fragment the FragmentManager rebuilt after a
                // restore, so no duplicate is added.
                homeFragment = (HomeFragmentNew) fragmentManager.findFragmentByTag("home");
                if (homeFragment == null) {
                    homeFragment = new HomeFragmentNew();
                }
                changletab(homeFragment, "home");
                break;
            case 1:
                tvBaoming.setTextColor(selectColor);
                imgbaoming.setImageResource(R.mipmap.icon_baoming_press);
                homeSignFragment = (HomeSignUpFragment) fragmentManager.findFragmentByTag("homeSign");
                if (homeSignFragment == null) {
                    homeSignFragment = HomeSignUpFragment.newInstance();
                }
                changletab(homeSignFragment, "homeSign");
                break;
            case 2:
                apply_image2.setImageResource(R.drawable.home_jiakao_club_press);
                tvHomeTab2.setTextColor(selectColor);
                clubFragment = (DriveClubFragment) fragmentManager.findFragmentByTag("club");
                if (clubFragment == null) {
                    // isShowTab reaches the club fragment only when it is created; a fragment
                    // found by tag keeps the value it was built with.
                    clubFragment = DriveClubFragment.newInstance(isShowTab);
                }
                changletab(clubFragment, "club");
                // initData runs on every switch to this tab, not only when the fragment is
                // created.
                clubFragment.initData();
                break;
            case 3:
                tvHomeTab4.setTextColor(selectColor);
                mine_image4.setImageResource(R.drawable.home_mine_press);
                settingFragment = (MineFragment) fragmentManager.findFragmentByTag("activity_setting");
                if (settingFragment == null) {
                    settingFragment = new MineFragment();
                }
                changletab(settingFragment, "activity_setting");
                break;
        }

    }

    /**
     * Adds frag to home_content under tag if it is not yet added, hides the previous fragment,
     * shows frag and records it as current. commitAllowingStateLoss lets a switch after
     * onSaveInstanceState go through instead of throwing.
     */
    private void changletab(Fragment frag, String tag) {
        if (frag == null) {
            try {
                frag = frag.getClass().newInstance();
                if(!frag.isAdded()){
                    ft.add(R.id.home_content, frag, tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if(!frag.isAdded()){
                ft.add(R.id.home_content, frag, tag);
            }

        }
        // When the current tab is tapped again, hide and show of the same fragment in one
        // transaction leave it visible.
        if(currentFragment != null){
            ft.hide(currentFragment);
        }
        ft.show(frag);
        currentFragment = frag;
        ft.commitAllowingStateLoss();
    }

    /**
     * 广播接收者监听网络状态
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 如果相等的话就说明网络状态发生了变化
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                mConnectivityManager = (ConnectivityManager) MainActivity.this.getSystemService(Context
                        .CONNECTIVITY_SERVICE);
                netInfo = mConnectivityManager.getActiveNetworkInfo();
                // Only fragments already created are updated; three fragments are covered, and
                // homeSignFragment is not touched.
                if (netInfo != null && netInfo.isAvailable()) {
                    netInfo.getTypeName();

                    if(homeFragment != null) {
                        homeFragment.getLv_noInternet().setVisibility(View.GONE);
                    }
                    if(clubFragment != null) {
                        clubFragment.getLv_noInternet().setVisibility(View.GONE);
                    }
                    if(settingFragment != null) {
                        settingFragment.getLv_noInternet().setVisibility(View.GONE);
                    }
                } else {
                    // ARGB value with alpha 0x88, a translucent black behind the overlay.
                    String backColor = "#88000000";
                    if(homeFragment != null) {
                        homeFragment.getLv_noInternet().setVisibility(View.VISIBLE);
                        homeFragment.getLv_noInternet().setBackgroundColor(Color.parseColor(backColor));
                    }
                    if(clubFragment != null) {
                        clubFragment.getLv_noInternet().setVisibility(View.VISIBLE);
                        clubFragment.getLv_noInternet().setBackgroundColor(Color.parseColor(backColor));
                    }
                    if(settingFragment != null) {
                        settingFragment.getLv_noInternet().setVisibility(View.VISIBLE);
                        settingFragment.getLv_noInternet().setBackgroundColor(Color.parseColor(backColor));
                    }
                    // A toast is shown on every broadcast that finds no usable network.
                    Toast.makeText(context, "网络已断开！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    private ConnectivityManager mConnectivityManager;
    private NetworkInfo netInfo;

    //设置和监听网络状态的广播接收器
    public void registerBoradcastReceiver() {
        // Registered once from init and unregistered in onDestroy, so the receiver lives as long
        // as the activity.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session calls, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);

    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    /**
     * onDestroy 接收者
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(mBroadcastReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Window in milliseconds within which a second back press exits.
     */
    private long waitTime = 2000;
    private long touchTime = 0;

    @Override
    public void onBackPressed() {
        // Example: back at 10000 ms with touchTime 0 gives 10000 ≥ 2000, so a toast shows and
        // touchTime becomes 10000. Back at 11500 gives 1500 < 2000 and finishes; back at 12500
        // would toast again. With the bar hidden, back finishes at once.
        if (isShowTab) {
            if (lighter != null && lighter.isShowing()) {
                return;
            } else {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - touchTime) >= waitTime) {
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    touchTime = currentTime;
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 233 goes to the club fragment whatever the result code, and also to the enrol
        // fragment when RESULT_OK; result 120 goes to enrol for any result code.
        if (requestCode == 233) {
            Fragment fragment = fragmentManager.findFragmentByTag("club");
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        if(requestCode == 233 &&  resultCode == Activity.RESULT_OK) {
            Fragment fragment = fragmentManager.findFragmentByTag("enrol");
            if (fragmentManager != null && fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (requestCode == 120) {
            Fragment fragment = fragmentManager.findFragmentByTag("enrol");
            if (fragmentManager != null && fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * EventBus
     */
    @Override
    @Subscribe
    public void onEventMainThread(EventBusMsg event) {
        String msg = event.getMsg();
        // Null or empty messages are ignored; unknown text falls through every branch and does
        // nothing.
        if (msg != null && !TextUtils.isEmpty(msg)) {
            if (msg.equals("msgShow")) {
                if (tvRedTab != null) {
                    tvRedTab.setVisibility(View.VISIBLE);
                }
            } else if (msg.equals("msgHide")) {
                if (tvRedTab != null) {
                    tvRedTab.setVisibility(View.GONE);
                }
            } else if (msg.equals("changeTabClub")) {
                // "changeTabClub" switches to index 2, which this class maps to the club fragment.
                setTabSelection(2);
            } else if(msg.equals("registerFinish")){
                finish();
            }
        }
    }

    /**
     * 重置为默认配置，使应用字体大小不随系统字体大小变化
     */
    @Override
    public Resources getResources() {
        // Every call resets the configuration to defaults, so the font scale returns to 1 and text
        // size ignores the system font setting. This applies to each lookup, including the colors
        // read in init.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
