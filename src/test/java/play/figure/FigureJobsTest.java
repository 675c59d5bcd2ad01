/*
 * Walks the figure screens through scripted taps against the stub game server, one test per job.
 * The tests run in name order and each one builds on the state the one before left behind: j04
 * wears again what j03 took off, and j07 dismisses one of the two mercenaries j06 gave. A test
 * usually plays a script up to a marker line with until, then reads or changes the server's
 * records through role() and figure() or the screen's private fields through field. It then plays
 * the lines held back and checks that control is back on MapManage. All tests share the static
 * player from Jobs and MapManage.role.
 */
package play.figure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.util.ReflectionHelpers;

import HD.data.instance.Rune;
import HD.screen.BuffListScreen;
import HD.screen.figure.screen.FigureScreen;
import HD.screen.figure.screen.StateScreen;
import HD.screen.figure.screen.TransferScreen;
import HD.screen.item.screen.BaseScreen;
import HD.screen.newtype.DetailedInfoScreen;
import HD.screen.newtype.TacticalScreen;
import map.MapManage;
import play.Jobs;
import play.Player;
import stubserver.FigureArea;
import stubserver.GameServer;

/**
 * The figure's jobs, one start of the game, in play order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FigureJobsTest extends Jobs {
	/** the stand-in's figure state of the role that plays */
	static FigureArea.Figure figure() {
		// Scans the server's private "areas" list and asks the first FigureArea it finds for the
		// figure stored under the playing role's key.
		for (Object area : (List<?>) ReflectionHelpers.getField(player.server, "areas")) {
			if (area instanceof FigureArea) {
				return ((FigureArea) area).figure(MapManage.role.key);
			}
		}
		// Reached only when no entry of the list is a FigureArea.
		throw new IllegalStateException("no figure area");
	}

	/** the stand-in's record of the role that plays */
	static GameServer.RoleRecord role() {
		// Looks the record up by the role's name, whereas figure() goes by its key.
		return player.server.role(MapManage.role.name);
	}

	/** a field of an object, through the names of the fields that lead to it */
	static Object field(Object o, String... path) {
		// Each name goes one field deeper, so field(page, "equipments", "equipment") reads
		// page.equipments.equipment; with no names the object itself comes back.
		for (String name : path) {
			o = ReflectionHelpers.getField(o, name);
		}
		return o;
	}

	/** plays a whole job's script (once a run, as a script's play step does) */
	static void play(String job) {
		// For "take-off" the player gets the single line "play scripts/figure-take-off.txt".
		player.play("play scripts/figure-" + job + ".txt");
	}

	/** plays a job's script up to the line that holds the text; the rest is handed back */
	static List<String> until(String job, String text) throws Exception {
		// The lines handed back begin with the matching line, so the test can check or change
		// state before it plays them.
		return player.playUntil(new File("scripts/figure-" + job + ".txt"), text);
	}

	@Test
	public void j01_state() throws Exception {
		// Stops before the tap at 800 611, so the state page is still open for the checks below.
		List<String> rest = until("state", "tap 800 611");
		Object page = field(Player.module(FigureScreen.class), "screen");
		assertTrue(((StateScreen) page).finish());
		HD.Leader leader = (HD.Leader) field(page, "playerData");
		assertEquals("Aria", leader.info.getName());
		assertEquals(role().status[0] + 1, leader.info.getStr()); // with 新手剑's strength
		// the worn list (43): 新手剑 on the weapon side
		assertEquals("新手剑", ((Object[]) field(page, "equipments", "equipment"))[0] == null ? null
				: ((HD.data.prop.Prop) ((Object[]) field(page, "equipments", "equipment"))[0]).getName());
		// The held-back lines close the page; the last assertion checks that they reach the map.
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j02_details() throws Exception {
		List<String> rest = until("details", "tap 40 700");
		DetailedInfoScreen details = Player.module(DetailedInfoScreen.class);
		assertEquals(role().level, ((HD.Leader) field(details, "leader")).info.getLevel());
		// The first two lines go back to the figure screen and the rest close it; each step is
		// checked.
		player.play(rest.subList(0, 2));
		assertTrue(Player.control() instanceof FigureScreen);
		player.play(rest.subList(2, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j03_takeOff() throws Exception {
		play("take-off");
		// After take-off, slot 0 of the worn list on the server is empty.
		assertEquals(null, role().worn.get(0));
		assertEquals(1, role().count(7, 1)); // 新手剑 in the bag
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j04_equip() throws Exception {
		play("equip");
		assertEquals("新手剑", role().worn.get(0).name);
		// The count drops back to 0 because the sword moved from the bag to the worn slot, which
		// undoes j03.
		assertEquals(0, role().count(7, 1));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j05_fashion() throws Exception {
		List<String> rest = until("fashion", "tap 976 600");
		// The list must be mutable because the server changes it in place: after the delete step
		// it reads "[802]", so 801 was taken out.
		List<Integer> bought = new java.util.ArrayList<Integer>(java.util.Arrays.asList(801, 802));
		for (Object area : (List<?>) ReflectionHelpers.getField(player.server, "areas")) {
			if (area instanceof stubserver.ShopsArea) {
				((stubserver.ShopsArea) area).fashions.put(role().key, bought);
			}
		}
		// The split is found by the whole line text, trailing comment included; if the text
		// differs, indexOf gives -1 and subList throws.
		int hide = rest.indexOf("tap 935 218       # the worn coat's show box -> hidden (64 5)");
		player.play(rest.subList(0, hide));
		// Before the hide step the worn fashions map of slot 0 holds {1=802}.
		assertEquals("蓝色披风 worn in 红色礼服's place", "{1=802}", figure().fashions.get(0).toString());
		player.play(rest.subList(hide, rest.size()));
		// Only the second flag is set after the show box of the worn coat is tapped.
		assertEquals("[false, true, false]", java.util.Arrays.toString(figure().hidden.get(0)));
		assertTrue(figure().fashions.get(0).isEmpty());
		assertEquals("红色礼服 deleted", "[802]", bought.toString());
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j06_battle() throws Exception {
		List<String> rest = until("battle", "tap 976 600");
		// The two mercenaries are given after the script has paused, so the battle list shows both
		// when the rest plays.
		player.server.giveMerc(role(), "阿斯", 2);
		player.server.giveMerc(role(), "贝拉", 2);
		// Splits at the tap that selects the first mercenary a second time.
		int back = rest.indexOf("tap 304 168       # the first again");
		player.play(rest.subList(0, back));
		assertTrue(role().mercs.get(0).battle);
		assertTrue(!role().mercs.get(1).battle); // one of a kind in battle
		player.play(rest.subList(back, rest.size()));
		// Tapping the first mercenary again takes it out of battle.
		assertTrue(!role().mercs.get(0).battle);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j07_dismiss() throws Exception {
		play("dismiss");
		// Of the two mercenaries given in j06, only 阿斯 remains.
		assertEquals(1, role().mercs.size());
		assertEquals("阿斯", role().mercs.get(0).name);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j07a_ownPortrait() throws Exception {
		play("own-portrait");
		assertTrue("a tap where battle was left the mercenary at rest", !role().mercs.get(0).battle);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j07b_portraitSlide() throws Exception {
		List<String> rest = until("portrait-slide", "tap 40 700");
		DetailedInfoScreen details = Player.module(DetailedInfoScreen.class);
		// The portrait slid to belongs to the playing role, because the leader's code equals
		// MapManage.role.key.
		assertEquals(MapManage.role.key, ((HD.Leader) field(details, "leader")).info.getCode());
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j08_reset() throws Exception {
		// Sets the level to 5 before the script, so a reset shows up as a drop to 1.
		role().mercs.get(0).level = 5;
		List<String> rest = until("reset", "tap 596 113       # 重置 again");
		// The first reset attempt leaves the level at 5; the held-back lines retry it.
		assertEquals("refused in battle, then back to rest", 5, role().mercs.get(0).level);
		assertTrue(!role().mercs.get(0).battle);
		player.play(rest);
		assertEquals(1, role().mercs.get(0).level);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j09_nobility() throws Exception {
		List<String> rest = until("nobility", "tap 575 448       # 爵位 again");
		assertEquals("", role().title);
		// Prestige is set only after the first attempt; the next four lines buy the title, so 150
		// drops to 50.
		role().prestige = 150;
		player.play(rest.subList(0, 4));
		assertEquals("勋爵", role().title);
		assertEquals(50, role().prestige);
		player.play(rest.subList(4, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j10_tactics() throws Exception {
		List<String> rest = until("tactics", "tap 940 168");
		assertEquals(null, figure().tacticSlots.get(role().key)); // the third slot was not paid for
		player.play(rest);
		// After the rest is played, the server holds exactly one tactic for the role, and element
		// 1 of that tactic is 1.
		List<int[]> tactics = figure().tactics.get(role().key);
		assertEquals(1, tactics.size());
		assertEquals(1, tactics.get(0)[1]); // 重斩
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j10b_tacticsUnknownSkill() throws Exception {
		// Appends a tactic whose skill id is 255 to the list that j10 left on the server, then
		// opens the page with it present.
		figure().tactics.get(role().key).add(new int[] { 0, 255, 0 }); // a skill skill.dat does not hold
		until("tactics", "tap 700 324");
		assertNull(field(Player.module(TacticalScreen.class), "later")); // the page is up
		// These four literal lines close the tactic page and the figure screen, in place of the
		// rest of the script.
		player.play(java.util.Arrays.asList("tap 940 168", "wait 10", "tap 800 611", "wait 5"));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j11_buffList() throws Exception {
		List<String> rest = until("buffs", "tap 40 40");
		// Both values are written to the server's figure record after the script pauses and before
		// the two lines that open the buff list.
		figure().cultivationExp = 500;
		figure().itemBuffs.put(3, 600000L);
		player.play(rest.subList(0, 2));
		Object list = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(
				Player.module(BuffListScreen.class), "plate"), "center"), "list");
		// The list's size() is called reflectively; the test expects two rows.
		assertEquals(2, (int) ReflectionHelpers.callInstanceMethod(list, "size"));
		player.play(rest.subList(2, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j12_jobPage() throws Exception {
		List<String> rest = until("job", "tap 440 222");
		Object page = field(Player.module(FigureScreen.class), "screen");
		assertTrue(page instanceof TransferScreen && ((TransferScreen) page).finish());
		// the current job first, then the seven others (two of them locked)
		assertEquals(8, ((java.util.Vector<?>) field(page, "profeessionArea", "transferData", "professions")).size());
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j13_changeJob() throws Exception {
		List<String> rest = until("change-job", "tap 440 190");
		// The job number here is the one read before the rest of the script is played.
		assertEquals(2, role().job); // 狂战士 is refused: 武者 is not held
		player.play(rest);
		assertEquals(3, role().job);
		assertEquals(3, MapManage.role.job);
		// After the change, the figure record holds two jobs.
		assertEquals(2, figure().jobs.size());
	}

	@Test
	public void j14_jobPoints() throws Exception {
		play("job-points");
		assertEquals(8, figure().jobPoints);
		assertEquals(3, role().jobLevel);
	}

	@Test
	public void j15_deleteJob() throws Exception {
		play("delete-job");
		// After the delete, the remaining job keys are 3 and 7, and the role's job has moved to 7.
		assertEquals("[3, 7]", figure().jobs.keySet().toString());
		assertEquals(7, role().job);
	}

	@Test
	public void j16_associates() throws Exception {
		List<String> rest = until("associates", "tap 1076 210");
		Object area = field(Player.module(FigureScreen.class), "screen", "associateArea");
		// The associate area's data lists two professions.
		assertEquals(2, ((java.util.Vector<?>) field(area, "data", "profession")).size());
		player.play(rest.subList(0, 2));
		// The first two lines leave the figure screen for a BaseScreen, and its module is then
		// gone.
		assertTrue(Player.control() instanceof BaseScreen);
		assertEquals(null, Player.module(FigureScreen.class));
		player.play(rest.subList(2, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j17_runes() throws Exception {
		List<String> rest = until("runes", "tap 976 600");
		// Level 5 is set first; the first part of the script then runs without gems and unlocks
		// nothing.
		player.server.setLevel(role(), 5);
		int again = rest.indexOf("tap 1050 115      # 宝石解锁 again (with the gems) -> its price");
		player.play(rest.subList(0, again));
		assertTrue(figure().runes.isEmpty());
		player.server.giveGems(role(), 60);
		// With 60 gems given, the next four lines unlock rune 1 and leave 10 gems, so the unlock
		// cost 50.
		player.play(rest.subList(again, again + 4));
		assertEquals("[1]", figure().runes.toString());
		assertEquals(10, role().gem);
		// The screen's rune table is keyed by the string "1", not by a number.
		Rune rune = (Rune) ((java.util.Hashtable<?, ?>) field(Player.module(FigureScreen.class), "screen", "htRune")).get("1");
		assertTrue(rune.isActivity());
		player.play(rest.subList(again + 4, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j18_appendage() throws Exception {
		List<String> rest = until("appendage", "tap 976 600       # the figure page again");
		assertTrue(!figure().appendage); // closed below level 10
		// The figure is raised to level 10 before the script continues; a second step then adds
		// the prestige.
		player.server.setLevel(role(), 10);
		int again = rest.indexOf("tap 640 370       # 解锁 again (with the prestige) -> asks");
		player.play(rest.subList(0, again));
		assertTrue(!figure().appendage); // refused without the prestige
		role().prestige = 100;
		// Four lines unlock with the 100 prestige, which is spent down to 0.
		player.play(rest.subList(again, again + 4));
		assertTrue(figure().appendage);
		assertEquals(0, role().prestige);
		Object page = field(Player.module(FigureScreen.class), "screen");
		// Once unlocked, the page drops its lock screen and the mercenary plate shows level 1.
		assertEquals(null, field(page, "lockScreen"));
		assertEquals(1, field(page, "leftArea", "mercenaryPlate", "level"));
		player.play(rest.subList(again + 4, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j19_attach() throws Exception {
		// The soul is given before the script opens the appendage list, so it appears there.
		GameServer.MercRecord soul = player.server.giveMerc(role(), "灵魂", 2);
		soul.type = 3; // a soul: the appendage's list offers it
		List<String> rest = until("attach", "tap 468 174       # levelup again");
		assertEquals(soul, figure().soul); // attached from the list
		// Attaching moves the soul out of the role's mercenary list on the server.
		assertTrue(!role().mercs.contains(soul));
		Object plate = field(Player.module(FigureScreen.class), "screen", "leftArea", "mercenaryPlate");
		assertEquals("灵魂", ((HD.data.instance.Mercenary) field(plate, "m")).getName());
		assertEquals(1, figure().appendageLevel); // refused without the prestige
		// The 50 prestige is spent by the next four lines, raising the appendage level to 2.
		role().prestige = 50;
		player.play(rest.subList(0, 4));
		assertEquals(2, figure().appendageLevel);
		assertEquals(0, role().prestige);
		assertEquals(2, field(plate, "level"));
		// The lines between the level-up and 附灵 detach the soul; the lines from 附灵 on attach it
		// again.
		int again = rest.indexOf("tap 428 316       # 附灵 again");
		player.play(rest.subList(4, again));
		assertEquals(null, figure().soul); // 除灵: back among the mercenaries
		assertTrue(role().mercs.contains(soul));
		player.play(rest.subList(again, rest.size()));
		assertEquals(soul, figure().soul);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j20_soulPoints() throws Exception {
		// Gold is recorded before any script step, so both the cancel and the paid step can be
		// measured against it.
		int gold = role().gold;
		List<String> rest = until("soul-points", "tap 596 408       # confirm (-113 4)");
		assertEquals("cancelled: nothing sent", gold, role().gold);
		player.play(rest);
		// The confirmed step costs 300 gold and leaves the first rate at 2 and the second at 1.
		assertEquals(gold - 300, role().gold);
		assertEquals(2, figure().rates[0]);
		assertEquals(1, figure().rates[1]);
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j21_soulSkills() throws Exception {
		// Twenty gems are given, and the script spends exactly those 20.
		player.server.giveGems(role(), 20);
		int gems = role().gem;
		play("soul-skills");
		assertEquals(gems - 20, role().gem);
		assertEquals("[1, 0, -1, -1]", java.util.Arrays.toString(figure().soulSkills)); // 重斩 once
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j21a_furnaceSwitch() throws Exception {
		List<String> rest = until("furnace-switch", "tap 1056 600");
		GameServer.RoleRecord r = role();
		// The bag is emptied so that it holds only two identical swords and one stone; the test
		// then checks which sword the furnace picks.
		r.bag.clear();
		GameServer.ItemRecord first = player.server.giveItem(r, 7, 8, 1); // 铁剑
		GameServer.ItemRecord second = player.server.giveItem(r, 7, 8, 1);
		player.server.giveItem(r, 25, 77, 1); // one 强化石
		r.gold = 100;
		player.play(rest);
		// The stone is used up, and only the second sword gains an increase.
		assertEquals("the second strengthened with the stone", 1, second.increase);
		assertEquals(0, first.increase);
		assertEquals(0, r.count(25, 77));
		assertTrue(Player.control() instanceof MapManage);
	}

	@Test
	public void j22_reincarnation() throws Exception {
		List<String> rest = until("reincarnation", "tap 504 150");
		// Level 99 is set before the first attempt; that attempt still leaves reincarnation at 0.
		player.server.setLevel(role(), 99);
		int again = rest.indexOf("tap 640 465       # reincarnate again (with the prestige)");
		player.play(rest.subList(0, again));
		assertEquals(0, role().reincarnation);
		role().prestige = 100;
		// With 100 prestige and 10000 more gold, the retry reincarnates the role and sets it back
		// to level 1.
		player.server.giveGold(role(), 10000);
		player.play(rest.subList(again, rest.size()));
		assertEquals(1, role().reincarnation);
		assertEquals(1, role().level);
	}
}
