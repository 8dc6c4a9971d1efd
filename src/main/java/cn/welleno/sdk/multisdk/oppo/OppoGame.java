/*
 * Adapts GameCenterSDK to the CommonGame flow. The constructor initialises the SDK with the
 * configured app secret. Login runs as a chain of callbacks: doLogin, then doGetTokenAndSsoid,
 * whose parsed token, ssoid, channel and adId go to the inherited onGotUserInfoByToken. Payment
 * converts the shared payInfo amount to cents and reports through callPaySuccess or callPayFail.
 * Logout shows the SDK exit flow and finishes the activity once the player confirms, and role data
 * goes to the SDK and then to submitRoleDataToGo.
 */
package cn.welleno.sdk.multisdk.oppo;

import android.app.Activity;
import android.content.Context;

import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeManageInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OPPO SDK 游戏中心 接口实现类<br>
 */
public class OppoGame extends CommonGame implements MultiSDKInterface, MultiSDKLifeManageInterface,MultiSDKDataInterface {
	public static final String TAG = OppoGame.class.getSimpleName();
	
	/**
	 * Filled by doGetTokenAndSsoid; they are null before the first successful parse and keep their
	 * earlier values when parsing fails.
	 */
	private String mytoken; // 用户token
	private String myssoid; // 用户ID
	private String channel; // 渠道
	private String adId; // 广告ID
	
	/**
	 * 初始化OPPO游戏中心<br>
	 * @param context 应用上下文
	 * @param config 配置信息对象
	 */
	public OppoGame(Context context, ConfigInfo config) {
		super(context, config);
		// With a null context the SDK init is skipped, though the superclass constructor has still
		// run.
		if (context != null) {
			String appkeySecret = config.getAppSecret();
			GameCenterSDK.init(appkeySecret,context);//用这个方法初始化 
			Utils.debug(TAG, "OPPO SDK init ok");
		}
	}
	
	@Override
	protected void doLogin() {
		// Login is asynchronous, and failure reports code 1000 to loginListener, the same code the
		// token step uses, so the two failures look alike to the listener.
		GameCenterSDK.getInstance().doLogin(context, new ApiCallback() {
			
			@Override
			public void onSuccess(String resultMsg) {
				Utils.debug(TAG, "Oppo doLogin onSuccess-->resultMsg="+resultMsg);
				// Token and ssoid are requested only after a successful login.
				doGetTokenAndSsoid();
			}
			
			@Override
			public void onFailure(String resultMsg, int resultCode) {
				Utils.debug(TAG, "Oppo doLogin onFailure-->resultMsg="+resultMsg+",resultCode="+resultCode);
				loginListener.onFailure(1000, "用户登录失败");
			}
		});
		
	}

