/*
 * Hosts the Unity player as the activity's content view and relays each Android callback to the
 * DalravexSDK singleton, and to the player where it has a matching call. onCreate passes
 * DalravexZQPlatform.class and this activity to DalravexSDK.Inst().onCreate. It then loads the
 * native libraries and builds the player. Every later callback uses mUnityPlayer, so none of them
 * can run before onCreate.
 */
package com.lorleza.game.greatsaint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.UnityPlayer;
import com.dalravex.gamesdk.DalravexSDK;

/**
 * Hosts the Unity player and forwards every lifecycle and input callback to DalravexSDK, and to the
 * player where it takes one.
 */
public class UnityPlayerActivity extends Activity {
    /**
     * Assigned in onCreate after the native libraries load, and null before that.
     */
    protected UnityPlayer mUnityPlayer;


    @Override
    protected void attachBaseContext(Context ctx) {
        super.attachBaseContext(ctx);
        DalravexSDK.Inst().attachBaseContext(ctx);
    }

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		DalravexSDK.Inst().dispatchKeyEvent(event);
		// The SDK always sees the event first, and its result is ignored. ACTION_MULTIPLE events
		// go straight to the player, and all others take the default dispatch.
		return event.getAction() == KeyEvent.ACTION_MULTIPLE ?
				mUnityPlayer.injectEvent(event) :super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DalravexSDK.Inst().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		DalravexSDK.Inst().onBackPressed();
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        DalravexSDK.Inst().onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before setContentView, so it runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

        DalravexSDK.Inst().onCreate(DalravexZQPlatform.class, this);

		// The libraries load in the order main, unity, dalravex, all before the UnityPlayer is
		// constructed.
		System.loadLibrary("main");
		System.loadLibrary("unity");
		System.loadLibrary("dalravex");

		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
	}

	@Override
	protected void onDestroy() {
		// The player quits before the SDK's teardown and before super.onDestroy.
		mUnityPlayer.quit();
		DalravexSDK.Inst().onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The player always receives the key, but the value returned to Android is the SDK's
		// answer.
		mUnityPlayer.injectEvent(event);
		return DalravexSDK.Inst().onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return DalravexSDK.Inst().onKeyLongPress(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		mUnityPlayer.injectEvent(event);
		return DalravexSDK.Inst().onKeyUp(keyCode, event);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		DalravexSDK.Inst().onLowMemory();
		mUnityPlayer.lowMemory();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent makes later getIntent calls return this new intent.
		setIntent(intent);
        DalravexSDK.Inst().onNewIntent(intent);
    }

	@Override
	protected void onPause() {
		super.onPause();
		DalravexSDK.Inst().onPause();
		mUnityPlayer.pause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		DalravexSDK.Inst().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DalravexSDK.Inst().onResume();
		mUnityPlayer.resume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		DalravexSDK.Inst().onStart();
		mUnityPlayer.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		DalravexSDK.Inst().onStop();
		mUnityPlayer.stop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mUnityPlayer.injectEvent(event);
		return DalravexSDK.Inst().onTouchEvent(event);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		DalravexSDK.Inst().onTrimMemory(level);
		// The player frees memory only at TRIM_MEMORY_RUNNING_CRITICAL; other trim levels reach
		// the SDK alone.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
			mUnityPlayer.lowMemory();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		DalravexSDK.Inst().onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
}
