/*
 * Runs the account and start jobs as scripted sessions against the stub server, one JUnit method
 * per job, in name order. Setup marks hero05 as inactive and hero06 as frozen through system
 * properties, then the inherited start runs. Each test plays a script, or plays it up to a marker
 * line, and checks toasts, shown views, reflected fields of game modules or the stub server's
 * records before playing the rest. Later tests rely on state left by earlier ones, such as the
 * password secret9 from j02 and the accounts and roles made along the way. Some tests open their
 * own Client to the stub server to prepare or probe state that the UI does not reach.
 */
package play.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import A.begin.Begin;
import A.begin.Start;
import A.begin.card.CardData;
import A.begin.module.account1.ModuleAccount1;
import A.begin.module.enter.ModuleEnter;
import A.begin.module.enter.newenter.RoleCard;
import A.begin.module.server.ModuleServer;
import A.begin.module.server.list.ServerBar;
import A.begin.music.MusicModule;
import A.others.Frame;
import A.others.Tools;
import HD.restrict.RestrictLogic;
import HD.screen.AgeAppropriateScreen;
import HD.screen.newtype.DungeonScreen;
import HD.screen.newtype.GameGuide;
import HD.tool.CString;
import JObject.JList;
import javax.microedition.lcdui.Image;
import streamPack.GameDataInputStream;
import toolPack.Record;
import map.MapManage;
import play.Client;
import play.Jobs;
import play.Player;
import telderen.game.main.R;

