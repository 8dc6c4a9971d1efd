/*
 * Holds one DalravexPlatform, created by reflection in onCreate from a class supplied at runtime,
 * and forwards every SDK call and lifecycle event to it unchanged. Boolean event handlers return
 * the platform's answer directly. Only attachBaseContext checks for a missing platform, so the
 * other methods need a successful onCreate first.
 */
package com.dalravex.gamesdk.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dalravex.gamesdk.base.DalravexPlatform;

import org.json.JSONObject;

public class DalravexBridge {

	/**
	 * The class given to onCreate; kept but not read again after construction.
	 */
	private Class<?> _platformClass = null;
	/**
	 * Null until onCreate succeeds, and still null if construction fails.
	 */
	private DalravexPlatform _platform = null;

	/**
	 * The JSON is passed through unchanged; the platform reads its own keys.
	 */
	public void Init(JSONObject param) {
		_platform.Init(param);
	}

	public void Login() {
		_platform.Login();
	}

	public void Logout() {
		_platform.Logout();
	}

	public void Pay(JSONObject param) {
		_platform.Pay(param);
	}

	public void Report(JSONObject param) {
		_platform.Report(param);
	}

	public void SwitchAccount() {
		_platform.SwitchAccount();
	}
	
	public DalravexBridge() {
	}
	
	/**
	 * attachBaseContext runs before onCreate in an Activity, so the platform is normally still
	 * null here and the call is skipped.
	 */
	public void attachBaseContext(Context newBase) {
		if(_platform != null) {
			_platform.attachBaseContext(newBase);
		}
	}
	
	/**
	 * Returns the platform's result; the base class returns false, meaning the event was not
	 * handled.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		return _platform.dispatchKeyEvent(event);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		_platform.onActivityResult(requestCode, resultCode, data);
	}

	public void onBackPressed() {
		_platform.onBackPressed();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		_platform.onConfigurationChanged(newConfig);
	}

	// Instantiates the platform implementation reflectively from the given class
	public void onCreate(Class<?> activity, Context context) {
		try {
			_platformClass = activity;
			// The class must extend DalravexPlatform and have a public no-argument constructor. Any
			// failure here is printed and not thrown. If construction fails, _platform stays null. If
			// _platform.onCreate throws, _platform is set but its _context may be unset.
			_platform = (DalravexPlatform) _platformClass.getConstructor().newInstance();
			_platform.onCreate(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Throws NullPointerException if onCreate failed to build a platform, as do the other
	 * unguarded forwards.
	 */
	public void onDestroy() {
		_platform.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return _platform.onKeyDown(keyCode, event);
	}

	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return _platform.onKeyLongPress(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return _platform.onKeyUp(keyCode, event);
	}

	public void onLowMemory() {
		_platform.onLowMemory();
	}

	public void onNewIntent(Intent intent) {
		_platform.onNewIntent(intent);
	}

	public void onPause() {
		_platform.onPause();
	}

	public void onRestart() {
		_platform.onRestart();
	}

	public void onResume() {
		_platform.onResume();
	}

	public void onStart() {
		_platform.onStart();
	}

	public void onStop() {
		_platform.onStop();
	}

	public boolean onTouchEvent(MotionEvent event) {
		return _platform.onTouchEvent(event);
	}

	public void onTrimMemory(int level) {
		_platform.onTrimMemory(level);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		_platform.onWindowFocusChanged(hasFocus);
	}
}
