package com.dalravex.gamesdk.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.json.JSONObject;

/**
 * Base class for platform implementations. DalravexBridge creates one through its public no-argument
 * constructor, so subclasses must keep one. Lifecycle hooks do nothing by default, and the boolean
 * ones return false to mean the event was not handled.
 */
public abstract class DalravexPlatform {

	public DalravexPlatform() {
	}
	
	protected Context _context = null;
	
	public abstract void Init(JSONObject param);
	public abstract void Login();
	public abstract void Logout();
	public abstract void Pay(JSONObject param);
	public abstract void Report(JSONObject param);
	public abstract void SwitchAccount();
	
	public void attachBaseContext(Context newBase) {
		
	}
	
	public boolean dispatchKeyEvent(KeyEvent event) {
		return false;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	public void onBackPressed() {
		
	}

	public void onConfigurationChanged(Configuration newConfig) {
		
	}

	/**
	 * Overrides should call super so that _context stays set.
	 */
	public void onCreate(Context context) {
		_context = context;
	}

	public void onDestroy() {
		
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	public void onLowMemory() {
		
	}

	public void onNewIntent(Intent intent) {
		
	}

	public void onPause() {
		
	}

	public void onRestart() {
		
	}

	public void onResume() {
		
	}

	public void onStart() {
		
	}

	public void onStop() {
		
	}

	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	public void onTrimMemory(int level) {
		
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		
	}
}
