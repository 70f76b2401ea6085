/*
 * Lets the user change the nickname. The typed text is checked against the stored nickname and
 * sent through ModifyNickNamePresenter. It is saved to preferences only when the result reports
 * success with error code 0. The canModify flag keeps a single request outstanding until
 * receiveUpdateNikeNameResult clears it, and page start and end are reported to the analytics
 * library.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.ContainsEmojiEditText;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.ModifyNikeNameContract;
import com.wellano.chat.carfriend_bf.module_main.mine.presenter.ModifyNickNamePresenter;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改昵称
 */

public class ModifyNickNameActivity extends BaseFragmentActivity implements ModifyNikeNameContract.ViewInter {
    @BindView(R.id.nickname_text_et)
    ContainsEmojiEditText mNickName;
    private ModifyNickNamePresenter presenter;
    private String nickname;
    /**
     * False while an update request awaits its result, so extra clicks don't send it again.
     */
    private boolean canModify=true;
    @BindView(R.id.cardview)
    TextView cardview;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_nickname;
    }

    @Override
    protected void init() {
        presenter = new ModifyNickNamePresenter(this);
        setTitle("修改昵称");
        // The current nickname is shown as a hint, so the field itself starts empty.
        mNickName.setHint(PreferenceUtils.getNickName());
    }

    @Override
    protected void setListener() {
        cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickname = mNickName.getText().toString();
                // The unchanged-name check comes before the empty check. Each failing check toasts
                // and returns without sending.
                if (PreferenceUtils.getNickName().equals(nickname)) {
                    PromtTools.showToast(getApplicationContext(), "您的昵称还是老样子！");
                    return;
                }
                if (TextUtils.isEmpty(nickname)) {
                    PromtTools.showToast(getApplicationContext(), "昵称不能为空！");
                    return;
                }
                if (canModify){
                    canModify=false;
                    presenter.updateNickName(nickname);
                }
            }
        });

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking uses the class's simple name, the same name onDestroy passes to onPageEnd.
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

    @Override
    public void receiveUpdateNikeNameResult(int errorCode, boolean success, String message) {
        // The server message is always shown. A success with a nonzero error code still closes the
        // screen but keeps the old name stored, and a failure keeps the screen open and allows
        // sending again.
        PromtTools.showToast(this, message);
        if (success) {
            if (errorCode == 0) {
                PreferenceUtils.setNickName(nickname);
            }
            finish();
        }
        canModify=true;
    }
}
