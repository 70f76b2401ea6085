package com.wellano.chat.carfriend_bf.lib_common.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.wellano.chat.carfriend_bf.AppTest;
import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseSchoolActivity;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AppVertifyDialogTest extends AppTest {
    /** A screen of the school server (as the car choice), which asks for the image code when the server wants it. */
    public static class BookingScreen extends BaseSchoolActivity {
        @Override
        protected int getLayoutId() {
            return R.layout.title_common;
        }

        @Override
        protected void findViews() {
        }

        @Override
        protected void init() {
        }

        void askForCode() {
            showVerify("安全验证");
        }
    }

    private static void submit(Dialog dialog, String code) {
        ((EditText) dialog.findViewById(R.id.input_edit)).setText(code);
        dialog.findViewById(R.id.bt_ok).performClick();
    }

    @Test
    public void wrongCodeIsRefusedAndTheRightOneAccepted() {
        PreferenceUtils.setBookUrl(server.url() + "/book");
        PreferenceUtils.setXxzh("2024001");
        open(BookingScreen.class, new Intent()).askForCode();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // the image shows AB12
        server.store().setCaptcha("2024001", "AB12");
        submit(dialog, "1234");
        toast("验证码输入有误!");
        assertTrue(dialog.isShowing());
        // the refused code brings a new image, that is a new code
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return !"AB12".equals(server.store().captcha("2024001"));
            }
        });
        assertNotNull(server.store().captcha("2024001"));

        submit(dialog, server.store().captcha("2024001"));
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return !dialog.isShowing();
            }
        });
        assertNull(server.store().captcha("2024001"));
    }
}
