/*
 * Runs one battle screen as an engine module. The constructor builds a `Battle` model from the
 * init data. `createRes` copies the roles, builds the panels and registers the network replies,
 * then `run` and `paint` advance and draw the fight while the pointer handlers route touches. In
 * participant mode a state machine goes from `BATTLE_RUN` through `BATTLE_REPORT` to
 * `BATTLE_ENDWAIT`, driven by server messages for the turn prompt, scripts, the end and rewards.
 * In spectator mode (`isGZ`) it only plays received scripts and offers an exit button. The inner
 * reply classes write the shared fields (`timer`, `act`, `battleEnd`, `winreport`, `reportvec`,
 * `playingScript`) that `run` reads, and `battleEnd()` tears everything down once.
 */
package HD.battle;

import HD.InherentOrder;
import HD.battle.data.BattleInitData;
import HD.battle.data.BattleRoleData;
import HD.battle.data.OperationDataHt;
import HD.battle.effect.connect.ReadyEffect;
import HD.battle.effect.connect.WaitEffect;
import HD.battle.ui.BattleNameList;
import HD.battle.ui.BattleUI;
import HD.battle.ui.frame.WinFrame;
import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;
import HD.battle.ui.menulistbar.functionMenu.AutoLab;
import HD.battle.ui.menulistbar.functionMenu.ExitLab;
import HD.data.prop.Prop;
import HD.screen.ChatScreen;
import HD.service.MAIL;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.chat.ChatString;
import HD.ui.map.FetterListUI;
import HD.ui.map.HeadArea;
import HD.ui.map.MapScreenUI;
import HD.ui.object.number.NumberB;

import JObject.ImageObject;
import JObject.JObjectBase;

import battle.Battle;
import battle.DrawMpHp2;
import battle.Role;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.ChangeMap;
import map.MapManage;

import torveRo.NetReply;

import npc.autowalk.AutoFilm;
import npc.autowalk.AutoWalkManage;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import toolPack.Record;

import ui.MapMedia;

import ysj.main.GameActivity;

public class JBattle extends engineModule.Module {

	/**
	 * Reward window. `BattleResultReply` creates it only for the winning side and only when the
	 * battle type is not 6 or 7. While it is null, the end-wait state ends the battle at once.
	 */
	private WinFrame winreport;
	/**
	 * Turn countdown. It is non-null only while the player may pick an action: `CallOperateReply`
	 * creates it, and it is dropped when a script starts, when the reply is automatic, or when it
	 * reaches zero.
	 */
	private NumberB timer;
	/**
	 * Set by end messages 27 and 76. `run` moves to the report state only once the script queue
	 * has drained.
	 */
	private boolean battleEnd;
	/**
	 * Items from message 140. `paint` moves them into chat once the report shows, and they are
	 * handed to `winreport` when an end message arrives.
	 */
	private Vector reportvec;
	/**
	 * Stack of open menus. `willclose` closes them from last to first, and `canselect` asks only
	 * the last one.
	 */
	private Vector closevec;
	private BattleNameList battlenamelist;
	/**
	 * Holds one of the three constants below. It is only advanced in participant mode.
	 */
	private byte state;
	private final byte BATTLE_RUN = 0;
	private final byte BATTLE_REPORT = 1;
	private final byte BATTLE_ENDWAIT = 2;
	private Role player;
	private OperationDataHt operationdata;
	private BattleUI ui;

	/**
	 * Codes of team members already seen fleeing, so the head list is rebuilt once per member
	 * rather than every frame.
	 */
	private Hashtable runAwayHash;
	/**
	 * Set in `createRes` when any role sits on a different side from the local player. When false,
	 * the turn prompt is answered with 0 straight away.
	 */
	private boolean ishaveenemy;
	private HeadArea headArea;

	/**
	 * Turn phase: 0 after a script drains, 1 when a turn prompt arrives, 2 while a script plays.
	 * The waiting overlay is shown only when it is 0.
	 */
	private byte act;
	/**
	 * Seconds left on the countdown, read from message 111.
	 */
	private byte time;
	/**
	 * Time in milliseconds of the last countdown tick, so `run` decrements `time` at most once per
	 * second.
	 */
	private long count;
	/**
	 * Guard that lets the body of `battleEnd()` run only once, even though `run`, `paint` and
	 * touches can all call it.
	 */
	private boolean intoend;
	/**
	 * Shared across battles; `createRes` uses its delay as the canvas frame delay.
	 */
	public static BattleSpeed battleSpeed = new BattleSpeed();
	/**
	 * -1 means manual play. A value of 0 or more is sent with every turn reply as an automatic
	 * choice and is saved to the "Jbattleauto" record when the battle ends.
	 */
	public static byte auto = -1; // 退出为非自动

	private Waiting waiting;
	private BattleDelayButton bspeed;
	/**
	 * This screen's own copy of the roles in `battle.htRole`, keyed by role code as a string.
	 * Offline replies remove entries here, so later loops skip those roles.
	 */
	public Hashtable htRole; // 战斗UI中打群架用到的NPC 故要大于主队伍中的角色
	private FetterListUI fetterListUI;

	private AutoLab autolab;
	private Vector EndTextVec;
	public boolean playingScript;

	/**
	 * Spectator mode. Every participant-only field (`player`, `ui`, `headArea`, `fetterListUI`,
	 * `waiting`) stays null, so each use is guarded by `!isGZ`.
	 */
	private boolean isGZ;
	/**
	 * Spectator variant that fetches the fight one script step at a time through message -71.
	 */
	private boolean isGZ2;
	private GZExitBtn GzEitBtn;
	/**
	 * Set when the spectator releases the exit button. `paint` then ends the battle without
	 * waiting for the script queue to empty.
	 */
	private boolean gzeite;
	public BattleInitData data;
	public Battle battle;
	private AutoFilm film;
	/**
	 * Current step and total step count from reply 185. `run` asks for step `gz2Num` while it is
	 * below `gz2Amount`, and otherwise sends 3.
	 */
	private byte gz2Num,gz2Amount;
	private ChatScreen chatscreen;
	private AutoWalkManage automg;

	/**
	 * Restores the saved auto choice when its record exists. Active auto-walking then overrides it
	 * with 1, so auto-walk battles always answer turns automatically.
	 */
	public JBattle(BattleInitData data1, boolean sn, boolean gz2) {
		if (Record.getRmsState("Jbattleauto")) {
			auto = Record.loadDate("Jbattleauto", auto, 1);

		}
		if (AutoWalkManage.isAuto()) {
			auto = 1;
		}
		data = data1;
		battle = new Battle(data, sn);
		isGZ = sn;
		isGZ2 = gz2;

	}

