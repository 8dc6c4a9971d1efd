package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the OPPO game-center SDK, a sign-in and billing service that can't be had here. The
 * user signs in once init has run, answering later on the main thread; a token and ssoid come only
 * after a sign-in; a pay answers unpaid unless a test's own call to setPaid says the user paid; exit
 * is always confirmed.
 */
public class GameCenterSDK {
	private static GameCenterSDK instance;
	private static boolean paid = false;
	/** The last order asked for, for the tests to read. */
	public static PayInfo lastOrder;

	private final String appSecret;
	private String ssoid;
	private String token;

	private GameCenterSDK(String appSecret) {
		this.appSecret = appSecret;
	}

	public static void init(String appSecret, Context context) {
		instance = new GameCenterSDK(appSecret);
	}

	public static GameCenterSDK getInstance() {
		return instance;
	}

	/** For tests only: whether the user pays the next orders. */
	public static void setPaid(boolean userPays) {
		paid = userPays;
	}

	/** The user answers the sign-in page later, on the main thread. */
	public void doLogin(Context context, final ApiCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(appSecret)) {
					callback.onFailure("app secret missing", 1001);
					return;
				}
				if (ssoid == null) {
					ssoid = UUID.randomUUID().toString().substring(0, 8);
				}
				callback.onSuccess("login ok");
			}
		});
	}

	public void doGetTokenAndSsoid(ApiCallback callback) {
		if (ssoid == null) {
			callback.onFailure("not logged in", 1002);
			return;
		}
		token = UUID.randomUUID().toString();
		try {
			callback.onSuccess(new JSONObject().put("token", token).put("ssoid", ssoid).put("channel", "oppo")
					.put("adId", "").toString());
		} catch (JSONException e) {
			callback.onFailure(e.toString(), 1003);
		}
	}

	public void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
		if (token == null || !token.equals(param.token) || !ssoid.equals(param.ssoid)) {
			callback.onFailure("token refused", 1004);
			return;
		}
		callback.onSuccess("{\"ssoid\":\"" + ssoid + "\"}");
	}

	public void doPay(Context context, PayInfo payInfo, ApiCallback callback) {
		lastOrder = payInfo;
		if (token == null || TextUtils.isEmpty(payInfo.order) || payInfo.amount <= 0) {
			callback.onFailure("bad order", 1005);
		} else if (paid) {
			// No pay page opens: the answer comes at once on the caller's thread, where OPPO's SDK
			// shows its cashier and answers later.
			callback.onSuccess("paid " + payInfo.order);
		} else {
			callback.onFailure("not paid", 1010);
		}
	}

	public void doReportUserGameInfoData(ReportUserGameInfoParam param, ApiCallback callback) {
		if (TextUtils.isEmpty(param.roleId) || TextUtils.isEmpty(param.roleName) || TextUtils.isEmpty(param.realmId)
				|| TextUtils.isEmpty(param.realmName) || TextUtils.isEmpty(param.chapter) || param.roleLevel < 0) {
			callback.onFailure("role field missing", 1006);
		} else {
			callback.onSuccess("reported " + param.roleId);
		}
	}

	public void onExit(Activity activity, GameExitCallback callback) {
		// Calls exitGame at once with no dialog shown; OPPO's SDK asks the user first and calls it
		// only on a confirm.
		callback.exitGame();
	}
}
