/*
 * Receives WeChat payment results, shows the pay_result layout, and closes once a response
 * arrives. It stores the result code as a string in GlobalParameter.WXPAYCODE and posts the same
 * string on EventBus. Listeners read it there, e.g. errCode 0 becomes "0".
 */
package com.wellano.chat.carfriend_bf.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.wellano.chat.carfriend_bf.R;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
    private String TAG="WXPayEntryActivity";
	private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.pay_result);		
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        // Each new intent is handled, so a result delivered to an already running activity still
        // reaches onResp.
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
        // Logs on every response, whatever the code.
        Log.e("支付成功","resp.errCode");
        Log.e("支付成功resp.errCode",resp.errCode+"");

		GlobalParameter.WXPAYCODE =resp.errCode+"";
        EventBus.getDefault().post(String.valueOf(resp.errCode));

		// Closes after any result, success or not.
		finish();
	}	
}
