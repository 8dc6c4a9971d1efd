/*
 * GoGameSDK forwards these calls only to channels that implement this. When a channel has both
 * interfaces, onNewIntent reaches it before MultiSDKOnIntentInterface.onIntent.
 */
package cn.welleno.sdk.common.sdkInterface;

import android.content.Context;
import android.content.Intent;

/**
 * A channel that takes the activity's start, restart, stop, new intents and activity results.
 */
public interface MultiSDKMoreLifeManageInterface {
	void onStart(Context context);

	void onRestart(Context context);

	void onStop(Context context);

	void onNewIntent(Intent intent);

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
