package play;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * An area's job tests: one start of the game for the whole class (JobRunner), the Player started
 * by the first job and stopped after the last. A subclass names its play order with
 * @FixMethodOrder(MethodSorters.NAME_ASCENDING).
 */
@RunWith(JobRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public abstract class Jobs {
	protected static Player player;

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
}
