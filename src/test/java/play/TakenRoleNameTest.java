package play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import A.begin.Begin;
import A.begin.module.enter.newenter.CreateRoleScreen;
import engineModule.EngineTestRunner;
import npc.Role;
import telderen.game.main.R;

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
		List<String> rest = player.playUntil(new File("scripts/taken-role-name.txt"), "Login -> toast 登录成功, the role cards");
		rest = logIn(rest, "hero01", "secret1", "Login -> toast 登录成功, its");
		rest = logIn(rest, "hero02", "secret2", "the name field again");
		assertEquals("hero02", Begin.getAccountName());
		assertTrue(Player.control() instanceof CreateRoleScreen);

		player.play(rest);
		Role[] roles = Player.module(Begin.class).getRole();
		assertEquals(1, roles.length);
		assertEquals("Bria", roles[0].name);
	}

	/**
	 * Lets the game run until the login dialog shows again filled in with the account just
	 * registered (the register reply fills it), then plays the lines before the one that holds the
	 * text, from the Login tap on; hands back the rest
	 */
	private List<String> logIn(List<String> lines, String account, String password, String text) {
		assertTrue("the login dialog filled in with " + account, player.framesUntil(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				EditText a = d.findViewById(R.id.txt_username), p = d.findViewById(R.id.txt_password);
				if (d.isShowing() && a != null && account.equals(a.getText().toString()) && password.equals(p.getText().toString())) {
					return true;
				}
			}
			return false;
		}, 60000));
		return player.playUntil(lines, text);
	}
}
