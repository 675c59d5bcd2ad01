package play.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import HD.data.instance.Mail;
import HD.screen.mail.screen.AcceptMailScreen;
import HD.screen.mail.screen.MailScreen;
import HD.screen.mail.screen.SendMailScreen;
import HD.service.MAIL;
import map.MapManage;
import play.JobRunner;
import play.Player;

/**
 * Chat, friends and mail (jobs/5-social-system.md, sections A-C), one start of the game.
 */
@RunWith(JobRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SocialJobsTest {
	static Player player;

	@Before
	public void start() throws Exception {
		if (player == null) {
			player = Player.start(false, null);
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		player.stop();
		player = null;
	}

	private static void onMap() {
		assertTrue(Player.control() instanceof MapManage);
	}

	/** the mails the open mailbox lists */
	private static List<?> mails() {
		MailScreen box = Player.module(MailScreen.class);
		return ReflectionHelpers.getField(ReflectionHelpers.getField(box, "data"), "mails");
	}

	@Test
	public void j01_writeMails() throws Exception {
		// the mail jobs' scripts begin with this one: played here step by step, it counts as played
		ReflectionHelpers.<java.util.Set<String>>getField(player, "included").add("scripts/social-c5-write-mail.txt");
		List<String> rest = player.playUntil(new File("scripts/social-c5-write-mail.txt"), "type Aria");
		assertTrue("a refused mail stays open to mend", Player.control() instanceof SendMailScreen);
		assertEquals(0, MAIL.getAmount());
		rest = Steps.until(player, rest, "tap 662 700");
		onMap();
		assertEquals("the mail to oneself arrived", 1, MAIL.getAmount());
		player.play(rest);
		onMap();
		assertEquals(2, MAIL.getAmount());
	}

	@Test
	public void j02_mailbox() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/social-c1-mailbox.txt"), "Close");
		assertEquals(2, mails().size());
		assertEquals("Hello", ((Mail) mails().get(0)).getTheme());
		assertEquals("Aria", ((Mail) mails().get(1)).getSender());
		player.play(rest);
		onMap();
	}

	@Test
	public void j03_readMail() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/social-c2-read-mail.txt"), "Close -> the mailbox");
		AcceptMailScreen read = Player.module(AcceptMailScreen.class);
		Mail mail = ReflectionHelpers.getField(ReflectionHelpers.getField(read, "data"), "mail");
		assertEquals("the newest is listed first", "Again", mail.getTheme());
		assertEquals("Dusk", mail.getContext());
		assertEquals("one left unread", 1, MAIL.getAmount());
		player.play(rest);
		onMap();
	}

	@Test
	public void j04_deleteMails() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/social-c4-delete-mails.txt"), "tap 333 200");
		assertEquals("nothing ticked, nothing deleted", 2, mails().size());
		rest = Steps.until(player, rest, "the mail left");
		assertEquals(1, mails().size());
		rest = Steps.until(player, rest, "Close");
		assertEquals(0, mails().size());
		player.play(rest);
		onMap();
		assertFalse(MAIL.hasMail());
	}

	@Test
	public void j05_mailTheGM() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/social-c6-mail-gm.txt"), "Close the system menu");
		assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
		player.play(rest);
		onMap();
	}
}
