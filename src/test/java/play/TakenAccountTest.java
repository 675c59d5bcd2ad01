package play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import engineModule.EngineTestRunner;
import telderen.game.main.R;

/**
 * Registering an account name that is already registered is refused: the register dialog says so
 * and stays open.
 */
@RunWith(EngineTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TakenAccountTest {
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
	public void takenAccountNameIsRefused() throws Exception {
		player.play(new File("scripts/taken-account.txt"));
		// showedToast searches every toast shown in this test, so the first registration's success
		// is found even though a later toast followed.
		assertTrue(ShadowToast.showedToast("注册成功"));
		// The refusal must be the latest toast.
		assertEquals("该账号已经存在", ShadowToast.getTextOfLatestToast());
		EditText account = null;
		// Keeps the last dialog that is still showing and holds the account field.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.registered_et_username) != null) {
				account = (EditText) d.findViewById(R.id.registered_et_username);
			}
		}
		// The field still holds the typed name, so the dialog stayed open with its input.
		assertEquals("hero01", account.getText().toString());
	}
}
