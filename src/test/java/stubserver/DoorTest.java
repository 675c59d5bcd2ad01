package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import engineModule.EngineTestRunner;
import map.MapManage;
import npc.Npc;
import npc.RoleManage;
import play.Player;

/**
 * The new role on the first map, with that map's NPCs placed by the stand-in server, walks (taps
 * on the map) to the door and stands on the map the door leads to, at its start cell, among that
 * map's NPCs.
 */
@RunWith(EngineTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DoorTest {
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
	public void roleWalksThroughTheDoorToTheNextMap() throws Exception {
		player.play(new File("scripts/first-map.txt"));
		MapManage manage = (MapManage) Player.control();
		assertEquals(1, MapManage.role.mapNO);
		Hashtable<?, ?> npcs = RoleManage.npcHash;
		assertEquals("村长", ((Npc) npcs.get("1001")).name);

		int[] door = player.server.map(1).doors.get(0);
		assertEquals(door[1], MapManage.role.row);
		long end = System.currentTimeMillis() + 60000;
		while (MapManage.role.mapNO == 1 && System.currentTimeMillis() < end) {
			int col = Math.min(door[0], MapManage.role.col + 8);
			player.tap((col - manage.map.getx() - 3) * 48 + 24, (door[1] - manage.map.gety() - 3) * 48 + 24);
			player.frames(40);
		}
		GameServer.MapData next = player.server.map(door[2]);
		while ((MapManage.role.OpenKey != 0 || MapManage.role.col != next.startCol) && System.currentTimeMillis() < end) {
			player.frames(5);
		}
		assertEquals(door[2], MapManage.role.mapNO);
		assertEquals(0, MapManage.role.OpenKey);
		assertEquals(next.startCol, MapManage.role.col);
		assertEquals(next.startRow, MapManage.role.row);
		assertTrue(npcs.containsKey("1003"));
		assertFalse(npcs.containsKey("1001"));
	}
}
