/*
 * Adapts UCGameSdk to the CommonGame flow, where most results arrive through the eventReceiver
 * subscriber rather than as return values. onCreate captures pull-up data from the launching
 * intent and posts initialisation to the UI thread. Before init has succeeded, doLogin starts init
 * with isLogining set so that onInitSucc starts the login; after that, it logs in directly.
 * Payment first gets a server order through GotPayOrderTask and only then calls the SDK pay, whose
 * order event triggers callPaySuccess. isInit, isLogining, sdkParams and activity are shared state
 * across these paths.
 */
package cn.welleno.sdk.multisdk.uc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKOnIntentInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.gosdk.task.PayInfoListenerUC;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;
import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

/**
 * UC SDK 接口实现类
 */
public class UCGame extends CommonGame implements MultiSDKLifeManageInterface,MultiSDKMoreLifeManageInterface,MultiSDKDataInterface,MultiSDKCallBackInterface,MultiSDKOnIntentInterface {
	private static final String TAG = UCGame.class.getSimpleName();
	/**
	 * Set when onCreate finds the activity brought to the front; that activity is already
	 * finished, and the lifecycle hooks then only add a log line.
	 */
	public boolean mRepeatCreate = false;
	private String notifyUrl = "http://igame.example/icallback.php/icallback/ICallback17";
	private boolean isInit;// 标识游戏是否已经初始化，在每次调用login时都需要优先初始化游戏
	/**
	 * Shared by init and login: ucSdkInit fills it and ucSdkLogin passes the same object.
	 */
	private SDKParams sdkParams;// sdk参数
	private boolean isLogining;// 标识游戏登录中，确保在用户点击了登录后防止其他异步情况导致的错误调用
	/**
	 * Pull-up data from the launching intent, passed to init under "pullup_info"; it may be null.
	 */
	private String pullupInfo;
	/**
	 * Role creation time in milliseconds, set by submitRoleData from UserInfo or from saved
	 * preferences.
	 */
	private long roleCreateTime;
	/**
	 * Preference key prefix; the user id is appended to it.
	 */
	private static final String ROLE_CREATE_TIME = "roleCreateTime";

	public UCGame(Context context, ConfigInfo config) {
		super(context, config);
		sdkParams = new SDKParams();
	}