	@Override
	public void createRes() {
		new InherentOrder();
		battleSpeed.initDelay();
		GameCanvas.frameDelay = battleSpeed.delay;
		if (!isGZ) {
			waiting = new Waiting("正在等待其他玩家");
		}
		reportvec = new Vector();

		htRole = new Hashtable();
		runAwayHash = new Hashtable();
		if (!isGZ) {
			Enumeration enumeration = battle.htRole.keys();
			Role par;
			// The local player's side is read from its own entry, so the local role's key must be
			// present in `battle.htRole`. Each role on that side is marked friend, and any other
			// role sets `ishaveenemy`.
			byte who = ((Role) battle.htRole.get(String.valueOf(MapManage.role.key))).getSiteDirect();
			while (enumeration.hasMoreElements()) {
				String key = (String) enumeration.nextElement();
				htRole.put(key, battle.htRole.get(key));
				par = (Role) battle.htRole.get(key);
				if (par.getSiteDirect() == who) {
					par.setFriend(true);
				} else {
					par.setFriend(false);
					ishaveenemy = true;
				}
			}

			player = (Role) htRole.get(String.valueOf(MapManage.role.key));
			player.setMapName(MapManage.role.nameColor);

			ui = new BattleUI(this);
		} else {

			// Spectators copy the roles without marking friends or enemies.
			Enumeration enumeration = battle.htRole.keys();
			while (enumeration.hasMoreElements()) {
				String key = (String) enumeration.nextElement();
				htRole.put(key, battle.htRole.get(key));
			}
		}
		closevec = new Vector();
		BattleRoleData[] br = data.getBattleRoleDataArray();
		if (!isGZ) {
			// Only participants get a name list.
			battlenamelist = new BattleNameList(this, battle.htRole, 0, GameCanvas.height - 20, 304, 215, 36);
		}
		operationdata = new OperationDataHt();

		if (!isGZ) {

			// The head list shows same-side roles other than the player. In a team only identity-0
			// roles are listed; alone, every same-side role is listed.
			headArea = new HeadArea(player, 10, 10, 20);
			Enumeration enumeration = htRole.elements();
			Role role;
			while (enumeration.hasMoreElements()) {
				role = (Role) enumeration.nextElement();
				if (role.getSiteDirect() != player.getSiteDirect()) {
					continue;
				}
				if (role.getCode() != player.getCode()) {
					if (MapManage.role.team != null) {
						if (role.getIdentity() == 0) {
							headArea.addElement(role);
						}
					} else {
						headArea.addElement(role);
					}
				}
			}
			headArea.noList(true);

			fetterListUI = new FetterListUI();
			// The player's own data goes first. Other entries on the same direction follow in
			// array order, and the player's entry is skipped by reference comparison.
			Vector fvec = new Vector();
			fvec.add(data.getPlayer());
			for (int i = 0; i < br.length; i++) {
				if (br[i].getDirect() != data.getPlayer().getDirect()) {
					continue;
				}
				if (br[i] != data.getPlayer()) {
					fvec.add(br[i]);
				}
			}
			fetterListUI.create(fvec);
		}
		// Every identity-0 role starts with a `WaitEffect`. `ReadyReply` later stacks a
		// `ReadyEffect` above it when that role reports ready.
		Enumeration enumeration = htRole.elements();
		while (enumeration.hasMoreElements()) {
			Role role = (Role) enumeration.nextElement();
			if (role.getIdentity() != 0) {
				continue;
			}
			role.roleEffect.addTopEffect(new WaitEffect());
		}


		autolab = new AutoLab(this, "battle_menu_7.png", GameCanvas.width - 10, GameCanvas.height - 10, 40);

		// The map network objects are recreated before the battle replies are added. Each reply is
		// matched by the string form of its message number.
		MapManage.emload.createNet();
		GameManage.net.addReply(new CallOperateReply());
		GameManage.net.addReply(new ScriptRunReply());
		GameManage.net.addReply(new BattleEnd());
		GameManage.net.addReply(new BattleEnd1());
		GameManage.net.addReply(new GainExp());
		GameManage.net.addReply(new GainItem());
		GameManage.net.addReply(new GainPresitge());
		GameManage.net.addReply(new OffLineReply());
		GameManage.net.addReply(new LevelUpReply());
		GameManage.net.addReply(new ReadyReply());
		GameManage.net.addReply(new BattleResultReply());
		GameManage.net.addReply(new ScriptRunGZReply());
		GameManage.net.addReply(new BattleGZ2Reply());
		// 消息 190 在战斗中被忽略
		GameManage.net.addReply(new NetReply() {
			@Override
			public String getKey() {
				return String.valueOf(190);
			}

			@Override
			public void readData(ByteArrayInputStream in) {
			}
		});
		new MAIL();
		if (!isGZ) {
			// Participants announce themselves with message 110 once every reply is registered.
			try {
				GameManage.net.sendData((byte) 110);
			} catch (IOException e) {

				e.printStackTrace();
			}
		}

		MapManage.role.setoutBattle(false);
		if (!isGZ) {
			updataHPMP();
		}
		if (data.getSiteID() == 7) {
			MapMedia.playMedia(2, 1);
		} else {
			MapMedia.playMedia(2, 0);
		}
		Config.lockScreen(false);
		// During auto-walk, auto-walk is put back into request mode and closed, and a manager is
		// created so `paint` can draw it.
		if (AutoWalkManage.isAuto()) {
			AutoWalkManage.setRequest(true);
			AutoWalkManage.setOpen(false);
			automg = new AutoWalkManage();
		}
		if (!isGZ) {
			if (GameActivity.getSDK() != null && GameActivity.getSDK().speedUp()) {
				bspeed = new BattleDelayButton();
			}
		}
		if (isGZ) {
			if (!isGZ2) {
				// The normal spectator replays any scripts buffered on the map side before the
				// battle opened, clears that buffer, then sends 117.
				Enumeration batenum = MapManage.emload.getStreambat().elements();
				while (batenum.hasMoreElements()) {
					ScriptRun((ByteArrayInputStream) batenum.nextElement());
				}
				MapManage.emload.clearbat();
				try {
					GameManage.net.sendData((byte)117);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// The step-wise spectator instead asks for step 0 with the payload bytes 2 and 0
				// on message -71.
				try {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(bos);
					dos.writeByte(2);
					dos.writeByte(0);
					GameManage.net.sendData((byte) -71, bos.toByteArray());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			GzEitBtn = new GZExitBtn(GameCanvas.width - 10, GameCanvas.height - 10, 40);
			GzEitBtn.Mirror();
			film = new AutoFilm("● 观战");
		}
		MapScreenUI.chatWindow.rebuild();
	}

	@Override
	public void end() {
		// Spectators never create `headArea`, hence the null check.
		if (headArea != null) {
			headArea.noList(false);
		}
	}

	/**
	 * Counts living same-side roles other than the player. For example, a player with two living
	 * partners and one dead partner gives 2.
	 */
	public int CheckESCORT() {
		int escort = 0;
		Role role;
		Enumeration enumeration = htRole.elements();
		while (enumeration.hasMoreElements()) {
			role = (Role) enumeration.nextElement();
			if (role.getSiteDirect() != player.getSiteDirect()) {
				continue;
			}
			if (!role.dead()) {
				if (role.getCode() != player.getCode()) {
					escort++;
				}
			}
		}
		return escort;
	}

	/**
	 * The first loop looks for a new runaway. In a team, that is an identity-0 member not yet in
	 * `runAwayHash`. Alone, it is any fleeing role whose engage type is not 2; no hash is kept
	 * there, so the list is rebuilt on every call while such a role remains.
	 */
	private void updataHeadArea() {
		byte teamcount = 0;
		boolean newrunway = false;
		Enumeration enumeration = htRole.elements();
		Role role;
		while (enumeration.hasMoreElements()) {
			role = (Role) enumeration.nextElement();
			if (role.getSiteDirect() != player.getSiteDirect()) {
				continue;
			}
			if (role.getCode() == player.getCode()) {
				continue;
			}
			if (MapManage.role.team != null) {
				if (role.getIdentity() == 0) {
					if (role.isRunAwary()) {
						if (!runAwayHash.containsKey(String.valueOf(role.getCode()))) {
							runAwayHash.put(String.valueOf(role.getCode()), String.valueOf(role.getCode()));
							newrunway = true;

							break;
						}

					}
				}
			} else {
				if (role.isRunAwary()) {
					if (role.getTypeEngage() != 2) {
						newrunway = true;
						break;
					}
				}
			}
		}
		// `teamcount` counts each non-fled identity-0 role on the player's side, including the
		// player when it qualifies. Only with more than one such role is the rebuilt list limited
		// to identity-0 roles; otherwise every non-fled same-side role except the player is
		// listed.
		if (newrunway) {
			headArea.removeAllElement();
			Enumeration enumeration2 = htRole.elements();
			while (enumeration2.hasMoreElements()) {
				Role r = (Role) enumeration2.nextElement();
				if (r.getSiteDirect() == player.getSiteDirect() && MapManage.role.team != null) {
					if (r.getIdentity() == 0) {
						if (!r.isRunAwary()) {
							teamcount++;
						}
					}
				}
			}
			enumeration = htRole.elements();
			while (enumeration.hasMoreElements()) {
				role = (Role) enumeration.nextElement();
				if (role.getSiteDirect() != player.getSiteDirect()) {
					continue;
				}
				if (role.getCode() == player.getCode()) {
					continue;
				}
				if (MapManage.role.team != null && teamcount > 1) {
					if (role.getIdentity() == 0) {
						if (!role.isRunAwary()) {
							headArea.addElement(role);
						}
					}
				} else {
					if (!role.isRunAwary()) {
						headArea.addElement(role);
					}
				}
			}
		}
	}

	/**
	 * True only while a script is flagged as playing and the battle's script queue is empty. `run`
	 * uses this to detect the moment a script has finished.
	 */
	private boolean playScriptOver() {
		if (playingScript) {
			return battle.scriptIsEmpty();
		}
		return false;
	}

	private void battleEnd() {
		if (intoend) {
			return;
		}
		intoend = true;
		// Battle HP and MP are written back to the matching team members by key. A value of 0 is
		// stored as 1, so no member leaves the battle with zero HP or MP.
		if (!isGZ) {
			Role npc;
			Enumeration enumeration = htRole.elements();
			while (enumeration.hasMoreElements()) {
				npc = (Role) enumeration.nextElement();
				// Without a team the outer loop stops at once.
				if (MapManage.role.team == null) {
					break;
				}
				for (byte i = 0; i < MapManage.role.team.getTeamSize(); i++) {
					if (MapManage.role.team.getTeamNpc(i).key == npc.getKey()) {
						if (npc.getHp() == 0) {
							MapManage.role.team.getTeamNpc(i).hp = 1;
						} else {
							MapManage.role.team.getTeamNpc(i).hp = (short) npc.getHp();
						}
						if (npc.getMp() == 0) {
							MapManage.role.team.getTeamNpc(i).mp = 1;
						} else {
							MapManage.role.team.getTeamNpc(i).mp = (short) npc.getMp();
						}
					}
				}
			}
		}

		// The order matters: remaining texts go to chat before the battle is cleaned, and
		// `player`, `ui`, `timer` and `winreport` are nulled so later frames find nothing to
		// touch.
		runAllText();
		MapManage.role.setOpenKey(0);
		MapManage.role.setOpenKey(3);
		battle.clean();
		battle = null;
		if (!isGZ) {
			ui.clear();
			ui = null;
		}

		if (timer != null) {
			timer.clear();
			timer = null;
		}
		if (winreport != null) {
			winreport.clear();
			winreport = null;
		}
		player = null;
		// In a team each member's status and eat status are reset and member 0's `TeamC` is
		// cleared; alone, the map role is reset directly.
		if (MapManage.role.team != null) {
			for (byte i = 0; i < MapManage.role.team.getTeamSize(); i++) {
				MapManage.role.team.getTeamNpc(i).setStatus();
				MapManage.role.team.getTeamNpc(i).setEatStatus(null);
			}
			MapManage.role.team.getTeamNpc(0).setTeamC(null);
		} else {
			MapManage.role.setStatus();
			MapManage.role.setEatStatus(null);
			MapManage.role.MerAction();
		}
		MapManage.role.setoutBattle(true);
		if (Battle.buffer != null) {
			Battle.buffer = null;
		}
		// The network is cleared before the map network is recreated and the desk switches to the
		// map. The auto choice is saved in between so the next battle can restore it.
		GameManage.net.clear();

		System.gc();
		Record.saveDate("Jbattleauto", auto, 1);
		MapManage.emload.createNet();
		GameManage.changeDesk(new MapManage(new ChangeMap()));
		// If the chat screen was open, it is loaded again on top of the map.
		if (ChatScreen.ischatopen) {
			if (chatscreen == null) {
				chatscreen = new ChatScreen();
			}
			GameManage.loadModule(chatscreen);
		}

	}

	@Override
	public void paint(Graphics g) {
		// Drawing order sets the layering: the battle scene, then the menu, chat, countdown, head
		// list, fetter list and auto button. The report, waiting overlay and speed button come
		// last, so they sit on top.
		battle.paint(g);

		if (!isGZ) {
			ui.paint(g); // 绘制menu
		}

		if (MapScreenUI.chatWindow != null) {
			MapScreenUI.chatWindow.position(8, GameCanvas.height - 44, 36);
			MapScreenUI.chatWindow.paint(g);
		}
		if (timer != null) {
			timer.paint(g);
		}

		if (!isGZ) {

			headArea.paint(g);
			fetterListUI.position(headArea.getLeft() + 8, headArea.getLocal().getBottom() + 24, Graphics.LEFT | Graphics.TOP);
			fetterListUI.paint(g);

			autolab.paint(g);
			// Once the state has left `BATTLE_RUN`, reward items are announced in chat the first
			// time the report draws. The vector is then emptied, so each item is announced only
			// once.
			if (state != BATTLE_RUN) {
				if (winreport != null) {
					winreport.paint(g);
					if (!reportvec.isEmpty()) {
						for (int i = 0; i < reportvec.size(); i++) {
							Prop p = (Prop) reportvec.elementAt(i);
							MapScreenUI.chatWindow.addSystemItemChat(p.getName(), p.getAmounts(), p.getGrade());
						}
						reportvec.removeAllElements();
					}
				}
			}
			if (automg != null) {
				automg.paint(g);
			}

		} else {
			GzEitBtn.paint(g);
		}

		if (!isGZ) {
			// The waiting overlay starts on an idle turn with no countdown and no end, but only
			// when more than one living identity-0 role remains. It then runs one fade cycle and
			// hides itself.
			if (state == BATTLE_RUN && act == 0 && timer == null && !battleEnd && waiting != null && !waiting.getWaitShow() && !isSinglePlayer()) {
				waiting.setWaitShow(true);
				waiting.waitReset();
			}

			if (waiting != null && waiting.getWaitShow()) {
				waiting.position((GameCanvas.width >> 1), 32, Graphics.HCENTER | Graphics.TOP);
				waiting.paint(g);
			}
			if (bspeed != null) {
				bspeed.position(GameCanvas.width, MapManage.smp.getBottom() + 8, Graphics.RIGHT | Graphics.TOP);
				bspeed.paint(g);
			}
		}
		if (isGZ) {
			// Spectators end the battle from `paint`: after an end message they wait for the
			// script queue to empty, unless exit was pressed.
			if (battleEnd) {
				if (!gzeite) {
					if (battle.scriptIsEmpty()) {
						battleEnd();
					}
				} else {
					battleEnd();
				}
			}
			if (film == null) {
				film = new AutoFilm("● 观战");
			}
			film.paint(g);
		}

	}

	@Override
	public void run() {

		try {
			if (battle == null) {
				return;
			}
			battle.run();
			if (!isGZ) {
				ui.movement();
				switch (state) {
				case BATTLE_RUN:
					// When a script finishes, `act` returns to 0 and every role's temporary HP and
					// MP become real. Then the head list is refreshed, and either the report
					// starts or, if the battle goes on, the screen is unlocked for a living player
					// and 112 is sent.
					if (playScriptOver()) {

						act = 0;
						Enumeration enumeration = htRole.elements();
						Role role;
						while (enumeration.hasMoreElements()) {
							role = (Role) enumeration.nextElement();
							role.setHp(role.getTmpHP());
							role.setMp(role.getTmpMP());
						}
						updataHeadArea();
						if (battleEnd) {
							state = BATTLE_REPORT;
							runEndText();
						} else {
							if (!player.dead()) {
								Config.lockScreen(false);
							}
							playingScript = false;
							GameManage.net.sendData((byte) 112);
						}

					} else {
						// An end message can arrive while no script is flagged. The report then
						// starts as soon as the queue is empty, and the countdown is dropped
						// first.
						if (battleEnd && !playingScript) {
							if (battle.scriptIsEmpty()) {
								if (timer != null) {
									timer.clear();
									timer = null;
								}
								state = BATTLE_REPORT;
							}
						}
					}
					break;
				case BATTLE_REPORT:
					// This case runs for one frame only, since it moves straight to
					// `BATTLE_ENDWAIT`. It starts the wait clock, closes menus and reloads the
					// module stack, putting the chat screen back on top if it was open.
					state = BATTLE_ENDWAIT;
					waitTimeCount = System.currentTimeMillis();
					runEndText();
					Config.UnlockScreen();
					willclose();
					GameManage.loadModule(null);
					if (ChatScreen.ischatopen) {
						if (chatscreen == null) {
							chatscreen = new ChatScreen();
						}
						GameManage.loadModule(null);
						GameManage.loadModule(chatscreen);
					}
					break;
				case BATTLE_ENDWAIT:
					runEndText();
					// Alone and not requested by auto-walk, the report counts down once per
					// second. When its wait time is 1 or less, each later second moves it on one
					// step: first forced finish, then end once counting is done, else wait-finish.
					// With no report the battle ends at once.
					if (MapManage.role.team == null && !AutoWalkManage.isRequest()) {
						if (System.currentTimeMillis() - waitTimeCount > 1000) {
							waitTimeCount = System.currentTimeMillis();
							if (winreport == null || winreport.getWaitTime() <= 1) {
								if (winreport == null) {
									battleEnd();
								} else if (!winreport.isfinish()) {
									winreport.setfinish(true);
								} else if (winreport.getcountfinish()) {
									battleEnd();
								} else {
									winreport.setwaitfinish(true);
								}
								return;
							}
							winreport.WaitTime();
						}
					} else {
						// In a team or under auto-walk, the report is finished at once and the
						// battle ends as soon as its count is done.
						if (winreport == null) {
							battleEnd();
						} else {
							winreport.setfinish(true);
							winreport.setwaitfinish(true);
							if (winreport.getcountfinish()) {
								battleEnd();
							}
						}
					}
					break;
				}
				// Once per second the countdown drops by one and is shown with two digits, for
				// example 7 shows "07" and 12 shows "12". At zero, the menus close and 111 is sent
				// with 0 as the default action.
				if (timer != null && ((System.currentTimeMillis() - count) >= 1000)) {
					if (time > 0) {
						count = System.currentTimeMillis();
						time--;
						timer.setNumber(time / 10 == 0 ? "0" + time : String.valueOf(time));
					} else {
						willclose();
						ui.close();
						GameManage.net.sendData((byte) 111, (byte) 0);
						timer = null;
					}
				}

			}

			// Any menu opened while a script plays is closed again every frame.
			if (playingScript) {

				willclose();
			}
			
			// `playingScript` is cleared here, so this block runs once per finished script. Normal
			// spectators put `WaitEffect` back on living identity-0 roles. Step-wise spectators
			// request step `gz2Num` with the bytes 2 and the step, or send 3 once `gz2Num` reaches
			// `gz2Amount`.
			if (isGZ && playScriptOver()) {
				playingScript = false;
				if (!isGZ2) {
					Enumeration enumeration = htRole.elements();
					Role role;
					while (enumeration.hasMoreElements()) {
						role = (Role) enumeration.nextElement();
						if (role.getIdentity() != 0) {
							continue;
						}
						if (!role.dead()) {
							role.roleEffect.addTopEffect(new WaitEffect());
						}
					}
				} else {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(bos);
					if (gz2Num < gz2Amount) {
						dos.writeByte(2);
						dos.writeByte(gz2Num);
						GameManage.net.sendData((byte) -71, bos.toByteArray());
					} else {
						GameManage.net.sendData((byte) -71, (byte) 3);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Start of the one-second steps in `BATTLE_ENDWAIT`.
	 */
	private long waitTimeCount;

	@Override
	public void pointerPressed(int x, int y) {
		if ((!isGZ) && bspeed != null && bspeed.collideWish(x, y)) {
			bspeed.push(true);
			return;
		}
		if (!isGZ) {
			if (fetterListUI.collideWish(x, y)) {
				fetterListUI.pointerPressed(x, y);
				return;
			}
		}
		if (MapScreenUI.chatWindow.collideWish(x, y)) {
			MapScreenUI.chatWindow.pointerPressed(x, y);
		} else {
			if (!isGZ) {
				if (getHeadArea().collideWish(x, y)) {
					getHeadArea().pointerPressed(x, y);
				}
				switch (state) {
				case BATTLE_RUN:
					// The action menu takes touches only while a countdown is running and no
					// script plays.
					if (timer != null && !playingScript) {

						ui.pointerPressed(x, y);

					}
					if (getAutoLab().collide(x, y)) {
						getAutoLab().push(true);
					}
					break;
				case BATTLE_ENDWAIT:
					// In the end wait a tap ends the battle when the report says `getfinish`.
					// Otherwise the tap forces the report to finish and stop waiting, so a second
					// tap ends it.
					if (winreport != null) {
						if (winreport.isfinish() && winreport.getfinish()) {
							 battleEnd();
						} else {
							if (winreport.getfinish()) {
								battleEnd();
							} else {
								winreport.setfinish(true);
								winreport.setwaitfinish(true);
							}
						}
					} else {
						battleEnd();

					}
					break;
				}
			} else {
				if (GzEitBtn.collide(x, y)) {
					GzEitBtn.push(true);
				}
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if ((!isGZ) && bspeed != null && bspeed.ispush()) {
			if (bspeed.collideWish(x, y)) {
				bspeed.action();
			}
			bspeed.push(false);
			return;
		}
		if (!isGZ) {
			if (fetterListUI.collideWish(x, y)) {
				fetterListUI.pointerReleased(x, y);
				return;
			}
		}
		if (!isGZ) {
			// The head list receives every release, even one outside its area.
			getHeadArea().pointerReleased(x, y);
		}
		if (MapScreenUI.chatWindow.collideWish(x, y)) {
			MapScreenUI.chatWindow.pointerReleased(x, y);
		} else {
			if (!isGZ) {
				if (state == BATTLE_RUN) {
					ui.pointerReleased(x, y);

				}
			} else {
				// Spectator exit needs both a press and a release on the button. Only then is the
				// exit message sent and `gzeite` set.
				if (GzEitBtn.ispush()) {
					if (GzEitBtn.collide(x, y)) {
						GzEitBtn.action();
						gzeite = true;
					}
				}
			}
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (!isGZ) {
			fetterListUI.pointerDragged(x, y);
			if (state == BATTLE_RUN) {
				ui.pointerDragged(x, y);
			}
		}
	}

	/**
	 * 失败判定
	 * 
	 * @return 己方全部阵亡时为 true
	 */
	private boolean faild() {
		Role role;
		Enumeration enumeration = htRole.elements();
		while (enumeration.hasMoreElements()) {
			role = (Role) enumeration.nextElement();
			if (role.getSiteDirect() != player.getSiteDirect()) {
				continue;
			}
			if (!role.dead()) {
				return false;
			}
		}
		return true;
	}

	// ***********************外围方法************************//
	/**
	 * 关闭计时器
	 */
	public void lock() {
		// Dropping the countdown also makes `run` skip its timeout branch.
		if (timer != null) {
			timer.clear();
			timer = null;
		}
	}

	/**
	 * 获得计时器
	 * 
	 * @return 计时器
	 */
	public NumberB getTime() {
		return timer;
	}

	/**
	 * 设置是否可见
	 * 
	 * @param show
	 * 
	 */
	public void setshow(boolean show) {
		ui.setshow(show);
	}

	/**
	 * 重置菜单
	 */
	public void battlemenureset() {
		ui.reset();
	}

	public void removeautoclose(AutoCloseConnect ac) {
		// Removing an entry that is not in the vector leaves it unchanged.
		if (closevec.isEmpty()) {
			return;
		}
		closevec.removeElement(ac);
	}

	/**
	 * get NamePanel
	 * 
	 * @return 名字面板
	 */
	public BattleNameList getBattlenameList() {
		return battlenamelist;
	}

	public void addautoclose(AutoCloseConnect ac) {
		closevec.addElement(ac);
	}

	/**
	 * Closes every open menu, newest first, but leaves them in the vector; `removeautoclose` is
	 * how entries leave it.
	 */
	public void willclose() {
		if (closevec.isEmpty()) {
			return;
		}
		for (int i = closevec.size() - 1; i >= 0; i--) {
			((AutoCloseConnect) closevec.elementAt(i)).autoclose();
		}
	}

	/**
	 * Only the most recently opened menu decides. With no open menu the answer is false.
	 */
	public boolean canselect() {
		if (!closevec.isEmpty()) {
			return ((AutoCloseConnect) closevec.lastElement()).canselect();
		}
		return false;
	}

	/**
	 * get operationdata
	 * 
	 * @return OperationDataHt
	 */
	public OperationDataHt getoperationdata() {
		return operationdata;
	}

	/**
	 * get Headarea
	 * 
	 * @return headarea
	 */
	public HeadArea getHeadArea() {
		return headArea;

	}

	/**
	 * get AutoLab
	 */
	public AutoLab getAutoLab() {
		return autolab;
	}

	private void effectClean() {
		Enumeration enumeration = htRole.elements();
		Role role;
		while (enumeration.hasMoreElements()) {
			role = (Role) enumeration.nextElement();
			role.roleEffect.clean();
		}
	}

	/**
	 * Gives each same-side role an HP and MP bar sized from its current and maximum values,
	 * reusing the role's existing bar when it has one.
	 */
	private void updataHPMP() {
		Enumeration enumeration = htRole.elements();
		Role role;
		DrawMpHp2 hp;
		while (enumeration.hasMoreElements()) {
			role = (Role) enumeration.nextElement();
			if (role.getSiteDirect() != player.getSiteDirect()) {
				continue;
			}
			hp = role.getDrawHpMp2();
			if (hp == null) {
				hp = new DrawMpHp2();
			}
			hp.setHpW(role.getHp(), role.getHpMax());
			hp.setMpW(role.getMp(), role.getMpMax());
			role.setDrawHpMp2(hp);
		}
	}

	/**
	 * Bars are removed from every role, on both sides, while a script plays.
	 */
	private void cleanHPMP() {
		Enumeration enumeration = htRole.elements();
		Role role;
		while (enumeration.hasMoreElements()) {
			role = (Role) enumeration.nextElement();
			role.setDrawHpMp2(null);
		}
	}

	/**
	 * Hands a script payload to the battle and puts the screen into playback: `act` becomes 2, the
	 * countdown is dropped, and effects and bars are cleared. If `playScript` throws, the message
	 * is printed and none of those flags change.
	 */
	public void ScriptRun(ByteArrayInputStream in) {
		try {
			GameDataInputStream gdin = new GameDataInputStream(in);
			battle.playScript(gdin);
			playingScript = true;
			act = 2;
			if (timer != null) {
				timer.clear();
				timer = null;
			}
			effectClean();
			cleanHPMP();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	private byte textcount;

	/**
	 * Emits one end text every other call: the first call only raises `textcount` to 1, and the
	 * second posts the head of the vector and resets it. A null or empty head is not removed, so
	 * output stops there.
	 */
	private void runEndText() {
		if (EndTextVec == null || EndTextVec.isEmpty()) {
			return;
		}
		if (textcount < 1) {
			textcount++;
			return;
		}
		textcount = 0;
		String EndText = (String) EndTextVec.firstElement();
		if (EndText == null) {
			return;
		}
		if (EndText.length() == 0) {
			return;
		}
		ChatString text = new ChatString(64, "", "¤ffffff" + EndText);
		MapScreenUI.chatWindow.addSystemChat(text);
		EndTextVec.removeElement(EndText);
	}

	/**
	 * Posts every remaining end text without removing any, stopping at the first null or empty
	 * one.
	 */
	private void runAllText() {
		if (EndTextVec == null || EndTextVec.isEmpty()) {
			return;
		}
		for (int i = 0; i < EndTextVec.size(); i++) {
			String EndText = (String) EndTextVec.elementAt(i);
			if (EndText == null) {
				return;
			}
			if (EndText.length() == 0) {
				return;
			}
			ChatString text = new ChatString(64, "", "¤ffffff" + EndText);
			MapScreenUI.chatWindow.addSystemChat(text);
		}
	}

	/**
	 * 存活的玩家角色不超过一个
	 */
	private boolean isSinglePlayer() {
		// Returns false as soon as a second living identity-0 role is found; zero or one gives
		// true.
		byte alive = 0;
		Enumeration enumeration = htRole.elements();
		Role role;
		while (enumeration.hasMoreElements()) {
			role = (Role) enumeration.nextElement();
			if (role.getIdentity() == 0 && !role.dead()) {
				alive++;
				if (alive > 1) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Message 111 prompts the player for a turn. The payload is a time byte followed by three
	 * flags, which enable the magic, `Stunk` and item labels.
	 */
	private class CallOperateReply implements NetReply {

		@Override
		public String getKey() {

			return String.valueOf(111);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			GameDataInputStream gdInString = new GameDataInputStream(in);
			try {
				Config.UnlockScreen();
				act = 1;
				time = gdInString.readByte();
				boolean b1, b2, b3;
				b1 = gdInString.readBoolean();
				b2 = gdInString.readBoolean();
				b3 = gdInString.readBoolean();
				if (isGZ) {
					return;
				}
				ui.setMagicLab(b1);
				ui.setStunklab(b2);
				ui.setItemlab(b3);
				// The countdown is drawn centred, 35 pixels above the middle of the screen, and
				// `count` starts its first one-second tick.
				timer = new NumberB(String.valueOf(time), (GameCanvas.width >> 1), ((GameCanvas.height >> 1) - 35), Graphics.HCENTER | Graphics.VCENTER);
				count = System.currentTimeMillis();
				ui.setshow(true);
				ui.reset();
				if (!isGZ) {
					effectClean();
				}
				updataHPMP();
				
				if (isGZ) {
					return;
				}
				// Some turns are answered without the menu, checked in this order. A dead player
				// sends 0. An auto choice sends the bytes -11 and `auto`. Effect type 23 sends 15.
				// No enemy sends 0. Each of these drops the countdown and hides the menu.
				if (player.dead()) {
					GameManage.net.sendData((byte) 111, (byte) 0);
					timer.clear();
					timer = null;
					ui.setshow(false);
					return;
				}
				if (auto >= 0) {
					timer.clear();
					timer = null;
					ui.setshow(false);
					try {
						ByteArrayOutputStream by = new ByteArrayOutputStream();
						GameDataOutputStream dos = new GameDataOutputStream(by);
						dos.writeByte(-11);
						dos.writeByte(auto);
						byte[] send = by.toByteArray();
						dos.close();
						by.close();
						GameManage.net.sendData((byte) 111, send);

					} catch (Exception ex) {
						ex.printStackTrace();
					}

				} else {
					if ((player.getEffect() != null) && (player.getEffect().getType() == 23)) {
						timer.clear();
						timer = null;
						ui.setshow(false);

						try {
							GameManage.net.sendData((byte) 111, (byte) 15);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// 无人可攻击 与自己同阵营者也算
					} else if (!ishaveenemy) {
						GameManage.net.sendData((byte) 111, (byte) 0);
						timer.clear();
						timer = null;
						ui.setshow(false);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class ScriptRunReply implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(112);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			ScriptRun(in);
		}
	}

	/**
	 * Message 27 ends the battle and carries the destination. Leaving map type 3 or 4 deletes that
	 * type's saved record.
	 */
	private class BattleEnd implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(27);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			try {
				byte fubenType;
				GameDataInputStream gdInString = new GameDataInputStream(in);

				fubenType = gdInString.readByte();
				if (MapManage.role.mapType == 3 && fubenType != MapManage.role.mapType) {
					Record.deleteRecordStore("RadMap");
				}
				if (MapManage.role.mapType == 4 && fubenType != MapManage.role.mapType) {
				    Record.deleteRecordStore("TowerMap");
				}
				MapManage.role.mapType = fubenType;
				int mapNO = gdInString.readInt();

				// Column and row are read as unsigned bytes straight from `in`, between reads on
				// the wrapper. The field order is therefore type, map number, column, row, cell
				// type.
				int mapCol = in.read() & 0xff;
				int mapRow = in.read() & 0xff;
				System.out.println("地图类型：" + fubenType + " 地图编号：" + mapNO);
				// Exit-battle is set only when the player is alone with mercenaries and the
				// destination equals the current map and cell; it is cleared in the other
				// non-mercenary cases.
				if (MapManage.role.team == null) {
					if (MapManage.role.vecmer != null && !MapManage.role.vecmer.isEmpty()) {
						MapManage.role.teammer = null;
						if (MapManage.role.mapNO == mapNO && MapManage.role.mapRow == mapRow && MapManage.role.mapCol == mapCol) {
							MapManage.role.setExitBattle(true);
						}
					} else {
						MapManage.role.setExitBattle(false);
					}
				} else {
					MapManage.role.setExitBattle(false);
				}
				MapManage.role.mapNO = mapNO;
				MapManage.role.mapCol = mapCol;
				MapManage.role.mapRow = mapRow;
				MapManage.role.cellType = gdInString.readByte();
				
				battleEnd = true;
				// Items that arrived before the end message are handed to the report window, if
				// one exists.
				if (winreport != null && !reportvec.isEmpty()) {
					winreport.add(reportvec);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Message 76 is read like message 27 but carries two more unsigned bytes, the dungeon column
	 * and row.
	 */
	private class BattleEnd1 implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(76);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			try {
				GameDataInputStream gdInString = new GameDataInputStream(in);
				byte fubenType = gdInString.readByte();

				if (MapManage.role.mapType == 3 && fubenType != MapManage.role.mapType) {
					Record.deleteRecordStore("RadMap");
				}
				if (MapManage.role.mapType == 4 && fubenType != MapManage.role.mapType) {
					Record.deleteRecordStore("TowerMap");
				}
				MapManage.role.mapType = fubenType;
				int mapNO = gdInString.readInt();

				int mapCol = in.read() & 0xff;
				int mapRow = in.read() & 0xff;
				if (MapManage.role.team == null) {
					if (MapManage.role.vecmer != null && !MapManage.role.vecmer.isEmpty()) {
						MapManage.role.teammer = null;
						if (MapManage.role.mapNO == mapNO && MapManage.role.mapRow == mapRow && MapManage.role.mapCol == mapCol) {
							MapManage.role.setExitBattle(true);
						}
					} else {
						MapManage.role.setExitBattle(false);
					}
				} else {
					MapManage.role.setExitBattle(false);
				}
				MapManage.role.mapNO = mapNO;
				MapManage.role.mapCol = mapCol;
				MapManage.role.mapRow = mapRow;
				MapManage.role.cellType = gdInString.readByte();
				MapManage.role.fubencol = (short) (gdInString.readByte() & 0xff);
				MapManage.role.fubenrow = (short) (gdInString.readByte() & 0xff);
				battleEnd = true;
				if (winreport != null && !reportvec.isEmpty()) {
					winreport.add(reportvec);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Message 142 carries an int of experience, a long for the double-time value and an int of
	 * gold. Without a report window the payload is not read.
	 */
	private class GainExp implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(142);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			try {
				GameDataInputStream gdins = new GameDataInputStream(in);
				if (winreport != null) {
					winreport.addExp(gdins.readInt());
					long doubles = gdins.readLong();
					winreport.addDoubleTime(doubles);
					int gold = gdins.readInt();
					winreport.addMoney(gold);
				}
				gdins.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class GainItem implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(140);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			try {
				GameDataInputStream gdins = new GameDataInputStream(in);
				// Field order: code, level, name, icon, grade, amount. The amount is read
				// unsigned, so a byte of -56 becomes 200.
				int code = gdins.readInt();// 道具编号
				byte page = gdins.readByte();// 等级
				String msg = gdins.readUTF();// 取得道具名称
				int iconCode = gdins.readInt();// 图标编号
				byte grade = gdins.readByte();// 品质
				byte amounds = gdins.readByte();// 获取多少个
				Prop pp = new Prop();
				pp.setCode(code);
				pp.setLevel(page);
				pp.setName(msg);
				pp.setIconCode(iconCode);
				pp.setGrade(grade);
				pp.setAmounts(amounds & 0xff);
				pp.create();
				reportvec.add(pp);
				gdins.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Message 139 adds prestige to the report window, if one exists.
	 */
	private class GainPresitge implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(139);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			try {
				GameDataInputStream gdins = new GameDataInputStream(in);
				if (winreport != null) {
					int score = gdins.readInt();
					winreport.addPresitge(score);
				}
				gdins.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Message 113 takes a role out of the battle. The role and each of its partners lose their
	 * effects before removal from `htRole`, so nothing of theirs stays drawn or counted.
	 */
	private class OffLineReply implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(113);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			try {
				GameDataInputStream gdin = new GameDataInputStream(in);
				int ps = gdin.readInt();
				battle.offLine(ps);
				Role offline = (Role) htRole.get(String.valueOf(ps));
				int[] just = offline.getPartner();
				if (just != null) {
					for (int i = 0; i < just.length; i++) {
						Role js = (Role) htRole.get(String.valueOf(just[i]));
						js.roleEffect.clean();
						htRole.remove(String.valueOf(just[i]));
					}
				}
				offline.roleEffect.clean();
				htRole.remove(String.valueOf(ps));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Message 149 passes a levelled role code to the battle. When the code is the local role, a
	 * level-up is reported to the SDK on one channel.
	 */
	private class LevelUpReply implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(149);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			try {
				GameDataInputStream dis = new GameDataInputStream(in);
				int roleCode = dis.readInt();
				battle.levelUp(roleCode);
				if (MapManage.role.key == roleCode) {
					if (GameActivity.getSDK().getChannelID() == 70) {
						GameActivity.getSDK().OnLevelUp();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 战前准备状态通知
	 * 
	 */
	private class ReadyReply implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(115);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			// The local `state` shadows the screen's state field. Values 1 and 3 stack a
			// `ReadyEffect` on the role, 4 marks its name offline, and any other value is ignored.
			GameDataInputStream gdInString = new GameDataInputStream(in);
			try {
				int code = gdInString.readInt();
				byte state = gdInString.readByte();
				Role r = (Role) htRole.get(String.valueOf(code));
				System.out.println("PCOM_BATTLESTATUS " + state);
				switch (state) {
				case 1:
					r.roleEffect.addTopEffect(new ReadyEffect());
					break;
				case 3:
					r.roleEffect.addTopEffect(new ReadyEffect());
					break;
				case 4:

					r.OffLineName();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class BattleResultReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(208);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			// A single raw byte is read. Result 1 creates a report for players on side 0 and
			// result 2 for players on side 1, while the other side gets null. Battle types 6 and 7
			// never get a report, and other values leave `winreport` as it is.
			byte result = (byte) in.read();
			if (player != null) {
				switch (result) {
				case 1:
					if (player.getSiteDirect() == 0) {
						if (data.getBattleType() != 6 && data.getBattleType() != 7) {
							winreport = new WinFrame();
						}
					} else {
						winreport = null;
					}
					break;
				case 2:
					if (player.getSiteDirect() == 1) {
						if (data.getBattleType() != 6 && data.getBattleType() != 7) {
							winreport = new WinFrame();
						}
					} else {
						winreport = null;
					}
					break;
				}
			}
		}
	}

	/**
	 * Overlay that fades in, holds, fades out and hides itself. Trailing dots grow up to three and
	 * then restart.
	 */
	private class Waiting extends JObjectBase {
		private int count;
		private byte alphaselect, alphacount;
		private int alpha;
		private boolean waitshow;
		private Font font;
		private CString s;
		private String point = "";
		private int color;
		private ImageObject bg;

		public Waiting(String str) {
			font = Config.FONT_20;
			color = 0xffffff;
			s = new CString(font, str);
			s.setInsideColor(color);
			bg = new ImageObject(getImage("strip5.png", 5));
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			// With steps of 30, fading in takes 9 frames (270 is clamped to 255). The hold lasts 3
			// frames, then fading out returns `alpha` to 0 and hides the overlay.
			if (!waitshow) {
				return;
			}
			switch (alphaselect) {
			case 0:
				if (alpha < 255) {
					alpha += 30;
				}
				if (alpha >= 255) {
					alpha = 255;
					alphaselect = 1;
				}
				break;
			case 1:
				alphacount++;
				if (alphacount >= 3) {
					alphaselect = 2;
				}
				break;
			case 2:
				if (alpha > 0) {
					alpha -= 30;
				}
				if (alpha <= 0) {
					alpha = 0;
					alphaselect = 3;
					waitshow = false;
				}
				break;
			default:
				break;
			}
			// `alpha` scales both the background and the text colour, and the canvas alpha and
			// font are restored afterwards.
			g.setAlphaValue(alpha);
			bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.TOP);
			s.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			bg.paint(g);
			g.setAlphaColor(alpha << 24 | color);
			g.drawString(s.getString(), s.getMiddleX(), s.getTop(), Graphics.HCENTER | Graphics.TOP);
			g.setFont(font);
			g.drawString(point, s.getRight(), s.getBottom(), Graphics.LEFT | Graphics.BOTTOM);
			g.setFont(GameCanvas.font);
			if (count % 3 == 0) {
				if (point.length() < 3) {
					point = point + ".";
				} else {
					point = "";
				}
			}
			count++;
			g.setAlphaValue(255);
		}

		/**
		 * Same drawing as `paint`, but it loops back to fading in instead of hiding, and it adds a
		 * dot every 5 frames rather than every 3.
		 */
		public void render(Graphics g) {
			switch (alphaselect) {
			case 0:
				if (alpha < 255) {
					alpha += 30;
				}
				if (alpha >= 255) {
					alpha = 255;
					alphaselect = 1;
				}

				break;
			case 1:
				alphacount++;
				if (alphacount >= 3) {
					alphaselect = 2;
				}
				break;
			case 2:
				if (alpha > 0) {
					alpha -= 30;
				}
				if (alpha <= 0) {
					alpha = 0;
					alphaselect = 0;
				}
				break;
			default:
				break;
			}
			g.setAlphaValue(alpha);
			bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.TOP);
			s.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			bg.paint(g);
			g.setAlphaColor(alpha << 24 | color);
			g.drawString(s.getString(), s.getMiddleX(), s.getTop(), Graphics.HCENTER | Graphics.TOP);
			g.setFont(font);
			g.drawString(point, s.getRight(), s.getBottom(), Graphics.LEFT | Graphics.BOTTOM);
			g.setFont(GameCanvas.font);
			if (count % 5 == 0) {
				if (point.length() < 3) {
					point = point + ".";
				} else {
					point = "";
				}
			}
			count++;
			g.setAlphaValue(255);
		}

		public boolean getWaitShow() {
			return waitshow;
		}

		public void setWaitShow(boolean b) {
			waitshow = b;
		}

		/**
		 * Restarts the fade from transparent. `setWaitShow(true)` must also be called, or `paint`
		 * draws nothing.
		 */
		public void waitReset() {
			alpha = 0;
			alphaselect = 0;
		}
	}

	/**
	 * Text ending 20 pixels right of the screen centre, followed by up to four dots spaced 6
	 * pixels apart.
	 */
	public class TongBu extends JObjectBase {
		private String ss = "等待回合开始";
		private char Dian = '.';
		private byte count;
		private byte delaycount;
		private String showtext = "";
		private Font font;
		private ImageObject bg;

		public TongBu() {
			font = Config.FONT_20;
		}

		@Override
		public void paint(Graphics g) {
			g.setColor(0xffffff);
			g.setFont(font);
			g.drawString(ss, (GameCanvas.width >> 1) + 20, GameCanvas.height >> 1, Graphics.RIGHT | Graphics.TOP);
			for (byte i = 0; i < count; i++) {
				g.drawChar(Dian, (GameCanvas.width >> 1) + i * 6 + 20, GameCanvas.height >> 1, Graphics.LEFT | Graphics.TOP);
			}
		}

		/**
		 * `delaycount` runs from 0 to 10, so the dot count moves on every 11 calls and cycles
		 * through 0 to 4.
		 */
		public void run() {
			if (delaycount < 10) {
				delaycount++;
			} else {
				delaycount = 0;
				if (count < 4) {
					count++;
				} else {
					count = 0;
				}
			}
		}
	}

	private class ScriptRunGZReply implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(117);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			ScriptRun(in);
		}
	}

	/**
	 * Spectator exit button. `issend` makes sure the exit request is sent at most once.
	 */
	private class GZExitBtn extends ExitLab {
		private boolean issend;

		public GZExitBtn(int x, int y, int a) {
			super(x, y, a);
		}

		public void Mirror() {
			Mirror(true);
		}

		@Override
		public void action() {
			try {
				if (!issend) {
					issend = true;
					// The step-wise spectator leaves with 3 on message -71, the same request `run`
					// sends after the last step; the normal spectator sends 118.
					if (isGZ2) {
						GameManage.net.sendData((byte) -71, (byte) 3);
					} else {
						GameManage.net.sendData((byte) 118);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();

			}
		}
	}

	private class BattleGZ2Reply implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(185);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			// Only a first byte of 2 carries data: script bytes, then the step number and total.
			// The script is queued before the counters are read, so `run` sees the new counters
			// once playback drains.
			GameDataInputStream gdins = new GameDataInputStream(in);
			try {
				byte isContinue = gdins.readByte();
				if (isContinue == 2) {
					byte[] big = gdins.readByteArray();
					ScriptRun(new ByteArrayInputStream(big));
					gz2Num = gdins.readByte();
					gz2Amount = gdins.readByte();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
