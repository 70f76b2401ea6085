/*
 * Shows the signed-in user's profile one row at a time from values kept in PreferenceUtils,
 * masking the ID number, phone and real name, and sends taps on each row to the screen that edits
 * it. updateUi is the one place that reads preferences into the views. It runs from init, from
 * every onResume after the first, and when an "UpDataBg" event arrives. An avatar change goes
 * through a one-item dialog, then the photo picker, then the cropper. WeChat binding sends an auth
 * request, and bindAccount posts the code that comes back as a "wxcode" event to the server.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.wellano.chat.carfriend_bf.lib_common.view.dialog.PopStyleAlertDialog;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.R2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so setListener can register the activity on each row; the
 * binding class also forwards row clicks to this same onClick, so both paths end in one
 * dispatcher.
 */
public class PersonalInfoActivity extends BaseFragmentActivity implements View.OnClickListener {
    protected final String TAG = "PersonalInfoActivity";

    /**
     * Passed to ClipImageActivity as the request code for the crop step; it has the same value as
     * RESULT_REQUEST_CODE.
     */
    private final int CROP_RESULT_CODE = 2;
    @BindView(R2.id.pinfo_head_img)                 ImageView mHeadIv;
    @BindView(R2.id.pinfo_nickname)                 TextView mNicknameTv;
    @BindView(R2.id.pinfo_card)                     TextView mIdCard;
    @BindView(R2.id.pinfo_phone)                    TextView mPhoneNum;
    @BindView(R2.id.pinfo_pwd)                      TextView mPwd;
    @BindView(R2.id.bind_wx)                      TextView bind_wx;
    @BindView(R2.id.pinfo_city)                     TextView mCity;
    @BindView(R2.id.pinfo_school)                   TextView mSchool;
    @BindView(R2.id.pinfo_name)                   TextView mName;

