package play.figure;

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

import HD.screen.BuffListScreen;
import map.MapManage;
import play.JobRunner;
import play.Player;
import stubserver.FigureArea;

/**
 * The figure's jobs (jobs/3-figure-items.md A-C), one start of the game, in play order.
 */
@RunWith(JobRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FigureJobsTest {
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

	/** the stand-in's figure state of the role that plays */
	static FigureArea.Figure figure() {
		for (Object area : (List<?>) ReflectionHelpers.getField(player.server, "areas")) {
			if (area instanceof FigureArea) {
				return ((FigureArea) area).figure(MapManage.role.key);
			}
		}
		throw new IllegalStateException("no figure area");
	}

	/** plays a job's script up to the line that holds the text; the rest is handed back */
	static List<String> until(String job, String text) throws Exception {
		return player.playUntil(new File("scripts/figure-" + job + ".txt"), text);
	}

	@Test
	public void j11_buffList() throws Exception {
		List<String> rest = until("buffs", "tap 40 40");
		figure().cultivationExp = 500;
		figure().itemBuffs.put(3, 600000L);
		player.play(rest.subList(0, 2));
		Object list = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(
				Player.module(BuffListScreen.class), "plate"), "center"), "list");
		assertEquals(2, (int) ReflectionHelpers.callInstanceMethod(list, "size"));
		player.play(rest.subList(2, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
	}
}
