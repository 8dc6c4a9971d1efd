/*
 * Drives each game job end to end under Robolectric. It checks the messages that UnityPlayer
 * collected, toasts, alert dialogs, vendor order state and the roles the backend recorded.
 * Messages read Game.OnResult followed by JSON, where result 2 is login, 3 logout, 4 pay and 5
 * account switch, and code 1 means success. Backend answers come from a worker thread, so the main
 * looper must run before they show; call therefore runs each job and then Host.settle.
 */
package com.lorleza.game.greatsaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import cn.uc.gamesdk.UCGameSdk;

import com.dalravex.gamesdk.DalravexSDK;
import com.nearme.game.sdk.GameCenterSDK;
import com.quasavik.aou.zqy.qihoo.wxapi.WXPayEntryActivity;
import com.unity3d.player.UnityPlayer;

import gogame.GoGameBackend;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * Each job as the game sees it: calls through DalravexSDK into UnityPlayerActivity's platform, the
 * GoGame SDK and a channel, with the vendor stand-ins and the backend stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
	/**
	 * A full pay request whose amount is filled in by %d; amounts of 600, 29 and 0 are used below.
	 */
	private static final String PAY = "{\"serverID\":1,\"serverName\":\"S1\",\"playerID\":7,\"productID\":\"gem60\","
			+ "\"productName\":\"60 Gems\",\"productDesc\":\"60 gems\",\"currencyType\":\"CNY\",\"gameURL\":\"\","
			+ "\"extraParams\":\"x\",\"playerName\":\"Hero\",\"playerLevel\":3,\"vipLevel\":0,\"amount\":%d,"
			+ "\"price\":600,\"count\":1,\"time\":0}";
	/**
	 * A role report whose reportType is filled in. playerID 7, playerName Hero and serverName S1
	 * reach the backend as roleId, roleName and zoneName.
	 */
	private static final String ROLE = "{\"reportType\":%d,\"serverID\":1,\"serverName\":\"S1\",\"playerName\":\"Hero\","
			+ "\"playerID\":7,\"playerSex\":0,\"playerJob\":1,\"fightPower\":100,\"playerLevel\":3,\"vipLevel\":0,"
			+ "\"troopsID\":0,\"troopsName\":\"\",\"gameMoney\":10,\"gameDiamond\":5,\"createTime\":0,\"levelUPTime\":0}";

	private GoGameBackend backend;
	/**
	 * The running activity; a test sets it to null when the activity must be left undestroyed.
	 */
	private ActivityController<UnityPlayerActivity> game;

	@Before
	public void setUp() throws Exception {
		backend = new GoGameBackend();
		// The platform keeps its user and login state in statics, which outlive one test's activity.
		for (String name : new String[] {"_user", "_role", "_loginStarted", "_loginAnswered"}) {
			Field field = DalravexZQPlatform.class.getDeclaredField(name);
			field.setAccessible(true);
			// A primitive boolean field cannot be set to null, so those fields are reset to false.
			field.set(null, field.getType() == boolean.class ? false : null);
		}
		UnityPlayer.messages.clear();
		// Both vendors start unpaid, so a pay fails until a test sets the flag.
		GameCenterSDK.setPaid(false);
		UCGameSdk.defaultSdk().setPaid(false);
	}

	@After
	public void tearDown() {
		if (game != null) {
			game.destroy();
		}
		backend.stop();
	}

	private void start(String channel) throws Exception {
		start(backend.url(), channel, null);
	}

	private void start(String url, String channel, Intent intent) throws Exception {
		// Only one activity lives at a time, so a test can switch channels by starting again.
		if (game != null) {
			game.destroy();
		}
		UnityPlayer.messages.clear();
		game = Host.start(url, channel, intent);
		// The msgObject Game is the prefix that result() and the assertions expect.
		DalravexSDK.Inst().Init("{\"msgObject\":\"Game\"}");
	}

	private void login(String channel) throws Exception {
		start(channel);
		DalravexSDK.Inst().Login();
		Host.settle();
	}

	private static void call(Runnable call) throws InterruptedException {
		call.run();
		Host.settle();
	}

	private static String last() {
		// Returns an empty string rather than throwing when nothing was sent, so assertions fail
		// with a readable value.
		return UnityPlayer.messages.isEmpty() ? "" : UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
	}

	private static String result(int type, int code, String message) {
		// Example: result(4, 102, "") gives Game.OnResult {"result":4,"code":102,"message":""}.
		return "Game.OnResult {\"result\":" + type + ",\"code\":" + code + ",\"message\":\"" + message + "\"}";
	}

	private static JSONObject loginMessage() throws Exception {
		// Drops everything up to the first space, which is Game.OnResult, and parses the rest; the
		// message field is itself JSON text holding the user.
		JSONObject json = new JSONObject(last().substring(last().indexOf(' ') + 1));
		assertEquals(2, json.getInt("result"));
		assertEquals(1, json.getInt("code"));
		return new JSONObject(json.getString("message"));
	}

	@Test
	public void startBringsUpThePlayerAndTheConfiguredChannel() throws Exception {
		GameCenterSDK before = GameCenterSDK.getInstance();
		start(Host.OPPO);
		Activity activity = game.get();
		assertNotSame(before, GameCenterSDK.getInstance());
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
		ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
		int withStartPage = window.getChildCount();
		// Two seconds are enough to run the delayed removal posted by GoGameSDK.goGameStartPage.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(withStartPage - 1, window.getChildCount());
	}

	@Test
	public void loginOnEachChannelGivesTheBackendsUser() throws Exception {
		for (String channel : new String[] {Host.OPPO, Host.UC}) {
			login(channel);
			assertEquals(1, UnityPlayer.messages.size());
			JSONObject user = loginMessage();
			assertFalse(user.getString("userID").isEmpty());
			// Example: a Host constant ending in .Foo needs a userName starting with Foo:, the
			// simple class name that CommonGame sends as channel.
			assertTrue(user.getString("userName").startsWith(channel.substring(channel.lastIndexOf('.') + 1) + ":"));
		}
	}

	@Test
	public void loginRefusedClosesTheGameAndUnreachableBackendRetries() throws Exception {
		// A server path that does not exist ends the login as refused, and the activity finishes.
		start(backend.url() + "nowhere/", Host.OPPO, null);
		call(() -> DalravexSDK.Inst().Login());
		assertTrue(game.get().isFinishing());

		// Started and stopped at once, so its URL refuses connections and every login fails with
		// 1000.
		GoGameBackend gone = new GoGameBackend();
		gone.stop();
		start(gone.url(), Host.OPPO, null);
		DalravexSDK.Inst().Login();
		// Waits at most 500 rounds of 10 ms for two toasts, running the main looper each round so
		// that answers posted from the HTTP thread are delivered.
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() < 2; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Login Error[errcode: 1000, 网络错误]", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowToast.shownToastCount() >= 2);
		assertFalse(game.get().isFinishing());
		// The retries go on: the activity is left as it is, and the last answer unrun.
		game = null;
		while (Host.requestRunning()) {
			Thread.sleep(10);
		}
	}

	@Test
	public void loginFailureOnEachChannelAlertsAndRetries() throws Exception {
		login(Host.UC);
		// UC's event 5 with cancel fails the login; the retry then succeeds, so a second login
		// message follows the first.
		call(() -> UCGameSdk.defaultSdk().sendEvent(5, "cancel"));
		assertEquals("Login Error[errcode: 1000, 用户登录失败]", ShadowToast.getTextOfLatestToast());
		assertEquals(2, UnityPlayer.messages.size());
		loginMessage();

		// An empty oppo_app_secret makes the OPPO login fail with the same toast.
		Host.settings().putString("oppo_app_secret", "");
		start(Host.OPPO);
		DalravexSDK.Inst().Login();
		// Runs a single main-looper task rather than idling, since every retry fails again.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("Login Error[errcode: 1000, 用户登录失败]", ShadowToast.getTextOfLatestToast());
		// Each retry fails again: the activity is left as it is.
		game = null;
	}

	@Test
	public void payOnOppo() throws Exception {
		start(Host.OPPO);
		call(() -> DalravexSDK.Inst().Pay(String.format(PAY, 600)));
		// Before any login, a pay sends nothing to the game.
		assertTrue(UnityPlayer.messages.isEmpty());

		call(() -> DalravexSDK.Inst().Login());
		call(() -> DalravexSDK.Inst().Pay(String.format(PAY, 600)));
		// Logged in but unpaid, the OPPO pay answers code 102.
		assertEquals(result(4, 102, ""), last());
		GameCenterSDK.setPaid(true);
		call(() -> DalravexSDK.Inst().Pay(String.format(PAY, 600)));
		// The message is the 32-character hex orderNumber drawn in CommonGame.SdkPay.
		assertTrue(last(), last().matches("Game.OnResult \\{\"result\":4,\"code\":1,\"message\":\"[0-9a-f]{32}\"}"));
		call(() -> DalravexSDK.Inst().Pay(String.format(PAY, 29)));
		assertEquals(29, GameCenterSDK.lastOrder.amount);
		call(() -> DalravexSDK.Inst().Pay("{\"serverID\":1}"));
		assertEquals(result(4, 4, ""), last());
	}

	@Test
	public void payOnUcTakesTheBackendsOrder() throws Exception {
		login(Host.UC);
		int before = UnityPlayer.messages.size();
		call(() -> DalravexSDK.Inst().Pay(String.format(PAY, 600)));
		// Unpaid on UC, the pay sends nothing to the game.
		assertEquals(before, UnityPlayer.messages.size());
		UCGameSdk.defaultSdk().setPaid(true);
		call(() -> DalravexSDK.Inst().Pay(String.format(PAY, 600)));
		// The message is the backend's order id: GO followed by digits.
		assertTrue(last(), last().matches("Game.OnResult \\{\"result\":4,\"code\":1,\"message\":\"GO[0-9]+\"}"));
		call(() -> DalravexSDK.Inst().Pay(String.format(PAY, 0)));
		assertEquals(result(4, 4, ""), last());
	}

	@Test
	public void reportSendsRoleDataOfTheFourTypesOnEachChannel() throws Exception {
		login(Host.OPPO);
		for (int type : new int[] {100, 200, 300, 400, 500}) {
			call(() -> DalravexSDK.Inst().Report(String.format(ROLE, type)));
		}
		login(Host.UC);
		call(() -> DalravexSDK.Inst().Report(String.format(ROLE, 300)));
		// Trace: the five OPPO reports and the one UC report leave five roles whose types read 1,
		// 2, 3, 4, 3. So reportType 100 to 400 arrive as 1 to 4, 500 sends none, and UC's 300
		// arrives as 3.
		assertEquals(5, backend.roles.size());
		StringBuilder types = new StringBuilder();
		for (Map<String, String> role : backend.roles) {
			types.append(role.get("type"));
			assertEquals("7", role.get("roleId"));
			assertEquals("Hero", role.get("roleName"));
			assertEquals("S1", role.get("zoneName"));
		}
		assertEquals("12343", types.toString());
	}

	@Test
	public void logoutAndTheBackKeyExitAfterTwoSeconds() throws Exception {
		login(Host.OPPO);
		call(() -> DalravexSDK.Inst().Logout());
		// OPPO logout answers result 3, code 1 and shows the exit toast; the activity is already
		// finishing once the call settles.
		assertEquals(result(3, 1, ""), last());
		assertEquals("退出成功，游戏将在2秒后退出", ShadowToast.getTextOfLatestToast());
		assertTrue(game.get().isFinishing());

		login(Host.UC);
		call(() -> game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(result(3, 1, ""), last());
		// The second toast comes from the back key. The activity finishes only after the next two
		// seconds.
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(game.get().isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(game.get().isFinishing());
	}

	@Test
	public void switchAccountEndsTheUserUntilTheNextLogin() throws Exception {
		login(Host.OPPO);
		call(() -> DalravexSDK.Inst().SwitchAccount());
		assertEquals(result(5, 1, ""), last());
		call(() -> DalravexSDK.Inst().Pay(String.format(PAY, 600)));
		// A pay after the switch sends nothing new, so the switch is still the last message.
		assertEquals(result(5, 1, ""), last());
		call(() -> DalravexSDK.Inst().Login());
		call(() -> DalravexSDK.Inst().Pay(String.format(PAY, 600)));
		// After a new login the pay answers again, with 102 for an unpaid vendor.
		assertEquals(result(4, 102, ""), last());
	}

	@Test
	public void ucInitsOnCreateFinishesARepeatedStartAndLetsGoOnDestroy() throws Exception {
		start(backend.url(), Host.UC, new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
		// Started with FLAG_ACTIVITY_BROUGHT_TO_FRONT, the UC activity finishes at once.
		assertTrue(game.get().isFinishing());
		// UC's own account switch reaches the receiver that init registered.
		call(() -> UCGameSdk.defaultSdk().sendEvent(13));
		assertEquals(result(5, 1, ""), last());

		game.destroy();
		game = null;
		// Destroying the UC activity kills the process, as ShadowProcess records.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		call(() -> UCGameSdk.defaultSdk().sendEvent(13));
		// After destroy, UC's event 13 adds nothing, and the switch message stays the only one.
		assertEquals(1, UnityPlayer.messages.size());
	}

	@Test
	public void ucWithoutNetworkAsksForItAndLogsInOnceItIsBack() throws Exception {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		start(Host.UC);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("网络未连接,请设置网络", dialog.getMessage());
		call(() -> DalravexSDK.Inst().Login());
		assertTrue(UnityPlayer.messages.isEmpty());

		// A login that got no answer starts again when the activity comes back.
		shadowOf(network).setActiveNetworkInfo(online);
		game.pause().stop();
		call(() -> game.restart().resume());
		loginMessage();
	}

	@Test
	public void weChatPayResultShowsItsDialog() {
		// Pairs of WeChat result code and the text expected after the prefix; an unknown code such
		// as -5 shows the prefix alone.
		String[][] results = {{"0", "支付成功"}, {"-2", "支付已取消"}, {"-1", "支付失败"}, {"-5", ""}};
		for (String[] result : results) {
			Robolectric.buildActivity(WXPayEntryActivity.class, Host.weChatPayResult(Integer.parseInt(result[0]))).setup();
			ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals("提示", dialog.getTitle());
			assertEquals("微信支付结果：" + result[1], dialog.getMessage());
		}
	}
}
