/*
 * Its logout has the same signature as CommonGame's abstract one; GoGameSDK.logout turns 2007 into
 * success and anything else into failure.
 */
package cn.welleno.sdk.common.sdkInterface;

import android.content.Context;

import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;

/**
 * A channel whose logout goes through its vendor's exit flow; 2007 reaches the listener on exit.
 */
public interface MultiSDKInterface {
	void logout(Context context, UserInfo userInfo, SDKCallBackListener listener);
}
