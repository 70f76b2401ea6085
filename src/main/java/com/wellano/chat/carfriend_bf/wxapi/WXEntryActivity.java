/*
 * Receives WeChat SDK callbacks for login authorisation and sharing, then closes. onCreate and
 * onNewIntent both pass the launching intent to IWXAPI.handleIntent, which calls onResp. onResp
 * posts successful auth results on EventBus and shows toasts for share results, denials and
 * cancellations.
 */
package com.wellano.chat.carfriend_bf.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.umeng.weixin.handler.UmengWXHandler;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private final String wxCallbackActivityName = WXCallbackActivity.class.getSimpleName();
	protected UmengWXHandler umengWXHandler = null;


	private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent returns the latest SDK callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	/**
	 * Requests coming from WeChat are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {



	}

	@Override
	public void onResp(BaseResp resp) {

        // The SDK's numeric code is compared as a string: "0" is success, "-4" denial and "-2"
        // user cancel.
        String errCode=resp.errCode+"";
        int type=resp.getType();

        if (TextUtils.equals(errCode,"0")){
            if (type== ConstantsAPI.COMMAND_SENDAUTH){
                SendAuth.Resp authResponse=(SendAuth.Resp)resp;
                // For a bind flow, whose state is "wxbindperform", an EventBusMsg tagged "wxcode"
                // carries the auth code. Any other state posts the raw SendAuth.Resp for
                // subscribers of that type.
                if (TextUtils.equals(authResponse.state,"wxbindperform")){
                    EventBusMsg msg=new EventBusMsg();
                    msg.setMsg("wxcode");
                    msg.setCode(authResponse.code);
                    EventBus.getDefault().post(msg);
                }else{
                    EventBus.getDefault().post(authResponse);
                }


            }else if(type==ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
                Toast.makeText(this,"分享成功",Toast.LENGTH_SHORT).show();
            }

        }else if (TextUtils.equals(errCode,"-4")){
            if (type== ConstantsAPI.COMMAND_SENDAUTH){
                Toast.makeText(this,"拒绝微信授权",Toast.LENGTH_SHORT).show();
            }else if(type==ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
                Toast.makeText(this,"分享失败",Toast.LENGTH_SHORT).show();
            }
        }else if (TextUtils.equals(errCode,"-2")){
            if (type== ConstantsAPI.COMMAND_SENDAUTH){
                Toast.makeText(this,"取消微信授权",Toast.LENGTH_SHORT).show();
            }else if(type==ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
                Toast.makeText(this,"取消分享",Toast.LENGTH_SHORT).show();
            }
        }
        // Finishes after every response, including codes and types not matched above.
        finish();
	}
}
