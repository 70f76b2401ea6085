/*
 * Confirms a change of the account's phone number to the one passed in the "newPhone" extra, using
 * a code sent to that number. A 60-second TimeCount starts on open and again after each successful
 * code request, and keeps both resend buttons disabled until it finishes. The confirm button is
 * active only while PhoneCode reports a complete code. On success the stored login is cleared, the
 * login screen opens, other screens are told over EventBus to close or hide, and this screen
 * finishes.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.PhoneCode;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.login.LoginActivity;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.ModifyPhoneContract;
import com.wellano.chat.carfriend_bf.module_main.mine.presenter.ModifyPhonePresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改手机号
 */
public class ModifyPhoneActivity extends BaseFragmentActivity implements ModifyPhoneContract.ViewInter {
    @BindView(R.id.confirm_modify)
    TextView confirmModify;
    @BindView(R.id.new_phone_tv)
    TextView new_phone_tv;
    @BindView(R.id.phone_new_code)
    PhoneCode mCode;
    @BindView(R.id.get_verify)
    TextView mGetVerify;
    @BindView(R.id.voice)
    TextView mVoice;
    /**
     * One timer instance runs 60 000 ms in total and ticks every 1000 ms. init and receiveRandCode
     * restart it, and onDestroy cancels it so its callbacks don't touch views after the activity
     * is gone.
     */
    TimeCount timer = new TimeCount(60000, 1000);
    private ModifyPhonePresenter presenter;
    private String newPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone;
    }

    @Override
    protected void init() {
        presenter = new ModifyPhonePresenter(this);
        setTitle("修改手机号");
        if (getIntent() != null) {
            // newPhone is used for both code requests and the update, and is appended after
            // whatever text new_phone_tv already holds.
            newPhone = getIntent().getStringExtra("newPhone");
            new_phone_tv.append(newPhone);
        }
        // The countdown starts at once, so both resend buttons stay locked for the first 60
        // seconds on this screen.
        timer.start();
        mGetVerify.setClickable(false);
        mVoice.setClickable(false);
        mVoice.setTextColor(getResources().getColor(R.color.cotent_gray));
        confirmModify.setClickable(false);
        // An alpha of 76 out of 255 draws the button about 30% opaque as its disabled look;
        // onSucess restores 255.
        confirmModify.getBackground().setAlpha(76);
    }

    private void getRandCode(String sendMode) {
        // The send mode is "1" from mGetVerify and "2" from mVoice, passed along with the new
        // number.
        presenter.getRankCode(newPhone, sendMode);
    }

    @Override
    protected void setListener() {
        mVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRandCode("2");
            }
        });
        mGetVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRandCode("1");
            }
        });
        mCode.setOnInputListener(new PhoneCode.OnInputListener() {
            @Override
            public void onSucess(String code) {
                confirmModify.setClickable(true);
                confirmModify.getBackground().setAlpha(255);
            }

            @Override
            public void onInput() {
                confirmModify.setClickable(false);
                confirmModify.getBackground().setAlpha(76);
            }
        });
        confirmModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSure();
            }
        });
    }

    //提交手机号
    private void onClickSure() {
        // An empty code sends nothing.
        if (!TextUtils.isEmpty(mCode.getPhoneCode())) {
            presenter.updatePhone(newPhone, mCode.getPhoneCode());
        }
    }

    @Override
    protected void findViews() {

    }

    @Override
    public void receiveUpdatePhoneResult(String code, String msg) {
        // "0" means success. The toast uses the application context because this activity finishes
        // right after.
        if (code.equals("0")) {
            PromtTools.showToast(getApplicationContext(), msg);
            //退出登录
            PreferenceUtils.clearUserLoginInfo();
            startActivity(new Intent(this, LoginActivity.class));
            // The same close text is posted here as a plain String and below as an EventBusMsg, so
            // subscribers of either event type receive it.
            EventBus.getDefault().post("ModifyPhoneActivityClose");
            // PersonalInfoActivity takes this close only as an EventBusMsg.
            EventBusMsg closeMsg = new EventBusMsg();
            closeMsg.setMsg("ModifyPhoneActivityClose");
            EventBus.getDefault().post(closeMsg);
            // A separate "msgHide" message goes out after the close messages.
            EventBusMsg eventBusMsg = new EventBusMsg();
            eventBusMsg.setMsg("msgHide");
            EventBus.getDefault().post(eventBusMsg);
            finish();
        } else {
            new AlertDialog(this).builder()
                    .setMsg(msg)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
        }
    }

    @Override
    public void receiveRandCode(String code, String msg) {
        // On success the countdown restarts and both buttons lock again. Any other code shows the
        // message in a dialog and leaves the buttons as they are.
        if (code.equals("0")) {
            PromtTools.showToast(mContext, msg);
            timer.start();
            mGetVerify.setClickable(false);
            mVoice.setClickable(false);
            mVoice.setTextColor(getResources().getColor(R.color.cotent_gray));
        } else {
            new AlertDialog(this).builder()
                    .setMsg(msg)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    /**
     * Inner, not static, so its callbacks can reach the activity's views and resources.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔

        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables both buttons and turns the voice text back from cotent_gray to orange2.
            mGetVerify.setText("重新获取");
            mGetVerify.setClickable(true);
            mVoice.setClickable(true);
            mVoice.setTextColor(getResources().getColor(R.color.orange2));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Seconds left come from integer division, so 59 400 ms gives "59s后重新获取", 8 characters
            // long. The span then covers characters 3 to 8, the five-character suffix, in #666666
            // grey, and "59s" keeps the view's own color.
            String str = (millisUntilFinished / 1000) + "s后重新获取";
            SpannableString ss = new SpannableString(str);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
            ss.setSpan(colorSpan, str.length() - 5, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mGetVerify.setText(ss);

        }
    }
}
