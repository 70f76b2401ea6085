/*
 * Activity that takes a phone number and requests an SMS code, with the title, hint and request
 * flags chosen by the "source" intent extra. A getCode tap checks the network and the number, then
 * getVerifyPic asks the server whether a slider captcha is needed. If it is not, getRandCode runs
 * at once with empty verify data. Otherwise showPicVerifyDialog shows the slider. On release its
 * pixel offset is rescaled and sent through verifyPicDragger, which calls getRandCode after a
 * pass. A successful SMS request opens SmsVerifyActivity, and this screen finishes when a
 * "registerFinish" event arrives.
 */
package com.wellano.chat.carfriend_bf.module_main.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.EditTextUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.FileUtil;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.utils.StringUtils;
import com.wellano.chat.carfriend_bf.lib_common.view.SwipeCaptchaView;
import com.wellano.chat.carfriend_bf.module_main.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ProRegistActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Set from the field on each getCode tap; all three requests read it, and it is forwarded to
     * the SMS screen.
     */
    private String userPhone;
    /**
     * dialog, dragBar and swipeCaptchaView stay null until the first showPicVerifyDialog call,
     * then are reused for later captchas.
     */
    private AlertDialog dialog;
    private SeekBar dragBar;
    private SwipeCaptchaView swipeCaptchaView;
    TextView regist_title;
    EditText registPhoneEt;
    TextView getCode;
    ImageView iv_phone;

    /**
     * One of "WXRegister", "PhoneRegister", "ForgetPhone" or "reLogin"; any other value, or null,
     * leaves the layout's title and gives the default request flags.
     */
    private String source;
    /**
     * WeChat account extras, forwarded to the SMS screen only when source is "WXRegister".
     */
    private String WXUNIONID;
    private String WXOPENID;
    private String HANDIMAGE;
    private String NICKNAME;
    private View inflate;
    /**
     * Set only for "reLogin"; phoneNumber is the number the user may not change, and passWord is
     * passed on after the SMS request.
     */
    private String phoneNumber;
    private String passWord;
    /**
     * Display density times 100, truncated, e.g. 3.0 gives 300 and 2.75 gives 275; the captcha
     * scaling compares it with 300 and 200.
     */
    private int density;
    /**
     * Width in pixels; only 1080 and 720 get their own captcha scaling, and every other width uses
     * the 1080/300 values.
     */
    private int screenWidth;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pro_regist;
    }

    @Override
    protected void findViews() {
        regist_title = (TextView) findViewById(R.id.regist_title);
        source = getIntent().getStringExtra("source");
        WXUNIONID = getIntent().getStringExtra("WXUNIONID");
        WXOPENID = getIntent().getStringExtra("WXOPENID");
        HANDIMAGE = getIntent().getStringExtra("HANDIMAGE");
        NICKNAME = getIntent().getStringExtra("NICKNAME");
        registPhoneEt = (EditText) findViewById(R.id.regist_phone_et);
        getCode = (TextView) findViewById(R.id.getCode);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        // TextUtils.equals accepts a null source, so a missing extra just skips every branch.
        if (TextUtils.equals("WXRegister", source)) {
            regist_title.setText("绑定手机号");
        } else if (TextUtils.equals("PhoneRegister", source)) {
            regist_title.setText("注册账号");
        } else if (TextUtils.equals("ForgetPhone", source)) {
            regist_title.setText("验证手机号");
            registPhoneEt.setHint("请输入已注册手机号");
        } else if (TextUtils.equals("reLogin", source)) {
            regist_title.setText("验证手机号");
            phoneNumber = getIntent().getStringExtra("phoneNumber");
            passWord = getIntent().getStringExtra("passWord");
        }
        getCode.setOnClickListener(this);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // The cast truncates, so a density of 2.625 gives 262 rather than 262.5.
        density = (int) (100 * outMetrics.density);
        screenWidth = outMetrics.widthPixels;
    }

    @Override
    protected void setListener() {
        EditTextUtils.clearButtonListener(registPhoneEt, iv_phone);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onClick(View v) {
        // Only the getCode view is handled; other clicks do nothing.
        if (v.getId() == R.id.getCode) {
            if (!DeviceUtils.isNetWorkAvailable(mContext)) {
                PromtTools.showToast(mContext, "网络未连接");
                return;
            }
            // All spaces are removed before the empty check, so "1 2 3" is sent as "123" and a
            // field of only spaces counts as empty.
            userPhone = StringUtils.remove(registPhoneEt.getText().toString(), ' ');
            if (TextUtils.isEmpty(userPhone)) {
                PromtTools.showToast(mContext, "手机号不能为空");
                return;
            }
            // In relogin mode the typed number must equal the passed-in phoneNumber; a null
            // phoneNumber rejects every non-empty number.
            if (TextUtils.equals("reLogin", source)) {
                if (!TextUtils.equals(userPhone, phoneNumber)) {
                    PromtTools.showToast(mContext, "验证手机号不可修改");
                    return;
                }
            }
            getVerifyPic();
        }
    }

    private void getVerifyPic() {
        // The progress dialog opened here is closed in every branch below, except the no-captcha
        // path, where getRandCode closes it.
        PromtTools.showProgressDialog(ProRegistActivity.this);
        String url = GlobalParameter.xcbJavaHttp + "/vercodeimg/getvercodeimg";
        Map<String, String> params = new HashMap<>();
        params.put("phonenum", userPhone);
        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (TextUtils.equals("0", code)) {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        // An "isshowvercode" of "0" skips the captcha: the SMS code is requested
                        // with codemark "1" and empty verify data.
                        if (dataJson.has("isshowvercode")) {
                            if (TextUtils.equals("0", dataJson.getString("isshowvercode"))) {
                                getRandCode("1", "");
                                return;
                            }
                        }
                        PromtTools.closeProgressDialog();
                        String bigImage = dataJson.getString("bigImage");
                        String smallImage = dataJson.getString("smallImage");
                        String yHeight = dataJson.getString("yHeight");
                        // The dialog must be shown first, because its first call is what assigns
                        // swipeCaptchaView, and the next lines use it.
                        showPicVerifyDialog();
                        swipeCaptchaView.setTopPoint(Integer.valueOf(yHeight));
                        swipeCaptchaView.setImageBitmap(FileUtil.base64ToBitmap(bigImage));
                        // The puzzle piece is scaled to the screen. At 1080 width and density 300
                        // it is 120x100; at density 275 it is 275*120/300=110 by 275*100/300=91.
                        // At 720 width the base is 80x66 at density 200, so density 180 gives
                        // 72x59.
                        if (screenWidth == 1080) {
                            if (density == 300) {
                                swipeCaptchaView.setMaskImg(Bitmap.createScaledBitmap(FileUtil.base64ToBitmap(smallImage), 120, 100, true));
                            } else {
                                swipeCaptchaView.setMaskImg(Bitmap.createScaledBitmap(FileUtil.base64ToBitmap(smallImage), density * 120 / 300, density * 100 / 300, true));
                            }
                        } else if (screenWidth == 720) {
                            if (density == 200) {
                                swipeCaptchaView.setMaskImg(Bitmap.createScaledBitmap(FileUtil.base64ToBitmap(smallImage), 80, 66, true));
                            } else {
                                swipeCaptchaView.setMaskImg(Bitmap.createScaledBitmap(FileUtil.base64ToBitmap(smallImage), density * 80 / 200, density * 66 / 200, true));
                            }
                        } else {
                            swipeCaptchaView.setMaskImg(Bitmap.createScaledBitmap(FileUtil.base64ToBitmap(smallImage), 120, 100, true));
                        }
                        // Called only after the top point, background and mask are all set, so the
                        // captcha is built from the new images.
                        swipeCaptchaView.createCaptcha();
                    } else {
                        PromtTools.closeProgressDialog();
                        new com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog(ProRegistActivity.this).builder().setMsg(message).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                    }
                } catch (JSONException e) {
                    // On a malformed reply the progress dialog is still closed, so the screen is
                    // not left blocked.
                    e.printStackTrace();
                    PromtTools.closeProgressDialog();
                    new com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog(ProRegistActivity.this).builder().setMsg("数据解析异常！").setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
            }

            @Override
            public void onFailure(String data) {
                PromtTools.closeProgressDialog();
                new com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog(ProRegistActivity.this).builder().setMsg(data).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
        });
    }

    /**
     * 滑动拖动后 验证接口
     *
     * @param point 拖动x轴坐标点 x轴距离
     */
    public void verifyPicDragger(final String point) {
        // No progress dialog is shown for this check; the captcha dialog stays up while it runs.
        String url = GlobalParameter.xcbJavaHttp + "/vercodeimg/checkcodeimg";
        Map<String, String> params = new HashMap<>();
        params.put("phonenum", userPhone);
        params.put("point", point);
        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                Log.e("loge", "processData: " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // On a pass the captcha dialog is closed, and the server's "data" string
                    // becomes the verify data for the SMS request.
                    if (TextUtils.equals("0", code)) {
                        if (dialog != null)
                            dialog.dismiss();
                        String data1 = jsonObject.getString("data");
                        getRandCode("1", data1);
                    } else {
                        if (dragBar != null)
                            dragBar.setProgress(0);
                        Toast.makeText(ProRegistActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dragBar.setProgress(0);
                    Toast.makeText(ProRegistActivity.this, "数据解析异常！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String data) {
                // A network failure closes the captcha dialog, so the user must tap getCode again
                // to get a new image.
                dialog.dismiss();
                new com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog(ProRegistActivity.this).builder().setMsg(data).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
        });
    }

    /**
     * 获取短信
     *
     * @param verifydata 图形验证 拖动后返回的参数
     */
    private void getRandCode(final String codemark, final String verifydata) {
        // The captcha path reaches here with no progress dialog open, so one is opened for the SMS
        // request.
        PromtTools.showProgressDialog(ProRegistActivity.this);
        String url = GlobalParameter.httpBaseUrl + "/sms/GetSmsRandCode";
        final Map<String, String> params = new HashMap<>();
        params.put("Phonenum", userPhone);
        // sfregister is "1" only for "PhoneRegister", and isfindpwd below is "1" only for
        // "ForgetPhone"; every other source sends "0" for both.
        if (TextUtils.equals("PhoneRegister", source)) {
            params.put("sfregister", "1");
        } else {
            params.put("sfregister", "0");
        }
        // Empty when the server skipped the captcha; otherwise it is the string returned by the
        // captcha check.
        params.put("vercodeimg", verifydata);
        params.put("smstype", "1");
        if (TextUtils.equals("ForgetPhone", source)) {
            params.put("isfindpwd", "1");
        } else {
            params.put("isfindpwd", "0");
        }
        params.put("codemark", codemark);
        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                // Closed before parsing so that every outcome below, including a parse error,
                // leaves no progress dialog open.
                PromtTools.closeProgressDialog();
                try {
                    Log.d("TAG", "processData: " + data);
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("0")) {
                        // On success the SMS screen gets the phone, verify data and source, plus
                        // the WeChat extras or the password as the source needs; this activity
                        // stays open until "registerFinish".
                        Intent intent = new Intent(ProRegistActivity.this, SmsVerifyActivity.class);
                        intent.putExtra("userPhone", userPhone);
                        intent.putExtra("verifydata", verifydata);
                        intent.putExtra("source", source);
                        if (TextUtils.equals("WXRegister",source)){
                            intent.putExtra("WXUNIONID", WXUNIONID);
                            intent.putExtra("WXOPENID", WXOPENID);
                            intent.putExtra("HANDIMAGE", HANDIMAGE);
                            intent.putExtra("NICKNAME", NICKNAME);
                        }
                        if (TextUtils.equals("reLogin", source)) {
                            intent.putExtra("passWord", passWord);
                        }
                        startActivity(intent);
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    } else {
                        new com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog(ProRegistActivity.this).builder().setMsg(message).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    new com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog(ProRegistActivity.this).builder().setMsg("数据解析异常！").setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
            }

            @Override
            public void onFailure(String data) {
                PromtTools.closeProgressDialog();
                new com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog(ProRegistActivity.this).builder().setMsg(data).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
        });
    }

    private void showPicVerifyDialog() {
        // Built once and not cancelable, so only the close button or a passed check dismisses it.
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            inflate = View.inflate(this, R.layout.dialog_pic_verify, null);
            builder.setView(inflate);
            builder.setCancelable(false);
            dialog = builder.create();
        }
        // The listeners are set again on every call, replacing the ones from the last captcha.
        inflate.findViewById(R.id.dialogClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh repeats the whole image request; if the server then says no captcha is
                // needed, it goes straight to the SMS request.
                getVerifyPic();
            }
        });
        if (dragBar == null) {
            dragBar = (SeekBar) inflate.findViewById(R.id.dragBar);
        }
        // Reset on every show so a new captcha never starts at an old offset.
        dragBar.setProgress(0);
        dragBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Slider progress is passed straight through as the swipe value.
                swipeCaptchaView.setCurrentSwipeValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The maximum is read from the view at each touch start, so the slider range
                // follows the view's current maximum.
                seekBar.setMax(swipeCaptchaView.getMaxSwipeValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the captcha view is asked to check the current swipe.
                swipeCaptchaView.matchCaptcha();
            }
        });
        if (swipeCaptchaView == null) {
            swipeCaptchaView = (SwipeCaptchaView) inflate.findViewById(R.id.swipeCaptchaView);
        }
        // The pixel offset is converted to the server's image scale with integer division at each
        // step. At 1080/300 it is dragger*100/214, so 428 becomes 200. At density 275 that 200
        // becomes 200*300/275=218. At 720/200 it is dragger*100/142, so 284 becomes 200.
        swipeCaptchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void onDragerOffset(int dragger) {
                if (screenWidth == 1080) {
                    if (density == 300) {
                        verifyPicDragger(dragger * 100 / 214 + "");
                    } else {
                        verifyPicDragger(dragger * 100 / 214 * 300 / density + "");
                    }
                } else if (screenWidth == 720) {
                    if (density == 200) {
                        verifyPicDragger(dragger * 100 / 142 + "");
                    } else {
                        verifyPicDragger(dragger * 100 / 142 * 200 / density + "");
                    }
                } else {
                    verifyPicDragger(dragger * 100 / 214 + "");
                }
                Log.e("loge", "onDragerOffset: " + dragger + "  1080x = " + dragger * 100 / 214 + "  720x = " + dragger * 100 / 142 + "   density = " + density + "   densityDrager = " + dragger * 100 / 214 * 300 / density);
            }
        });
        // Shown again on each call, including when refresh reuses the dialog already built.
        dialog.show();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventBusMsg msg) {
        String msgText = msg.getMsg();
        if (!TextUtils.isEmpty(msgText) && msgText.equals("registerFinish")) {
            finish();
        }
    }

}
