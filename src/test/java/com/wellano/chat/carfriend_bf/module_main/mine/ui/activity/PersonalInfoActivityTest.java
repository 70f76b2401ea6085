/*
 * Tests 个人信息 for a logged-in user. The profile shows its phone, ID and name partly masked; for a
 * school's student the school and ID rows start nothing; and a "close.mine.activity" broadcast
 * finishes the screen. The avatar is picked, cropped under request code 2 and uploaded, and the
 * server and preferences then agree on its URL. WeChat binding runs through the app's WeChat entry
 * screen carrying a SendAuth answer, after which the row, preferences and server all show the
 * binding and the row stops reacting.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.wellano.chat.carfriend_bf.lib_common.photopicker.PhotoPickerActivity;
import com.wellano.chat.carfriend_bf.lib_common.photopicker.clipimage.ClipImageActivity;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.ClubAndMineTest;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.wxapi.WXEntryActivity;
import com.wellano.chat.carfriend_bf.wxapi.WXEntryActivityTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 个人信息 (PersonalInfoActivity), the login row of the Mine tab once a user is logged in. */
public class PersonalInfoActivityTest extends ClubAndMineTest {

    @Test
    public void theProfileShowsWithItsPrivateFieldsMasked() {
        // User 13800000001 is a school's student with a password set.
        PersonalInfoActivity info = personalInfo("13800000001");
        assertEquals("个人信息", text(info, R.id.title_content));
        assertEquals("小明", text(info, R.id.pinfo_nickname));
        // The phone keeps its first three and last four digits.
        assertEquals("138****0001", text(info, R.id.pinfo_phone));
        // The ID keeps only its first and last characters, with sixteen stars between them.
        assertEquals("1****************1", text(info, R.id.pinfo_card));
        assertEquals("张*明", text(info, R.id.pinfo_name));
        assertEquals("已设置", text(info, R.id.pinfo_pwd));
        assertEquals("示例驾校", text(info, R.id.pinfo_school));
        assertFalse("已绑定".equals(text(info, R.id.bind_wx)));
        assertEquals(View.VISIBLE, info.findViewById(R.id.pinfo_rel_renzheng).getVisibility());
        // a student of a school changes none of its data here
        click(info, R.id.pinfo_school_rl);
        click(info, R.id.pinfo_card_rl);
        // Drains every intent the two clicks started; each must lack a component, so none of them
        // opens a screen of the app.
        for (Intent next = shadowOf(info).getNextStartedActivity(); next != null; next = shadowOf(info).getNextStartedActivity()) {
            assertNull(next.getComponent());
        }

        // a login elsewhere closes the screen
        app.sendBroadcast(new Intent("close.mine.activity"));
        idle();
        assertTrue(info.isFinishing());
    }

    @Test
    public void aNewAvatarIsCroppedAndUploaded() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PersonalInfoActivity info = personalInfo("13800000003");
        click(info, R.id.pinfo_head_rl);
        tap(dialog("更换个人头像"), "更换个人头像");
        pick(info, PhotoPickerActivity.class, 233, picture("head.jpg", Color.YELLOW));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        // Request code 2 marks the avatar crop, as opposed to 3 for the home page's cover.
        assertEquals(2, crop.requestCode);
        ClipImageActivity clip = open(ClipImageActivity.class, crop.intent);
        // clip_ok belongs to the library module's resources, not to this module's R.
        click(clip.getWindow().getDecorView(), com.wellano.chat.carfriend_bf.lib_common.R.id.clip_ok);
        waitForFinish(clip);
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        String head = Store.str(server.store().find("users", "ID", "10003"), "HANDIMAGE");
        // The stored head image is a URL on the server's photo endpoint for user 10003.
        assertTrue(head.contains("/api/User/getuserphotoimg?userid=10003"));
        // Preferences hold exactly the server's string, so local and remote avatars agree.
        assertEquals(head, PreferenceUtils.getUserHeadImg());
    }

    @Test
    public void weChatIsBoundWithTheCodeItsAnswerBrings() {
        PersonalInfoActivity info = personalInfo("13800000003");
        // this phone has no WeChat
        click(info, R.id.bind_wx_rl);
        assertEquals("请安装最新版微信客户端", ShadowToast.getTextOfLatestToast());

        // WeChat's answer to the request, as it reaches the app's entry screen
        SendAuth.Resp answer = new SendAuth.Resp();
        // errCode 0 marks a successful authorization, and the state "wxbindperform" tells the
        // entry screen this answer is for binding, not login.
        answer.errCode = 0;
        answer.code = "wxcode-bind";
        answer.state = "wxbindperform";
        // The answer arrives through the entry screen while 个人信息 stays open underneath, and that
        // screen's row is what updates.
        open(WXEntryActivity.class, WXEntryActivityTest.fromWeChat(answer));
        waitForText(info.getWindow().getDecorView(), R.id.bind_wx, "已绑定");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", PreferenceUtils.getWXBind());
        // The union id the server resolves from the code "wxcode-bind" is stored on the user's
        // row.
        assertEquals("wxunion-bind", Store.str(server.store().find("users", "ID", "10003"), "WXUNIONID"));

        // bound: the row does nothing more
        ShadowToast.reset();
        // Once bound, the row raises no toast at all, not even the missing-WeChat one.
        click(info, R.id.bind_wx_rl);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
