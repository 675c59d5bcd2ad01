package play.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import A.begin.Begin;
import A.begin.Start;
import A.begin.card.CardData;
import A.begin.module.enter.ModuleEnter;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;
import map.MapManage;
import play.Jobs;
import play.Player;
import telderen.game.jiuyou.main.uc.SDKActivity;
import ysj.main.MainActivity;

/**
 * The UC channel's sign-in again, a recharge through its pay and its account switch, on a start of its own
 * through the channel's launcher.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountsUcTest extends Jobs {
	/** started through the UC launcher */
	@Override
	@Before
	public void start() throws Exception {
		if (player == null) {
			player = Player.start(true, null);
		}
	}

	/** the role cards' roles */
	static CardData[] roles() {
		Object center = ReflectionHelpers.getField(Player.module(Begin.class).getPrevious(), "center");
		return ReflectionHelpers.getField(center, "data");
	}

	@Test
	public void j01_signInAgain() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/accounts-uc-signin.txt"), "tap 885 25");
		String user = ReflectionHelpers.getField(UCGameSdk.defaultSdk(), "user");
		assertEquals("Ucer", roles()[0].getName());
		player.play(rest);
		assertTrue(Player.module(Begin.class).getPrevious() instanceof ModuleEnter);
		assertEquals("Ucer", roles()[0].getName()); // the same channel user
		assertEquals(user, ReflectionHelpers.getField(UCGameSdk.defaultSdk(), "user"));
	}

	@Test
	public void j02_recharge() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/accounts-uc-recharge.txt"), "tap 801 612");
		SDKParams page = ReflectionHelpers.getField(UCGameSdk.defaultSdk(), "payPage");
		assertEquals(ReflectionHelpers.getField(UCGameSdk.defaultSdk(), "user"), page.get("accountId"));
		assertFalse(((String) page.get("sign")).isEmpty());
		assertEquals("6.00", page.get("amount"));
		player.play(rest);
		assertEquals(0, player.server.role("Ucer").gem);
		assertFalse(ShadowToast.showedToast("充值成功"));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j03_switchAccount() throws Exception {
		String user = ReflectionHelpers.getField(UCGameSdk.defaultSdk(), "user");
		UCGameSdk.defaultSdk().switchAccount(); // as the SDK's own menu does
		List<String> rest = player.playUntil(new File("scripts/accounts-uc-switch.txt"), "tap 640 400");
		assertTrue(Player.control() instanceof Start);
		player.play(rest);
		assertTrue(Player.module(Begin.class).getPrevious() instanceof ModuleEnter);
		assertEquals(0, roles().length); // another user
		assertNotEquals(user, ReflectionHelpers.getField(UCGameSdk.defaultSdk(), "user"));
	}

	/** the privacy page left to count down (跳过(5) to 0) opens the game's entry once */
	@Test
	public void j04_launcherCountdown() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Robolectric.buildActivity(SDKActivity.class).setup();
		Thread.sleep(8500); // its ticks, one a second: 5 to 0, the one that opens the entry, and two more
		shadowOf(Looper.getMainLooper()).idle();
		int entries = 0;
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			entries += intent.getComponent() != null && intent.getComponent().getClassName().equals(MainActivity.class.getName()) ? 1 : 0;
		}
		assertEquals(1, entries);
	}
}
