/*
 * Offers a connectivity check and a form POST that runs on its own thread and reports back on the
 * main thread. post encodes the form, sends it and parses the whole reply as one JSON object. It
 * hands that object, or null after an I/O or JSON failure, to the Answer through a main-looper
 * Handler.
 */
package cn.welleno.sdk.gosdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtil {
	private static final String TAG = NetworkUtil.class.getSimpleName();

	/** The backend's JSON answer, or null when it could not be had. */
	public interface Answer {
		void onAnswer(JSONObject json);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// False when there is no ConnectivityManager, no active network, or an active network that
		// is not connected.
		return info != null && info.isConnected();
	}

	/**
	 * Posts the form, leaving out null values, off the main thread; the answer comes on the main
	 * thread.
	 */
	public static void post(final String url, final Map<String, String> form, final Answer answer) {
		// Built on the main Looper, so post may be called from any thread.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject json = null;
				try {
					StringBuilder body = new StringBuilder();
					for (Map.Entry<String, String> field : form.entrySet()) {
						if (field.getValue() != null) {
							// Example: {a="x y", b=null} gives the body a=x+y. Field order follows
							// the HashMap and is not fixed.
							body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
									.append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
						}
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					// Writing a body makes HttpURLConnection send the request as POST.
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					try (OutputStream out = connection.getOutputStream()) {
						out.write(body.toString().getBytes("UTF-8"));
					}
					// An HTTP error status makes getInputStream throw an IOException, so that case
					// also ends as a null answer.
					json = new JSONObject(new String(connection.getInputStream().readAllBytes(), "UTF-8"));
				} catch (IOException | JSONException e) {
					Utils.debug(TAG, "post " + url + " failed: " + e);
				}
				final JSONObject result = json;
				main.post(new Runnable() {
					@Override
					public void run() {
						answer.onAnswer(result);
					}
				});
			}
		}, "gogame-http").start();
	}
}
