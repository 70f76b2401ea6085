/*
 * Result screen after binding a school that the user can leave only through the startDrive button,
 * which opens LoginActivity with target "toMINE". The back arrow is hidden and the hardware back
 * key is swallowed.
 */
package com.wellano.chat.carfriend_bf.module_main.login;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.module_main.R;

public class BindSchoolResultActivity extends BaseFragmentActivity implements View.OnClickListener {


    private TextView startDrive;
    private String target;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_school_result;
    }

    @Override
    protected void findViews() {
        startDrive = (TextView) findViewById(R.id.startDrive);
    }

    @Override
    protected void init() {
        setBackShow(false);//去掉返回键
        setTitle("认证结果");
        target = getIntent().getStringExtra("target");
        startDrive.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.startDrive:
                Intent intent = new Intent(BindSchoolResultActivity.this, LoginActivity.class);
                intent.putExtra("target", "toMINE");
                startActivity(intent);
                // Finishing after startActivity keeps this result page out of the back stack once
                // login opens.
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so super never handles it, and back cannot dismiss
        // this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 禁止返回
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
