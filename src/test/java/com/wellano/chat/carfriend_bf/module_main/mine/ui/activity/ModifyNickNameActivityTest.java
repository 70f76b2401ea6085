/*
 * Changes the nickname from 个人信息. The field's hint carries the current nickname. An unchanged or
 * empty name is refused and the screen stays open; a new one is saved on the server user row and
 * in preferences, then shown on the profile once it comes back to the front.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.ui.activity;

import android.widget.EditText;

import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.ClubAndMineTest;
import com.wellano.chat.carfriend_bf.module_main.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** 修改昵称, the nickname row of 个人信息. */
public class ModifyNickNameActivityTest extends ClubAndMineTest {

    @Test
    public void aNewNicknameIsSaved() {
        PersonalInfoActivity info = personalInfo("13800000003");
        click(info, R.id.pinfo_nick_rl);
        ModifyNickNameActivity nick = next(ModifyNickNameActivity.class);
        // The hint holds the current nickname "小刚", and typing that same value produces the
        // unchanged toast.
        assertEquals("小刚", ((EditText) nick.findViewById(R.id.nickname_text_et)).getHint().toString());
        // the same name, or none, is not sent
        type(nick, R.id.nickname_text_et, "小刚");
        click(nick, R.id.cardview);
        assertEquals("您的昵称还是老样子！", ShadowToast.getTextOfLatestToast());
        type(nick, R.id.nickname_text_et, "");
        click(nick, R.id.cardview);
        assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
        // Neither refusal closes the screen, so the user can correct the name in place.
        assertFalse(nick.isFinishing());

        type(nick, R.id.nickname_text_et, "刚子");
        click(nick, R.id.cardview);
        waitForFinish(nick);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("刚子", Store.str(server.store().find("users", "ID", "10003"), "NICKNAME"));
        // The local copy is updated as well, so screens reading preferences see the new name
        // without a reload.
        assertEquals("刚子", PreferenceUtils.getNickName());
        // The profile row refreshes only when 个人信息 is resumed, which is why the test returns to it
        // before checking.
        comeBackTo(info);
        assertEquals("刚子", text(info, R.id.pinfo_nickname));
    }
}
