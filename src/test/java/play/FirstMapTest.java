package play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import engineModule.EngineTestRunner;
import map.MapManage;
import stubserver.GameServer;

/**
 * Register, log in, create a role and enter the world: the role stands on the first map.
 */
@RunWith(EngineTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class FirstMapTest {
	private Player player;

	@Before
	public void start() throws Exception {
		player = Player.start(false, null);
	}

	@After
	public void stop() throws Exception {
		player.stop();
	}

	@Test
	public void newRoleEntersTheFirstMap() throws Exception {
		player.play(new File("scripts/first-map.txt"));
		// control reads Manage's static controlModule through reflection.
		assertTrue(Player.control() instanceof MapManage);
		assertNotNull(((MapManage) Player.control()).map);
		assertEquals("Aria", MapManage.role.name);
		assertEquals(GameServer.FIRST_MAP, MapManage.role.mapNO);
	}
}
