package gogame;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the GoGame backend, a game server that can't be had here: an HTTP server on loopback
 * with three calls, each a form-encoded POST answered with JSON whose "code" is 0 when ok.
 * login: a user id for the channel's account (an empty token is refused); order: a new order for a
 * known user and a positive amount (else 2005), signed with MD5 over its values and this server's
 * key; role: takes a role's data (a missing field is refused) and keeps it for a test to read.
 */
public class GoGameBackend implements HttpHandler {
	private static final String KEY = "gogame-stand-in-key";
	private static final String[] ROLE_FIELDS = {"appId", "type", "roleId", "roleName", "roleLevel", "zoneId", "zoneName"};

	/** Each role call taken, as its form. */
	public final List<Map<String, String>> roles = new CopyOnWriteArrayList<Map<String, String>>();

	private final HttpServer server;
	private final AtomicLong ids = new AtomicLong(10000);
	private final Map<String, String> userOfAccount = new ConcurrentHashMap<String, String>();
	private final Map<String, String> accountOfUser = new ConcurrentHashMap<String, String>();

	/** Starts on a free loopback port. */
	public GoGameBackend() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** The base URL for the app's gogame_url setting. */
	public String url() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2) {
				form.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
			}
		}
		JSONObject answer;
		try {
			switch (exchange.getRequestURI().getPath()) {
				case "/login":
					answer = login(form);
					break;
				case "/order":
					answer = order(form);
					break;
				case "/role":
					answer = role(form);
					break;
				default:
					answer = answer(404, "no such call");
			}
		} catch (JSONException e) {
			answer = new JSONObject();
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject login(Map<String, String> form) throws JSONException {
		String token = form.get("token");
		if (isEmpty(token) || isEmpty(form.get("appId")) || isEmpty(form.get("channel"))) {
			return answer(1, "token refused");
		}
		String ssoid = form.get("ssoid");
		String account = form.get("channel") + ":" + (isEmpty(ssoid) ? token : ssoid);
		String userId = userOfAccount.computeIfAbsent(account, a -> String.valueOf(ids.incrementAndGet()));
		accountOfUser.put(userId, account);
		return answer(0, "ok").put("userId", userId).put("account", account);
	}

	private JSONObject order(Map<String, String> form) throws JSONException {
		String accountId = accountOfUser.get(String.valueOf(form.get("userId")));
		double amount;
		try {
			amount = Double.parseDouble(form.get("amount"));
		} catch (RuntimeException e) {
			amount = 0;
		}
		if (accountId == null || !(amount > 0)) {
			return answer(2005, "unknown user or bad amount");
		}
		String cpOrderId = "GO" + ids.incrementAndGet();
		String callbackInfo = form.getOrDefault("callbackInfo", "");
		String notifyUrl = form.getOrDefault("notifyUrl", "");
		String sign = md5(accountId + form.get("amount") + callbackInfo + cpOrderId + notifyUrl + KEY);
		return answer(0, "ok").put("cpOrderId", cpOrderId).put("accountId", accountId).put("sign", sign)
				.put("callbackInfo", callbackInfo).put("amount", form.get("amount")).put("notifyUrl", notifyUrl);
	}

	private JSONObject role(Map<String, String> form) throws JSONException {
		for (String field : ROLE_FIELDS) {
			if (isEmpty(form.get(field))) {
				return answer(1, field + " missing");
			}
		}
		roles.add(form);
		return answer(0, "ok");
	}

	private static JSONObject answer(int code, String msg) throws JSONException {
		return new JSONObject().put("code", code).put("msg", msg);
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
