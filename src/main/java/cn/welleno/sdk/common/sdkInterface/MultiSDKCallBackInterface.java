/*
 * CommonGame has its own setCallBackListener, which GoGameSDK calls whether or not a channel
 * implements this.
 */
package cn.welleno.sdk.common.sdkInterface;

import cn.welleno.api.SDKCallBackListener;

/**
 * A channel that raises events of its own, such as an account switch.
 */
public interface MultiSDKCallBackInterface {
	void setCallBackListener(SDKCallBackListener listener);
}
