/*
 * Receives WeChat payment results and shows their outcome in a dialog. The WeChat API is created
 * with an app id read from string resources, and handleIntent passes each incoming intent to onReq
 * or onResp. Layout and texts are looked up by resource name through ResUtil.
 */
package com.quasavik.aou.zqy.qihoo.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.welleno.sdk.gosdk.util.ResUtil;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	setContentView(ResUtil.getLayoutId(this, "pay_result"));
		
    	// The app id comes from the "wechat_appid" string resource, found by name at runtime.
    	api = WXAPIFactory.createWXAPI(this, ResUtil.getResStr(this, "wechat_appid"));
        api.handleIntent(getIntent(), this);
        
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent rather than the one that
		// started the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {		
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		String result = "";

		// Only success, user cancel and general error set a text; any other code leaves result
		// empty.
		switch(resp.errCode){
		case BaseResp.ErrCode.ERR_OK:
			result = ResUtil.getResStr(this, "pay_result_success");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = ResUtil.getResStr(this, "pay_result_cancel");
		    break;
		case BaseResp.ErrCode.ERR_COMM:
			result = ResUtil.getResStr(this, "pay_result_fail");
		    break;
		default:
			break;
		}
		
		// Responses of any other type are logged but produce no dialog.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(ResUtil.getResStr(this, "app_tip"));
			// The chosen result text fills the placeholder in the "pay_result_callback_msg" format
			// string.
			builder.setMessage(getString(ResUtil.getStringId(this, "pay_result_callback_msg"), result));
			builder.show();
		}
	}
}
