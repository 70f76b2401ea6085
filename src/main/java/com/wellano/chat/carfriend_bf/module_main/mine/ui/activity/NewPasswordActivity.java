/*
 * Lets the user set a new password from two input fields, each with a show/hide toggle and its own
 * clear icon. Tapping cardview runs a chain of checks in a fixed order: network, presence, minimum
 * length, Verify rules, match with the confirmation, and difference from the stored password. Only
 * if every check passes is presenter.updatePassword called. receiveUpdateResult then either logs
 * the user out on code "0", or shows the server message.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.utils.EditTextUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.NetUtil;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.ContainsEmojiEditText;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.login.LoginActivity;
import com.wellano.chat.carfriend_bf.module_main.login.utils.Verify;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.NewPasswordContract;
import com.wellano.chat.carfriend_bf.module_main.mine.presenter.NewPasswordPresenter;

public class NewPasswordActivity extends BaseFragmentActivity implements NewPasswordContract.ViewInter {
    private CheckBox cb_eye1;
    private CheckBox cb_eye2;
    private ImageView iv_pwd1;
    private ImageView iv_pwd2;
    /**
     * These three fields are assigned by NewPasswordActivity_ViewBinding from the same package, so
     * they cannot be private.
     */
    @BindView(R.id.newpwd_pwd_et)
    ContainsEmojiEditText mPwd;
    @BindView(R.id.newpwd_confirm_et)
    ContainsEmojiEditText mConfirm;
    @BindView(R.id.cardview)
    TextView cardview;
    private NewPasswordPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newpwd;
    }

    /**
     * Left empty; all listeners are attached in init instead.
     */
    @Override
    protected void setListener() {
    }

    @Override
    protected void findViews() {
        cb_eye1 = (CheckBox) findViewById(R.id.cb_eye1);
        cb_eye2 = (CheckBox) findViewById(R.id.cb_eye2);
        iv_pwd1 = (ImageView) findViewById(R.id.iv_pwd1);
        iv_pwd2 = (ImageView) findViewById(R.id.iv_pwd2);
        // Each input is paired with its own clear icon, and both inputs go through
        // EditTextUtils.inputInterceptSpace.
        EditTextUtils.clearButtonListener(mPwd, iv_pwd1);
        EditTextUtils.clearButtonListener(mConfirm, iv_pwd2);
        EditTextUtils.inputInterceptSpace(mPwd);
        EditTextUtils.inputInterceptSpace(mConfirm);
    }

    @Override
    protected void init() {
        setTitle("修改密码");
        presenter = new NewPasswordPresenter(this);

        // Checked shows the password as plain text through HideReturnsTransformationMethod, and
        // unchecked masks it again; the second toggle does the same for the confirmation field.
        cb_eye1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //确保光标一直在最后
                mPwd.setSelection(mPwd.length());
            }
        });
        cb_eye2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //确保光标一直在最后
                mConfirm.setSelection(mConfirm.length());
            }
        });


        cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network this handler returns without a toast of its own.
                if (!NetUtil.hasNetwork(mContext)) {
                    return;
                }
                if (TextUtils.isEmpty(mPwd.getText().toString())) {
                    PromtTools.showToast(getApplicationContext(), "请输入新密码！");
                    return;
                }
                // Only a minimum of 8 characters is checked here; for example, a 7-character
                // password stops with the 8-to-16 message.
                if (mPwd.getText().toString().length() < 8) {
                    PromtTools.showToast(getApplicationContext(), "请输入8至16位新密码！");
                    return;
                }
                if (mConfirm.getText().toString().length()<8) {
                    PromtTools.showToast(getApplicationContext(), "请输入8至16位确认密码！");
                    return;
                }
                if (TextUtils.isEmpty(mConfirm.getText().toString())) {
                    PromtTools.showToast(getApplicationContext(), "请输入确认密码！");
                    return;
                }
                // Submission is blocked when Verify.isContainsSpace returns false, and otherwise
                // when Verify.passwordStrong scores below 60. A score of 59 stops here, while 60
                // passes.
                if (!Verify.isContainsSpace(mPwd.getText().toString())){
                    PromtTools.showToast(NewPasswordActivity.this, "密码长度8-16位，数字、字符、英文至少包含两种");
                    return;
                }else if(Verify.passwordStrong(mPwd.getText().toString())<60){
                    PromtTools.showToast(NewPasswordActivity.this, "您输入的密码太简单，存在盗号风险！");
                    return;
                }
                // This is an exact, case-sensitive comparison of the two fields.
                if (!(mPwd.getText().toString().equals(mConfirm.getText().toString()))) {
                    PromtTools.showToast(getApplicationContext(), "确认密码和新密码不一致，请重新输入");
                    return;
                }
                // 和旧密码相同
               if (mPwd.getText().toString().equals(PreferenceUtils.getUserPassWord())) {
                   PromtTools.showToast(getApplicationContext(), "新密码不能和旧密码相同");
                 return;
               }

                // mConfirm is sent; at this point it equals mPwd because of the check above.
                presenter.updatePassword(mConfirm.getText().toString());
            }
        });
    }

    @Override
    public void receiveUpdateResult(String code, String msg) {

        // On "0", the stored login info is cleared before LoginActivity starts. A
        // "close.verify.activity" broadcast is then sent for any receiver of that action, and this
        // screen finishes.
        if(code.equals("0")){
            PreferenceUtils.clearUserLoginInfo();
            startActivity(new Intent(this, LoginActivity.class));
            Intent intent = new Intent();
            intent.setAction("close.verify.activity");
            sendBroadcast(intent);
            PromtTools.showToast(getApplicationContext(), msg);
            finish();
        }else {
            PromtTools.showToast(getApplicationContext(), msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops presenter callbacks from reaching a destroyed activity.
        if (presenter != null) {
            presenter.onDetach();
        }

    }
}
