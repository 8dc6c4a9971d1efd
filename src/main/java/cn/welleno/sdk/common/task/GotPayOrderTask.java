/*
 * Builds an order form from the config's app id and the caller's values and posts it to the
 * backend's order path through NetworkUtil. The JSON answer becomes one PayInfoListenerUC call.
 */
package cn.welleno.sdk.common.task;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.welleno.api.PayInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.gosdk.task.PayInfoListenerUC;
import cn.welleno.sdk.gosdk.util.NetworkUtil;

import org.json.JSONObject;

/**
 * Asks the GoGame backend for an order and its sign before a channel pays.
 */
public class GotPayOrderTask {

	public static GotPayOrderTask newInstance() {
		return new GotPayOrderTask();
	}

	/**
	 * The answer reaches the listener on the main thread: the order, or the backend's code (-1 when
	 * the backend could not be reached).
	 */
	public void doRequestUC(Context context, ConfigInfo config, PayInfo payInfo, String callbackInfo, String amount,
			String notifyUrl, String userId, final PayInfoListenerUC listener) {
		Map<String, String> form = new HashMap<String, String>();
		form.put("appId", config.getAppId());
		form.put("userId", userId);
		form.put("amount", amount);
		form.put("notifyUrl", notifyUrl);
		form.put("callbackInfo", callbackInfo);
		// The URL is the server URL plus "order", so gogame_url must end in '/'. Null form values
		// are left out of the body.
		NetworkUtil.post(config.getServerUrl() + "order", form, new NetworkUtil.Answer() {
			@Override
			public void onAnswer(JSONObject json) {
				if (json == null) {
					listener.onGotFail(-1, "网络错误");
				} else if (json.optInt("code", -1) != 0) {
					listener.onGotFail(json.optInt("code", -1), json.optString("msg"));
				} else {
					// Each field missing from the answer arrives as an empty string.
					listener.onGotOrderNumber(json.optString("callbackInfo"), json.optString("amount"),
							json.optString("notifyUrl"), json.optString("cpOrderId"), json.optString("accountId"),
							json.optString("sign"));
				}
			}
		});
	}
}
