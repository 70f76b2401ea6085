/*
 * Screen that loads one order's QR details from the server and renders them. onCreate binds the
 * views and then reads the "orderid" extra, which getQRCode sends as an async GET to the
 * /mnorder/getmnorderqr path under GlobalParameter.xcbJavaHttp while a progress dialog is shown.
 * The callback parses the JSON envelope, and only a "0" code with non-empty data fills qrCodeBean.
 * setData then reads that field to pick the subject label, build the entry-time text and draw a QR
 * bitmap with the launcher icon as its logo. When the field stays null, the server message is
 * shown instead.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.simulation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.DialogUtils;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.JsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.MakeQRCodeUtil;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.utils.StringUtils;
import com.wellano.chat.carfriend_bf.mobule_trainoder.R;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.QRCodeBean;
import com.google.zxing.WriterException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckQrcodeActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Passed to makeQRImage as both width and height, so the generated code is square.
     */
    private static final int QRCODE_SIZE = 300;

    private ImageView icBack;
    private TextView title;
    private TextView kmName,kmTime;
    private ImageView imgQrcode;

    /**
     * Set only by a successful response and read by setData, where null means there is nothing to
     * show.
     */
    private QRCodeBean qrCodeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_qrcode);
        init();
    }

    private void init() {
        initView();
        initData();
    }

    private void initData() {
        // There is no check here: a missing extra gives null, which goes into the request map as
        // is.
        String orderid = getIntent().getStringExtra("orderid");
        getQRCode(orderid);
    }

    private void initView() {
        icBack = (ImageView) findViewById(R.id.ic_back);
        title = (TextView) findViewById(R.id.tv_title);
        kmName = (TextView) findViewById(R.id.tv_km_name);
        kmTime = (TextView) findViewById(R.id.tv_km_time);
        imgQrcode = (ImageView) findViewById(R.id.img_qrcode);

        title.setText("查看二维码");
        icBack.setOnClickListener(this);
    }

    /**
     * 获取二维码
     */
    private void getQRCode(String orderid) {
        // Both callbacks close this dialog first, so it does not stay on screen whichever way the
        // request ends.
        PromtTools.showProgressDialog(this);

        String xcbJavaHttp = StringUtils.stringAppend(GlobalParameter.xcbJavaHttp, "/mnorder/getmnorderqr");
        Map<String,String> map = new HashMap<String, String>();
        map.put("orderid",orderid);

        AsyRequestData.get(xcbJavaHttp, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                PromtTools.closeProgressDialog();
                Log.e("loge", "processData: "+data );
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = JsonUtils.getStringFromJsonObj(jsonObject, "code");
                    String message = JsonUtils.getStringFromJsonObj(jsonObject, "message");
                    // TextUtils.equals accepts a null code, so a response without "code" counts as
                    // a non-success rather than throwing.
                    if (TextUtils.equals("0",code)) {
                        String dataStr = JsonUtils.getStringFromJsonObj(jsonObject, "data");
                        if (!TextUtils.isEmpty(dataStr)) {
                            qrCodeBean = GsonUtils.fromJsonOnlyObj(dataStr, QRCodeBean.class);
                        }
                    }
                    // Called for every code, so a non-zero code reaches setData's null check and
                    // the server message is shown there.
                    setData(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure skips setData, so the labels keep their layout defaults and
                    // no QR image is drawn.
                    DialogUtils.showErrorTip(CheckQrcodeActivity.this,"数据解析异常！");
                }
            }

            @Override
            public void onFailure(String data) {
                PromtTools.closeProgressDialog();
                DialogUtils.showErrorTip(CheckQrcodeActivity.this,data);
            }
        });
    }

    /**
     * 设置数据
     */
    private void setData(String message) {
        // Covers both a non-"0" code and an empty data string, and shows whatever message came
        // back.
        if (qrCodeBean == null) {
            DialogUtils.showErrorTip(this,message);
            return;
        }
        String km = qrCodeBean.getKm();
        // Only "3" means subject three; any other value, including null, shows the subject two
        // label.
        if (TextUtils.equals("3",km)) {
            kmName.setText("科目三模拟训练");
        } else {
            kmName.setText("科目二模拟训练");
        }

        String yysd = qrCodeBean.getYysd();
        String jcsj = qrCodeBean.getJcsj();
        // yysd "0" is the morning slot and any other value is the afternoon. An empty jcsj falls
        // back to a fixed entry deadline, for example yysd "1", empty jcsj and kyytime
        // "15:00-16:00" gives yyrq + " 下午 16:00前进场", while any other kyytime gives 15:30.
        if (TextUtils.equals("0",yysd)) { //上午
            if (TextUtils.isEmpty(jcsj)) {
                kmTime.setText(StringUtils.stringAppend(qrCodeBean.getYyrq()," 上午 10:30前进场"));
            } else {
                // A non-empty jcsj replaces the default deadline and is joined to the date with a
                // single space.
                kmTime.setText(StringUtils.stringAppend(qrCodeBean.getYyrq(), " ",qrCodeBean.getJcsj()));
            }
        } else { //下午
            if (TextUtils.isEmpty(jcsj)) {
                if (TextUtils.equals("15:00-16:00",qrCodeBean.getKyytime())) {
                    kmTime.setText(StringUtils.stringAppend(qrCodeBean.getYyrq()," 下午 16:00前进场"));
                } else {
                    kmTime.setText(StringUtils.stringAppend(qrCodeBean.getYyrq()," 下午 15:30前进场"));
                }
            } else {
                kmTime.setText(StringUtils.stringAppend(qrCodeBean.getYyrq(), " ",qrCodeBean.getJcsj()));
            }
        }

        try {
            Bitmap logoBM = BitmapFactory.decodeResource(this.getResources(),R.drawable.ic_launcher);
            Bitmap qrCodeBM = MakeQRCodeUtil.makeQRImage(logoBM, qrCodeBean.getQrcontent(), QRCODE_SIZE, QRCODE_SIZE);
            imgQrcode.setImageBitmap(qrCodeBM);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ic_back) {
            finish();
        }
    }
}