	/**
	 * Second step of login, reached from the success callback in doLogin.
	 */
	public void doGetTokenAndSsoid() {
		GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
			@Override
			public void onSuccess(String resultMsg) {
				// resultMsg 含有token，不写入日志
				Utils.debug(TAG, "Oppo doGetTokenAndSsoid onSuccess");
				// getString throws on a missing key, so the keys after it are not read; the code
				// below still runs with whatever values the fields already hold.
				try {
					JSONObject json = new JSONObject(resultMsg);
		    		mytoken = json.getString("token");
		    		myssoid = json.getString("ssoid");
		    		channel = json.getString("channel");
		    		adId = json.getString("adId");
		        } catch (JSONException e) {
		    		e.printStackTrace();
		    	}
				// The user-info request only logs its outcome and does not hold up the hand-off
				// below.
				doGetUserInfoByCpClient(mytoken,myssoid);
				//  获取用户的token，ssoid，channel,adid
				Utils.debug(TAG, "Oppo onGotUserInfoByToken-->channel="+channel+",adId="+adId);
				// The values handed on here may be stale or null if the JSON above failed to
				// parse.
				onGotUserInfoByToken(mytoken, myssoid, channel, adId);
			}

			@Override
			public void onFailure(String content, int resultCode) {
				Utils.debug(TAG, "Oppo doGetTokenAndSsoid onFailure-->content="+content+",resultCode="+resultCode);
				loginListener.onFailure(1000, "用户登录失败");
			}
		});
	}
	
	
	/**
	 * 获取用户的部分信息
	 */
	private void doGetUserInfoByCpClient(String token, String ssoid) {
    	
    	ReqUserInfoParam param = new ReqUserInfoParam(token, ssoid);
    	GameCenterSDK.getInstance().doGetUserInfo(param, new ApiCallback() {
    		@Override
			public void onSuccess(String resultMsg) {
    			Utils.debug(TAG, "Oppo doGetUserInfoByCpClient onSuccess-->resultMsg="+resultMsg);
			}
			@Override
			public void onFailure(String resultMsg, int resultCode) {
				Utils.debug(TAG, "Oppo doGetUserInfoByCpClient onFailure-->resultMsg="+resultMsg+",resultCode="+resultCode);
			}
			
		});
    }

	@Override
	protected void doSdkPay() {
		/**
		 * Cp计费参数组装，其中OrderNumber为Cp的订单编号，价格以分为单位，对应PayInfo的第三个参数price
		 **/

		PayInfo myPayInfo = new PayInfo(orderNumber, orderNumber,(int) Math.round(payInfo.getAmount() * 100.0));
		// The price above is rounded, not truncated: an amount of 0.29 gives 28.999999999999996
		// after multiplying by 100, which a plain cast turns into 28 but Math.round makes 29.
		// orderNumber is used as both of the first two PayInfo arguments.
		myPayInfo.setProductDesc(payInfo.getProductMsg());
		myPayInfo.setProductName(payInfo.getProductName());
		myPayInfo.setCallbackUrl("http://igame.example/icallback.php/icallback/ICallback16");
		// The result arrives by callback, and a failure is reported with code 2004 and the SDK's
		// message.
		GameCenterSDK.getInstance().doPay(context, myPayInfo, new ApiCallback() {
			
			@Override
			public void onSuccess(String resultMsg) {
				Utils.debug(TAG, "Oppo pay onSuccess --> resultMsg="+resultMsg);
				callPaySuccess();
			}
			
			@Override
			public void onFailure(String resultMsg, int resultCode) {
				Utils.debug(TAG, "Oppo pay onFailure --> resultMsg="+resultMsg+",resultCode="+resultCode);
				callPayFail(2004, resultMsg);
			}
		});
	}
	/**
	 * 调用OPPO 游戏中心退出接口
	 */
	@Override
	public void logout(final Context context,UserInfo userInfo ,final SDKCallBackListener listener) {
		this.context = context;
		this.cbListener = listener;
		// context must be an Activity or the cast throws. The callback fires only when the player
		// confirms exit, and it finishes the activity before notifying the listener, which may be
		// null.
		GameCenterSDK.getInstance().onExit((Activity) context, new GameExitCallback() {
			
			@Override
			public void exitGame() {
				((Activity) context).finish();
				if (listener != null) {
					listener.onCallBack(2007, "用户退出账号");
				}
			}
		});
		
	}

	/**
	 * Does nothing; exit is handled in logout.
	 */
	@Override
	protected void doSdkLogout() {
		
	}

	@Override
	public void submitRoleData(Context context, UserInfo userInfo) {
		if (context == null || userInfo == null) {
			return;
		}

		// Role fields map directly from UserInfo; the zone id becomes a string and the chapter is
		// fixed at "default".
		String roleId = userInfo.getUserId();
		String roleName = userInfo.getNickName();
		int roleLevel = userInfo.getGame_grade();
		String realmId = String.valueOf(userInfo.getZoneId());
		String realmName = userInfo.getZoneName();
		String chapter = "default";

		ReportUserGameInfoParam param = new ReportUserGameInfoParam(roleId, roleName, roleLevel, realmId, realmName, chapter, null);
		// The SDK report is asynchronous and its outcome is only logged, so submitRoleDataToGo
		// runs right after dispatch without waiting.
		GameCenterSDK.getInstance().doReportUserGameInfoData(param, new ApiCallback() {

			@Override
			public void onSuccess(String resultMsg) {
				Utils.debug(TAG, "Oppo doReportUserGameInfoData onSuccess-->resultMsg="+resultMsg);
			}

			@Override
			public void onFailure(String resultMsg, int resultCode) {
				Utils.debug(TAG, "Oppo doReportUserGameInfoData onFailure-->resultMsg="+resultMsg+",resultCode="+resultCode);
			}
		});

		submitRoleDataToGo(context, userInfo);
	}

	/**
	 * The lifecycle hooks do nothing for this SDK.
	 */
	@Override
	public void onResume(Context c) {
		
	}

	@Override
	public void onPause(Context c) {
		
	}

	@Override
	public void onDestroy(Context c) {
		
	}
}
