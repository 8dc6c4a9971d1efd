/*
 * Passes game calls and Activity lifecycle events down to a DalravexBridge, and passes SDK results
 * back up to one registered listener. All state is static, so the singleton from Inst() and the
 * static SendMessage overloads share the same bridge, context and listener. onCreate must run
 * before Init, Login, Pay or any other lifecycle call except attachBaseContext, because only
 * onCreate creates the bridge. Result messages come in through the SendMessage overloads, are
 * wrapped as JSON under the call name "OnResult", and go to the listener.
 */
package com.dalravex.gamesdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.dalravex.gamesdk.base.DalravexListener;
import com.dalravex.gamesdk.common.DalravexBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class DalravexSDK {

	private static DalravexSDK _inst = null;
	/**
	 * Lazily creates the one instance on first call and returns it afterwards; the instance holds
	 * no fields of its own.
	 */
	public static DalravexSDK Inst() {
		if(_inst == null) {
			_inst = new DalravexSDK();
		}
		return _inst;
	}
	
	/**
	 * Created by onCreate; null before that, so calls that use it unguarded throw
	 * NullPointerException if made too early.
	 */
	private static DalravexBridge _bridge = null;
	/**
	 * Set by onCreate and used only by ShowAlert to show toasts.
	 */
	private static Context _context = null;
	/**
	 * Receives every outgoing message; while it is null, messages are dropped without error.
	 */
	private static DalravexListener _msgListener = null;
	/****************************************************************************
	 * 提供给三方发送消息的接口
	 ****************************************************************************/
	public static void SendMessage(int type, int result) {
		// An empty string becomes the "message" value.
		SendMessage(type, result, "");
	}
	
	/**
	 * Builds an object with type under "result", result under "code" and data under "message",
	 * then sends it as call "OnResult"; for example (2, 1, "abc") sends result 2, code 1, message
	 * "abc".
	 */
	public static void SendMessage(int type, int result, String data) {
		try {
			JSONObject json = new JSONObject();
			json.put("result", type);
			json.put("code",   result);
			json.put("message",data == null ? "" : data);
			SendMessage("OnResult", json);
		} catch (JSONException e) {
		}
	}
	
	/**
	 * A null object becomes an empty message; otherwise the object is sent as its JSON text inside
	 * "message", not as a nested object.
	 */
	public static void SendMessage(int type, int result, JSONObject data) {
		SendMessage(type, result, data == null ? "" : data.toString());
	}
	
	public static void SendMessage(String call) {
		SendMessage(call, "");
	}
	
	/**
	 * Null data is sent as an empty string, so the listener never receives null data.
	 */
	public static void SendMessage(String call, String data) {
		if(_msgListener != null) {
			_msgListener.SendMessage(call, data == null ? "" : data);
		}
	}
	
	/**
	 * The object is sent as its JSON text, and null becomes an empty string.
	 */
	public static void SendMessage(String call, JSONObject data) {
		SendMessage(call, data == null ? "" : data.toString());
	}

	public static void ShowAlert(String message) {
		// Does nothing before onCreate has supplied a context.
		if(_context != null) {
			Toast.makeText(_context, message == null ? "" : message, Toast.LENGTH_LONG).show();
		}
	}
	
	/****************************************************************************
	 * 接受游戏发送的消息
	 ****************************************************************************/
	public void RegisterListener(DalravexListener listener) {
		// Replaces any earlier listener; passing null stops all outgoing messages.
		_msgListener = listener;
	}
	
	/****************************************************************************
	 * JSON接口
	 ****************************************************************************/
	public void Init(String data) {
		// Malformed JSON is ignored without a message, and Init is never forwarded in that case.
		try {
			JSONObject json = new JSONObject(data);
			_bridge.Init(json);
		} catch (JSONException e) {
		}
	}
	
	public void Login() {
		_bridge.Login();
	}
	
	public void Logout() {
		_bridge.Logout();
	}

	/**
	 * As with Init, a parse failure drops the payment request with no callback.
	 */
	public void Pay(String data) {
		try {
			JSONObject json = new JSONObject(data);
			_bridge.Pay(json);
		} catch (JSONException e) {
		}
	}
	
	public void Report(String data) {
		try {
			JSONObject json = new JSONObject(data);
			_bridge.Report(json);
		} catch (JSONException e) {
		}
	}

	public void SwitchAccount() {
		_bridge.SwitchAccount();
	}
	
	/****************************************************************************
	 * Activity生命周期调用，在子类的接口中调用
	 ****************************************************************************/
	public void attachBaseContext(Context newBase) {
		// Guarded because Android calls attachBaseContext before onCreate, when the bridge does
		// not exist yet.
		if(_bridge != null) {
			_bridge.attachBaseContext(newBase);
		}
	}
	
	public boolean dispatchKeyEvent(KeyEvent event) {
		return _bridge.dispatchKeyEvent(event);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		_bridge.onActivityResult(requestCode, resultCode, data);
	}

	public void onBackPressed() {
		_bridge.onBackPressed();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		_bridge.onConfigurationChanged(newConfig);
	}

	/**
	 * Each call makes a new bridge and drops the old one; the class argument is the one the bridge
	 * instantiates as its platform.
	 */
	public void onCreate(Class<?> activity, Context context) {
		_context = context;
		_bridge = new DalravexBridge();
		_bridge.onCreate(activity, context);
	}

	public void onDestroy() {
		_bridge.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return _bridge.onKeyDown(keyCode, event);
	}

	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return _bridge.onKeyLongPress(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return _bridge.onKeyUp(keyCode, event);
	}

	public void onLowMemory() {
		_bridge.onLowMemory();
	}

	public void onNewIntent(Intent intent) {
		_bridge.onNewIntent(intent);
	}

	public void onPause() {
		_bridge.onPause();
	}

	public void onRestart() {
		_bridge.onRestart();
	}

	public void onResume() {
		_bridge.onResume();
	}

	public void onStart() {
		_bridge.onStart();
	}

	public void onStop() {
		_bridge.onStop();
	}

	public boolean onTouchEvent(MotionEvent event) {
		return _bridge.onTouchEvent(event);
	}

	public void onTrimMemory(int level) {
		_bridge.onTrimMemory(level);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		_bridge.onWindowFocusChanged(hasFocus);
	}
}
