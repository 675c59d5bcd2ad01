package play;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import A.begin.Begin;
import A.begin.module.enter.ModuleEnter;
import engineModule.EngineTestRunner;
import engineModule.Module;

/**
 * The UC channel's start: its launcher sets UcSDK and opens the game, and the chosen server
 * signs in through the channel's login, straight to the role list.
 */
@RunWith(EngineTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class UcStartTest {
	private Player player;

	@Before
	public void start() throws Exception {
		player = Player.start(true, null);
	}

	@After
	public void stop() throws Exception {
		player.stop();
	}

	@Test
	public void channelLoginLeadsToTheRoleList() throws Exception {
		player.play(new File("scripts/login.txt"));
		Begin begin = null;
		for (Module m : Player.desk()) {
			if (m instanceof Begin) {
				begin = (Begin) m;
			}
		}
		assertTrue(begin.getPrevious() instanceof ModuleEnter);
	}
}
