/*
 * Starts the game both ways under Robolectric. One way goes through the UC launcher, which
 * installs UcSDK and passes through MainActivity to GameActivity. The other builds GameActivity
 * directly, so the default SDK is used and the frame thread has to unlock input.
 */
package ysj.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import engineModule.EngineTestRunner;
import engineModule.GameCanvas;
import telderen.game.jiuyou.main.uc.SDKActivity;
import telderen.game.jiuyou.main.uc.UcSDK;
import telderen.game.main.R;

/**
 * The two starts: the UC channel's launcher and GameActivity started directly.
 */
@RunWith(EngineTestRunner.class)
public class StartTest {

	@Before
	public void noChannelYet() {
		// The SDK is static, so it is cleared first; otherwise one test's SDK would carry into the
		// next, and the instanceof check could pass without the launcher setting it.
		GameActivity.setSDK(null);
	}

	@Test
	public void ucChannelSetsItsSdkAndOpensTheGameThroughIt() {
		SDKActivity launcher = Robolectric.buildActivity(SDKActivity.class).setup().get();
		launcher.findViewById(R.id.privacy_policy_button).performClick();
		Intent main = shadowOf(launcher).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(GameActivity.getSDK() instanceof UcSDK);

		// MainActivity is built with the very intent the launcher fired, and it must hand on to
		// GameActivity and finish itself.
		MainActivity entry = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		Intent game = shadowOf(entry).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertTrue(entry.isFinishing());
	}

	@Test
	public void startedDirectlyTheGameRunsAndPaintsFramesWithItsOwnSdk() throws Exception {
		Robolectric.buildActivity(GameActivity.class).setup();
		try {
			assertEquals(0, GameActivity.getSDK().getChannelID());
			assertFalse(GameActivity.getSDK().isSDKLogin());
			assertTrue(GameActivity.gameView.canvas instanceof GameCanvas);

			// the frame thread runs GameCanvas; Logo hands it to GameManage, and each frame is
			// painted into the view, which unlocks the input
			long end = System.currentTimeMillis() + 20000;
			// Polls every 20 ms, for up to 20 seconds, until input is unlocked and
			// GameCanvas.thread reaches 3.
			while ((GameCanvas.keyLocked || GameCanvas.thread < 3) && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			assertFalse(GameCanvas.keyLocked);
			// xMultiple holds the view's column coefficient scaled by 1000; for example, 1.5 gives
			// 1500.
			assertEquals((short) (GameView.coefficientCol * 1000), GameCanvas.xMultiple);
		} finally {
			// Stops the frame thread even when an assertion above fails.
			GameCanvas.closeApp();
		}
	}
}
