/*
 * Lets the user bind to a preset school by entering an ID number and a real name, checking both
 * before handing them to BindSchoolPresenter. The presenter reports back through
 * receiveBindSchoolResult. Code "0" clears cached login info, posts "updateUserUI" and
 * "registerFinish" over EventBus and opens BindSchoolResultActivity. Code "305" forwards the
 * entered details to ConfirmBindSchoolActivity, and any other code shows the server message in a
 * dialog. The "from" extra decides whether a skip button or a back button is offered, and whether
 * the hardware back key reopens LoginActivity. The activity finishes whenever it receives a
 * "registerFinish" message, so other screens can close it that way.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.activity.MainActivity;
import com.wellano.chat.carfriend_bf.module_main.login.BindSchoolResultActivity;
import com.wellano.chat.carfriend_bf.module_main.login.LoginActivity;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.BindSchoolContract;
import com.wellano.chat.carfriend_bf.module_main.mine.presenter.BindSchoolPresenter;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 绑定学校
 */
public class BindSchoolActivity extends BaseFragmentActivity implements View.OnClickListener, BindSchoolContract.ViewInter {


    /**
     * 选择学校
     */
    @BindView(R.id.bdschool_selschool_tv)
    TextView mSchoolTv;

    /**
     * 请输入身份证或军官证等证件号码
     */
    @BindView(R.id.bdschool_idcard_et)
    EditText mIdCardEt;
    /**
     * 请输入真实姓名
     */
    @BindView(R.id.bdschool_name_et)
    EditText mNameEt;
    /**
     * Created in init and detached in onDestroy; it is the only route by which binding results
     * reach receiveBindSchoolResult.
     */
    private BindSchoolPresenter presenter;

