/*
 * Small Android helpers shared by the SDK: gated debug logging, an orientation check, empty-text
 * checks and short toasts.
 */
package cn.welleno.sdk.gosdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

public class Utils {
	/** Set by GoGameSDK.setDebugLog; debug lines are logged only while it is on. */
	public static boolean debugLog = false;

	/**
	 * Reads the shared static flag on every call, so switching it affects all later debug lines.
	 */
	public static void debug(String tag, String msg) {
		if (debugLog) {
			Log.d(tag, msg);
		}
	}

	public static boolean isLand(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean isEmpty(String s) {
		// True for null as well as for empty text.
		return TextUtils.isEmpty(s);
	}

	public static void showMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
