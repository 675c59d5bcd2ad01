/*
 * Plays the game's chat, friend and mail features through scripted taps on one game session, one
 * job per test, run in name order so each job starts from the state the ones before it left. Each
 * job plays a script with `player.playUntil` up to a marker line, then inspects private fields of
 * the open screens through `ReflectionHelpers`. It then plays the rest of the script and checks
 * that the map has control again. Extra `Client`s enter `player.server` to send and read protocol
 * messages as other players. The friend Dee (`dee`) and Aria's mails, gold and items carry over
 * from job to job.
 */
package play.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.graphics.Bitmap;

import HD.data.instance.Mail;
import HD.screen.mail.screen.AcceptMailScreen;
import HD.screen.mail.screen.MailScreen;
import HD.screen.mail.screen.SendMailScreen;
import HD.screen.ChatScreen;
import HD.screen.iteminfo.ItemInfoScreen;
import HD.screen.newtype.FriendScreen;
import HD.service.MAIL;
import HD.ui.chat.ChatManage;
import HD.ui.chat.ChatPanel;
import HD.ui.chat.ChatString;
import HD.ui.chat.componemt.ChatLabel;
import map.MapManage;
import streamPack.GameDataInputStream;
import stubserver.GameServer;
import play.Client;
import play.Jobs;
import play.Player;

