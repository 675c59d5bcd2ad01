/*
 * Runs the log-in queue and session-loss jobs with the stub server limited to a single place, one
 * JUnit method per job, in name order. j01 lets a separate Client take that place so the game's
 * log-in lands in GameQueue, and closing the Client lets the game through. j02 logs the game's
 * account in from a Client, which puts the game out to BreakConnectScreen and then the title
 * screen. j03 and j04 turn on server resources and updates mid-test and compare the downloaded
 * files with assets.
 */
package play.accounts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import A.GameQueue;
import A.begin.Begin;
import A.begin.Start;
import A.begin.module.enter.ModuleEnter;
import play.Client;
import play.Jobs;
import play.Player;

/**
 * The log-in queue, on a start of its own: the stand-in has one place; then logged in elsewhere.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountsQueueTest extends Jobs {
	/** the stand-in has one place */
	@Override
	@Before
	public void start() throws Exception {
		// Set before super.start(), so the limit of one is in place whenever that start reads it.
		System.setProperty("stubserver.capacity", "1");
		super.start();
	}

	@Test
	public void j01_queue() throws Exception {
		// Messages 5 and 1 are sent for hero09, and both replies are read before the game plays,
		// so the game's own log-in finds the place taken.
		Client c = new Client(player.server); // takes the one place
		c.send(5, "hero09", "secret1");
		c.read(5);
		c.send(1, "hero09", "secret1", "");
		assertEquals(0, c.read(1).readByte());
		List<String> rest = player.playUntil(new File("scripts/accounts-queue.txt"), "the place frees");
		assertEquals("进入等待队列！", ShadowToast.getTextOfLatestToast());
		assertTrue(Player.module(GameQueue.class) != null);
		c.close(); // the place frees
		// The rest resumes from the marker line, after the place has been freed.
		player.play(rest);
		assertTrue(ShadowToast.showedToast("登录成功"));
		assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Player.module(Begin.class).getPrevious() instanceof ModuleEnter);
	}

	@Test
	public void j02_elsewhere() throws Exception {
		Client c = new Client(player.server);
		c.send(1, "hero01", "secret1", "");
		assertEquals(2, c.read(1).readByte()); // it was on: the game's session is put out
		List<String> rest = player.playUntil(new File("scripts/accounts-elsewhere.txt"), "tap 640 420");
		// BreakConnectScreen is matched by the end of its class name rather than by instanceof.
		assertTrue(Player.control().getClass().getName().endsWith("BreakConnectScreen"));
		player.play(rest);
		assertTrue(Player.control() instanceof Start); // the title screen again
		// Only after the game is back at the title screen does the same request get a leading 0.
		c.send(1, "hero01", "secret1", "");
		assertEquals(0, c.read(1).readByte()); // then the second client is in
		c.close();
	}

	@Test
	public void j03_resources() throws Exception {
		// Set after start, so only what the server reads from here on sees it; it is cleared once
		// the rest has played and the Client is closed.
		System.setProperty("stubserver.resources", "true");
		List<String> rest = player.playUntil(new File("scripts/accounts-resources.txt"), "the second client logs in");
		Client c = new Client(player.server);
		c.send(1, "hero01", "secret1", "");
		assertEquals(2, c.read(1).readByte());
		player.play(rest);
		c.close();
		System.clearProperty("stubserver.resources");
		// The application's files directory is where the downloaded notice, the unpacked guide and
		// _config.txt are looked for.
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/res/source/config.txt")), Files.readAllBytes(new File(files, "notice.dat").toPath())); // two chunks
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/res/source/a_begin.img")), Files.readAllBytes(new File(files, "guide/a_begin.img").toPath())); // unpacked
		// _config.txt must record a guide.zip entry.
		assertTrue(new String(Files.readAllBytes(new File(files, "_config.txt").toPath())).contains("guide.zip="));
		assertTrue(Player.control() instanceof Start);
	}

	@Test
	public void j04_update() throws Exception {
		System.setProperty("stubserver.update", "true");
		// Marking external storage as mounted makes the download directory used below available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		List<String> rest = player.playUntil(new File("scripts/accounts-update.txt"), "the second client logs in");
		Client c = new Client(player.server);
		c.send(1, "hero01", "secret1", "");
		assertEquals(2, c.read(1).readByte());
		// Exactly the first three remaining lines play before the Client closes, and the update
		// prompt must then be showing with the version text.
		player.play(rest.subList(0, 3));
		c.close();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertTrue(Shadows.shadowOf(prompt).getMessage().toString().contains("发现版本: 1.91.49"));
		player.play(rest.subList(3, rest.size()));
		// The first recorded outside intent carries the APK MIME type.
		assertEquals("application/vnd.android.package-archive", player.outside.get(0).getType());
		File apk = new File(Environment.getExternalStorageDirectory(), "download/TheDifferentWorld.apk");
		// The APK saved under download must hold exactly the bytes of the config.txt asset.
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/res/source/config.txt")), Files.readAllBytes(apk.toPath()));
	}
}
