package play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import A.begin.Begin;
import A.begin.module.enter.ModuleEnter;
import engineModule.EngineTestRunner;

/**
 * The login dialog's change-password dialog changes the account's password: the old one is then
 * refused at log in (a wrong password), the new one logs in to the role list.
 */
@RunWith(EngineTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ChangePasswordTest {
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
	public void newPasswordLogsInAndTheOldIsRefused() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/change-password.txt"), "the first server again");
		assertTrue(ShadowToast.showedToast("修改密码成功"));
		assertEquals("密码错误！", ShadowToast.getTextOfLatestToast());
		Begin begin = Player.module(Begin.class);
		assertFalse(begin.getPrevious() instanceof ModuleEnter);

		player.play(rest);
		assertTrue(ShadowToast.showedToast("登录成功"));
		assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
		assertEquals("secret2", Begin.getAccountPassword());
		assertTrue(begin.getPrevious() instanceof ModuleEnter);
	}
}
