package play.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;

import map.MapManage;
import play.JobRunner;
import play.Player;
import stubserver.GameServer;

/**
 * The map's jobs (jobs/1-map.md), played in order on one start of the game.
 */
@RunWith(JobRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapJobsTest {
	static Player player;

	@Before
	public void start() throws Exception {
		if (player == null) {
			player = Player.start(false, null);
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		if (player != null) {
			player.stop();
			player = null;
		}
	}

	/** J9: from map 2 the town button takes the role back to the first map's start */
	@Test
	public void j01_returnToTown() throws Exception {
		player.play(new File("scripts/map-town.txt"));
		assertTrue(Player.control() instanceof MapManage);
		assertEquals(GameServer.FIRST_MAP, MapManage.role.mapNO);
	}
}
