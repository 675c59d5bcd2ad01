/*
 * Plays the guild screens as Aria against the stub server, in name order so each test starts from
 * what the last left. Aria lists and applies to guilds, creates 银枫, brings in and manages members,
 * and disbands it. She then joins Eve's guild 南风 and uses its station, depot, guards, war and
 * bank. Extra clients made with Client.enter set up other players' actions and check the server's
 * records. Each one sends a numbered message with its fields and reads the reply through
 * GameDataInputStream, in field order. The static dee, cy and eve carry over between tests and are
 * closed once in closeClients. The local until splits a held-back script by marker text, and tapOn
 * replaces one scripted tap with a tap at a place worked out at run time.
 */
package play.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.util.ReflectionHelpers;

import HD.screen.guild.GuildData;
import HD.screen.guild.GuildMember;
import HD.screen.guild.screen.GuildMemberScreen;
import HD.screen.guild.screen.InviteRequestScreen;
import HD.screen.guild.screen.list.GuildApplyListScreen;
import streamPack.GameDataInputStream;
import HD.screen.guild.screen.GuildAllianceScreen;
import HD.screen.guild.screen.GuildBankScreen;
import HD.screen.guild.screen.GuildDepotExtractScreen;
import HD.screen.guild.screen.GuildDepotScreen;
import HD.screen.guild.screen.GuildDepotStorageScreen;
import HD.screen.guild.screen.GuildStationScreen;
import HD.screen.guild.screen.GuildGuardFunctionListScreen;
import HD.screen.guild.screen.GuildGuardScreen;
import HD.screen.guild.screen.GuildGuarderListScreen;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.screen.guild.screen.WarRequestScreen;
import crop.cunion.UnionListScreen;
import HD.screen.guild.screen.GuildAnnouncementScreen;
import HD.screen.guild.screen.GuildCreateScreen;
import HD.screen.guild.screen.GuildFunctionListScreen;
import HD.screen.guild.screen.GuildIntroductionScreen;
import HD.screen.guild.screen.GuildScreen;
import HD.screen.guild.screen.list.GuildListScreen;
import HD.tool.CString;
import map.MapManage;
import play.Jobs;
import play.Client;
import play.Player;
import stubserver.GameServer;

