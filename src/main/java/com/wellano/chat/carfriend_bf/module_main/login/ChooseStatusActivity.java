/*
 * Asks a newly registered user whether they are already enrolled at a driving school. Enrolled
 * users go on to BindSchoolActivity while this screen stays beneath it. Others are sent to
 * MainActivity tab 3 after a "registerFinish" event is posted. That event, from any sender, closes
 * this screen, and the blocked back key forces one of the two choices.
 */
package com.wellano.chat.carfriend_bf.module_main.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.activity.MainActivity;
import com.wellano.chat.carfriend_bf.module_main.mine.ui.activity.BindSchoolActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择注册时报名状态
 */
public class ChooseStatusActivity extends BaseFragmentActivity implements View.OnClickListener {


    private RelativeLayout rlSigned;
    private RelativeLayout rlToSigned;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_status;
    }

    @Override
    protected void findViews() {
        rlSigned = (RelativeLayout) findViewById(R.id.rl_signed);
        rlToSigned = (RelativeLayout) findViewById(R.id.rl_toSign);
    }

    @Override
    protected void init() {
        setBackShow(false);//去掉返回键
        rlSigned.setOnClickListener(this);
        rlToSigned.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_signed:
                //已报名或者在驾校
                Intent intent = new Intent(ChooseStatusActivity.this, BindSchoolActivity.class);
                intent.putExtra("source", "chooseType");
                startActivity(intent);
                // No finish here: the screen stays until a "registerFinish" event arrives, so
                // coming back from school binding shows this choice again.
                break;
            case R.id.rl_toSign:
                //未在驾校或者是要找教练
                //登录并发起一个finish页面事件 关闭登录页
                EventBusMsg eventBusMsg = new EventBusMsg();
                eventBusMsg.setMsg("registerFinish");
                // Posted before MainActivity starts so other subscribers, such as the login page,
                // close. The finish below closes this screen either way.
                EventBus.getDefault().post(eventBusMsg);
                Intent intent1 = new Intent(ChooseStatusActivity.this, MainActivity.class);
                intent1.putExtra("selectTab", 3);
                intent1.putExtra("showLight", "BindSchoolActivity_light");
                startActivity(intent1);
                finish();
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 禁止返回
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventBusMsg event) {
        String msg = event.getMsg();
        // isEmpty guards against a null message before equals is called.
        if (!TextUtils.isEmpty(msg) && msg.equals("registerFinish")) {
            finish();
        }
    }
}
