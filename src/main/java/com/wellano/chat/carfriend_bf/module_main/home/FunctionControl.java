/*
 * Builds the home screen's grid of function tiles from the shared AppInfoProvider.mAppInfoList and
 * sends each tap through funtionControlDetail, which picks a screen by the item's id. Most ids
 * first pass isNeedLogin (login or student-number binding) and then isJxOpenFuntion (account flags
 * and the school's enabled modules). Only then does openFuntionvoid start an embedded action, an
 * installed package, an APK download or a web page. isInstalled stores the package and first
 * activity in AppInfoProvider's static fields, and openFunByType reads them, so that call must
 * come first. Id 7 imports the question bank on a worker thread the first time, then hands back to
 * the main thread through mHandler.
 */
package com.wellano.chat.carfriend_bf.module_main.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.wellano.chat.carfriend_bf.lib_common.activity.HtlmActivity;
import com.wellano.chat.carfriend_bf.lib_common.activity.ShowWebHtmlActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AppTipDialog;
import com.wellano.chat.carfriend_bf.lib_common.utils.ARouterActivityUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.DownloadFileUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.utils.QuestionUpDateUtils;
import com.wellano.chat.carfriend_bf.lib_common.view.NoScrollGridView;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.activity.WebPayActivity;
import com.wellano.chat.carfriend_bf.module_main.bean.AppInfo;
import com.wellano.chat.carfriend_bf.module_main.login.ChangeInfoActivity;
import com.wellano.chat.carfriend_bf.module_main.login.LoginActivity;
import com.wellano.chat.carfriend_bf.module_main.mine.ui.activity.BindSchoolActivity;
import com.wellano.chat.carfriend_bf.module_main.update.DownSubApkUtils;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import pub.devrel.easypermissions.EasyPermissions;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

/**
 * 此类主要为来控制对应的一些模块的开启
 */
public class FunctionControl extends HomeBase{

    private final static String TAG = "HomeFunctionControl";
    private SharedPreferences sp;
    private Activity mactivity;

    boolean have;
    ImageView homeImgZaixianKetang;

    //网格布局
    private NoScrollGridView function_grid;
    private FuntionAdapter funAdapter;

    protected final int USER_INFO = 8;

    //点击去开启的应用的索引值
    private int clickIndex;

    //应用下载
    private DownloadFileUtils downFileUtils;
    /**
     * Scale for the download progress, so AppInfo gets a percentage: 3,000,000 of 12,000,000 bytes
     * gives 100 * 3,000,000 / 12,000,000 = 25.
     */
    private int progressMax = 100;
    /**
     * Last byte counts from updateProgress; downFinish reads locaLength to decide whether the file
     * is complete.
     */
    private long netLength,locaLength;


    /**
     * HomeBase's constructor runs findViews and init before this body and before this class's
     * field initializers. Inside those hooks mactivity and mHandler are still null, so they may
     * use only mContext and mViewContainer.
     */
    public FunctionControl(ViewGroup viewContainer, Activity activity) {
        super(viewContainer, activity);
        mactivity = activity;
    }

    @Override
    protected void findViews() {
        function_grid = (NoScrollGridView) mViewContainer.findViewById(R.id.function_grid);
    }

    @Override
    protected void init() {
        // Created before the list loads because startDownApk relies on this instance for every
        // later download and for the local file path.
        downFileUtils = new DownloadFileUtils(mContext);

        funAdapter = new FuntionAdapter();
        function_grid.setAdapter(funAdapter);
        function_grid.setSelector(R.drawable.function_selector_item);
        function_grid.setHorizontalFadingEdgeEnabled(false);//去掉拉到头的阴影

        //加载第三方的功能
        getAppInfos();
    }

    @Override
    protected void setListener() {

    }

    public NoScrollGridView getView() {
        return function_grid;
    }

    /**
     * Uses the item at position 9 of the shared list, not an id, so it depends on the order
     * AppInfoProvider builds; a shorter list throws IndexOutOfBoundsException.
     */
    public void onClickYuyue() {
        funtionControlDetail(AppInfoProvider.mAppInfoList.get(9));
    }

    /**
     * Same as onClickYuyue but for list position 1.
     */
    public void onClickOnLines() {
        funtionControlDetail(AppInfoProvider.mAppInfoList.get(1));
    }

