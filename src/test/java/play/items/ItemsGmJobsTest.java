package play.items;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.util.ReflectionHelpers;

import HD.battle.JBattle;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.screen.newtype.RepairBatchScreen;
import HD.screen.newtype.RepairRequestScreen;
import map.MapManage;
import play.Jobs;
import play.Player;
import stubserver.GameServer;

/**
 * The items area's jobs played from the game's start on a GM account (hero01): what they need is
 * made by the GM console, as a play makes it (one start, in play order; a class of its own, as
 * the bag and the role must be as the game's start left them).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ItemsGmJobsTest extends Jobs {
	@BeforeClass
	public static void gm() {
		System.setProperty("stubserver.gms", "hero01");
	}

	@AfterClass
	public static void plain() {
		System.clearProperty("stubserver.gms");
	}

	/** 制造物品 makes a 契约书, 增加佣兵 a mercenary of template 20001; the charter contracts it */
	@Test
	public void j1_gmContract() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/items-gm-contract.txt"), "tap 1056 600");
		GameServer.RoleRecord r = player.server.role("Aria");
		GameServer.MercRecord m = r.mercs.get(0);
		assertEquals("阿蒙", m.name); // mercenary_base.dat's template 20001: its name, job and stats
		assertArrayEquals(new int[] { 20001, 1, 12, 5 }, new int[] { m.id, m.job, m.status[0], m.level });
		assertEquals(1, r.count(25, 135));
		player.play(rest);
		assertEquals(0, r.count(25, 135));
		assertEquals(1, m.level);
		assertTrue(Player.control() instanceof MapManage);
	}

	/** two battles wear the worn 新手剑 and 新手布衣; the console's 修理锤 repairs the sword taken off, a 修理箱's 批量修理 the armour still worn */
	@Test
	public void j2_gmRepair() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/items-gm-repair.txt"), "tap 976 600");
		GameServer.RoleRecord r = player.server.role("Aria");
		GameServer.ItemRecord sword = r.worn.get(0), cloth = r.worn.get(3);
		assertArrayEquals(new int[] { 98, 98, 1, 2 }, new int[] { sword.dur, cloth.dur, r.count(25, 2), r.count(25, 21) });
		int onekey = rest.indexOf("tap 808 167       # onekey -> 确定修理所有装备吗？");
		player.play(rest.subList(0, onekey));
		RepairBatchScreen batch = Player.module(RepairBatchScreen.class);
		assertTrue(player.framesUntil(() -> ReflectionHelpers.getField(batch, "effect") == null, 20000)); // loaded
		List<Equipment> listed = ReflectionHelpers.getField(batch, "equipments");
		assertEquals(1, listed.size()); // the worn cloth alone
		assertArrayEquals(new int[] { cloth.code, 98 }, new int[] { listed.get(0).getCode(), listed.get(0).getDurable() });
		player.play(rest.subList(onekey, rest.size()));
		assertTrue(r.bag.contains(sword) && r.worn.get(3) == cloth);
		assertArrayEquals(new int[] { 100, 100, 0, 1 }, new int[] { sword.dur, cloth.dur, r.count(25, 2), r.count(25, 21) });
		assertTrue(Player.control() instanceof MapManage);
	}

	/** a stack of two 修理锤 made by the console opens the repair (not the amount screen); one repairs the worn-down 新手剑 */
	@Test
	public void j3_gmHammers() throws Exception {
		GameServer.RoleRecord r = player.server.role("Aria");
		for (GameServer.ItemRecord i : new ArrayList<GameServer.ItemRecord>(r.bag)) { // j2's pieces on again, as at the game's start
			if (i.type == 7) {
				r.bag.remove(i);
				r.worn.put(ItemData.getSide(i.cate), i);
			}
		}
		GameServer.ItemRecord sword = r.worn.get(0);
		List<String> rest = player.playUntil(new File("scripts/items-gm-hammers.txt"), "tap 1258 698");
		int repair = rest.indexOf("tap 703 410       # 修理 (one piece) -> RepairScreen: the bag's worn-down equipment (41)");
		player.play(rest.subList(JBattle.auto == 1 ? 1 : 0, repair)); // auto-battle on since j2's battles: not tapped off
		assertEquals(RepairRequestScreen.class, Player.control().getClass());
		assertArrayEquals(new int[] { 99, 2 }, new int[] { sword.dur, r.count(25, 2) });
		player.play(rest.subList(repair, rest.size()));
		assertTrue(r.bag.contains(sword));
		assertArrayEquals(new int[] { 100, 1 }, new int[] { sword.dur, r.count(25, 2) });
		assertTrue(Player.control() instanceof MapManage);
	}

	/** a command name typed alone (no space, no arguments) is ignored; the console goes on: 增加金钱 after it gives the gold */
	@Test
	public void j4_gmBareCommand() throws Exception {
		player.play("play scripts/first-map.txt");
		GameServer.RoleRecord r = player.server.role("Aria");
		int gold = r.gold;
		player.play(java.util.Arrays.asList("tap 1135 685", "wait 20", "tap 508 315", "wait 5", "type GM",
				"wait 20", "tap 402 324", "wait 5", "type 增加金钱", "tap 640 499", "wait 10", "type 增加金钱 Aria 100", "tap 640 499",
				"wait 10", "key BACK", "wait 5", "tap 920 260", "wait 5", "tap 920 188", "wait 5"));
		assertEquals(gold + 100, r.gold);
		assertTrue(Player.control() instanceof MapManage);
	}
}