/**
 * The guild's jobs, one start of the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GuildJobsTest extends Jobs {
	private static void onMap() {
		// Every test ends with this check that the scripts left the client on the map.
		assertTrue(Player.control() instanceof MapManage);
	}

	/** the rows of the open guild list */
	private static List<?> rows() {
		// Reaches GuildListScreen.plate.center.list and returns its "all" field; the guild list
		// must be open.
		Object list = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(Player.module(GuildListScreen.class), "plate"), "center"), "list");
		return ReflectionHelpers.getField(list, "all");
	}

	@Test
	public void j01_guildList() throws Exception {
		// Plays up to the first line that holds "Close" and keeps that line and the rest.
		List<String> rest = player.playUntil(new File("scripts/guild-d1-guild-list.txt"), "Close");
		assertTrue("no guild: the list", Player.control() instanceof GuildListScreen);
		assertEquals(2, rows().size());
		Object first = ReflectionHelpers.getField(rows().get(0), "data");
		assertEquals("晨星", ReflectionHelpers.getField(first, "name"));
		assertEquals("Elder", ReflectionHelpers.getField(first, "chairman"));
		player.play(rest);
		onMap();
	}

	@Test
	public void j02_applyToJoin() throws Exception {
		// another player makes a guild with the stone
		Client bram = Client.enter(player.server, "bram", "Bram");
		// Bram gets the item and sends message 178 with its code and the name 北辰; the test expects
		// 0 as the first byte of the reply.
		GameServer.ItemRecord stone = player.server.giveItem(player.server.role("Bram"), 25, 69, 1);
		bram.send(178, stone.code, "北辰", "");
		assertEquals(0, bram.read(178).readByte());
		bram.close();
		List<String> rest = player.playUntil(new File("scripts/guild-d2-apply.txt"), "tap 931 352");
		// Bram's guild makes a third row beside the two seen in j01.
		assertEquals(3, rows().size());
		assertFalse("a full guild refuses", applied(rows().get(1)));
		// Plays on to the next marker, through the local until, with the rest of the lines.
		rest = until(rest, "Close");
		assertTrue(applied(rows().get(2)));
		player.play(rest);
		onMap();
	}

	/** whether the row shows 已申请 in place of its Apply button */
	private static boolean applied(Object row) {
		// The row's state field holds a CString once an application is shown, and some other
		// object before that.
		return ReflectionHelpers.getField(row, "state") instanceof CString;
	}

	@Test
	public void j03_createGuild() throws Exception {
		GameServer.RoleRecord aria = player.server.role("Aria");
		// The item is given before the form opens; its count stays 1 while the name is refused and
		// drops to 0 after the guild is made.
		assertNotNull(player.server.giveItem(aria, 25, 69, 1));
		List<String> rest = player.playUntil(new File("scripts/guild-d3-create-guild.txt"), "Confirm -> 178: the name is taken");
		rest = until(rest, "type 银枫");
		assertTrue("a taken name leaves the form open", Player.control() instanceof GuildCreateScreen);
		assertEquals(1, aria.count(25, 69));
		rest = until(rest, "Close");
		assertEquals(0, aria.count(25, 69));
		GuildData mine = ReflectionHelpers.getField(Player.module(GuildScreen.class), "guildData");
		assertEquals("银枫", mine.getName());
		assertEquals("同行者", mine.getIntroduction());
		// The maker's purview reads -1.
		assertEquals("the maker leads it", -1, mine.getMemberInfo("Aria").getPurview());
		player.play(rest);
		onMap();
	}

	@Test
	public void j04_introductionAndNotice() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/guild-d10-introduction-notice.txt"), "Return -> my guild");
		GuildData shown = ReflectionHelpers.getField(Player.module(GuildIntroductionScreen.class), "data");
		assertEquals("同行者，欢迎", shown.getIntroduction());
		rest = until(rest, "Close the notice");
		shown = ReflectionHelpers.getField(Player.module(GuildAnnouncementScreen.class), "data");
		assertEquals("明晚集合", shown.getAnnouncement());
		// The notice screen's data still carries the introduction saved just before.
		assertEquals("the guild as the stand-in keeps it", "同行者，欢迎", shown.getIntroduction());
		player.play(rest);
		onMap();
	}

	/** Dee, Cy and Eve: second clients, the members to be */
	static Client dee, cy, eve;

	/** my guild's data as the open guild screen shows it */
	private static GuildData mine() {
		return ReflectionHelpers.getField(Player.module(GuildScreen.class), "guildData");
	}

	@Test
	public void j05_invite() throws Exception {
		// Dee logs in before the invite, so the retry finds an online player.
		dee = Client.enter(player.server, "dee01", "Dee");
		List<String> rest = player.playUntil(new File("scripts/guild-d7-invite.txt"), "Invite again");
		assertTrue("not online: refused, the functions stay", Player.control() instanceof GuildFunctionListScreen);
		player.play(rest);
		onMap();
		// Message 145 reaches Dee with these fields in order: a kind byte (24), the inviter, a
		// code and the guild name. The code goes back in 179 with 1 to accept.
		GameDataInputStream asked = dee.read(145);
		assertEquals(24, asked.readByte());
		assertEquals("Aria", asked.readUTF());
		int code = asked.readInt();
		assertEquals("银枫", asked.readUTF());
		dee.send(179, (byte) 1, code, "银枫");
		GameDataInputStream joined = dee.read(179);
		assertEquals(1, joined.readByte());
		assertEquals(0, joined.readByte());
		// A second 145 of kind 25 tells Dee the guild name and position.
		GameDataInputStream told = dee.read(145);
		assertEquals(25, told.readByte());
		assertEquals("银枫", told.readUTF());
		assertEquals("joined in the lowest position", "会员", told.readUTF());
	}

	@Test
	public void j06_applications() throws Exception {
		cy = Client.enter(player.server, "cy01", "Cy");
		eve = Client.enter(player.server, "eve01", "Eve");
		for (Client c : new Client[] { cy, eve }) {
			// Both send 179 with kind 3 and the guild name; the reply is read but not checked.
			c.send(179, (byte) 3, "银枫");
			c.read(179);
		}
		List<String> rest = player.playUntil(new File("scripts/guild-d8-applications.txt"), "Agree");
		// The apply list holds both applications.
		assertEquals(2, ((Object[]) ReflectionHelpers.getField(ReflectionHelpers.getField(Player.module(GuildApplyListScreen.class), "data"), "applyDatas")).length);
		player.play(rest);
		onMap();
		GameDataInputStream told = cy.read(145);
		assertEquals(25, told.readByte());
		assertEquals("Cy is in", "银枫", told.readUTF());
		// Message 180 carries no fields; a first byte of 1 in its reply is read here as being in
		// no guild.
		eve.send(180);
		assertEquals("Eve is not", 1, eve.read(180).readByte());
	}

	@Test
	public void j07_appoint() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/guild-d6-appoint.txt"), "Close the members");
		GuildMember d = ReflectionHelpers.<GuildData>getField(Player.module(GuildMemberScreen.class), "guildData").getMemberInfo("Dee");
		assertEquals("长老", d.getPurviewName());
		player.play(rest);
		onMap();
		GameDataInputStream told = dee.read(145);
		assertEquals(25, told.readByte());
		told.readUTF();
		assertEquals("长老", told.readUTF());
		// The int after the position name is the rights value; 3 is taken as invite and kick.
		assertEquals("invite and kick", 3, told.readInt());
	}

	@Test
	public void j08_kick() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/guild-d5-kick.txt"), "Kick again");
		assertNotNull("cancelled: Cy stays", ReflectionHelpers.<GuildData>getField(Player.module(GuildMemberScreen.class), "guildData").getMemberInfo("Cy"));
		rest = until(rest, "Close the members");
		assertEquals(null, ReflectionHelpers.<GuildData>getField(Player.module(GuildMemberScreen.class), "guildData").getMemberInfo("Cy"));
		player.play(rest);
		onMap();
		cy.send(180);
		assertEquals("Cy has no guild", 1, cy.read(180).readByte());
	}

	@Test
	public void j09_alliesAndHostile() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/guild-d11-allies-hostile.txt"), "Add again");
		// An unknown guild name leaves the alliance list empty.
		assertEquals("no such guild: refused", 0, ReflectionHelpers.<GuildData>getField(Player.module(GuildAllianceScreen.class), "data").getAlliance().size());
		rest = until(rest, "Functions");
		assertEquals(java.util.Arrays.asList("晨星"), mine().getAlliance());
		rest = until(rest, "Close my guild");
		// The ally added earlier is still there once the hostile guild has been added.
		assertEquals(java.util.Arrays.asList("晨星"), mine().getAlliance());
		assertEquals(java.util.Arrays.asList("铁卫"), mine().getHostile());
		player.play(rest);
		onMap();
		// Dee receives a 145 whose kind byte is 29.
		assertEquals("Dee told 铁卫 is hostile", 29, dee.read(145).readByte());
	}

	@Test
	public void j09a_hostileList() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/guild-d11-hostile-list.txt"), "outside the list");
		// Compared by simple class name, so the class itself is never named here.
		assertEquals("HostileListScreen", Player.control().getClass().getSimpleName());
		JObject.JList shown = ReflectionHelpers.getField(Player.control(), "list");
		assertEquals(1, shown.size());
		assertEquals("铁卫", ((CString) shown.elementAt(0)).getString());
		rest = until(rest, "Close my guild");
		assertTrue(Player.control() instanceof GuildScreen);
		player.play(rest);
		onMap();
	}

	@Test
	public void j10_positions() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/guild-d12-positions.txt"), "Return");
		GameDataInputStream told = dee.read(145);
		assertEquals(25, told.readByte());
		told.readUTF();
		assertEquals("长老", told.readUTF());
		// 3 | 4 is 7: the earlier rights plus the bit for editing the notice.
		assertEquals("Dee, 长老, may edit the notice now", 3 | 4, told.readInt());
		player.play(rest);
		onMap();
	}

	@Test
	public void j11_disband() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/guild-d9-disband.txt"), "Disband again");
		assertTrue("cancelled: the functions stay", Player.control() instanceof GuildFunctionListScreen);
		// This step leaves the guild and goes to the map, before the list is opened again.
		rest = until(rest, "Guild -> no guild");
		onMap();
		rest = until(rest, "Close");
		assertTrue("no guild now: the list", Player.control() instanceof GuildListScreen);
		// Three guilds remain listed, and the loop checks that 银枫 is not among them.
		assertEquals(3, rows().size());
		for (Object row : rows()) {
			assertFalse("银枫".equals(ReflectionHelpers.getField(ReflectionHelpers.getField(row, "data"), "name")));
		}
		player.play(rest);
		onMap();
	}

	@Test
	public void j12_acceptInvitation() throws Exception {
		// Eve founds 南风 with the same kind of item, then sends 179 with kind 0 naming Aria; the
		// second reply byte is expected to be 0.
		GameServer.ItemRecord stone = player.server.giveItem(player.server.role("Eve"), 25, 69, 1);
		eve.send(178, stone.code, "南风", "");
		assertEquals(0, eve.read(178).readByte());
		eve.send(179, (byte) 0, "Aria");
		GameDataInputStream sent = eve.read(179);
		assertEquals(0, sent.readByte());
		assertEquals("invited", 0, sent.readByte());
		List<String> rest = player.playUntil(new File("scripts/guild-d4-accept-invitation.txt"), "Close the guild");
		// mine() reads whatever guild the GuildScreen holds; here that is the inviting one.
		assertEquals("the details show the inviting guild", "南风", mine().getName());
		rest = until(rest, "Confirm");
		assertTrue(Player.control() instanceof InviteRequestScreen);
		player.play(rest);
		onMap();
		assertEquals("南风", MapManage.role.getUnion().getUnionName());
		eve.send(180);
		GameDataInputStream info = eve.read(180);
		assertEquals(0, info.readByte());
		assertEquals("南风", info.readUTF());
		// Two ints are skipped; the third holds the member count.
		info.readInt();
		info.readInt();
		assertEquals("Eve and Aria", 2, info.readInt());
	}

	@Test
	public void j13_convey() throws Exception {
		GameServer.RoleRecord aria = player.server.role("Aria"), eve = player.server.role("Eve");
		// Eve starts on map 2, so the first convey leaves Aria on map 1; moving Eve back lets the
		// retry place Aria one row below her.
		eve.mapNo = 2;
		List<String> rest = player.playUntil(new File("scripts/social-b6-convey.txt"), "Convey again");
		assertEquals("another map: refused", 1, aria.mapNo);
		eve.mapNo = 1;
		rest = until(rest, "Return");
		assertEquals(eve.col, aria.col);
		assertEquals("beside Eve", eve.row + 1, aria.row);
		player.play(rest);
		onMap();
	}

	@Test
	public void j14_riftBase() throws Exception {
		GameServer.RoleRecord aria = player.server.role("Aria");
		// Two of item 38/1 are given; founding takes one.
		player.server.giveItem(aria, 38, 1, 2);
		List<String> rest = player.playUntil(new File("scripts/guild-d17-rift-base.txt"), "the first stone");
		assertTrue("the stones to found with", Player.control() instanceof UnionListScreen);
		player.play(rest);
		onMap();
		assertEquals("one stone taken", 1, aria.count(38, 1));
		// Message 181 of kind 17 lists stations: the kind echo, then a count of 1, then the
		// station id 3001.
		eve.send(181, (byte) 17);
		GameDataInputStream list = eve.read(181);
		assertEquals(17, list.readByte());
		assertEquals("南风 has its station", 1, list.readByte());
		assertEquals("on the rift", 3001, list.readInt());
	}

	@Test
	public void j15_stations() throws Exception {
		GameServer.RoleRecord aria = player.server.role("Aria");
		List<String> rest = player.playUntil(new File("scripts/guild-d13-stations.txt"), "Transfer");
		// The station screen's list vector "v" holds one station.
		assertEquals(1, ((java.util.Vector<?>) ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(Player.module(GuildStationScreen.class), "plate"), "center"), "list"), "v")).size());
		player.play(rest);
		onMap();
		// After the transfer, Aria stands at column 20, row 17.
		assertEquals("below the station", 20, aria.col);
		assertEquals(17, aria.row);
	}

	@Test
	public void j16_depot() throws Exception {
		// Each marker switches the depot between its extract and storage sub-screens, which the
		// assertions follow.
		List<String> rest = player.playUntil(new File("scripts/guild-d14-depot.txt"), "the bar's storage");
		assertTrue(ReflectionHelpers.getField(Player.module(GuildDepotScreen.class), "screen") instanceof GuildDepotExtractScreen);
		rest = until(rest, "小红药水 -> its functions");
		assertTrue(ReflectionHelpers.getField(Player.module(GuildDepotScreen.class), "screen") instanceof GuildDepotStorageScreen);
		rest = until(rest, "the bar's treasury");
		assertTrue(ReflectionHelpers.getField(Player.module(GuildDepotScreen.class), "screen") instanceof GuildDepotExtractScreen);
		assertEquals("stored", 0, player.server.role("Aria").count(1, 1));
		// Eve's 181 of kind 12 reads the depot: the echo, status 0, an int and a byte skipped, and
		// then 1.
		eve.send(181, (byte) 12, 1);
		GameDataInputStream depot = eve.read(181);
		assertEquals(12, depot.readByte());
		assertEquals(0, depot.readByte());
		depot.readInt();
		depot.readByte();
		assertEquals("the guild's depot has it", 1, depot.readByte());
		GameServer.RoleRecord aria = player.server.role("Aria");
		int gold = aria.gold;
		rest = until(rest, "Extract");
		assertEquals("300 deposited", 300, treasury());
		assertEquals(gold - 300, aria.gold);
		// The screen's own balance, read from depositInfoArea.iMoney, must match the server's
		// treasury.
		assertEquals("the balance shown again", 300, (int) ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(Player.module(GuildDepotScreen.class), "screen"), "depositInfoArea"), "iMoney"));
		rest = until(rest, "tap 808 490");
		// Extracting 5000 from a treasury of 300 changes neither side.
		assertEquals("5000 is more than it holds: refused", 300, treasury());
		assertEquals(gold - 300, aria.gold);
		rest = until(rest, "the bar's exit");
		// Taking 100 out leaves 200 in the treasury, and Aria is 200 down in all.
		assertEquals("100 taken out", 200, treasury());
		assertEquals(gold - 200, aria.gold);
		assertEquals(200, (int) ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(Player.module(GuildDepotScreen.class), "screen"), "depositInfoArea"), "iMoney"));
		player.play(rest);
		onMap();
	}

	@Test
	public void j16a_depotMultipleChoice() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/guild-d14-depot-multiple.txt"), "多选 -> multi-select");
		// The screen and button references are kept before any tap, so the same objects are
		// checked after each toggle.
		GuildDepotExtractScreen extract = ReflectionHelpers.getField(Player.module(GuildDepotScreen.class), "screen");
		JObject.JObject choice = ReflectionHelpers.getField(extract, "choiceBtn");
		java.util.Vector<?> buttons = ((HD.screen.component.ButtonArea) ReflectionHelpers.getField(extract, "btnArea")).getVector();
		// the script's taps land on the button where it is drawn now, wherever the row puts it
		rest = tapOn(choice, rest);
		rest = until(rest, "取消多选");
		// The mc field is set while multi-select is on and cleared when it is off.
		assertNotNull("multi-select on", ReflectionHelpers.getField(extract, "mc"));
		assertTrue("取消多选 is still there", buttons.contains(choice));
		rest = tapOn(choice, rest);
		rest = until(rest, "the bar's exit");
		assertNull("one at a time again", ReflectionHelpers.getField(extract, "mc"));
		assertTrue(buttons.contains(choice));
		player.play(rest);
		onMap();
	}

	/** the station's treasury as the stand-in keeps it, asked by Eve (181 16) */
	private static int treasury() throws Exception {
		// Sends 181 kind 16 with 1, checks the echo and status 0, and returns the next int as the
		// balance.
		eve.send(181, (byte) 16, 1);
		GameDataInputStream t = eve.read(181);
		assertEquals(16, t.readByte());
		assertEquals(0, t.readByte());
		return t.readInt();
	}

	@Test
	public void j17_guards() throws Exception {
		GameServer.RoleRecord aria = player.server.role("Aria");
		// Both mercenaries are given before the guard screen opens; once both guard, Aria's list
		// is empty.
		GameServer.MercRecord ash = player.server.giveMerc(aria, "Ash", 1), bo = player.server.giveMerc(aria, "Bo", 2);
		List<String> rest = player.playUntil(new File("scripts/guild-d15-guards.txt"), "Ash among one's own guards");
		assertEquals("both guard the station", 2, ReflectionHelpers.<java.util.Vector<?>>getField(guards(), "guarders").size());
		assertTrue(aria.mercs.isEmpty());
		rest = until(rest, "close the details");
		assertTrue("no guard right: Bo's details only", Player.control() instanceof MercenaryInfoScreen);
		assertEquals("Ash called back", java.util.Arrays.asList(ash), aria.mercs);
		// Eve, as leader of 南风, makes Aria 副会长 through 181 kind 2; status 0 is expected.
		eve.send(181, (byte) 2, "Aria", "副会长");
		GameDataInputStream made = eve.read(181);
		assertEquals(2, made.readByte());
		assertEquals("Aria made 副会长, with the guard right", 0, made.readByte());
		rest = until(rest, "tap 1218 84");
		// The order matters: Ash came back first, then Bo.
		assertEquals("Bo put out, back to Aria", java.util.Arrays.asList(ash, bo), aria.mercs);
		assertEquals("none left", 0, ReflectionHelpers.<java.util.Vector<?>>getField(guards(), "guarders").size());
		rest = until(rest, "tap 920 311");
		assertTrue(Player.control() instanceof GuildGuardFunctionListScreen);
		player.play(rest);
		onMap();
	}

	/** the open guard screen's guards */
	private static Object guards() {
		return ReflectionHelpers.getField(Player.module(GuildGuardScreen.class), "guarderFunctionData");
	}

	@Test
	public void j18_guardTeams() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/guild-d15-guard-teams.txt"), "Close the team list");
		// The guard team list's data holds one team.
		Object[] teams = ReflectionHelpers.getField(ReflectionHelpers.getField(Player.module(GuildGuarderListScreen.class), "data"), "teams");
		assertEquals(1, teams.length);
		assertEquals("守卫队1", ReflectionHelpers.getField(teams[0], "name"));
		player.play(rest);
		onMap();
		// Eve's 232 of kind 9 asks for team 守卫队1 at station 3001; after the echo, status, a name
		// and a byte, the member count is 1.
		eve.send(232, (byte) 9, 3001, "守卫队1");
		GameDataInputStream team = eve.read(232);
		assertEquals(9, team.readByte());
		assertEquals(0, team.readByte());
		team.readUTF();
		team.readByte();
		assertEquals("Ash in it", 1, team.readByte());
	}

	@Test
	public void j19_war() throws Exception {
		GameServer.RoleRecord aria = player.server.role("Aria");
		int gold = aria.gold;
		List<String> rest = player.playUntil(new File("scripts/guild-d16-war.txt"), "tap 596 408");
		assertTrue("its price asked", Player.control() instanceof WarRequestScreen);
		player.play(rest);
		onMap();
		// The war costs 500 gold.
		assertEquals("paid for the war", gold - 500, aria.gold);
		// Declaring against 3002 again gives 7 as the second reply byte.
		eve.send(181, (byte) 0x13, 3002);
		GameDataInputStream again = eve.read(181);
		again.readByte();
		assertEquals("南风 has declared it already", 7, again.readByte());
	}

	@Test
	public void j20_guildBank() throws Exception {
		GameServer.RoleRecord aria = player.server.role("Aria");
		int gold = aria.gold;
		List<String> rest = player.playUntil(new File("scripts/guild-d18-guild-bank.txt"), "tap 920 248");
		assertTrue(Player.control() instanceof GuildBankScreen);
		Object money = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(Player.module(GuildBankScreen.class), "plate"), "center"), "money");
		// getPrice is called reflectively on the bank's money field and reads 0.
		assertEquals("the screen asks nothing and shows 0", 0, (int) ReflectionHelpers.callInstanceMethod(money, "getPrice"));
		player.play(rest);
		onMap();
		assertEquals("on the second map", 2, aria.mapNo);
		assertEquals("no gold moved", gold, aria.gold);
	}

	@Test
	public void j21_hostileColours() throws Exception {
		// the stand-in's role info names no guild: a figure on the map is given one here
		npc.Npc other = null;
		// Keeps the last figure found that is not the player's role; the test needs at least one
		// other figure on the map.
		for (Object o : npc.RoleManage.npcHash.values()) {
			if (o != MapManage.role) {
				other = (npc.Npc) o;
			}
		}
		npc.UnionData union = new npc.UnionData();
		union.setUnionName("北辰");
		other.setUnionData(union);
		final npc.Npc shown = other;
		// Reads the private unionColor of the figure again on each frame check.
		java.util.function.IntSupplier colour = () -> ReflectionHelpers.<Integer>getField(shown, "unionColor");
		// Eve's 181 kind 11 with 2 marks 北辰; framesUntil steps frames until the colour matches or
		// 5000 runs out.
		eve.send(181, (byte) 11, (byte) 2, "北辰");
		eve.read(181);
		assertTrue("hostile: red", player.framesUntil(() -> colour.getAsInt() == 0xff0000, 5000));
		eve.send(181, (byte) 11, (byte) 0, "北辰");
		eve.read(181);
		assertTrue("no longer hostile: another guild's colour", player.framesUntil(() -> colour.getAsInt() == 0x87ceeb, 5000));
		// Renaming the figure's guild to 南风 and resending the message makes it show the player's
		// own guild colour.
		union.setUnionName("南风");
		eve.send(181, (byte) 11, (byte) 2, "北辰");
		eve.read(181);
		assertTrue("my guild's colour", player.framesUntil(() -> colour.getAsInt() == 0x1e90ff, 5000));
	}

	@org.junit.AfterClass
	public static void closeClients() throws Exception {
		// A client stays null if the test that creates it never ran, so each is checked before
		// closing.
		for (Client c : new Client[] { dee, cy, eve }) {
			if (c != null) {
				c.close();
			}
		}
	}

	/** taps the middle of that object in place of the script's next line (a tap); hands back the rest */
	private static List<String> tapOn(JObject.JObject o, List<String> lines) {
		// The line being replaced must be a tap, and is dropped from the returned list.
		assertTrue(lines.get(0).startsWith("tap "));
		player.play("tap " + o.getMiddleX() + " " + o.getMiddleY());
		return lines.subList(1, lines.size());
	}

	/** plays the lines before the first that holds the text; hands back the rest */
	private static List<String> until(List<String> lines, String text) {
		// The list handed back starts with the matching line; if no line matches, nothing is
		// played and the method throws.
		for (int i = 0; i < lines.size(); i++) {
			if (lines.get(i).contains(text)) {
				player.play(lines.subList(0, i));
				return lines.subList(i, lines.size());
			}
		}
		throw new IllegalArgumentException("no line holds \"" + text + "\"");
	}
}
