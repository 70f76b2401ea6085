/*
 * Shows the coach, training time slot and student number passed as Intent extras, each after its
 * label. The finish button closes the screen.
 */
package com.wellano.chat.carfriend_bf.module_camera.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.module_camera.R;

/**
 * 认证结果: the sign-in or sign-out of a training by face or by the vehicle's QR code went
 * through. Extras: coachName, trainTime (the training's time slot) and stunum.
 */
@Route(path = "/module_camera/FaceResultActivity")
public class FaceResultActivity extends BaseFragmentActivity {
    private TextView tvCoach, tvTime, tvStunum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_result;
    }

    @Override
    protected void findViews() {
        tvCoach = (TextView) findViewById(R.id.result_coach);
        tvTime = (TextView) findViewById(R.id.result_time);
        tvStunum = (TextView) findViewById(R.id.result_stunum);
    }

    @Override
    protected void init() {
        setTitle("认证结果");
        // Concatenating a null String gives the text "null". Passing each extra through text()
        // makes a missing extra show as an empty value after its label.
        tvCoach.setText("教练：" + text(getIntent().getStringExtra("coachName")));
        tvTime.setText("训练时段：" + text(getIntent().getStringExtra("trainTime")));
        tvStunum.setText("学员编号：" + text(getIntent().getStringExtra("stunum")));
    }

    @Override
    protected void setListener() {
        findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private static String text(String value) {
        // TextUtils.isEmpty is true for both null and "", so either one becomes "".
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
