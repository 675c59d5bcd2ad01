/*
 * Runs the world-map screen as a game module: createRes builds the map, tile cells, role manager,
 * small map, dialogs and on-screen UI, and run and paint then advance and draw them each frame.
 * Map switches and battle starts arrive as network replies that only store their payload in fields
 * (transGdis, taskGdis, recordbis, GzGdis, GzGdis2). Later run calls consume each payload once no
 * dialog is open and a ChangeMap fade is far enough along, then call MapTrans or DialogBattle.
 * While cmap is non-null, input is mostly ignored and paint draws the transition; when the arrival
 * fade reaches alpha 1, paint drops cmap and the live map resumes. DialogBattle tears down the map
 * objects and hands the screen to a battle desk.
 */
package map;

import A.begin.Begin;
import A.begin.downBar.DownBar;

import HD.ObjectLibrary;
import HD.StaticOrder;
import HD.battle.JBattle;
import HD.battle.battleloading.CpvLoad;
import HD.battle.data.BattleInitData;
import HD.battle.easybattle.EasyBattleScreen;
import HD.connect.EventConnect;
import HD.data.MercenaryTitleData;
import HD.data.instance.Task;
import HD.data.instance.TaskTarget;
import HD.data.prop.Prop;
import HD.newhand.NewHandManage;
import HD.newhand.NewHandRequestScreen;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.newhand.connect.equipment_block.event0.EquipmentTeachScreen0;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.task_block.event0.NewHandEventScreen0;
import HD.newhand.connect.task_block.event7.NewHandEventScreen7;
import HD.newhand.connect.task_block.event9.NewHandEventScreen9;
import HD.newhand.connect.tranfer_block.TranferBlockManage;
import HD.newhand.connect.tranfer_block.event0.TranferEventScreen0;
import HD.newhand.connect.tranfer_block.event1.TranferEventScreen1;
import HD.restrict.RestrictLogic;
import HD.screen.ChatScreen;
import HD.screen.newtype.EveryDayRewardScreen;
import HD.screen.task.TaskMovie;
import HD.screen.task.TaskScreen;
import HD.service.MAIL;
import HD.tool.Config;
import HD.tool.ExpeditionAbilityExplain;
import HD.ui.borad.RockerStatic;
import HD.ui.map.MapScreenUI;
import HD.ui.map.SmallMap;
import HD.ui.map.topfunctionbar.TopFunctionAuto;
import HD.ui.tracetask.TraceTaskManage;

import Object.DrawObject;
import Object.ShowConnect;

import SMG.ConnectInfo;

import pritaTra.StatusManage;
import pritaTra.StatusShow;

import cdialog.FS_Dialog;
import cdialog.ShowDialog;

import cover2.Cloud;

import effect.EffectManage;
import effect.PointerRound;

import engineModule.GameCanvas;
import engineModule.Module;

import face.FaceManage;
import face.FaceShow;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.cellobj.innerObj;
import map.mapcell.CellManage;

import ixrifen.endeffect.MissionEndMG;
import ixrifen.road.AStarRoad;

import torveRo.NetReply;

import newdialog.NewDialog;

import npc.Npc;
import npc.Role;
import npc.RoleManage;
import npc.autowalk.AutoWalkManage;
import npc.log.Data;
import npc.log.Logout;
import npc.team.Team;

import other.DataStatic;
import other.EMLoad;
import other.GameConfig;
import other.PictureControl;
import other.TextData;

import streamPack.GameDataInputStream;

import toolPack.Record;

import ui.MapMedia;
import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * Extends Module so the game loop calls run, paint and the pointer and key handlers; both
 * constructors pass the ChangeMap to Module and also keep it in cmap.
 */
public class MapManage extends Module {
	/**
	 * Set by TransBattle on the quick-battle path; both map-switch replies unlock it and remove it
	 * from the module stack.
	 */
	public static EasyBattleScreen easyBattleScreen;
	/**
	 * Shared by every instance and created only if null; paintDraw paints its queued content each
	 * frame and then clears it, so the next frame starts empty.
	 */
	public static DrawObject drawobj;
	public Map map;

	// 地图寻路
	public AStarRoad astarroad;
	boolean menuTouch;
	public FS_Dialog fs_dialog;
	/**
	 * Static, so one small map at (GameCanvas.width - 16, 29) is reused across instances;
	 * createRes refreshes its instance row, column and role each time.
	 */
	public static SmallMap smp;
	private ShowDialog showdialog;
	public PointerRound ptround;

	// 任务事件
	public static MissionEndMG missionend;

	/**
	 * Run with this module each frame while cmap is null.
	 */
	public static EMLoad emload;
	private boolean ischeckMerInfo;

	public RoleManage rolemg;
	/**
	 * Battle payload stored by TransBattle; run turns it into a battle, and either map-switch
	 * reply discards it.
	 */
	private ByteArrayInputStream recordbis;
	/**
	 * transGdis is a map switch waiting for the fade in run; taskGdis holds a task-driven switch
	 * until the role's logout finishes, then moves into transGdis.
	 */
	private GameDataInputStream transGdis, taskGdis;
	/**
	 * Active screen transition; null means the map is live and accepts input.
	 */
	private ChangeMap cmap;
	/**
	 * Spectator battle payloads from TransSpetator and BattleGZ2Reply; the second one starts the
	 * battle with isShow set to true.
	 */
	private ByteArrayInputStream GzGdis, GzGdis2;
	/**
	 * Parsed once from recordbis and reused across frames while the battle loading screen runs.
	 */
	private BattleInitData initdata;
	/**
	 * Static; the first constructor reads it before overwriting it, so sendBattleQue runs only
	 * when no role has been set yet.
	 */
	public static Role role;
	private CellManage cellManage;
	public AutoWalkManage automg;
	/**
	 * True between a map-switch reply and the end of MapTrans; while set, paint draws only the
	 * transition.
	 */
	private boolean isTransMap;
	/**
	 * Loading screen used for the battle types listed in run; removed by either map-switch reply.
	 */
	private CpvLoad Cpvload;
	/**
	 * Set by each battle reply so paint shows only the transition; cleared when a map switch drops
	 * a pending battle.
	 */
	private boolean isIntoBattle;
	public EffectManage effmanage;
	/**
	 * Kept so EventModule can feed an embedded battle payload into the same handler that reply 110
	 * uses.
	 */
	private NetReply battleReply;

	/**
	 * Makes the daily reward check in run happen at most once per instance.
	 */
	private boolean everyDayReward;

	/**
	 * Set by TransMap1; run then waits for the role's logout, and paint resets role data when the
	 * switch completes.
	 */
	private boolean taskchange;
	public MapScreenUI mapScreenUI;
	/**
	 * Time of the last rocker release in the left area, used for the 2000 ms rocker protection in
	 * pointerPressed.
	 */
	private long currentrocktime;
	int testii = 217;

