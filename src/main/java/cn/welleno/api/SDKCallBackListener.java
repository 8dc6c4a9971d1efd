/*
 * GoGameSDK.logout also uses it to receive the channel's exit answer.
 */
package cn.welleno.api;

/**
 * Events that the SDK raises by itself: 2006 when the user switched account, 2007 when the user
 * exits.
 */
public interface SDKCallBackListener {
	void onCallBack(int type, String result);
}
