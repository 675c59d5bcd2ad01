/*
 * Plays the items area's scripted jobs against a stub game server on one game start, so each job
 * inherits the bag, gold, gems and mercenaries that the earlier jobs left. A typical job first
 * shapes the server-side role record through the server's give helpers or by setting fields
 * directly. It then plays a script up to a marker line with playUntil, asserts on server records
 * or on client screen fields read by reflection, plays the returned rest, and checks that control
 * is back on MapManage. NAME_ASCENDING fixes the run order: j18b runs after j18, and most later
 * jobs reuse the sword given in j01. The private helpers at the end read or reshape that shared
 * role.
 */
package play.items;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.util.ReflectionHelpers;

import HD.data.instance.Mercenary;
import HD.order.ORDER_PACK;
import HD.screen.blessing.screen.BlessingBaseScreen;
import HD.screen.blessing.screen.SmeltingScreen;
import HD.screen.fashion.screen.FusionBaseScreen;
import HD.screen.iteminfo.ItemInfoScreen;
import HD.screen.item.screen.BaseScreen;
import engineModule.Module;
import map.MapManage;
import play.Client;
import play.Jobs;
import play.Player;
import stubserver.GameServer;

/**
 * The items area's jobs, one start of the game, in play order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ItemsJobsTest extends Jobs {
	@Test
	public void j01_g1OpenBag() throws Exception {
		// playUntil stops at the line holding the marker and returns the lines not yet played; the
		// items below are given at that point, so the bag screen's PACK reply already counts them.
		List<String> rest = player.playUntil(new File("scripts/items-g1-open-bag.txt"), "tap 1056 600");
		// beside what a new role has (two potions, a scroll, ore): the items the next jobs use
		player.server.giveItem(role(), 2, 9, 1); // 经验卷轴, 50 exp
		player.server.giveItem(role(), 3, 20, 3); // 圣光之石: ItemsArea.STONE_TYPE, STONE_ID
		player.server.giveItem(role(), 7, 5, 1); // 封印之剑, sealed, two holes
		// All but the last two lines are played so that the bag screen is still open when pack()
		// reads its last reply; the final two lines finish the script.
		player.play(rest.subList(0, rest.size() - 2));
		ORDER_PACK pack = pack();
		// Seven stacks: the new role's four plus the three given above.
		assertEquals(7, pack.getAmounts());
		assertEquals(role().bagLimit, pack.getLimit());
		player.play(rest.subList(rest.size() - 2, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j02_g5Split() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/items-g5-split.txt"), "tap 802 612");
		// Splitting the red potions makes a second stack, but the total amount stays 5, and the
		// stack count rises from 7 to 8.
		assertEquals(2, stacks("小红药水"));
		assertEquals(5, role().count(1, 1));
		assertEquals(8, pack().getAmounts());
		player.play(rest);
	}

	@Test
	public void j03_g2Arrange() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/items-g2-arrange.txt"), "tap 802 612");
		// Arranging merges the split stacks again: one stack of 5, seven stacks in all.
		assertEquals(1, stacks("小红药水"));
		assertEquals(5, role().count(1, 1));
		assertEquals(7, pack().getAmounts());
		player.play(rest);
	}

	@Test
	public void j04_g3Details() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/items-g3-details.txt"), "tap 40 700");
		// The marker is reached while the details screen is still open.
		assertTrue(Player.control() instanceof ItemInfoScreen);
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j05_g4Use() throws Exception {
		GameServer.RoleRecord r = role();
		// Setting hp to 20 makes the potion's effect visible: 20 plus 100 is 120, capped at maxHp.
		r.hp = 20;
		int exp = r.exp;
		player.play(new File("scripts/items-g4-use.txt"));
		assertEquals(Math.min(r.maxHp, 120), r.hp);
		assertEquals(4, r.count(1, 1));
		// Both the potion (5 to 4) and the single exp scroll from j01 are consumed, so the
		// scroll's stack is gone.
		assertEquals(0, stacks("经验卷轴"));
		assertEquals(exp + 50, r.exp);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j06_g6Discard() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/items-g6-discard.txt"), "tap 802 612");
		// Stack count 5: seven after j03, minus the scroll stack used in j05 and the ore discarded
		// here.
		assertEquals(0, stacks("铁矿石"));
		assertEquals(5, pack().getAmounts());
		player.play(rest);
	}

	@Test
	public void j07_g7Unseal() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/items-g7-unseal.txt"), "tap 802 612");
		// One of the three stones is used, so one stack still remains; bit 16 of the sword's
		// function must be clear afterwards.
		assertEquals(1, stacks("圣光之石"));
		assertEquals(0, item("封印之剑").function & 16);
		player.play(rest);
	}

	@Test
	public void j08_lottery() throws Exception {
		GameServer.RoleRecord r = role();
		// Potions counts ids 1 and 2 of type 1 together, so a prize of either kind is seen.
		int gold = r.gold, gem = r.gem, potions = r.count(1, 1) + r.count(1, 2);
		player.play(new File("scripts/items-lottery.txt"));
		// both boards' free tickets taken and drawn, and two prizes in the role's hands
		for (Object area : (List<?>) ReflectionHelpers.getField(player.server, "areas")) {
			if (area.getClass().getSimpleName().equals("ItemsArea")) {
				Map<?, int[]> lottery = ReflectionHelpers.getField(area, "lottery");
				assertArrayEquals(new int[4], lottery.get(r.key));
			}
		}
		// Each of gold, gems and potions that grew counts once; at least one prize must show.
		int won = (r.gold > gold ? 1 : 0) + (r.gem > gem ? 1 : 0) + (r.count(1, 1) + r.count(1, 2) > potions ? 1 : 0);
		assertTrue(won >= 1);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j09_g12Mall() throws Exception {
		GameServer.RoleRecord r = role();
		// With no gems, the first gem purchase must fail and leave the red potion count unchanged
		// before the marker.
		r.gem = 0; // what the lottery may have given
		int red = r.count(1, 1);
		List<String> rest = player.playUntil(new File("scripts/items-g12-mall.txt"), "buy again, with gems");
		assertEquals(0, r.gem);
		assertEquals(red, r.count(1, 1));
		player.server.giveGems(r, 10);
		player.play(rest);
		// Ten gems given, eight left: one red potion costs 2 gems.
		assertEquals(8, r.gem);
		assertEquals(red + 1, r.count(1, 1));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j10_d1Contract() throws Exception {
		GameServer.RoleRecord r = role();
		player.server.giveItem(r, 25, 135, 1);
		// The mercenary starts at level 5 so that the contract's reset to level 1 is visible.
		GameServer.MercRecord m = player.server.giveMerc(r, 20001); // 阿蒙, as the GM order 增加佣兵 makes it
		m.level = 5;
		player.play(new File("scripts/items-d1-contract.txt"));
		assertEquals(0, stacks("契约书"));
		assertEquals(1, m.level);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j11_g8Repair() throws Exception {
		player.server.giveItem(role(), 25, 2, 1);
		GameServer.ItemRecord sword = item("封印之剑");
		// maxDur and dur are set here so the hammer's repair is seen as dur returning to 50.
		sword.maxDur = 50;
		sword.dur = 20;
		player.play(new File("scripts/items-g8-repair.txt"));
		assertEquals(50, sword.dur);
		assertEquals(0, stacks("修理锤"));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j12_g9InsertGem() throws Exception {
		player.server.giveItem(role(), 9, 1, 1); // 红宝石
		GameServer.ItemRecord sword = item("封印之剑");
		player.play(new File("scripts/items-g9-insert-gem.txt"));
		// After the ruby is inserted, slot reads 1; j26 expects 2 again once the gem is taken out.
		assertEquals(1, sword.slot);
		assertEquals(0, stacks("红宝石"));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j13_j38Heal() throws Exception {
		GameServer.RoleRecord r = role();
		r.hp = 28;
		r.mp = 8;
		int gold = r.gold;
		player.play(new File("scripts/items-j38-heal.txt"));
		assertEquals(r.maxHp, r.hp);
		assertEquals(r.maxMp, r.mp);
		// Healing costs one gold per hp and mp point restored; with maxHp 100 and maxMp 20 that is
		// 72 + 12 = 84 gold.
		assertEquals(gold - (r.maxHp - 28) - (r.maxMp - 8), r.gold);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j14_j1Sacrifice() throws Exception {
		GameServer.RoleRecord r = role();
		GameServer.MercRecord m = player.server.giveMerc(r, "祭兵", 1);
		m.level = 3;
		// The mercenary is moved to the list's front so that the script's first pick is this one.
		r.mercs.remove(m);
		r.mercs.add(0, m); // the list's first
		GameServer.ItemRecord sword = player.server.giveItem(r, 7, 6, 1); // 祭剑, equipment level 2
		r.gem = 0;
		int gold = r.gold;
		List<String> rest = player.playUntil(new File("scripts/items-j1-sacrifice.txt"), "with gems now");
		assertEquals(2, sword.grade);
		assertTrue(!r.mercs.contains(m));
		// The sacrifice costs 200 gold and consumes the mercenary; the script then retries with
		// gems.
		assertEquals(gold - 200, r.gold);
		player.server.giveGems(r, 8);
		player.play(rest);
		// Eight gems given, three left: the gem path costs 5.
		assertEquals(3, r.gem);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j15_g11Make() throws Exception {
		GameServer.RoleRecord r = role();
		player.server.setLevel(r, 6);
		// Removing every type 4, id 1 stack before giving four makes the material count exact: a
		// make uses three, leaving one.
		r.bag.removeIf(i -> i.type == 4 && i.id == 1);
		player.server.giveItem(r, 4, 1, 4);
		int swords = r.count(2, 1);
		List<String> rest = player.playUntil(new File("scripts/items-g11-make.txt"), "make again");
		assertEquals(1, r.count(4, 1));
		assertEquals(swords + 1, r.count(2, 1));
		player.play(rest);
		// The second make finds only one material, so both counts stay as after the first.
		assertEquals(1, r.count(4, 1));
		assertEquals(swords + 1, r.count(2, 1));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j16_g8BatchRepair() throws Exception {
		GameServer.ItemRecord sword = item("封印之剑");
		// retainAll with a one-element set leaves only the sword, so the box lands in the second
		// place the script taps.
		role().bag.retainAll(java.util.Collections.singleton(sword)); // the bag: the sword, then the box
		player.server.giveItem(role(), 25, 21, 3);
		sword.maxDur = 50;
		sword.dur = 10;
		player.play(new File("scripts/items-g8-batch-repair.txt"));
		assertEquals(50, sword.dur);
		// Three boxes given, two left: one batch repair uses one box.
		assertEquals(2, item("修理箱").amount);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j17_d2TemplateInfo() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/items-d2-template-info.txt"), "the template's info");
		// The merc read comes from the control screen's info field, two reflective reads deep.
		Mercenary m = ReflectionHelpers.getField(ReflectionHelpers.getField(Player.control(), "info"), "mercenary");
		assertEquals("见习祭司", m.getName());
		assertEquals(9, m.getJob());
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j18_d5Reset() throws Exception {
		GameServer.RoleRecord r = role();
		GameServer.MercRecord m = player.server.giveMerc(r, "回溯兵", 2);
		m.level = 7;
		m.star = 4;
		GameServer.ItemRecord sword = player.server.giveItem(r, 7, 7, 1); // 回溯剑
		r.bag.remove(sword);
		// The sword is moved from the role's bag onto the mercenary, which makes the first reset
		// attempt refused.
		m.worn.put(1, sword);
		r.gem = 40;
		List<String> rest = player.playUntil(new File("scripts/items-d5-reset.txt"), "reset again");
		assertEquals(4, m.star); // refused: it wears the sword
		// Clearing what it wears lets the rest of the script reset it: star 0, level 1, all 40
		// gems spent.
		m.worn.clear();
		player.play(rest);
		assertEquals(0, m.star);
		assertEquals(1, m.level);
		assertEquals(0, r.gem);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j18b_d5ResetReport() throws Exception {
		GameServer.RoleRecord r = role();
		GameServer.MercRecord m = player.server.giveMerc(r, "回溯兵", 2);
		r.mercs.remove(m);
		r.mercs.add(0, m);
		m.star = 4;
		r.gem = 40;
		List<String> rest = player.playUntil(new File("scripts/items-d5-reset-report.txt"), "the report: the test drags");
		assertEquals(0, m.star);
		Module report = Player.control();
		assertEquals("ResetReportScreen", report.getClass().getSimpleName());
		// The report's card gives the coordinates: x at its middle, y 16 pixels below its top.
		JObject.JObject card = ReflectionHelpers.getField(report, "screen");
		int x = card.getMiddleX(), y = card.getTop() + 16; // its title, above the mercenary
		// The first drag starts outside the card and ends on it, the second starts on it and ends
		// outside; the report must still hold control after both.
		player.play("drag 100 650 " + x + " " + y);
		player.play("drag " + x + " " + y + " 100 650");
		assertSame(report, Player.control()); // the second press began on the report
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
		// Removing the mercenary frees a place under the role's mercenary limit for the next jobs.
		r.mercs.remove(m); // its place, for the next jobs' mercenaries
	}

	@Test
	public void j19_d4Evolve() throws Exception {
		GameServer.RoleRecord r = role();
		GameServer.MercRecord[] two = firstTwo("进化兵", 2, "材料兵", 2);
		GameServer.MercRecord m = two[0], with = two[1];
		m.star = 1;
		r.gem = 20;
		List<String> rest = player.playUntil(new File("scripts/items-d4-evolve.txt"), "evolve again");
		// The material mercenary's star differs from the target's, so the evolve is refused and it
		// stays in the list.
		assertTrue(r.mercs.contains(with)); // refused: another star
		with.star = 1;
		player.play(rest);
		// With matching stars the evolve raises the target to 2 stars, consumes the material and
		// spends all 20 gems.
		assertEquals(2, m.star);
		assertTrue(!r.mercs.contains(with));
		assertEquals(0, r.gem);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j20_d3Fuse() throws Exception {
		GameServer.RoleRecord r = role();
		GameServer.MercRecord[] two = firstTwo("山贼", 2, "森林弓手", 7);
		GameServer.MercRecord m = two[0], with = two[1];
		// The ids are set to 14301 and 14302 so that the recipe's result, 14303, is appended at
		// the list's end.
		m.id = 14301;
		with.id = 14302;
		m.star = 1;
		r.gem = 30;
		List<String> rest = player.playUntil(new File("scripts/items-d3-fuse.txt"), "fuse again");
		assertTrue(r.mercs.contains(m)); // refused: no recipe for a 0-star 森林弓手
		with.star = 1;
		player.play(rest);
		assertTrue(!r.mercs.contains(m) && !r.mercs.contains(with));
		assertEquals(14303, r.mercs.get(r.mercs.size() - 1).id);
		assertEquals(0, r.gem);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j20b_d3FuseScroll() throws Exception {
		// Clearing the mercenaries leaves room for the two new ones under the role's limit.
		role().mercs.clear(); // places for the two, under the role's mercenary limit
		firstTwo("山贼", 2, "森林弓手", 7);
		List<String> rest = player.playUntil(new File("scripts/items-d3-fuse-scroll.txt"), "the slots after the scroll");
		// Scrolling the list must not fill the first fusion slot; only the later tap puts the
		// first mercenary there.
		assertNull(fusionSlot(0)); // the scroll picked nothing
		rest = player.playUntil(rest, "the slots after the tap");
		assertEquals("山贼", fusionSlot(0).getName());
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	private static HD.data.instance.Player fusionSlot(int i) {
		// Reads the fusion screen's info plate, its roleRect array, then calls getData on the
		// chosen slot; null means an empty slot.
		Object plate = ReflectionHelpers.getField(ReflectionHelpers.getField(Player.module(FusionBaseScreen.class), "screen"), "infoPlate");
		Object[] slots = ReflectionHelpers.getField(plate, "roleRect");
		return ReflectionHelpers.callInstanceMethod(slots[i], "getData");
	}

	@Test
	public void j21_i1Reshape() throws Exception {
		GameServer.RoleRecord r = role();
		r.mercs.clear();
		GameServer.MercRecord[] two = firstTwo("星兵", 2, "塑兵", 2);
		two[0].star = 1;
		r.gem = 5;
		player.play(new File("scripts/items-i1-reshape.txt"));
		Map<Integer, int[]> growth = ReflectionHelpers.getField(area(), "growth");
		// The growth map is keyed by mercenary code; a starred mercenary gets no entry, the other
		// gets six values for 5 gems.
		assertTrue(!growth.containsKey(two[0].code)); // refused: it has a star
		assertEquals(6, growth.get(two[1].code).length);
		assertEquals(0, r.gem);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j22_i3Smelting() throws Exception {
		GameServer.ItemRecord sword = item("封印之剑");
		role().bag.remove(sword);
		// Moving the sword to index 0 makes it the first piece of the page the script picks.
		role().bag.add(0, sword); // the first piece of the page
		List<String> rest = player.playUntil(new File("scripts/items-i3-smelting.txt"), "tap 802 612");
		Object screen = ReflectionHelpers.getField(Player.module(BlessingBaseScreen.class), "screen");
		assertTrue(screen instanceof SmeltingScreen);
		// The smelting context's pd field must be set once the sword is chosen.
		assertTrue(ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "context"), "pd") != null);
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j23_h1Strengthen() throws Exception {
		GameServer.RoleRecord r = role();
		GameServer.ItemRecord sword = item("封印之剑");
		r.bag.retainAll(java.util.Collections.singleton(sword)); // the bag: the sword, then the stones
		GameServer.ItemRecord stones = player.server.giveItem(r, 25, 77, 2); // 强化石
		// An increase of 10 is the highest level, so the first strengthen is refused and both
		// stones remain.
		sword.increase = 10;
		r.gold = 150;
		List<String> rest = player.playUntil(new File("scripts/items-h1-strengthen.txt"), "strengthen again");
		assertEquals(2, stones.amount); // refused: at its highest level
		sword.increase = 0;
		player.play(rest);
		// From increase 0: one level, one stone used, 150 minus 100 gold leaves 50.
		assertArrayEquals(new int[] { 1, 1, 50 }, new int[] { sword.increase, stones.amount, r.gold }); // a level, a stone, the gold
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j23b_h3Ornament() throws Exception {
		GameServer.RoleRecord r = role();
		GameServer.ItemRecord sword = item("封印之剑");
		r.bag.retainAll(java.util.Collections.singleton(sword)); // the bag: the sword first
		sword.sides.add(new int[] { 1, 5 });
		sword.sides.add(new int[] { 2, 5 });
		int[] second = sword.sides.get(1);
		// Nine gems is one short of a reshape, so the second side must be the same array
		// afterwards.
		r.gem = 9; // a reshape takes 10 gems (ItemsArea.ORNAMENT_CHANGE)
		List<String> rest = player.playUntil(new File("scripts/items-h3-ornament.txt"), "reshape again");
		assertSame(second, sword.sides.get(1)); // refused: too few gems
		// Twelve gems: 10 for the reshape plus 2 for locking the first side, leaving 0.
		r.gem = 12; // and 2 for a locked side
		player.play(rest);
		assertEquals(0, r.gem);
		assertArrayEquals(new int[] { 1, 5 }, sword.sides.get(0)); // locked
		assertNotSame(second, sword.sides.get(1)); // reshaped and taken
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j24_i2Look() throws Exception {
		GameServer.RoleRecord r = role();
		int hair = r.hair;
		r.gem = 5;
		List<String> rest = player.playUntil(new File("scripts/items-i2-look.txt"), "tap 684 408");
		assertEquals(hair, r.hair);
		r.gem = 10;
		player.play(rest);
		assertTrue(r.hair != hair);
		assertEquals(0, r.gem);
		assertTrue(Player.control() instanceof MapManage);
		// The client's own role must show the new hair that the server recorded.
		assertEquals(r.hair, MapManage.role.getHair());
	}

	@Test
	public void j25_h2Advance() throws Exception {
		GameServer.RoleRecord r = role();
		GameServer.ItemRecord sword = item("封印之剑");
		r.bag.retainAll(java.util.Collections.singleton(sword)); // the bag: the sword, the material, the gem
		player.server.giveItem(r, 7, 8, 1); // 铁剑 of the sword's category, 10 atk
		player.server.giveItem(r, 9, 1, 1); // 红宝石
		short atk = sword.stats[0];
		r.gold = 50; // an advance of a first-grade piece takes 100 gold (ItemsArea.ADVANCE)
		List<String> rest = player.playUntil(new File("scripts/items-h2-advance.txt"), "advance again");
		// 50 gold is short of the 100 an advance costs, so the grade stays 1.
		assertEquals(1, sword.grade); // refused: too little gold
		r.gold = 100;
		player.play(rest);
		// The advance raises grade to 2 and attack by 5, consumes the iron sword and the ruby, and
		// spends all 100 gold.
		assertArrayEquals(new int[] { 2, atk + 5, 0, 0, 0 }, new int[] { sword.grade, sword.stats[0], stacks("铁剑"), stacks("红宝石"), r.gold });
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j26_g9RemoveGem() throws Exception {
		GameServer.ItemRecord sword = item("封印之剑");
		role().bag.retainAll(java.util.Collections.singleton(sword)); // the bag: the sword, the hammer
		player.server.giveItem(role(), 25, 104, 1); // 解石锤; the gem j12 inserted in the sword
		List<String> rest = player.playUntil(new File("scripts/items-g9-remove-gem.txt"), "the gem's hole");
		// The script first taps the free hole, which holds no gem, so the ruby from j12 stays.
		assertEquals(1, sword.gems.size()); // refused: no gem in the free hole
		player.play(rest);
		// After removal: no gems, slot back to 2, the ruby back in the bag, the hammer used.
		assertArrayEquals(new int[] { 0, 2, 1, 0 }, new int[] { sword.gems.size(), sword.slot, stacks("红宝石"), stacks("解石锤") });
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j27_g4UseKinds() throws Exception {
		GameServer.RoleRecord r = role();
		r.bag.retainAll(java.util.Collections.singleton(item("封印之剑"))); // the bag: the sword, the potion, the expansions
		player.server.giveItem(r, 1, 1, 1);
		player.server.giveItem(r, 25, 6, 2); // 扩充卷
		player.server.giveItem(r, 45, 1, 1); // 佣兵卡 of mercenary_base.dat's first template
		// The mercenary limit leaves exactly one free place, for the card's mercenary.
		r.mercLimit = r.mercs.size() + 1;
		r.bagLimit = 90; // ItemsArea.BAG_MAX 100
		GameServer.MercRecord m = r.mercs.get(0);
		m.hp = 10;
		m.maxHp = 200;
		List<String> rest = player.playUntil(new File("scripts/items-g4-use-kinds.txt"), "the potion");
		// From 90 the first expansion reaches the maximum of 100, so the second is refused and one
		// scroll remains.
		assertArrayEquals(new int[] { 100, 100, 1 }, new int[] { r.bagLimit, pack().getLimit(), stacks("扩充卷") }); // the second refused
		player.play(rest);
		// The potion heals the first mercenary by 100: 10 becomes 110, under its maxHp of 200.
		assertArrayEquals(new int[] { 110, 0, 0 }, new int[] { m.hp, stacks("小红药水"), stacks("佣兵卡") });
		assertEquals(14301, r.mercs.get(r.mercs.size() - 1).id);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j28_g4Fragments() throws Exception {
		GameServer.RoleRecord r = role();
		r.bag.retainAll(java.util.Collections.singleton(item("封印之剑"))); // the bag: the sword, the fragments
		GameServer.ItemRecord f = player.server.giveItem(r, 39, 3, 9); // 山贼魂石 of mercenary_base.dat's first template
		int mercs = r.mercs.size();
		r.mercLimit = mercs + 1;
		List<String> rest = player.playUntil(new File("scripts/items-g4-fragments.txt"), "enough now");
		// Nine fragments are one short of the ten needed, so no mercenary is added.
		assertEquals(mercs, r.mercs.size()); // refused: one short (ItemsArea.FRAGMENTS 10)
		player.server.giveItem(r, 39, 3, 3); // 12 on the stack
		player.play(rest);
		// Twelve fragments: ten are used for a 14301 mercenary, two remain.
		assertArrayEquals(new int[] { mercs + 1, 14301, 2 }, new int[] { r.mercs.size(), r.mercs.get(mercs).id, f.amount });
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j29_g4Spirit() throws Exception {
		GameServer.RoleRecord r = role();
		r.bag.retainAll(java.util.Collections.singleton(item("封印之剑"))); // the bag: the sword, the charm
		player.server.giveItem(r, 25, 147, 1); // 灵化符
		GameServer.MercRecord m = r.mercs.get(0);
		// Type 0 before the charm; the charm must change it to 3.
		m.type = 0;
		player.play(new File("scripts/items-g4-spirit.txt"));
		assertArrayEquals(new int[] { 3, 0 }, new int[] { m.type, stacks("灵化符") });
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j30_g4MercenaryItem() throws Exception {
		GameServer.RoleRecord r = role();
		r.bag.retainAll(java.util.Collections.singleton(item("封印之剑"))); // the bag: the sword, the item
		player.server.giveItem(r, 25, 56, 2); // 佣兵药剂
		player.play(new File("scripts/items-g4-mercenary-item.txt"));
		// Two given, one left: the script uses the item once.
		assertEquals(1, item("佣兵药剂").amount);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j31_g4Pursuit() throws Exception {
		GameServer.RoleRecord r = role();
		r.bag.retainAll(java.util.Collections.singleton(item("封印之剑"))); // the bag: the sword, the orders
		GameServer.ItemRecord order = player.server.giveItem(r, 25, 113, 2); // 讨伐令
		// A second client enters as another role so the pursuit order has a target in the world.
		Client dee = Client.enter(player.server, "dee01", "Dee");
		List<String> rest = player.playUntil(new File("scripts/items-g4-pursuit.txt"), "the name again");
		// The first typed name matches no role, so both orders remain.
		assertEquals(2, order.amount); // refused: no such role in the world
		player.play(rest);
		// Closing the second client before the asserts ends its session whatever the outcome of
		// the checks.
		dee.close();
		assertEquals(1, order.amount);
		assertTrue(Player.control() instanceof MapManage);
	}

	// ---- the same jobs in a play: a GM account makes their items with the GM console (制造物品) ----

	@Test
	public void j32_gmUnseal() throws Exception {
		newBag();
		// A null marker plays the whole script and checks the map is back in control.
		gm("scripts/items-gm-unseal.txt", null);
		assertEquals(0, stacks("圣光之石"));
		assertEquals(0, item("封印之剑").function & 16);
	}

	@Test
	public void j33_gmGems() throws Exception {
		newBag();
		List<String> rest = gm("scripts/items-gm-gems.txt", "解石锤 (the sixth now)");
		GameServer.ItemRecord sword = item("封印之剑");
		assertArrayEquals(new int[] { 1, 1, 0 }, new int[] { sword.gems.size(), sword.slot, stacks("红宝石") });
		player.play(rest);
		assertArrayEquals(new int[] { 0, 2, 1, 0 }, new int[] { sword.gems.size(), sword.slot, stacks("红宝石"), stacks("解石锤") });
	}

	@Test
	public void j34_gmStrengthen() throws Exception {
		newBag();
		int gold = role().gold;
		gm("scripts/items-gm-strengthen.txt", null);
		// The gold given by the console and the strengthen's price cancel out.
		assertArrayEquals(new int[] { 1, 0, gold }, new int[] { item("铁剑").increase, stacks("强化石"), role().gold }); // 100 given, 100 paid
	}

	@Test
	public void j35_gmBag() throws Exception {
		newBag();
		gm("scripts/items-gm-bag.txt", null);
		// One expansion scroll raises the limit from 60 to 70.
		assertArrayEquals(new int[] { 70, 0 }, new int[] { role().bagLimit, stacks("扩充卷") });
	}

	@Test
	public void j36_gmCard() throws Exception {
		GameServer.RoleRecord r = role();
		newBag();
		// Room for exactly one more mercenary, so the card fills the list to its limit.
		r.mercLimit = r.mercs.size() + 1;
		gm("scripts/items-gm-card.txt", null);
		assertEquals(0, stacks("佣兵卡"));
		assertEquals(14301, r.mercs.get(r.mercs.size() - 1).id);
		assertEquals(r.mercLimit, r.mercs.size());
	}

	// ---- the client's bag and the stand-in's ----

	/** a new role's bag (world.txt's start items) and size, so that a GM script's items come after its four stacks */
	private static void newBag() {
		GameServer.RoleRecord r = role();
		// Clearing the bag and setting the limit to 60 gives every GM job the same starting bag.
		r.bag.clear();
		r.bagLimit = 60;
		for (int[] i : new int[][] { { 1, 1, 5 }, { 1, 2, 5 }, { 1, 3, 1 }, { 4, 1, 3 } }) {
			// Each row is type, id, amount: the new role's four stacks.
			player.server.giveItem(r, i[0], i[1], i[2]);
		}
	}

	/** plays a GM script as the GM account (the first map's hero01), up to the line that holds until (null: all of it, back on the map); the rest */
	private static List<String> gm(String script, String until) throws Exception {
		// The property marks the account as a GM for the stub server; finally clears it even when
		// a play fails, so later jobs run as a plain account.
		System.setProperty("stubserver.gms", "hero01");
		try {
			// With a marker the remaining lines are returned and the caller plays them; otherwise
			// null is returned.
			if (until != null) {
				return player.playUntil(new File(script), until);
			}
			player.play(new File(script));
			assertTrue(Player.control() instanceof MapManage);
			return null;
		} finally {
			System.clearProperty("stubserver.gms");
		}
	}

	/** the stand-in's items area */
	private static Object area() {
		// The first area whose simple class name is ItemsArea is returned; none found fails the
		// job.
		for (Object a : ReflectionHelpers.<List<?>>getField(player.server, "areas")) {
			if (a.getClass().getSimpleName().equals("ItemsArea")) {
				return a;
			}
		}
		throw new AssertionError("no items area");
	}

	/** the bag screen's last PACK reply */
	private static ORDER_PACK pack() {
		// Reached through the bag screen's screen and pack fields, so the bag screen must be open.
		Module base = Player.module(BaseScreen.class);
		Object screen = ReflectionHelpers.getField(base, "screen");
		return ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "pack"), "packData");
	}

	private static GameServer.RoleRecord role() {
		// Every helper and job reads the same server-side role record, so changes made here are
		// seen by the server at once.
		return player.server.role("Aria");
	}

	/** two new mercenaries, the first two of the role's list */
	private static GameServer.MercRecord[] firstTwo(String first, int job, String second, int secondJob) {
		// Arrays.asList keeps the two in creation order, and addAll at index 0 puts them first,
		// the first one leading.
		List<GameServer.MercRecord> two = java.util.Arrays.asList(player.server.giveMerc(role(), first, job),
				player.server.giveMerc(role(), second, secondJob));
		// removeAll first takes them out of the places where the give helper put them, so each
		// appears once.
		role().mercs.removeAll(two);
		role().mercs.addAll(0, two);
		return two.toArray(new GameServer.MercRecord[2]);
	}

	private static GameServer.ItemRecord item(String name) {
		// Returns the first stack whose name matches; a missing name fails the job with an
		// AssertionError.
		for (GameServer.ItemRecord i : role().bag) {
			if (i.name.equals(name)) {
				return i;
			}
		}
		throw new AssertionError("no " + name + " in the bag");
	}

	private static int stacks(String name) {
		int n = 0;
		for (GameServer.ItemRecord i : role().bag) {
			// Counts stacks, not amounts: a stack of three counts as one.
			n += i.name.equals(name) ? 1 : 0;
		}
		return n;
	}
}
