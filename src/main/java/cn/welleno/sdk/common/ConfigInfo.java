/*
 * Reads the app's manifest meta-data once, at construction, and serves single settings from it as
 * strings, beside the app id and key held as given. GoGameSDK builds one on every initSDK and
 * hands it to the channel.
 */
package cn.welleno.sdk.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The GoGame settings, read from the manifest's meta-data, with the app id and key that the game
 * hands to GoGameSDK.initSDK.
 */
public class ConfigInfo {
	private final Bundle settings;
	private final String appId;
	private final String appKey;

	public ConfigInfo(Context context, String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
		try {
			// metaData is null when the manifest declares none; get then answers null for every
			// setting.
			settings = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	// A numeric value in the manifest arrives as a number, so every setting is read as text.
	private String get(String name) {
		Object value = settings == null ? null : settings.get(name);
		// Example: a meta-data value 12345 that arrives as an Integer comes back as "12345"; a
		// name that is absent gives null.
		return value == null ? null : String.valueOf(value);
	}

	/** The channel class that GoGameSDK creates. */
	public String getChannel() {
		return get("gogame_channel");
	}

	/** The GoGame backend's base URL, ending in '/'. */
	public String getServerUrl() {
		return get("gogame_url");
	}

	public String getGameId() {
		return get("uc_game_id");
	}

	public String getAppSecret() {
		return get("oppo_app_secret");
	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}
}
