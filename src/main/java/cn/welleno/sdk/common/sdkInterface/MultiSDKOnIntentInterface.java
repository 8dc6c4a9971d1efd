/*
 * GoGameSDK.onNewIntent calls this after any MultiSDKMoreLifeManageInterface.onNewIntent.
 */
package cn.welleno.sdk.common.sdkInterface;

import android.content.Intent;

/**
 * A channel that reads the intents the activity receives.
 */
public interface MultiSDKOnIntentInterface {
	void onIntent(Intent intent);
}
