package play.map;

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

import HD.ObjectLibrary;
import HD.newhand.NewHandManage;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.battle.JBattle;
import HD.screen.newtype.MapDetailScreen;
import HD.screen.task.EveryDayTaskListScreen;
import HD.screen.task.TaskInfoScreen;
import HD.taskbar.TaskJList;
import HD.ui.map.MapScreenUI;
import HD.ui.map.TraceTaskPlate;
import HD.ui.map.rightsidearea.AdBtn;
import HD.ui.map.topfunctionbar.TopFunctionAuto;
import HD.ui.tracetask.TraceTaskManage;
import JObject.PreciseList;
import map.MapManage;
import map.cellobj.BoxObject;
import map.cellobj.ItemObj;
import menu.list.function.NpcFunctionList;
import npc.RoleManage;
import npc.autowalk.AutoWalkManage;
import play.Jobs;
import play.Player;
import stubserver.GameServer;
import ysj.main.CertificationActivity;

/**
 * The map's jobs, played in order on one start of the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapJobsTest extends Jobs {
	/** the new-hand guide's notice, its narration and its steps up to 大祭司's task taken (1_0, the guide's own); then given up */
	@Test
	public void j00_newHandGuide() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/map-guide.txt"), "# the guide");
		NewHandManage.once = false; // the notice again, as the game's next start shows it to a role with no log in yet
		int give = rest.indexOf("# give up");
		player.play(rest.subList(0, give));
		assertTrue(NewHandManage.canStart());
		assertEquals(3, TaskBlockManage.screen); // steps 0-2 done: the narration and 大祭司, 对话, 接受
		assertTrue(TraceTaskManage.traceTask.containsKey("1_0"));
		player.play(rest.subList(give, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
		assertTrue(TraceTaskManage.traceTask.isEmpty());
	}

	/** the location list moves the role next to an NPC, then to a collected place */
	@Test
	public void j01_locationList() throws Exception {
		player.play("play scripts/map-location.txt");
		assertTrue(Player.control() instanceof MapManage);
		assertEquals(2, MapManage.role.mapNO);
		assertEquals(12, MapManage.role.col); // below the collected place in 妖精平原
		assertEquals(17, MapManage.role.row);
	}

	/** a place in another area is refused without a 时空水晶, and the role stays */
	@Test
	public void j02_locationOtherAreaRefused() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/map-location-refused.txt"), "# cancel");
		assertTrue(Player.control().getClass().getName().endsWith("MessageGotoMallScreen"));
		assertEquals(12, MapManage.role.col);
		assertEquals(17, MapManage.role.row);
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	/** the big map and the detail of the role's area with the guild that holds it */
	@Test
	public void j03_bigMap() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/map-bigmap.txt"), "# outside the detail");
		MapDetailScreen detail = Player.module(MapDetailScreen.class);
		assertEquals(1, MapManage.role.getAreaType()); // 妖精平原
		assertEquals("晨曦公会", ReflectionHelpers.getField(ReflectionHelpers.getField(detail, "data"), "force"));
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
	}

	/** the portal circle lists its places; one above the role's level is not open; another for its price */
	@Test
	public void j04_portalCircle() throws Exception {
		GameServer.RoleRecord r = player.server.role("Aria");
		int gold = r.gold;
		player.play("play scripts/map-portal.txt");
		assertTrue(Player.control() instanceof MapManage);
		assertEquals(gold - 100, r.gold);
		assertEquals(28, MapManage.role.col); // 精灵森林
		assertEquals(17, MapManage.role.row);
	}

	/** from map 2 the town button takes the role back to the first map's start */
	@Test
	public void j05_returnToTown() throws Exception {
		player.play("play scripts/map-town.txt");
		assertTrue(Player.control() instanceof MapManage);
		assertEquals(GameServer.FIRST_MAP, MapManage.role.mapNO);
	}

	/** 村长's talk, his lines one by one, then his task offer, accepted and traced */
	@Test
	public void j06_talkToNpc() throws Exception {
		player.play("play scripts/map-talk.txt");
		assertTrue(Player.control() instanceof MapManage);
		assertTrue(TraceTaskManage.traceTask.containsKey("1_1"));
	}

	/** 大祭司 completes the task with its rewards; a task above the role's level is refused */
	@Test
	public void j07_completeTask() throws Exception {
		GameServer.RoleRecord r = player.server.role("Aria");
		int gold = r.gold, potions = r.count(1, 1);
		List<String> rest = player.playUntil(new File("scripts/map-task.txt"), "# 村长 again");
		assertEquals(gold + 50, r.gold);
		assertEquals(potions + 2, r.count(1, 1));
		assertEquals(2, r.level); // 100 exp is a level up
		assertFalse(TraceTaskManage.traceTask.containsKey("1_1"));
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
		assertFalse(TraceTaskManage.traceTask.containsKey("2_0"));
	}

	/** with nothing traced, the available-task list, a task's details and 传送 to its giver */
	@Test
	public void j08_availableTasks() throws Exception {
		assertTrue(TraceTaskManage.traceTask.isEmpty());
		player.play("play scripts/map-tasklist.txt");
		assertTrue(Player.control() instanceof MapManage);
		assertEquals(6, MapManage.role.col); // below 大祭司, the giver of 大祭司的回信
		assertEquals(10, MapManage.role.row);
	}

	/** the marks over the NPCs follow the role's tasks: one to take at its giver, none elsewhere */
	@Test
	public void j09_taskMarks() throws Exception {
		player.play("play scripts/map-marks.txt");
		RoleManage npcs = ((MapManage) Player.control()).rolemg;
		assertEquals(1, npcs.getNpc("54").getMissionNpcShow().getMissionType()); // 大祭司: 大祭司的回信 to take
		assertNull(npcs.getNpc("1001").getMissionNpcShow()); // 村长: nothing to take or hand in
	}

	/** a taken task is traced on the map, its entry opens its details, and it can be given up */
	@Test
	public void j10_tracedTask() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/map-traced.txt"), "# giveup");
		assertTrue(TraceTaskManage.traceTask.containsKey("1_0"));
		assertTrue(Player.control() instanceof TaskInfoScreen);
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
		assertFalse(TraceTaskManage.traceTask.containsKey("1_0"));
		assertEquals(1, ((MapManage) Player.control()).rolemg.getNpc("54").getMissionNpcShow().getMissionType()); // to take again
	}

	/** the ad button counts a watched ad, then cools down */
	@Test
	public void j11_adButton() throws Exception {
		AdBtn.AdLastTime = 0;
		player.play("play scripts/map-ad.txt");
		assertTrue(Player.control() instanceof MapManage);
		assertTrue(System.currentTimeMillis() - AdBtn.AdLastTime < 60000);
	}

	/** an item on the ground shows on the map; a tap picks it up into the bag and it leaves the map */
	@Test
	public void j12_pickUpItem() throws Exception {
		GameServer.RoleRecord r = player.server.role("Aria");
		int ore = r.count(4, 1);
		MapManage map = (MapManage) Player.control();
		assertTrue(map.map.getValHash().get("2004") instanceof ItemObj);
		player.play("play scripts/map-pickup.txt");
		assertEquals(ore + 1, r.count(4, 1));
		assertNull(map.map.getValHash().get("2004"));
		assertTrue(Player.control() instanceof MapManage);
	}

	/** a collect point gives its ore and exp once; collecting it again is refused and the map takes input again */
	@Test
	public void j13_collect() throws Exception {
		GameServer.RoleRecord r = player.server.role("Aria");
		int ore = r.count(4, 1), exp = r.exp;
		player.play("play scripts/map-collect.txt");
		assertEquals(ore + 2, r.count(4, 1));
		assertEquals(exp + 10, r.exp);
		MapManage map = (MapManage) Player.control();
		assertFalse(map.map.getValHash().containsKey("caijin"));
		assertTrue(player.framesUntil(() -> ReflectionHelpers.<java.util.Vector<?>>getField(RoleManage.caimg, "vec").isEmpty(), 5000));
	}

	/** a taken task's details go to its taker (1_0: at once, no cost asked); its target has no way there */
	@Test
	public void j14_goToTaskNpc() throws Exception {
		player.play("play scripts/map-goto.txt");
		assertTrue(Player.control() instanceof MapManage);
		assertTrue(TraceTaskManage.traceTask.containsKey("1_0"));
		assertEquals(10, MapManage.role.col); // below 村长, who takes 大祭司的回信
		assertEquals(10, MapManage.role.row);
	}

	/** the certification button shows on the map and reports the account certified; the role stays */
	@Test
	public void j15_certificationButton() throws Exception {
		CertificationActivity.isCertification = false;
		int col = MapManage.role.col, row = MapManage.role.row;
		player.play("play scripts/map-certification.txt");
		assertTrue(Player.control() instanceof MapManage);
		assertTrue(CertificationActivity.isCertification);
		assertEquals(col, MapManage.role.col);
		assertEquals(row, MapManage.role.row);
	}

	/** a daily task taken from the day's list; the reset is refused without its gems, then paid: both open again */
	@Test
	public void j16_dailyTasks() throws Exception {
		GameServer.RoleRecord r = player.server.role("Aria");
		int gems = r.gem; // fewer than the reset's 10
		List<String> rest = player.playUntil(new File("scripts/map-daily.txt"), "# with gems");
		EveryDayTaskListScreen list = Player.module(EveryDayTaskListScreen.class);
		assertEquals(1, dailyTasks(list)); // 商人的口信 taken
		assertEquals(gems, r.gem);
		player.server.giveGems(r, 10);
		int close = rest.indexOf("# close");
		player.play(rest.subList(0, close));
		assertEquals(2, dailyTasks(list));
		assertEquals(gems, r.gem);
		player.play(rest.subList(close, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
	}

	/** a box opens (object 249 of object.dat) and gives its potions; it leaves the map and the map takes input again */
	@Test
	public void j17_openBox() throws Exception {
		GameServer.RoleRecord r = player.server.role("Aria");
		int potions = r.count(1, 1);
		MapManage map = (MapManage) Player.control();
		assertTrue(map.map.getValHash().get("2003") instanceof BoxObject);
		player.play("play scripts/map-box.txt");
		assertEquals(potions + 3, r.count(1, 1));
		assertNotNull(ObjectLibrary.objectManage.getObj("249"));
		assertNull(map.map.getValHash().get("2003"));
		assertFalse(map.map.getValHash().containsKey("caijin"));
	}

	/** two NPCs on one cell give the list to pick from; 村民's one function (talk) runs at once, 旅人's two make his list */
	@Test
	public void j18_touchNpc() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/map-npc.txt"), "# lines");
		assertTrue(Player.control().getClass().getName().endsWith("NotifyTaskReply$EventModule"));
		int close = rest.indexOf("# close");
		player.play(rest.subList(0, close));
		assertEquals(2, Player.module(NpcFunctionList.class).group.getSize());
		player.play(rest.subList(close, rest.size()));
		assertTrue(Player.control() instanceof MapManage);
		assertTrue(MapManage.role.CanControl());
	}

	/** on map 2 the auto button walks the role, which fights the monsters it meets by itself, until the button stops it */
	@Test
	public void j19_autoBattleWalking() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/map-auto.txt"), "# fights");
		GameServer.RoleRecord r = player.server.role("Aria");
		assertEquals(2, MapManage.role.mapNO);
		assertTrue(AutoWalkManage.isRequest());
		int exp = r.exp;
		for (int i = 0; i < 300 && !(Player.control() instanceof JBattle); i++) {
			player.frames(1);
		}
		onMap();
		assertTrue(r.exp > exp); // a battle, fought by itself
		// back on the map the role walks on at once and meets the next monster six steps on; the
		// map's new bar sent 146 [0] and its button takes a tap again 14 frames later, steps before that
		TopFunctionAuto button = MapScreenUI.chatWindow.bottomFunctionBar.autoBtn;
		for (int i = 0; i < 60 && (byte) ReflectionHelpers.getField(button, "count") != 0; i++) {
			player.frames(1);
		}
		exp = r.exp;
		player.play(rest.subList(rest.indexOf("# stop"), rest.size()));
		assertFalse(AutoWalkManage.isRequest());
		assertTrue(Player.control() instanceof MapManage);
		int col = MapManage.role.col, row = MapManage.role.row;
		player.frames(60);
		assertEquals(col, MapManage.role.col);
		assertEquals(row, MapManage.role.row);
		assertEquals(exp, r.exp); // no battle after the stop
	}

	/** the random teleport scroll is used up with none in the bag; with two, one takes the role to another free cell of its map */
	@Test
	public void j20_randomScroll() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/map-scroll.txt"), "# with a scroll");
		GameServer.RoleRecord r = player.server.role("Aria");
		int map = MapManage.role.mapNO, col = MapManage.role.col, row = MapManage.role.row;
		assertEquals(0, r.count(25, 74));
		player.server.giveItem(r, 25, 74, 2);
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
		assertEquals(1, r.count(25, 74));
		assertEquals(map, MapManage.role.mapNO);
		assertTrue(col != MapManage.role.col || row != MapManage.role.row);
		assertEquals(r.col, MapManage.role.col);
		assertEquals(r.row, MapManage.role.row);
	}

	/** in a dungeon (a map without a name: map 30, reached by the GM console) the boss transport shows its transports left; one takes the role to the boss */
	@Test
	public void j21_bossTransport() throws Exception {
		System.setProperty("stubserver.gms", "hero01");
		try {
			List<String> rest = player.playUntil(new File("scripts/map-boss.txt"), "# boss");
			assertEquals(30, MapManage.role.mapNO);
			Object button = ReflectionHelpers.getField(MapScreenUI.mapFunction, "mapFunctionBossTransportBtn");
			assertEquals(2, (int) ReflectionHelpers.getField(button, "times"));
			player.play(rest);
			assertTrue(Player.control() instanceof MapManage);
			assertEquals(1, (int) ReflectionHelpers.getField(button, "times"));
			assertEquals(26, MapManage.role.col); // the boss's place (map.txt)
			assertEquals(10, MapManage.role.row);
		} finally {
			System.clearProperty("stubserver.gms");
		}
	}

	/** an empty slot of the shortcut bar lists the bag's usable items; 小红药水 put on it is used from the map */
	@Test
	public void j22_shortcutBar() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/map-shortcut.txt"), "# use");
		GameServer.RoleRecord r = player.server.role("Aria");
		int potions = r.count(1, 1);
		assertTrue(Player.control() instanceof MapManage);
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
		assertEquals(potions - 1, r.count(1, 1));
	}

	/** the soil with no seed in the bag says so; with 麦种 one is planted there: the seed taken, a crop of it on the soil */
	@Test
	public void j23_plantSeed() throws Exception {
		List<String> rest = player.playUntil(new File("scripts/map-plant.txt"), "# with seeds");
		GameServer.RoleRecord r = player.server.role("Aria");
		assertTrue(Player.control() instanceof MapManage);
		assertEquals(0, r.count(12, 1));
		player.server.giveItem(r, 12, 1, 2);
		player.play(rest);
		assertTrue(Player.control() instanceof MapManage);
		assertEquals(1, r.count(12, 1));
		assertEquals(1, crop().kind); // 麦种's
		assertEquals(14, crop().col); // on the soil (world.txt's 2002)
	}

	/** the ripe 麦种 crop is harvested (小麦); 稻种's, not ripe, offers the shovels: none, then with 铲子 it is uprooted */
	@Test
	public void j24_harvestAndUproot() throws Exception {
		GameServer.RoleRecord r = player.server.role("Aria");
		List<String> rest = player.playUntil(new File("scripts/map-harvest.txt"), "# 稻种");
		assertEquals(3, r.count(4, 2)); // 小麦
		assertNull(crop());
		player.server.giveItem(r, 12, 2, 1);
		int shovel = rest.indexOf("# with a shovel");
		player.play(rest.subList(0, shovel));
		assertTrue(Player.control() instanceof MapManage);
		assertEquals(2, crop().kind); // 稻种's stays
		player.server.giveItem(r, 25, 73, 1);
		player.play(rest.subList(shovel, rest.size()));
		assertNull(crop());
		assertEquals(0, r.count(25, 73)); // the shovel used
		assertTrue(Player.control() instanceof MapManage);
		assertFalse(((MapManage) Player.control()).checkCaiJin()); // the map takes input again
	}

	/** a tap on the traced list's frame below its entries folds the list up; another opens it again */
	@Test
	public void j25_foldTracedList() throws Exception {
		Object plate = ReflectionHelpers.getField(((MapManage) Player.control()).mapScreenUI.getHeadArea(), "traceTaskPlate");
		TaskJList list = ((TraceTaskPlate) plate).manage.taskjlist;
		assertTrue(list.size() > 1); // 当前可接任务 and the task traced in j14
		player.tap(list.getLeft() + 20, list.getBottom() + 20);
		player.frames(10);
		assertFalse(list.getExpand());
		player.tap(list.getLeft() + 20, list.getTop() + 10);
		player.frames(10);
		assertTrue(list.getExpand());
	}

	/** the crop on the first map, or null */
	private static GameServer.MapObject crop() {
		for (GameServer.MapObject o : player.server.objects(GameServer.FIRST_MAP)) {
			if (o.type == 7) {
				return o;
			}
		}
		return null;
	}

	/** lets the game run until the role is back on the map after a battle and its fade */
	private static void onMap() {
		for (int i = 0; i < 300 && !(Player.control() instanceof MapManage && ReflectionHelpers.getField(Player.control(), "cmap") == null); i++) {
			player.frames(2);
		}
	}

	/** the tasks the daily list shows */
	private static int dailyTasks(EveryDayTaskListScreen screen) {
		Object center = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "plate"), "center");
		return ((PreciseList) ReflectionHelpers.getField(center, "list")).size();
	}
}
