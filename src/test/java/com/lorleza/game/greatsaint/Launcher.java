/*
 * Reads the script named by the script property and maps each line's first word to an SDK call, a
 * lifecycle step, the back key or a WeChat pay reply. After the start and after every line, show
 * lets requests and 2 s pass and then prints only what is new. The fields carry between shows how
 * many toasts and dialogs were printed and whether finishing was already reported.
 */
package com.lorleza.game.greatsaint;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.dalravex.gamesdk.DalravexSDK;
import com.quasavik.aou.zqy.qihoo.wxapi.WXPayEntryActivity;

import gogame.GoGameBackend;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the game in Robolectric with the GoGame backend stand-in, then plays a script, one call a
 * line, as the game or the device would make it. The plain test run leaves it out; README says how
 * to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	/**
	 * Counts of toasts and dialogs already printed, so that each show prints only newer ones.
	 */
	private int toasts = 0;
	private int dialogs = 0;
	private boolean finishing = false;

	@Test
	public void run() throws Exception {
		GoGameBackend backend = new GoGameBackend();
		ActivityController<UnityPlayerActivity> game = Host.start(backend.url(),
				"uc".equals(System.getProperty("channel")) ? Host.UC : Host.OPPO, null);
		show(game);
		// Without the script property, Paths.get gets null and throws, so the run fails right
		// after the first show.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
			// Splits at the first space only. "Pay a b" gives Pay with arg "a b", a bare "Login"
			// gives an empty arg, and a blank line gives an empty word that falls to unknown call.
			String[] call = line.trim().split(" ", 2);
			String arg = call.length > 1 ? call[1] : "";
			System.out.println("> " + line);
			switch (call[0]) {
				case "Init":
					DalravexSDK.Inst().Init(arg);
					break;
				case "Login":
					DalravexSDK.Inst().Login();
					break;
				case "Pay":
					DalravexSDK.Inst().Pay(arg);
					break;
				case "Report":
					DalravexSDK.Inst().Report(arg);
					break;
				case "SwitchAccount":
					DalravexSDK.Inst().SwitchAccount();
					break;
				case "Logout":
					DalravexSDK.Inst().Logout();
					break;
				case "Back":
					game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					break;
				case "Stop":
					game.pause().stop();
					break;
				case "Restart":
					game.restart().resume();
					break;
				case "Destroy":
					game.destroy();
					break;
				case "WXPay":
					// The arg is the errCode, as in "WXPay -2". A non-number throws and ends the
					// run before backend.stop is reached.
					Robolectric.buildActivity(WXPayEntryActivity.class, Host.weChatPayResult(Integer.parseInt(arg))).setup();
					break;
				default:
					System.out.println("unknown call");
			}
			show(game);
		}
		backend.stop();
	}

	/** Lets the backend answer and 2 s pass, then prints the new toasts and dialogs. */
	private void show(ActivityController<UnityPlayerActivity> game) throws InterruptedException {
		Host.settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Host.settle();
		// The count is cumulative and only the latest text is read, so two toasts in one step
		// print just the second.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (; dialogs < shown.size(); dialogs++) {
			// A shown dialog that is not an AlertDialog throws here.
			ShadowAlertDialog dialog = shadowOf((AlertDialog) shown.get(dialogs));
			System.out.println("dialog: " + dialog.getTitle() + " | " + dialog.getMessage());
		}
		if (!finishing && game.get().isFinishing()) {
			finishing = true;
			System.out.println("activity finishing");
		}
	}
}
