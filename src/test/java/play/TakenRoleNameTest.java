package play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import A.begin.Begin;
import A.begin.module.enter.newenter.CreateRoleScreen;
import engineModule.EngineTestRunner;
import npc.Role;

/**
 * A role name that another account's role holds is refused at create: the create screen stays,
 * and a free name is then made and shows up in the second account's role list.
 */
@RunWith(EngineTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TakenRoleNameTest {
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
	public void nameOfAnotherAccountsRoleIsRefused() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/taken-role-name.txt"), "the name field again");
		assertEquals("hero02", Begin.getAccountName());
		assertTrue(Player.control() instanceof CreateRoleScreen);

		player.play(rest);
		Role[] roles = Player.module(Begin.class).getRole();
		assertEquals(1, roles.length);
		assertEquals("Bria", roles[0].name);
	}
}
