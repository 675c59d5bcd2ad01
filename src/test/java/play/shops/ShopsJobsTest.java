/*
 * Plays the shops jobs in name order with the shared player and server, checking after each one
 * the role named Aria on the server and the ShopsArea maps: fashions, vouchers, banks, bankLimit,
 * warehouses, market and sold. Several checks use absolute numbers such as 0 gems or 11 potions,
 * so they hold only when the jobs run in this order from one start of the game. The short inline
 * tap lists in the jobs with letter suffixes begin on the map that the job before them left.
 * Part-way through a script the test often grants or takes currency, so the rest of the script
 * meets the balance it needs.
 */
package play.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.util.ReflectionHelpers;

import HD.service.ASSETS;
import map.MapManage;
import play.Jobs;
import play.Player;
import stubserver.GameServer;
import stubserver.ShopsArea;

/**
 * The shops part's jobs, one start of the game, in play order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopsJobsTest extends Jobs {
	private static GameServer.RoleRecord role() {
		// The role is looked up by name on every call instead of being cached.
		return player.server.role("Aria");
	}

	@Test
	public void j01_mall() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/shops-mall.txt"), "the test gives them");
		assertEquals(0, role().gem);
		assertEquals(5, role().count(1, 1));
		// The script stops while the role has no gems, and the test then grants 50.
		player.server.giveGems(role(), 50);
		player.play(rest);
		assertEquals(11, role().count(1, 1));
		// Six more potions for 12 gems: 5 becomes 11, and 50 becomes 38.
		assertEquals(38, role().gem);
		// The client's gem count must match the server's.
		assertEquals(38, ASSETS.GET_GEM());
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j02_honorShop() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/shops-honor.txt"), "honor given");
		assertEquals(1, role().count(1, 3));
		role().honor = 60;
		player.play(rest);
		assertEquals(2, role().count(1, 3));
		// One scroll cost 20 honor, so 60 becomes 40.
		assertEquals(40, role().honor);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j02a_honorShopMany() throws Exception {
		role().honor = 200;
		player.play(Arrays.asList("tap 909 48", "wait 20", "tap 418 611", "wait 20", "tap 471 212", "wait 5",
				"tap 556 470", "tap 876 224", "wait 10")); // 回城卷轴 x6 for 120
		Object honor = ReflectionHelpers.getField(ReflectionHelpers.getField(Player.control(), "screen"), "data");
		// Six scrolls at 20 honor each take 200 down to 80.
		assertEquals(80, role().honor);
		// The honor shown on the shop screen must match the server's, so the client updated its
		// display.
		assertEquals(80, (int) ReflectionHelpers.<Integer>getField(honor, "honor")); // the honor shown
		player.play(Arrays.asList("tap 790 611", "wait 5"));
	}

	@Test
	public void j03_fashionShop() throws Exception {
		// Same scan as shops(): the last ShopsArea, or null when there is none.
		ShopsArea shops = null;
		for (Object a : ReflectionHelpers.<List<?>>getField(player.server, "areas")) {
			shops = a instanceof ShopsArea ? (ShopsArea) a : shops;
		}
		List<String> rest = player.playUntil(new File("scripts/shops-fashion.txt"), "vouchers given");
		assertNull(shops.fashions.get(role().key));
		// Vouchers are set directly on the area, since nothing else gives them.
		shops.vouchers.put(role().key, 60);
		player.play(rest);
		assertEquals(Arrays.asList(801), shops.fashions.get(role().key));
		// Fashion 801 cost 30 of the 60 vouchers.
		assertEquals(30, (int) shops.vouchers.get(role().key));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j04_mysticShop() throws Exception {
		int scrolls = role().count(1, 3), gold = role().gold, gems = role().gem;
		player.play(new File("scripts/shops-mystic.txt"));
		assertEquals(scrolls + 1, role().count(1, 3));
		// The scroll cost 30 gold and no gems.
		assertEquals(gold - 30, role().gold);
		assertEquals(0, role().count(2, 1));
		assertEquals(gems, role().gem);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j04a_mysticShopEmptied() throws Exception {
		player.server.giveGems(role(), 40);
		player.play(Arrays.asList("tap 909 48", "wait 20", "tap 666 611", "wait 20")); // 铁剑 alone
		Object labels = ReflectionHelpers.getField(ReflectionHelpers.getField(Player.control(), "screen"), "labelList");
		assertEquals(1, ((HD.screen.component.JLabel) ReflectionHelpers.callInstanceMethod(labels, "lastElement")).getSize()); // 全部
		player.play(Arrays.asList("tap 471 212", "wait 10", "tap 642 467", "wait 5", "tap 596 408", "wait 20",
				"tap 471 212", "wait 10")); // bought: the list is empty, 铁剑 is gone from the grid
		assertTrue(Player.control() instanceof HD.screen.shopcity.screen.ShopCityBaseScreen);
		player.play(Arrays.asList("tap 790 611", "wait 5"));
		// The take must succeed, which also proves the purchase put item (2,1) in the bag.
		assertTrue(player.server.takeItems(role(), 2, 1, 1)); // the 铁剑 bought, out of the later jobs' way
	}

	@Test
	public void j05_mallRefresh() throws Exception {
		// All gems are removed first, so the first refresh finds nothing to pay with and the
		// special tab at index 4 stays empty.
		player.server.takeGems(role(), role().gem);
		List<String> rest = player.playUntil(new File("scripts/shops-mall-refresh.txt"), "refresh again");
		Object mall = ReflectionHelpers.getField(ReflectionHelpers.getField(Player.control(), "screen"), "mall");
		assertEquals(0, ReflectionHelpers.<java.util.Vector<?>[]>getField(mall, "props")[4].size());
		player.server.giveGems(role(), 10);
		player.play(rest.subList(0, 4));
		// The mall is read again after the refresh instead of reusing the earlier reference.
		mall = ReflectionHelpers.getField(ReflectionHelpers.getField(Player.control(), "screen"), "mall");
		assertEquals(1, ReflectionHelpers.<java.util.Vector<?>[]>getField(mall, "props")[4].size()); // 铁矿石, special
		// The refresh used all 10 gems.
		assertEquals(0, role().gem);
		player.play(rest.subList(4, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j06_exchange() throws Exception {
		player.server.giveItem(role(), 25, 106, 3);
		player.server.giveItem(role(), 25, 105, 2);
		int scrolls = role().count(1, 3);
		player.play(new File("scripts/shops-exchange.txt"));
		// The sword needs more of item (25,105) than the two held, so those two are kept.
		assertEquals(0, role().count(2, 1)); // 铁剑: too few 银令牌
		assertEquals(2, role().count(25, 105));
		assertEquals(scrolls + 1, role().count(1, 3));
		// One of the three (25,106) items paid for the scroll.
		assertEquals(1, role().count(25, 106));
		assertTrue(Player.control() instanceof MapManage);
	}

	private static ShopsArea shops() {
		ShopsArea shops = null;
		for (Object a : ReflectionHelpers.<List<?>>getField(player.server, "areas")) {
			shops = a instanceof ShopsArea ? (ShopsArea) a : shops;
		}
		return shops;
	}

	@Test
	public void j07_bank() throws Exception {
		int scrolls = role().count(1, 3);
		// A limit of 1 lets the bank take the ore and then refuse the next deposit.
		ReflectionHelpers.<java.util.Map<Integer, Integer>>getField(shops(), "bankLimit").put(role().key, 1);
		player.play(new File("scripts/shops-bank.txt"));
		List<GameServer.ItemRecord> bank = shops().banks.get(role().key);
		assertEquals(1, bank.size());
		assertEquals("铁矿石", bank.get(0).name);
		assertEquals(0, role().count(4, 1));
		assertEquals(scrolls, role().count(1, 3)); // the bank full
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j08_bankExtract() throws Exception {
		ReflectionHelpers.<java.util.Map<Integer, Integer>>getField(shops(), "bankLimit").remove(role().key);
		player.server.takeGems(role(), role().gem);
		List<String> rest = player.playUntil(new File("scripts/shops-bank-extract.txt"), "enlarge again");
		// getOrDefault with 20 passes whether the entry is missing or set to 20, so the limit must
		// not have grown yet.
		assertEquals(20, (int) ReflectionHelpers.<java.util.Map<Integer, Integer>>getField(shops(), "bankLimit").getOrDefault(role().key, 20));
		player.server.giveGems(role(), 20);
		player.play(rest);
		// Enlarging the bank with the 20 gems granted raises the limit from 20 to 30 and uses all
		// the gems.
		assertEquals(30, (int) ReflectionHelpers.<java.util.Map<Integer, Integer>>getField(shops(), "bankLimit").get(role().key));
		assertEquals(0, role().gem);
		assertTrue(shops().banks.get(role().key).isEmpty());
		// Taking the ore out of the bank brings three (4,1) back to the bag.
		assertEquals(3, role().count(4, 1));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j09_mercWarehouse() throws Exception {
		GameServer.MercRecord borin = player.server.giveMerc(role(), "Borin", 2);
		// Cale is marked as in battle, so the warehouse refuses to store him.
		player.server.giveMerc(role(), "Cale", 3).battle = true;
		// The bank script is added to the player's "included" set, since j07 already played it.
		ReflectionHelpers.<java.util.Set<String>>getField(player, "included").add("scripts/shops-bank.txt"); // j07 played it
		List<String> rest = player.playUntil(new File("scripts/shops-merc-warehouse.txt"), "the stored Borin");
		assertEquals(Arrays.asList(borin), shops().warehouses.get(role().key)); // Cale refused
		assertEquals(1, role().mercs.size());
		player.play(rest);
		assertTrue(shops().warehouses.get(role().key).isEmpty());
		assertEquals(2, role().mercs.size());
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j10_blackMarket() throws Exception {
		// The first-map script runs before the market script, which starts from its end.
		player.play("play scripts/first-map.txt");
		player.server.setLevel(role(), 11);
		player.server.takeGems(role(), role().gem);
		// Gems are reset to exactly 10, whatever was left before.
		player.server.giveGems(role(), 10);
		int potions = role().count(1, 2);
		player.play(new File("scripts/shops-black-market.txt"));
		assertEquals(0, role().count(2, 1)); // 铁剑: too few gems
		assertEquals(potions + 3, role().count(1, 2));
		// Three potions cost 4 gems, leaving 6, and the sword stays unbought.
		assertEquals(6, role().gem);
		assertEquals(2, shops().market.size());
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j11_buyBack() throws Exception {
		int potions = role().count(1, 1);
		List<String> rest = player.playUntil(new File("scripts/shops-buy-back.txt"), "the test takes the gold");
		assertEquals(potions - 1, role().count(1, 1));
		assertEquals(1, shops().sold.get(role().key).size());
		int gold = role().gold;
		// All gold is taken, so the first buy-back attempt in the rest of the script has nothing
		// to pay with.
		player.server.takeGold(role(), gold);
		int k = 0;
		// There is no bound check, so a missing marker ends in IndexOutOfBoundsException.
		while (!rest.get(k).contains("the test gives gold")) {
			k++;
		}
		// The end index k + 1 includes the marker line itself.
		player.play(rest.subList(0, k + 1));
		assertEquals(potions - 1, role().count(1, 1)); // no gold
		player.server.giveGold(role(), gold);
		player.play(rest.subList(k + 1, rest.size()));
		assertEquals(potions, role().count(1, 1));
		// The buy-back returns the potion for 5 gold and clears the sold list.
		assertEquals(gold - 5, role().gold);
		assertTrue(shops().sold.get(role().key).isEmpty());
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j12_consign() throws Exception {
		int potions = role().count(1, 1), goods = shops().market.size();
		List<String> rest = player.playUntil(new File("scripts/shops-consign.txt"), "my goods' first");
		assertEquals(0, role().count(1, 1));
		assertEquals(goods + 1, shops().market.size());
		// The new cargo sits at index goods, that is, it is added at the end of the market list.
		ShopsArea.Cargo c = shops().market.get(goods);
		assertEquals("Aria", c.seller);
		assertEquals(20, c.price);
		// The whole potion stack is consigned, which is why the bag count drops to 0.
		assertEquals(potions, c.item.amount);
		player.play(rest);
		assertEquals(potions, role().count(1, 1));
		assertEquals(goods, shops().market.size());
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j13_tradingHouse() throws Exception {
		player.play(new File("scripts/shops-trading-house.txt"));
		Object box = ReflectionHelpers.getField(HD.messagebox.MessageBox.getInstance(), "sendModule");
		// Both the rendered messages and the waiting ones are scanned, so the closed notice is
		// found wherever it sits.
		List<Object> shown = new java.util.ArrayList<Object>(ReflectionHelpers.<List<?>>getField(box, "render"));
		shown.addAll(ReflectionHelpers.<List<?>>getField(box, "list"));
		boolean closed = false;
		for (Object m : shown) {
			closed |= "交易所暂时关闭".equals(ReflectionHelpers.<HD.tool.CString>getField(m, "text").getString());
		}
		assertTrue(closed);
		assertNull(Player.module(HD.screen.exchange.screen.ExchangeBaseScreen.class));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j13a_sellBatchRefused() throws Exception {
		player.play(Arrays.asList("tap 703 310", "wait 60", "tap 506 220", "wait 20", "tap 430 612", "wait 20",
				"tap 1044 113", "wait 5", "tap 463 212", "wait 5", "tap 560 212", "wait 5")); // 多选, two picked
		// The loop runs over a copy, since takeItem changes the bag during it.
		for (GameServer.ItemRecord i : new java.util.ArrayList<GameServer.ItemRecord>(role().bag)) {
			player.server.takeItem(role(), i.code, i.amount); // gone before the sale: 5 bad item
		}
		player.play(Arrays.asList("tap 1044 113", "wait 30")); // 出售(2) -> both refused
		// The shop screen stays open after both items are refused.
		assertTrue(Player.control() instanceof HD.screen.shop.screen.ShopBaseScreen); // not 物品出售中…
		player.play(Arrays.asList("tap 801 612", "wait 5"));
		assertTrue(Player.control() instanceof MapManage);
	}
}
