package com.nearme.game.sdk.callback;

/** Stand-in for the OPPO game-center SDK (see GameCenterSDK): a call's answer. */
public interface ApiCallback {
	void onSuccess(String resultMsg);

	void onFailure(String resultMsg, int resultCode);
}
