package cn.uc.gamesdk;

import android.app.Activity;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the UC game SDK, a sign-in and billing service that can't be had here. Results go as
 * events to the registered receivers' @Subscribe(event = N) methods: init 1 (2 without a game id),
 * login 4 with a fresh sid, pay 7 when paid and 8 when not, exit 15. A pay is unpaid unless a test's
 * own call to setPaid says the user paid; sendEvent lets a test act as the user in the SDK's pages.
 */
public class UCGameSdk {
	private static final UCGameSdk sdk = new UCGameSdk();

	private final List<SDKEventReceiver> receivers = new ArrayList<SDKEventReceiver>();
	private boolean init = false;
	private boolean paid = false;

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		if (!receivers.contains(receiver)) {
			receivers.add(receiver);
		}
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	/** For tests only: whether the user pays the next orders. */
	public void setPaid(boolean userPays) {
		paid = userPays;
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		ParamInfo game = (ParamInfo) params.get("gameParams");
		if (game == null || game.getGameId() <= 0) {
			sendEvent(2, "game id missing");
		} else {
			init = true;
			sendEvent(1);
		}
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		// Sends the login event at once, on the caller's thread, before login returns; UC's SDK
		// first shows its sign-in page.
		sendEvent(4, UUID.randomUUID().toString());
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		require(params, "callbackInfo", "notifyUrl", "amount", "cpOrderId", "accountId", "signType", "sign");
		sendEvent(paid ? 7 : 8, new OrderInfo((String) params.get("cpOrderId"), (String) params.get("amount")));
	}

	public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		// Confirms exit at once with no dialog, where UC's SDK asks the user first.
		sendEvent(15, "");
	}

	public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		// Only checks the fields and sends nothing anywhere, unlike UC's SDK, which uploads the
		// role.
		require(params, "roleId", "roleName", "roleLevel", "roleCTime", "zoneId", "zoneName");
	}

	private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
		if (!init) {
			throw new AliNotInitException();
		}
		if (activity == null) {
			throw new AliLackActivityException();
		}
	}

	private static void require(SDKParams params, String... names) {
		for (String name : names) {
			Object value = params.get(name);
			if (value == null || (!name.equals("callbackInfo") && TextUtils.isEmpty(value.toString()))) {
				throw new IllegalArgumentException(name + " missing");
			}
		}
	}

	/** Calls each registered receiver's methods for the event with as many of the arguments as they take. */
	public void sendEvent(int event, Object... args) {
		for (SDKEventReceiver receiver : new ArrayList<SDKEventReceiver>(receivers)) {
			for (Method method : receiver.getClass().getDeclaredMethods()) {
				Subscribe subscribe = method.getAnnotation(Subscribe.class);
				if (subscribe != null && subscribe.event() == event) {
					try {
						method.setAccessible(true);
						method.invoke(receiver, Arrays.copyOf(args, method.getParameterCount()));
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}
}
