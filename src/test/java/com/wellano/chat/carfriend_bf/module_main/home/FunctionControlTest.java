/*
 * Checks each entry of the home page's function grid: which screen it starts, with which extras,
 * and which gates come first. The gates are login, a bound school, the school's module list,
 * refusals from the school server, and the storage permission with the question bank install. Some
 * tests first edit store rows taken through keep() or the preferences, then log in and click grid
 * entries. They read the intents started from those clicks. Before switching users partway through
 * a test, the login is cleared with PreferenceUtils.clearUserLoginInfo().
 */
package com.wellano.chat.carfriend_bf.module_main.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.wellano.chat.carfriend_bf.lib_common.activity.HtlmActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.db.dao.PersonDAO3;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.mobule_busservice.BusServiceActivity;
import com.wellano.chat.carfriend_bf.mobule_trainoder.car.TrainingCarActivity;
import com.wellano.chat.carfriend_bf.module_main.FromMainTest;
import com.wellano.chat.carfriend_bf.module_main.activity.MainActivity;
import com.wellano.chat.carfriend_bf.module_main.activity.WebPayActivity;
import com.wellano.chat.carfriend_bf.module_main.login.ChangeInfoActivity;
import com.wellano.chat.carfriend_bf.module_main.login.LoginActivity;
import com.wellano.chat.carfriend_bf.module_main.mine.ui.activity.BindSchoolActivity;
import com.wellano.chat.carfriend_bf.module_question.CarTypeActivity;
import com.wellano.chat.carfriend_bf.module_question.JiaKaoActivity;
import com.wellano.chat.carfriend_bf.module_sign.activity.SigninHomeActivity;
import com.wellano.chat.carfriend_bf.module_studyrate.TIHomeActivity;
import com.wellano.chat.carfriend_bf.module_videoline.VideoHomeActivityNew;

import org.junit.Test;

import java.time.Duration;
import java.util.Iterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The function grid of the home page (FunctionControl, AppInfoProvider): each entry's gates and target. */
public class FunctionControlTest extends FromMainTest {

    @Test
    public void pagesOfTheSchoolOpenWithoutLogin() {
        // Without a login, these three entries open straight away.
        MainActivity main = openMain();
        click(gridEntry(main, "报名中心"));
        started(SchoolRegActivity.class);

        click(gridEntry(main, "学车指南"));
        Intent guide = started(HtlmActivity.class);
        // The guide and the intro are web pages under GlobalParameter.htmlUrl, each with its own
        // pdcode. The title extra is the entry's label.
        assertEquals(GlobalParameter.htmlUrl + "/beifang/category.html?pdcode=BFJX_XCZN&display=2", guide.getStringExtra("url"));
        assertEquals("学车指南", guide.getStringExtra("title"));

        click(gridEntry(main, "驾校简介"));
        Intent intro = started(HtlmActivity.class);
        assertEquals(GlobalParameter.htmlUrl + "/beifang/article.html?pdcode=BFJX_JXJJ", intro.getStringExtra("url"));
        assertEquals("驾校简介", intro.getStringExtra("title"));
    }

    @Test
    public void modulesOfTheSchoolOpenForItsStudents() {
        login("13800000001", "123456");
        MainActivity main = openMain();

        // the modules of other parts of the app, joined by the actions the manifest gives them
        String[][] entries = {
                {"预约训练", "carfriend_bf.open.bookcar", TrainingCarActivity.class.getName()},
                {"学习进度", "carfriend_bf.open.basicinfo", TIHomeActivity.class.getName()},
                {"班车服务", "carfriend_bf.open.bus", BusServiceActivity.class.getName()},
                {"签到签退", "carfriend_bf.open.signin", SigninHomeActivity.class.getName()}};
        // For each entry, the grid starts an intent by action, with the server's /book address as
        // ssurl. Resolving that intent through the package manager checks that the manifest maps
        // the action to the expected screen. The entry's label is passed as the assertion message,
        // so a failure names the entry.
        for (String[] entry : entries) {
            click(gridEntry(main, entry[0]));
            Intent open = lastStarted();
            assertEquals(entry[1], open.getAction());
            assertEquals(server.url() + "/book", open.getStringExtra("ssurl"));
            ResolveInfo screen = app.getPackageManager().resolveActivity(open, PackageManager.MATCH_DEFAULT_ONLY);
            assertEquals(entry[0], entry[2], screen.activityInfo.name);
        }

        // These two entries start their screens by class, not by action.
        click(gridEntry(main, "在线课堂"));
        started(VideoHomeActivityNew.class);
        click(gridEntry(main, "在线缴费"));
        started(WebPayActivity.class);
    }

