/*
 * Keeps one process-wide GoGameSDK, which initSDK builds and getGoGameSDK hands out. It wraps a
 * CommonGame subclass that is created by reflection from the channel setting. Login and pay go
 * straight to that channel. Logout turns the channel's event callback into a ResultListener
 * answer, and submitRoleInfo copies a RoleInfo into a UserInfo first. The event listener is stored
 * both here and in the channel, so switchAccount can raise 2006 itself; initSDK must run before
 * any instance method, since getGoGameSDK returns null until then.
 */
package cn.welleno.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKOnIntentInterface;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

/**
 * The GoGame SDK's entry point. initSDK creates the channel that the settings name, and every call
 * here goes to that channel; lifecycle calls reach it only where it implements them.
 */
public class GoGameSDK {
	/**
	 * Null until initSDK runs; a second initSDK replaces the instance and its channel.
	 */
	private static GoGameSDK sdk = null;

	private final CommonGame game;
	private SDKCallBackListener cbListener;

	private GoGameSDK(CommonGame game) {
		this.game = game;
	}

	public static void initSDK(Context context, String appId, String appKey) {
		ConfigInfo config = new ConfigInfo(context, appId, appKey);
		try {
			// The named class must extend CommonGame and have a public (Context, ConfigInfo)
			// constructor. A ClassCastException is not caught here, nor is the
			// NullPointerException that Class.forName throws when gogame_channel is missing.
			sdk = new GoGameSDK((CommonGame) Class.forName(config.getChannel())
					.getConstructor(Context.class, ConfigInfo.class).newInstance(context, config));
		} catch (ReflectiveOperationException e) {
			// Reflective failures, including an exception thrown by the channel's constructor,
			// surface unchecked with the channel name in the message.
			throw new IllegalStateException("GoGame channel " + config.getChannel(), e);
		}
	}

	public static GoGameSDK getGoGameSDK() {
		return sdk;
	}

	public static void setDebugLog(boolean on) {
		Utils.debugLog = on;
	}

	public void onCreate(Context context) {
		game.onCreate(context);
	}

	/** Shows the start page over the activity's window and takes it down 2 s later. */
	public void goGameStartPage(Context context) {
		// The context must be an Activity. Inflating with attachToRoot false takes the decor
		// view's layout parameters without adding the page, so addView adds it exactly once.
		final ViewGroup window = (ViewGroup) ((Activity) context).getWindow().getDecorView();
		final View page = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "gogame_start_page"), window, false);
		window.addView(page);
		// The Handler binds to the calling thread's Looper, so this must run on a thread that has
		// one, normally the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				window.removeView(page);
			}
		}, 2000);
	}

	public void setCallBackListener(SDKCallBackListener listener) {
		cbListener = listener;
		game.setCallBackListener(listener);
	}

	public void login(Context context, ResultListener listener) {
		game.login(context, listener);
	}

	public void pay(Context context, PayInfo payInfo, ResultListener listener) {
		game.pay(context, payInfo, listener);
	}

	/** The channel's exit flow; its 2007 is the logout's success. */
	public void logout(Context context, UserInfo userInfo, final ResultListener listener) {
		// Any type other than 2007 reaches onFailure, with the type as the code and the channel's
		// text as the message.
		game.logout(context, userInfo, new SDKCallBackListener() {
			@Override
			public void onCallBack(int type, String result) {
				if (type == 2007) {
					listener.onSuccess(new Bundle());
				} else {
					listener.onFailure(type, result);
				}
			}
		});
	}

	/** Ends the current user and tells the game with 2006, as a channel's own switch does. */
	public void switchAccount(Context context, UserInfo userInfo, ResultListener listener) {
		// Clearing the user means a pay after this gets no answer until the game logs in again,
		// which GameJobsTest expects.
		game.myuserInfo = null;
		if (cbListener != null) {
			cbListener.onCallBack(2006, "用户切换账号");
		}
		// Success is reported whether or not an event listener was set.
		listener.onSuccess(new Bundle());
	}

	public void submitRoleInfo(Context context, RoleInfo role, int type) {
		// Channels without MultiSDKDataInterface drop the report and give no answer.
		if (game instanceof MultiSDKDataInterface) {
			UserInfo user = new UserInfo();
			user.setUserId(String.valueOf(role.getRoleId()));
			user.setNickName(role.getRoleName());
			user.setGame_grade(role.getRolelevel());
			user.setZoneId(role.getZoneId());
			user.setZoneName(role.getZoneName());
			// Set before the submit so that the channel can send it along with this role.
			game.roleType = type;
			((MultiSDKDataInterface) game).submitRoleData(context, user);
		}
	}

	public void attachBaseContext(Context context) {
	}

	public void onStart(Context context) {
		if (game instanceof MultiSDKMoreLifeManageInterface) {
			((MultiSDKMoreLifeManageInterface) game).onStart(context);
		}
	}

	public void onRestart(Context context) {
		if (game instanceof MultiSDKMoreLifeManageInterface) {
			((MultiSDKMoreLifeManageInterface) game).onRestart(context);
		}
	}

	public void onStop(Context context) {
		if (game instanceof MultiSDKMoreLifeManageInterface) {
			((MultiSDKMoreLifeManageInterface) game).onStop(context);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (game instanceof MultiSDKMoreLifeManageInterface) {
			((MultiSDKMoreLifeManageInterface) game).onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * A channel that implements both interfaces gets onNewIntent first, then onIntent.
	 */
	public void onNewIntent(Intent intent) {
		if (game instanceof MultiSDKMoreLifeManageInterface) {
			((MultiSDKMoreLifeManageInterface) game).onNewIntent(intent);
		}
		if (game instanceof MultiSDKOnIntentInterface) {
			((MultiSDKOnIntentInterface) game).onIntent(intent);
		}
	}

	public void onResume(Context context) {
		if (game instanceof MultiSDKLifeManageInterface) {
			((MultiSDKLifeManageInterface) game).onResume(context);
		}
	}

	public void onPause(Context context) {
		if (game instanceof MultiSDKLifeManageInterface) {
			((MultiSDKLifeManageInterface) game).onPause(context);
		}
	}

	public void onDestroy(Context context) {
		if (game instanceof MultiSDKLifeManageInterface) {
			((MultiSDKLifeManageInterface) game).onDestroy(context);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onBackPressed() {
	}

	/** No channel takes keys: not handled. */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onKeyLongPress(Activity activity, int keyCode, KeyEvent event) {
		return false;
	}
}
