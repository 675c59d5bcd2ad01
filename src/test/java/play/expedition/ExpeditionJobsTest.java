/*
 * Drives the game client through scripted taps on the tower, world boss, monster king, dungeon,
 * expedition, offline and cross-server pages, and checks both the client's screens and the server
 * records in player.server. Most tests play a script file with playUntil up to a marker line,
 * assert, step on with until, and finally play the rest, expecting MapManage as the control
 * screen. Private fields on both sides are read by name through Robolectric's ReflectionHelpers,
 * so renaming one fails only at run time. The tests run in name order and share one role's server
 * state, so later tests rely on earlier ones, such as j34 on the team j32 sent and j41 on the
 * fight j40 recorded.
 */
package play.expedition;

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

import HD.crossservice.BattleListScreen;
import HD.crossservice.EditTeamScreen;
import HD.crossservice.ServerBattleBaseScreen;
import HD.crossservice.TeamListScreen;
import HD.screen.newtype.DungeonScreen;
import HD.screen.newtype.expedition.AbilityListScreen;
import HD.screen.newtype.expedition.ExRolePlane;
import HD.screen.newtype.expedition.ExpeditionEditorScreen;
import HD.screen.newtype.expedition.ExpeditionScreen;
import HD.screen.tower.screen.TowerBaseScreen;
import HD.screen.worldboss.screen.WorldBossBaseScreen;
import map.MapManage;
import play.Jobs;
import play.Player;
import stubserver.GameServer;

