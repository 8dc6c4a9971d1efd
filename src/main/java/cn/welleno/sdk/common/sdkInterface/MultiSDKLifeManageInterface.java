/*
 * GoGameSDK forwards these three calls only to channels that implement this; for other channels
 * they do nothing.
 */
package cn.welleno.sdk.common.sdkInterface;

import android.content.Context;

/**
 * A channel that takes the activity's resume, pause and destroy.
 */
public interface MultiSDKLifeManageInterface {
	void onResume(Context context);

	void onPause(Context context);

	void onDestroy(Context context);
}
