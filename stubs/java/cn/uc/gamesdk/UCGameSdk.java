package cn.uc.gamesdk;

import android.app.Activity;

import java.util.UUID;
import java.util.Vector;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

/**
 * Stand-in for the UC channel's sign-in and billing SDK. It answers each call through the
 * registered receivers, with the event numbers the game subscribes to: init succeeds (1), login
 * hands back the session of the channel user signed in on this device (4), the same one until the
 * account is switched (23, which the SDK's own menu raises: a test calls switchAccount), pay shows the order on its
 * pay page, creates no payment and reports the page closed unpaid (8), exit is confirmed (15).
 */
public class UCGameSdk {

	private static final int INIT_SUCC = 1;
	private static final int LOGIN_SUCC = 4;
	private static final int PAY_USER_EXIT = 8;
	private static final int EXIT = 15;
	private static final int ACCOUNT_SWITCH = 23;

	private static UCGameSdk sdk;

	private final Vector<SDKEventReceiver> receivers = new Vector<SDKEventReceiver>();
	/** the session of the channel user signed in, or null before the first login and after a switch */
	private String user;
	/** what the pay page last showed: the order (cpOrderId, amount) and the account id and sign the game server gave it */
	private SDKParams payPage;

	public static synchronized UCGameSdk defaultSdk() {
		if (sdk == null) {
			sdk = new UCGameSdk();
		}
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

	private void post(int event, Object... args) {
		for (SDKEventReceiver r : new Vector<SDKEventReceiver>(receivers)) {
			r.post(event, args);
		}
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		post(INIT_SUCC);
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException {
		check(activity);
		if (user == null) {
			user = UUID.randomUUID().toString().replace("-", "");
		}
		post(LOGIN_SUCC, user);
	}

	/** the SDK's menu switches the account: the game is told, and the next login is another user */
	public void switchAccount() {
		user = null;
		post(ACCOUNT_SWITCH, "");
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException {
		check(activity);
		payPage = params;
		String amount = (String) params.get("amount");
		post(PAY_USER_EXIT, new OrderInfo((String) params.get("cpOrderId"),
				amount == null ? 0 : Float.parseFloat(amount), 0, ""));
	}

	public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException {
		check(activity);
	}

	public void exit(Activity activity, SDKParams params) throws AliLackActivityException {
		check(activity);
		post(EXIT, "");
	}

	private void check(Activity activity) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
	}
}