    /**
     * Debounce for the question-bank entry (id 7): a launch counts only if more than
     * MIN_CLICK_DELAY_TIME ms (1000) have passed since the last accepted one.
     */
    private  long lastClickTime=0;
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * The analytics event is sent for every id, even ones the switch ignores. Gated cases share
     * one pattern: isNeedLogin false means it already opened the login or binding screen;
     * isJxOpenFuntion false means it already showed a dialog or toast. Either way nothing more
     * happens here.
     */
    public void funtionControlDetail(final AppInfo appInfo) {
        //埋点统计
        MobclickAgent.onEvent(mContext, appInfo.getName());

        switch (appInfo.getId()) {
            case 1://预约培训
                if (!isNeedLogin(appInfo)) {
                } else {
                    if (isJxOpenFuntion(appInfo)) {
                        //埋点
                        MobclickAgent.onEvent(mActivity, "reservation_training_click");

                        openFuntionvoid(appInfo);
                    }
                }
                break;
            case 3://添加驾校
                // Id 3 needs neither login nor a module check. FLAG_ACTIVITY_NEW_TASK is required
                // because mContext is the application context, not an Activity.
                Intent dialogIntent = new Intent(mContext, SchoolRegActivity.class);
                dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(dialogIntent);
                break;
            case 4://学习进度
                if (!isNeedLogin(appInfo)) {
                } else {
                    if (isJxOpenFuntion(appInfo)) {
                        //埋点
                        MobclickAgent.onEvent(mActivity, "learning_progress_click");

                        openFuntionvoid(appInfo);
                    }
                }
                break;
            case 5://车辆信息
                if (!isNeedLogin(appInfo)) {
                } else {
                    if (isJxOpenFuntion(appInfo)) {
                        //埋点
                        MobclickAgent.onEvent(mActivity, "school_bus_click");

                        openFuntionvoid(appInfo);
                    }
                }
                break;
            case 6://学车指南
                // Id 6 opens a static page under GlobalParameter.htmlUrl with sharing enabled,
                // again with no login gate.
                Intent intent_instruction = new Intent(mContext, HtlmActivity.class);
                intent_instruction.putExtra("title", "学车指南");
                intent_instruction.putExtra("isshareshow", true);
                intent_instruction.putExtra("nextShare", true);
                intent_instruction.putExtra("url", GlobalParameter.htmlUrl + "/beifang/category.html?pdcode=BFJX_XCZN&display=2");
                intent_instruction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent_instruction);
                break;
            case 7://岗位练习
                boolean hasPermission;
                // getPermissions both checks READ_EXTERNAL_STORAGE and, when it is missing, starts
                // the system request. The dialog here also offers the app's settings page as a
                // second route.
                hasPermission = getPermissions(mactivity);
                if (!hasPermission) {
                    AlertDialog dialog1 = new AlertDialog(mactivity).builder().setMsg("当前应用缺少使用存储空间必要权限。" + "请点击\"设置\"-\"权限\"-打开所需权限。").setNegativeButton("确定", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startAppSettings();
                        }
                    });
                    dialog1.show();
                    return;
                } else {
                    // The flag is set to true only at the end of a successful MyRunnable run.
                    // Until then every tap starts a fresh import.
                    boolean questions_table = PreferenceUtils.getBoolean("questions_table12");
                    if (!questions_table) {
                        // The progress dialog is posted to the UI thread. MyRunnable or mHandler
                        // closes it.
                        mactivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PromtTools.showProgressDialog(mActivity, "最新题库更新中..");
                            }
                        });
                        //题库子线程
                        new Thread(new MyRunnable()).start();
                    } else {
                        // Example: accepted click at 5000 ms, next at 5600 gives a gap of 600, not
                        // above 1000, so it is ignored; a click at 6200 gives 1200 and opens the
                        // screen.
                        long currentTime = Calendar.getInstance().getTimeInMillis();
                        if ( ( currentTime  - lastClickTime) > MIN_CLICK_DELAY_TIME ) {
                            lastClickTime = currentTime ;
                            startToActivityQuestion();
                        }
                    }
                }
                break;
            case 9://驾校简介
                Intent it = new Intent(mContext, HtlmActivity.class);
                it.putExtra("url", GlobalParameter.htmlUrl + "/beifang/article.html?pdcode=BFJX_JXJJ");
                it.putExtra("title", "驾校简介");
                it.putExtra("isshareshow", true);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(it);
                break;
            case 10://签到签退
                if (!isNeedLogin(appInfo)) {
                } else {
                    if (isJxOpenFuntion(appInfo)) {

                        MobclickAgent.onEvent(mContext, "sign_sign_off_click");
                        //埋点

                        openFuntionvoid(appInfo);
                    }
                }
                break;
            case 11://视频线课堂
                if (!isNeedLogin(appInfo)) {
                } else {
                    if (isJxOpenFuntion(appInfo)) {

                        MobclickAgent.onEvent(mContext, "online_class_click");
                        //埋点

                        ARouter.getInstance().build("/module_videoline/VideoHomeActivityNew").navigation();
                    }
                }
                break;
            case 12://线上缴费
                // Id 12 checks only login or binding, not whether the school enabled the module.
                if(isNeedLogin(appInfo)){
                    Intent intent12 = new Intent(mContext, WebPayActivity.class);
                    intent12.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent12);

                }
                // Ids with no case here, for example 2 or 8, produce only the analytics event.
                break;
        }
    }

    private void startAppSettings() {
        // The package: URI opens this app's own details page, where the user can grant the storage
        // permission.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
        mActivity.startActivity(intent);
    }

    private boolean getPermissions(Activity context) {
        // Returns true only when the permission is already granted. Otherwise it starts a request
        // with code 10 and returns false at once, so the caller never waits for the user's answer.
        String[] perms = { READ_EXTERNAL_STORAGE };
        // 拥有权限
        if (EasyPermissions.hasPermissions(context.getApplicationContext(), perms)) {
            return true;
        } else {
            // 没有权限
            EasyPermissions.requestPermissions(context, "请您为北京北方驾校打开SD卡权限", 10, perms);
            return false;
        }
    }

    @SuppressLint("WrongConstant")
    private void startToActivityQuestion() {
        // firstFlag equal to 1 goes straight to the exam screen. Any other value, including the
        // default 0 when the key is absent, opens the car type screen preset to C1/C2/C3.
        sp = mActivity.getSharedPreferences("CarType", Context.MODE_APPEND);
        int sum =sp.getInt("firstFlag",0);
        if(sum == 1){
            ARouterActivityUtils.startToJiaKaoActivity();
        }else{
            ARouterActivityUtils.startToCarTypeActivity("C1/C2/C3");
        }
    }

    /**
     * 判断当前功能模块是否被网校所开通并判断页面的跳转
     *
     * @param appInfo
     * @return
     */
    private boolean isJxOpenFuntion(AppInfo appInfo) {
        // Checks in order: the YiTui flag, then the user-info update flag, then the module list.
        // Either flag shows a non-cancelable dialog whose message comes from the stored 302codeMsg
        // or 301codeMsg text and whose button opens ChangeInfoActivity. Both return false.
        if(PreferenceUtils.getYiTui().equals("yes")){
            String codeMsg302 = PreferenceUtils.getString("302codeMsg");
            AlertDialog dialog = new AlertDialog(mActivity).builder().setCancelable(false).setMsg(codeMsg302).setNegativeButton("确定", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, ChangeInfoActivity.class);
                    mActivity.startActivity(intent);

                }
            });
            dialog.show();
            return false;
        }else if(PreferenceUtils.getUpDataUserInfo().equals("yes")){
            String codeMsg301 = PreferenceUtils.getString("301codeMsg");
            AlertDialog dialog2 = new AlertDialog(mActivity).builder().setCancelable(false).setMsg(codeMsg301).setNegativeButton("确定", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, ChangeInfoActivity.class);
                    mActivity.startActivity(intent);
                }
            });
            dialog2.show();
            return false;
        }else{
            // Refreshes the global module list from the stored JSON. When nothing is stored, the
            // previous GlobalParameter.functions value stays in use.
            String functionInfo = PreferenceUtils.getString("functions");
            if(!TextUtils.isEmpty(functionInfo) && !functionInfo.equals("")) {
                GlobalParameter.functions = GsonUtils.getFunction(functionInfo);
            }
            boolean openFuntion = false;
            // Linear scan for a moduleid equal to the item's id. For id 4 with moduleids [1, 4,
            // 10], the match is at i = 1 and the loop stops. A null or empty list leaves
            // openFuntion false.
            if (GlobalParameter.functions != null && GlobalParameter.functions.size() > 0) {
                for (int i = 0; i < GlobalParameter.functions.size(); i++) {
                    if (appInfo.getId() == GlobalParameter.functions.get(i).getModuleid()) {
                        openFuntion = true;
                        break;
                    }
                }
            }
            if(!openFuntion){
                Toast.makeText(mContext,"您所在驾校未开通此功能！",Toast.LENGTH_SHORT).show();
            }
            return openFuntion;
        }
    }


    /**
     * 该功能是否需要登录
     *
     * @param appInfo
     * @return
     */
    private boolean isNeedLogin(AppInfo appInfo) {
        // Despite its name, true means the function may proceed. Anonymous "0" always passes. "1"
        // needs a user id, else a toast and LoginActivity. "2" needs a user id and a student
        // number: without a user id it opens LoginActivity with no toast, and without the number
        // BindSchoolActivity. Any other value returns false silently.
        boolean isNeedLogin = false;
        if (appInfo.getAnonymous().equals("0")) {//不需要登录
            isNeedLogin = true;
        } else if (appInfo.getAnonymous().equals("1")) {//需要登录
            if (!TextUtils.isEmpty(PreferenceUtils.getUserId())) {
                isNeedLogin = true;
            } else {
                PromtTools.showToast(mContext, "请先登录");
                Intent llg = new Intent(mContext, LoginActivity.class);
                mActivity.startActivity(llg);
                isNeedLogin = false;
            }
        } else if (appInfo.getAnonymous().equals("2")) {//需要绑定学员编号
            if (!TextUtils.isEmpty(PreferenceUtils.getUserId())) {
                if (!TextUtils.isEmpty(PreferenceUtils.getXybh())) {
                    isNeedLogin = true;
                } else {
                    Intent intent = new Intent(mContext, BindSchoolActivity.class);
                    intent.putExtra("jump", "noJump");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    isNeedLogin = false;
                }
            } else {
                Intent llg = new Intent(mContext, LoginActivity.class);
                mActivity.startActivity(llg);
                isNeedLogin = false;
            }
        } else {
            isNeedLogin = false;
        }
        return isNeedLogin;
    }

    /**
     * getItem and getItemId return placeholders because clicks are wired per row in getView, not
     * through the grid's item click callback.
     */
    public class FuntionAdapter extends BaseAdapter {
        public int getCount() {
            return AppInfoProvider.mAppInfoList.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // A recycled view is reused only when it is a LinearLayout; anything else is replaced
            // by a fresh inflation of function_item.
            if(convertView == null || !(convertView instanceof LinearLayout)) {
                view = View.inflate(mContext,R.layout.function_item,null);
            } else {
                view = convertView;
            }

            ImageView itemImage = (ImageView) view.findViewById(R.id.function_img);
            TextView itemName = (TextView) view.findViewById(R.id.function_name);
            LinearLayout reSwitch = (LinearLayout) view.findViewById(R.id.re1_home_function_item);
            final AppInfo appInfo = AppInfoProvider.mAppInfoList.get(position);

            Drawable icon = appInfo.getIcon();
            // With a null icon the ImageView keeps its current drawable.
            if (icon != null) {
                itemImage.setImageDrawable(appInfo.getIcon());
            }

            itemName.setText(appInfo.getName());
            // The listener is set on every bind, so it always captures the AppInfo of the position
            // currently shown.
            reSwitch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    funtionControlDetail(appInfo);
                }
            });
            return view;
        }
    }


    /**
     * Checked in order: embedded (action launch), local app (launch if installed, else offer a
     * download), browser (in-app web page). Any other type is only logged.
     */
    public void openFuntionvoid(final AppInfo appInfo) {
        if (appInfo.isEmbeddedFun()) { //判断是否是内嵌功能,若是直接打开
            openFunByType(appInfo);
        } else if (appInfo.isLocalApp()) {//判断是否是本地功能
            // Besides answering, isInstalled records the package and its first activity, which the
            // following openFunByType call launches.
            boolean isInstalled = isInstalled(appInfo);
            if (isInstalled) {//如果本地功能已安装，直接打开
                openFunByType(appInfo);
            } else {//如果未安装，执行下载功能
                if (appInfo != null) {
                    downApk(appInfo);
                }
            }
        } else if (appInfo.isOpenByBrowser()) {//网页打开方式
            Logger.i(TAG, "打开方式2：用内嵌浏览器打开");
            String htmlUrl = appInfo.getHtmlUrl();
            String name = appInfo.getName();

            // The item's name is the page title and its htmlUrl the address.
            ShowWebHtmlActivity.lanuch(mActivity, ShowWebHtmlActivity.class, name, htmlUrl);
        } else {
            Logger.i(TAG, "打开方式：其它");
        }
    }

    /**
     * 判断是否安装
     *
     * @param appInfo
     * @return
     */
    private boolean isInstalled(AppInfo appInfo) {
        // Embedded items count as installed without a lookup. For others, getPackageInfo throws
        // when the package is absent, which returns false. The static launch target is updated
        // only when the package declares at least one activity.
        if (appInfo.isEmbeddedFun()) { //如果是内置功能，不用判断安装情况
            return true;
        }
        PackageInfo packageInfo = null;
        try {
            String packageName = appInfo.getPackname();
            packageInfo = mActivity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            Logger.i(TAG, "isInstalled " + packageName);
            if (packageInfo != null) {
                ActivityInfo[] activityInfos = packageInfo.activities;
                if (activityInfos != null && activityInfos.length > 0) {
                    AppInfoProvider.mOpenedAppPackName = packageName;
                    AppInfoProvider.mOpenedAppFirstActivityClassName = activityInfos[0].name;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "isInstalled Ex:" + e.toString());
            return false;
        }
        return packageInfo != null;
    }

    /**
     * 获取第三方应用信息
     */
    private void getAppInfos() {
        // A new provider is made on each call. The no-argument Handler binds to the calling
        // thread's looper, so the adapter refresh runs on that thread.
        AppInfoProvider infoProvider = new AppInfoProvider(mContext);
        infoProvider.getAppInfoList(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                funAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Every launch carries the stored book URL as "ssurl", or "" if reading it throws. Embedded
     * items start by action. Others start by explicit component from the static fields set by the
     * last isInstalled call. If no activity matches, the user gets a toast and the list reloads.
     */
    private void openFunByType(AppInfo appInfo) {
        Intent it = new Intent();
        String bookurl = "";
        try {
            bookurl = PreferenceUtils.getBookUrl();
        } catch (Exception e) {
        }
        it.putExtra("ssurl", bookurl);
        if (appInfo.isEmbeddedFun()) { //内嵌功能
            it.setAction(appInfo.getAction());
        } else {//根据包名和第一个类名启动
            it.setClassName(AppInfoProvider.mOpenedAppPackName, AppInfoProvider.mOpenedAppFirstActivityClassName);
        }
        try {
            mActivity.startActivity(it);
        } catch (ActivityNotFoundException e) {
            //action 和 类名错误或者未安装,则提示并重新加载
            PromtTools.showToast(mContext, "找不到该应用");
            getAppInfos();
        }
    }

    /**
     * 删除 第三方应用程序.
     *
     * @param packageName
     */
    public void deleteApp(String packageName) {
        // The uninstall screen is started for a result with request code 0, which is delivered to
        // the hosting activity.
        Uri uri = Uri.fromParts("package", packageName, null);
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        mActivity.startActivityForResult(intent, 0);
    }

    private void downApk(AppInfo appInfo) {
        // Confirming marks the passed item and the shared list entry at clickIndex as downloading,
        // then starts the transfer. Cancelling does nothing.
        DownSubApkUtils downSubApkUtils = new DownSubApkUtils(mActivity);
        downSubApkUtils.showApkInfoDialog(appInfo, new DownSubApkUtils.DownActionListener() {
            @Override
            public void confirDown() {
                appInfo.setDowning(true);
                AppInfoProvider.mAppInfoList.get(clickIndex).setDowning(true);
                startDownApk(appInfo);
            }

            @Override
            public void cancleDown() {
            }
        });
    }

    private void startDownApk(final AppInfo appInfo) {
        String downpath = appInfo.getDownpath();
        Logger.i(TAG, "startDownApk :" + downpath);

        // The file name joins name and version, e.g. name "Demo" and version "2.1" give
        // "Demo2.1.apk".
        String filename = appInfo.getName() + appInfo.getVersion() + ".apk";

        downFileUtils.startDownload(downpath, filename, new DownloadFileUtils.ProgressListener() {
            @Override
            public void updateProgress(long currentLength, long netLength) {
                Logger.e(TAG, "下载进度:" + clickIndex + ":" + currentLength + ":" + netLength);
                int progress = 0;
                if (netLength > 0) {
                    // progressMax * currentLength is computed as long before dividing, so large
                    // files cannot overflow int: 100 * 6,000,000 / 12,000,000 = 50. An unknown or
                    // zero total reports 0.
                    progress = (int) (progressMax * currentLength / netLength);
                }
                Logger.e(TAG, "progress:" + progress);
                appInfo.setDownProgress(progress);
                funAdapter.notifyDataSetChanged();

                // Kept so downFinish can compare the last reported local length against the final
                // total.
                FunctionControl.this.netLength = netLength;
                FunctionControl.this.locaLength = currentLength;

            }

            @Override
            public void downFinish(long currentLength, long netLength) {
                // Offers installation only if a progress callback reported a nonzero local length
                // equal to the finished total. If no progress ever arrived, locaLength stays 0 and
                // no prompt appears. The local path is looked up by the download URL.
                if ((FunctionControl.this.locaLength > 0) && (FunctionControl.this.locaLength == netLength)) {
                    final String localFilePath = downFileUtils.getLocalFilePath(appInfo.getDownpath());
                    Logger.i(TAG, "down 下载完:" + appInfo.getName());

                    appInfo.setDowning(false);
                    showIstallApk(appInfo, localFilePath);
                }
            }
        });
    }

    private void showIstallApk(AppInfo appInfo, final String localFilePath) {
        AppTipDialog appTipDialog = new AppTipDialog(mActivity, appInfo.getName() + "下载完成，要安装？", "");
        // The dialog is built with empty content text, so the content area is hidden and only the
        // question shows.
        appTipDialog.hideContent();
        appTipDialog.setDoubleBtnListener(new AppTipDialog.DoubleBtnListener() {
            @Override
            public void onConfirm() {
                //执行应用安装操作
                Logger.i(TAG, "showIstallApk :" + localFilePath);
                File apkFile = new File(localFilePath);
                // The installer opens only for an existing, non-empty file, via ACTION_VIEW on its
                // file URI with the APK MIME type.
                if (apkFile.exists() && apkFile.length() != 0) { //安装应用
                    Logger.i(TAG, "showIstallApk length:" + apkFile.length());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                }
            }

            @Override
            public void onCancle() {

            }
        });
        appTipDialog.show();
    }

    /**
     * 题库更新子线程任务
     */
    public class MyRunnable implements Runnable {
        /**
         * First compares the bundled database asset's available() size with free internal storage.
         * If space is short, it closes the dialog, toasts on the UI thread and returns without
         * setting the flag, so the next tap retries. An IOException is only printed and the import
         * continues.
         */
        private static final String TAG = "My Runnable ===> ";
        @Override
        public void run() {
            AssetManager  assetManager = mactivity.getAssets();
            try {
                InputStream xiaoche = assetManager.open("questions_table11.db");
                int available = xiaoche.available();
                long availableInternalMemorySize = DeviceUtils.getAvailableInternalMemorySize();
                if (available > availableInternalMemorySize) {
                    // 提示须在主线程中显示
                    mactivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PromtTools.closeProgressDialog();
                            Toast.makeText(mactivity.getApplicationContext(), "系统内存不足，请清理缓存后再试！", Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Updates each vehicle's question table, then chapters, records and scores, in that
            // order. Only after all of them is the flag set and the main thread notified.
            QuestionUpDateUtils upDateUtils = new QuestionUpDateUtils(mactivity);
            upDateUtils.updateQuestion("xiaoche");
            upDateUtils.updateQuestion("motuoche");
            upDateUtils.updateQuestion("huoche");
            upDateUtils.updateQuestion("keche");
            upDateUtils.updatechapter("chapter");
            upDateUtils.updateRecord("record");
            upDateUtils.updateScore("score");
            PreferenceUtils.setBoolean("questions_table12", true);
            mHandler.sendEmptyMessageAtTime(QUESTION_DONE,1000);
        }
    }
    private static final int QUESTION_DONE = 1001;

    /**
     * mHandler is bound to the looper of the thread that built this object. On QUESTION_DONE it
     * closes the progress dialog and opens the question screen directly, without the click
     * debounce.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == QUESTION_DONE) {
                PromtTools.closeProgressDialog();
                startToActivityQuestion();
            }
        }
    };
    /**
     * Renames the first entry named "我的驾校" to info. After that the name no longer matches, so
     * later calls change nothing. The adapter is not notified here.
     */
    public void setJxmc(String info) {
        for (AppInfo appinfo:AppInfoProvider.mAppInfoList
                ) {
            if(TextUtils.equals(appinfo.getName(),"我的驾校")){
                appinfo.setName(info);
                break;
            }
        }
    }
}
