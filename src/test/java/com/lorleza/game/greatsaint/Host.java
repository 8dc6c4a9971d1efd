/*
 * Drives the game under Robolectric for the launcher: start writes the backend URL and channel
 * into the app's meta-data before it creates the activity, settle pumps the main looper while a
 * gogame-http thread is alive, and weChatPayResult builds the intent for WeChat's reply to a pay.
 */
package com.lorleza.game.greatsaint;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import cn.welleno.sdk.multisdk.oppo.OppoGame;
import cn.welleno.sdk.multisdk.uc.UCGame;

import com.quasavik.aou.zqy.qihoo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the tests and the launcher share: the settings, the game's start, the pay result that WeChat
 * sends, and a wait for the backend's answers.
 */
final class Host {
	/**
	 * Class names given as the channel setting; the launcher picks one of these two.
	 */
	static final String OPPO = OppoGame.class.getName();
	static final String UC = UCGame.class.getName();

	private Host() {
	}

	static Bundle settings() {
		Application app = RuntimeEnvironment.getApplication();
		// This is Robolectric's own package info, so writes to this Bundle are what the app reads
		// afterwards.
		return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
	}

	/** Points the app at the backend's URL and the channel, then brings the game's activity up. */
	static ActivityController<UnityPlayerActivity> start(String backendUrl, String channel, Intent intent) {
		settings().putString("gogame_url", backendUrl);
		settings().putString("gogame_channel", channel);
		return Robolectric.buildActivity(UnityPlayerActivity.class, intent).create().start().resume();
	}

	/** Runs the main looper until no backend request is under way, for about 5 s at the most. */
	static void settle() throws InterruptedException {
		// Counted, as Robolectric's clock stands still in this package.
		int rounds = 0;
		do {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		} while (requestRunning() && ++rounds < 500);
		// With 500 rounds of at least 10 ms each, the loop gives up after about 5 s even if a
		// request is still alive. This last pass runs whatever was posted since the final idle.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean requestRunning() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Only live threads are listed, so this holds just while such a thread runs.
			if (thread.getName().equals("gogame-http")) {
				return true;
			}
		}
		return false;
	}

	/** The intent that WeChat opens WXPayEntryActivity with after a pay. */
	static Intent weChatPayResult(int errCode) {
		PayResp resp = new PayResp();
		// In the WeChat SDK's codes, 0 is a success and -2 is a cancel by the user.
		resp.errCode = errCode;
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		String content = "pay";
		String weChat = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
		// The checksum takes the same content, SDK version and package name as the other extras,
		// so they must change together.
		return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(bundle)
				.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
				.putExtra(ConstantsAPI.CONTENT, content).putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
				.putExtra(ConstantsAPI.APP_PACKAGE, weChat)
				.putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.b.a(content, Build.SDK_INT, weChat));
	}
}
