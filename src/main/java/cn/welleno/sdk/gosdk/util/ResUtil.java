/*
 * Looks up resource ids by name and type in the app's own package.
 */
package cn.welleno.sdk.gosdk.util;

import android.content.Context;

/**
 * Finds the app's resources by name.
 */
public class ResUtil {
	private static int getId(Context context, String name, String type) {
		// getIdentifier answers 0 for an unknown name, and getString(0) then throws
		// Resources.NotFoundException.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int getStringId(Context context, String name) {
		return getId(context, name, "string");
	}

	public static String getResStr(Context context, String name) {
		return context.getString(getStringId(context, name));
	}
}