    @Test
    public void entriesAskForLoginSchoolAndTheSchoolsModule() {
        MainActivity main = openMain();
        // When logged out, both the bus service and online payment lead to LoginActivity first.
        click(gridEntry(main, "班车服务"));
        started(LoginActivity.class);
        click(gridEntry(main, "在线缴费"));
        started(LoginActivity.class);

        // a student with no school yet binds one first
        login("13800000003", "123456");
        click(gridEntry(main, "签到签退"));
        assertEquals("noJump", started(BindSchoolActivity.class).getStringExtra("jump"));

        // a school that has not opened the bus service
        PreferenceUtils.clearUserLoginInfo();
        // Removes moduleid 5 from school SLJX's module list. It removes through the iterator,
        // because calling remove on the array while walking it would throw
        // ConcurrentModificationException. The bus service is then refused, while sign-in still
        // opens.
        JsonArray modules = keep(server.store().find("schoolModules", "code", "SLJX"), "modules").getAsJsonArray("modules");
        for (Iterator<JsonElement> it = modules.iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("moduleid").getAsInt() == 5) {
                it.remove();
            }
        }
        login("13800000001", "123456");
        click(gridEntry(main, "班车服务"));
        toast("您所在驾校未开通此功能！");
        // Takes the last started intent, so the lastStarted() call after the sign-in click reads
        // the sign-in's own start.
        lastStarted();
        click(gridEntry(main, "签到签退"));
        assertEquals("carfriend_bf.open.signin", lastStarted().getAction());
    }

    @Test
    public void schoolServersObjectionsSendTheStudentToTheSchoolData() {
        // 13800000002 has left the school (302)
        login("13800000002", "888888");
        MainActivity main = openMain();
        click(gridEntry(main, "预约训练"));
        // The school server's refusal shows as a dialog. Confirming it leads to
        // ChangeInfoActivity, where the student's data can be fixed.
        tap(dialog("您已退学，如有疑问请联系驾校"), "确定");
        started(ChangeInfoActivity.class);

        // the school knows 13800000001 with another password (301)
        PreferenceUtils.clearUserLoginInfo();
        // Changing the school's stored password for student X2024001 makes the app's 123456 login
        // disagree with the school.
        keep(server.store().find("students", "xybh", "X2024001"), "password").addProperty("password", "000000");
        login("13800000001", "123456");
        click(gridEntry(main, "学习进度"));
        tap(dialog("您的学员信息与驾校登记的信息不一致，请核对后修改"), "确定");
        started(ChangeInfoActivity.class);
    }

    @Test
    public void questionBankIsInstalledBeforeItOpens() {
        // a phone that lets the app read its storage
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = openMain();

        click(gridEntry(main, "驾考题库"));
        // The first open shows an update dialog while the bank installs. The questions_table12
        // preference turns true once the install is done.
        assertNotNull(dialog("最新题库更新中.."));
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return PreferenceUtils.getBoolean("questions_table12");
            }
        });
        // a moment later the bank opens, first on the choice of the class
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // When no class has been chosen, CarTypeActivity opens with C1/C2/C3 as chexing.
        assertEquals("C1/C2/C3", started(CarTypeActivity.class).getStringExtra("chexing"));
        // Opens the installed database and checks that the xiaoche table has rows, so the install
        // copied data and did not only set the flag. The cursor and the DAO are then closed.
        PersonDAO3 bank = new PersonDAO3(main, "com.wellano.chat.carfriend.module_question");
        Cursor progress = bank.select("select count(*) from xiaoche", null);
        progress.moveToFirst();
        assertTrue(progress.getInt(0) > 0);
        progress.close();
        bank.close();

        // once a class is chosen, the bank opens on its home
        app.getSharedPreferences("CarType", 0).edit().putInt("firstFlag", 1).commit();
        click(gridEntry(main, "驾考题库"));
        started(JiaKaoActivity.class);
    }

    @Test
    public void questionBankNeedsTheStoragePermission() {
        MainActivity main = openMain();
        // Without the storage grant, the entry shows a dialog. Its confirm button opens the app's
        // details page in the system settings.
        click(gridEntry(main, "驾考题库"));
        tap(dialog("当前应用缺少使用存储空间必要权限。请点击\"设置\"-\"权限\"-打开所需权限。"), "确定");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, lastStarted().getAction());
    }
}
