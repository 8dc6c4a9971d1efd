/*
 * A login goes through login and the channel's doLogin, then onGotUserInfoByToken, whose backend
 * answer fills myuserInfo and reaches loginListener. A pay goes through SdkPay, which draws
 * orderNumber before the channel's doSdkPay, and the channel finishes with callPaySuccess or
 * callPayFail. All state sits in public fields that each call overwrites, and backend answers read
 * those fields only when they arrive. So a second login before the first answers sends both
 * answers to the newer listener.
 */
package cn.welleno.sdk.multisdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONObject;

/**
 * What every channel shares: the login and pay flow, and the GoGame backend's login and role calls.
 * A channel signs the user in with its vendor, then hands the vendor's token to onGotUserInfoByToken.
 */
public abstract class CommonGame {
	private static final String TAG = CommonGame.class.getSimpleName();

	public Context context;
	public Activity activity;
	public ConfigInfo configInfo;
	public PayInfo payInfo;
	/**
	 * 32 lowercase hex characters, replaced on every pay and returned to the game as UserOrder.
	 */
	public String orderNumber;
	public GotPayOrderTask payTask;
	/**
	 * Null until a backend login succeeds; GoGameSDK.switchAccount sets it back to null.
	 */
	public UserInfo myuserInfo;
	public SDKCallBackListener cbListener;
	public ResultListener loginListener;
	public ResultListener payListener;
	/** The report type that goes with the next role data to the backend. */
	public int roleType;

	/**
	 * GoGameSDK creates channels through this exact parameter list, so subclasses must keep a
	 * public constructor that takes it.
	 */
	public CommonGame(Context context, ConfigInfo config) {
		this.context = context;
		this.configInfo = config;
	}

	public void onCreate(Context context) {
	}

	public void login(Context context, ResultListener listener) {
		this.context = context;
		this.loginListener = listener;
		doLogin();
	}

	public void pay(Context context, PayInfo payInfo, ResultListener listener) {
		this.context = context;
		this.payInfo = payInfo;
		this.payListener = listener;
		SdkPay();
	}

	/** Takes a fresh order number, then pays through the channel. */
	public void SdkPay() {
		// Example: 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
		orderNumber = UUID.randomUUID().toString().replace("-", "");
		doSdkPay();
	}

	public void setCallBackListener(SDKCallBackListener listener) {
		this.cbListener = listener;
	}

	public abstract void logout(Context context, UserInfo userInfo, SDKCallBackListener listener);

	protected abstract void doLogin();

	protected abstract void doSdkPay();

	protected abstract void doSdkLogout();

	protected void onGotUserInfoByToken(String token, String ssoid) {
		// NetworkUtil.post leaves the null subchannel and ad id out of the form.
		onGotUserInfoByToken(token, ssoid, null, null);
	}

	/**
	 * The backend checks the vendor's token. Its user becomes myuserInfo; a refusal answers 1001,
	 * and a backend that can't be reached 1000.
	 */
	protected void onGotUserInfoByToken(String token, String ssoid, String channel, String adId) {
		Map<String, String> form = form();
		// The channel's simple class name; GameJobsTest finds it again before ':' in the returned
		// user name.
		form.put("channel", getClass().getSimpleName());
		form.put("token", token);
		form.put("ssoid", ssoid);
		form.put("subChannel", channel);
		form.put("adId", adId);
		NetworkUtil.post(configInfo.getServerUrl() + "login", form, new NetworkUtil.Answer() {
			@Override
			public void onAnswer(JSONObject json) {
				if (json == null) {
					loginListener.onFailure(1000, "网络错误");
				} else if (json.optInt("code", -1) != 0) {
					// Any answer whose code is missing or not 0 counts as refused.
					loginListener.onFailure(1001, json.optString("msg"));
				} else {
					// userId and account are empty strings when the answer lacks them.
					myuserInfo = new UserInfo();
					myuserInfo.setUserId(json.optString("userId"));
					myuserInfo.setAccount(json.optString("account"));
					Bundle bundle = new Bundle();
					bundle.putString("UserId", myuserInfo.getUserId());
					bundle.putString("Account", myuserInfo.getAccount());
					loginListener.onSuccess(bundle);
				}
			}
		});
	}

	/** Sends the role, with roleType, to the backend. */
	protected void submitRoleDataToGo(Context context, UserInfo userInfo) {
		Map<String, String> form = form();
		// roleType is read now, so it must be set before this call, as GoGameSDK.submitRoleInfo
		// does.
		form.put("type", String.valueOf(roleType));
		form.put("roleId", userInfo.getUserId());
		form.put("roleName", userInfo.getNickName());
		form.put("roleLevel", String.valueOf(userInfo.getGame_grade()));
		form.put("zoneId", String.valueOf(userInfo.getZoneId()));
		form.put("zoneName", userInfo.getZoneName());
		NetworkUtil.post(configInfo.getServerUrl() + "role", form, new NetworkUtil.Answer() {
			@Override
			public void onAnswer(JSONObject json) {
				// The answer is only logged, and only while debug logging is on; a failed report
				// never reaches the game.
				Utils.debug(TAG, "submitRoleDataToGo-->" + json);
			}
		});
	}

	private Map<String, String> form() {
		Map<String, String> form = new HashMap<String, String>();
		form.put("appId", configInfo.getAppId());
		return form;
	}

	protected void callPaySuccess() {
		Bundle bundle = new Bundle();
		bundle.putString("UserOrder", orderNumber);
		// payListener is null until the first pay, so this relies on pay having run.
		payListener.onSuccess(bundle);
	}

	protected void callPayFail(int code, String msg) {
		payListener.onFailure(code, msg);
	}
}
