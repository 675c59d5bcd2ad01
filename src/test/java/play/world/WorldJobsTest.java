package play.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;

import map.MapManage;
import play.Client;
import play.JobRunner;
import play.Player;
import streamPack.GameDataInputStream;

/**
 * The world's jobs on one start: the role state and the shared replies, the NPC menu, the GM
 * console.
 */
@RunWith(JobRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldJobsTest {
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

	/** the role stands on the first map with the level, hp and mp the stand-in keeps for it (push 50) */
	@Test
	public void j01_firstMapRoleState() {
		player.play(new File("scripts/first-map.txt"));
		assertTrue(Player.control() instanceof MapManage);
		assertEquals(1, MapManage.role.level);
		assertEquals(128, MapManage.role.maxhp);
		assertEquals(MapManage.role.maxhp, MapManage.role.hp);
	}

	/** a second player logs in over the protocol; its role info (220) carries its gold, and exp past the next level raises it (push 50) */
	@Test
	public void j02_secondClientRoleInfo() throws IOException {
		Client c = Client.enter(player.server, "hero02", "Bria");
		try {
			c.send(220, (byte) 0, c.roleKey);
			GameDataInputStream in = c.read(220);
			assertEquals(0, in.readByte());
			in.readInt();
			assertEquals(1000, in.readInt());
			player.server.giveExp(player.server.role("Bria"), 150);
			assertEquals(2, c.read(50).readByte());
		} finally {
			c.close();
		}
	}
}
