/*
 * Walks a student through binding a driving school from 个人信息, first through the school row and
 * then through the name row. The checks run in a fixed order: ID number, then real name, then the
 * server lookup. Success opens the result screen, closes the binding screen, writes the school
 * name onto the server's user row and logs the user out. The second case covers a school record
 * that holds another phone: a confirm screen comes first, and confirming moves the student record
 * to the logged-in phone. Server state is read back through the backend store.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.ui.activity;

import com.google.gson.JsonObject;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.ClubAndMineTest;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.activity.MainActivity;
import com.wellano.chat.carfriend_bf.module_main.login.BindSchoolResultActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Binding one's driving school by ID number and name, from the school row of 个人信息. */
public class BindSchoolActivityTest extends ClubAndMineTest {

    @Test
    public void aStudentBindsTheirSchool() {
        PersonalInfoActivity info = personalInfo("13800000003");
        // For this user the school row opens binding tagged with source "chooseType", and the
        // school is already filled in before anything is typed.
        click(info, R.id.pinfo_school_rl);
        BindSchoolActivity bind = next(BindSchoolActivity.class);
        assertEquals("chooseType", bind.getIntent().getStringExtra("source"));
        assertEquals("样例学车中心", text(bind, R.id.bdschool_selschool_tv));
        // With both fields empty, only the ID-number toast shows, so the ID is checked before the
        // name.
        click(bind, R.id.confirm_info);
        assertEquals("请输入身份证或者军官证等证件号码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.bdschool_idcard_et, "110101200202020033");
        click(bind, R.id.confirm_info);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.bdschool_name_et, "王大刚");
        click(bind, R.id.confirm_info);
        // A name that does not match the ID fails on the server and keeps the user on the screen;
        // after the dialog only the name is retyped, because the ID field keeps its text.
        tap(dialog("未查询到您的学员信息，请核对证件号码和姓名"), "确定");

        type(bind, R.id.bdschool_name_et, "王小刚");
        click(bind, R.id.confirm_info);
        BindSchoolResultActivity result = next(BindSchoolResultActivity.class);
        assertEquals("toMINE", result.getIntent().getStringExtra("target"));
        assertEquals("绑定成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // The binding screen finishes itself once the result screen starts, so a back press cannot
        // return to it.
        assertTrue(bind.isFinishing());
        // User 10003 is the account behind phone 13800000003, and its JXMC column takes the
        // school's name.
        assertEquals("样例学车中心", Store.str(server.store().find("users", "ID", "10003"), "JXMC"));
        // logged out, to log in with the school's data
        assertEquals("", PreferenceUtils.getUserId());
    }

    @Test
    public void anotherPhoneAtTheSchoolIsConfirmedFirst() {
        login("13800000005", "abc12345");
        MainActivity main = main(R.id.mine_layout);
        click(main, R.id.mine_login_rl);
        PersonalInfoActivity info = next(PersonalInfoActivity.class);
        // This user is not bound yet, so the name row also leads to binding.
        click(info, R.id.pinfo_name_rl);
        BindSchoolActivity bind = next(BindSchoolActivity.class);
        type(bind, R.id.bdschool_idcard_et, "110101200303030044");
        type(bind, R.id.bdschool_name_et, "赵小丽");
        click(bind, R.id.confirm_info);
        // the school knows the student by 13900000004
        ConfirmBindSchoolActivity confirm = next(ConfirmBindSchoolActivity.class);
        // The confirm screen shows the typed name and ID with the logged-in phone, not the phone
        // the school holds.
        assertEquals("赵小丽", text(confirm, R.id.tv_name));
        assertEquals("110101200303030044", text(confirm, R.id.bdschool_idcard_tv));
        assertEquals("13800000005", text(confirm, R.id.tv_phone));
        // Binding stays open under the confirm screen until the bind completes.
        assertFalse(bind.isFinishing());

        click(confirm, R.id.title_other);
        next(BindSchoolResultActivity.class);
        assertTrue(confirm.isFinishing());
        // Confirming closes both screens.
        assertTrue(bind.isFinishing());
        JsonObject student = server.store().find("students", "xybh", "Y2024004");
        // The student record keyed by xybh now carries this account's phone instead of the one the
        // school had.
        assertEquals("13800000005", Store.str(student, "phone"));
        assertEquals("样例学车中心", Store.str(server.store().find("users", "ID", "10005"), "JXMC"));
        // the Mine tab shows the user logged out
        assertEquals("登录/注册", text(main, R.id.mine_username_tv));
    }
}
