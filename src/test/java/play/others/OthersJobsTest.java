package play.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.util.ReflectionHelpers;

import HD.battle.JBattle;
import HD.ui.chat.ChatManage;
import HD.ui.chat.ChatString;
import battle.Role;
import HD.ui.map.MapScreenUI;
import map.MapManage;
import npc.Npc;
import npc.RoleManage;
import play.Client;
import streamPack.GameDataInputStream;
import play.Jobs;
import play.Player;
import stubserver.GameServer;

/**
 * The other players on a map: a second
 * player (Bruno, play.Client) shown on the map, a team with him, robbing him, his duel, watching
 * his battle.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OthersJobsTest extends Jobs {
	static Client bruno;

	@AfterClass
	public static void leave() throws Exception {
		if (bruno != null) {
			bruno.close();
			bruno = null;
		}
	}

	/** the stand-in's area of that name */
	static Object area(String name) {
		for (Object a : ReflectionHelpers.<List<?>>getField(player.server, "areas")) {
			if (a.getClass().getSimpleName().equals(name)) {
				return a;
			}
		}
		return null;
	}

	/** plays the lines before the first that holds the text; the rest, from that line on */
	static List<String> playTo(List<String> lines, String text) {
		for (int i = 0; i < lines.size(); i++) {
			if (lines.get(i).contains(text)) {
				player.play(lines.subList(0, i));
				return lines.subList(i, lines.size());
			}
		}
		throw new IllegalArgumentException("no line holds " + text);
	}

	/** Bruno's side of a fight between the two: his client loads it and tries to escape, and the fight ends (he falls) */
	static void brunoGivesUp() throws Exception {
		bruno.send(110);
		bruno.read(111);
		bruno.send(111, (byte) 2);
		bruno.read(112);
		bruno.send(112);
		bruno.read(27);
	}

	/** the last line of the chat's system channel */
	static String lastSystemLine() {
		List<?> lines = ChatManage.getChatList(ChatManage.CHAT_SYSTEM);
		return ((ChatString) lines.get(lines.size() - 1)).getContext();
	}

	/** the fighter of that name in the battle on the desk */
	static Role fighter(String name) {
		for (Object r : Player.module(JBattle.class).battle.htRole.values()) {
			if (name.equals(((Role) r).getName())) {
				return (Role) r;
			}
		}
		throw new AssertionError("no fighter " + name);
	}

	/** the client's figure of that role on the map, or null */
	static Npc shown(GameServer.RoleRecord r) {
		return (Npc) RoleManage.npcHash.get(String.valueOf(r.key));
	}

	@Test
	public void j01_team() throws Exception {
		File script = new File("scripts/others-team.txt");
		List<String> rest = player.playUntil(script, "# remove Bruno");
		bruno = Client.enter(player.server, "bruno01", "Bruno");
		GameServer.RoleRecord b = player.server.role("Bruno");
		player.frames(20);
		// Bruno is shown on Aria's map; he joins her team
		assertEquals("Bruno", shown(b).name);
		bruno.send(80, MapManage.role.key);
		assertEquals(MapManage.role.key, bruno.read(80).readInt());
		player.frames(10);
		assertEquals(2, MapManage.role.team.getTeamSize());
		// asking again: a member already (3)
		bruno.send(80, MapManage.role.key);
		GameDataInputStream again = bruno.read(80);
		assertEquals(0, again.readInt());
		assertEquals(3, again.readByte());
		rest = playTo(rest, "# leave");
		assertNull(MapManage.role.team);
		GameDataInputStream kicked = bruno.read(81);
		assertEquals(0, kicked.readByte());
		assertEquals(MapManage.role.key, kicked.readInt());
		assertEquals(b.key, kicked.readInt());
		assertEquals(1, kicked.readByte());
		Map<Integer, ?> teams = ReflectionHelpers.getField(area("PlayersArea"), "teams");
		assertTrue(teams.isEmpty());
		// he joins again; Aria leaves, which ends the team
		bruno.send(80, MapManage.role.key);
		bruno.read(80);
		player.frames(10);
		assertNotNull(MapManage.role.team);
		player.play(rest);
		assertNull(MapManage.role.team);
		assertTrue(teams.isEmpty());
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j02_rob() throws Exception {
		File script = new File("scripts/others-rob.txt");
		List<String> rest = player.playUntil(script, "# PK mode on");
		GameServer.RoleRecord b = player.server.role("Bruno"), a = player.server.role("Aria");
		Map<Integer, ?> fights = ReflectionHelpers.getField(area("BattleArea"), "fights");
		player.server.setLevel(a, 2);
		bruno.send(25, (byte) 3);
		// the town is a safe place: refused
		rest = playTo(rest, "play scripts/battle-map2.txt");
		assertTrue(MapManage.role.getisRobber());
		assertTrue(lastSystemLine().contains("守卫森严"));
		assertTrue(fights.isEmpty());
		// Bruno goes east through the door to map 2 first, and one cell on: he leaves Aria's map
		while (b.mapNo != 2) {
			bruno.send(25, (byte) 3);
			Thread.sleep(20);
		}
		bruno.read(27);
		bruno.send(23);
		bruno.read(23);
		bruno.send(25, (byte) 3);
		player.frames(10);
		assertNull(shown(b));
		// on map 2 she sees him where he stands
		rest = playTo(rest, "# touch Bruno on map 2");
		assertEquals(b.col, shown(b).col);
		b.hp = 20;
		// a fight between the two: each gets its PvP start (type 0)
		rest = playTo(rest, "tap 808 525");
		assertNotNull(Player.module(JBattle.class));
		assertEquals(0, ReflectionHelpers.<Integer>getField(fights.get(a.key), "type").intValue());
		GameDataInputStream start = bruno.read(110);
		start.readBoolean();
		assertEquals(0, start.readByte());
		brunoGivesUp();
		player.play(rest.subList(0, 3));
		assertEquals(0, fighter("Bruno").getHp());
		rest = playTo(rest.subList(3, rest.size()), "# PK mode off");
		assertTrue(Player.control() instanceof MapManage);
		assertTrue(!fights.containsKey(a.key));
		player.play(rest);
		assertTrue(!MapManage.role.getisRobber());
	}

	@Test
	public void j03_duel() throws Exception {
		File script = new File("scripts/others-duel.txt");
		List<String> rest = player.playUntil(script, "# Bruno's challenge: refused");
		GameServer.RoleRecord b = player.server.role("Bruno"), a = player.server.role("Aria");
		Map<Integer, ?> fights = ReflectionHelpers.getField(area("BattleArea"), "fights");
		// a challenge to no one here (1); starting a duel no one accepted (131 [2])
		bruno.send(66, (byte) 1, 99999);
		GameDataInputStream sent = bruno.read(66);
		assertEquals(1, sent.readByte());
		assertEquals(1, sent.readByte());
		bruno.send(-125, a.key);
		assertEquals(2, bruno.read(131).readByte());
		bruno.send(66, (byte) 1, a.key);
		sent = bruno.read(66);
		sent.readByte();
		assertEquals(0, sent.readByte());
		rest = playTo(rest, "tap 685 408");
		assertEquals("HD.InherentOrder$PkRequestReply$PkRequestScreen", Player.control().getClass().getName());
		rest = playTo(rest, "# Bruno's challenge again");
		GameDataInputStream answer = bruno.read(66);
		assertEquals(3, answer.readByte());
		assertEquals(1, answer.readByte());
		bruno.send(66, (byte) 1, a.key);
		bruno.read(66);
		rest = playTo(rest, "# Bruno starts the duel");
		answer = bruno.read(66);
		assertEquals(3, answer.readByte());
		assertEquals(0, answer.readByte());
		assertEquals(a.key, answer.readInt());
		b.hp = 20;
		bruno.send(-125, a.key);
		rest = playTo(rest, "tap 808 525");
		assertNotNull(Player.module(JBattle.class));
		bruno.read(110);
		brunoGivesUp();
		player.play(rest.subList(0, 3));
		assertEquals(0, fighter("Bruno").getHp());
		player.play(rest.subList(3, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
		assertTrue(!fights.containsKey(a.key));
	}

	@Test
	public void j04_watch() throws Exception {
		File script = new File("scripts/others-watch.txt");
		List<String> rest = player.playUntil(script, "# touch Bruno, fighting");
		GameServer.RoleRecord b = player.server.role("Bruno");
		Map<Integer, ?> fights = ReflectionHelpers.getField(area("BattleArea"), "fights");
		// Bruno walks down and up on map 2 until the sixth step meets the wolf
		ReflectionHelpers.<Map<Integer, Integer>>getField(area("BattleArea"), "steps").put(b.key, 0);
		b.hp = 100;
		for (int i = 0; i < 6; i++) {
			bruno.send(25, (byte) (i % 2 == 0 ? 1 : 4));
		}
		bruno.read(110);
		bruno.send(110);
		bruno.read(111);
		player.frames(60);
		assertEquals(b.row, shown(b).row);
		assertEquals(4, shown(b).status);
		rest = playTo(rest, "# Bruno's round");
		JBattle watched = Player.module(JBattle.class);
		assertTrue(ReflectionHelpers.<Boolean>getField(watched, "isGZ"));
		Object fight = fights.get(b.key);
		assertEquals(1, ReflectionHelpers.<List<?>>getField(fight, "watchers").size());
		// Bruno strikes the wolf (22): the watcher sees it
		bruno.send(111, (byte) 31, -11);
		bruno.read(112);
		rest = playTo(rest, "# leave");
		Object btn = ReflectionHelpers.getField(watched, "GzEitBtn");
		System.out.println("EXIT " + ReflectionHelpers.callInstanceMethod(btn, "getLeft") + "," + ReflectionHelpers.callInstanceMethod(btn, "getTop") + " " + ReflectionHelpers.callInstanceMethod(btn, "getWidth") + "x" + ReflectionHelpers.callInstanceMethod(btn, "getHeight") + " chat " + MapScreenUI.chatWindow.collideWish(1245, 690));
		assertEquals(18, fighter("野狼").getTmpHP());
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
		assertTrue(ReflectionHelpers.<List<?>>getField(fight, "watchers").isEmpty());
		// Bruno's battle goes on: the wolf falls; his next step shows him resting
		bruno.send(112);
		bruno.read(111);
		bruno.send(111, (byte) 31, -11);
		bruno.read(112);
		bruno.send(112);
		bruno.read(27);
		assertTrue(!fights.containsKey(b.key));
		bruno.send(25, (byte) 2);
		player.frames(20);
		assertEquals(0, shown(b).status);
	}

	/** the battle mark over a fighting player (status 4) is its picture, not a black square */
	@Test
	public void j05_battleStatusShown() {
		javax.microedition.lcdui.Image screen = javax.microedition.lcdui.Image.createImage(120, 120);
		pritaTra.StatusManage.getStatus(4).paint(screen.getGraphics(), 0, 0);
		int[] p = new int[80 * 80];
		screen.getRGB(p, 0, 80, 16, 10, 80, 80); // the picture's place: row 5 of StatusManage, (8, 5) doubled
		assertTrue(java.util.Arrays.stream(p).anyMatch(c -> c != 0xFF000000));
	}
}
