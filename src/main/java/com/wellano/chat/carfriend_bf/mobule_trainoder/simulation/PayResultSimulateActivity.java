/*
 * Shows a payment outcome built only from the intent extras "payresult", "KM", "time" and
 * "orderid", with no network call. The outcome decides the icon, the result text and the label of
 * the action view. onClick later reads that label back to choose its branch. On success it opens
 * CheckQrcodeActivity with the order id, and on failure it opens SimulateOrderActivity and closes
 * this screen.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.simulation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseActivity;
import com.wellano.chat.carfriend_bf.mobule_trainoder.R;

/**
 * describe : 支付结果
 */

public class PayResultSimulateActivity extends BaseActivity implements View.OnClickListener{

    /**
     * onClick compares the label against CHECK_QRCODE, but initView sets the label from its own
     * literals, so the two must be kept identical or a tap goes to the wrong branch.
     */
    private static final String CHECK_QRCODE = "查看二维码";
    private static final String MY_ORDER = "我的订单";

    //banner
    private ImageView icBack;
    private TextView title;

    private ImageView imgPay; //图片
    private TextView tvResult; //支付结果
    private TextView simulateName,simulateTime; //科目二三 模拟时间
    private TextView checkQr;

    private String orderid; //订单id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result_simulate);
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        icBack = (ImageView) findViewById(R.id.ic_back);
        title = (TextView) findViewById(R.id.tv_title);
        imgPay = (ImageView) findViewById(R.id.img_pay);
        tvResult = (TextView) findViewById(R.id.tv_result);
        simulateName = (TextView) findViewById(R.id.tv_simulate_name);
        simulateTime = (TextView) findViewById(R.id.tv_simulate_time);
        checkQr = (TextView) findViewById(R.id.tv_simulate_qr);

        title.setText("支付结果");

        orderid = getIntent().getStringExtra("orderid");

        // Defaults to false, so a missing extra is shown as a failed payment.
        boolean payresult = getIntent().getBooleanExtra("payresult", false);
        // Defaults to 2. Only 2 shows subject two, and any other value, for example 3, shows
        // subject three.
        int km = getIntent().getIntExtra("KM", 2); //跳入哪个科目
        String time = getIntent().getStringExtra("time");

        if (payresult) {
            imgPay.setImageResource(R.drawable.tijiao_icon_win);
            tvResult.setText("订单支付成功");
            checkQr.setText("查看二维码");
        } else {
            imgPay.setImageResource(R.drawable.tjsb_icon_bfjx);
            tvResult.setText("订单支付失败");
            checkQr.setText("我的订单");
        }

        if (km == 2) {
            simulateName.setText("科目二模拟训练");
        } else {
            simulateName.setText("科目三模拟训练");
        }

        // A missing or empty time leaves the layout's default text in place.
        if (!TextUtils.isEmpty(time)) {
            simulateTime.setText(time);
        }

        icBack.setOnClickListener(this);
        checkQr.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ic_back) {
            finish();
        } else if (id == R.id.tv_simulate_qr) {
            // The branch depends on the label text: "查看二维码" was set only for a successful payment,
            // and any other text is treated as the order-list case.
            if (TextUtils.equals(CHECK_QRCODE,checkQr.getText().toString())) { //查看二维码
                Intent intent = new Intent(this, CheckQrcodeActivity.class);
                intent.putExtra("orderid",orderid);
                startActivity(intent);
            } else {  //我的订单
                startActivity(new Intent(this,SimulateOrderActivity.class));
                // Closing this screen means going back from the order list does not return to the
                // failed result page.
                finish();
            }
        }
    }
}
