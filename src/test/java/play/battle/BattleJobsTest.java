package play.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import HD.battle.JBattle;
import HD.order.ORDER_TOURNAMENT;
import HD.screen.newtype.DungeonScreen;
import HD.screen.sports.screen.SportsBaseScreen;
import battle.Role;
import engineModule.GameCanvas;
import HD.ui.map.MapScreenUI;
import map.MapManage;
import ysj.main.GameActivity;
import play.Client;
import play.Jobs;
import play.Player;
import stubserver.GameServer;

/**
 * The battle: a fight met on the map, each action of its menu, the result.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleJobsTest extends Jobs {
	/** the stand-in's battle area */
	static Object area() {
		List<?> areas = ReflectionHelpers.getField(player.server, "areas");
		for (Object a : areas) {
			if (a.getClass().getSimpleName().equals("BattleArea")) {
				return a;
			}
		}
		return null;
	}

	/** the stand-in's battle of the role, or null */
	static Object fight() {
		Map<Integer, ?> fights = ReflectionHelpers.getField(area(), "fights");
		return fights.get(MapManage.role.key);
	}

	/** a number of the stand-in's fighter of that name in the role's battle */
	static int fighter(String name, String field) {
		List<?> fighters = ReflectionHelpers.getField(fight(), "fighters");
		for (Object f : fighters) {
			if (name.equals(ReflectionHelpers.getField(f, "name"))) {
				return ReflectionHelpers.<Integer>getField(f, field);
			}
		}
		throw new AssertionError("no fighter " + name);
	}

	/** the client's fighter of that name in the battle on the desk */
	static Role role(String name) {
		JBattle b = Player.module(JBattle.class);
		for (Object r : b.battle.htRole.values()) {
			if (name.equals(((Role) r).getName())) {
				return (Role) r;
			}
		}
		throw new AssertionError("no role " + name);
	}

	/** the stand-in's record of the role */
	static GameServer.RoleRecord aria() {
		return player.server.role("Aria");
	}

	@Test
	public void j01_encounterAndAttack() throws Exception {
		File script = new File("scripts/battle-1-encounter.txt");
		List<String> rest = player.playUntil(script, "tap 808 525");
		assertNotNull(Player.module(JBattle.class));
		assertNotNull(fight());
		int hp = aria().hp, gold = aria().gold, potions = aria().count(1, 1);
		assertEquals(hp, role("Aria").getHp());
		assertEquals(40, role("野狼").getHp());
		// the role (attack 24) strikes the wolf (defence 4): 22; the wolf (attack 12) the role (defence 10): 7
		player.play(rest.subList(0, 3));
		assertEquals(18, fighter("野狼", "hp"));
		assertEquals(18, role("野狼").getHp());
		assertEquals(hp - 7, role("Aria").getHp());
		Role wolf = role("野狼");
		playReady(rest.subList(3, rest.size()));
		over();
		// the round of the second strike was played: the dead wolf faded from the field (battle.effect.Disappear)
		assertTrue(wolf.isRunAwary());
		assertTrue(Player.control() instanceof MapManage);
		assertNull(fight());
		// the win: exp, gold and the wolf's drop into the role state; its hp as the battle left it
		assertEquals(30, aria().exp);
		assertEquals(gold + 12, aria().gold);
		assertEquals(potions + 1, aria().count(1, 1));
		assertEquals(hp - 7, aria().hp);
	}

	@Test
	public void j05_defendAndEscape() throws Exception {
		File script = new File("scripts/battle-5-defend-escape.txt");
		List<String> rest = player.playUntil(script, "tap 898 525");
		int hp = aria().hp, gold = aria().gold;
		assertEquals(60, role("山贼").getHp());
		// defending halves the bandit's 14 - 10 / 2 = 9
		player.play(rest.subList(0, 2));
		assertEquals(hp - 4, fighter("Aria", "hp"));
		assertEquals(hp - 4, role("Aria").getHp());
		// speed 11 against the bandit's 20: the first try fails and the bandit strikes in full
		player.play(rest.subList(2, 4));
		assertNotNull(Player.module(JBattle.class));
		assertEquals(hp - 13, fighter("Aria", "hp"));
		Role me = role("Aria");
		player.play(rest.subList(4, rest.size()));
		// the escape's round is played: the role fades from the field before the map is back
		assertTrue(me.isRunAwary());
		assertTrue(Player.control() instanceof MapManage);
		assertNull(fight());
		assertEquals(30, aria().exp);
		assertEquals(gold, aria().gold);
	}

	@Test
	public void j07_auto() throws Exception {
		File script = new File("scripts/battle-7-auto.txt");
		List<String> rest = player.playUntil(script, "tap 1258 698");
		assertEquals(-1, JBattle.auto);
		assertEquals(40, role("野猪").getHp());
		// auto attacks without a target chosen, each turn, until the boar falls
		playReady(rest);
		over();
		assertTrue(Player.control() instanceof MapManage);
		assertNull(fight());
		assertEquals(60, aria().exp);
		assertEquals(1, JBattle.auto);
	}

	@Test
	public void j08_speedAndLost() throws Exception {
		File script = new File("scripts/battle-8-speed.txt");
		List<String> rest = player.playUntil(script, "tap 1200 205");
		int exp = aria().exp;
		player.play(rest.subList(0, 2));
		assertEquals(1, JBattle.battleSpeed.level);
		assertEquals(18, GameCanvas.frameDelay);
		assertEquals(-1, JBattle.auto);
		player.play(rest.subList(2, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
		assertNull(fight());
		// lost: no exp, the role back with 1 hp
		assertEquals(exp, aria().exp);
		assertEquals(1, aria().hp);
	}

	@Test
	public void j09_item() throws Exception {
		File script = new File("scripts/battle-9-item.txt");
		List<String> rest = player.playUntil(script, "tap 1168 525");
		int potions = aria().count(1, 1), blue = aria().count(1, 2);
		assertEquals(1, role("Aria").getHp());
		// the red potion heals 100 before the wolf strikes (7)
		player.play(rest.subList(0, 4));
		assertEquals(94, fighter("Aria", "hp"));
		assertEquals(94, role("Aria").getHp());
		assertEquals(potions - 1, aria().count(1, 1));
		assertEquals(blue, aria().count(1, 2));
		player.play(rest.subList(4, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
		assertNull(fight());
		assertEquals(94, aria().hp);
	}

	@Test
	public void j10_skill() throws Exception {
		File script = new File("scripts/battle-10-skill.txt");
		List<String> rest = player.playUntil(script, "tap 1078 525");
		int hp = aria().hp, mp = aria().mp;
		// the bandit strikes first (9); 重斩: attack 24 + 15 against defence 6: 36, for 10 mp
		player.play(rest.subList(0, 5));
		assertEquals(60 - 36, fighter("山贼", "hp"));
		assertEquals(hp - 9, fighter("Aria", "hp"));
		assertEquals(mp - 10, fighter("Aria", "mp"));
		assertEquals(mp - 10, role("Aria").getMp());
		player.play(rest.subList(5, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
		assertNull(fight());
		// 60 + 45 exp: level 2 (100 a level)
		assertEquals(2, aria().level);
		assertEquals(5, aria().exp);
	}

	@Test
	public void j11_formation() throws Exception {
		File script = new File("scripts/battle-12-formation.txt");
		List<String> rest = player.playUntil(script, "tap 296 360");
		assertTrue(Player.control() instanceof MapManage);
		Map<Integer, Map<Integer, Integer>> sites = ReflectionHelpers.getField(area(), "sites");
		assertEquals(3, (int) sites.get(aria().key).get(aria().key));
		player.play(rest.subList(0, 2));
		assertEquals(3, role("Aria").getSiteNumber());
		player.play(rest.subList(2, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
		assertNull(fight());
	}

	@Test
	public void j11b_roundOfABlockedIceSpellAndAnItemEnds() throws Exception {
		// the next walk meets the wolf; a round the stand-in never plays is pushed (S→C 112): an ice spell on the wolf,
		// blocked (record 20, state 3), then an item used on the role (record 26, kind 5)
		ReflectionHelpers.<Map<Integer, Integer>>getField(area(), "met").put(aria().key, 0);
		player.play(java.util.Arrays.asList("tap 984 360", "wait 130"));
		JBattle b = Player.module(JBattle.class);
		int me = aria().key, wolf = fighter("野狼", "key");
		Class<?> reply = Class.forName("stubserver.Area$Reply");
		streamPack.GameDataOutputStream r = ReflectionHelpers.callConstructor(reply.asSubclass(streamPack.GameDataOutputStream.class));
		r.writeByte(2);
		r.write(new byte[] { 20, 1, 0 });
		r.writeInt(me);
		r.writeByte(1);
		r.writeInt(wolf);
		r.write(new byte[] { 3, 0, 0, 0, 0, 5, 0, 0, 26, 5, 0 });
		r.writeInt(me);
		r.writeByte(1);
		r.writeInt(me);
		r.writeInt(10);
		r.writeByte(0);
		ReflectionHelpers.callInstanceMethod(player.server, "push", ClassParameter.from(GameServer.RoleRecord.class, aria()),
				ClassParameter.from(int.class, 112), ClassParameter.from(reply, r));
		// it is played to its end, and the next turn comes: the role escapes
		until(() -> ReflectionHelpers.<Boolean>getField(b, "playingScript"));
		until(() -> !ReflectionHelpers.<Boolean>getField(b, "playingScript"));
		player.play(java.util.Arrays.asList("wait 60", "tap 1258 525", "wait 150"));
		assertTrue(Player.control() instanceof MapManage);
		assertNull(fight());
	}

	@Test
	public void j12_pkMode() throws Exception {
		File script = new File("scripts/battle-13-pk.txt");
		List<String> rest = player.playUntil(script, "tap 599 700");
		java.util.Set<Integer> robbers = ReflectionHelpers.getField(area(), "robbers");
		player.play(rest.subList(0, 4));
		assertTrue(robbers.contains(aria().key));
		assertTrue(MapManage.role.getisRobber());
		player.play(rest.subList(4, rest.size()));
		assertTrue(!robbers.contains(aria().key));
		assertTrue(!MapManage.role.getisRobber());
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j13_tournament() throws Exception {
		File script = new File("scripts/battle-16-tournament.txt");
		List<String> rest = player.playUntil(script, "# join (");
		if (aria().level < 2) {
			player.server.setLevel(aria(), 2);
		}
		assertNotNull(Player.module(SportsBaseScreen.class));
		List<Integer> queue = ReflectionHelpers.getField(area(), "queue");
		player.play(rest.subList(0, 2));
		assertEquals(java.util.Arrays.asList(aria().key), queue);
		assertTrue(ORDER_TOURNAMENT.inList());
		player.play(rest.subList(2, 6));
		assertTrue(queue.isEmpty());
		assertTrue(!ORDER_TOURNAMENT.inList());
		// a second player of level 2 waits; joining again matches the two
		Client bruno = Client.enter(player.server, "bruno01", "Bruno");
		GameServer.RoleRecord b = player.server.role("Bruno");
		player.server.setLevel(b, 2);
		b.hp = 20;
		bruno.send(-34, (byte) 0);
		assertEquals(0, bruno.read(222).readShort());
		player.play(rest.subList(6, 8));
		Map<Integer, Integer> matched = ReflectionHelpers.getField(area(), "matched");
		assertEquals(b.key, (int) matched.get(aria().key));
		bruno.send(-34, (byte) 2);
		player.play(rest.subList(8, 10));
		assertEquals(20, role("Bruno").getHp());
		player.play(rest.subList(10, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
		assertNull(fight());
		// the win: the tournament's points and record; the one free battle of the day used
		Map<Integer, int[]> records = ReflectionHelpers.getField(area(), "tournament");
		assertEquals(10, aria().sports);
		assertEquals(1, records.get(aria().key)[1]);
		assertEquals(1, records.get(b.key)[2]);
		bruno.close();
	}

	@Test
	public void j14_buyBattles() throws Exception {
		File script = new File("scripts/battle-17-buy-battles.txt");
		List<String> rest = player.playUntil(script, "# buy (");
		aria().gem = 30;
		int battles = ORDER_TOURNAMENT.getBattleCount();
		// five for 50 gems: refused, nothing taken
		player.play(rest.subList(0, 5));
		assertNotNull(Player.module(HD.screen.newtype.NotEnoughGemScreen.class));
		assertEquals(30, aria().gem);
		player.play(rest.subList(5, 11));
		assertEquals(20, aria().gem);
		assertEquals(battles + 1, ORDER_TOURNAMENT.getBattleCount());
		Map<Integer, int[]> records = ReflectionHelpers.getField(area(), "tournament");
		assertEquals(1, records.get(aria().key)[4]);
		player.play(rest.subList(11, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j15_tournamentShop() throws Exception {
		File script = new File("scripts/battle-18-tournament-shop.txt");
		List<String> rest = player.playUntil(script, "# 回城卷轴 ->");
		aria().sports = 10;
		int potions = aria().count(1, 1), scrolls = aria().count(1, 3);
		player.play(rest.subList(0, 4));
		assertEquals(10, aria().sports);
		assertEquals(scrolls, aria().count(1, 3));
		player.play(rest.subList(4, 9));
		assertEquals(0, aria().sports);
		assertEquals(potions + 2, aria().count(1, 1));
		Object shown = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(Player.module(SportsBaseScreen.class), "screen"), "honor"), "point");
		assertEquals(String.valueOf(aria().sports), ReflectionHelpers.getField(shown, "number"));
		player.play(rest.subList(9, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j16_quickBattle() throws Exception {
		File script = new File("scripts/battle-10-quick.txt");
		List<String> rest = player.playUntil(script, "# the quick battle button");
		// SVIP 3 pushed as a paid recharge does (EMLoad 145 [44]): the quick battle button; the wolf next
		aria().svip = 3;
		Class<?> reply = Class.forName("stubserver.Area$Reply");
		streamPack.GameDataOutputStream level = ReflectionHelpers.callConstructor(reply.asSubclass(streamPack.GameDataOutputStream.class));
		level.writeByte(44);
		level.writeByte(3);
		level.writeLong(System.currentTimeMillis() + 86400000L);
		ReflectionHelpers.callInstanceMethod(player.server, "push", ClassParameter.from(GameServer.RoleRecord.class, aria()),
				ClassParameter.from(int.class, 145), ClassParameter.from(reply, level));
		ReflectionHelpers.<Map<Integer, Integer>>getField(area(), "met").put(aria().key, 0);
		ReflectionHelpers.setField(area(), "quick", 15);
		int exp = aria().exp, gold = aria().gold;
		player.play(rest.subList(0, 5));
		assertTrue(GameActivity.quickBattle);
		assertNotNull(MapManage.easyBattleScreen);
		// its moving lines: each dropped once past the left edge, so a screenful at most, not one more each frame
		Object lines = ReflectionHelpers.getField(ReflectionHelpers.getField(MapManage.easyBattleScreen, "easyBattle"), "lineEffect");
		int drawn = ReflectionHelpers.<java.util.Vector<?>>getField(lines, "lines").size();
		assertTrue(drawn + " lines", drawn < 40);
		assertTrue(!ReflectionHelpers.<Boolean>getField(fight(), "loaded"));
		player.play(rest.subList(5, 6));
		assertNull(fight());
		assertNull(MapManage.easyBattleScreen);
		assertTrue(Player.control() instanceof MapManage);
		assertEquals(exp + 30, aria().exp);
		assertEquals(gold + 12, aria().gold);
		ReflectionHelpers.<HD.ui.map.rightsidearea.QuickBattleBtn>getField(MapScreenUI.rightSideArea, "qbBtn").action();
		assertTrue(!GameActivity.quickBattle);
	}

	@Test
	public void j17_sportsArena() throws Exception {
		File script = new File("scripts/battle-19-sports.txt");
		List<String> rest = player.playUntil(script, "# 退出赛场 ->");
		Map<Integer, int[]> arena = ReflectionHelpers.getField(area(), "arena");
		assertEquals(0, arena.get(aria().key)[0]);
		assertEquals(0, MapScreenUI.cp.type);
		player.play(rest.subList(0, 4));
		assertNull(arena.get(aria().key));
		assertEquals(3, MapScreenUI.cp.type);
		// a second player's team in the sports arena, five levels down at most
		Client cy = Client.enter(player.server, "cyra01", "Cyra");
		GameServer.RoleRecord c = player.server.role("Cyra");
		c.hp = 15;
		cy.send(-19, (byte) 1, (byte) 0);
		assertEquals(0, cy.read(237).readByte());
		player.play(rest.subList(4, 14));
		assertEquals(15, role("Cyra").getHp());
		player.play(rest.subList(14, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
		assertNull(fight());
		// the win: the role's streak, the rival's ended
		assertEquals(1, arena.get(aria().key)[1]);
		assertEquals(0, arena.get(c.key)[1]);
		cy.close();
	}

	@Test
	public void j18_plunderArena() throws Exception {
		File script = new File("scripts/battle-20-plunder.txt");
		List<String> rest = player.playUntil(script, "# the plunder tab");
		// a second player's team in the plunder arena
		Client dax = Client.enter(player.server, "daxo01", "Daxo");
		GameServer.RoleRecord d = player.server.role("Daxo");
		d.hp = 15;
		dax.send(-19, (byte) 1, (byte) 1);
		assertEquals(0, dax.read(237).readByte());
		player.play(rest.subList(0, 4));
		Map<Integer, int[]> arena = ReflectionHelpers.getField(area(), "arena");
		assertEquals(1, arena.get(aria().key)[0]);
		assertEquals(1, MapScreenUI.cp.type);
		player.play(rest.subList(4, 8));
		assertEquals(15, role("Daxo").getHp());
		player.play(rest.subList(8, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
		assertNull(fight());
		assertEquals(1, arena.get(aria().key)[1]);
		dax.close();
	}

	/** the stand-in's dungeon record of the role {code, monsters beaten, map, col, row it came from}, or null */
	static int[] dungeon() {
		Map<Integer, int[]> in = ReflectionHelpers.getField(area(), "inDungeon");
		return in.get(aria().key);
	}

	@Test
	public void j19_dungeons() throws Exception {
		File script = new File("scripts/battle-29-dungeons.txt");
		List<String> rest = player.playUntil(script, "tap 1215 605");
		player.server.setLevel(aria(), 13);
		player.play(rest.subList(0, 4));
		// the list from the stand-in's dungeons (49 [0]), 狼穴 chosen after 旷野古堡
		Object screen = ReflectionHelpers.getField(Player.module(DungeonScreen.class), "dungeon");
		assertEquals(2, ReflectionHelpers.<java.util.Vector<?>>getField(screen, "vecNormal").size());
		player.play(rest.subList(4, 6));
		Object chosen = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "list"), "selected");
		assertEquals("狼穴", ReflectionHelpers.getField(ReflectionHelpers.getField(chosen, "data"), "name"));
		// its gold box: what it holds (49 [1]), then an item's info (75 [8])
		player.play(rest.subList(6, 8));
		JObject.ComponentList held = ReflectionHelpers.getField(ReflectionHelpers.getField(Player.control(), "plate"), "center");
		until(() -> held.size() == 1);
		player.play(rest.subList(8, 10));
		until(() -> Player.control() instanceof HD.screen.iteminfo.ItemInfoScreen);
		// its copper box holds nothing: refused, the list empty
		player.play(rest.subList(10, 16));
		JObject.ComponentList none = ReflectionHelpers.getField(ReflectionHelpers.getField(Player.control(), "plate"), "center");
		until(() -> shows("奖励宝箱不存在"));
		assertTrue(none.isEmpty());
		player.play(rest.subList(16, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
	}

	/** the message box shows that text (MessageBox) */
	static boolean shows(String text) {
		Object box = ReflectionHelpers.getField(HD.messagebox.MessageBox.getInstance(), "sendModule");
		List<Object> shown = new java.util.ArrayList<Object>(ReflectionHelpers.<List<?>>getField(box, "render"));
		shown.addAll(ReflectionHelpers.<List<?>>getField(box, "list"));
		for (Object m : shown) {
			if (text.equals(ReflectionHelpers.<HD.tool.CString>getField(m, "text").getString())) {
				return true;
			}
		}
		return false;
	}

	/** lets the game run until the condition holds, at most 60 s */
	static void until(java.util.function.BooleanSupplier condition) {
		assertTrue(player.framesUntil(condition, 60000));
	}

	/** lets the game run until a module of that type is on top with its data in (its waiting overlay gone) */
	static void ready(Class<?> type) {
		until(() -> {
			Object m = Player.control();
			return type.isInstance(m) && ReflectionHelpers.getField(m, "later") == null;
		});
	}

	/**
	 * plays the lines as what each needs has come: the win report's taps only while the battle is on top (it counts up and
	 * closes at the pace of the machine), the day's and the recharge rewards' closing taps once each has its data
	 */
	static void playReady(List<String> lines) {
		for (String line : lines) {
			if (line.startsWith("tap 640 360") && !(Player.control() instanceof JBattle)) {
				continue;
			}
			if (line.startsWith("tap 932 168")) {
				ready(HD.screen.newtype.EveryDayRewardScreen.class);
			} else if (line.startsWith("tap 445 84")) {
				ready(HD.screen.newtype.RechargeRewardScreen.class);
			}
			player.play(line);
		}
	}

	/** a battle still on the desk: lets the game run until it has ended (its report closes alone at the latest) and the map is back */
	static void over() {
		if (Player.module(JBattle.class) != null) {
			until(() -> Player.module(JBattle.class) == null);
			player.frames(90);
		}
	}

	@Test
	public void j20_dungeonFight() throws Exception {
		File script = new File("scripts/battle-30-dungeon-fight.txt");
		List<String> rest = player.playUntil(script, "tap 1215 605");
		player.server.setLevel(aria(), 13);
		int map = aria().mapNo, gold = aria().gold, blue = aria().count(1, 2);
		// 旷野古堡 has no layout here: collapsed, the role stays
		player.play(rest.subList(0, 8));
		assertNull(dungeon());
		assertNotNull(Player.module(DungeonScreen.class));
		player.play(rest.subList(8, 14));
		assertEquals(3, MapManage.role.mapType);
		assertEquals(301, MapManage.role.mapNO);
		assertEquals(301, dungeon()[0]);
		// the first monster beaten: 76 keeps the role in the dungeon
		playReady(rest.subList(14, 27));
		assertTrue(Player.control() instanceof MapManage);
		assertEquals(3, MapManage.role.mapType);
		assertEquals(1, dungeon()[1]);
		// the last: out where it went in, with both monsters' gold and the drop
		playReady(rest.subList(27, rest.size()));
		over();
		assertTrue(Player.control() instanceof MapManage);
		assertNull(dungeon());
		assertEquals(0, MapManage.role.mapType);
		assertEquals(map, MapManage.role.mapNO);
		assertEquals(map, aria().mapNo);
		assertEquals(blue + 1, aria().count(1, 2));
		assertEquals(gold + 45, aria().gold);
	}

	@Test
	public void j21_arenaRank() throws Exception {
		File script = new File("scripts/battle-21-rank.txt");
		List<String> rest = player.playUntil(script, "# the rank tab");
		player.play(rest.subList(0, 2));
		// the stand-in's ranking by tournament points, the first place's reward with it
		Object screen = ReflectionHelpers.getField(Player.module(SportsBaseScreen.class), "screen");
		HD.screen.sports.RankData[] rows = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "rankListData"), "rankData");
		List<GameServer.RoleRecord> ranking = ReflectionHelpers.callInstanceMethod(area(), "ranking");
		assertEquals(ranking.size(), rows.length);
		assertEquals(ranking.get(0).name, rows[0].getPlayer().getName());
		assertEquals(ranking.get(0).sports, rows[0].getPoint());
		assertEquals(50, rows[0].getGem());
		assertEquals("回城卷轴", rows[0].getRewards()[0].getName());
		player.play(rest.subList(2, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j21a_rankEmptyRewardSlot() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/battle-21-rank.txt"), "tap 864 612");
		// the first place has one reward: its second slot is empty and asks for no item info
		Object list = ReflectionHelpers.getField(ReflectionHelpers.getField(Player.module(SportsBaseScreen.class), "screen"), "list");
		Object row = ReflectionHelpers.callInstanceMethod(list, "firstElement");
		JObject.JObject slot = ReflectionHelpers.<JObject.JObject[]>getField(ReflectionHelpers.getField(row, "reward"), "prop")[1];
		player.play("tap " + slot.getMiddleX() + " " + slot.getMiddleY());
		player.play("wait 10");
		assertTrue(!shows("当前物品不能查看！"));
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j22_talkBattle() throws Exception {
		File script = new File("scripts/battle-1-talk.txt");
		List<String> rest = player.playUntil(script, "# 守卫 -> his functions");
		player.server.setLevel(aria(), 2);
		int gold = aria().gold;
		player.play(rest.subList(0, 8));
		assertNull(fight());
		assertTrue(Player.control() instanceof MapManage);
		// 守卫的委托 held (MapArea's task state): his talk is the fight
		List<?> areas = ReflectionHelpers.getField(player.server, "areas");
		for (Object a : areas) {
			if (a.getClass().getSimpleName().equals("MapArea")) {
				ReflectionHelpers.<Map<String, Integer>>callInstanceMethod(a, "tasks", ClassParameter.from(GameServer.RoleRecord.class, aria())).put("2_0", 1);
			}
		}
		player.play(rest.subList(8, 16));
		assertNotNull(Player.module(JBattle.class));
		assertEquals(20, role("逃兵").getHp());
		player.play(rest.subList(16, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
		assertNull(fight());
		assertEquals(gold + 20, aria().gold);
	}

	@Test
	public void j23_monsterNpc() throws Exception {
		File script = new File("scripts/battle-1-monster-npc.txt");
		List<String> rest = player.playUntil(script, "# it closes -> the fight");
		int gold = aria().gold;
		// a monster NPC's talk is always a fight: 山贼头目 is met
		player.play(rest.subList(0, 2));
		assertNotNull(Player.module(JBattle.class));
		assertEquals(20, role("山贼头目").getHp());
		player.play(rest.subList(2, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
		assertNull(fight());
		assertEquals(gold + 25, aria().gold);
	}
}
