/*
 * Lets the user enter a new phone number, pass a slide-the-piece picture check, and then request a
 * verification code before moving on to ModifyPhoneActivity. Tapping next sends the number to the
 * presenter for a captcha, and receiveVerifyPic either skips straight to the code request or opens
 * a dialog where a seek bar drives a SwipeCaptchaView. The slider's pixel offset is rescaled by
 * screen width and density and sent back. receiveDragger then requests the code with the returned
 * buffer, and receiveRandCode opens the next screen. The number typed at tap time is kept in
 * mobile and reused by each later presenter call.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.utils.FileUtil;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.ContainsEmojiEditText;
import com.wellano.chat.carfriend_bf.lib_common.view.SwipeCaptchaView;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.R2;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.ModifyPhoneNewContract;
import com.wellano.chat.carfriend_bf.module_main.mine.presenter.ModifyPhoneNewPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter results come back through the three receive methods of
 * ModifyPhoneNewContract.ViewInter.
 */
public class ModifyPhoneActivityNew extends BaseFragmentActivity implements ModifyPhoneNewContract.ViewInter{

    @BindView(R2.id.newphone_curphone_tv)TextView mCurPhone;//电话号码显示
    @BindView(R2.id.newphone_phone_et)ContainsEmojiEditText mPhone;
    @BindView(R2.id.cardview)TextView cardview;//下一步
    private ModifyPhoneNewPresenter presenter;
    /**
     * Number captured on the last next tap and reused for refresh, slider check and code request,
     * so edits made after the tap are not picked up until next is tapped again.
     */
    private String mobile;
    private View inflate;
    /**
     * Built on the first showPicVerifyDialog call and reused afterwards; it is null until then,
     * which is why receiveDragger checks it before dismissing.
     */
    private AlertDialog dialog;
    private SwipeCaptchaView swipeCaptchaView;
    private int screenWidth;//屏幕宽px
    /**
     * Density times 100, truncated to int, so 2.625 becomes 262; the scaling code compares it
     * exactly with 300 and 200.
     */
    private int density;//屏幕密度*100
    /**
     * Found once inside the dialog layout; it is null before the first dialog, so receiveDragger
     * guards it.
     */
    private SeekBar dragBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_phone_new;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void init() {
        setTitle("修改手机号");
        presenter = new ModifyPhoneNewPresenter(this);
        mCurPhone.setText(PreferenceUtils.getUserPhone());

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        density = (int) (metrics.density*100);
        screenWidth = metrics.widthPixels;
    }

    @Override
    protected void setListener() {
        cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              mobile = mPhone.getText().toString();
              // Only the length is checked, so any 11 characters pass; shorter or longer input
              // stops here with a toast.
              if (mobile.length()!=11){
                  PromtTools.showToast(mContext,"请输入11位有效手机号");
                  return;
              }
              presenter.getVerifyPic(mobile);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void receiveRandCode(String code, String message) {
     // Code "0" means the code was sent, so the server message is shown and the flow continues to
     // ModifyPhoneActivity. Any other code shows the message in a dialog whose button handler is
     // empty.
     if (code.equals("0")){
         PromtTools.showToast(mContext,message);
         Intent intent = new Intent(ModifyPhoneActivityNew.this,ModifyPhoneActivity.class);
         // Reads the edit text again rather than mobile, so it carries whatever the field holds
         // now.
         intent.putExtra("newPhone",mPhone.getText().toString());
         startActivity(intent);
     }else {
         new com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog(this).builder().setMsg(message).setPositiveButton("确定", new View.OnClickListener() {
             @Override
             public void onClick(View view) {

             }
         }).show();
     }
    }

    @Override
    public void receiveVerifyPic(boolean issucess, String backstr) {
        // When issucess is false the request failed, and backstr is shown as the message;
        // otherwise backstr is the JSON response body.
        if (issucess){
            try {
                JSONObject jsonObject = new JSONObject(backstr);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message");
                if (TextUtils.equals("0",code)){
                    //"code": "0"
                    JSONObject data = jsonObject.getJSONObject("data");
                    // If the response says no picture check is needed (isshowvercode "0"), the
                    // code is requested at once with an empty buffer. A missing isshowvercode key
                    // falls through to the captcha.
                    if (data.has("isshowvercode")&&TextUtils.equals("0",data.getString("isshowvercode"))){
                        presenter.getRankCode("",mobile,"1");
                    }else{
                        String bigImage = data.getString("bigImage");
                        String smallImage = data.getString("smallImage");
                        String yHeight = data.getString("yHeight");
                        // Must run before the view calls below, because swipeCaptchaView is looked
                        // up from the dialog layout on first use and is null before that.
                        showPicVerifyDialog();

                        swipeCaptchaView.setTopPoint(Integer.valueOf(yHeight));
                        swipeCaptchaView.setImageBitmap(FileUtil.base64ToBitmap(bigImage));
                        // The mask piece is scaled to 120x100 px at 1080 wide with density 300, or
                        // 80x66 at 720 wide with density 200. Other densities at those widths
                        // scale with integer math; for example, 1080 wide at density 275 gives
                        // 120*275/300=110 by 100*275/300=91. Any other width uses 120x100.
                        if (screenWidth==1080){
                            if (density==300){
                                swipeCaptchaView.setMaskImg(Bitmap.createScaledBitmap(FileUtil.base64ToBitmap(smallImage),120,100,true));
                            } else{
                                swipeCaptchaView.setMaskImg(Bitmap.createScaledBitmap(FileUtil.base64ToBitmap(smallImage),120*density/300,100*density/300,true));
                            }
                        }else if (screenWidth==720){
                            if (density==200){
                                swipeCaptchaView.setMaskImg(Bitmap.createScaledBitmap(FileUtil.base64ToBitmap(smallImage),80,66,true));
                            } else{
                                swipeCaptchaView.setMaskImg(Bitmap.createScaledBitmap(FileUtil.base64ToBitmap(smallImage),80*density/200,66*density/200,true));
                            }
                        }else{
                            swipeCaptchaView.setMaskImg(Bitmap.createScaledBitmap(FileUtil.base64ToBitmap(smallImage),120,100,true));
                        }
                        // Draws the captcha once the image, the piece and the top position are all
                        // set.
                        swipeCaptchaView.createCaptcha();
                    }
                }else{
                    new com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog(this).builder().setMsg(message).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON, or a missing code, message, data, bigImage, smallImage or
                // yHeight key, lands here, and the exception text is shown to the user.
                new com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog(this).builder().setMsg(e.toString()).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();
            }
        }else{
            new com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog(this).builder().setMsg(backstr).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            }).show();
        }
    }