    /**
     * 跳转来源
     */
    private int from;
    /**
     * Only the exact value "noJump" leaves the right-hand text unset; null or any other value sets
     * it to "跳过".
     */
    private String jump;
    private String source;
    /**
     * Preset values: the name is shown in mSchoolTv and checked in bindRequest, and the code is
     * sent to the presenter and forwarded to the confirm screen.
     */
    private String schoolName = "样例学车中心";
    private String schoolCode = "110114010";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_school;
    }

    @Override
    protected void init() {
        presenter = new BindSchoolPresenter(this);

        //获取从何地跳转过来,从而确定跳转位置
        from = getIntent().getIntExtra("from", 1);
        // Only 2 shows the right-hand skip text and hides back; 0, 1 and any other value do the
        // opposite.
        if (from == 2) {
            setRightTextVisiable(true);
            setBackShow(false);
        } else {
            //不显示右侧的文字，并显示返回按钮
            setRightTextVisiable(false);
            setBackShow(true);
        }
        source = getIntent().getStringExtra("source");
        mSchoolTv.setText(schoolName);

        jump = getIntent().getStringExtra("jump");

        // TextUtils.equals treats null safely, so a missing "jump" extra takes the else branch.
        // Whether the text is actually visible is still decided above by "from".
        if (TextUtils.equals("noJump", jump)){
        }else {
            setRightText("跳过");
        }
    }

    @OnClick(R.id.confirm_info)
    @Override
    public void onClick(View v) {
        // ButterKnife binds this method only to confirm_info, but the id is still checked because
        // the method is also the View.OnClickListener implementation.
        if (v.getId() == R.id.confirm_info) {
            bindRequest();
        }
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {
        // Skip posts "registerFinish" first so every listening screen, this one included, closes.
        // It then opens MainActivity on tab 3 with a highlight extra.
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusMsg msg = new EventBusMsg();
                msg.setMsg("registerFinish");
                EventBus.getDefault().post(msg);
                Intent intent = new Intent(BindSchoolActivity.this, MainActivity.class);
                intent.putExtra("selectTab", 3);
                intent.putExtra("showLight", "BindSchoolActivity_light");
                startActivity(intent);
                finish();
            }
        });

        // Every "from" value ends in a plain finish here; unlike the hardware back key, this
        // button never opens LoginActivity.
        setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (from == 0) {

                } else if (from == 1) {

                } else if (from == 2) {

                }
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 绑定学校的请求
     */
    private void bindRequest() {

        // Checks run in order: network, school, ID, name. The first failure shows a toast and
        // returns before any progress dialog is shown.
        if (!DeviceUtils.isNetWorkAvailable(mContext)) {
            PromtTools.showToast(mContext, "网络未连接");
            return;
        }

        if (TextUtils.isEmpty(schoolName)) {
            PromtTools.showToast(mContext, "请选择您所在驾校");
            return;
        }

        if (TextUtils.isEmpty(mIdCardEt.getText().toString().trim())) {
            PromtTools.showToast(mContext, "请输入身份证或者军官证等证件号码");
            return;
        }

        if (TextUtils.isEmpty(mNameEt.getText().toString().trim())) {
            PromtTools.showToast(mContext, "请输入真实姓名");
            return;
        }

        PromtTools.showProgressDialog(this, "正在绑定");

        // The ID is trimmed but the name is sent exactly as typed.
        presenter.bindSchool(mIdCardEt.getText().toString().trim(), mNameEt.getText().toString(), schoolCode);

    }


    /**
     * 友盟统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onDestroy, using the simple class name as the page key.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    /**
     * 处理返回键.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Only from == 0 reopens LoginActivity before finishing; returning false after finish
            // leaves the key unconsumed.
            if (from == 0) {
                startActivity(new Intent(BindSchoolActivity.this, LoginActivity.class));
            } else if (from == 1) {

            } else if (from == 2) {

            }
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void receiveBindSchoolResult(String code, String message) {

        // "0" means bound. Cached login info is cleared before "updateUserUI" is posted, so
        // listeners refresh without the pre-binding data.
        if ("0".equals(code)) {
            PreferenceUtils.clearUserLoginInfo();
            PromtTools.showToast(mContext, message);

            //发送通知,更新UI
            EventBusMsg updateMsg = new EventBusMsg();
            updateMsg.setMsg("updateUserUI");
            EventBus.getDefault().post(updateMsg);

            //绑定成功后,界面finish掉.
            EventBusMsg msg = new EventBusMsg();
            // This activity's own subscriber also receives the message and finishes; the explicit
            // finish below still runs after the result screen starts.
            msg.setMsg("registerFinish");
            EventBus.getDefault().post(msg);
            MobclickAgent.onEvent(getApplicationContext(), "bind_school_success");
            //跳转到绑定结果页
            Intent intent = new Intent(BindSchoolActivity.this, BindSchoolResultActivity.class);
            intent.putExtra("target", "toMINE");
            startActivity(intent);
            finish();
        } else if ("305".equals(code)) {

            // Passes the untrimmed name, the trimmed ID and schoolCode under the keys
            // ConfirmBindSchoolActivity.init reads. This screen stays open underneath.
            Intent toConfirmBindSchool = new Intent(BindSchoolActivity.this, ConfirmBindSchoolActivity.class);
            toConfirmBindSchool.putExtra("name", mNameEt.getText().toString());
            toConfirmBindSchool.putExtra("idcard", mIdCardEt.getText().toString().trim());
            toConfirmBindSchool.putExtra("code", schoolCode);
            startActivity(toConfirmBindSchool);


        } else {
            // For any other code, the server message is shown with a button whose listener does
            // nothing.
            MobclickAgent.onEvent(getApplicationContext(), "bind_school_failed");
            new AlertDialog(BindSchoolActivity.this).builder().setMsg(message).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            }).show();
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventBusMsg msg) {
        String s = msg.getMsg();
        // Null or empty messages are ignored; only "registerFinish" closes the screen.
        if (!TextUtils.isEmpty(s)) {
            if (s.equals("registerFinish")) {
                finish();
            }
        }
    }
}