/**
 * The start and account jobs before the first map, on one start: each job goes on from the role cards
 * that the one before it left.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountsJobsTest extends Jobs {
	/** the stand-in holds hero05 not activated and hero06 frozen */
	@Override
	@Before
	public void start() throws Exception {
		// Both properties are set before super.start(), so they are already in place whenever that
		// start reads them.
		System.setProperty("stubserver.inactive", "hero05");
		System.setProperty("stubserver.frozen", "hero06");
		super.start();
	}

	/** the windows shown, bottom first (the game's, then activities, dialogs and popups) */
	static List<View> windows() {
		// The private mViews list of WindowManagerGlobal is read by reflection; the cast to
		// List<View> happens through the generic return type and is not checked.
		return ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
	}

	/** the shown window's view of that id, or null */
	static View shown(int id) {
		// Windows are searched in list order and the first match that is actually shown wins, so a
		// view of the same id in a hidden window left in the list is passed over.
		for (View w : windows()) {
			View v = w.findViewById(id);
			if (v != null && v.isShown()) {
				return v;
			}
		}
		return null;
	}

	/** the list in the view, or null */
	static ListView list(View v) {
		// A depth-first, pre-order search: for example, a root FrameLayout holding a LinearLayout
		// that holds a ListView returns that ListView at the second level of recursion.
		if (v instanceof ListView) {
			return (ListView) v;
		}
		// The loop condition rechecks instanceof, so a leaf that is not a ViewGroup ends the loop
		// at once and yields null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = list(((ViewGroup) v).getChildAt(i));
			if (l != null) {
				return l;
			}
		}
		return null;
	}

	/** the game's notice (Tools.addInformAuto) shows that text: its picture is the one a notice of that text draws */
	static boolean notice(String text) {
		// A null Tools.inform means no notice was ever added, so the reflection chain below is
		// skipped.
		if (Tools.inform == null) {
			return false;
		}
		// Follows inform.info.frame.buffer to the Image the notice currently draws from.
		Image shown = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(Tools.inform, "info"), "frame"), "buffer");
		// A fresh Frame of the expected text renders the reference picture, so the text is
		// compared by what is drawn rather than by a string field.
		Image drawn = ReflectionHelpers.getField(new Frame(text), "buffer");
		// Bitmap.sameAs also requires equal size and config, so a notice of another text of
		// different width fails here.
		return ReflectionHelpers.<Bitmap>getField(shown, "bitmap").sameAs(ReflectionHelpers.<Bitmap>getField(drawn, "bitmap"));
	}

	@Test
	public void j01_certify() throws Exception {
		// The format-error toast only has to have appeared at some point, while the success toast
		// must be the latest; the ID field's absence and the server's certified flag confirm both
		// sides finished.
		player.play("play scripts/accounts-certify.txt");
		assertTrue(ShadowToast.showedToast("身份证格式错误"));
		assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shown(R.id.etID));
		assertTrue(player.server.certified("hero01"));
		assertTrue(Player.module(Begin.class).getPrevious() instanceof ModuleEnter);
	}

	@Test
	public void j02_resetPassword() throws Exception {
		// Three toasts are checked by presence, and only the success toast by order; the password
		// secret9 set here is the one j03 expects in the field and j07 later tries as the old
		// password.
		player.play("play scripts/accounts-reset-password.txt");
		assertTrue(ShadowToast.showedToast("信息不匹配"));
		assertTrue(ShadowToast.showedToast("密码重置成功"));
		assertTrue(ShadowToast.showedToast("密码错误！"));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("secret9", Begin.getAccountPassword());
		assertTrue(Player.module(Begin.class).getPrevious() instanceof ModuleEnter);
	}

	@Test
	public void j03_rememberAccount() throws Exception {
		// playUntil stops just before the line holding the marker text and returns the remaining
		// lines, so the checks below see the account list while it is open.
		List<String> rest = player.playUntil(new File("scripts/accounts-remember.txt"), "hero01 in the list");
		assertEquals("hero01", ((EditText) shown(R.id.txt_username)).getText().toString());
		assertEquals("secret9", ((EditText) shown(R.id.txt_password)).getText().toString());
		// Keeps the first ListView found in any shown window; once it is set, the ternary leaves
		// it unchanged, and if none is found the next line fails with a NullPointerException.
		ListView list = null;
		for (View w : windows()) {
			list = list == null && w.isShown() ? list(w) : list;
		}
		assertTrue(list.isShown());
		// A single remembered entry, hero01, whose password secret9 comes from j02.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("hero01", list.getAdapter().getItem(0));
		player.play(rest);
		// The same ListView object is checked after the rest, so it must be hidden, not replaced.
		assertFalse(list.isShown());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Player.module(Begin.class).getPrevious() instanceof ModuleEnter);
	}

	@Test
	public void j04_activate() throws Exception {
		// hero05 was marked inactive in start; j08 later switches back to this account.
		player.play("play scripts/accounts-activate.txt");
		assertTrue(ShadowToast.showedToast("登录成功"));
		assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
		assertEquals("hero05", Begin.getAccountName());
		assertTrue(player.server.certified("hero05"));
		assertTrue(Player.module(Begin.class).getPrevious() instanceof ModuleEnter);
	}

	@Test
	public void j05_frozen() throws Exception {
		// The script stops before its marker line, while the frozen-account toast is the latest
		// and Begin has not reached ModuleEnter; the rest logs in again as hero01.
		List<String> rest = player.playUntil(new File("scripts/accounts-frozen.txt"), "the first server again");
		assertEquals("您的账号已冻结，请联系客服", ShadowToast.getTextOfLatestToast());
		assertFalse(Player.module(Begin.class).getPrevious() instanceof ModuleEnter);
		player.play(rest);
		assertEquals("hero01", Begin.getAccountName());
		assertTrue(Player.module(Begin.class).getPrevious() instanceof ModuleEnter);
	}

	@Test
	public void j06_ageNotice() throws Exception {
		// The age notice must be on top before the close tap, and gone from the desk after it.
		List<String> rest = player.playUntil(new File("scripts/accounts-age-notice.txt"), "close");
		assertTrue(Player.control() instanceof AgeAppropriateScreen);
		player.play(rest);
		assertEquals(null, Player.module(AgeAppropriateScreen.class));
		assertTrue(Player.module(Begin.class).getPrevious() instanceof ModuleEnter);
	}

	@Test
	public void j07_cardPassword() throws Exception {
		player.play("play scripts/accounts-card-password.txt");
		// The Client talks to the same server as the game and is closed before the final check on
		// the game.
		Client c = new Client(player.server);
		c.send(1, "hero01", "secret9", "");
		assertEquals(4, c.read(1).readByte()); // the old password is refused
		c.close();
		assertTrue(Player.module(Begin.class).getPrevious() instanceof ModuleEnter);
	}

	@Test
	public void j08_cardSwitch() throws Exception {
		// Switching from the card screen lands on hero05, the account activated in j04.
		player.play("play scripts/accounts-card-switch.txt");
		assertEquals("hero05", Begin.getAccountName());
		assertTrue(Player.module(Begin.class).getPrevious() instanceof ModuleEnter);
	}

	@Test
	public void j09_cardRegister() throws Exception {
		// Registering from the card screen both creates hero03 and certifies it on the server.
		player.play("play scripts/accounts-card-register.txt");
		assertEquals("hero03", Begin.getAccountName());
		assertTrue(player.server.certified("hero03"));
		assertTrue(Player.module(Begin.class).getPrevious() instanceof ModuleEnter);
	}

	@Test
	public void j09b_cardRegisterNoAccount() throws Exception {
		// With the account left blank, the notice is checked by its drawn picture while Begin
		// still shows ModuleAccount1; the rest then leaves hero03 as the account.
		List<String> rest = player.playUntil(new File("scripts/accounts-card-register-blank.txt"), "the notice fades");
		assertTrue(notice("请正确输入帐号！")); // asked for the account, not sent to be checked and registered
		assertTrue(Player.module(Begin.class).getPrevious() instanceof ModuleAccount1);
		player.play(rest);
		assertEquals("hero03", Begin.getAccountName());
		assertTrue(Player.module(Begin.class).getPrevious() instanceof ModuleEnter);
	}

	@Test
	public void j10_help() throws Exception {
		// GameGuide must be on top before the close tap and off the desk after the rest.
		List<String> rest = player.playUntil(new File("scripts/accounts-help.txt"), "close ->");
		assertTrue(Player.control() instanceof GameGuide);
		player.play(rest);
		assertEquals(null, Player.module(GameGuide.class));
		assertTrue(Player.module(Begin.class).getPrevious() instanceof ModuleEnter);
	}

	@Test
	public void j11_sound() throws Exception {
		// The stored music setting is read while the sound dialog is still open, before the cancel
		// tap, so the value 0 must already have been written by then.
		List<String> rest = player.playUntil(new File("scripts/accounts-sound.txt"), "cancel ->");
		assertTrue(Player.control() instanceof MusicModule);
		Byte music = Record.loadDate("ConfigMusic", (byte) 1, 1);
		assertEquals(0, music.byteValue()); // off
		player.play(rest);
		assertEquals(null, Player.module(MusicModule.class));
		assertTrue(Player.module(Begin.class).getPrevious() instanceof ModuleEnter);
	}

	@Test
	public void j12_serverList() throws Exception {
		// The script stops before the tap at 800 210; the server list is read through the private
		// serBarControl.serverBarList, where index 1 is expected to be the closed server and index
		// 2 the one under maintenance.
		List<String> rest = player.playUntil(new File("scripts/accounts-server-list.txt"), "tap 800 210");
		ModuleServer list = (ModuleServer) Player.module(Begin.class).getPrevious();
		JList bars = ReflectionHelpers.getField(ReflectionHelpers.getField(list, "serBarControl"), "serverBarList");
		ServerBar closed = (ServerBar) bars.elementAt(1), maintenance = (ServerBar) bars.elementAt(2);
		assertEquals("沉睡之谷", closed.getName());
		assertFalse(ReflectionHelpers.<Boolean>getField(closed, "isOpen"));
		assertEquals("风暴海岸", maintenance.getName());
		assertEquals("维护中", ReflectionHelpers.<CString>getField(maintenance, "server_tip").getString());
		assertEquals(null, shown(R.id.txt_username)); // neither opened the login dialog
		// The list's notice text comes from affiche.cStr and must contain both fragments, which
		// the assertion message prints on failure.
		String notice = ReflectionHelpers.<CString>getField(ReflectionHelpers.getField(list, "affiche"), "cStr").getString();
		assertTrue(notice, notice.contains("本机的替身服务器") && notice.contains("风暴海岸维护中，请稍后再来。"));
		player.play(rest);
		assertEquals("hero01", Begin.getAccountName());
		assertTrue(Player.module(Begin.class).getPrevious() instanceof ModuleEnter);
	}

	@Test
	public void j13_browseRoles() throws Exception {
		// hero08 is prepared through messages 5 and 1 before any role is made; each role request
		// must be answered with a leading 0 before the next is sent.
		Client c = new Client(player.server); // three roles: more than the UI makes
		c.send(5, "hero08", "secret1");
		c.read(5);
		c.send(1, "hero08", "secret1", "");
		c.read(1);
		for (String role : new String[] { "勇者一", "勇者二", "老区勇士" }) {
			c.send(10, (byte) 1, (byte) 1, (byte) 0, role, (byte) 2);
			assertEquals(0, c.read(10).readByte());
		}
		c.close();
		List<String> rest = player.playUntil(new File("scripts/accounts-browse-roles.txt"), "tap 22 400");
		// ModuleEnter's private center holds cards, the Vector of laid-out RoleCards, along with
		// index and data used below.
		Object center = ReflectionHelpers.getField(Player.module(Begin.class).getPrevious(), "center");
		Vector<?> cards = ReflectionHelpers.getField(center, "cards");
		assertEquals(2, cards.size()); // the slide is over: the second and third
		assertEquals("勇者二", ((RoleCard) cards.firstElement()).getData().getName());
		RoleCard third = (RoleCard) cards.lastElement();
		assertEquals("老区勇士", third.getData().getName());
		assertTrue(third.getData().isOldServer());
		player.play(rest);
		// After the rest, index is 1 and the last card is still the third role.
		assertEquals(1, (int) ReflectionHelpers.<Integer>getField(center, "index"));
		assertEquals("老区勇士", ((RoleCard) cards.lastElement()).getData().getName());
	}

	@Test
	public void j14_unlockRole() throws Exception {
		// The script stops before the second unlock tap, and the role is still found by name on
		// the server.
		List<String> rest = player.playUntil(new File("scripts/accounts-unlock-role.txt"), "解锁 again");
		assertEquals("老区勇士", player.server.role("老区勇士").name); // still locked
		player.play(rest);
		// After the unlock, no role of the old name is left on the server, and card slot 2 shows
		// the new name without the old-server mark.
		assertEquals(null, player.server.role("老区勇士"));
		Object center = ReflectionHelpers.getField(Player.module(Begin.class).getPrevious(), "center");
		CardData[] data = ReflectionHelpers.getField(center, "data");
		assertEquals("新勇士", data[2].getName());
		assertFalse(data[2].isOldServer());
	}

	@Test
	public void j15_merge() throws Exception {
		// Before the rest, one moved role has its level 5 on the server and the second is absent;
		// after the rest it exists with level 3.
		List<String> rest = player.playUntil(new File("scripts/accounts-merge.txt"), "解锁 again");
		assertEquals(5, player.server.role("远方来客").level); // moved here with its level
		assertEquals(null, player.server.role("远客二")); // refused: 勇者一 is in use
		player.play(rest);
		assertEquals(3, player.server.role("远客二").level);
		assertTrue(Player.module(Begin.class).getPrevious() instanceof ModuleEnter);
		CardData[] data = ReflectionHelpers.getField(ReflectionHelpers.getField(Player.module(Begin.class).getPrevious(), "center"), "data");
		// Five cards after the merge, counting the roles made in j13 and j14.
		assertEquals(5, data.length); // 勇者一, 勇者二, 新勇士 and the two moved here
	}

	@Test
	public void j16_levelGate() throws Exception {
		// The script stops before the close line; the dungeon screen has sent its request while
		// RestrictLogic still reports the dungeon as closed.
		List<String> rest = player.playUntil(new File("scripts/accounts-level-gate.txt"), "close -> the map");
		Object dungeon = Player.module(DungeonScreen.class);
		assertTrue(ReflectionHelpers.getField(ReflectionHelpers.getField(dungeon, "dungeon"), "request") != null);
		assertFalse(RestrictLogic.isOpen(RestrictLogic.DUNGEON));
		// indexOf needs the line exactly as written in the script, its comment and spacing
		// included.
		int at = rest.indexOf("wait 60           # level 13 (the test): the role's level and hp");
		player.play(rest.subList(0, at + 1));
		assertEquals(null, Player.module(DungeonScreen.class));
		// The server level is raised only after the lines up to that wait have played, and 30
		// frames let the client take the change before its level is checked.
		player.server.setLevel(player.server.role("勇者一"), 13);
		player.frames(30);
		assertEquals(13, MapManage.role.getLevel());
		assertTrue(RestrictLogic.isOpen(RestrictLogic.DUNGEON));
		player.play(rest.subList(at + 1, rest.size()));
		assertTrue(Player.control() instanceof Start); // the main menu: the title screen
		// A second client, hero10, checks the server's own gate: below level 13 message 49 is
		// answered with a 211 text and no 49 frame, and after setLevel to 13 it is answered with a
		// leading 0.
		Client c = Client.enter(player.server, "hero10", "小勇"); // the stand-in refuses it too below level 13
		c.send(49, (byte) 0);
		assertEquals("该功能尚未开启！人物等级达到13级时开启该功能！", c.read(211).readUTF());
		assertFalse(c.frames.stream().anyMatch(f -> f[0] == 49)); // no dungeon list
		player.server.setLevel(player.server.role("小勇"), 13);
		c.send(49, (byte) 0);
		assertEquals(0, c.read(49).readByte()); // the list
		c.close();
	}

	@Test
	public void j20_under18() throws Exception {
		// The script stops before its marker line while the certification success toast has been
		// shown and the under-18 alert is still showing.
		List<String> rest = player.playUntil(new File("scripts/accounts-under-18.txt"), "the game ends");
		assertTrue(ShadowToast.showedToast("实名认证成功"));
		assertEquals("您未满十八岁，暂时无法登录游戏", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		player.play(rest);
		assertTrue(player.exited);
		assertTrue(player.server.certified("hero07"));
		// The first log-in reply is read and dropped; the checks are on the reply to the second
		// attempt and on the 214 message that follows it.
		Client c = new Client(player.server); // the stand-in refuses it at the next log in too
		c.send(1, "hero07", "secret7", "");
		c.read(1);
		c.send(1, "hero07", "secret7", "");
		assertEquals(0, c.read(1).readByte());
		GameDataInputStream push = c.read(214);
		assertEquals(1, push.readByte());
		assertEquals(9, push.readByte());
		c.close();
	}
}
