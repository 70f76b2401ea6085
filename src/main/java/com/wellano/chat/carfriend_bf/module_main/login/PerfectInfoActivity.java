/*
 * Profile-completion screen that requires a nickname and a head image before the user can
 * continue. init prefills both from the name and urlicon intent extras. Tapping the image picks
 * one photo and sends it to a crop screen, and the new image is shown when an "UpDataBg" EventBus
 * message arrives. Confirm calls modifyNickName, which posts the nickname; on code 0 it opens
 * ChooseStatusActivity, and after three failed requests it opens BindSchoolActivity. The back
 * button is hidden and the back key is consumed, so the screen is left only through these paths or
 * a "registerFinish" message.
 */
package com.wellano.chat.carfriend_bf.module_main.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.constant.BCGlobalParams;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.photopicker.PhotoPicker;
import com.wellano.chat.carfriend_bf.lib_common.photopicker.clipimage.ClipImageActivity;
import com.wellano.chat.carfriend_bf.lib_common.utils.ImageUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.ContainsEmojiEditText;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.R2;
import com.wellano.chat.carfriend_bf.module_main.mine.ui.activity.BindSchoolActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class PerfectInfoActivity extends BaseFragmentActivity {

    /**
     * Request code passed to ClipImageActivity when the crop screen is started.
     */
    private static final int RESULT_REQUEST_CODE = 4;//裁剪照片回调码

    @BindView(R2.id.confirm)
    TextView confirm;
    @BindView(R2.id.img_user_head)
    ImageView imgUserHead;
    @BindView(R2.id.nickname_text_et)
    ContainsEmojiEditText nicknameTextEt;
    /**
     * Counts failed nickname requests across confirm taps and is never reset. The third failure
     * redirects the user.
     */
    int requestNum = 0;
    /**
     * Becomes true once a head image is shown, either from the intent or from an UpDataBg event.
     * modifyNickName will not send anything until then.
     */
    boolean isChangHead = false;

    /**
     * Holds the type extra; the value "iswxtype" adds iswx=1 to the nickname request.
     */
    private String type;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_perfectinfo_userinfo;
    }

    @Override
    protected void findViews() {
        // The title back button is hidden so this step cannot be skipped; onKeyDown blocks the
        // hardware back key as well.
        findViewById(R.id.title_back).setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        setBackShow(false);

        imgUserHead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both permission checks must pass; if either returns false, the tap does nothing
                // more.
                if (!getMediaProvider()) {
                    return;
                }
                if (!getCameraTask()) {
                    return;
                }
                // Set to "3" here and again before cropping; other code reads this value.
                BCGlobalParams.WHERETOTAKEPHOTO = "3";
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .start(PerfectInfoActivity.this);
            }
        });
        Intent intent = getIntent();

        String nickname = intent.getStringExtra("name");
        String urlIcon = intent.getStringExtra("urlicon");
        type = intent.getStringExtra("type");

        if (!TextUtils.isEmpty(nickname)) {
            nicknameTextEt.setText(nickname);
        }
        if (!TextUtils.isEmpty(urlIcon)) {
            isChangHead = true;
            if (!urlIcon.contains("http")) {
                urlIcon = "http://" + urlIcon;
            }
            ImageLoader.getInstance().displayImage(urlIcon, imgUserHead, ImageUtils.getDisplayCacheHeadptions());
        }
    }

    @Override
    protected void setListener() {
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                modifyNickName(nicknameTextEt.getText().toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 233: photo picker result
        if (requestCode == 233 && data != null) {
            // Only the first selected photo is sent to the crop screen, with request code 4.
            List<String> photos =
                    data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (photos.size() > 0) {
                BCGlobalParams.WHERETOTAKEPHOTO = "3";
                ClipImageActivity.startActivity(this, photos.get(0), RESULT_REQUEST_CODE);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void modifyNickName(final String nickname) {

        // The checks run in order, empty nickname first and then missing head image, both before
        // any dialog is shown.
        if (TextUtils.isEmpty(nickname)) {
            PromtTools.showToast(getApplicationContext(), "昵称不能为空！");
            return;
        } else if (!isChangHead) {
            PromtTools.showToast(getApplicationContext(), "请上传您的头像！");
            return;
        }

        PromtTools.showProgressDialog(PerfectInfoActivity.this);

        String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/UpdateNickName";
        Map<String, String> map = new HashMap<>();
        // The user is identified by the stored phone number, and sfregister is always sent as 1.
        map.put("username", PreferenceUtils.getUserPhone());
        map.put("sfregister", "1");
        if (TextUtils.equals("iswxtype", type)) {
            map.put("iswx", "1");
        }

        // This check runs after the progress dialog opens, so this branch closes the dialog again
        // before returning.
        if (PreferenceUtils.getNickName().equals(nicknameTextEt.getText().toString())) {
            PromtTools.closeProgressDialog();
            PromtTools.showToast(getApplicationContext(), "不可输入相同的昵称！");
            return;
        }

        map.put("nickname", nicknameTextEt.getText().toString());
        AsyRequestData.post(url, map, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String infomation) {
                PromtTools.closeProgressDialog();
                try {
                    JSONObject jsonObject1 = new JSONObject(infomation);
                    int code = jsonObject1.getInt("code");
                    String mess = jsonObject1.getString("message");
                    // On code 0 the nickname is stored only when data is true, but the screen
                    // moves on either way. The server message is shown as a toast on every reply
                    // that parses.
                    if (code == 0) {
                        boolean data = jsonObject1.getBoolean("data");
                        if (data) {
                            PreferenceUtils.setNickName(nickname);
                        }
                        PreferenceUtils.setString("updateHeadImg", "1");

                        Intent intent = new Intent(PerfectInfoActivity.this, ChooseStatusActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    PromtTools.showToast(PerfectInfoActivity.this, mess);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // A JSON parse failure shows an alert and keeps the user on this screen.
                    new AlertDialog(PerfectInfoActivity.this).builder()
                            .setMsg("数据解析异常！").setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }

            }

            @Override
            public void onFailure(String result) {
                PromtTools.closeProgressDialog();
                // The first two failures only close the dialog. The third opens BindSchoolActivity
                // with from 2 and jump noJump, then finishes this screen.
                requestNum++;
                if (requestNum == 3) {
                    Intent intent = new Intent(PerfectInfoActivity.this, BindSchoolActivity.class);
                    intent.putExtra("from", 2);
                    intent.putExtra("jump", "noJump");
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventBusMsg event) {
        // 用字符串类型的msg来标识消息。
        String whatsMsg = event.getMsg();

        if (!TextUtils.isEmpty(whatsMsg)) {
            if (whatsMsg.equals("UpDataBg")) {

                //更新头像
                String userHeadImg = PreferenceUtils.getUserHeadImg();
                if (!userHeadImg.contains("http://") && !userHeadImg.contains("https://")) {
                    userHeadImg = "http://" + userHeadImg;
                }

                // Marks the head image as set so modifyNickName will proceed.
                isChangHead = true;
                ImageLoader.getInstance().displayImage(userHeadImg, imgUserHead, ImageUtils.getDisplayCacheHeadptions());
            }
            // A registerFinish message closes this screen.
            if (whatsMsg.equals("registerFinish")) {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Page tracking uses the class's simple name, and the matching end call is in onDestroy.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the user cannot leave early; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
