package play.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import HD.screen.guild.screen.list.GuildListScreen;
import map.MapManage;
import play.JobRunner;
import play.Player;

/**
 * The guild's jobs (jobs/5-social-system.md, section D), one start of the game.
 */
@RunWith(JobRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GuildJobsTest {
	static Player player;

	@Before
	public void start() throws Exception {
		if (player == null) {
			player = Player.start(false, null);
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		player.stop();
		player = null;
	}

	private static void onMap() {
		assertTrue(Player.control() instanceof MapManage);
	}

	/** the rows of the open guild list */
	private static List<?> rows() {
		Object list = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(Player.module(GuildListScreen.class), "plate"), "center"), "list");
		return ReflectionHelpers.getField(list, "all");
	}

	@Test
	public void j01_guildList() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/guild-d1-guild-list.txt"), "Close");
		assertTrue("no guild: the list", Player.control() instanceof GuildListScreen);
		assertEquals(2, rows().size());
		Object first = ReflectionHelpers.getField(rows().get(0), "data");
		assertEquals("晨星", ReflectionHelpers.getField(first, "name"));
		assertEquals("Elder", ReflectionHelpers.getField(first, "chairman"));
		player.play(rest);
		onMap();
	}
}
