/*
 * Exercises the Mine tab of MainActivity in three cases: a guest, a logged-in user, and the
 * hotline sheet. Each test opens the tab through main(R.id.mine_layout), clicks rows and asserts
 * which screen was started or which toast or dialog appeared. The logged-in test first edits the
 * user row with ID 10003 in the server's store, then logs in. It passes WeChat's reply through
 * WXEntryActivity and checks both the stored union id and the bind prompt pager. The hotline test
 * needs CALL_PHONE granted between its two clicks, so the order of those steps matters.
 */
package com.wellano.chat.carfriend_bf.module_main.home;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.wellano.chat.carfriend_bf.module_main.ClubAndMineTest;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.activity.MainActivity;
import com.wellano.chat.carfriend_bf.module_main.activity.SettingActivity;
import com.wellano.chat.carfriend_bf.module_main.login.LoginActivity;
import com.wellano.chat.carfriend_bf.module_main.mine.ui.activity.BindSchoolActivity;
import com.wellano.chat.carfriend_bf.module_main.mine.ui.activity.FeedbackActivity;
import com.wellano.chat.carfriend_bf.module_main.mine.ui.activity.PersonalInfoActivity;
import com.wellano.chat.carfriend_bf.module_main.myorder.WebMyOrderActivity;
import com.wellano.chat.carfriend_bf.wxapi.WXEntryActivity;
import com.wellano.chat.carfriend_bf.wxapi.WXEntryActivityTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab of MainActivity. */
public class MineFragmentTest extends ClubAndMineTest {

    @Test
    public void aGuestIsSentToTheLogin() {
        MainActivity main = main(R.id.mine_layout);
        // No login happens in this test, so the name row shows the guest label and the bind
        // prompts' layout is GONE.
        assertEquals("登录/注册", text(main, R.id.mine_username_tv));
        assertEquals(View.GONE, main.findViewById(R.id.bindLayout).getVisibility());
        // The profile row and the orders row both lead a guest to LoginActivity; the orders row
        // also shows a toast, asserted before the second started() check.
        click(main, R.id.mine_login_rl);
        started(LoginActivity.class);
        click(main, R.id.mine_order_rl);
        assertEquals("请先登录，登录后才能查看自己的订单", ShadowToast.getTextOfLatestToast());
        started(LoginActivity.class);
        // feedback and settings are for everyone
        click(main, R.id.mine_feed_rl);
        started(FeedbackActivity.class);
        click(main, R.id.mine_set_rl);
        started(SettingActivity.class);
    }

    /** The page of the bind prompts that shows this text. */
    private static View prompt(ViewPager prompts, String label) {
        // Walks up from the view holding the label until it reaches the view whose parent is the
        // pager itself, which is the page. The label must sit inside this pager, because the loop
        // stops only at a child of prompts.
        View view = find(prompts, label);
        while (view.getParent() != prompts) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void aUserSeesTheirNameAvatarAndWhatIsLeftToBind() {
        // The avatar URL points at the server, and it is written into the row with ID 10003 before
        // login so that the login reads it.
        final String head = server.url() + "/oss/xcb-jkq-online/club/car.png";
        server.store().set(keep(server.store().find("users", "ID", "10003"), "HANDIMAGE"), "HANDIMAGE", head);
        login("13800000003");
        MainActivity main = main(R.id.mine_layout);
        assertEquals("小刚", text(main, R.id.mine_username_tv));
        assertEquals("查看或编辑个人信息", text(main, R.id.mine_mood_tv));
        // Passes once ImageLoader's disk cache holds the avatar URL, which shows the image was
        // fetched from the server.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return ImageLoader.getInstance().getDiskCache().get(head) != null;
            }
        });
        click(main, R.id.mine_login_rl);
        started(PersonalInfoActivity.class);
        click(main, R.id.mine_order_rl);
        started(WebMyOrderActivity.class);

        // neither a school nor WeChat yet: two prompts
        ViewPager prompts = main.findViewById(R.id.viewpager_mine);
        // The same pager is checked again at the end, where the WeChat bind lowers the count from
        // 2 to 1.
        assertEquals(2, prompts.getAdapter().getCount());
        click(prompt(prompts, "绑定驾校 >"));
        // The extras source=chooseType and jump=noJump are what this prompt sends to
        // BindSchoolActivity.
        Intent bind = started(BindSchoolActivity.class);
        assertEquals("chooseType", bind.getStringExtra("source"));
        assertEquals("noJump", bind.getStringExtra("jump"));
        // this phone has no WeChat; WeChat's answer to a request made elsewhere binds it
        click(prompt(prompts, "绑定微信 >"));
        assertEquals("请安装最新版微信客户端", ShadowToast.getTextOfLatestToast());
        // The state wxbindmine routes the reply to the Mine tab's bind. The server answers the
        // code wxcode-new with the union id wxunion-new, as the WXUNIONID assertion shows.
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = "wxcode-new";
        answer.state = "wxbindmine";
        open(WXEntryActivity.class, WXEntryActivityTest.fromWeChat(answer));
        toast("微信绑定成功");
        assertEquals("wxunion-new", Store.str(server.store().find("users", "ID", "10003"), "WXUNIONID"));
        // The pager object held since before the bind now has one page, so the tab rebuilds its
        // prompts without being reopened.
        assertEquals(1, prompts.getAdapter().getCount());
    }

    @Test
    public void theHotlineSheetCallsOnceCallsAreAllowed() {
        MainActivity main = main(R.id.mine_layout);
        // asked for the permission first
        click(main, R.id.mine_service_rl);
        // While CALL_PHONE is not granted, the first click shows no sheet; showing() returns null
        // for its text.
        assertNull(showing("客服电话：18800000000"));
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(main, R.id.mine_service_rl);
        // Tapping the support line in the sheet starts the call directly, which is why the
        // permission had to be granted first.
        tap(dialog("客服电话：18800000000"), "技术支持：400-000-0000");
        Intent call = lastStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled URI differs from the label: "400-000-0000" becomes "tel:400-0000000". The
        // first dash stays and the second is dropped.
        assertEquals("tel:400-0000000", call.getDataString());
    }
}