/**
 * The tower, the world boss, the dungeons; the expedition, offline and cross-server battle.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExpeditionJobsTest extends Jobs {
	/** the stand-in's expedition area */
	static Object area() {
		// The server keeps its areas in a list, so the expedition area is found by its class's
		// simple name; the first match wins.
		List<?> areas = ReflectionHelpers.getField(player.server, "areas");
		for (Object a : areas) {
			if (a.getClass().getSimpleName().equals("ExpeditionArea")) {
				return a;
			}
		}
		// Callers pass the result straight into ReflectionHelpers.getField without a null check,
		// so a missing area fails there.
		return null;
	}

	/** the stand-in's record of the role */
	static GameServer.RoleRecord aria() {
		// Every helper and test works on this one role, and its key indexes the area's per-role
		// maps.
		return player.server.role("Aria");
	}

	/** plays the lines before the first that holds the text; the rest, from it on */
	static List<String> until(List<String> lines, String text) {
		// Plays only the lines before the first match and returns a subList view starting at the
		// match, so the marker line itself is played by the next call. For example, a marker at
		// index 3 plays indices 0 to 2. A marker at index 0 plays nothing.
		for (int i = 0; i < lines.size(); i++) {
			if (lines.get(i).contains(text)) {
				player.play(lines.subList(0, i));
				return lines.subList(i, lines.size());
			}
		}
		// A marker that is missing from the script fails loudly here rather than silently playing
		// the whole file.
		throw new IllegalArgumentException("no line holds " + text);
	}

	/** the role's tower in the stand-in: a number of it */
	static int tower(String field) {
		// The towers map is keyed by the role's key; the field value is unboxed to int, so a role
		// without a tower entry fails the test.
		Map<Integer, ?> towers = ReflectionHelpers.getField(area(), "towers");
		return ReflectionHelpers.<Integer>getField(towers.get(aria().key), field);
	}

	/** a number of the tower page's data (TowerInfoScreen.Data) */
	static int towerPage(String field) {
		// The tower module's "screen" field holds the inner page, and its "data" object carries
		// the numbers the page shows.
		Object info = ReflectionHelpers.getField(Player.module(TowerBaseScreen.class), "screen");
		return ReflectionHelpers.<Integer>getField(ReflectionHelpers.getField(info, "data"), field);
	}

	@Test
	public void j22_towerStatus() throws Exception {
		// The script is stopped at this tap so the tower page can be read while it is open, before
		// any climb.
		List<String> rest = player.playUntil(new File("scripts/expedition-tower.txt"), "tap 800 611");
		assertTrue(Player.control() instanceof TowerBaseScreen);
		assertEquals(0, towerPage("tier"));
		assertEquals(2, towerPage("timelimit"));
		Object info = ReflectionHelpers.getField(Player.module(TowerBaseScreen.class), "screen");
		Object rank = ReflectionHelpers.getField(info, "rankInfo");
		// The rank data has two entries, yet the role's own rank is -1 until j23's climb gives it
		// a place.
		assertEquals(2, ReflectionHelpers.<Object[]>getField(rank, "rd").length);
		assertEquals(-1, (int) ReflectionHelpers.<Integer>getField(rank, "rank"));
		// the rank rewards: two rows, the first with two items
		java.util.Vector<?>[] rewards = ReflectionHelpers.getField(ReflectionHelpers.getField(info, "data"), "rewardlist");
		assertEquals(2, rewards.length);
		assertEquals(2, rewards[0].size());
		// The rest of the script, from the stopping tap on, leads back to the map.
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j23_towerClimb() throws Exception {
		// The stop falls just after the battle starts, so the server has already counted one use,
		// which is seen as tower("used") equal to 1.
		List<String> rest = player.playUntil(new File("scripts/expedition-tower-climb.txt"), "tap 808 525");
		assertNotNull(Player.module(HD.battle.JBattle.class));
		assertEquals(1, tower("used"));
		rest = until(rest, "tap 800 611");
		assertEquals(1, towerPage("tier"));
		// The page's points and the server's tower points agree at 10; j25 later spends exactly
		// these 10.
		assertEquals(10, towerPage("point"));
		assertEquals(10, aria().tower);
		Object info = ReflectionHelpers.getField(Player.module(TowerBaseScreen.class), "screen");
		// The climb moves the role from -1 to rank 3.
		assertEquals(3, (int) ReflectionHelpers.<Integer>getField(ReflectionHelpers.getField(info, "rankInfo"), "rank"));
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j24_towerBuy() throws Exception {
		// Up to the retry, bought stays 0; the role's gems are then topped up to 10 before the
		// purchase is tried again.
		List<String> rest = player.playUntil(new File("scripts/expedition-tower-buy.txt"), "# 购买 again");
		assertEquals(0, tower("bought"));
		player.server.giveGems(aria(), 10);
		rest = until(rest, "tap 800 611");
		assertEquals(1, tower("bought"));
		// Gems going from 10 to 0 means the purchase cost all 10.
		assertEquals(0, aria().gem);
		// The three page fields are combined rather than checked one by one, and the result equals
		// the limit of 2 seen in j22.
		assertEquals(2, towerPage("timelimit") + towerPage("battlebuytime") - towerPage("battletime"));
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j25_towerShop() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/expedition-tower-shop.txt"), "tap 665 212");
		// The shop data object is captured once and read again at the end, so the page updates it
		// in place when points are spent.
		Object shop = ReflectionHelpers.getField(ReflectionHelpers.getField(Player.module(TowerBaseScreen.class), "screen"), "data");
		assertEquals(10, (int) ReflectionHelpers.<Integer>getField(shop, "honor"));
		// Counts are taken before buying, so the checks below hold whatever items earlier tests
		// added.
		int potions = aria().count(1, 1), scrolls = aria().count(1, 3);
		// 回城卷轴 (30) refused for the 10 points; two 小红药水 (5) bought
		rest = until(rest, "tap 471 212");
		assertEquals(10, aria().tower);
		// The refused purchase leaves both the points and the scroll count unchanged.
		assertEquals(scrolls, aria().count(1, 3));
		rest = until(rest, "tap 800 611");
		// The arithmetic is 10 points minus 2 × 5 for two potions, which leaves 0.
		assertEquals(0, aria().tower);
		assertEquals(potions + 2, aria().count(1, 1));
		assertEquals(aria().tower, (int) ReflectionHelpers.<Integer>getField(shop, "honor"));
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	/** the expedition page's list data (ExpeditionScreen.ExpeditionListData) */
	static Object teams() {
		// Read fresh on every call, so each check sees the module's current list data.
		return ReflectionHelpers.getField(Player.module(ExpeditionScreen.class), "expeditionListData");
	}

	@Test
	public void j31_expeditionTeams() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/expedition-teams.txt"), "tap 780 614");
		assertTrue(Player.control() instanceof ExpeditionScreen);
		// The 500 gold unlock price is the amount j33 later sees deducted.
		assertEquals(3, (int) ReflectionHelpers.<Integer>getField(teams(), "teamLimit"));
		assertEquals(1, (int) ReflectionHelpers.<Integer>getField(teams(), "teamActiveSize"));
		assertEquals(500, (int) ReflectionHelpers.<Integer>getField(teams(), "teamUnlockGold"));
		java.util.Vector<?> list = ReflectionHelpers.getField(teams(), "teamList");
		assertEquals(1, ReflectionHelpers.<Integer>getField(list.get(0), "fighterLength").intValue());
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j32_expeditionSend() throws Exception {
		// The mercenary is given before the script starts, so the editor lists it. j34 and j39
		// later find it as the role's last mercenary.
		GameServer.MercRecord fu = player.server.giveMerc(aria(), "阿福", 1);
		List<String> rest = player.playUntil(new File("scripts/expedition-send.txt"), "# 阿福 -> into the team");
		Map<Integer, List<?>> expeditions = ReflectionHelpers.getField(area(), "expeditions");
		// The team object is captured before sending; the same object is re-read after, so the
		// server changes it in place.
		Object team = expeditions.get(aria().key).get(0);
		assertEquals(0, (int) ReflectionHelpers.<Integer>getField(team, "state"));
		rest = until(rest, "tap 1048 108");
		assertEquals(1, (int) ReflectionHelpers.<Integer>getField(team, "state"));
		assertEquals(1, (int) ReflectionHelpers.<Integer>getField(team, "map"));
		// The comparison uses list equality against the exact MercRecord that giveMerc returned.
		assertEquals(java.util.Collections.singletonList(fu), ReflectionHelpers.getField(team, "members"));
		java.util.Vector<?> list = ReflectionHelpers.getField(teams(), "teamList");
		// The client's team state is a Byte, unboxed before comparing; it mirrors the server's
		// state 1.
		assertEquals(1, (int) ReflectionHelpers.<Byte>getField(list.get(0), "state"));
		assertEquals(1, ReflectionHelpers.<java.util.Vector<?>>getField(list.get(0), "members").size());
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j33_expeditionUnlock() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/expedition-unlock.txt"), "# 解锁 again");
		int gold = aria().gold;
		assertEquals(gold, aria().gold);
		assertEquals(1, (int) ReflectionHelpers.<Integer>getField(teams(), "teamActiveSize"));
		// Prestige is set before the retry, which then spends all 20 of it along with the 500 gold
		// seen in j31.
		aria().prestige = 20;
		rest = until(rest, "tap 1048 108");
		assertEquals(2, (int) ReflectionHelpers.<Integer>getField(teams(), "teamActiveSize"));
		assertEquals(gold - 500, aria().gold);
		assertEquals(0, aria().prestige);
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	/** the world boss page's data (ChallengeScreen.Data) */
	static Object bosses() {
		Object base = Player.module(WorldBossBaseScreen.class);
		// The world boss module wraps a page whose "data" carries the boss list and the challenge
		// flag.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(base, "screen"), "data");
	}

	/** the first boss's damage rank as the page has it */
	static java.util.Vector<?> bossRank() {
		java.util.Vector<?> list = ReflectionHelpers.getField(bosses(), "worldBossVec");
		// Only the first boss's rank is read, since j26 shows a single boss.
		return ReflectionHelpers.getField(list.get(0), "rankList");
	}

	@Test
	public void j26_worldBoss() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/expedition-worldboss.txt"), "tap 588 215");
		assertTrue(Player.control() instanceof WorldBossBaseScreen);
		java.util.Vector<?> list = ReflectionHelpers.getField(bosses(), "worldBossVec");
		assertEquals(1, list.size());
		assertEquals(300, (int) ReflectionHelpers.<Integer>getField(list.get(0), "hp"));
		assertTrue(ReflectionHelpers.<Boolean>getField(bosses(), "canChallenge"));
		// Before j27 the rank holds one entry; Aria's challenge adds a second.
		assertEquals(1, bossRank().size());
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j27_worldBossChallenge() throws Exception {
		// Five gems are given first; j27 ends with 0, so the challenge costs all 5.
		player.server.giveGems(aria(), 5);
		List<String> rest = player.playUntil(new File("scripts/expedition-worldboss-challenge.txt"), "tap 808 525");
		assertNotNull(Player.module(HD.battle.JBattle.class));
		assertEquals(0, aria().gem);
		rest = until(rest, "tap 588 275");
		// 22 a strike, raised by half: 33 off the boss's 300
		java.util.Vector<?> list = ReflectionHelpers.getField(bosses(), "worldBossVec");
		assertEquals(267, (int) ReflectionHelpers.<Integer>getField(list.get(0), "hp"));
		// After one challenge the flag turns off.
		assertTrue(!ReflectionHelpers.<Boolean>getField(bosses(), "canChallenge"));
		assertEquals(2, bossRank().size());
		// Aria enters the rank at index 1, behind the entry that was already there.
		assertEquals("Aria", ReflectionHelpers.getField(bossRank().get(1), "name"));
		assertEquals(33, (int) ReflectionHelpers.<Integer>getField(bossRank().get(1), "damage"));
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j28_monsterKing() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/expedition-monster-king.txt"), "tap 996 226");
		Object king = ReflectionHelpers.getField(Player.module(WorldBossBaseScreen.class), "screen");
		// The monster king page keeps its four tiers on "midCanvas"; each tier's state is a Byte.
		Object[] tiers = ReflectionHelpers.getField(ReflectionHelpers.getField(king, "midCanvas"), "data");
		assertEquals(4, tiers.length);
		assertEquals(1, (int) ReflectionHelpers.<Byte>getField(tiers[0], "state"));
		assertEquals(0, (int) ReflectionHelpers.<Byte>getField(tiers[1], "state"));
		rest = until(rest, "tap 808 525");
		assertNotNull(Player.module(HD.battle.JBattle.class));
		// The potion count is taken once the battle runs, so the +2 below is that battle's reward
		// alone.
		int potions = aria().count(1, 1);
		rest = until(rest, "tap 688 222");
		rest = until(rest, "tap 800 611");
		assertEquals(potions + 2, aria().count(1, 1));
		// The screen is read again rather than reusing king, then tier 1 becomes state 1 and tier
		// 0 shows one attempt.
		king = ReflectionHelpers.getField(Player.module(WorldBossBaseScreen.class), "screen");
		tiers = ReflectionHelpers.getField(ReflectionHelpers.getField(king, "midCanvas"), "data");
		assertEquals(1, (int) ReflectionHelpers.<Byte>getField(tiers[1], "state"));
		assertEquals(1, (int) ReflectionHelpers.<Short>getField(tiers[0], "times"));
		player.play(rest);
		// The rest of the script adds no more potions.
		assertEquals(potions + 2, aria().count(1, 1));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j34_expeditionCollect() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/expedition-collect.txt"), "# 立即完成 again");
		Map<Integer, List<?>> expeditions = ReflectionHelpers.getField(area(), "expeditions");
		Object team = expeditions.get(aria().key).get(0);
		// An end time later than now shows the team sent in j32 is still away when the test
		// arrives.
		long end = ReflectionHelpers.<Long>getField(team, "end");
		assertTrue(end > System.currentTimeMillis());
		// The 2 gems given are exactly what the instant finish spends.
		player.server.giveGems(aria(), 2);
		rest = until(rest, "# 全部收取");
		assertEquals(0, aria().gem);
		assertNotNull(Player.module(rewardsList()));
		// The last mercenary is the one j32 gave; its 50 exp comes from this collection.
		GameServer.MercRecord fu = aria().mercs.get(aria().mercs.size() - 1);
		assertEquals(50, fu.exp);
		int potions = aria().count(1, 1);
		rest = until(rest, "tap 1048 108");
		assertEquals(potions + 2, aria().count(1, 1));
		// Collecting returns the team to state 0 on the server and in the client list.
		assertEquals(0, (int) ReflectionHelpers.<Integer>getField(team, "state"));
		java.util.Vector<?> list = ReflectionHelpers.getField(teams(), "teamList");
		assertEquals(0, (int) ReflectionHelpers.<Byte>getField(list.get(0), "state"));
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j34a_expeditionLockedSlot() throws Exception {
		// the first team has one of its two mercenary slots open: the editor keeps the second locked
		GameServer.MercRecord second = player.server.giveMerc(aria(), "阿贵", 1);
		// A short inline script opens the editor and taps both mercenaries.
		player.play(java.util.Arrays.asList("tap 525 48", "wait 30", "tap 1035 334 # 编辑", "wait 30",
				"tap 286 392 # 阿福", "wait 5", "tap 414 392 # 阿贵: no place", "wait 5"));
		ExRolePlane[] role = ReflectionHelpers.getField(Player.module(ExpeditionEditorScreen.class), "role");
		assertNotNull(role[0].getData());
		// Only the first role plane gets data; the second slot stays empty.
		assertNull(role[1].getData());
		player.play(java.util.Arrays.asList("tap 1048 108", "wait 30", "tap 1048 108", "wait 5"));
		// Removing the extra mercenary keeps "last mercenary" pointing at the one from j32 for
		// j39.
		aria().mercs.remove(second);
		assertTrue(Player.control() instanceof MapManage);
	}

	/** the expedition's rewards list (a private screen of ExpeditionScreen) */
	static Class<?> rewardsList() throws Exception {
		// The rewards screen is a private nested class, so it is loaded by its binary name with
		// "$" instead of a class literal.
		return Class.forName("HD.screen.newtype.expedition.ExpeditionScreen$RewardsListScreen");
	}

	@Test
	public void j35_expeditionAreas() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/expedition-areas.txt"), "# 解锁 暮光旷野");
		// The map is captured once; each get reads the role's current list.
		Map<Integer, List<Integer>> areas = ReflectionHelpers.getField(area(), "areas");
		assertEquals(1, areas.get(aria().key).size());
		int ore = aria().count(4, 1);
		rest = until(rest, "# 解锁 again");
		// The first unlock attempt leaves the role with its single area.
		assertEquals(1, areas.get(aria().key).size());
		player.play(rest);
		assertEquals(2, areas.get(aria().key).size());
		// Unlocking the second area costs 2 of the item counted as count(4, 1).
		assertEquals(ore - 2, aria().count(4, 1));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j36_expeditionAbilities() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/expedition-abilities.txt"), "# the third place, locked");
		Object page = Player.module(AbilityListScreen.class);
		Object list = ReflectionHelpers.getField(page, "abilityListData");
		assertEquals(4, (int) ReflectionHelpers.<Integer>getField(list, "limit"));
		assertEquals(2, (int) ReflectionHelpers.<Integer>getField(list, "acitve"));
		rest = until(rest, "# the third place again");
		Map<Integer, Integer> slots = ReflectionHelpers.getField(area(), "abilitySlots");
		// No slot entry exists until an extra slot is bought.
		assertNull(slots.get(aria().key));
		int gold = aria().gold;
		player.server.giveGems(aria(), 10);
		// This unlock spends 200 gold and all 10 of the gems given just before.
		rest = until(rest, "tap 990 198");
		assertEquals(3, (int) slots.get(aria().key));
		assertEquals(gold - 200, aria().gold);
		assertEquals(0, aria().gem);
		// The list data is fetched from the module again rather than reusing the earlier object,
		// before its active count is checked.
		list = ReflectionHelpers.getField(Player.module(AbilityListScreen.class), "abilityListData");
		assertEquals(3, (int) ReflectionHelpers.<Integer>getField(list, "acitve"));
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j29_dungeons() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/expedition-dungeon.txt"), "tap 1043 103");
		// Below the needed level the dungeon list is null.
		assertNull(ReflectionHelpers.getField(ReflectionHelpers.getField(Player.module(DungeonScreen.class), "dungeon"), "list"));
		rest = until(rest, "# 副本 (level 13)");
		player.server.setLevel(aria(), 13);
		// Raising the level on the server, then running five frames, lets the client take the
		// change in before the page is reopened.
		player.frames(5);
		rest = until(rest, "tap 1043 103");
		java.util.Vector<?> dungeons = ReflectionHelpers.getField(ReflectionHelpers.getField(Player.module(DungeonScreen.class), "dungeon"), "vecNormal");
		assertEquals(2, dungeons.size());
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j38_crossServer() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/expedition-cross-server.txt"), "tap 988 176");
		Object base = Player.module(ServerBattleBaseScreen.class);
		// No cross-server team exists yet; j39 registers one.
		assertNull(ReflectionHelpers.getField(base, "playerTeamData"));
		assertTrue(ReflectionHelpers.<Boolean>getField(ReflectionHelpers.getField(base, "reply"), "finish"));
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j40a_crossRecordsPastTheEnd() throws Exception {
		// The role is put at the same level j40 fought at.
		player.server.setLevel(aria(), 8);
		List<String> rest = player.playUntil(new File("scripts/expedition-cross-records-end.txt"), "# the down arrow");
		Object records = Player.module(BattleListScreen.class);
		Object rows = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(records, "plate"), "context"), "teamListArea");
		JObject.JObject down = ReflectionHelpers.getField(rows, "downBtn");
		// The hit test at (540, 565) is where the script taps; on failure, the message shows where
		// the arrow actually sits.
		assertTrue("the down arrow at " + down.getMiddleX() + " " + down.getMiddleY(), down.collideWish(540, 565));
		// no next page: the fight stays listed
		rest = until(rest, "# 详细 on the fight");
		// The one fight from j40 is still listed after the down arrow.
		assertEquals(1, ReflectionHelpers.<java.util.Vector<?>>getField(records, "list").size());
		// its replay, then the records again (their rows numbered afresh): the replay once more
		player.play(rest.get(0));
		assertTrue(player.framesUntil(() -> Player.module(HD.battle.JBattle.class) != null, 30000));
		assertTrue(player.framesUntil(() -> Player.control() instanceof BattleListScreen, 60000));
		// subList(2, ...) skips the detail tap and the line after it, whose place the two
		// framesUntil waits take.
		rest = until(rest.subList(2, rest.size()), "# 详细 again");
		player.play(rest.get(0));
		assertTrue("the fight's replay again, its record the first", player.framesUntil(() -> Player.module(HD.battle.JBattle.class) != null, 30000));
		assertTrue(player.framesUntil(() -> Player.control() instanceof BattleListScreen, 60000));
		player.play(rest.subList(2, rest.size()));
		// Once both replays end, the server holds no watcher for the role.
		assertTrue(ReflectionHelpers.<Map<?, ?>>getField(area(), "watching").isEmpty());
		assertTrue(Player.control() instanceof MapManage);
	}

	/** the stand-in's cross-server team of the role: its name, then mercenary code and place pairs */
	static List<String> xteam() {
		// Read by role key; the result is null while the role has no cross-server team.
		Map<Integer, List<String>> teams = ReflectionHelpers.getField(area(), "xteams");
		return teams.get(aria().key);
	}

	@Test
	public void j39_crossRegister() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/expedition-cross-register.txt"), "# 阿福 (his head frame)");
		assertTrue(Player.control() instanceof EditTeamScreen);
		rest = until(rest, "# 改名 again");
		// Up to the rename retry nothing is registered, and the team editor is still open.
		assertNull(xteam());
		assertTrue(Player.control() instanceof EditTeamScreen);
		rest = until(rest, "tap 985 168");
		GameServer.MercRecord fu = aria().mercs.get(aria().mercs.size() - 1);
		// The expected list is the name followed by one pair, the j32 mercenary's code at place
		// "1".
		assertEquals(java.util.Arrays.asList("雄鹰", String.valueOf(fu.code), "1"), xteam());
		Object list = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(Player.module(TeamListScreen.class), "plate"), "context"), "teamListArea");
		// The team list then shows three teams.
		assertEquals(3, ReflectionHelpers.<java.util.Vector<?>>getField(list, "all").size());
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j40_crossChallenge() throws Exception {
		// level 8: two strikes beat 铁卫 (60 hp), so the fight (and j41's replay) has two rounds
		player.server.setLevel(aria(), 8);
		List<String> rest = player.playUntil(new File("scripts/expedition-cross-challenge.txt"), "tap 284 394");
		// the role's own team refused
		List<Object[]> fights = ReflectionHelpers.getField(area(), "xfights");
		assertTrue(fights.isEmpty());
		rest = until(rest, "tap 808 525");
		assertNotNull(Player.module(HD.battle.JBattle.class));
		assertEquals(1, fights.size());
		// Element 1 of the record is a String array; its index 5 holds the team name that j41
		// shows as rightTeamName.
		assertEquals("铁壁", ((String[]) fights.get(0)[1])[5]);
		rest = until(rest, "tap 985 168");
		assertTrue(Player.control() instanceof TeamListScreen);
		// Element 3 carries the fight's result and the rounds that j41 replays.
		assertEquals(1, (int) ReflectionHelpers.<Integer>getField(fights.get(0)[3], "result"));
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j41_crossRecords() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/expedition-cross-records.txt"), "tap 508 228");
		java.util.Vector<?> list = ReflectionHelpers.getField(Player.module(BattleListScreen.class), "list");
		assertEquals(1, list.size());
		assertEquals("雄鹰", ReflectionHelpers.getField(list.get(0), "leftTeamName"));
		assertEquals("铁壁", ReflectionHelpers.getField(list.get(0), "rightTeamName"));
		// The list's result is a Byte and agrees with the server's result of 1 from j40.
		assertEquals(1, (int) ReflectionHelpers.<Byte>getField(list.get(0), "result"));
		// the team's panel beside them: the win, no loss
		Object team = ReflectionHelpers.getField(Player.module(BattleListScreen.class), "data");
		assertEquals(1, (int) ReflectionHelpers.<Integer>getField(team, "winTime"));
		assertEquals(0, (int) ReflectionHelpers.<Integer>getField(team, "failTime"));
		// the replay: its start, then each round of the fight as the stand-in played it, strikes and all
		player.play(rest.get(0));
		// The replay is checked against the rounds the server stored for the fight from j40.
		List<byte[]> rounds = ReflectionHelpers.getField(ReflectionHelpers.<List<Object[]>>getField(area(), "xfights").get(0)[3], "rounds");
		// The wait goes until the battle module exists and reports a nonzero round count, because
		// the count is filled in after the module appears.
		player.framesUntil(() -> Player.module(HD.battle.JBattle.class) != null
				&& ReflectionHelpers.<Byte>getField(Player.module(HD.battle.JBattle.class), "gz2Amount") != 0, 30000);
		HD.battle.JBattle replay = Player.module(HD.battle.JBattle.class);
		assertEquals(rounds.size(), (int) ReflectionHelpers.<Byte>getField(replay, "gz2Amount"));
		// Two rounds follow from j40's level 8 setting.
		assertEquals(2, rounds.size());
		assertTrue(rounds.get(0)[0] > 0);
		// watched to its end, the records back (the test waits for them, not the script's frames)
		player.framesUntil(() -> Player.control() instanceof BattleListScreen, 60000);
		// The detail tap and the line after it are skipped, as the framesUntil waits replaced
		// them.
		rest = until(rest.subList(2, rest.size()), "tap 985 168");
		// The config records the battle list as the screen to return to after a replay.
		assertTrue(HD.tool.Config.battleBackModule instanceof BattleListScreen);
		assertTrue(ReflectionHelpers.<Map<?, ?>>getField(area(), "watching").isEmpty());
		assertTrue(Player.control() instanceof BattleListScreen);
		rest = until(rest, "# confirm -> disbanded");
		// Just before the disband is confirmed the team still exists; after the tap it is gone.
		assertNotNull(xteam());
		rest = until(rest, "tap 461 48");
		assertNull(xteam());
		rest = until(rest, "# close -> the cross-server battle again");
		// The best-battle list keeps the fight after the team is disbanded.
		list = ReflectionHelpers.getField(Player.module(HD.crossservice.BestBattleListScreen.class), "list");
		assertEquals(1, list.size());
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	/** the seconds of a time as the game shows it (Tool.getLastTimeDHMinCnMeticulous: 1天2时3分4秒, zero units left out) */
	static long seconds(String shown) {
		// Every unit is optional, so any subset in order matches. For example, "1天2时3分4秒" gives
		// 86400 + 7200 + 180 + 4 = 93784, and "5分" gives 300.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:(\\d+)天)?(?:(\\d+)时)?(?:(\\d+)分)?(?:(\\d+)秒)?").matcher(shown);
		assertTrue(shown, m.matches());
		long s = 0;
		int[] unit = { 86400, 3600, 60, 1 };
		for (int i = 0; i < unit.length; i++) {
			// Group i + 1 pairs with unit[i]; a unit that is left out adds nothing.
			s += m.group(i + 1) == null ? 0 : Long.parseLong(m.group(i + 1)) * unit[i];
		}
		return s;
	}

	@Test
	public void j37_offline() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/expedition-offline.txt"), "# the day card's 购买 again");
		assertTrue(Player.control() instanceof HD.screen.newtype.OfflineBattleScreen);
		Map<Integer, Long> offline = ReflectionHelpers.getField(area(), "offline");
		// There is no offline entry before the first purchase.
		assertNull(offline.get(aria().key));
		player.server.giveGems(aria(), 10);
		rest = until(rest, "# 离线挂机 -> are you sure");
		// bought with the page open a while: it shows the time left from the purchase on, not less
		Object page = ReflectionHelpers.getField(Player.module(HD.screen.newtype.OfflineBattleScreen.class), "context");
		long shown = seconds(ReflectionHelpers.<HD.tool.CString>getField(page, "lasttime").getString());
		// The server stores an end time in milliseconds; what is left is turned into seconds to
		// compare with the page.
		long bought = (offline.get(aria().key) - System.currentTimeMillis()) / 1000;
		// A two-second margin absorbs rounding and the time between the purchase and this read.
		assertTrue(shown + " s shown, " + bought + " s left", Math.abs(shown - bought) <= 2);
		rest = until(rest, "# confirm -> started");
		assertEquals(0, aria().gem);
		long left = offline.get(aria().key) - System.currentTimeMillis();
		// The purchase grants up to a day: more than 23 hours left, and at most 24.
		assertTrue(left > 23 * 3600000L && left <= 24 * 3600000L);
		rest = until(rest, "tap 640 420");
		// The nested class is compared by its name string.
		assertEquals("main.LinkInfo$BreakConnectScreen", Player.control().getClass().getName());
		// the stand-in counts an hour of fighting
		Map<Integer, Long> since = ReflectionHelpers.getField(area(), "offlineSince");
		// Moving the start back by an hour makes the server count one hour of fighting when the
		// role returns.
		since.put(aria().key, since.get(aria().key) - 3600000L);
		int gold = aria().gold;
		rest = until(rest, "tap 940 248");
		assertTrue(Player.control() instanceof HD.screen.newtype.OfflineBattleScreen);
		assertNull(since.get(aria().key));
		// The hour is worth 120 gold, and the start record is cleared once it is counted.
		assertEquals(gold + 120, aria().gold);
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}
}
