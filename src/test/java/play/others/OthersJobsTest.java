package play.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.util.ReflectionHelpers;

import map.MapManage;
import npc.Npc;
import npc.RoleManage;
import play.Client;
import streamPack.GameDataInputStream;
import play.Jobs;
import play.Player;
import stubserver.GameServer;

/**
 * The other players on a map (jobs/1-map.md J20, J24; jobs/2-battle.md 11, 14, 15): a second
 * player (Bruno, play.Client) shown on the map, a team with him, robbing him, his duel, watching
 * his battle.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OthersJobsTest extends Jobs {
	static Client bruno;

	@AfterClass
	public static void leave() throws Exception {
		if (bruno != null) {
			bruno.close();
			bruno = null;
		}
	}

	/** the stand-in's area of that name */
	static Object area(String name) {
		for (Object a : ReflectionHelpers.<List<?>>getField(player.server, "areas")) {
			if (a.getClass().getSimpleName().equals(name)) {
				return a;
			}
		}
		return null;
	}

	/** the client's figure of that role on the map, or null */
	static Npc shown(GameServer.RoleRecord r) {
		return (Npc) RoleManage.npcHash.get(String.valueOf(r.key));
	}

	@Test
	public void j01_team() throws Exception {
		File script = new File("scripts/others-team.txt");
		List<String> rest = player.playUntil(script, "# remove Bruno");
		bruno = Client.enter(player.server, "bruno01", "Bruno");
		GameServer.RoleRecord b = player.server.role("Bruno");
		player.frames(20);
		// Bruno is shown on Aria's map; he joins her team
		assertEquals("Bruno", shown(b).name);
		bruno.send(80, MapManage.role.key);
		assertEquals(MapManage.role.key, bruno.read(80).readInt());
		player.frames(10);
		assertEquals(2, MapManage.role.team.getTeamSize());
		// asking again: a member already (3)
		bruno.send(80, MapManage.role.key);
		GameDataInputStream again = bruno.read(80);
		assertEquals(0, again.readInt());
		assertEquals(3, again.readByte());
		player.play(rest.subList(0, 6));
		player.save("kicked");
		assertNull(MapManage.role.team);
		GameDataInputStream kicked = bruno.read(81);
		assertEquals(0, kicked.readByte());
		assertEquals(MapManage.role.key, kicked.readInt());
		assertEquals(b.key, kicked.readInt());
		assertEquals(1, kicked.readByte());
		Map<Integer, ?> teams = ReflectionHelpers.getField(area("PlayersArea"), "teams");
		assertTrue(teams.isEmpty());
		// he joins again; Aria leaves, which ends the team
		bruno.send(80, MapManage.role.key);
		bruno.read(80);
		player.frames(10);
		assertNotNull(MapManage.role.team);
		player.play(rest.subList(6, rest.size()));
		assertNull(MapManage.role.team);
		assertTrue(teams.isEmpty());
		assertTrue(Player.control() instanceof MapManage);
	}
}