/**
 * Chat, friends and mail, one start of the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SocialJobsTest extends Jobs {
	/** a second player on the map: a friend */
	static Client dee;

	/**
	 * `dee` is entered in j09 and used by later jobs, so it is closed only once all jobs have run.
	 */
	@AfterClass
	public static void closeDee() throws Exception {
		// `dee` stays null if j09 never reached `Client.enter`, so the close is skipped then.
		if (dee != null) {
			dee.close();
			dee = null;
		}
	}

	/**
	 * Every job ends on this check, so the next job's script can assume it starts from the map.
	 */
	private static void onMap() {
		assertTrue(Player.control() instanceof MapManage);
	}

	/** the mails the open mailbox lists */
	private static List<?> mails() {
		// Valid only while the mailbox is open; the list comes from the private `data.mails` of
		// the `MailScreen` module.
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
		// `Steps.until` plays only the lines before the marker, so the count below is checked
		// before the "tap 662 700" line runs.
		rest = Steps.until(player, rest, "tap 662 700");
		onMap();
		// The count goes from 0 to 1 here, and the rest of the script brings it to 2.
		assertEquals("the mail to oneself arrived", 1, MAIL.getAmount());
		player.play(rest);
		onMap();
		assertEquals(2, MAIL.getAmount());
	}

	@Test
	public void j02_mailbox() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/social-c1-mailbox.txt"), "Close");
		// The two mails from j01 are listed; index 0 has the theme "Hello" and index 1 was sent by
		// Aria.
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
		// The mail being read is the private `data.mail` of the open `AcceptMailScreen`.
		Mail mail = ReflectionHelpers.getField(ReflectionHelpers.getField(read, "data"), "mail");
		assertEquals("the newest is listed first", "Again", mail.getTheme());
		assertEquals("Dusk", mail.getContext());
		// Of the two unread mails from j01, reading this one leaves 2 - 1 = 1.
		assertEquals("one left unread", 1, MAIL.getAmount());
		player.play(rest);
		onMap();
	}

	@Test
	public void j04_deleteMails() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/social-c4-delete-mails.txt"), "tick the first mail");
		// The list shrinks 2 → 1 → 0 across the three markers, and `MAIL.hasMail()` is false once
		// the map is back.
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
		// The toast text is compared exactly, so any change to the game's message breaks this
		// check.
		assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
		player.play(rest);
		onMap();
	}

	/** the last line in chat's channel list (ChatManage.CHAT_PUBLIC...) */
	private static ChatString lastLine(int channel) {
		// This returns null when the channel has no lines; the callers below call methods on the
		// result directly, so they count on a line having arrived.
		List<?> lines = ChatManage.getChatList(channel);
		return lines.isEmpty() ? null : (ChatString) lines.get(lines.size() - 1);
	}

	/** the open chat screen's channel */
	private static int channel() {
		// The channel is read along the path `ChatScreen.chat.panel`, which is only there while
		// the chat screen is open.
		Object chat = ReflectionHelpers.getField(Player.module(ChatScreen.class), "chat");
		return ((ChatPanel) ReflectionHelpers.getField(chat, "panel")).getChatType();
	}

	/** the images a chat tab paints, in order */
	private static List<Image> drawn(Object tab) {
		// Images are collected in the order `drawImage` is called.
		final List<Image> images = new java.util.ArrayList<Image>();
		((ChatLabel) tab).paint(new Graphics(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
			// Only `drawImage` is overridden, so it records each image instead of drawing it;
			// other drawing calls go to the 1x1 bitmap.
			public void drawImage(Image img, int x, int y, int anchor) {
				images.add(img);
			}
		});
		return images;
	}

	@Test
	public void j06_chatTabs() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/social-a1-chat-tabs.txt"), "tap 738 115");
		assertEquals(ChatManage.CHAT_TEAM, channel());
		Object chat = ReflectionHelpers.getField(Player.module(ChatScreen.class), "chat");
		List<?> tabs = ReflectionHelpers.getField(ReflectionHelpers.getField(chat, "label"), "labels");
		// Index 2 of the private `label.labels` list is the team tab, selected by the tap at the
		// marker; index 1 is the whisper tab.
		Object team = tabs.get(2), whisper = tabs.get(1);
		// The selected tab paints `frame_on` and then `word_on`.
		assertEquals("the selected tab's frame", java.util.Arrays.asList(ReflectionHelpers.getField(team, "frame_on"),
				ReflectionHelpers.getField(team, "word_on")), drawn(team));
		// An unselected tab swaps only the frame for `frame_off`, and still paints `word_on`.
		assertEquals("an unselected tab's frame", java.util.Arrays.asList(ReflectionHelpers.getField(whisper, "frame_off"),
				ReflectionHelpers.getField(whisper, "word_on")), drawn(whisper));
		rest = Steps.until(player, rest, "tap 381 115");
		assertEquals(ChatManage.CHAT_WORLD, channel());
		player.play(rest);
		onMap();
		// Once chat is closed, no `ChatScreen` module is left.
		assertEquals(null, Player.module(ChatScreen.class));
	}

	@Test
	public void j07_sayOnTheMap() throws Exception {
		// Bo is a listener for the broadcast line; it is closed in `finally` so a failed check
		// does not leave it on the server.
		Client bo = Client.enter(player.server, "bo01", "Bo");
		try {
			player.play(new File("scripts/social-a2-say.txt"));
			onMap();
			// A 155 message is read field by field: a byte for the channel, a UTF name, an int
			// that is skipped, then the UTF text.
			GameDataInputStream heard = bo.read(155);
			assertEquals("the public line, not the team's", 1, heard.readByte());
			assertEquals("Aria", heard.readUTF());
			heard.readInt();
			assertEquals("Hello", heard.readUTF());
			assertEquals("Hello", lastLine(ChatManage.CHAT_PUBLIC).getContext().split("\u00a4")[0]);
			assertEquals("Ready", lastLine(ChatManage.CHAT_TEAM).getContext().split("\u00a4")[0]);
		} finally {
			bo.close();
		}
	}

	@Test
	public void j08_receiveChat() throws Exception {
		Client cy = Client.enter(player.server, "cy01", "Cy");
		try {
			// All three lines are sent before the script runs, so they are waiting when its frames
			// play: a public line, a whisper to Aria and a whisper to an absent role.
			cy.send(155, (byte) 1, "Hi everyone", (byte) 0);
			cy.send(155, (byte) 2, "Psst Aria", (byte) 0, "Aria");
			cy.send(155, (byte) 2, "Anyone there", (byte) 0, "Nobody");
			player.play(new File("scripts/social-a6-receive-chat.txt"));
			onMap();
			assertEquals("Cy", lastLine(ChatManage.CHAT_PUBLIC).getName());
			assertEquals("Psst Aria", lastLine(ChatManage.CHAT_PRIVATE).getContext().split("\u00a4")[0]);
			// The first two 155 messages Cy receives are skipped; the test takes the third as the
			// answer to the whisper to "Nobody".
			cy.read(155);
			cy.read(155);
			GameDataInputStream off = cy.read(155);
			assertEquals("no such role online: a system line", 64, off.readByte());
		} finally {
			cy.close();
		}
	}

	/** the friends the open friend screen lists */
	private static List<?> friends() {
		// The path is `FriendScreen.screen.data.friends`, valid only while the friend screen is
		// open.
		FriendScreen screen = Player.module(FriendScreen.class);
		Object shown = ReflectionHelpers.getField(screen, "screen");
		return ReflectionHelpers.getField(ReflectionHelpers.getField(shown, "data"), "friends");
	}

	@Test
	public void j09_addFriend() throws Exception {
		player.server.setLevel(player.server.role("Aria"), 4);
		// `dee` is kept in a static field so that j11 to j19 reuse this login.
		dee = Client.enter(player.server, "dee01", "Dee");
		ReflectionHelpers.<java.util.Set<String>>getField(player, "included").add("scripts/social-b3-add-friend.txt");
		List<String> rest = player.playUntil(new File("scripts/social-b3-add-friend.txt"), "Dee accepts");
		// Dee reads the request (160): a byte equal to 2, two skipped ints, then the asking name.
		// Dee answers before the "Dee accepts" part of the script is played.
		GameDataInputStream asked = dee.read(160);
		assertEquals(2, asked.readByte());
		asked.readInt();
		asked.readInt();
		assertEquals("Aria", asked.readUTF());
		dee.send(160, (byte) 3, (byte) 0, "Aria");
		rest = Steps.until(player, rest, "Exit");
		// Adding oneself is refused, so the list holds only Dee.
		assertEquals("oneself is refused; Dee is in", 1, friends().size());
		player.play(rest);
		onMap();
	}

	@Test
	public void j10_myFriends() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/social-b1-friends.txt"), "Exit");
		assertEquals(1, friends().size());
		player.play(rest);
		onMap();
	}

	@Test
	public void j11_talkAndMailAFriend() throws Exception {
		player.play(new File("scripts/social-b7-talk-mail-friend.txt"));
		onMap();
		// Dee receives the whisper as a 155 message with channel byte 2, then the mail's 135
		// message with first byte 1.
		GameDataInputStream heard = dee.read(155);
		assertEquals("a whisper", 2, heard.readByte());
		assertEquals("Aria", heard.readUTF());
		heard.readInt();
		assertEquals("Psst", heard.readUTF());
		assertEquals("the mail's unread badge", 1, dee.read(135).readByte());
	}

	@Test
	public void j12_removeFriend() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/social-b4-remove-friend.txt"), "Dee's row");
		// The count stays at 1 until the row is chosen, then drops to 0.
		assertEquals("nothing chosen, nothing removed", 1, friends().size());
		rest = Steps.until(player, rest, "Exit");
		assertEquals(0, friends().size());
		player.play(rest);
		onMap();
	}

	@Test
	public void j13_playersNearby() throws Exception {
		// Fay joins Dee, who has been on the map since j09, so the nearby list should show exactly
		// these two.
		Client fay = Client.enter(player.server, "fay01", "Fay");
		try {
			List<String> rest = player.playUntil(new File("scripts/social-b2-players-nearby.txt"), "Exit");
			// Rows are the private `screen.list.list.v`; each row's `getData().player.getName()`
			// gives a name. A set is used so the order does not matter.
			Object list = ReflectionHelpers.getField(ReflectionHelpers.getField(Player.module(FriendScreen.class), "screen"), "list");
			List<?> shown = ReflectionHelpers.getField(ReflectionHelpers.getField(list, "list"), "v");
			java.util.Set<String> names = new java.util.HashSet<String>();
			for (Object fc : shown) {
				Object info = ReflectionHelpers.callInstanceMethod(fc, "getData");
				names.add((String) ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(info, "player"), "getName"));
			}
			assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("Dee", "Fay")), names);
			player.play(rest);
			onMap();
		} finally {
			fay.close();
		}
	}

	@Test
	public void j14_worldChatIsPaid() throws Exception {
		GameServer.RoleRecord aria = player.server.role("Aria");
		// This takes all but 50 gold; for example 1000 - 950 leaves 50.
		player.server.takeGold(aria, aria.gold - 50);
		Client gus = Client.enter(player.server, "gus01", "Gus");
		try {
			List<String> rest = player.playUntil(new File("scripts/social-a4-world-chat.txt"), "Send again");
			assertEquals("too little gold: nothing sent", 50, aria.gold);
			// 50 + 150 = 200 gold; sending then costs 100, leaving 100.
			player.server.giveGold(aria, 150);
			player.play(rest);
			onMap();
			assertEquals(100, aria.gold);
			GameDataInputStream heard = gus.read(155);
			// The first byte of Gus's 155 message is the world channel number.
			assertEquals(ChatManage.CHAT_WORLD, heard.readByte());
			assertEquals("Aria", heard.readUTF());
			heard.readInt();
			assertEquals("Sale", heard.readUTF());
		} finally {
			gus.close();
		}
	}

	@Test
	public void j15_gmNotice() throws Exception {
		Client hal = Client.enter(player.server, "hal01", "Hal");
		// The property names gm01 as a GM account and is set before Gaia enters; Hal entered
		// earlier. It is cleared in `finally` so later jobs do not see it.
		System.setProperty("stubserver.gms", "gm01");
		Client gm = Client.enter(player.server, "gm01", "Gaia");
		try {
			// Gaia's reply is read here; Hal sends the same kind of message, and only Gaia's text
			// should end up as the last public line.
			gm.send(229, (byte) 1, "", "Maintenance at noon");
			gm.read(229);
			hal.send(229, (byte) 1, "", "Free gold");
			player.play(new File("scripts/social-a6-notices.txt"));
			onMap();
			ChatString notice = lastLine(ChatManage.CHAT_PUBLIC);
			assertEquals("only the GM's notice", "Maintenance at noon", notice.getContext().split("\u00a4")[0]);
		} finally {
			System.clearProperty("stubserver.gms");
			hal.close();
			gm.close();
		}
	}

	@Test
	public void j16_blockList() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/social-b5-block-list.txt"), "Add again");
		// "Add again" follows an attempt to block a missing role, so nothing is listed yet; once
		// Dee's row appears, `IsPing("Dee")` is true.
		assertEquals("no such role: none blocked", 0, shown().size());
		rest = Steps.until(player, rest, "Dee's row");
		assertEquals(1, shown().size());
		assertTrue(MapManage.role.IsPing("Dee"));
		// Dee speaks while blocked, so after "Confirm" his line must not be the newest public
		// line.
		dee.send(155, (byte) 1, "Buy my sword", (byte) 0);
		rest = Steps.until(player, rest, "Confirm");
		assertFalse("a blocked name's line is dropped", "Buy my sword".equals(lastLine(ChatManage.CHAT_PUBLIC).getContext().split("\u00a4")[0]));
		rest = Steps.until(player, rest, "Exit");
		assertEquals(0, shown().size());
		assertFalse(MapManage.role.IsPing("Dee"));
		player.play(rest);
		onMap();
	}

	/** the rows the open friend screen's list shows */
	private static List<?> shown() {
		// This is the same row list that j13 reads, under the open `FriendScreen`.
		Object list = ReflectionHelpers.getField(ReflectionHelpers.getField(Player.module(FriendScreen.class), "screen"), "list");
		return ReflectionHelpers.getField(ReflectionHelpers.getField(list, "list"), "v");
	}

	@Test
	public void j17_takeAttachments() throws Exception {
		GameServer.RoleRecord d = player.server.role("Dee"), aria = player.server.role("Aria");
		// The item codes are taken from Dee's bag on the server. The starting counts are Aria's,
		// so the checks below compare gains rather than absolute totals.
		int potion = code(d, 1, 2), ore = code(d, 4, 1), scroll = code(d, 1, 3);
		int potions = aria.count(1, 2), ores = aria.count(4, 1), scrolls = aria.count(1, 3);
		// A 134 message carries recipient, theme, text, a short attachment count, then the item
		// codes; the first byte of the reply is 0 when the mail is accepted.
		dee.send(134, "Aria", "Scroll", "For you", (short) 1, scroll);
		assertEquals(0, dee.read(134).readByte());
		dee.send(134, "Aria", "Again", "The same", (short) 1, scroll);
		// The scroll already went out with the first mail, so sending it again is answered with 1.
		assertEquals("the scroll is gone from Dee's bag: refused", 1, dee.read(134).readByte());
		dee.send(134, "Aria", "Gifts", "Two things", (short) 2, potion, ore);
		assertEquals(0, dee.read(134).readByte());
		List<String> rest = player.playUntil(new File("scripts/social-c3-attachments.txt"), "the mail left");
		// After the attachments are taken, one of the two mails (Scroll and Gifts) is left.
		assertEquals("the mail taken from is deleted", 1, mails().size());
		// Taking the attachments adds 5 to Aria's count of 1/2 and 3 to her count of 4/1.
		assertEquals(potions + 5, aria.count(1, 2));
		assertEquals(ores + 3, aria.count(4, 1));
		rest = Steps.until(player, rest, "Close -> the mailbox");
		assertEquals(scrolls + 1, aria.count(1, 3));
		player.play(rest);
		onMap();
	}

	@Test
	public void j18_megaphone() throws Exception {
		GameServer.RoleRecord aria = player.server.role("Aria");
		// Two of item 25/67 are given, so after one use, one is left for j20 to check.
		player.server.giveItem(aria, 25, 67, 2);
		player.play(new File("scripts/social-a7-megaphone.txt"));
		onMap();
		assertEquals("one used", 1, aria.count(25, 67));
		// Dee's 202 message holds a UTF name, a byte that is skipped, then the UTF text.
		GameDataInputStream heard = dee.read(202);
		assertEquals("Aria", heard.readUTF());
		heard.readByte();
		assertEquals("出售铁矿石", heard.readUTF());
	}

	@Test
	public void j19_linkItem() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/social-a5-link-item.txt"), "the linked item");
		GameDataInputStream heard;
		// Because `&&` short-circuits, a message failing an early test has its later fields left
		// unread.
		do { // Dee has heard the earlier jobs' lines too
			heard = dee.read(155);
		} while (!(heard.readByte() == 1 && heard.readUTF().equals("Aria") && heard.readInt() != 0 && heard.readUTF().startsWith("看")));
		// On the matching message the loop has already read up to the text, so the next fields are
		// the linked item count and the item's bracketed name.
		assertEquals("one item linked", 1, heard.readByte());
		assertEquals("[小红药水]", heard.readUTF());
		rest = Steps.until(player, rest, "close the info");
		assertTrue("the linked item's info", Player.control() instanceof ItemInfoScreen);
		player.play(rest);
		onMap();
	}

	@Test
	public void j20_megaphoneWithNoText() throws Exception {
		GameServer.RoleRecord aria = player.server.role("Aria");
		assertEquals(1, aria.count(25, 67));
		player.play(new File("scripts/social-a7-megaphone-empty.txt"));
		onMap();
		assertEquals("none used", 1, aria.count(25, 67));
	}

	@Test
	public void j21_mailWithNoTextOrTheme() throws Exception {
		// A mail with no text is refused at "tap 490 274"; after "Close", the only mail from Aria
		// in the box carries the default theme.
		List<String> rest = player.playUntil(new File("scripts/social-c5-mail-no-text.txt"), "tap 490 274");
		assertTrue("no text: refused, the mail stays open", Player.control() instanceof SendMailScreen);
		rest = Steps.until(player, rest, "Close");
		List<String> mine = new java.util.ArrayList<String>();
		for (Object m : mails()) {
			if (((Mail) m).getSender().equals("Aria")) {
				mine.add(((Mail) m).getTheme());
			}
		}
		assertEquals("no theme", java.util.Arrays.asList("无主题"), mine);
		player.play(rest);
		onMap();
	}

	@Test
	public void j22_longLinkedItem() throws Exception {
		Client ivy = Client.enter(player.server, "ivy01", "Ivy");
		try {
			List<String> rest = player.playUntil(new File("scripts/social-a6-receive-chat.txt"), "the lines arrive");
			// The link is "[" + 130 characters + "]", which gives the 132 characters named in the
			// check.
			String item = "[" + "剑".repeat(130) + "]";
			ivy.send(155, (byte) 1, "看" + item, (byte) 1, item, 1, (byte) 1);
			player.play(rest);
			onMap();
			assertEquals("chat with a 132-character link still draws and closes", null, Player.module(ChatScreen.class));
		} finally {
			ivy.close();
		}
	}

	/** the code of the role's stack of that item */
	private static int code(GameServer.RoleRecord r, int type, int id) {
		// The first stack in the bag with this type and id is used.
		for (GameServer.ItemRecord i : r.bag) {
			if (i.type == type && i.id == id) {
				return i.code;
			}
		}
		// A missing item fails the job's setup here, before any mail is sent.
		throw new IllegalStateException("no item " + type + " " + id);
	}
}
