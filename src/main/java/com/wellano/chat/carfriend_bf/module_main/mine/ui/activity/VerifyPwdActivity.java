/*
 * Checks the typed password against the one stored at login and, on a match, opens
 * NewPasswordActivity while staying open underneath it. A receiver registered in init and
 * unregistered in onDestroy listens for "close.verify.activity" and finishes this screen, so the
 * user does not land back here after saving.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.module_main.R;

/**
 * 验证当前密码: the user types the password of the login, and only then may set a new one
 * (NewPasswordActivity). NewPasswordActivity closes this screen with the broadcast
 * "close.verify.activity" once the new password is saved.
 */
public class VerifyPwdActivity extends BaseFragmentActivity {

    private EditText mPwd;
    private TextView mNext;
    private CloseReceiver closeReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_pwd;
    }

    @Override
    protected void findViews() {
        mPwd = (EditText) findViewById(R.id.verify_pwd_et);
        mNext = (TextView) findViewById(R.id.verify_next_tv);
    }

    @Override
    protected void init() {
        setTitle("验证密码");
        closeReceiver = new CloseReceiver();
        // Registered here, so the receiver is active only between init and onDestroy.
        registerReceiver(closeReceiver, new IntentFilter("close.verify.activity"));
    }

    @Override
    protected void setListener() {
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compared exactly as typed, so leading or trailing spaces make a mismatch.
                String password = mPwd.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    PromtTools.showToast(getApplicationContext(), "请输入当前密码！");
                    return;
                }
                // The password of the login is the one kept since the last login.
                if (!password.equals(PreferenceUtils.getUserPassWord())) {
                    PromtTools.showToast(getApplicationContext(), "密码错误，请重新输入");
                    return;
                }
                // This screen is not finished here: going back from NewPasswordActivity without
                // saving returns to it.
                startActivity(new Intent(VerifyPwdActivity.this, NewPasswordActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Null when init never ran; unregistering a receiver that was never registered throws.
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
        super.onDestroy();
    }

    /**
     * An inner, non-static class, so finish() closes the enclosing activity.
     */
    class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