	@Override
	public void onCreate(Context context) {
		// Contexts that are not an Activity are ignored, so no init is scheduled for them.
		if (context != null && context instanceof Activity) {
			this.context = context;
			this.activity = (Activity) context;
			Intent intent = activity.getIntent();
			pullupInfo = intent.getDataString();
			if (TextUtils.isEmpty(pullupInfo)) {
				// 有可能是在activity创建后，传入intent的方式提供
				pullupInfo = intent.getStringExtra("data");
			}
			Utils.debug(TAG, "getPullupInfo -- >" + pullupInfo);

			// isInit becomes true only in onInitSucc, so a second onCreate before that event posts
			// another init.
			if (!isInit) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ucSdkInit();
					}
				});
			}

			//判断是否有启动标
			if((activity.getIntent().getFlags()&Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0){
				// A brought-to-front intent marks a duplicate activity; it is finished here, after
				// its init was already posted.
				Utils.debug(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
				mRepeatCreate = true;
				activity.finish();
			}
		}
	}
	
	
	/**
	 * UC sdk初始化
	 */
	private synchronized void ucSdkInit() {
		// Without a network the dialog is shown and nothing is initialised; isInit stays false, so
		// the next doLogin calls ucSdkInit again.
		if (checkNetwork()) {
			// eventReceiver is set by its field initializer during construction, so it is
			// registered here before initSdk and can receive the init events.
			if (eventReceiver != null) {
				UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
			}
			try {
				ParamInfo gpi = new ParamInfo();
				// A non-numeric game id throws in parseInt and is caught here, leaving orientation
				// and the other options unset while init still goes ahead.
				try {
					gpi.setGameId(Integer.parseInt(configInfo.getGameId()));
					Utils.debug(TAG, "初始化参数:GameId="+configInfo.getGameId());
					if (Utils.isLand(activity)) {
						gpi.setOrientation(UCOrientation.LANDSCAPE);
					} else {
						gpi.setOrientation(UCOrientation.PORTRAIT);
					}
					gpi.setEnablePayHistory(true);// 开启充值记录
					gpi.setEnableUserChange(true);// 开启切换账号
				} catch (Exception e) {
					e.printStackTrace();
				}

				sdkParams.put("debugMode", false);
				sdkParams.put("gameParams", gpi);
				sdkParams.put("pullup_info", pullupInfo);
				// The init result arrives through onInitSucc or onInitFailed, not from this call.
				UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
			} catch (AliLackActivityException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void doLogin() {
		// Set before init so that onInitSucc knows to continue into login.
		isLogining = true;

		if (!isInit) {
			// Unlike in onCreate, ucSdkInit runs here on the caller's thread.
			ucSdkInit();
		} else {
			ucSdkLogin();
		}
	}

	/**
	 * 进行登录
	 */
	private void ucSdkLogin() {
		// Only a missing activity is reported to loginListener here; the login result comes
		// through onLoginSucc or onLoginFailed.
		try {
			UCGameSdk.defaultSdk().login(activity, sdkParams);
			Utils.debug(TAG, "ucSdkLogin");
		} catch (AliLackActivityException e) {
			e.printStackTrace();
			if (loginListener != null) {
				loginListener.onFailure(1000, "用户登录失败");
			}
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Payment is handled by SdkPay, which needs a server order first.
	 */
	@Override
	protected void doSdkPay() {
		// 无需实现此方法
	}

	@Override
	public synchronized void SdkPay() {
		payTask = GotPayOrderTask.newInstance();
		payTask.doRequestUC(context, configInfo, payInfo, payInfo.getParamStr(), String.valueOf(payInfo.getAmount()), notifyUrl, myuserInfo.getUserId(),
				new PayInfoListenerUC() {
			@Override
			public void onGotOrderNumber(String callbackInfo, String amount, String notifyUrl, String cpOrderId, String accountId, String sign) {
				// UC pay starts only after the server returned a cpOrderId; an empty id shows a
				// toast and fails the pay.
				if (!Utils.isEmpty(cpOrderId)) {
					orderNumber = cpOrderId;
					Utils.debug(TAG, "成功创建订单！订单编号为 " + orderNumber);
					
					// This new local SDKParams shadows the field, so the pay values do not mix
					// with the init and login parameters.
					SDKParams sdkParams = new SDKParams();
					sdkParams.put("callbackInfo", callbackInfo);
					sdkParams.put("notifyUrl", notifyUrl);
					sdkParams.put("amount", amount);
					sdkParams.put("cpOrderId", orderNumber);
					sdkParams.put("accountId", accountId);
					sdkParams.put("signType", "MD5");
					sdkParams.put("sign", sign);
					
					try {
						// Success is not signalled here; onCreateOrderSucc in eventReceiver calls
						// callPaySuccess.
						UCGameSdk.defaultSdk().pay((Activity) context, sdkParams);
					} catch (IllegalArgumentException | AliNotInitException | AliLackActivityException e) {
					}
				} else {
					Utils.showMsg(context, "创建订单失败，请稍后重试");
					callPayFail(-1, "创建订单失败");
				}
			}

			@Override
			public void onGotFail(int code, String errorMsg) {
				Utils.debug(TAG, "支付失败！code= " + code + ",msg=" + errorMsg);
				callPayFail(code, errorMsg);
			}
		});
	}

	/**
	 * 用户注销
	 */
	@Override
	public void logout(Context context, UserInfo userInfo, SDKCallBackListener listener) {
		// Stores the context and listener so that the exit and logout events can reach cbListener.
		this.context = context;
		this.cbListener = listener;
		doSdkLogout();
	}

	/**
	 * 调用UC接口退出游戏
	 */
	@Override
	protected void doSdkLogout() {
		try {
			// context must be an Activity. The player's choice arrives as onExit or
			// onExitCanceled.
			UCGameSdk.defaultSdk().exit((Activity) context, null);
		} catch (AliNotInitException | AliLackActivityException e) {
		}
	}

	/**
	 * 上报角色信息
	 */
	@Override
	public void submitRoleData(Context context, UserInfo userInfo) {
		if (context == null) {
			Utils.debug(TAG, "submitRoleData-->Context is null");
			return;
		} else {
			// context is cast to Activity and kept for the SDK call below.
			activity = (Activity) context;
		}
		if (userInfo == null) {
			Utils.debug(TAG, "submitRoleData-->userInfo is null");
			return;
		}
		// Role data goes to submitRoleDataToGo before the SDK report and does not depend on that
		// report succeeding.
		super.submitRoleDataToGo(context, userInfo);
		// A positive time from UserInfo is used first; otherwise a stored or newly saved
		// first-seen time is used.
		if (userInfo.getRoleCreateTime() > 0) {
			roleCreateTime = userInfo.getRoleCreateTime();
		} else {
			getRoleCreateTime(userInfo.getUserId());
		}
		try {
			// uc接口参数组装
			SDKParams jsonExData = new SDKParams();

			// roleId:String 游戏中的角色id
			jsonExData.put("roleId", userInfo.getUserId());
			// roleName:String 游戏中的角色昵称
			jsonExData.put("roleName", userInfo.getNickName());
			// roleLevel:Long 游戏中的角色等级
			jsonExData.put("roleLevel", Long.valueOf(userInfo.getGame_grade()));
			// roleCTime:Long 游戏中的角色创建时间
			jsonExData.put("roleCTime", roleCreateTime);
			// zoneId:String 区服id
			jsonExData.put("zoneId", String.valueOf(userInfo.getZoneId()));
			// zoneName:String 区服名称
			jsonExData.put("zoneName", userInfo.getZoneName());

			// Any exception from building or submitting the data is caught and ignored, so it
			// never reaches the caller.
			UCGameSdk.defaultSdk().submitRoleData(activity, jsonExData);
		} catch (Exception e) {

		}
	}

	/**
	 * uc获取角色创建时间
	 * 
	 * @param userId
	 */
	private void getRoleCreateTime(String userId) {
		// The key is the prefix plus the user id, for example "roleCreateTime42" for user 42. A
		// missing or unparsable value is replaced by the current time and saved, so later calls
		// for the same user report that first time.
		String timeStr = SPUtil.get(context, ROLE_CREATE_TIME + userId);
		if (!Utils.isEmpty(timeStr)) {
			try {
				roleCreateTime = Long.parseLong(timeStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				roleCreateTime = System.currentTimeMillis();
				// 保存第一次角色创建时间
				SPUtil.save(context, ROLE_CREATE_TIME + userId, String.valueOf(roleCreateTime));
			}
		} else {
			roleCreateTime = System.currentTimeMillis();
			// 保存第一次角色创建时间
			SPUtil.save(context, ROLE_CREATE_TIME + userId, String.valueOf(roleCreateTime));
		}

	}

	/**
	 * 检测网络
	 */
	public boolean checkNetwork() {
		// Returns false at once when offline, without waiting for the dialog. Its buttons open the
		// system settings or end the process with System.exit, and init is not retried from here.
		boolean bRet = true;
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			AlertDialog.Builder ab = new AlertDialog.Builder(activity);
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
					activity.startActivity(intent);
				}
			});
			ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}
			});
			ab.show();
			bRet = false;
		}
		return bRet;
	}


	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		// A null listener is ignored, keeping the one set earlier.
		if (listener != null) {
			this.cbListener = listener;
		}
	}

	/**
	 * 接收SDK事件
	 */
	private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
		/**
		 * 初始化成功
		 */
		@Subscribe(event = 1)
		private void onInitSucc() {
			// Continues a login that doLogin started before init finished.
			isInit = true;
			Utils.debug(TAG, "初始化onInitSucc");
			if (isLogining) {
				ucSdkLogin();
			}
		}

		/**
		 * 初始化失败
		 */
		@Subscribe(event = 2)
		private void onInitFailed(String msg) {
			// isLogining is left unchanged, so if a later init succeeds the pending login still
			// starts.
			isInit = false;
			Utils.debug(TAG, "初始化onInitFailed-->data=" + msg);
			Utils.showMsg(activity, "未初始化，请重试");
		}

		/**
		 * 登陆成功
		 */
		@Subscribe(event = 4)
		private void onLoginSucc(String data) {
			// The data string is passed as the token to onGotUserInfoByToken, with null as the
			// second value.
			isLogining = false;
			// sid 为登录凭证，不写入日志
			Utils.debug(TAG, "onLoginSucc");
			onGotUserInfoByToken(data, null);
		}

		/**
		 * 登录失败
		 * 
		 */
		@Subscribe(event = 5)
		private void onLoginFailed(String data) {
			Utils.debug(TAG, "onLoginFailed-->desc=" + data);
			Utils.showMsg(activity, "登陆失败！"+data);
			// The failure is reported only when a loginListener is set.
			if (loginListener != null) {
				loginListener.onFailure(1000, "用户登录失败");
			}
		}

		/**
		 * 支付下单成功，data 为下单信息
		 */
		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo data) {
			Utils.debug(TAG, "onCreateOrderSucc-->orderInfo=" + data.toString());
			// The pay counts as successful once the SDK reports that the order was created.
			callPaySuccess();
		}

		/**
		 * 退出充值
		 */
		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo data) {
			// Leaving the pay screen is only logged; no pay failure is reported.
			Utils.debug(TAG, "onPayUserExit-->orderInfo=" + data.toString());
		}

		/**
		 * 登出成功
		 */
		@Subscribe(event = 13)
		private void onLogoutSucc() {
			// Logout success is forwarded with code 2006, the switch-account message.
			if (cbListener != null) {
				cbListener.onCallBack(2006, "用户切换账号");
			}
		}

		/**
		 * 登出失败
		 */
		@Subscribe(event = 14)
		private void onLogoutFailed() {
			Utils.debug(TAG, "onLogoutFailed");
		}

		/**
		 * 用户选择退出
		 */
		@Subscribe(event = 15)
		private void onExit(String notifyJson) {
			// Confirmed exit is forwarded with code 2007; this class does not finish the activity
			// itself.
			if (cbListener != null) {
				cbListener.onCallBack(2007, "用户退出账号");
			}
		}

		/**
		 * 用户取消退出
		 */
		@Subscribe(event = 16)
		private void onExitCanceled(String notifyJson) {
		}
	};

	/**
	 * Does nothing here; onNewIntent only logs for a duplicate activity.
	 */
	@Override
	public void onIntent(Intent intent) {
		
	}
	/**
	 * These hooks only log, and they add a second line when this instance belongs to the duplicate
	 * activity finished in onCreate.
	 */
	@Override
	public void onResume(Context c) {
		Utils.debug(TAG, "onResume");
		if(mRepeatCreate){
			Utils.debug(TAG, "onResume is repeat activity!");
		}
		
	}


	@Override
	public void onPause(Context c) {
		Utils.debug(TAG, "onPause");
		if(mRepeatCreate){
			Utils.debug(TAG, "onPause is repeat activity!");
		}
		
	}

	@Override
	public void onNewIntent(Intent intent) {
		if(mRepeatCreate){
			Utils.debug(TAG, "onNewIntent is repeat activity!");
		}
		
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(mRepeatCreate){
			Utils.debug(TAG, "onActivityResult is repeat activity!");
		}
		
	}

	@Override
	public void onStart(Context context) {
		if(mRepeatCreate){
			Utils.debug(TAG, "onStart is repeat activity!");
		}
		
	}

	@Override
	public void onRestart(Context context) {
		if(mRepeatCreate){
			Utils.debug(TAG, "onRestart is repeat activity!");
		}
		
	}

	@Override
	public void onStop(Context context) {
		if(mRepeatCreate){
			Utils.debug(TAG, "onStop is repeat activity!");
		}
		
	}

	@Override
	public void onDestroy(Context c) {
		Utils.debug(TAG, "onDestory");
		// Unregisters on every destroy, including the duplicate finished in onCreate; a later
		// ucSdkInit registers again.
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
		if(mRepeatCreate){
			Utils.debug(TAG, "onDestroy is repeat activity!");
		}
	}
}
