/*
 * Plays the rewards jobs against the shared player and its in-process server, checking after each
 * script the screen on top and the server's records for the role named Aria and for RewardsArea.
 * JUnit runs the jobs in name order, and they share the static player from Jobs, so each job
 * starts on the map the job before it left. Most jobs read a count first and then assert a
 * difference, so their checks hold whatever earlier jobs added. A common pattern is that playUntil
 * stops at a marker line, the test reads or changes server state, and then the rest of the script
 * is played.
 */
package play.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import HD.screen.ActiveNotifyScreen;
import HD.screen.activity.screen.ActivityScreen;
import HD.service.ASSETS;
import HD.screen.fashion.screen.FusionCombinationTableScreen;
import HD.screen.newtype.BossInfoRaidersScreen;
import HD.screen.newtype.GameRankScreen;
import HD.screen.newtype.SVIPDailyPropScreen;
import HD.screen.newtype.EveryDayActivityScreen;
import HD.screen.newtype.EveryDayRewardScreen;
import HD.screen.newtype.vipfunction.VipFunctionScreen;
import HD.ui.map.MapScreenUI;
import map.MapManage;
import play.Client;
import play.Jobs;
import play.Player;
import stubserver.GameServer;
import stubserver.RewardsArea;

/**
 * The rewards part's jobs, one start of the game, in play order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RewardsJobsTest extends Jobs {
	@Test
	public void j01_pullBack() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/rewards-pull-back.txt"), "open the bar again");
		assertTrue(ReflectionHelpers.<Boolean>getField(MapScreenUI.topBtns, "pullback"));
		player.play(rest);
		assertFalse(ReflectionHelpers.<Boolean>getField(MapScreenUI.topBtns, "pullback"));
	}

	/** plays the job's script up to the line that holds mark, with that screen on top, then the rest, back on the map */
	private static <T> T opens(String script, String mark, Class<T> screen, Runnable check) throws Exception {
		List<String> rest = player.playUntil(new File(script), mark);
		// The cast throws ClassCastException when another screen is in control, so this line is
		// itself the check that the expected screen opened.
		T s = screen.cast(Player.control());
		// The check runs while that screen is still on top, so it can read the screen's fields, as
		// menuSize does.
		check.run();
		player.play(rest);
		// Every job built on this helper ends by requiring the map, and the next job's taps depend
		// on starting from the map.
		assertTrue(Player.control() instanceof MapManage);
		return s;
	}

	/** the index of the first of the lines that holds the text */
	private static int indexOf(List<String> lines, String text) {
		// The first match wins, so the same text appearing later in the script is ignored.
		for (int i = 0; i < lines.size(); i++) {
			if (lines.get(i).contains(text)) {
				return i;
			}
		}
		// A missing marker throws instead of returning -1, which would otherwise give a wrong
		// subList further on.
		throw new IllegalArgumentException("no line holds \"" + text + "\"");
	}

	private static RewardsArea rewards() {
		RewardsArea area = null;
		for (Object a : ReflectionHelpers.<List<?>>getField(player.server, "areas")) {
			// The ternary keeps the earlier value for areas that are not RewardsArea, so the
			// result is the last RewardsArea in the list, or null when there is none.
			area = a instanceof RewardsArea ? (RewardsArea) a : area;
		}
		return area;
	}

	private static int menuSize() {
		// This reads the private "menu" list of whatever screen is in control, so it works only
		// while a screen with such a field is on top; otherwise the reflection call throws.
		return ReflectionHelpers.<List<?>>getField(Player.control(), "menu").size();
	}

	@Test
	public void j02_activityMenu() throws Exception {
		opens("scripts/rewards-activity.txt", "# close", ActivityScreen.class, () -> assertEquals(4, menuSize()));
	}

	@Test
	public void j03_activityNotes() throws Exception {
		opens("scripts/rewards-activity-notes.txt", "# close", EveryDayActivityScreen.class, () -> {});
	}

	@Test
	public void j04_illustrations() throws Exception {
		opens("scripts/rewards-illustrations.txt", "right arrow", BossInfoRaidersScreen.class, () -> {});
	}

	@Test
	public void j05_fusionTable() throws Exception {
		opens("scripts/rewards-fusion-table.txt", "# close", FusionCombinationTableScreen.class, () -> {});
		// Besides bringing back the map, closing must leave no fusion table module behind.
		assertNull(Player.module(FusionCombinationTableScreen.class));
	}

	@Test
	public void j06_vipMenu() throws Exception {
		opens("scripts/rewards-vip-menu.txt", "# close", VipFunctionScreen.class, () -> assertEquals(1, menuSize()));
	}

	@Test
	public void j07_recharge() throws Exception {
		// The script stops where the client waits for payment; the test pays the order itself on
		// the server.
		List<String> rest = player.playUntil(new File("scripts/rewards-recharge.txt"), "paid by the billing");
		RewardsArea billing = rewards();
		GameServer.RoleRecord role = player.server.role("Aria");
		// Exactly one open order and no gems yet, so the 60 gems checked below come only from this
		// payment.
		assertEquals(1, billing.openOrders().size());
		assertEquals(0, role.gem);
		billing.paid(billing.openOrders().get(0));
		player.play(rest);
		assertEquals(60, role.gem);
		// The client's own gem count must agree with the server record, so the recharge reply
		// reached the client.
		assertEquals(60, ASSETS.GET_GEM());
		assertTrue(ShadowToast.showedToast("充值成功"));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j08_rebate() throws Exception {
		GameServer.RoleRecord role = player.server.role("Aria");
		// The gem count is taken before playing, so the check is a difference: with 60 gems from
		// j07, the rebate must reach 70.
		int gems = role.gem;
		List<String> rest = player.playUntil(new File("scripts/rewards-rebate.txt"), "again");
		assertEquals(gems + 10, role.gem);
		player.play(rest);
		// The second half of the script asks again, and the unchanged total shows a rebate is
		// given only once.
		assertEquals(gems + 10, role.gem);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j09_autoSell() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/rewards-auto-sell.txt"), "# auto-sell ->");
		assertEquals(4, menuSize());
		player.play(rest.subList(0, 2));
		// The set is fetched once and checked again after the rest is played, so it must be the
		// live set the area changes.
		java.util.Set<?> on = ReflectionHelpers.getField(rewards(), "autoSell");
		assertTrue(on.contains(player.server.role("Aria").key));
		player.play(rest);
		assertTrue(on.isEmpty());
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j10_ad() throws Exception {
		GameServer.RoleRecord role = player.server.role("Aria");
		int gems = role.gem;
		player.play(new File("scripts/rewards-ad.txt"));
		assertEquals(gems + 5, role.gem);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j11_vipShop() throws Exception {
		GameServer.RoleRecord role = player.server.role("Aria");
		// The counts are read first because earlier jobs may already have added these items.
		int gold = role.gold, potions = role.count(1, 1);
		List<String> rest = player.playUntil(new File("scripts/rewards-vip-shop.txt"), "tap 430 612");
		assertEquals(potions + 6, role.count(1, 1));
		// Six more of item (1,1) cost 48 gold.
		assertEquals(gold - 48, role.gold);
		// The sell price is looked up for the first type-4 item in the bag before the sale removes
		// it.
		int ore = role.item(role.bag.stream().filter(i -> i.type == 4).findFirst().get().code).sellPrice;
		player.play(rest);
		assertEquals(0, role.count(4, 1));
		// After the sale no (4,1) is left and gold rises by three times its price; at a price of
		// 5, gold ends at gold - 48 + 15.
		assertEquals(gold - 48 + 3 * ore, role.gold);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j12_onlineReward() throws Exception {
		GameServer.RoleRecord role = player.server.role("Aria");
		int potions = role.count(1, 2);
		player.play(new File("scripts/rewards-online.txt"));
		assertEquals(potions + 2, role.count(1, 2));
		// The server records the online reward taken as 1 for this role.
		assertEquals(1, (int) rewards().onlineTaken.get(role.key));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j13_svipDaily() throws Exception {
		GameServer.RoleRecord role = player.server.role("Aria");
		int potions = role.count(1, 1);
		List<String> rest = player.playUntil(new File("scripts/rewards-svip-daily.txt"), "# tomorrow");
		Object[] boxs = ReflectionHelpers.getField(ReflectionHelpers.getField(Player.module(SVIPDailyPropScreen.class), "context"), "boxs");
		assertNull(ReflectionHelpers.getField(boxs[1], "state")); // a day to come has no sign-in button
		player.play(rest);
		// By the end of the script three more of item (1,1) have been added.
		assertEquals(potions + 3, role.count(1, 1));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j14_rankings() throws Exception {
		// A second client whose role holds 5000 extra gold, so the gold ranking has a second
		// entry.
		Client rival = Client.enter(player.server, "rival01", "Borin");
		player.server.giveGold(player.server.role("Borin"), 5000);
		List<String> rest = player.playUntil(new File("scripts/rewards-rankings.txt"), "page up");
		GameRankScreen ranks = (GameRankScreen) Player.control();
		assertEquals(2, (int) ReflectionHelpers.<Integer>getField(ranks, "rankSelect"));
		assertNull(ReflectionHelpers.getField(ranks, "later")); // the gold ranking read: Borin, then Aria (2)
		player.play(rest);
		// The rival logs out only after the screen is closed.
		rival.close();
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j15_giftPacks() throws Exception {
		GameServer.RoleRecord role = player.server.role("Aria");
		// Orders left unpaid by earlier jobs stay open, so the order count is compared as a
		// difference.
		int potions = role.count(1, 1), orders = rewards().openOrders().size();
		player.play(new File("scripts/rewards-gift-packs.txt"));
		assertEquals(orders + 1, rewards().openOrders().size()); // unpaid: no items
		assertEquals(potions, role.count(1, 1));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j16_mines() throws Exception {
		GameServer.RoleRecord role = player.server.role("Aria");
		// These are the orders open before the script; removing them later leaves only the orders
		// this script opened.
		List<Integer> before = rewards().openOrders();
		int scrolls = role.count(1, 3), ore = role.count(4, 1);
		List<String> rest = player.playUntil(new File("scripts/rewards-mines.txt"), "mines again");
		List<Integer> orders = rewards().openOrders();
		// This relies on each openOrders call returning its own list; if both calls returned one
		// shared list, removeAll would empty it.
		orders.removeAll(before);
		assertEquals(1, orders.size());
		assertEquals(scrolls, role.count(1, 3));
		rewards().paid(orders.get(0)); // 矿山1's first reward: 回城卷轴 x2
		assertEquals(scrolls + 2, role.count(1, 3));
		player.play(rest);
		assertEquals(ore + 3, role.count(4, 1)); // the day's yield
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j17_festivalsAndDailyLogin() throws Exception {
		GameServer.RoleRecord role = player.server.role("Aria");
		// The role is raised to level 3 before the daily reward script is played.
		player.server.setLevel(role, 3);
		int gold = role.gold;
		Object world = ReflectionHelpers.callInstanceMethod(player.server, "world");
		// The "festival" lines are fetched as a live list from the server's world data, so adding
		// to it changes what the server sends.
		List<String[]> festivals = ReflectionHelpers.callInstanceMethod(world, "lines", ReflectionHelpers.ClassParameter.from(String.class, "festival"));
		festivals.add(new String[] { "festival", "元旦：全天双倍经验" });
		List<String> rest = player.playUntil(new File("scripts/rewards-daily-login.txt"), "take it again");
		// The list is emptied right after the first part, so no later job sees the festival
		// notice.
		festivals.clear();
		int close = indexOf(rest, "# close ->"), notice = indexOf(rest, "close the festivals");
		assertTrue(Player.control() instanceof EveryDayRewardScreen);
		assertEquals(gold + 200, role.gold);
		player.play(rest.subList(0, close + 2));
		assertEquals(gold + 200, role.gold); // refused the same day
		Object tiers = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(Player.control(), "plate"), "center"), "list");
		assertEquals(3, ((JObject.JList) tiers).size()); // rechargereward.dat's tiers, the money paid in
		// This plays up to but not including the line that closes the festivals, so the notice
		// screen is still open for the next check.
		player.play(rest.subList(close + 2, notice));
		assertTrue(Player.control() instanceof ActiveNotifyScreen);
		player.play(rest.subList(notice, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j18_achievements() throws Exception {
		GameServer.RoleRecord role = player.server.role("Aria");
		// Math.max keeps a higher level left by an earlier job instead of lowering it.
		player.server.setLevel(role, Math.max(role.level, 3));
		int potions = role.count(1, 1);
		player.play(new File("scripts/rewards-achievements.txt"));
		// The set must be exactly {101}, so the script earns no other achievement.
		assertEquals(java.util.Collections.singleton(101), rewards().achieved.get(role.key));
		assertEquals(potions + 5, role.count(1, 1));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j19_redBag() throws Exception {
		GameServer.RoleRecord role = player.server.role("Aria");
		int potions = role.count(1, 1), scrolls = role.count(1, 3);
		// While this property is set, the server treats hero01 as a GM account; the finally block
		// clears it so a failing job does not change later ones.
		System.setProperty("stubserver.gms", "hero01");
		try {
			List<String> rest = player.playUntil(new File("scripts/rewards-red-bag.txt"), "open it");
			java.util.Vector<?> goods = ReflectionHelpers.getField(Player.control(), "props");
			assertEquals(1, goods.size());
			HD.data.prop.Prop got = (HD.data.prop.Prop) goods.get(0);
			assertEquals(1, got.getType()); // the item's type, not the push's
			assertEquals(potions + got.getAmounts(), role.count(1, 1)); // a copy of the GM's stack
			assertTrue(got.getAmounts() > 0);
			// Only the (1,1) stack grows, which shows no other item came with the bag.
			assertEquals(scrolls, role.count(1, 3));
			player.play(rest);
		} finally {
			System.clearProperty("stubserver.gms");
		}
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j19a_redBagUnpicked() throws Exception {
		System.setProperty("stubserver.gms", "hero01");
		try {
			List<String> rest = player.playUntil(new File("scripts/rewards-red-bag-unpicked.txt"), "close the bag");
			assertTrue(Player.control() instanceof HD.screen.component.MiniPack); // 确定 with nothing picked: still open
			player.play(rest);
		} finally {
			System.clearProperty("stubserver.gms");
		}
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j19b_redBagEquipment() throws Exception {
		// The sword goes into Aria's bag so that the GM bag has an equipment item among its goods.
		player.server.giveItem(player.server.role("Aria"), 7, 8, 1); // 铁剑
		System.setProperty("stubserver.gms", "hero01");
		try {
			List<String> rest = player.playUntil(new File("scripts/rewards-red-bag-equipment.txt"), "close the red bag's items");
			JObject.ComponentList list = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(Player.control(), "plate"), "center"), "propList");
			java.util.Vector<?> blocks = list.getOptions(); // the red bag's items (54 [0])
			// The list holds two blocks, the sword first and the potion second.
			assertEquals(2, blocks.size());
			HD.data.prop.Prop sword = ((HD.screen.component.propcomponent.PropBlock) blocks.get(0)).getProp();
			assertEquals(7, sword.getType());
			assertTrue(sword instanceof HD.data.prop.Equipment); // its equipment block read
			assertEquals(10, ((HD.data.prop.Equipment) sword).getAtk());
			HD.data.prop.Prop potion = ((HD.screen.component.propcomponent.PropBlock) blocks.get(1)).getProp();
			assertEquals("小红药水", potion.getName()); // the item after the sword read in step
			assertEquals(1, potion.getType());
			player.play(rest);
		} finally {
			System.clearProperty("stubserver.gms");
		}
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j20_guide() throws Exception {
		GameServer.RoleRecord role = player.server.role("Aria");
		int scrolls = role.count(1, 3), potions = role.count(1, 1), blue = role.count(1, 2);
		List<String> rest = player.playUntil(new File("scripts/rewards-guide.txt"), "the mercenary");
		assertEquals(scrolls + 2, role.count(1, 3)); // 查看佣兵图鉴's reward
		assertEquals(potions + 5, role.count(1, 1)); // day 1's prize
		assertEquals(blue, role.count(1, 2)); // day 2's refused
		// The server must hold exactly these two claim keys for the role, so nothing else was
		// claimed.
		assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("3:41", "4:1")), rewards().guideTaken.get(role.key));
		// The first two remaining lines open the view whose "info" holds the mercenary checked
		// below.
		player.play(rest.subList(0, 2));
		HD.data.instance.Mercenary prize = ReflectionHelpers.getField(ReflectionHelpers.getField(Player.control(), "info"), "mercenary");
		assertEquals("剑士", prize.getName()); // day 7's mercenary record, read whole
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j20a_guideClaimKept() throws Exception {
		// The server forgets one claim, so only the client's own row state can still mark it as
		// claimed.
		rewards().guideTaken.get(player.server.role("Aria").key).remove("3:41");
		player.play(java.util.Arrays.asList("tap 525 112", "wait 10", "tap 640 470", "wait 10",
				"tap 1008 210", "wait 10", "tap 410 545", "wait 5")); // 查看佣兵图鉴's reward again, next page: day 1 rebuilt
		Object list = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(Player.control(), "plate"), "context"), "list");
		Object row = ReflectionHelpers.<java.util.Vector<?>>getField(list, "render").get(0);
		// A CString state rather than a button means the rebuilt row for day 1 still shows the
		// claim as done, even though the server no longer records it.
		assertTrue(ReflectionHelpers.getField(row, "state") instanceof HD.tool.CString); // 已达成, no claim button
		player.play(java.util.Arrays.asList("tap 1037 168", "wait 5"));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j21_firstRecharge() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/rewards-first-recharge.txt"), "# exit");
		assertTrue(Player.control() instanceof HD.screen.recharge.screen.RechargeBaseScreen);
		// At the exit mark the map role is named Bryn, not Aria.
		assertEquals("Bryn", MapManage.role.getName());
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}
}
