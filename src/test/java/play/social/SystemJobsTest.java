/*
 * Plays the game's system-menu features on one game session, with jobs run in name order: j01 to
 * j08, then j10, j11 and j12. Before the first start, `start` seeds the record store with music
 * off and a 1280x720 resolution, so the jobs can check that the game reads these back and saves
 * them again. Jobs read the settings from the open `ConfigScreenData`'s private `status`, and also
 * check the `Media` static state, the `Record` store and `HD.tool.Config.rocker`. j12 saves the
 * resolution and ends the game, so it must stay the last job.
 */
package play.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import java.io.File;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.util.ReflectionHelpers;

import HD.screen.data.ConfigScreenData;
import HD.ui.configset.ConfigStatus;
import belroVel.Media;
import map.MapManage;
import streamPack.GameDataInputStream;
import org.robolectric.shadows.ShadowDialog;
import stubserver.GameServer;
import telderen.game.main.R;
import play.Jobs;
import play.Client;
import play.Player;
import toolPack.Record;

/**
 * The system menu's jobs, one start of the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SystemJobsTest extends Jobs {
	/** the open system menu's settings, as the stand-in answered them */
	private static ConfigStatus status() {
		ConfigScreenData menu = Player.module(ConfigScreenData.class);
		// Asserting first gives a clear failure message instead of an exception from the field
		// read.
		assertNotNull("the system menu is open", menu);
		return ReflectionHelpers.getField(menu, "status");
	}

	/**
	 * The device keeps the last run's settings, which the game reads as it starts: music off
	 * and the resolution 1280x720.
	 */
	@Override
	public void start() throws Exception {
		// The record store is seeded only while no player exists, so later starts do not overwrite
		// what the jobs saved.
		if (player == null) {
			new ysj.main.GameView(org.robolectric.RuntimeEnvironment.getApplication()); // the record store's files, before the game's view
			Record.saveDate("ConfigMusic", (byte) 0, 1);
			// Slot 1 holds the width and slot 2 the height; j12 reads the same slots back.
			Record.saveDate("pixel", 1280, 1);
			Record.saveDate("pixel", 720, 2);
		}
		// This call must come after the seeding so the game reads the seeded values as it starts.
		super.start();
	}

	private static void onMap() {
		assertTrue(Player.control() instanceof MapManage);
		// Being back on the map also requires the system menu's module to be gone.
		assertEquals(null, Player.module(ConfigScreenData.class));
	}

	@Test
	public void j01_openTheSystemMenu() throws Exception {
		assertFalse("the music off, as the last run left it", Media.isplaying);
		List<String> rest = player.playUntil(new File("scripts/social-e1-system-menu.txt"), "tap 920 188");
		assertTrue(Player.control() instanceof ConfigScreenData);
		assertTrue("the settings reply came", status().finish());
		// The settings reply reports trading as allowed for a new role.
		assertTrue("a new role allows trade", status().getValue(ConfigStatus.SYS_TRADING) != 0);
		player.play(rest);
		onMap();
	}

	@Test
	public void j02_denyTradeFriendsTeamAndSave() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/social-e2-permissions.txt"), "System again");
		onMap();
		// the stand-in refuses a friend request now
		Client eve = Client.enter(player.server, "eve01", "Eve");
		// Eve's friend request (160) is answered with bytes 1 and then 6 once friends are denied.
		eve.send(160, (byte) 1, "Aria");
		GameDataInputStream answer = eve.read(160);
		assertEquals(1, answer.readByte());
		assertEquals("friends not taken", 6, answer.readByte());
		eve.close();
		rest = Steps.until(player, rest, "denied -> allowed");
		// the stand-in kept what was saved
		assertEquals(0, status().getValue(ConfigStatus.SYS_TRADING));
		assertEquals(0, status().getValue(ConfigStatus.SYS_FRIEND));
		assertEquals(0, status().getValue(ConfigStatus.SYS_TEAM));
		assertTrue(status().getValue(ConfigStatus.SYS_CHALLENGE) != 0);
		player.play(rest);
		onMap();
	}

	@Test
	public void j03_musicKeptAcrossARestart() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/social-e3-music.txt"), "System again");
		assertEquals("the music came back on", (byte) 1, (byte) Record.loadDate("ConfigMusic", (byte) 0, 1));
		assertTrue(Media.isplaying);
		assertTrue("a player plays", Media.getState());
		// `Media`'s private static `player` is checked through Robolectric's shadow: the town
		// track from `R.raw.city`, looping.
		MediaPlayer music = ReflectionHelpers.getStaticField(Media.class, "player");
		assertEquals("the town's track", R.raw.city, shadowOf(music).getSourceResId());
		assertTrue(music.isLooping());
		onMap();
		player.play(rest);
		onMap();
		assertFalse(Media.isplaying);
		// off mutes the track that plays (Media.setVolume(0)); the flag keeps the next one from starting (j10)
		assertEquals(android.media.AudioManager.STREAM_MUSIC, shadowOf(music).getTheAudioStreamType());
		// Both channel volumes must be 0, so their sum is exactly 0.
		assertEquals(0f, shadowOf(music).getLeftVolume() + shadowOf(music).getRightVolume(), 0f);
		assertEquals((byte) 0, (byte) Record.loadDate("ConfigMusic", (byte) 1, 1));
	}

	@Test
	public void j04_joystickOffAndOn() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/social-e4-joystick.txt"), "tap 1215 605");
		onMap();
		// The joystick flag is false after the first part of the script and true again after the
		// rest.
		assertFalse(HD.tool.Config.rocker);
		player.play(rest);
		onMap();
		assertTrue(HD.tool.Config.rocker);
	}

	@Test
	public void j05_resolutionList() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/social-e5-resolution.txt"), "as the last run saved it");
		engineModule.Module list = Player.control();
		assertTrue(list.getClass().getName().endsWith("PixelScreen"));
		// Entry 2 of the four sizes is 1280x720, and its check box is ticked because of the seeded
		// record store.
		assertEquals("gamepixel.dat's four sizes", 4, ((List<?>) ReflectionHelpers.getField(list, "pixel")).size());
		Object[] sizes = (Object[]) ReflectionHelpers.getField(ReflectionHelpers.getField(list, "context"), "array");
		assertEquals("1280x720", ReflectionHelpers.getField(sizes[2], "str"));
		assertTrue("the saved size ticked", (boolean) ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(sizes[2], "cb"), "hasSelected"));
		// `remove(0)` plays the marker line and drops it, so `get(0)` is the next line. For [m, a,
		// b, c] this plays m, then a, checks the selection, then plays b and c.
		player.play(rest.remove(0));
		player.play(rest.get(0));
		Object chosen = ReflectionHelpers.getField(list, "selected");
		assertNotNull(chosen);
		assertEquals("1280x720", ReflectionHelpers.getField(chosen, "str"));
		player.play(rest.subList(1, rest.size()));
		onMap();
	}

	@Test
	public void j06_help() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/social-e6-help.txt"), "Close");
		assertTrue(Player.control() instanceof HD.screen.newtype.GameGuide);
		assertEquals(null, Player.module(ConfigScreenData.class));
		player.play(rest);
		onMap();
	}

	@Test
	public void j07_returnToTown() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/social-e7-return-to-town.txt"), "tap 1135 685");
		// The column is recorded before the final tap so the return can be checked as a move west.
		int col = MapManage.role.getCol();
		player.play(rest);
		onMap();
		assertEquals(GameServer.FIRST_MAP, MapManage.role.mapNO);
		assertTrue("back at the town's start, west of where it walked", MapManage.role.getCol() < col);
	}

	@Test
	public void j08_giftCode() throws Exception {
		GameServer.RoleRecord aria = player.server.role("Aria");
		int gold = aria.gold;
		List<String> rest = player.playUntil(new File("scripts/social-e8-gift-code.txt"), "done, 500 gold");
		// Gold is unchanged after the unknown code, rises by 500 after the valid code, and stays
		// the same when that code is used again.
		assertEquals("an unknown code gives nothing", gold, aria.gold);
		rest = Steps.until(player, rest, "used already");
		assertEquals(gold + 500, aria.gold);
		player.play(rest);
		assertEquals("a code is used once", gold + 500, aria.gold);
		onMap();
	}

	@Test
	public void j10_mainMenuAndBack() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/social-e10-main-menu.txt"), "tap 640 400");
		// At the main menu the map module is gone; coming back must restore Aria on the map.
		assertEquals(null, Player.module(MapManage.class));
		player.play(rest);
		onMap();
		assertEquals("Aria", MapManage.role.name);
		assertFalse("the map's music (off since j03): the muted track stopped, none started", Media.getState());
	}

	@Test
	public void j11_quitAsks() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/social-e11-quit.txt"), "the dialog closes");
		// The quit question is the latest dialog; it shows before the rest of the script and not
		// after.
		android.app.Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		player.play(rest);
		assertFalse(ask.isShowing());
		onMap();
	}
	@Test
	public void j12_resolutionSavedGameEnds() throws Exception {
		player.play(new File("scripts/social-e5-resolution-save.txt"));
		// `player.exited` records the game's end.
		assertTrue("the game ends to start again", player.exited);
		// Slots 1 and 2 hold 1280 and 720, and the music setting from j03 is still 0.
		assertEquals(1280, (int) Record.loadDate("pixel", 0, 1));
		assertEquals(720, (int) Record.loadDate("pixel", 0, 2));
		assertEquals((byte) 0, (byte) Record.loadDate("ConfigMusic", (byte) 1, 1));
	}
}