    @Override
    public void receiveDragger(String code, String buffer, String message) {
        // Code "0" means the slider matched: the dialog closes and buffer goes to the code
        // request, in place of the empty string used when no captcha is needed.
        if (TextUtils.equals("0",code)){
            //说明成功了
            if (dialog!=null){
                dialog.dismiss();
            }
            presenter.getRankCode(buffer,mobile,"1");
        }else{
            //人为操作错误
            if (dragBar!=null){
                // Resetting to 0 also moves the piece back through onProgressChanged, so the user
                // can retry on the same picture.
                dragBar.setProgress(0);
            }
            Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(Object o) {
        String ss = o.toString();
        if (TextUtils.equals("ModifyPhoneActivityClose",ss)){
            finish();
        }
    }

    /*显示图片验证对话框*/
    private void showPicVerifyDialog() {
        // Because builder.setCancelable(false) is set, back and outside taps do not dismiss the
        // dialog; only the close button or a successful match does.
        if (dialog==null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            inflate = View.inflate(this, R.layout.dialog_pic_verify, null);
            builder.setView(inflate);
            builder.setCancelable(false);
            dialog = builder.create();
        }
        //初始化
        inflate.findViewById(R.id.dialogClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picture arrives through receiveVerifyPic, which calls this method again
                // and so resets the bar.
                presenter.getVerifyPic(mobile);
            }
        });
        if (dragBar == null) {
            dragBar = (SeekBar) inflate.findViewById(R.id.dragBar);
        }
            // Starting from 0 on each call clears any position left over from an earlier attempt.
            dragBar.setProgress(0);
            dragBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    swipeCaptchaView.setCurrentSwipeValue(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Set when a drag starts so the bar's range equals the view's slider travel;
                    // progress is then passed to the view unchanged.
                    seekBar.setMax(swipeCaptchaView.getMaxSwipeValue());
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Releasing the bar starts the view's match check.
                    swipeCaptchaView.matchCaptcha();
                }
            });
        if (swipeCaptchaView == null) {
            swipeCaptchaView = (SwipeCaptchaView) inflate.findViewById(R.id.swipeCaptchaView);
        }
        swipeCaptchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void onDragerOffset(int x) {
                //根据屏幕宽度和密度把滑块偏移换算成提交给后台的值
                if (screenWidth==1080){
                    // At 1080 wide with density 300 the value is x*100/214, so x=428 sends 200; at
                    // density 275 that 200 becomes 200*300/275=218 after integer division. At 720
                    // wide the same steps use 142 and base 200, so x=284 at density 200 sends 200.
                    // Any other width uses the 1080 formula.
                    if (density==300){
                        presenter.verifyPicDragger(mobile,(x*100/214)+"");
                    }else{
                        presenter.verifyPicDragger(mobile,((x*100/214)*300/density)+"");
                    }
                }else if (screenWidth==720){
                    if (density==200){
                        presenter.verifyPicDragger(mobile,(x*100/142)+"");
                    }else{
                        presenter.verifyPicDragger(mobile,((x*100/142)*200/density)+"");
                    }
                }else{
                    presenter.verifyPicDragger(mobile,(x*100/214)+"");
                }
                // Logs the raw offset with both the 1080 and the 720 conversion, whichever one was
                // actually sent.
                Log.e("loge", "onDragerOffset: "+x+"  1080x = "+x*100/214+"  720x = "+x*100/142);
            }
        });

        // Shown on every call, including refreshes while the dialog is already visible.
        dialog.show();
    }

}
