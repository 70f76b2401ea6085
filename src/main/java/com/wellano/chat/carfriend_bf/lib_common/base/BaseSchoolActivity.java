package com.wellano.chat.carfriend_bf.lib_common.base;

import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.dialog.AppTipDialog;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AppVertifyDialog;

/**
 * Base of the screens that talk to the school server (bookurl): its answer code 111 asks for the
 * image captcha, other refusals are shown as a tip.
 */
public abstract class BaseSchoolActivity extends BaseFragmentActivity {

    private AppVertifyDialog verifyDialog;

    /**
     * 安全验证: shows the captcha dialog with msg; it closes itself once the code is accepted.
     */
    protected void showVerify(String msg) {
        // Each call builds a new dialog and replaces the field; an earlier dialog that is still
        // showing is not closed here.
        verifyDialog = new AppVertifyDialog(this);
        verifyDialog.setTitle(msg);
        verifyDialog.setDimiss(false);
        verifyDialog.setConfirmBtnListener(new AppVertifyDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                verifyDialog.submitVerifyCode(new AppVertifyDialog.SubmitListerner() {
                    @Override
                    public void verifySuccess() {
                    }

                    @Override
                    public void verifyFailed() {
                        Toast.makeText(BaseSchoolActivity.this, "验证码输入有误!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // Showing a dialog for a finishing activity can fail with a bad window token, so the
        // dialog is only shown while the activity is alive.
        if (!isFinishing()) {
            verifyDialog.show();
        }
    }

    /**
     * Shows why the school server refused the request.
     */
    protected void showAuthoFailure(String msg) {
        AppTipDialog dialog = new AppTipDialog(this, msg);
        dialog.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
        dialog.show();
    }
}
