package play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import A.begin.Begin;
import engineModule.EngineTestRunner;
import telderen.game.main.R;

/**
 * The start: the game started directly goes through its first screens to the server list that
 * the stand-in gateway sends, and the chosen server opens the login dialog.
 */
@RunWith(EngineTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LoginScreenTest {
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
	public void firstScreensReachTheLoginDialog() throws Exception {
		player.play(new File("scripts/login.txt"));
		assertEquals("127.0.0.1", Begin.ip);
		assertEquals(String.valueOf(player.server.getGamePort()), Begin.port);
		Dialog login = ShadowDialog.getLatestDialog();
		assertNotNull(login.findViewById(R.id.txt_username));
		assertEquals(true, login.isShowing());
	}
}
