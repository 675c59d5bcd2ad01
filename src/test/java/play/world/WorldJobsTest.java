package play.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.util.ReflectionHelpers;

import Object.ShowConnect;
import HD.ui.map.MapScreenUI;
import HD.Leader;
import HD.screen.figure.screen.FigureScreen;
import map.MapManage;
import master.MasterBaseMenuScreen;
import menu.list.function.NpcFunctionList;
import npc.Npc;
import play.Jobs;
import play.Client;
import play.Player;
import streamPack.GameDataInputStream;

/**
 * The world's jobs on one start: the role state and the shared replies, the NPC menu, the GM
 * console.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldJobsTest extends Jobs {
	/** the role stands on the first map with the level, hp and mp the stand-in keeps for it (push 50), its buttons switched on */
	@Test
	public void j01_firstMapRoleState() {
		player.play("play scripts/first-map.txt");
		assertTrue(Player.control() instanceof MapManage);
		assertEquals(1, MapManage.role.level);
		assertEquals(128, MapManage.role.maxhp);
		assertEquals(MapManage.role.maxhp, MapManage.role.hp);
		// the entry pushes switched on the guide and activity buttons (99 [3], 214 [14, 1])
		assertTrue(ReflectionHelpers.getField(MapScreenUI.topBtns, "buttonGuide") != null);
		assertTrue(ReflectionHelpers.<java.util.Vector<Byte>>getField(MapScreenUI.activeButtonArea, "ids").contains((byte) 1));
	}

	/** a second player logs in over the protocol; its role info (220) carries its gold, and exp past the next level raises it (push 50) */
	@Test
	public void j02_secondClientRoleInfo() throws IOException {
		Client c = Client.enter(player.server, "hero02", "Bria");
		try {
			c.send(220, (byte) 0, c.roleKey);
			GameDataInputStream in = c.read(220);
			assertEquals(0, in.readByte());
			in.readInt();
			assertEquals(1000, in.readInt());
			player.server.giveExp(player.server.role("Bria"), 150);
			assertEquals(2, c.read(50).readByte());
		} finally {
			c.close();
		}
	}

	/** 村长 and 商人 each show their function list (28, bits from the world data), which closes; the role walks on */
	@Test
	public void j03_npcMenu() throws IOException {
		List<String> rest = player.playUntil(new File("scripts/npc-menu.txt"), "beside the list");
		assertNpcList("村长", 1 << 0 | 1 << 3 | 1 << 5 | 1 << 14 | 1 << 21 | 1 << 29);
		int merchant = rest.indexOf(rest.stream().filter(l -> l.contains("closes it")).findFirst().get());
		player.play(rest.subList(0, merchant));
		assertNpcList("商人", 1 << 1 | 1 << 2 | 1 << 11 | 1 << 12 | 1 << 27 | 1 << 28);
		player.play(rest.subList(merchant, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
		assertTrue(MapManage.role.CanControl());
	}

	private static void assertNpcList(String npc, int functions) {
		assertTrue(Player.control() instanceof NpcFunctionList);
		assertEquals(npc, ReflectionHelpers.<Npc>getField(Player.control(), "npc").name);
		assertEquals(functions, (int) ReflectionHelpers.getField(Player.control(), "function"));
	}

	/** the first map's objects from the world data stand on their cells with their kinds (22); the item on the ground (2004) is not kept: Map.addHashItem is empty */
	@Test
	public void j04_mapObjects() {
		java.util.Hashtable<?, ?> objects = ((MapManage) Player.control()).map.getValHash();
		int[][] expected = { { 2001, 4, 12, 16 }, { 2002, 6, 14, 16 }, { 2003, 10, 16, 16 }, { 2005, 8, 22, 16 } };
		for (int[] e : expected) {
			ShowConnect o = (ShowConnect) objects.get(String.valueOf(e[0]));
			assertTrue("object " + e[0] + " in " + objects.keySet(), o != null);
			assertEquals("object " + e[0], e[1], o.getType());
			assertEquals(e[2], o.getObjCol());
			assertEquals(e[3], o.getObjRow());
		}
	}

	/** a GM account opens the console with the gift code "GM", raises its exp (to level 3) and gold; the figure page's role info shows them */
	@Test
	public void j05_gmLevel() throws IOException {
		System.setProperty("stubserver.gms", "hero01");
		List<String> rest = player.playUntil(new File("scripts/gm-level.txt"), "exit -> the map");
		Object page = ReflectionHelpers.getField(Player.module(FigureScreen.class), "screen");
		Leader info = ReflectionHelpers.getField(page, "playerData");
		assertEquals(3, info.info.getLevel());
		assertEquals(6000, info.gold);
		assertEquals(120, info.info.getToplevel()); // the top level the stand-in sends after the lord's signal 0
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
		assertEquals(3, MapManage.role.level);
	}

	/** a plain account typing "GM" is refused: no console opens */
	@Test
	public void j06_gmRefused() throws IOException {
		System.clearProperty("stubserver.gms");
		List<String> rest = player.playUntil(new File("scripts/gm-refused.txt"), "close the system menu");
		assertTrue(Player.module(MasterBaseMenuScreen.class) == null);
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	/** in PK mode (level 3 since j05) 村长, an NPC, still shows his function list, which closes; PK off again */
	@Test
	public void j07_robberNpcMenu() {
		player.play(Arrays.asList("tap 599 700", "wait 10", "tap 595 408", "wait 20")); // PK -> confirm: on
		assertTrue(MapManage.role.getisRobber());
		MapManage manage = (MapManage) Player.control();
		Npc head = manage.rolemg.getNpc("1001");
		player.tap((head.col - manage.map.getx() - 3) * 48 + 24, (head.row - manage.map.gety() - 3) * 48 + 24);
		player.frames(60);
		assertNpcList("村长", 1 << 0 | 1 << 3 | 1 << 5 | 1 << 14 | 1 << 21 | 1 << 29);
		player.play(Arrays.asList("tap 200 520", "wait 5", "tap 599 700", "wait 10", "tap 595 408", "wait 20"));
		assertTrue(Player.control() instanceof MapManage);
		assertFalse(MapManage.role.getisRobber());
	}

	/** quitting from the BACK key's dialog ends the game, not the test JVM (the last job: nothing plays after it) */
	@Test
	public void j99_quitGame() {
		player.play("play scripts/quit-game.txt");
		assertTrue(player.exited);
		assertTrue(player.activity.isFinishing());
	}
}