	/**
	 * Used when a role is supplied; besides the shared setup it requests 218 (answered by
	 * ShieldListReplyF, key 218) and sends 181 with 5. Any exception is printed and construction
	 * carries on.
	 */
	public MapManage(Role _role, ChangeMap _cmap) {
		super(_cmap);
		try {
			ConnectInfo.setXY(GameCanvas.width - 15, 1);
			cmap = _cmap;
			// Checked before assignment, so the stored battle queue is resent only on the first
			// role.
			if (role == null)
				sendBattleQue();
			role = _role;
			if (drawobj == null)
				drawobj = new DrawObject();
			// clearWalk dereferences the role just assigned, so this must follow the assignment.
			clearWalk();
			addNet();
			GameManage.net.sendData((byte) 218, (byte) 0);
			GameManage.net.sendData((byte) 181, (byte) 5);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Relies on the static role left by an earlier instance, because clearWalk dereferences it; a
	 * null role throws, and the exception is caught and printed.
	 */
	public MapManage(ChangeMap _cmap) {
		super(_cmap);
		try {
			ConnectInfo.setXY(GameCanvas.width - 15, 1);
			cmap = _cmap;
			clearWalk();
			addNet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds or refreshes every map-side object. Objects that are created only when null
	 * (cellManage, map, rolemg, fs_dialog, effmanage) survive repeat calls, while astarroad,
	 * automg, showdialog and mapScreenUI are rebuilt on each call. An exception inside the try
	 * skips the remaining setup but still reaches the control and boss-transport lines after it.
	 */
	public void createRes() {
		NewDialog.init();
		GameCanvas.frameDelay = 36;
		try {
			new StaticOrder(this);
			new MAIL();
			if (missionend == null)
				missionend = new MissionEndMG();
			// 任务接受协议
			GameManage.net.addReply(new NotifyTaskReply());

			GameConfig.inotTalk = true;

			if (ObjectLibrary.objectManage == null) {
				ObjectLibrary.createObject();
			}

			// Maps 16 to 21 always use cell set 0; any other map uses role.cellType. MapTrans
			// applies the same rule when the cell type changes.
			if (cellManage == null) {
				if (role.mapNO >= 16 && role.mapNO <= 21) {
					cellManage = new MapCellImage()
							.getCellManage(0);
				} else {
					cellManage = new MapCellImage()
							.getCellManage(role.cellType);
				}
			}

			if (drawobj == null) {
				drawobj = new DrawObject();
			}

			if (smp == null)
				smp = new SmallMap(GameCanvas.width - 16, 29, (byte) 24);
			smp.setFuBenRow(role.fubenrow);
			smp.setFuBenCol(role.fubencol);
			smp.setRole(role);
			if (map == null)
				map = new Map(cellManage, role.mapCol, role.mapRow, role.mapNO);

			setMapCloud();
			map.set(drawobj, ObjectLibrary.objectManage);
			map.setSmallMap(smp);
			// Only map type 0 reads its tile data and area types locally here.
			if (role.mapType == 0) {
				map.initMapData(role.mapNO);
				map.initMapAreaType(role.mapNO);
			}
			ptround = new PointerRound(null);

			astarroad = new AStarRoad(map);

			// The role manager is created once. Only then is the first map's content chosen: types
			// 3 and 4 read local data with area type -1, and any other type requests 23 from the
			// server. For example, a type 1 map sends 23.
			if (rolemg == null) {
				rolemg = new RoleManage(role, map, drawobj, ptround);
				if (role.mapType == 3) {
					map.firstRadMapData(role.mapNO);
					map.initMapAreaType(-1);
				} else if (role.mapType == 4) {
					map.firstRadMapData(role.mapNO);
					map.initMapAreaType(-1);
				} else {
					GameManage.net.sendData((byte) 23);
				}
			}
			// These links need rolemg and map to exist, which is why they follow the null-guarded
			// creation above.
			rolemg.setAstarRoad(astarroad);
			role.setRoleMg(rolemg);
			role.setMap(map);
			role.resetMer();
			map.setRoleManage(rolemg);

			if (fs_dialog == null)
				fs_dialog = new FS_Dialog(rolemg, role);
			// 特效
			if (effmanage == null) {
				effmanage = new EffectManage(drawobj, map);
			}

			automg = new AutoWalkManage(map, rolemg);
			role.setAuto(automg);

			showdialog = new ShowDialog();
			showdialog.setFsDialog(fs_dialog);
			showdialog.setRoleManage(rolemg);

			// The UI must exist before its head area is given to the role manager and the role.
			mapScreenUI = new MapScreenUI(role, rolemg);
			rolemg.setHeadArea(mapScreenUI.getHeadArea());
			role.setMapScreenUI(mapScreenUI);

			role.addHeadUI();
			TraceTaskManage.create();
			NewHandManage.init();
			MercenaryTitleData.init();
			//读取远征能力数据
			ExpeditionAbilityExplain.init();

			// Request 234 is answered by DoubleTime, whose key is 234.
			GameManage.net.sendData((byte) 234);
			GameManage.net.sendData((byte) 50);
			
			GameManage.net.sendData((byte) 209);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs even if the setup above failed, so the role always regains control.
		Begin.isBackConnect = false;
		role.setControl(true);

		// A map with a non-empty name hides the boss transport; an unnamed or empty one adds it
		// with argument 0. MapTrans repeats this after each switch.
		String str = Mapclass.getMapName(role.mapNO);
		if (str != null && !str.equals(""))
			MapScreenUI.mapFunction.removeBossTransport();
		else
			MapScreenUI.mapFunction.addBossTransport(0);

	}

	/**
	 * Acts only when DownBar.text is non-empty, role.firstCount is 0 and the "account" store
	 * exists; setting firstCount to 1 keeps it to a single pass per role.
	 */
	private void checkAccount() {
		if (DownBar.text.length() > 0) {
			if (role.firstCount == 0 && Record.getRmsState("account")) {
				role.firstCount = 1;
				Record.loadDate("account", "", 1);
				Record.loadDate("account", "", 2);
			}
		}
	}

	/**
	 * Clears the UI if it was built and drops the dialog wrapper.
	 */
	public void end() {
		if (mapScreenUI != null)
			mapScreenUI.clear();
		showdialog = null;
	}

	// 清除步行数据
	private void clearWalk() {

		if (role.team != null) {
			for (byte i = 0; i < role.team.getTeamSize(); i++) {
				role.team.getTeamNpc(i).walkset.removeAllElements();
			}
		}
		role.walkset.removeAllElements();
	}

	// 停止自动寻路
	private void walkstop() {
		mapScreenUI.pointerReleased(0, 0);
		if (rolemg.touchmg != null) {
			rolemg.touchmg.clearpath();
		}
		if (rolemg.mapaim != null) {
			rolemg.mapaim.setShow(false);
		}
		clearWalk();
	}

	/**
	 * Registers the reply handlers, which are matched by their getKey strings: 27 and 76 switch
	 * maps, 110 starts a battle, 116 and 185 start spectating, 119 regroups the team, 234 is
	 * double time and 218 is the shield list.
	 */
	private void addNet() {
		// 切换地图协议
		GameManage.net.addReply(new TransMap());
		// 切换地图协议
		GameManage.net.addReply(new TransMap1());
		// 开始战斗协议
		battleReply = new TransBattle();
		GameManage.net.addReply(battleReply);
		// 观战协议
		GameManage.net.addReply(new TransSpetator());
		// 组队回地图
		GameManage.net.addReply(new BattleToMap());
		// 开始/结束双倍
		GameManage.net.addReply(new DoubleTime());

		GameManage.net.addReply(new BattleGZ2Reply());
		// 应答屏蔽列表
		GameManage.net.addReply(new ShieldListReplyF());
		ConnectInfo.bool_off = false;
	}

	/**
	 * Picks one of three draw paths. During a map switch or battle entry only the transition is
	 * drawn. During the arrival fade the map, UI and fade are drawn. With no transition, the full
	 * live map is drawn.
	 */
	public void paint(Graphics g) {
		if (role == null)
			return;
		if (cmap != null) {
			if (isTransMap) {
				cmap.paint(g);
			} else if (isIntoBattle) {
				cmap.paint(g);
			} else if (role.OpenKey == 0) {
				paintDraw(g);
				smp.paint(g);
				mapScreenUI.paint(g);
				cmap.render(g);
				// Alpha 1 marks the end of the arrival fade. From here the map takes over: request
				// 119 is sent, the transition is dropped, map music starts and walk queues are
				// emptied.
				if (cmap.getalpha() == 1) {
					checkSend();
					cmap.clear();
					cmap = null;
					startMedia();
					clearWalk();
					role.clearWalk();
					// 战斗回来判断是否为必须要执行的寻路
					if (role.getHp() == 1)
					{
						if (AutoWalkManage.isRequest()) {
							try {
								GameManage.net.sendData((byte) 146, (byte) 1);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					rolemg.checeTouchE();
					rolemg.CheckRoad();
					// Completes a task-driven switch by replacing the Logout data set in TransMap1
					// with fresh Data; the teammate loop starts at index 1 and skips index 0.
					if (taskchange) {
						role.setData2(null);
						role.setData(new Data());
						if (role.teammer != null) {
							for (int i = 1; i < role.teammer.getTeamSize(); i++) {
								role.teammer.getTeamNpc(i).setData2(null);
								role.teammer.getTeamNpc(i).setData(new Data());
							}
						}
						taskchange = false;
					}

					rolemg.getCaiManage().setshow(true);
					// A pending return screen is resolved once and then cleared. battleBackModule
					// is refreshed and loaded every time this fade ends while it is set.
					if (Config.battleBack != null) {
						Module module = Config.getSubClass(Config.battleBack);
						if (module != null) {
							GameManage.loadModule(module);
						}
						Config.battleBack = null;
					}
					if (Config.battleBackModule != null) {
						Config.battleBackModule.backRefresh();
						GameManage.loadModule(Config.battleBackModule);
					}
				}
			}
		} else {
			// Live map draw order: tiles and roles, small map, UI, connection status, prompts,
			// mission-end effect, then the auto-walk overlay on top.
			paintDraw(g);
			smp.paint(g);
			mapScreenUI.paint(g);
			ConnectInfo.paint(g);
			rolemg.getPrompt().paint(g);
			if (missionend != null)
				missionend.paint(g);

			automg.paint(g);
		}
		g.setColor(0x000000);
	}

	/**
	 * Roles are drawn only while OpenKey is 0. The path overlay and queued objects are drawn after
	 * them, and rendercai draws last.
	 */
	private void paintDraw(Graphics g) {
		map.paint(g);
		if (role.OpenKey == 0) {
			rolemg.paint(g);
		}

		astarroad.paint(g);
		drawobj.paint(g);
		drawobj.clear();
		rolemg.rendercai(g);
	}

	/**
	 * Per-frame logic. Map, mission-end and auto-walk updates, the camera and UI movement pause
	 * while a transition is active. Role and dialog updates always run. Then the pending payloads
	 * are checked in order: battle, map switch, deferred task switch, spectator battles.
	 */
	public void run() {
		if (cmap == null) {
			map.run();
			checknextcell2();
			if (missionend != null)
				missionend.run();
		}
		if (cmap == null&&automg!=null) {
			
			automg.run();
		}
		rolemg.run();
		// The camera follows the role only while role.cz is null.
		if (cmap == null)
			if (role.cz == null) {
				map.setCamMap();
				map.adjustoffset();
			}
		fs_dialog.run();
		if (cmap == null) {
			mapScreenUI.movement();
		}
		// A stored battle waits until no dialog is open and fs_dialog.getCount() is true. Types 6,
		// 7, 0, 4, 11, 3 and 13 use the loading screen: the first frame creates and loads it, and
		// later frames start the battle once it is finished. Any other type, for example 5, fades
		// out with a ChangeMap and starts once alpha passes 250.
		if (recordbis != null) {
			if (!fs_dialog.gethaveDialog()) {
				if (fs_dialog.getCount()) {
					if (initdata == null)
						initdata = new BattleInitData(new GameDataInputStream(
								recordbis));
					int type = initdata.getBattleType();
					if ((type == 6) || (type == 7) || type == 0 || type == 4
							|| type == 11 || type == 3 || type == 13) {
						cmap = null;
						if (Cpvload == null) {
							GameManage.loadModule(null);
							GameManage.loadModule(null);
							GameManage.loadModule(null);
							Cpvload = new CpvLoad(initdata);
							// 战斗加载
							GameManage.loadModule(Cpvload);
						} else if (Cpvload.isfinish()) {
							DialogBattle(initdata, false, false);
							recordbis = null;
						}
					} else {
						if (cmap == null)
							cmap = new ChangeMap();
						if (cmap.getalpha() > 250 && recordbis != null) {
							DialogBattle(initdata, false, false);
							recordbis = null;
						}
					}
				}
			}
		}
		// A map switch waits for dialogs the same way. The new transition copies isTransMap, and
		// MapTrans runs only once alpha reaches 255, so the old map is fully covered while it is
		// rebuilt.
		if (transGdis != null) {
			if (!fs_dialog.gethaveDialog()) {
				if (fs_dialog.getCount()) {
					if (cmap == null) {
						cmap = new ChangeMap();
						cmap.setisTransMap(isTransMap);
					}
					if (cmap.getalpha() >= 255) {
						MapTrans(transGdis);
						isTransMap = false;
						transGdis = null;
						MapScreenUI.chatWindow.rebuild();
					}
				}
			}
		}
		// Once the role's logout has finished, the deferred task switch is moved into transGdis.
		// Because the transGdis check comes earlier in run, it is picked up on the next call.
		if (taskchange && taskGdis != null)
			if (role.logout != null && role.getout()) {
				isTransMap = true;
				transGdis = taskGdis;
				taskGdis = null;
			}

		role.runMerEffect();
		if (cmap == null) {
			if (emload != null) {
				emload.run(this);
			}
		}
		// Tutorial triggers run only for a role whose loginTime is 0. The first time,
		// NewHandManage.once is set and the tutorial request screen is shown. Later, each active
		// block advances from its current screen index.
		if (cmap == null) {
			if (role.loginTime == 0) {
				if (!NewHandManage.once) {
					NewHandManage.once = true;
					GameManage.loadModule(new NewHandRequestScreen());
				} else {
					if (NewHandManage.canStart()) {
						if (NewHandManage.hasActive((byte) 0)) {
							switch (TaskBlockManage.screen) {
							case 0:
								TaskBlockManage
										.next(new NewHandEventScreen0(this));
								break;
							case 9:
								TaskBlockManage
										.next(new NewHandEventScreen9());
								break;
							}
						} else if (NewHandManage.hasActive((byte) 2)) {
							switch (EquipmentBlockManage.screen) {
							case 0:
								EquipmentBlockManage
										.next(new EquipmentTeachScreen0(this));
								break;
							}
						} else if (NewHandManage.hasActive((byte) 3)) {
							switch (TranferBlockManage.screen) {
							case 0:
								// Block 3's first step fires only on map 3 within rows 46 to 53
								// and columns 13 to 17; for example, row 50 and column 15
								// qualifies.
								if (role.mapNO == 3) {
									if (role.row >= 46 && role.row <= 53) {
										if (role.col >= 13 && role.col <= 17) {
											TranferBlockManage
													.next(new TranferEventScreen0(
															this));
										}
									}
								}
								break;
							case 1:
								TranferBlockManage
										.next(new TranferEventScreen1(this));
								break;
							}
						}
					}
				}
			}
			// 每日登陆奖励
			if (!everyDayReward) {
				everyDayReward = true;
				if (RestrictLogic.isOpen(0))
					showEveryDayReward();
			}
		}
		// Spectator payloads also wait for the fade to pass alpha 250. They start the battle with
		// begin set to true, and this local initdata does not touch the field used by the battle
		// path.
		if (GzGdis != null) {
			if (cmap == null)
				cmap = new ChangeMap();
			if (cmap.getalpha() > 250 && GzGdis != null) {
				GameDataInputStream gdis = new GameDataInputStream(GzGdis);
				BattleInitData initdata = new BattleInitData(gdis);
				DialogBattle(initdata, true, false);
				GzGdis = null;
			}
		}
		if (GzGdis2 != null) {
			if (cmap == null)
				cmap = new ChangeMap();
			if (cmap.getalpha() > 250 && GzGdis2 != null) {
				GameDataInputStream gdis = new GameDataInputStream(GzGdis2);
				BattleInitData initdata = new BattleInitData(gdis);
				DialogBattle(initdata, true, true);
				GzGdis2 = null;
			}
		}
	}

	/**
	 * Finds the cell in front of the role from its direction: 1 or 5 is row + 1, 2 or 6 is column
	 * - 1 with the marker flipped, 3 or 7 is column + 1, and 4 or 8 is row - 1. For example, a
	 * role at row 10, column 4 facing 6 checks (10, 3) with flip set. Any other direction checks
	 * (0, 0). It then updates markers on map objects and NPCs at that cell and clears them
	 * elsewhere.
	 */
	public void checknextcell2() {
		if (role == null)
			return;
		int mrow1 = 0;
		int mcol1 = 0;
		boolean flip = false;

		switch (role.dir) {
		case 1:
		case 5:
			mrow1 = role.row + 1;
			mcol1 = role.col;
			break;
		case 2:
		case 6:
			mrow1 = role.row;
			mcol1 = role.col - 1;
			flip = true;
			break;
		case 3:
		case 7:
			mrow1 = role.row;
			mcol1 = role.col + 1;
			break;
		case 4:
		case 8:
			mrow1 = role.row - 1;
			mcol1 = role.col;
			break;
		}
		// An object matches if either its collision cell or its object cell is the one in front.
		// Types 4, 10, 13 and 15 show a head marker only while role.cz is set, and ishead lets
		// only the first matching marker show. Type 5 calls the NPC's function. Type 8 builds a
		// frame from its key, which must parse as an integer.
		Enumeration valse = this.map.getValHash().elements();
		ShowConnect show = null;
		boolean ishead = false;
		while (valse.hasMoreElements()) {
			ShowConnect valobj = (ShowConnect) valse.nextElement();
			if (valobj.getCldRow() == mrow1 && valobj.getCldCol() == mcol1
					|| valobj.getObjRow() == mrow1 && valobj.getObjCol() == mcol1) {
				if (valobj.getType() == 4 || valobj.getType() == 10
						|| valobj.getType() == 13 || valobj.getType() == 15) {
					if (!ishead) {
						if (role.cz != null) {
							((innerObj) valobj).setheadshow(true);
							((innerObj) valobj).flip(flip);
							ishead = true;
						} else
							((innerObj) valobj).setheadshow(false);
					}
				}
				if (valobj.getType() == 5) {
					if (rolemg.getNpcHash().containsKey(valobj.getKey()))
						((Npc) rolemg.getNpcHash().get(valobj.getKey())).getnpcfunction();
				} else if (valobj.getType() == 8) {
					if (role.cz == null)
						((innerObj) valobj).clean();
					else {
						map.objkey = Integer.parseInt(valobj.getKey());
						((innerObj) valobj).createFrame(map.objkey);
						ishead = true;
					}
				} else if (valobj.getType() == 6) {
					if (!ishead) {
						if (role.cz != null)
							if (show == null) {
								show = valobj;
							}
					}
				} else if (valobj.getType() == 7) {
					if (!ishead) {
						if (role.cz != null) {
							show = null;
							ishead = true;
						}
					}
				}
			} else {
				// Objects away from the front cell lose their head marker or frame, so markers
				// follow the role as it turns or moves.
				if (valobj.getType() == 4 || valobj.getType() == 10
						|| valobj.getType() == 13 || valobj.getType() == 15) {
					((innerObj) valobj).setheadshow(false);
				} else if (valobj.getType() == 8) {
					((innerObj) valobj).clean();
				}
			}
		}
		if (show != null) {
			show.getType();
		}
		// An NPC in front with a positive typeEng other than 9, and with no function result and no
		// dialog, gets a marker. npcNO 20000 and above gets status icon 4. Others get a hand
		// unless their mission display type is below 4. checkNearNpc is then called.
		Enumeration nvalse = this.rolemg.getNpcHash().elements();
		boolean isface = false;
		while (nvalse.hasMoreElements()) {
			Npc valobj = (Npc) nvalse.nextElement();
			if (valobj.getRow() == mrow1 && valobj.getCol() == mcol1) {
				if (valobj.getTypeEng() > 0
						&& !valobj.getnpcfunction()
						&& valobj.getDialogCon() == null
						&& valobj.getTypeEng() != 9) {

					if (valobj.npcNO >= 20000) {
						if (valobj.getStatusShow() == null)
							valobj.setSAction(new StatusShow(StatusManage
									.getStatus(4)));
					} else {
						// 头上任务
						if (valobj.getMissionNpcShow() == null
							|| valobj.getMissionNpcShow().getMissionType() >= 4) {

							valobj.createHand();

						}
					}

					this.rolemg.checkNearNpc(valobj, mrow1, mcol1);
				} else if (valobj.getTypeEng() == 0) {
					if (valobj.key != role.key) {
						if (role.team != null) {
							role.team.getNpcHash().containsKey(
									String.valueOf(valobj.key));
						}
					}
				}

			} else {
				// Moving away removes the hand and, for npcNO 20000 and above, only the status
				// icon of type 4, so other statuses stay.
				valobj.cleanHand();
				if (valobj.npcNO >= 20000) {
					if (valobj.getStatusShow() != null
							&& valobj.getStatusShow().getType() == 4) {
						valobj.setSAction(null);
					}
				}
			}
			// Player NPCs (typeEng 0) from a union that is not friendly and within half a screen
			// of the role give the role face 0. isface stops the check after the first such
			// player.
			if (valobj.getTypeEng() == 0) {
				if (!isface && valobj.getUnion() != null) {
					if (!role.UnionGXisfriend(valobj.getUnion()
							.getUnionName()))
						if (valobj.row > role.row - map.getmiddlesh()
								&& valobj.row < role.row + map.getmiddlesh()
								&& valobj.col > role.col - map.getmiddlesw()
								&& valobj.col < role.col + map.getmiddlesw()) {
							if (role.getFaceShow() == null) {
								role.setFace(new FaceShow(FaceManage
										.getFace(0)));
							}
							isface = true;
						}
				}

			}
		}
		// The face is removed only after its animation reports it has ended and no such player is
		// near.
		if (!isface && role.getFaceShow() != null
				&& role.getFaceShow().getEnd()) {
			role.setFace(null);
		}
	}

	/**
	 * Plays track 1 for the current map type and number.
	 */
	public void startMedia() {
		MapMedia.playMedia((byte) 1, role.mapType, role.mapNO);
	}

	// 显示每日登陆奖励
	private void showEveryDayReward() {
		String str = "account" + "_" + Begin.serverName + "_" + role.getName()
				+ "_EveryDayReward.cfg";
		boolean save = false;
		short[] everyDay = (short[]) Record.loadDate(str, null, 1);
		short[] nowTime = new short[3];
		Calendar now = Calendar.getInstance();
		now.setTime(new Date(System.currentTimeMillis()));
		nowTime[0] = (short) now.get(java.util.Calendar.YEAR);
		nowTime[1] = (short) (now.get(java.util.Calendar.MONTH) + 1);
		nowTime[2] = (short) now.get(java.util.Calendar.DATE);

		if (everyDay != null) {
			for (int i = 0; i < everyDay.length; i++) {
				if (everyDay[i] != nowTime[i]) {
					save = true;
					break;
				}
			}
			if (save) {
				Record.saveDate(str, nowTime, 1);
				GameManage.loadModule(new EveryDayRewardScreen());
			}
		} else {
			Record.saveDate(str, nowTime, 1);
			GameManage.loadModule(new EveryDayRewardScreen());
		}
	}

	/**
	 * Within 2000 ms of a rocker release in the left area, a press in the left area goes straight
	 * to the rocker and skips every other check. The protection flag is cleared after any press.
	 */
	public void pointerPressed(int x, int y) {
		if (RockerStatic.RockerProtected
				&& System.currentTimeMillis() - currentrocktime <= 2000
				&& mapScreenUI.isLeftDown(x, y)) {
			if (mapScreenUI.RockerCollide(x, y)) {
				rolemg.pointerRealsed(0, 0);
				rolemg.clearMapAim();
				rolemg.clearAstar();
			}
			mapScreenUI.RockerPressed(x, y);
			RockerStatic.RockerProtected = false;
			return;
		}
		RockerStatic.RockerProtected = false;

		// Coordinates are clamped into the screen before any hit test.
		if (x < 0)
			x = 0;
		if (y < 0)
			y = 0;
		if (x > GameCanvas.width)
			x = GameCanvas.width;
		if (y > GameCanvas.height)
			y = GameCanvas.height;
		// Presses are ignored during a transition, while a gathering object (see checkCaiJin)
		// exists, or while the role has no control.
		if (cmap != null)
			return;
		if (checkCaiJin())
			return;
		if (!role.CanControl())
			return;
		// 摇杆不在原位置，不能操作
		if (mapScreenUI.getRocker() != null
				&& !mapScreenUI.getRocker().isOrigin()) {

			return;
		}

		// 摇杆按下，并且手指在摇杆上，其他操作bu可点
		if(mapScreenUI.RockerPush())
		{
			return;
		}
		// 自动寻路
		if(AutoWalkManage.isRequest())
		{
			TopFunctionAuto ton=MapScreenUI.chatWindow.bottomFunctionBar.autoBtn;
			if(ton!=null){
				if(ton.collideWish(x,y))
				{
					ton.push(true);
					return;
				}
			}
		}
		// Touching the rocker cancels any tap-to-walk target and path before the rocker takes the
		// press.
		if (mapScreenUI.RockerCollide(x, y)) {
			rolemg.pointerRealsed(0, 0);
			rolemg.clearMapAim();
			rolemg.clearAstar();
		}
		mapScreenUI.RockerPressed(x, y);
		if(mapScreenUI.RockerPush()) return;
		mapScreenUI.windowPressed(x, y);

		// Dispatch continues in priority order: small map, open dialog, role dialogs, gathering
		// objects, UI windows, and finally the map itself. Dialog presses do not stop the chain.
		if (smp != null)
			if (smp.titlecollide(x, y) || smp.ispaint()
					&& smp.collideWish(x, y)) {
				smp.pointerPressed(x, y);
				return;
			}
		if (fs_dialog.gethaveDialog()) {
			fs_dialog.pointerPressed(x, y);
		}
		rolemg.DialogPressed(x, y);

		if (rolemg.ZhiWuPressed(x, y)) {
			return;
		}

		if (mapScreenUI.collideWish(x, y)) {
			mapScreenUI.pointerPressed(x, y);
			return;
		}

		rolemg.pointerPressed(x, y);
	}

	/**
	 * A release from an active rocker in the left area starts the rocker protection window checked
	 * by pointerPressed.
	 */
	public void pointerReleased(int x, int y) {
		if(mapScreenUI.RockerPush() && mapScreenUI.isLeftDown(x, y)){
			RockerStatic.RockerProtected = true;
			currentrocktime = System.currentTimeMillis();
		}
		if (x < 0)
			x = 0;
		if (y < 0)
			y = 0;
		if (x > GameCanvas.width)
			x = GameCanvas.width;
		if (y > GameCanvas.height)
			y = GameCanvas.height;
		menuTouch = false;
		// The auto button is handled before the transition check, so it works during a fade. Its
		// action fires only if it was pushed and the release is still on it, and it is always
		// unpushed.
		if (AutoWalkManage.isRequest()) {
			TopFunctionAuto tf = MapScreenUI.chatWindow.bottomFunctionBar.autoBtn;
			if (tf != null) {
				if (tf.ispush() && tf.collideWish(x, y)) {
					tf.action();
					tf.push(false);
					return;
				}
				tf.push(false);
			}
		}
		if (cmap != null)
			return;

		if (smp != null)
			smp.pointerReleased(x, y);

		if (checkCaiJin())
			return;
		if (!role.CanControl())
			return;
		// With the rocker active, the release ends the rocker and the map pointer is not released;
		// otherwise both the UI and the map get the release.
		if (mapScreenUI.RockerPush()) {
			mapScreenUI.RockerReleased(x, y);

			if (smp != null && smp.collideWish(x, y)) {
				return;
			}

			fs_dialog.gethaveDialog();
			rolemg.DialogReleased(x, y);
			if (rolemg.ZhiWuReleased(x, y)) {
				return;
			}

			mapScreenUI.pointerReleased(x, y + 10000);// 标记摇杆已经dash了
		} else {

			if (smp != null && smp.collideWish(x, y)) {
				return;
			}

			fs_dialog.gethaveDialog();
			rolemg.DialogReleased(x, y);
			if (rolemg.ZhiWuReleased(x, y)) {
				return;
			}

			mapScreenUI.pointerReleased(x, y);
			rolemg.pointerRealsed(x, y);
		}
	}

	/**
	 * Unlike the press and release handlers, the blocking checks come before clamping here.
	 */
	public void pointerDragged(int x, int y) {

		if (cmap != null)
			return;
		if (checkCaiJin())
			return;
		if (!role.CanControl())
			return;
		if (x < 0)
			x = 0;
		if (y < 0)
			y = 0;
		if (x > GameCanvas.width)
			x = GameCanvas.width;
		if (y > GameCanvas.height)
			y = GameCanvas.height;

		if (mapScreenUI.RockerPush()) {
			mapScreenUI.RockerDragged(x, y);
		} else {
			rolemg.pointerDragged(x, y);
			mapScreenUI.pointerDragged(x, y);
		}
	}

	/**
	 * Any of the three gathering keys in the map's object table blocks map input in every input
	 * handler.
	 */
	public boolean checkCaiJin() {
		if (map.getValHash().containsKey("caijin")
				|| map.getValHash().containsKey("caijinzhi")
				|| map.getValHash().containsKey("caijinchan"))
			return true;
		else
			return false;
	}

	/**
	 * Used only by DialogBattle before leaving the map. It zeroes map and role offsets, empties
	 * NPCs and the walk queue, and clears the network.
	 */
	private void realse() {
		map.offsetx = 0;
		map.offsety = 0;
		rolemg.getNpcHash().clear();
		role.walkset.removeAllElements();
		role.offsetx = 0;
		role.offsety = 0;
		role.setBool(false);
		GameManage.net.clear();
	}

	public ChangeMap getChangeMap() {
		return cmap;
	}

	public Map getMap() {
		return map;
	}

	// 切换地图协议
	public class TransMap implements NetReply {

		public void readData(ByteArrayInputStream bis) {
			if (recordbis != null) {
				recordbis = null;
				isIntoBattle = false;
			}
			if (Cpvload != null) {
				GameManage.remove(Cpvload);
				Cpvload = null;
			}
			if (initdata != null) {
				initdata = null;
			}
			try {
				if (easyBattleScreen != null) {
					easyBattleScreen.setLock(false);
					GameManage.remove(easyBattleScreen);
				}
				isTransMap = true;
				GameDataInputStream gdis = new GameDataInputStream(bis);
				transGdis = gdis;
				GameManage.loadModule(null);
				GameManage.loadModule(null);
				GameManage.loadModule(null);
				// A chat screen that was open is loaded again after the other modules are reset.
				if (ChatScreen.ischatopen)
					GameManage.loadModule(new ChatScreen());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public String getKey() {
			return String.valueOf(27);
		}

	}

	/**
	 * Reads the switch record in this order: type byte, map int, column and row as unsigned bytes,
	 * cell type byte, and instance column and row as unsigned bytes. For example, byte 0xC8 reads
	 * as -56 and becomes 200 after & 0xFF. A null stream does nothing.
	 */
	public void MapTrans(GameDataInputStream gdis) {
		if (gdis == null) {
			return;
		}
		try {
			byte type = gdis.readByte();
			int mapID = gdis.readInt();
			if (smp != null)
				smp.saveMap(role);
			// Leaving a type 3 or type 4 map for another type deletes its local store.
			if (role.mapType == 3 && (type != role.mapType)) {
				Record.deleteRecordStore("RadMap");
			}

			if (role.mapType == 4 && (type != role.mapType)) {
				Record.deleteRecordStore("TowerMap");
			}
			role.mapType = type;
			role.mapNO = mapID;
			role.mapCol = gdis.readByte() & 0xFF;
			role.mapRow = gdis.readByte() & 0xFF;
			byte cellType = gdis.readByte();
			role.fubencol = (short) (gdis.readByte() & 0xff);
			role.fubenrow = (short) (gdis.readByte() & 0xff);
			if (smp != null) {
				smp.setFuBenRow(role.fubenrow);
				smp.setFuBenCol(role.fubencol);
			}
			// Tile graphics are rebuilt only when the cell type changes.
			if (role.cellType != cellType) {
				role.cellType = cellType;
				cellManage.clear();
				cellManage = null;
				if (mapID >= 16 && mapID <= 21) {
					cellManage = new MapCellImage()
							.getCellManage(0);
				} else {
					cellManage = new MapCellImage().getCellManage(role.cellType);
				}
				map.setCell(cellManage);
			}
			map.initData(role.mapCol, role.mapRow, role.mapNO);
			if (role.mapType == 0) {
				map.initMapData(role.mapNO);
				map.initMapAreaType(role.mapNO);
			}

			setMapCloud();
			rolemg.getNpcHash().clear();
			role.offsetx = 0;
			role.offsety = 0;
			map.offsetx = 0;
			map.offsety = 0;
			rolemg.pointerRealsed(0, 0);
			rolemg.clearMapAim();
			if (mapScreenUI.getRocker() != null) {
				mapScreenUI.getRocker().stopno();
			}
			rolemg.clearAstar();

			// With a team, the role goes into the NPC table under its key. Directions 1 to 4
			// become 5 to 8 for the role and each member, the form checknextcell2 treats as the
			// same facing.
			if (role.team != null) {
				rolemg.getNpcHash().put(String.valueOf(role.key), role);
				for (byte i = 0; i < role.team.getTeamSize(); i++) {
					if (role.team.getTeamNpc(i).dir <= 4) {
						role.team.getTeamNpc(i).setDir(
								role.team.getTeamNpc(i).dir + 4);
					}
					role.team.getTeamNpc(i).walkset.removeAllElements();
					role.team.getTeamNpc(i).setBool(false);
					role.team.getTeamNpc(i).offsetx = 0;
					role.team.getTeamNpc(i).offsety = 0;
				}
			} else {
				if (role.dir < 5)
					role.setDir(role.dir + 4);
			}

			role.resetMer();
			// 清空地图子块数据
			map.getValHash().clear();
			map.getValVec().removeAllElements();
			rolemg.ClearLogOut();
			role.walkset.removeAllElements();
			// OpenKey ends at 1, which makes paint skip the map during the arrival fade.
			role.setOpenKey(0);
			role.setOpenKey(1);
			mapScreenUI.pointerReleased(0, 0);
			mapScreenUI.RockerReleased(0, 0);
			
			role.setControl(true);
			// As in createRes, types 3 and 4 read local map data, and any other type requests 23.
			if (role.mapType == 3) {
				map.firstRadMapData(role.mapNO);
			} else if (role.mapType == 4) {
				map.firstRadMapData(role.mapNO);
			} else {
				GameManage.net.sendData((byte) 23);
			}

			gdis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even if reading failed, so the boss transport follows whatever map number the role
		// now has.
		String str = Mapclass.getMapName(role.mapNO);
		if (str != null && !str.equals(""))
			MapScreenUI.mapFunction.removeBossTransport();
		else
			MapScreenUI.mapFunction.addBossTransport(0);
	}

	/**
	 * Reply 76, a task-driven switch. The role and teammates from index 1 get Logout data, and the
	 * stream waits in taskGdis until run sees the logout finish.
	 */
	public class TransMap1 implements NetReply {
		public void readData(ByteArrayInputStream bis) {
			if (recordbis != null) {
				recordbis = null;
				isIntoBattle = false;
			}
			if (Cpvload != null) {
				GameManage.remove(Cpvload);
				Cpvload = null;
			}
			if (initdata != null) {
				initdata = null;
			}
			try {
				if (easyBattleScreen != null) {
					easyBattleScreen.setLock(false);
					GameManage.remove(easyBattleScreen);
				}
				GameDataInputStream gdis = new GameDataInputStream(bis);
				role.setData2(new Logout());
				if (role.teammer != null) {
					for (int i = 1; i < role.teammer.getTeamSize(); i++) {
						role.teammer.getTeamNpc(i).setData2(new Logout());
					}
				}
				taskGdis = gdis;
				taskchange = true;
				GameManage.loadModule(null);
				GameManage.loadModule(null);
				GameManage.loadModule(null);
				if (ChatScreen.ischatopen)
					GameManage.loadModule(new ChatScreen());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public String getKey() {
			return String.valueOf(76);
		}

	}

	// 战斗协议
	public class TransBattle implements NetReply {
		public void readData(ByteArrayInputStream bis) {
			OutMedia.playVoice(OutMedia.VOICE_INTOBATTLE, 1);
			role.setControl(true);
			try {
				
				GameDataInputStream gdis = new GameDataInputStream(bis);
				boolean isMovie = gdis.readBoolean();
				if (isMovie) {
					gdis.readShort();
					gdis.readShort();
				}
				// Quick battles stop movement and open EasyBattleScreen on the same buffer without
				// leaving the map.
				if (GameActivity.quickBattle) {
					rolemg.clearMapAim();
					if (rolemg.getRocker() != null) {
						rolemg.getRocker().stopno();
					}
					rolemg.clearAstar();
					GameActivity.print((automg != null ? false : true) + ","
							+ AutoWalkManage.isAuto());
					easyBattleScreen = new EasyBattleScreen(role,
							new GameDataInputStream(bis));
					GameManage.loadModule(easyBattleScreen);
					return;
				}
				// Otherwise the buffer waits in recordbis for run; with a dialog open, the dialog
				// is also stamped with the current time.
				GameManage.loadModule(null);
				GameManage.loadModule(null);
				GameManage.loadModule(null);
				isIntoBattle = true;
				if (fs_dialog.gethaveDialog()) {

					recordbis = bis;
					fs_dialog.setCurrent(System.currentTimeMillis());
				} else {
					recordbis = bis;
				}
				if (ChatScreen.ischatopen) {
					GameManage.loadModule(new ChatScreen());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public String getKey() {
			return String.valueOf(110);
		}

	}

	// 观战协议
	public class TransSpetator implements NetReply {

		public void readData(ByteArrayInputStream bis) {
			GameManage.loadModule(null);
			GameManage.loadModule(null);
			GameManage.loadModule(null);
			GameDataInputStream gdis = new GameDataInputStream(bis);
			try {
				gdis.readBoolean();
			} catch (IOException e) {
				e.printStackTrace();
			}

			GzGdis = bis;
			isIntoBattle = true;
			if (ChatScreen.ischatopen) {
				GameManage.loadModule(new ChatScreen());
			}

		}

		public String getKey() {
			return String.valueOf(116);
		}

	}

	// 组队结束回地图
	public class BattleToMap implements NetReply {

		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream gdis = new GameDataInputStream(bis);
			try {
				byte length = gdis.readByte();
				// 对自己的组队状态进行操作
				if (role.team == null) {
					automg.setend(true);
					return;
				} else {
					int[] key = new int[length];
					byte[] state = new byte[length];
					short[] col = new short[length];
					short[] row = new short[length];

					for (byte i = 0; i < length; i++) {
						key[i] = gdis.readInt();
						state[i] = gdis.readByte();
						col[i] = gdis.readShort();
						row[i] = gdis.readShort();
					}

					// Copies state and cell to the matching team members. State 12 also makes the
					// status display stable.
					for (byte i = 0; i < role.team.getTeamSize(); i++) {
						int keyint = Integer
								.parseInt(role.team.getKey(i));
						for (byte j = 0; j < length; j++) {
							if (keyint == key[j]) {
								role.team.getTeamNpc(i).status = state[j];
								role.team.getTeamNpc(i).setSAction(
										new StatusShow(StatusManage
												.getStatus(state[j])));
								// 设置位置
								role.team.getTeamNpc(i).col = col[j];
								role.team.getTeamNpc(i).row = row[j];
								if (12 == state[j]) {
									role.team.getTeamNpc(i).getStatusShow()
											.getsBase().setStable(true);
								}
								break;
							}
						}
					}
					// Holds every team key when more than one entry arrives; listed keys are
					// removed from it below, and whatever is left has left the team.
					Hashtable hashtable = new Hashtable();
					if (length > 1) {
						for (byte i = 0; i < role.team.getTeamSize(); i++) {
							hashtable.put(role.team.getKey(i),
									role.team.getKey(i));
						}
					}
					// 组队状态判断
					if (length == 1) {// 离队判断
						if (role.team != null) {            
							role.team.Remove_Npc(
									role.team.getTeamNpc(0).key,
									role.team.getTeamNpc(0).key, role,
									rolemg.cz, true, mapScreenUI.getHeadArea());
						}
					} else {// 组队
						if (role.team.getTeamNpc(0).key != key[0]) {
							role.team.Remove_Npc(
									role.team.getTeamNpc(0).key,
									role.team.getTeamNpc(0).key, role,
									rolemg.cz, true, mapScreenUI.getHeadArea());
						} else {
							for (byte i = 0; i < length; i++) {
								String keystr = String.valueOf(key[i]);
								//判断队员 谁存在 谁不存在
								hashtable.remove(keystr);
								// A listed member already on the map takes that NPC's status,
								// direction and action, gets the new cell at 48 pixels per cell
								// (column 5 gives x 240), and replaces it in the NPC table.
								if (rolemg.getNpcHash().containsKey(keystr)) {
									role.team.getTeamNpc(keystr).status = rolemg
											.getNpc(keystr).status;
									// 赋值新行列
									role.team.getTeamNpc(keystr).row = row[i];
									rolemg.getNpc(keystr).row = row[i];
									role.team.getTeamNpc(keystr).col = col[i];
									rolemg.getNpc(keystr).col = col[i];
									role.team.getTeamNpc(keystr).npcx = role.team
											.getTeamNpc(keystr).col * 48;
									role.team.getTeamNpc(keystr).npcy = role.team
											.getTeamNpc(keystr).row * 48;

									role.team.getTeamNpc(keystr).setDir(
											rolemg.getNpc(keystr).dir);
									role.team.getTeamNpc(keystr).predir = rolemg
											.getNpc(keystr).dir;
									if (rolemg.getNpc(keystr)
											.getActionData() != null) {
										role.team.getTeamNpc(keystr)
												.setActionData(
														rolemg.getNpc(keystr)
																.getActionData());
									}
									role.team.getTeamNpc(keystr).setSAction(
											new StatusShow(StatusManage
													.getStatus(rolemg
															.getNpc(keystr).status)));
									rolemg.getNpcHash().remove(keystr);
									rolemg.getNpcHash().put(keystr, role.team.getTeamNpc(keystr));
									if (12 == role.team.getTeamNpc(keystr).status) {
										role.team.getTeamNpc(keystr).getStatusShow().getsBase().setStable(true);
									}
								} else {
									rolemg.getNpcHash().remove(keystr);
									rolemg.getNpcHash().put(keystr, role.team.getTeamNpc(keystr));
								}

							}
							// Example: team A, B, C and payload A, C leaves B in the table, so B
							// is removed.
							Enumeration ehashtable = hashtable.elements();
							while (ehashtable.hasMoreElements()) {
								String temp = (String) ehashtable.nextElement();
								int key_ = Integer.parseInt(temp);
								role.team.Remove_Npc(
										role.team.getTeamNpc(0).key, key_, role,
										rolemg.cz, true, mapScreenUI.getHeadArea());
							}

						}
						// A new team is built in payload order and each member is pointed at it,
						// so the server's order decides the leader.
						Team _team = new Team();
						_team.b_walk = role.team.b_walk;
						for (byte i = 0; i < length; i++) {
							_team.addNpc(role.team.getTeamNpc(String
									.valueOf(key[i])));
							role.team.getTeamNpc(String.valueOf(key[i])).predir = role.team
									.getTeamNpc(String.valueOf(key[i])).dir;
							role.team.getTeamNpc(String.valueOf(key[i])).offsetx = 0;
							role.team.getTeamNpc(String.valueOf(key[i])).offsety = 0;
						}
						for (byte i = 0; i < _team.getTeamSize(); i++) {
							_team.getTeamNpc(i).addTeam(_team);
						}

					}
					if (role.team == null)
						role.NoTeamShowMer();
					// 设置自动寻路相关参数，开始继续寻路
					automg.setend(true);
					automg.setCompareRowCol(role.row, role.col);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public String getKey() {
			return String.valueOf(119);
		}

	}

	/**
	 * Tears down the map before a battle: walk state, dialogs, shared objects and tile graphics
	 * are cleared. map, cellManage, rolemg and ObjectLibrary.objectManage are set to null, and
	 * createRes rebuilds each of them when null. Auto-walk is closed, then the desk becomes a
	 * battle with the given begin and isShow flags.
	 */
	private void DialogBattle(BattleInitData initdata, boolean begin,
			boolean isShow) {
		realse();
		if (smp != null) {
			try {
				smp.saveMap(role);
			} catch (IOException e) {
			}
		}
		fs_dialog.breakDialog();
		if (role.team != null) {
			for (byte i = 0; i < role.team.getTeamSize(); i++) {
				role.team.getTeamNpc(i).walkset.removeAllElements();
				role.team.getTeamNpc(i).setBool(false);
				role.team.getTeamNpc(i).offsetx = 0;
				role.team.getTeamNpc(i).offsety = 0;
				if (role.team.getTeamNpc(i).dir < 5) {
					role.team.getTeamNpc(i).setDir(
							role.team.getTeamNpc(i).dir + 4);
				}
			}
			role.clearAction();
		} else {
			if (role.dir < 5)
				role.setDir(role.dir + 4);
			role.clearAction();
		}
		role.setFace(null);
		role.resetMer();
		ObjectLibrary.objectManage.clear();
		ObjectLibrary.objectManage = null;
		RoleManage.itemprompt.clear();
		System.gc();
		PictureControl.delPicture("/res/source/log.img");
		map.blockvec.removeAllElements();
		cellManage.clear();
		cellManage = null;
		map = null;
		showdialog = null;
		mapScreenUI = null;
		rolemg.clear();
		rolemg = null;
		role.teammer = null;

		// 取消自动寻路
		automg.closeAuto();
		automg = null;
		System.gc();
		GameManage.changeDesk(new JBattle(initdata, begin, isShow));
		if (ChatScreen.ischatopen) {
			GameManage.loadModule(new ChatScreen());
		}

	}

	/**
	 * Sends 119, whose answer BattleToMap handles, and loads quick data when GameConfig.b_quick is
	 * positive.
	 */
	private void checkSend() {
		try {
			GameManage.net.sendData((byte) 119);
			if (GameConfig.b_quick > 0) {
				new TextData().getQuick();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 任务接受相关的
	private class NotifyTaskReply implements NetReply {

		public void readData(ByteArrayInputStream bis) {
			try {
				rolemg.clearMapAim();
				rolemg.clearAstar();
				if (rolemg.getRocker() != null) {
					rolemg.getRocker().stopno();
				}
				role.setControl(true);
				GameDataInputStream gdis = new GameDataInputStream(bis);
				GameManage.loadModule(new EventModule(gdis));
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace(); 
			}
		}

		public String getKey() {
			return String.valueOf(130);
		}

		/**
		 * Reads an int NPC code, a talk count byte with its UTF lines, and an action byte. Actions
		 * 1 and 3 also carry a UTF key, one ignored byte and a task body. The camera follows the
		 * NPC until the exchange ends.
		 */
		private class EventModule extends Module implements EventConnect {
			private GameDataInputStream gdis;
			private int npcCode;
			private Vector talk;
			private byte action;
			private boolean event;
			private Task task;
			private TaskMovie movie;
			private boolean once;

			public EventModule(GameDataInputStream gdis) throws Exception {
				this.gdis = gdis;
				npcCode = gdis.readInt();
				if (rolemg.getNpcHash().containsKey(String.valueOf(npcCode)))
					rolemg.getNpc(String.valueOf(npcCode)).LoadWillFinish();
				talk = new Vector();
				byte talkSize = gdis.readByte();
				for (int i = 0; i < talkSize; i++) {
					talk.addElement(gdis.readUTF());
				}
				action = gdis.readByte();
				if (action == 1 || action == 3) {
					String key = gdis.readUTF();
					gdis.readByte();
					task = createTask(gdis);
					task.setRunningState(action);
					task.setKey(key);
				}
				Npc npc = rolemg.getNpc(String.valueOf(npcCode));
				movie = new TaskMovie(npc);
				for (int i = 0; i < talk.size(); i++)
					movie.addChat((String) talk.elementAt(i));
				map.setViewConnect(npc);
				action();
				gdis.close();
			}
 
			/**
			 * Logic runs from paint, so the exchange advances only while this module is drawn.
			 */
			public void paint(Graphics g) {
				if (movie != null)
					movie.paint(g);
				logic();
			}

			private void logic() {
				if (!once) {
					once = true;
					Config.UnlockScreen();
				}
				// Acts once the talk is used up and the movie finishes. Action 2 passes an
				// embedded battle to the reply 110 handler, actions 1 and 3 open the task screen,
				// and any other action refreshes tasks. Afterward the camera returns to the role.
				if (event && movie.finish()) {
					event = false;
					switch (action) {
					case 2:
						try {
							battleReply.readData(new ByteArrayInputStream(gdis.readByteArray()));
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					case 1:
					case 3:
						if (task != null) {
							GameManage.remove(this);
							GameManage.loadModule(new TaskScreen(task, npcCode));
						}
						break;
					default:
						GameManage.remove(this);
						RoleManage.taskRefresh();
						if (NewHandManage.canStart()){
							// Tutorial step 7 of block 0 advances only when the NPC's number is
							// 61.
							if (NewHandManage.hasActive((byte)0))
								if (TaskBlockManage.screen == 7)
									if (rolemg.getNpc(String.valueOf(npcCode)).npcNO == 61)
										TaskBlockManage.next(new NewHandEventScreen7(MapManage.this));
						}
						break;
					}
					map.setViewConnect(role);
				}
			}

			/**
			 * Each call shows the next line as a role dialog with this module as callback. When no
			 * line remains, event is set for logic.
			 */
			public void action() {
				if (!talk.isEmpty()) {
					String text = (String) talk.firstElement();
					talk.remove(text);
					rolemg.addDialogFun(npcCode, text, this);
				} else {
					event = true;
				}
			}

			/**
			 * Redraws the map UI and sends 243.
			 */
			public void end() {
				MapScreenUI.draw(true);
				try {
					GameManage.net.sendData((byte) 243);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			public void pointerPressed(int x, int y) {
				if (rolemg.dialogconfun != null) {
					rolemg.dialogconfun.pointerPressed2(x, y);
				}
				if (movie != null) {
					movie.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				if (rolemg.dialogconfun != null) {
					rolemg.dialogconfun.pointerReleased2(x, y);
				}
				if (movie != null) {
					movie.pointerReleased(x, y);
				}
			}

			/**
			 * Reads the task header, then the selectable and fixed rewards, each with a count byte
			 * and fixed prop fields, then targets depending on mission type. Types not listed read
			 * nothing more.
			 */
			private Task createTask(GameDataInputStream gdis) throws Exception {
				Task task = new Task();
				task.setType(gdis.readByte());
				task.setMissontype(gdis.readByte());
				task.setId(gdis.readInt());
				task.setName(gdis.readUTF());
				task.setIntroduction(gdis.readUTF());
				task.setStartnpc(gdis.readUTF());
				task.setEndnpc(gdis.readUTF());
				task.setNeedlevel(gdis.readByte());
				task.setRepeat(gdis.readBoolean());
				task.setGiveup(gdis.readBoolean());
				task.setExp(gdis.readInt());
				task.setMoney(gdis.readInt());
				task.setGem(gdis.readInt());
				task.setPrestige(gdis.readInt());
				task.setTitle(gdis.readUTF());
				task.selectiveReward = new Prop[gdis.readByte()];
				for (int j = 0; j < task.selectiveReward.length; j++) {
					Prop prop = new Prop();
					prop.setCode(gdis.readInt());
					prop.setType(gdis.readByte());
					prop.setName(gdis.readUTF());
					prop.setIconCode(gdis.readInt());
					prop.setGrade(gdis.readByte());
					prop.setAmounts(gdis.readByte());
					prop.setLevel(gdis.readByte());
					prop.create();
					task.selectiveReward[j] = prop;
				}
				task.fixedReward = new Prop[gdis.readByte()];
				for (int j = 0; j < task.fixedReward.length; j++) {
					Prop prop = new Prop();
					prop.setCode(gdis.readInt());
					prop.setType(gdis.readByte());
					prop.setName(gdis.readUTF());
					prop.setIconCode(gdis.readInt());
					prop.setGrade(gdis.readByte());
					prop.setAmounts(gdis.readByte());
					prop.setLevel(gdis.readByte());
					prop.create();
					task.fixedReward[j] = prop;
				}
				switch (task.getMissontype()) {
				// Type 4 targets: name, one ignored int, then int limit and int amount.
				case 4: {
					for (byte b = 0, len = gdis.readByte(); b < len; b++) {
						TaskTarget mission = new TaskTarget();
						mission.setName(gdis.readUTF());
						gdis.readInt();
						mission.setLimit(gdis.readInt());
						mission.setAmount(gdis.readInt());
						task.target.addElement(mission);
					}
					break;
				}
				// Type 3 joins two strings into the name and uses byte limit and byte amount.
				case 3: {
					for (byte b = 0, len = gdis.readByte(); b < len; b++) {
						TaskTarget mission = new TaskTarget();
						mission.setName(gdis.readUTF() + gdis.readUTF());
						mission.setLimit(gdis.readByte());
						mission.setAmount(gdis.readByte());
						mission.setTransfer(true);
						task.target.addElement(mission);
					}
					break;
				}
				// Type 2 has one target with limit 1. A true flag sets amount to 1, and false sets
				// it to 0.
				case 2: {
					TaskTarget mission = new TaskTarget();
					mission.setName(gdis.readUTF());
					mission.setLimit(1);
					mission.setAmount(gdis.readBoolean() ? mission.getLimit() : 0);
					mission.setTransfer(true);
					task.target.addElement(mission);
					break;
				}
				// Type 1 reads a string and a flag and keeps neither.
				case 1: {
					gdis.readUTF();
					gdis.readBoolean();
					break;
				}
				}
				return task;
			}
		}
	}

	/**
	 * Reply 234, requested in createRes. Only one long is read.
	 */
	public class DoubleTime implements NetReply {
		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream gdis = new GameDataInputStream(bis);
			try {
				gdis.readLong();

			} catch (IOException e) {

			}

		}

		public String getKey() {
			return String.valueOf(234);
		}

	}

	/**
	 * Reply 185. Only type 1 acts: after a flag, a length-prefixed byte array becomes the second
	 * spectator payload.
	 */
	private class BattleGZ2Reply implements NetReply {

		@Override
		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream gdis = new GameDataInputStream(bis);
			try {
				byte type = gdis.readByte();
				System.out.println("type" + type);
				if (type == 1) {
					GameManage.loadModule(null);
					GameManage.loadModule(null);
					GameManage.loadModule(null);
					gdis.readBoolean();
					GzGdis2 = new ByteArrayInputStream(gdis.readByteArray());
					isIntoBattle = true;
					if (ChatScreen.ischatopen) {
						GameManage.loadModule(new ChatScreen());
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public String getKey() {

			return String.valueOf(185);
		}

	}

	/**
	 * Reply 218. It removes itself first, so only one answer is handled. For type 0, the listed
	 * names are added to the role's list, and a name already present is skipped.
	 */
	private class ShieldListReplyF implements NetReply {

		@Override
		public void readData(ByteArrayInputStream bis) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bis);
				int type = gdis.readByte();
				if (type == 0) {
					int size = gdis.readByte();
					for (int i = 0; i < size; ++i) {
						String name = gdis.readUTF();
						if (!role.IsPing(name)) {
							role.addping(name);
						}
					}
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public String getKey() {

			return String.valueOf(218);
		}

	}

	/**
	 * Saves the small map only on type 0 maps; failures are printed.
	 */
	public void saveMap() {
		if (smp != null) {
			try {
				if (role.mapType == 0)
					smp.saveMap(role);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * COUNTRY1 and COUNTRY13 get a level 1 cloud layer, and every other map clears it so clouds do
	 * not carry over after a switch.
	 */
	public void setMapCloud() {
		if (role.mapNO == DataStatic.COUNTRY1
				|| role.mapNO == DataStatic.COUNTRY13) {
			Cloud cloud = new Cloud();
			cloud.setCloundLv(1);
			cloud.init();
			map.setCloud(cloud);
		} else
			map.setCloud(null);
	}

	/**
	 * Uses the same blocking checks as touch. The four arrow keys drive the rocker, and other keys
	 * are ignored.
	 */
	public void keyPressed(int keyCode) {
		if (cmap != null)
			return;
		if (checkCaiJin())
			return;
		if (!role.CanControl())
			return;
		if (keyCode == GameCanvas.KEY_UP || keyCode == GameCanvas.KEY_DOWN
				|| keyCode == GameCanvas.KEY_LEFT || keyCode == GameCanvas.KEY_RIGHT) {
			mapScreenUI.RockerPressedTV(keyCode);
		}
	}

	public void keyReleased(int keyCode) {
		if (cmap != null)
			return;
		if (checkCaiJin())
			return;
		if (!role.CanControl())
			return;
		if (keyCode == GameCanvas.KEY_UP || keyCode == GameCanvas.KEY_DOWN
				|| keyCode == GameCanvas.KEY_LEFT || keyCode == GameCanvas.KEY_RIGHT) {
			mapScreenUI.RockerReleasedTV(keyCode);
		}

	}

	/**
	 * Resends the bytes in the "BattleQue" store with code 184 when the store exists and holds
	 * data; send failures are printed.
	 */
	private void sendBattleQue() {

		if (Record.getRmsState("BattleQue")) {
			try {
				byte[] request = Record.loadDate("BattleQue",
						(byte[]) null, 1);
				if (request != null) {
					GameManage.net.sendData((byte) 184, request);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void checkMerTeam() {
	}

}
