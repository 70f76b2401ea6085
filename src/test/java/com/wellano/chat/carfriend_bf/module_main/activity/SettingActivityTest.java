/*
 * The settings screen is reached from the main screen's Mine tab, on StorageAllowedApp, which
 * mounts external storage and grants the storage permissions before the app's own onCreate.
 * openSettings makes the user's two taps and opens the SettingActivity they started. Each test
 * then checks one group of rows against the test backend or the app's preferences: the cache size
 * and clearing, the version check, the rating, agreement, about and hotline links, and logout with
 * its push unbinding. Backend rows are changed only after keep(), so FromMainTest puts them back
 * after the test.
 */
package com.wellano.chat.carfriend_bf.module_main.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellano.chat.carfriend_bf.CarFriendApplication;
import com.wellano.chat.carfriend_bf.lib_common.activity.HtlmActivity;
import com.wellano.chat.carfriend_bf.lib_common.activity.ShowWebHtmlActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.FromMainTest;
import com.wellano.chat.carfriend_bf.module_main.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings, as the Mine tab opens them (SettingActivity), and the pages they lead to. */
@Config(application = SettingActivityTest.StorageAllowedApp.class)
public class SettingActivityTest extends FromMainTest {

    /** The app on a phone with its storage, which the app was allowed (at the splash screen of an earlier start). */
    public static class StorageAllowedApp extends CarFriendApplication {
        @Override
        public void onCreate() {
            // Set before super.onCreate, so whatever the application prepares at creation already
            // sees mounted storage and the granted permissions.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            shadowOf(this).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            super.onCreate();
        }
    }

    private SettingActivity openSettings(MainActivity main) {
        // The Mine tab must be chosen first so its settings row is on screen; started() then takes
        // the intent of the SettingActivity that the row's click launched.
        click(main.findViewById(R.id.mine_layout));
        click(main.findViewById(R.id.mine_set_rl));
        SettingActivity settings = (SettingActivity) open(started(SettingActivity.class));
        // settle() lets the screen finish its loading (cache size, version check) before its rows
        // are read.
        settle();
        return settings;
    }

    @Test
    public void cacheShowsItsSizeAndIsCleared() throws IOException {
        // a picture of 1 MB that the image loader keeps
        String picture = server.url() + "/api/img/1024x256/4DB6AC.png";
        // 1024 * 1024 zero bytes stored under the picture's URL as key. The settings row turns
        // this into "1.0MB" (1048576 / 1024 / 1024 = 1.0).
        ImageLoader.getInstance().getDiskCache().save(picture, new ByteArrayInputStream(new byte[1024 * 1024]), null);
        SettingActivity settings = openSettings(openMain());
        assertEquals("1.0MB", text(settings, R.id.set_clear_tv));

        click(settings.findViewById(R.id.set_clear_rl));
        toast("清理完成");
        assertEquals("0.0MB", text(settings, R.id.set_clear_tv));
        // Clearing removed the file behind that key, not just the size shown.
        assertFalse(ImageLoader.getInstance().getDiskCache().get(picture).exists());
    }

    @Test
    public void versionRowSaysWhetherANewerOneIsOffered() {
        MainActivity main = openMain();
        SettingActivity settings = openSettings(main);
        assertEquals("版本号: v1.0", text(settings, R.id.set_upmsg_tv));
        click(settings.findViewById(R.id.set_update_rl));
        toast("您已经是最新版了!");

        // keep() stores a deep copy of the row's current "version" before it is changed, and
        // putBackServersData restores it after the test.
        JsonObject offer = keep(server.store().table("appVersions").get(0), "version");
        offer.addProperty("version", "1.1");
        // A new SettingActivity is opened from the same main screen, so the version is asked for
        // again and sees "1.1".
        settings = openSettings(main);
        assertEquals("有新版本", text(settings, R.id.set_upmsg_tv));
        click(settings.findViewById(R.id.set_update_rl));
        tap(dialog("1. 报名中心支持地图查看报名点\n2. 修复已知问题"), "稍后更新");
        // "稍后更新" declines the update, so no service (such as a download) was started.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void rateAgreementAboutAndHotline() {
        SettingActivity settings = openSettings(openMain());
        click(settings.findViewById(R.id.set_praise_rl));
        // lastStarted() returns the newest started intent and discards the older ones, so the
        // started() reads below see only what later clicks start.
        Intent rate = lastStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=com.wellano.chat.carfriend_bf"), rate.getData());

        click(settings.findViewById(R.id.set_reputation_rl));
        Intent agreement = started(ShowWebHtmlActivity.class);
        assertEquals(GlobalParameter.htmlUrl + "/xuechebu/protocol.html?jgid=0&code=xcb_plxy", agreement.getStringExtra("url"));
        assertEquals("用户协议及免责声明", agreement.getStringExtra("title"));

        click(settings.findViewById(R.id.set_about_rl));
        AboutUsActivity about = (AboutUsActivity) open(started(AboutUsActivity.class));
        assertEquals("版本号：v1.0", text(about, R.id.about_version));
        click(about.findViewById(R.id.set_new_function_rl));
        assertEquals(GlobalParameter.htmlUrl + "/xuechebu/articlelist.html?code=XYD_GNJS",
                started(HtlmActivity.class).getStringExtra("url"));

        // the hotline is called after asking, and only with the call permission
        click(about.findViewById(R.id.about_coordinate_rl));
        // Without CALL_PHONE, the tap shows this notice instead of the confirmation.
        assertNotNull(dialog("当前应用缺少使用拨打电话必要权限。请点击\"设置\"-\"权限\"-打开所需权限。"));
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(about.findViewById(R.id.about_coordinate_rl));
        // Only after the permission is granted and the dialog is confirmed does an ACTION_CALL
        // intent start.
        tap(dialog("确认拨打该电话吗？"), "确定");
        Intent call = lastStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:4000000000"), call.getData());
    }

    @Test
    public void logoutForgetsTheStudentAndUnbindsThePhonesPushes() {
        // the push service gives the phone its id; the login binds it to the student
        app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-phone-1"));
        settle();
        login("13800000001", "123456");
        settle();
        // The backend's pushbinds row for this phone now carries the student's user id and student
        // number.
        JsonObject bind = server.store().find("pushbinds", "registrationid", "reg-phone-1");
        assertEquals("10001", bind.get("userid").getAsString());
        assertEquals("X2024001", bind.get("xybh").getAsString());

        SettingActivity settings = openSettings(openMain());
        click(settings.findViewById(R.id.set_logout_tv));
        // Confirms logout in the dialog it opens.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok));
        settle();
        assertTrue(settings.isFinishing());
        assertEquals("", PreferenceUtils.getUserId());
        assertEquals("", PreferenceUtils.getXybh());
        assertEquals("", PreferenceUtils.getSchoolPwd());
        // After logout the push tags hold only GlobalParameter.xcb_xyd.
        assertEquals(Collections.singleton(GlobalParameter.xcb_xyd), JPushInterface.currentTags());
        // The binding row is gone from the backend, so the phone is unbound.
        assertNull(server.store().find("pushbinds", "registrationid", "reg-phone-1"));
        // The stored push-message count goes back to 0.
        assertEquals(0, PreferenceUtils.getInt("PushMsg"));
    }
}
