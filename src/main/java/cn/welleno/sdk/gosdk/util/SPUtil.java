/*
 * Reads and writes strings in one private preferences file named gogame.
 */
package cn.welleno.sdk.gosdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Text values that the SDK keeps across sessions.
 */
public class SPUtil {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("gogame", Context.MODE_PRIVATE);
	}

	/** The stored value, or null when there is none. */
	public static String get(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public static void save(Context context, String key, String value) {
		// apply writes to disk later, but get sees the new value at once within the process.
		prefs(context).edit().putString(key, value).apply();
	}
}
