package play;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import A.begin.Begin;
import engineModule.EngineTestRunner;
import npc.Role;

/**
 * A role deleted from its card (the client asks to type DELETE) leaves the account's role list.
 */
@RunWith(EngineTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DeleteRoleTest {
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
	public void deletedRoleLeavesTheList() throws Exception {
		// playUntil plays only the lines before the first one containing this text and returns the
		// remainder starting with that line, so no delete step has run yet.
		List<String> rest = player.playUntil(new File("scripts/delete-role.txt"), "Delete, on Aria's card");
		// module returns the first Begin on the game's desk, or null when none is there.
		Begin begin = Player.module(Begin.class);
		Role[] roles = begin.getRole();
		assertEquals(1, roles.length);
		assertEquals("Aria", roles[0].name);

		// Plays the held-back lines, the matching line first.
		player.play(rest);
		assertEquals(0, begin.getRole().length);
	}
}