    @BindView(R2.id.pinfo_head_rl)                  RelativeLayout mHeadRl;
    @BindView(R2.id.pinfo_nick_rl)                  RelativeLayout mNickRl;
    @BindView(R2.id.pinfo_phone_rl)                 RelativeLayout mPhoneRl;
    @BindView(R2.id.pinfo_pwd_rl)                   RelativeLayout mPwdRl;
    @BindView(R2.id.pinfo_city_rl)                  RelativeLayout mCityRl;
    @BindView(R2.id.pinfo_school_rl)                RelativeLayout mSchoolRl;
    @BindView(R2.id.pinfo_card_rl)                  RelativeLayout mCardRl;
    @BindView(R2.id.pinfo_name_rl)                  RelativeLayout mNameRl;
    @BindView(R2.id.bind_wx_rl)                  RelativeLayout bind_wx_rl;
    /**
     * Assigned in findViews rather than by the binding; init and setListener both dereference it,
     * so they rely on findViews having run first.
     */
    RelativeLayout relRenzheng;
    Bitmap bitmap;
    /**
     * Lets the first onResume skip updateUi, because init has already filled the views.
     */
    boolean isFirst = true;
    private ReceiveBroadCast broadCastReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_info;
    }

    protected static final String IMAGE_FILE_NAME = "customAvator.jpg";
    protected static final int IMAGE_REQUEST_CODE = 0;
    protected static final int CAPTURE_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;

    @Override
    protected void findViews() {
        relRenzheng = (RelativeLayout) findViewById(R.id.pinfo_rel_renzheng);
    }

    @Override
    protected void init() {
        setTitle("个人信息");
        updateUi();

        /**
         * jgid为空时隐藏认证
         */
        if (TextUtils.isEmpty(PreferenceUtils.getJgid())||PreferenceUtils.getJgid().equals("")){
            relRenzheng.setVisibility(View.GONE);
        }

        broadCastReceiver = new ReceiveBroadCast();
        // Any broadcast with action "close.mine.activity" finishes this screen through
        // ReceiveBroadCast; onDestroy unregisters the receiver.
        IntentFilter intentFilter = new IntentFilter("close.mine.activity");
        registerReceiver(broadCastReceiver,intentFilter);



    }

    /**
     * 更新ui
     */
    private void updateUi(){
        Log.d(TAG, "updateUi: 更新UI");
        // The avatar is reloaded on every refresh, so a changed head image address shows once the
        // screen refreshes.
        setUserIcon();
        if (!PreferenceUtils.getNickName().equals("")) {
            mNicknameTv.setText(PreferenceUtils.getNickName());
        }
        // The password is never displayed; a non-empty stored value only switches the label to the
        // "set" text.
        if (!PreferenceUtils.getUserPassWord().equals("")) {
            mPwd.setText("已设置");
        }
        //是否绑定微信
        if (TextUtils.equals("1",PreferenceUtils.getWXBind())){
            bind_wx.setText("已绑定");
        }
        //显示sfzh
        String sfzh = PreferenceUtils.getSfzh();
        if (!sfzh.equals("")) {
            // Keeps the first and last characters and fills the middle with changeXing(sfzh, 2),
            // which gives length minus 2 stars; an 18-character number becomes its first
            // character, 16 stars and its last character.
            String userphoneSfzh = sfzh.substring(0, 1);
            userphoneSfzh += changeXing(sfzh, 2);
            userphoneSfzh += sfzh.substring(sfzh.length() - 1, sfzh.length());
            mIdCard.setText(userphoneSfzh);
        }

        //显示手机号
        String userPhone = PreferenceUtils.getUserPhone();
        if (!userPhone.equals("")) {
            // Keeps the first three and last four digits with exactly four stars between them, so
            // 12345678901 becomes 123****8901; the star count does not follow the input length.
            String userphonephone = userPhone.substring(0, 3);
            userphonephone += "****";
            userphonephone += userPhone.substring(userPhone.length() - 4, userPhone.length());
            mPhoneNum.setText(userphonephone);
        }

        //如果绑定学校则不能修改城市和学校
        if (!TextUtils.isEmpty(PreferenceUtils.getJxmc())){
            mSchool.setText(PreferenceUtils.getJxmc());
            mCityRl.setClickable(false);
            mSchoolRl.setClickable(false);
            mCardRl.setClickable(false);
            mNameRl.setClickable(false);
        }
        // City text is shown only when Xxzh is non-empty, independently of the school check above.
        if (!TextUtils.isEmpty(PreferenceUtils.getXxzh())){
            mCity.setText(PreferenceUtils.getCity());
        }


        //显示真实姓名
        String xm = PreferenceUtils.getXm();
        if (!xm.equals("")) {
            String xmx="";
            // For a two-character name changeXing would return no stars, so it is shown as the
            // first character plus one star (AB becomes A*); longer names use the ID pattern, so
            // ABCD becomes A**D.
            if (xm.length()==2){
                xmx = xm.substring(0, 1);
                xmx += "*";
                mName.setText(xmx);
            }else {
                xmx = xm.substring(0, 1);
                xmx += changeXing(xm, 2);
                xmx += xm.substring(xm.length() - 1, xm.length());
                mName.setText(xmx);
            }

        }


    }

    /**
     * 更改姓名隐藏字符
     */
    private String changeXing(String xm, int i) {
        String xing = "";
        if (xm.length()-2>0){
            for (int j = 0; j < xm.length() - i; j++) {
                xing += "*";
            }
        }
        return xing;
    }

    @Override
    protected void setListener() {
        mHeadRl.setOnClickListener(this);
        mNickRl.setOnClickListener(this);
        mPhoneRl.setOnClickListener(this);
        mPwdRl.setOnClickListener(this);
        mCityRl.setOnClickListener(this);
        mSchoolRl.setOnClickListener(this);
        mCardRl.setOnClickListener(this);
        mNameRl.setOnClickListener(this);
        relRenzheng.setOnClickListener(this);
    }

    @OnClick({R2.id.pinfo_phone_rl, R2.id.pinfo_nick_rl, R2.id.pinfo_head_rl, R2.id.pinfo_pwd_rl, R2.id.pinfo_school_rl, R2.id.pinfo_card_rl, R2.id.pinfo_name_rl, R2.id.pinfo_city_rl, R2.id.pinfo_rel_renzheng,R2.id.bind_wx_rl})
    public void onClick(View v) {
        int viewId = v.getId();
        // Dispatches on the view id alone; an id that matches none of the branches does nothing.
        if (viewId == R.id.pinfo_phone_rl) {
            ModifyPhoneActivity.lanuch(this, ModifyPhoneActivityNew.class);
        } else if (viewId == R.id.pinfo_nick_rl) {
            ModifyNickNameActivity.lanuch(this, ModifyNickNameActivity.class);
        } else if (viewId == R.id.pinfo_head_rl) {
            showPopdialog();
        } else if (viewId == R.id.pinfo_pwd_rl) {
            Intent ii = new Intent(this, NewPasswordActivity.class);
            startActivity(ii);
        } else if (viewId == R.id.pinfo_school_rl) {
            // The school row opens the binding screen only while no school name is stored, and it
            // passes source "chooseType"; the card, name and city rows below open it without that
            // extra.
            if (TextUtils.isEmpty(PreferenceUtils.getJxmc())){
                Intent b = new Intent(this, BindSchoolActivity.class);
                b.putExtra("source","chooseType");
                b.putExtra("jump", "noJump");
                startActivity(b);
            }
        }else if (viewId == R.id.pinfo_card_rl||viewId == R.id.pinfo_name_rl||viewId == R.id.pinfo_city_rl) {
            if (TextUtils.isEmpty(PreferenceUtils.getJxmc())){
                Intent b = new Intent(this, BindSchoolActivity.class);
                b.putExtra("jump", "noJump");
                startActivity(b);
            }
        }else if (viewId == R.id.pinfo_rel_renzheng) {
            Intent i = new Intent(this, VerifyPwdActivity.class);
            i.putExtra("wherefrom", "1");
            startActivity(i);
        }else if (viewId == R.id.bind_wx_rl) {
            // When the flag is "1" the account is already bound, so the row does nothing and no
            // second auth request is sent.
            if (TextUtils.equals("1",PreferenceUtils.getWXBind())){
                return;
            }
            if (isWXAppInstalledAndSupported()){
                // The auth request carries state "wxbindperform"; the code it yields is expected
                // back through the "wxcode" branch of onEventMainThread.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wxbindperform";
                api.sendReq(req);

            }else {
                PromtTools.showToast(mBaseActivity, "请安装最新版微信客户端");
            }
        }
    }
    /**
     * Created lazily by isWXAppInstalledAndSupported, which onClick always calls before
     * api.sendReq, so it is non-null when used there.
     */
    private IWXAPI api;

    private boolean isWXAppInstalledAndSupported(){

        // Creates the WeChat API object once but registers the app id on every check; the check
        // passes only if WeChat is installed and reports a supported API level at or above the
        // fixed threshold.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        }
        api.registerApp("YOUR_WECHAT_APP_ID");
        int wxSdkVersion = api.getWXAppSupportAPI();
        return wxSdkVersion >= 570425345&&api.isWXAppInstalled();
    }
    private void setUserIcon() {
        String userHeadImg = PreferenceUtils.getUserHeadImg();
        if (!userHeadImg.contains("http://") && !userHeadImg.contains("https://")) {
            userHeadImg = "http://" + userHeadImg;
        }
        ImageLoader.getInstance().displayImage(userHeadImg, mHeadIv, ImageUtils.getDisplayCacheHeadptions());
        Log.e(TAG, "setUserIcon: " +PreferenceUtils.getUserId() );
    }
    private PopStyleAlertDialog popDialog;

    private void showPopdialog() {
        popDialog = new PopStyleAlertDialog(this).builder();
        popDialog.setTopMenu("更换个人头像").setItemCount(1);
        popDialog.setOnTopClickListener(new PopStyleAlertDialog.OnTopClickListener() {
            @Override
            public void onTopClick() {
                // If either permission check returns false, the handler returns with the dialog
                // still open and no picker started.
                if (!getMediaProvider()) {
                    return;
                }
                if (!getCameraTask()) {
                    return;
                }
                // Global flag shared with the photo components; it is set to "3" here and again
                // before cropping in onActivityResult.
                BCGlobalParams.WHERETOTAKEPHOTO = "3";
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .start(PersonalInfoActivity.this);
                // The dialog is closed only after the picker has been launched.
                popDialog.cancle();
            }
        });
        popDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 233: photo picker result
        if (requestCode == 233 && data != null) {
            List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // Only the first selected path goes to the cropper, with CROP_RESULT_CODE as its
            // request code; the super call still runs for every result.
            if (photos.size() > 0){
                BCGlobalParams.WHERETOTAKEPHOTO = "3";
                ClipImageActivity.startActivity(PersonalInfoActivity.this,photos.get(0),CROP_RESULT_CODE);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Returns result code 2, with the bitmap field under "head", to the activity that started
        // this one for a result.
        Intent intent = new Intent();
        intent.putExtra("head", bitmap);
        setResult(2, intent);
        // The null check covers a destroy that happens before init registered the receiver.
        if (broadCastReceiver != null) {
            unregisterReceiver(broadCastReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The first resume follows init, which has already filled the views; later resumes, such
        // as after returning from an edit screen, read the preferences again.
        if (!isFirst) {
            updateUi();
        }
        isFirst = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusMsg event) {
        String message = event.getMsg();

        // The later branches use TextUtils.equals, which accepts a null message; the first branch
        // checks for empty explicitly before calling equals.
        if (!TextUtils.isEmpty(message) && message.equals("UpDataBg")) {
            updateUi();
        }else if (TextUtils.equals("wxcode",message)){
            //绑定账号
            bindAccount(event.getCode());
        }else if (TextUtils.equals("ModifyPhoneActivityClose",message)){
            finish();
        }
    }

    /**
     * 账号绑定微信
     */
    private void bindAccount(String code) {

        PromtTools.showProgressDialog(this);
        // Posts the user id and the WeChat auth code; both callbacks close the progress dialog
        // before doing anything else.
        String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/wxloginbindapp";

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", PreferenceUtils.getUserId());
        params.put("code", code);
        AsyRequestData.post(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String s) {
                PromtTools.closeProgressDialog();
                Log.e("loge", "processData: "+s );
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String codedata = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // A server code of "0" means success. The label and the stored flag change
                    // together, so later updateUi calls and the early return in onClick both see
                    // the bound state. Any other code shows the server's message.
                    if (TextUtils.equals("0",codedata)){
                        Toast.makeText(PersonalInfoActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                        bind_wx.setText("已绑定");
                        PreferenceUtils.setWXBind("1");
                    }else {
                        new AlertDialog(PersonalInfoActivity.this).builder().setMsg(message).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    }

                } catch (JSONException e) {
                    // A response that is not JSON, or that lacks code or message, lands here, and
                    // the exception text is shown in a dialog.
                    e.printStackTrace();
                    new AlertDialog(PersonalInfoActivity.this).builder().setMsg(e.toString()).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
            }

            @Override
            public void onFailure(String error) {
                PromtTools.closeProgressDialog();
                new AlertDialog(PersonalInfoActivity.this).builder().setMsg(error).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();

            }
        });
    }

    /**
     * Finishes the activity for any intent it receives; only the filter registered in init routes
     * intents to it.
     */
    class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
