/*
 * Settings screen that shows the version status and the cache size, and sends each row tap to its
 * action: the agreement or about pages, store rating, a background cache clear, the update dialog,
 * logout, and, in debug builds, a switch between test and production server addresses. findViews
 * binds the views and starts an asynchronous version check whose callback sets hasNew, which the
 * update row reads later. init then fills the logout row and cache label through updateUi and
 * attaches the click listeners. Logout asks for confirmation in a dialog, then clears login state,
 * push tags and binding, and cookies before closing the screen.
 */
package com.wellano.chat.carfriend_bf.module_main.activity;

import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.wellano.chat.carfriend_bf.lib_common.activity.ShowWebHtmlActivity;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AppTipDialog;
import com.wellano.chat.carfriend_bf.lib_common.utils.CookieUtil;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.FileUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.ImageUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.Market;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.push.JpushUtils;
import com.wellano.chat.carfriend_bf.module_main.push.MobulePushReceiver;
import com.wellano.chat.carfriend_bf.module_main.update.CheckVersionTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Page name reported to Umeng analytics; onResume starts the page and onDestroy ends it.
     */
    private String pageName = SettingActivity.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    RelativeLayout mReputationRl, mAboutRl, mPraiseRl, mUpdateRl, mClearRl;
    TextView mClearTv, mLogoutTv, mUpMsgTv;
    /**
     * Label of the debug row that shows which server set is active; the debug toggle branch of
     * onClick reads its text to decide which way to switch.
     */
    TextView mine_test;
    private RelativeLayout debug_release_rl;
    private RelativeLayout debug_dialog_rl;

    @Override
    protected void findViews() {
        mAboutRl = (RelativeLayout) findViewById(R.id.set_about_rl);
        mPraiseRl = (RelativeLayout) findViewById(R.id.set_praise_rl);
        mReputationRl = (RelativeLayout) findViewById(R.id.set_reputation_rl);
        mUpdateRl = (RelativeLayout) findViewById(R.id.set_update_rl);
        mClearRl = (RelativeLayout) findViewById(R.id.set_clear_rl);
        mUpMsgTv = (TextView) findViewById(R.id.set_upmsg_tv);
        mLogoutTv = (TextView) findViewById(R.id.set_logout_tv);
        mClearTv = (TextView) findViewById(R.id.set_clear_tv);
        mine_test = (TextView) findViewById(R.id.mine_test);
        debug_release_rl = (RelativeLayout) findViewById(R.id.debug_release_rl);
        debug_dialog_rl = (RelativeLayout) findViewById(R.id.debug_dialog_rl);
        // In debug builds the label comes from the stored "正试" flag: false shows the test label,
        // true the production label.
        if (GlobalParameter.isDebug) {
            if (!PreferenceUtils.getBoolean("正试")) {//正式
                mine_test.setText("正/测试切换：测试");
            } else {
                mine_test.setText("正/测试切换：正试");
            }
        } else {
            debug_release_rl.setVisibility(View.GONE);
            debug_dialog_rl.setVisibility(View.GONE);
        }

        // Listeners are attached in release builds too, but there the rows are GONE, so they
        // cannot be tapped.
        debug_release_rl.setOnClickListener(this);
        debug_dialog_rl.setOnClickListener(this);

        // The callback can arrive after this method returns, so hasNew stays false until it does.
        CheckVersionTask.checkVersionUpdate(this, new CheckVersionTask.UpdateInfoListenear() {
            @Override
            public void infoCallback(boolean isNew) {
                hasNew = isNew;

                if (isNew) {
                    mUpMsgTv.setText("有新版本");
                } else {
                    mUpMsgTv.setText("版本号: v" + DeviceUtils.getAppVersion(SettingActivity.this));
                }
            }
        });
    }

    @Override
    protected void init() {
        setTitle("设置");
        // updateUi runs before the listeners are attached, so the logout row's visibility and the
        // cache label are already set when the screen becomes interactive.
        updateUi();
        mAboutRl.setOnClickListener(this);
        mPraiseRl.setOnClickListener(this);
        mReputationRl.setOnClickListener(this);
        mUpdateRl.setOnClickListener(this);
        mClearRl.setOnClickListener(this);
        mLogoutTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.set_reputation_rl) {
            // The URL is built from GlobalParameter.htmlUrl when the row is tapped, so it follows
            // the current test/production choice.
            String url = GlobalParameter.htmlUrl + "/xuechebu/protocol.html?jgid=0&code=xcb_plxy";
            ShowWebHtmlActivity.lanuch(this, ShowWebHtmlActivity.class, "用户协议及免责声明", url);

        } else if (id == R.id.set_about_rl) {
            AboutUsActivity.lanuch(this, AboutUsActivity.class, "关于示例驾培中心");

        } else if (id == R.id.set_clear_rl) {
            // Created inside a click handler, so it runs on the UI thread; the worker thread sends
            // it a message, and the views are updated from handleMessage instead of the worker
            // thread.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    PromtTools.closeProgressDialog();
                    Toast.makeText(mContext, "清理完成", Toast.LENGTH_SHORT).show();
                    // The label is reset to "0.0MB" directly rather than measuring the cache
                    // again.
                    mClearTv.setText(0.0 + "MB");
                }
            };
            PromtTools.showProgressDialog(this, "正在清理...");
            // The clearing runs on a background thread so the progress dialog stays responsive
            // while files are deleted.
            new Thread() {
                public void run() {
                    long current = System.currentTimeMillis();
                    ImageUtils.clearSmartImageCache(mContext);
                    // Mode 0 is MODE_PRIVATE; both entries are overwritten with empty strings, not
                    // removed from the file.
                    sharedPreferences = getSharedPreferences("schoolInfo", 0);
                    sharedPreferences.edit().putString("schoolInfo", "")
                            .commit();
                    sharedPreferences.edit().putString("phoneRegular", "").commit();
                    // The second timestamp is taken before clearDiskCache, so the disk-cache clear
                    // is not counted in gapTime.
                    long current2 = System.currentTimeMillis();
                    ImageLoader.getInstance().clearDiskCache(); // 清除本地缓存
                    long gapTime = current2 - current;
                    // 清理进度框至少显示 2 秒
                    if (gapTime < 2000) {
                        try {
                            Thread.sleep(2000 - gapTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // The message body is unused; any message closes the dialog and updates the
                    // label.
                    handler.sendEmptyMessage(0);
                }
            }.start();

        } else if (id == R.id.set_praise_rl) {
            startActivity(Market.getIntent(this));

        } else if (id == R.id.set_logout_tv) {
            loginOut();

        } else if (id == R.id.set_update_rl) {
            // Until the version callback has arrived, hasNew is false and the tap shows the
            // "already latest" toast.
            if (hasNew) {
                // The update dialog opens only when the base class's getMediaProvider() returns
                // true; otherwise the tap does nothing.
                if (getMediaProvider()) {
                    CheckVersionTask.showUpdateDialog(this);
                }
            } else {
                PromtTools.showToast(SettingActivity.this, "您已经是最新版了!");
            }
        } else if (id == R.id.debug_release_rl) {
            // The direction of the switch is taken from the label text, not from the stored
            // preference.
            if (mine_test.getText().equals("正/测试切换：正试")) {//测试
                mine_test.setText("正/测试切换：测试");
                // The preference keeps the choice, and the label in findViews is read from it on
                // later visits.
                PreferenceUtils.setBoolean("正试", false);

                // These static fields are changed in place, so every request built after this
                // point in the process uses the test hosts.
                GlobalParameter.httpBaseUrl = "http://jptest2.learnapp.example";
                GlobalParameter.httpxcbUrl = "http://jptest4.learnapp.example";
                GlobalParameter.httpxcbUrl2 = "http://jptest4.learnapp.example:8080";
                GlobalParameter.htmlUrl = "http://jptest5.learnapp.example";

                GlobalParameter.userHeadUrl = "http://jptest2.learnapp.example" + "/User/getuserphotoimg?userid=";
                GlobalParameter.schoolExamUrl = "http://jptest5.learnapp.example/kaoshi/index.html";
                GlobalParameter.regProtocol = "http://jptest5.learnapp.example/m/protocol.html?jgid=0&code=zcxy";
                GlobalParameter.JxEmsUrl = "http://jptest1.learnapp.example:8006";
                GlobalParameter.xuexiapi = "http://jptest4.learnapp.example";//学习接口
                L.disableLogging();

                // These tag names are read elsewhere at runtime; the logout path registers xcb_xyd
                // as the push tag, so the tag follows this switch.
                GlobalParameter.xcb_xyd = "xcb_xyd_test";
                GlobalParameter.xcb_xyd_wbd = "xcb_xyd_wbd_test";
                GlobalParameter.xcb_xyd_jgid = "xcb_xyd_jgid_test";
                GlobalParameter.testBucket = "xcb-peilian-01";
                GlobalParameter.endpoint = "http://oss-cn-beijing.aliyuncs.com";

                GlobalParameter.xcbJavaHttp = "http://xzzstest1.learnapp.example:8081";
            } else {
                mine_test.setText("正/测试切换：正试");
                PreferenceUtils.setBoolean("正试", true);

                // Mirror of the test branch, putting each of the same fields back to its
                // production value.
                GlobalParameter.httpBaseUrl = "http://api.learnapp.example";
                GlobalParameter.httpxcbUrl = "http://xcbapi.learnapp.example";
                GlobalParameter.httpxcbUrl2 = "http://bussiessapi.learnapp.example";
                GlobalParameter.htmlUrl = "http://m.learnapp.example";
                GlobalParameter.schoolExamUrl = "http://m.learnapp.example/jiakao/index.html";
                GlobalParameter.userHeadUrl = "http://api.learnapp.example" + "/User/getuserphotoimg?userid=";
                GlobalParameter.regProtocol = "http://m.learnapp.example/m/protocol.html?jgid=0&code=zcxy";
                GlobalParameter.JxEmsUrl = "http://sms.schoolsms.example:8007";
                GlobalParameter.xuexiapi = "http://xuexiapi.learnapp.example";//学习接口
                L.disableLogging();
                GlobalParameter.xcb_xyd = "xcb_xyd";
                GlobalParameter.xcb_xyd_wbd = "xcb_xyd_wbd";
                GlobalParameter.xcb_xyd_jgid = "xcb_xyd_jgid";
                GlobalParameter.testBucket = "xcb-peilian-online";
                GlobalParameter.endpoint = "http://oss-cn-beijing.aliyuncs.com";
                GlobalParameter.xcbJavaHttp = "http://xcbapi.learnapp.example:8080";
            }
        }
    }

    /**
     * Assigned and used only inside the cache-clearing thread.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Measures the cache folder under external storage with FileUtils.getFileOrFilesSize and
     * returns it as text. The result is "0.0" when storage is not mounted or when anything throws.
     */
    private String getCacheSize() {
        String cachaSize = "0.0";
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                cachaSize = FileUtils.getFileOrFilesSize(Environment
                                .getExternalStorageDirectory().getPath() + "/beifang/Cache",
                        3) + "";
            } else {
                cachaSize = "0.0";
            }
        } catch (Exception e) {
            cachaSize = "0.0";
        }
        return cachaSize;
    }

    /**
     * Set only by the version-check callback in findViews; read when the update row is tapped.
     */
    boolean hasNew = false;

    /**
     * Hides the logout entry when the stored user id is an empty string, meaning no one is logged
     * in, and refreshes the cache-size label.
     */
    private void updateUi() {
        if (PreferenceUtils.getUserId().equals("")) {
            mLogoutTv.setVisibility(View.GONE);
        } else {
            mLogoutTv.setVisibility(View.VISIBLE);
        }
        mClearTv.setText(getCacheSize() + "MB");
    }

    /**
     * Shows the confirmation dialog. Only onConfirm changes state; onCancle does nothing, so
     * cancelling leaves the login untouched.
     */
    public void loginOut() {
        AppTipDialog dialog = new AppTipDialog(this, "退出/换切帐户",
                "温馨提醒:退出后将无法使用示例驾培中心相关应用,您确定要退出吗?");
        dialog.setDoubleBtnListener(new AppTipDialog.DoubleBtnListener() {

            @Override
            public void onConfirm() {
                // Login info is cleared before updateUi so the logout entry is hidden on this
                // screen; it clears the push registration id too, so that is read first.
                String registration = PreferenceUtils.getString("Registration");
                PreferenceUtils.clearUserLoginInfo();
                // Global flag that is set when the user logs out, so other parts of the app can
                // see that a logout happened.
                GlobalParameter.isLogionout = true;
                updateUi();

                // The tag set holds only xcb_xyd, using its value at this moment, which depends on
                // the test/production switch.
                Set<String> tagsSet = new HashSet<String>();
                tagsSet.add(GlobalParameter.xcb_xyd);

                // Sequence number 0 is passed to JPush, and the device's tags are replaced by this
                // one-tag set.
                JPushInterface.setTags(SettingActivity.this, 0, tagsSet);

                // The backend unbind is skipped when no push registration id was stored.
                if (!TextUtils.isEmpty(registration)) {
                    MobulePushReceiver.upRemoveBind(registration);
                }

                // The "msgHide" event goes to EventBus subscribers elsewhere in the app.
                EventBusMsg msg = new EventBusMsg();
                msg.setMsg("msgHide");
                EventBus.getDefault().post(msg);
                JpushUtils.clearMsg();
                CookieUtil.removeCookie(mContext);
                // Closes the settings screen once all logout cleanup has been started.
                finish();
            }

            @Override
            public void onCancle() {

            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        // Paired with MobclickAgent.onPause in onStop for session tracking.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onPageEnd(pageName);
    }
}
