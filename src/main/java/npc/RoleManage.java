/*
 * Tracks the characters on the current map in the static npcHash, keyed by the decimal string of
 * each key, with the player's own Role stored among them. Each frame, run() updates the touch and
 * path helpers and every character's walk, and paint() queues visible characters and tap markers
 * into the DrawObject after LogOut() has drawn and drained the characters that are leaving. Key
 * and pointer input passes through canAction() and Collecting(), then either starts movement
 * through TouchManage and AKStar or opens an NPC function bar. The reply classes that addNet()
 * registers read server packets that create, move, re-team, restyle or remove entries in npcHash,
 * or report the results of collecting, planting and similar actions. Objvec holds the object being
 * interacted with; the effect methods and the matching replies all act on its first element.
 */
package npc;

import HD.battle.ui.teamframe.BattleTeamScreen;
import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.messagebox.MessageBox;
import HD.newhand.NewHandManage;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.task_block.event6.NewHandEventScreen6;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.borad.PlayNpcLoad;
import HD.ui.borad.Rocker;
import HD.ui.chat.ChatString;
import HD.ui.map.HeadArea;
import HD.ui.map.MapScreenUI;
import HD.ui.map.MissionNpcSmapGM;
import HD.ui.map.prompt.ItemPrompt;

import Object.DrawObject;
import Object.Eff_Smoke;
import Object.ShowConnect;

import pritaTra.StatusManage;
import pritaTra.StatusShow;

import crop.frame.CropPlate;
import crop.resetcrop.ChanListScreen;

import effect.CaiManage;
import effect.CaishowConnect;
import effect.Collect_Up;
import effect.EffectManage;
import effect.PointerRound;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.Map;
import map.MapAim;
import map.MapManage;
import map.cellobj.BoxObject;
import map.cellobj.BoxObject2;
import map.cellobj.CaiJin;
import map.cellobj.CollectItem;
import map.cellobj.NiTuObject;
import map.cellobj.UnionStone;
import map.cellobj.innerObj;

import mathPack.Triangle;

import menu.list.function.NpcFunctionList;
import menu.list.function.dialog.DialogConFunction;
import menu.list.function.dialog.NpcDialogConnect;
import menu.list.function.dialog.NpcDialogPlate;

import ixrifen.road.AStarRoad;

import torveRo.NetReply;

import npc.auto.UnionNpcMG;
import npc.autowalk.AutoWalkManage;
import npc.eat.EatShow;
import npc.log.Data;
import npc.log.Logout;
import npc.log.TeamC;
import npc.team.Team;
import npc.touch.AKStar;
import npc.touch.TouchA;
import npc.touch.TouchE;
import npc.touch.TouchEManage;
import npc.touch.TouchManage;

import other.ContextShow;
import other.GameConfig;
import other.Tools;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ysj.main.GameActivity;

/**
 *         角色管理
 */
public class RoleManage {
	private static final byte F_LevelUP = 5;
	private static final byte F_SkillUP = 6;
	private static final byte F_Power = 7;
	/**
	 * Shadow image loaded in the constructor and passed through setImgYY to the player, its team
	 * and most Npc objects created or refreshed in this class, so they all share one image.
	 */
	private Image img_yy;
	/**
	 * Created in the constructor; SAction uses it to register status-14 effects for an Npc.
	 */
	private EffectManage effmanage;
	public Map curMap;
	private DrawObject drawobj;
	public Role role;
	public AStarRoad astarroad;
	/**
	 * Decimal string of the player's key, cached so Team_Add can compare it with team member keys
	 * using equals.
	 */
	private String rolekey;
	/**
	 * Holds the Npc whose function bar is being opened; checkGuiTai, checkNextNpc and checkNearNpc
	 * add only when it is empty, so at most one is pending until Npc_list clears it on the
	 * server's answer.
	 */
	private Vector npcButtonVec;
	// 地面点击位置
	public Vector vecmapaim;
	// 当前地面点击效果
	public MapAim mapaim;
	// 退出中的Npc列表
	public Hashtable hash_out;
	// 显示对象列表
	private Vector Objvec;
	public Vector sendvec;
	/**
	 * Movement controller bound to the player; the arrow keys, AKStar and TouchManage are all
	 * given this same instance.
	 */
	public ControlZhu cz;
	// 小地图
	private MissionNpcSmapGM npcsmap;
	private static Hashtable Rmsht;
	/**
	 * Time of the last status report sent by sendStatus, used to allow at most one report every
	 * 3000 ms.
	 */
	private long statustime;
	public TouchA touchA;
	// 地面点击
	public TouchManage touchmg;
	/**
	 * Manager for teleport positioning targets; createTouchE makes it, checeTouchE trims it and
	 * drops it once empty.
	 */
	private TouchEManage touchemg;

	// 操作摇杆
	private Rocker rocker;
	/**
	 * Pathfinder for the current tap or direction press; touchPressed replaces it each time, so an
	 * old route is not carried over.
	 */
	private AKStar akstar;
	// 收获数据
	public CaiData cai;
	// 播放图标
	private PlayNpcLoad playload;
	// 采集飘动效果
	public static CaiManage caimg;
	// 物品预览
	public static ItemPrompt itemprompt;
	/** 头像区 */
	private HeadArea headArea;

	/** 联盟类 */
	private UnionNpcMG unionmg;

	/** Npc对话功能列表 */
	public DialogConFunction dialogconfun;
	/**
	 * Second dialog-function list, used for crop plates; run() and the ZhiWu pointer methods
	 * handle it separately from dialogconfun.
	 */
	public DialogConFunction zhiwuconfun;

	// 分 数
	private int scoreX;
	private int scoreY;

	/**
	 * 角色管理对象
	 * 
	 * @param role
	 *            主角
	 * @param curMap
	 *            当前地图
	 * @param drawobj
	 *            绘制对象
	 * @param pr
	 *            未使用
	 */

	public RoleManage(Role role, Map curMap, DrawObject drawobj, PointerRound pr) {
		// Set-up order matters: the Role gets its shadow and reset state before it is stored in
		// npcHash, and the controller is created only after curMap and role are assigned because
		// ControlZhu receives both.
		try {
			if (RoleManage.Rmsht == null) {
				RoleManage.Rmsht = new Hashtable();
			}
			img_yy = ImageReader.getImage("shadow.png", 5);
			role.setImgYY(img_yy);
			role.initMerYY();
			role.resetImgPkz();
			role.resetRobber();
			if (effmanage == null) {
				effmanage = new EffectManage();
			}
			this.curMap = curMap;
			this.drawobj = drawobj;
			this.role = role;
			// npcHash is static, so clearing it drops every character left from a previous map
			// while keeping the same table object for any code still holding a reference to it.
			if (npcHash != null) {
				npcHash.clear();
			} else {
				npcHash = new Hashtable();
			}
			rolekey = String.valueOf(role.key);
			npcHash.put(String.valueOf(role.key), this.role);
			npcButtonVec = new Vector();
			// vecmapaim is an instance field, so on a new instance this branch runs: the reply
			// handlers are registered with the network and the tap-marker list is created. addNet
			// builds new reply objects on every call.
			if (vecmapaim == null) {
				addNet();
				vecmapaim = new Vector();
			}
			hash_out = new Hashtable();
			Objvec = new Vector();
			sendvec = new Vector();
			cz = new ControlZhu(this.curMap, this);
			// A controller is bound to the player only when it is solo or is the team controller
			// (isTeamC); other team members get none here, and the arrow-key handlers then do
			// nothing for them.
			if (this.role.team == null || this.role.isTeamC()) {
				cz.setNpc(this.role);
				this.role.setControlZhu(cz);
			}
			// With any team, the member at index 0 receives a fresh TeamC, and every member gets
			// the shared shadow and reset state through addTeamYY.
			if (this.role.team != null) {
				this.role.team.getTeamNpc(0).setTeamC(new TeamC());
				addTeamYY();
			}
			this.curMap.setViewConnect(this.role);
			// caimg and itemprompt are static and outlive this instance; each is built once, and
			// only caimg is rebound to the new map on every construction.
			if (RoleManage.caimg == null) {
				RoleManage.caimg = new CaiManage(this.curMap);
			}
			// 重新设置地图
			RoleManage.caimg.setMap(this.curMap);
			if (RoleManage.itemprompt == null) {
				RoleManage.itemprompt = new ItemPrompt(GameCanvas.width - 1,
						210, 24);
			}
			npcsmap = new MissionNpcSmapGM();
			statustime = System.currentTimeMillis();
			if (RoleManage.this.unionmg == null) {
				RoleManage.this.unionmg = new UnionNpcMG();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Without an astarroad, checkAccpMissNpc does nothing.
	 */
	public void setAstarRoad(AStarRoad astarRoad) {
		this.astarroad = astarRoad;
	}

	/**
	 * The rocker is optional; the code below checks it for null and, when it is held, stops the
	 * rocker rather than the pathfinder.
	 */
	public void setRocker(Rocker _rocker) {
		rocker = _rocker;
	}

	/**
	 * Passed on to Team.Remove_Npc when Team_Del removes a member.
	 */
	public void setHeadArea(HeadArea headArea) {
		this.headArea = headArea;
	}

	public Rocker getRocker() {
		return rocker;
	}

	public ItemPrompt getPrompt() {
		return RoleManage.itemprompt;
	}

	/**
	 * 添加Npc功能列表
	 * 
	 * @param dnc
	 *            Npc对话内容
	 */
	public void addDialogFun(NpcDialogConnect dnc) {
		// Creates the list on first use; run() and the pointer methods treat a null list as having
		// nothing to do.
		if (dialogconfun == null) {
			dialogconfun = new DialogConFunction();
		}
		dialogconfun.addData(dnc);
	}

	/**
	 * 添加NPC功能列表 指定Npc
	 * 
	 * @param key
	 *            想打开功能列表的Npckey
	 * @param s
	 *            Npc说话内容
	 * @param eve
	 *            功能列表操作接口
	 */
	public void addDialogFun(int key, String s, EventConnect eve) {
		// Keys not in npcHash are ignored. Otherwise the plate goes into the shared list and is
		// also stored on the Npc, which the check methods read through getDialogCon to skip
		// characters already showing a dialog.
		if (!npcHash.containsKey(String.valueOf(key))) {
			return;
		}
		Npc npc = (Npc) npcHash.get(String.valueOf(key));
		NpcDialogPlate ndp = new NpcDialogPlate(s, npc, eve);
		addDialogFun(ndp);
		npc.setDialogCon(ndp);
	}

	/**
	 * 添加植物功能列表
	 * 
	 * @param dnc
	 *            Npc对话内容
	 */
	public void addzhiwuFun(NpcDialogConnect dnc) {
		// Creates the crop list on first use, in the same way as the dialog list.
		if (zhiwuconfun == null) {
			zhiwuconfun = new DialogConFunction();
		}
		zhiwuconfun.addData(dnc);
	}

	/**
	 * 添加植物功能列表 指定植物
	 * 
	 * @param key
	 *            想打开功能列表的植物key
	 * @param name_zhu
	 *            植物名称
	 * @param name_death
	 * @param heart
	 * @param temtime
	 */
	public void addzhiwuFun(int key, String name_zhu, String name_death,
			int heart, long temtime) {
		// Looks the crop object up in the map's value table by its decimal key; unknown keys are
		// ignored, and the value must be a CollectItem for the cast.
		if (!curMap.getValHash().containsKey(String.valueOf(key))) {
			return;
		}
		CollectItem coItem = (CollectItem) curMap.getValHash().get(
				String.valueOf(key));
		CropPlate cp = new CropPlate(name_zhu, name_death, heart, temtime);
		addzhiwuFun(cp);
		coItem.setPlateCon(cp);
	}

	/**
	 * 添加植物功能列表 指定位置
	 * 
	 * @param key
	 * @param name_zhu
	 * @param name_death
	 * @param heart
	 * @param temtime
	 * @param _row
	 * @param _col
	 */
	public void addzhiwuFun(int key, String name_zhu, String name_death,
			int heart, long temtime, int _row, int _col) {
		// Unlike the overload without a position, this one attaches the plate only to the object
		// and does not add it to zhiwuconfun, so run() and the ZhiWu pointer methods do not reach
		// it.
		if (!curMap.getValHash().containsKey(String.valueOf(key))) {
			return;
		}
		CollectItem coItem = (CollectItem) curMap.getValHash().get(
				String.valueOf(key));
		CropPlate cp = new CropPlate(_row, _col, name_zhu, name_death, heart,
				temtime);
		coItem.setPlateCon(cp);
	}

	public MissionNpcSmapGM getNpcSmap() {
		return npcsmap;
	}

	public Vector getVKvec() {
		return npcButtonVec;
	}

	private void addTeamYY() {
		if (role.team != null) {
			for (byte i = 0; i < role.team.getTeamSize(); i++) {
				role.team.getTeamNpc(i).setImgYY(img_yy);
				role.team.getTeamNpc(i).resetImgPkz();
				role.team.getTeamNpc(i).resetRobber();
			}
		}
	}

	/**
	 * 加载网络监听
	 * */
	public void addNet() {
		// 移动
		GameManage.net.addReply(new MoveData());
		// 角色
		GameManage.net.addReply(new Info());
		// 加入
		GameManage.net.addReply(new Npc_join());
		// 删除
		GameManage.net.addReply(new Remove_Role());
		// 组队加入
		GameManage.net.addReply(new Team_Add());
		// 组队退出
		GameManage.net.addReply(new Team_Del());
		// Npc功能
		GameManage.net.addReply(new Npc_list());
		// 状态
		GameManage.net.addReply(new SAction());
		// 采集
		GameManage.net.addReply(new Collect());
		// 挑战
		GameManage.net.addReply(new PK());
		// 转职
		GameManage.net.addReply(new TransPross());
		// 行动
		GameManage.net.addReply(new RoleAction());

		// 对战模式开启
		GameManage.net.addReply(new RobStatus());

		// 复活点绑定
		GameManage.net.addReply(new NpcChuan());

		// 小地图任务NPC
		GameManage.net.addReply(new MissionSmap());

		// 种植与铲除
		GameManage.net.addReply(new CropItem());
		// 副手自动战斗开关
		GameManage.net.addReply(new MerAutoBattle());

		// 创建公会基地
		GameManage.net.addReply(new CreateUnionReply());

		// 角色信息列表
		GameManage.net.addReply(new RoleInfo());
	}

	/**
	 * 设置绘制对象
	 * 
	 * @param drawobj
	 */
	public void set(DrawObject drawobj) {
		this.drawobj = drawobj;
	}

	/**
	 * 角色Hash
	 * 
	 * @return
	 */
	public Hashtable getNpcHash() {
		// Returns the static table itself, so changes made by callers are seen everywhere in this
		// class.
		return npcHash;
	}

	/**
	 * 角色列表
	 */
	public static Hashtable npcHash;

	/**
	 * Npc绘制
	 * 
	 * @param g
	 *            画布
	 */
	public void paint(Graphics g) {
		// Departing characters are drawn first, by LogOut. The screen origin in map pixels uses
		// 48-pixel cells: mapx = (first column + buffer blocks) * 48 - pixel offset. Example: getx
		// 10, buffer 3 and offsetx 20 give 13*48-20 = 604, so an Npc at npcx 700 is placed at 96 +
		// startx.
		LogOut();
		final int mapx = (curMap.getx() + curMap.getBufBlock())
				* 48 - curMap.offsetx;
		final int mapy = (curMap.gety() + curMap.getBufBlock())
				* 48 - curMap.offsety;
		// The active tap marker is queued on its own, apart from the entries in vecmapaim.
		if (mapaim != null) {
			mapaim.setsx(-mapx + curMap.startx);
			mapaim.setsy(-mapy + curMap.starty);
			drawobj.Add(mapaim);
		}

		// Walks from the last entry down to index 1, so index 0 is not queued here even though
		// run() still advances it.
		for (int i = vecmapaim.size() - 1; i >= 1; i--) {
			MapAim mapA = (MapAim) vecmapaim.elementAt(i);
			mapA.setsx(-mapx + curMap.startx);
			mapA.setsy(-mapy + curMap.starty);
			drawobj.Add(mapA);
		}

		// checkNpc can remove the current entry from npcHash while this enumeration is open; a
		// removed Npc is cleaned and not drawn.
		Enumeration en = npcHash.elements();
		while (en.hasMoreElements()) {
			Npc npc = (Npc) en.nextElement();
			if (npc == null || npc.ac == null) {
				continue;
			}

			if (!checkNpc(npc)) {
				continue;
			}

			npc.maxy = npc.row;
			npc.setActionXY(npc.npcx - mapx + curMap.startx, npc.npcy - mapy
					+ curMap.starty);
			drawobj.Add(npc);
		}
	}

	public void rendercai(Graphics g) {
		caimg.paint(g);
	}

	/**
	 * 添加收获动画
	 * 
	 * @param cai
	 */
	public void addCaiManage(CaishowConnect cai) {
		// Goes to the static caimg, which all instances share.
		caimg.add(cai);
	}

	public CaiManage getCaiManage() {
		return caimg;
	}

	/**
	 * 绘制Npc名称
	 * 
	 * @param g
	 */
	public void renderName(Graphics g) {
		Enumeration en = npcHash.elements();
		while (en.hasMoreElements()) {
			Npc npc = (Npc) en.nextElement();
			npc.renderName(g);
		}

	}

	/**
	 * 小地图绘制
	 * 
	 * @param g
	 */
	public void renderSNpc(Graphics g) {
		// Mini-map at 1/6 scale with an offset of (12, 16): with 48-pixel cells one cell is 8
		// dots. Example: npcx - mapx = 96 gives x = 12 + 16 = 28. mapy here adds one more row than
		// paint does. Only level-0 characters (blue) and the player (red) are plotted, and level 0
		// is tested first, so a level-0 player would be drawn blue.
		final int mapx = (curMap.getx() + curMap.getBufBlock())
				* 48 - curMap.offsetx;
		final int mapy = (curMap.gety() + curMap.getBufBlock() + 1)
				* 48 - curMap.offsety;
		Enumeration en = npcHash.elements();
		while (en.hasMoreElements()) {
			Npc npc = (Npc) en.nextElement();
			if (npc.ac != null) {
				if (npc.level == 0) {
					g.setColor(0x0000ff);
					g.fillRect(12 + (npc.npcx - mapx) / 6, 16 + (npc.npcy - mapy) / 6, 4, 4);
				} else if (npc.key == role.key) {
					g.setColor(0xff0000);
					g.fillRect(12 + (npc.npcx - mapx) / 6, 16 + (npc.npcy - mapy) / 6,
							4, 4);
				}
			}
		}

	}

	/**
	 * One pixel per cell, relative to startRow and startCol. The player is red and level-0
	 * characters blue; any other character is filled with whatever colour the Graphics object last
	 * held.
	 */
	public void renderSNpc2(Graphics g, int startRow, int startCol) {
		Enumeration en = npcHash.elements();
		while (en.hasMoreElements()) {
			Npc npc = (Npc) en.nextElement();
			if (npc.ac != null) {
				if (npc.key == role.key) {
					g.setColor(0xff0000);
				} else if (npc.level == 0) {
					g.setColor(0x0000ff);
				}
				g.fillRect(npc.col - startCol, npc.row - startRow, 1, 1);
			}
		}
	}

	/**
	 * 检测更新NPC
	 * 
	 * @param npc
	 *            判断NPC
	 */
	private boolean checkNpc(Npc npc) {
		// Returns false and evicts the Npc (removed from npcHash and cleaned) when getBroad
		// reports it out of range; for a team leader the entry stays as long as any team member is
		// still in range.
		if (getBroad(npc)) {
			if (npc.team != null) {
				for (byte i = 0; i < npc.team.getTeamSize(); i++) {
					if (!getBroad(npc.team.getTeamNpc(i))) {
						return true;
					}
				}
			}
			npcHash.remove(String.valueOf(npc.key));
			npc.clean();
			return false;
		}
		return true;
	}

	/**
	 * 判断Npc是否超出显示范围
	 * 
	 * @param npc
	 *            判断的Npc
	 */
	private boolean getBroad(Npc npc) {
		// Returns true when the Npc is out of range. If the player is at least half a screen from
		// every map edge, the range is a box of FanweiRow by FanweiCol around the player with
		// exclusive bounds: with FanweiRow 6 and the player on row 20, rows 15 to 25 stay and rows
		// 14 or 26 are out. Near an edge, the visible block window of the map is used instead.
		// Type 108 is never out of range.
		if (role.row >= curMap.screenRow >> 1
				&& role.row <= curMap.mapRow - (curMap.screenRow >> 1)
				&& role.col >= curMap.screenCol >> 1
				&& role.col <= curMap.mapCol - (curMap.screenCol >> 1)) {

			if (npc.getTypeEng() == 108) {
				return false;
			} else {
				if (npc.row <= role.row - role.FanweiRow
						|| npc.row >= role.row + role.FanweiRow
						|| npc.col <= role.col - role.FanweiCol
						|| npc.col >= role.col + role.FanweiCol) {
					return true;
				}
			}
		} else {
			if (npc.getTypeEng() == 108) {
				return false;
			} else {
				if (npc.row < curMap.gety()
						|| npc.row > curMap.gety() + curMap.blockrow
						|| npc.col < curMap.getx()
						|| npc.getCol() > curMap.getx() + curMap.blockcol) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Npc运行
	 */
	public void run() {
		// Per-frame order: mission-NPC targeting, recovery from role.isException, touch and A*
		// helpers, every character's walk and run, the timed collect result, both dialog lists,
		// the union manager and then all ground-tap markers.
		checkAccpMissNpc();
		// 如果角色出问题则重置位置
		if (role.isException) {
			// Recovery puts the player at the pixel position given by its cell, (col - map x -
			// buffer) * 48, and one row less vertically. Example: col 15, getx 10 and buffer 3
			// give x 96. The camera and map offset are then reset and the flag cleared, so this
			// runs once per exception.
			role.setActionXY((role.col - curMap.getx() - curMap.getBufBlock())
					* 48,
					(role.row - curMap.gety() - curMap.getBufBlock() - 1)
							* 48);
			GameManage.System_Out_Println("role.isException" + role.isException);
			curMap.setCam();// 设置移动
			curMap.setmapoffset(role.getoffsetx(), role.getoffsety());// 设置地图像素偏移
			role.isException = false;
		}
		if (touchmg != null) {
			touchmg.run();
		}
		if (akstar != null) {
			akstar.run();
		}
		NpcWalkRun();
		if (cai != null) {
			runFace(cai);
		}
		if (mapaim != null) {
			mapaim.run();
		}
		if (playload != null) {
			playload.run(this);
		}
		if (dialogconfun != null) {
			dialogconfun.run();
		}
		if (zhiwuconfun != null) {
			zhiwuconfun.run();
		}
		if (unionmg != null) {
			unionmg.run();
		}

		// Runs from the last index down, which keeps the remaining indices valid if an entry is
		// removed from vecmapaim during the pass.
		for (int i = vecmapaim.size() - 1; i >= 0; i--) {
			((MapAim) vecmapaim.elementAt(i)).run();
		}
	}

	/**
	 * Calls Npcwalk and then run for every entry, including the player's own Role held in npcHash.
	 */
	private void NpcWalkRun() {
		Enumeration en = npcHash.elements();
		while (en.hasMoreElements()) {
			Npc npc = (Npc) en.nextElement();
			npc.Npcwalk();
			npc.run();
		}
	}

	/**
	 * 退出
	 */
	public void LogOut() {
		// Characters put in hash_out by Remove_Role or testdelnpc are drawn at their screen
		// position until getlogout reports them done; they then lose their second data slot and
		// leave the table. Entries are removed while the enumeration is open, and each gets one
		// run call on every pass, including its last.
		if (hash_out.size() > 0) {
			final int mapx = (curMap.getx() + curMap.getBufBlock())
					* 48 - curMap.offsetx;
			final int mapy = (curMap.gety() + curMap.getBufBlock())
					* 48 - curMap.offsety;
			Enumeration en = hash_out.elements();
			Npc img;
			while (en.hasMoreElements()) {
				img = (Npc) en.nextElement();

				if (img.ac != null && !img.getlogout()) {
					img.maxy = img.row;
					img.setActionXY(img.npcx - mapx + curMap.startx, img.npcy
							- mapy + curMap.starty);
					drawobj.Add(img);
				}

				if ((img != null)) {
					if (img.getlogout() == true) {
						String logkey = String.valueOf(img.key);
						img.setData2(null);
						hash_out.remove(logkey);
					}
				}

				img.run();
			}
		}
	}

	/**
	 * 清除退出Hash
	 */
	public void ClearLogOut() {
		// Immediate form of LogOut's clean-up: both data slots are cleared on every leaving
		// character and the table emptied without waiting for their logout to finish.
		if (hash_out.size() > 0) {
			Enumeration en = hash_out.elements();
			Npc img;
			while (en.hasMoreElements()) {
				img = (Npc) en.nextElement();
				if (img != null) {
					img.setData(null);
					img.setData2(null);
				}
			}
			hash_out.clear();
		}

	}

	/**
	 * 清除A*寻路
	 */
	public void clearAstar() {
		// Keeps the AKStar object but empties its path and detaches its Npc.
		if (akstar != null) {
			akstar.clearPath();
			akstar.setStarNpc(null);
		}
	}

	/**
	 * 清除点击效果
	 */
	public void clearMapAim() {
		// Acts only through the touch manager; the mapaim field and vecmapaim are left as they
		// are.
		if (touchmg != null) {
			touchmg.setMapAim(null);
			touchmg.reset();
		}
	}

	/**
	 * A*寻路对象
	 */
	public AKStar getAKStar() {
		return akstar;
	}

	// 人物是否在采集
	public boolean Collecting() {
		// The player counts as collecting while its StatusShow base has type 7; NiTuEffect and
		// ChanEffect set that status, and the input handlers return early in that state.
		if (role.getStatusShow() != null) {
			if (role.getStatusShow().getsBase().getType() == 7) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 按键采集
	 */
	private boolean issendComset = false;

	/**
	 * 按键消息
	 * 
	 * @param keyCode
	 *            按键值
	 */
	public void keyPressed(int keyCode) throws IOException {
		// Arrow keys set isankey and ask cz for one step only when both this manager and the
		// player hold a controller; KEY_NUM7 runs the teleport route check.
		if (!canAction()) {
			return;
		}
		if (Collecting()) {
			GameManage.System_Out_Println("采集中");
			return;
		}
		switch (keyCode) {
		case GameCanvas.KEY_NUM7:
			CheckRoad();
			break;
		case GameCanvas.KEY_LEFT:
			GameCanvas.keyPressedRepeat(keyCode);
			if (cz != null) {
				if (role.cz != null) {
					role.isankey = true;
					cz.setNpcLeft();
				}
			}
			break;
		case GameCanvas.KEY_RIGHT:
			GameCanvas.keyPressedRepeat(keyCode);
			if (cz != null) {
				if (role.cz != null) {
					role.isankey = true;
					cz.setNpcright();
				}
			}
			break;
		case GameCanvas.KEY_DOWN:
			GameCanvas.keyPressedRepeat(keyCode);
			if (cz != null) {
				if (role.cz != null) {
					role.isankey = true;
					cz.setNpcDown();
				}
			}
			break;
		case GameCanvas.KEY_UP:
			GameCanvas.keyPressedRepeat(keyCode);
			if (cz != null) {
				GameManage.System_Out_Println("cz!=null");
				if (role.cz != null) {
					GameManage.System_Out_Println("role.cz!=null");
					role.isankey = true;
					cz.setNpcUP();
				}
			}
			break;
		}
	}

	/**
	 * 按键释放
	 * 
	 * @param keyCode
	 *            按键值
	 */
	public void keyReleased(int keyCode) throws IOException {
		if (!canAction()) {
			return;
		}
		if (Collecting()) {
			return;
		}
		switch (keyCode) {
		// Releasing any arrow or number-pad direction key clears isankey; the middle key triggers
		// interaction with whatever stands one cell ahead.
		case GameCanvas.KEY_NUM2:
		case GameCanvas.KEY_NUM4:
		case GameCanvas.KEY_NUM6:
		case GameCanvas.KEY_NUM8:
		case GameCanvas.KEY_UP:
		case GameCanvas.KEY_DOWN:
		case GameCanvas.KEY_LEFT:
		case GameCanvas.KEY_RIGHT:
			role.isankey = false;
			break;

		case GameCanvas.KEY_MIDDLE:
			// No interaction while a timed collect result (cai) is still pending.
			if (cai != null) {
				return;
			}
			if (!canAction()) {
				return;
			}
			// getPosion empties Objvec and then fills it with map items one cell ahead in the
			// facing direction; the type of the first item decides the action.
			getPosion(role, Objvec, 1, 1);

			if (Objvec.size() > 0) {
				// 正常点击
				switch (((ShowConnect) Objvec.elementAt(0)).getType()) {
				case 2:
				case 3:
				case 6:
				case 7:
				case 8:
				case 9:
				case 13:
				case 15:
					sendItemFun();
					break;
				case 4:
				case 10:
					sendItemFun();
					break;
				case 5:
					// 空格Npc
					flicFun();
					break;
				}
			} else {
				// 空格玩家
				getPosion(role, Objvec, 0, 1);
			}
			break;
		}
	}

	/**
	 * Sends message 85 once for every character whose getTypeEng is not 0, each carrying only that
	 * character's key as a 4-byte int; an error stops the loop and is printed.
	 */
	public static void taskRefresh() {
		try {
			Enumeration en = npcHash.elements();
			while (en.hasMoreElements()) {
				Npc npc = (Npc) en.nextElement();
				if (npc.getTypeEng() != 0) {
					ByteArrayOutputStream bar = new ByteArrayOutputStream();
					GameDataOutputStream output = new GameDataOutputStream(bar);
					output.writeInt(npc.key);
					byte[] date = bar.toByteArray();
					bar.close();
					output.close();
					GameManage.net.sendData((byte) 85, date);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 采集动画
	 */
	public void caiEff(ShowConnect item) {
		// Makes item the only entry in Objvec so that Collect and CollectResult act on it. A
		// CaiJin is created at the item's cell and stored in the map table under the fixed key
		// caijin, replacing any earlier one; CollectResult and Collect codes 7 and 9 look it up
		// there. item must be a CollectItem with a numeric key.
		if (item == null) {
			return;
		}
		Objvec.removeAllElements();
		Objvec.addElement(item);
		CollectItem colitem = (CollectItem) item;
		CaiJin cai = new CaiJin(colitem.getObjRow(), colitem.getObjCol(),
				colitem.ms.getHeight(), Integer.parseInt(colitem.getKey()),
				curMap.getValHash());
		curMap.getValHash().put("caijin", cai);
		cai.setJinType(colitem.getType());
		colitem.addJin(cai);
		if (cz != null) {
			MapManage.role.setCaiWalk(true);
		}
	}

	/**
	 * 普通开宝箱动画
	 */
	public void OpenBox(ShowConnect item) {
		// Same sequence as caiEff for a BoxObject; it shares the caijin slot, so only one collect
		// or box animation is tracked at a time.
		if (item == null) {
			return;
		}
		Objvec.removeAllElements();
		Objvec.addElement(item);
		BoxObject colitem = (BoxObject) item;
		CaiJin cai = new CaiJin(colitem.getObjRow(), colitem.getObjCol(),
				colitem.ms.getHeight(), Integer.parseInt(colitem.getKey()),
				curMap.getValHash());
		curMap.getValHash().put("caijin", cai);
		cai.setJinType(colitem.getType());
		colitem.addJin(cai);
		if (cz != null) {
			MapManage.role.setCaiWalk(true);
		}
	}

	/**
	 * 钥匙开宝箱动画
	 */
	public void OpenBox2(ShowConnect item) {
		// Same as OpenBox, but the item must be a BoxObject2.
		if (item == null) {
			return;
		}
		Objvec.removeAllElements();
		Objvec.addElement(item);
		BoxObject2 colitem = (BoxObject2) item;
		CaiJin cai = new CaiJin(colitem.getObjRow(), colitem.getObjCol(),
				colitem.ms.getHeight(), Integer.parseInt(colitem.getKey()),
				curMap.getValHash());
		curMap.getValHash().put("caijin", cai);
		cai.setJinType(colitem.getType());
		colitem.addJin(cai);
		if (cz != null) {
			MapManage.role.setCaiWalk(true);
		}
	}

	// 调整Npc与主角的朝向，使其相对
	public void adjustNpcDir(Npc npc) {
		// Turns the two to face each other only when they share a row or a column; diagonal
		// neighbours keep their directions. Example: an Npc at col 4 and the player at col 5 on
		// the same row give the Npc dir 7 and the player dir 6, and getPosion probes one column
		// lower for dir 6, which is where the Npc stands.
		if (npc.row == role.row) {
			if (npc.col < role.col) {
				npc.setDir(7);
				role.setDir(6);
			} else if (npc.col > role.col) {
				npc.setDir(6);
				role.setDir(7);
			}
		} else if (npc.col == role.col) {
			if (npc.row > role.row) {
				npc.setDir(8);
				role.setDir(5);
			} else if (npc.row < role.row) {
				npc.setDir(5);
				role.setDir(8);
			}
		}
	}

	public void sendItemFun() throws IOException {
		// Stores the key of the first Objvec item in curMap.objkey and starts the local animation
		// (type 4 through caiEff, types 10, 13 and 15 through OpenBox), then sends message 92 with
		// the key. For type 9 nothing is sent while the UnionStone reports isshowUP; other types
		// are sent without an animation.
		curMap.objkey = Integer.parseInt(((ShowConnect) Objvec.elementAt(0))
				.getKey());

		if (((ShowConnect) Objvec.elementAt(0)).getType() == 4) {
			caiEff(((ShowConnect) Objvec.elementAt(0)));
			GameConfig.addsendNOP("", 2, false);
		} else if (((ShowConnect) Objvec.elementAt(0)).getType() == 10
				|| ((ShowConnect) Objvec.elementAt(0)).getType() == 13
				|| ((ShowConnect) Objvec.elementAt(0)).getType() == 15) {
			OpenBox(((ShowConnect) Objvec.elementAt(0)));
			GameConfig.addsendNOP("", 2, false);
		} else if (((ShowConnect) Objvec.elementAt(0)).getType() == 9) {
			UnionStone uStone = (UnionStone) Objvec.elementAt(0);
			if (uStone.isshowUP()) {
				return;
			}
		}
		GameManage.net.sendData((byte) 92, transOrder(curMap.objkey));
	}

	public void Q_PK() throws IOException {
		// Message -43 carries no body.
		GameManage.net.sendData((byte) -43);
	}

	/**
	 * A*寻路测试
	 */
	public void MapAkstar() {
		// Discards any running pathfinder and builds a fresh one bound to the player, controller
		// and map.
		akstar = null;
		akstar = new AKStar(role, cz, curMap);
	}

	public void MapTrace(int ex, int ey) {
		// The TouchE is local: its route is computed once by runAstartest on the current akstar,
		// and the object is not kept.
		TouchE toutch = new TouchE(role, akstar, ex, ey);
		toutch.runAstartest();
	}

	// 主角地面点击
	public void pointerPressed(int x, int y) {
		if (!canAction()) {
			return;
		}
		if (Collecting()) {
			return;
		}
		if (AutoWalkManage.isRequest()) {
			return;
		}
		if (itemprompt != null) {
			itemprompt.pointerPressed(x, y);
			if (itemprompt.isPromptPush()) {
				return;
			}
		}
		// Converts the tap into an index in curMap.block using 48-pixel cells plus 3, the same
		// offset pointerDragged uses. Example: a tap at (100, 200) gives wx 5 and wy 7. The byte
		// cast wraps for results above 127.
		byte wy = (byte) ((y / 48) + 3);
		byte wx = (byte) ((x / 48) + 3);
		boolean isnull = false;
		// isnull becomes true when a map object stands on the tapped cell and that cell's collide
		// is above 0, so tapping an object goes on to normal pathing instead of the one-step
		// branch below.
		Enumeration en = curMap.getValVec().elements();
		while (en.hasMoreElements()) {
			ShowConnect temp = (ShowConnect) en.nextElement();
			if (curMap.block[wy][wx].col == temp.getObjCol()
					&& curMap.block[wy][wx].row == temp.getObjRow()) {
				if (curMap.block[wy][wx].collide > 0) {
					isnull = true;
					break;
				}
			}

		}
		// A collidable cell with no object is treated as a direction press: the angle from the
		// player's screen point to the tap falls in one of four 90-degree ranges, and
		// ControlPressed gets a point one cell (48 px) away. Example: an angle of 100 falls in 45
		// to 135 and targets yiny + 48. Index errors are swallowed and fall through to the normal
		// tap.
		try {
			if (curMap != null && curMap.block != null
					&& curMap.block[wy][wx] != null) {
				if (!isnull && curMap.block[wy][wx].collide > 0) {
					int dir = Triangle.angle(MapManage.role.yinx,
							MapManage.role.yiny, x, y);
					if (dir >= 45 && dir < 135) {
						ControlPressed(MapManage.role.yinx, MapManage.role.yiny
								+ 48);
					} else if (dir >= 225 && dir < 315) {
						ControlPressed(MapManage.role.yinx, MapManage.role.yiny
								- 48);
					} else if (dir >= 315 || dir < 45) {
						ControlPressed(MapManage.role.yinx + 48,
								MapManage.role.yiny);
					} else if (dir >= 135 && dir < 225) {
						ControlPressed(MapManage.role.yinx - 48,
								MapManage.role.yiny);
					}
					return;
				}
			}
		} catch (Exception e) {

		}

		// Normal tap: a new pathfinder and touch manager are prepared, the shared tap marker is
		// reused or created and its animation restarted, and TouchManage routes to the tapped
		// point. controlpush is reset so later drags go to the touch manager.
		touchPressed();
		if (mapaim == null) {
			mapaim = new MapAim(vecmapaim);
		}
		mapaim.resetframe();
		touchmg.setMapAim(mapaim);
		touchmg.pointerPressed(x, y);
		controlpush = false;
	}

	/**
	 * Returns whether the dialog list took the press; false when there is no list.
	 */
	public boolean DialogPressed(int x, int y) {
		if (dialogconfun == null) {
			return false;
		}
		return dialogconfun.pointerPressed(x, y);
	}

	public boolean ZhiWuPressed(int x, int y) {
		if (zhiwuconfun == null) {
			return false;
		}
		return zhiwuconfun.pointerPressed(x, y);
	}

	/**
	 * 地面点击
	 */
	private void touchPressed() {
		// A new AKStar replaces the old one on every call. An existing TouchManage is closed and
		// reused; otherwise one is made with the shared npcHash and Objvec. Either way it is then
		// given the new pathfinder.
		akstar = null;
		akstar = new AKStar(role, cz, curMap);
		if (touchmg != null) {
			touchmg.close();
		} else if (touchmg == null) {
			touchmg = new TouchManage(role, cz, curMap, this, npcHash,
					Objvec);
		}
		touchmg.setData(akstar);
	}

	/**
	 * Npc控制移动键盘事件
	 */
	public void ControlPressed(int x, int y) {
		if (!canAction()) {
			return;
		}
		if (Collecting()) {
			return;
		}
		if (AutoWalkManage.isRequest()) {
			return;
		}
		// Outside map types 0, 3 and 4, a new press is refused while role.walkset holds more than
		// two entries.
		if (role.mapType != 0 && role.mapType != 3 && role.mapType != 4) {
			if (role.walkset.size() > 2) {
				return;
			}
		}

		// Only points strictly inside the canvas are used; the tap marker is dropped so a
		// direction press shows none, and controlpush tells pointerDragged to keep steering by
		// direction.
		if (x > 0 && x < GameCanvas.width && y > 0 && y < GameCanvas.height) {
			mapaim = null;
			touchPressed();
			touchmg.ControlPressed(x, y);
			controlpush = true;
			touchmg.setMapAim(null);
		}

	}

	/**
	 * 地面点击按住
	 */
	private boolean controlpush;

	/**
	 * Same guards as ControlPressed except canAction; it only forwards to an existing touch
	 * manager along with the drag type and never creates one.
	 */
	public void ControlDragged(int x, int y, byte type) {
		if (Collecting()) {
			return;
		}
		if (AutoWalkManage.isRequest()) {
			return;
		}
		if (role.mapType != 0 && role.mapType != 3 && role.mapType != 4) {
			if (role.walkset.size() > 2) {
				return;
			}
		}
		if (x > 0 && x < GameCanvas.width && y > 0 && y < GameCanvas.height) {

			if (touchmg != null) {
				touchmg.ControlDragged(x, y, type);
				touchmg.setMapAim(null);
			}
		}
	}

	/**
	 * 地面点击释放
	 */
	public void ControlRealsed(int x, int y) {
		// Drops the touch manager entirely; the next press builds a new one in touchPressed.
		touchmg = null;
	}

	/**
	 * While controlpush is set, dragging over a collidable cell re-aims by quadrant, passing type
	 * 1, 5, 7 or 3 to ControlDragged; dragging onto a cell with collide 0 clears controlpush so
	 * later drags reach the touch manager. In this mode the method returns before the touch
	 * manager, and bad cell indices are ignored.
	 */
	public void pointerDragged(int x, int y) {
		if (Collecting()) {
			return;
		}
		if (controlpush) {
			byte wy = (byte) ((y / 48) + 3);
			byte wx = (byte) ((x / 48) + 3);
			try {
				if (curMap.block[wy][wx].collide > 0) {
					int dir = Triangle.angle(MapManage.role.yinx,
							MapManage.role.yiny, x, y);
					if (dir >= 45 && dir < 135) {
						ControlDragged(MapManage.role.yinx, MapManage.role.yiny
								+ 48, (byte) 1);
					} else if (dir >= 225 && dir < 315) {
						ControlDragged(MapManage.role.yinx, MapManage.role.yiny
								- 48, (byte) 5);
					} else if (dir >= 315 || dir < 45) {
						ControlDragged(MapManage.role.yinx + 48,
								MapManage.role.yiny, (byte) 7);
					} else if (dir >= 135 && dir < 225) {
						ControlDragged(MapManage.role.yinx - 48,
								MapManage.role.yiny, (byte) 3);
					}
					return;
				}
				if (this.curMap.block[wy][wx].collide == 0) {
					this.controlpush = false;
				}
			} catch (Exception e) {
			}
			return;
		}
		if (AutoWalkManage.isRequest()) {
			return;
		}
		if (touchmg != null) {
			touchmg.pointerDragged(x, y);
		}
	}

	/**
	 * 释放
	 */
	public void pointerRealsed(int x, int y) {
		// The item prompt sees the release before the touch manager; both are skipped while the
		// player cannot act or is collecting.
		if (!canAction()) {
			return;
		}
		if (Collecting()) {
			return;
		}
		if (itemprompt != null) {
			itemprompt.pointerReleased(x, y);
		}
		if (touchmg != null) {
			touchmg.pointerRealsed(x, y);
		}

	}

	public boolean DialogReleased(int x, int y) {
		if (dialogconfun == null) {
			return false;
		}
		return dialogconfun.pointerReleased(x, y);
	}

	public boolean ZhiWuReleased(int x, int y) {
		if (zhiwuconfun == null) {
			return false;
		}
		return zhiwuconfun.pointerReleased(x, y);
	}

	/**
	 * 空格打开Npc功能
	 */
	public void flicFun() throws IOException {
		// Opens a function bar from the first Objvec entry. Objvec is emptied as soon as the key
		// is positive, even if the character then turns out to be unknown, already opening a
		// function or showing a dialog. Otherwise Objvec is set to that Npc, an aim marker is
		// made, player control is switched off and message 28 is sent with the key; Npc_list
		// switches control back on when the reply arrives.
		if (Objvec.size() > 0) {
			int key = Integer.parseInt(((ShowConnect) Objvec.elementAt(0))
					.getKey());
			if (key > 0) {
				Objvec.removeAllElements();
				if (getNpcHash().containsKey(String.valueOf(key))) {
					Npc npc = (Npc) getNpcHash().get(String.valueOf(key));
					if (npc.getnpcfunction()) {
						return;
					}

					if (npc.getDialogCon() != null) {
						return;
					}
					npc.setnpcfunction(true);
					npc.setnpcfuning(true);
					Objvec.addElement((Npc) npcHash.get(String.valueOf(key)));
					((Npc) npcHash.get(String.valueOf(key))).createNpcAim();
					MapManage.role.setControl(false);
					GameManage.net.sendData((byte) 28, transOrder(key));
				}

			}
		}
	}

	/**
	 * 传送字节
	 * 
	 * @param key
	 *            key值
	 * @return Byte
	 */
	private byte[] transOrder(int key) {
		// Encodes the key as one int; a write error is printed and the buffer contents at that
		// point are returned.
		ByteArrayOutputStream bar = new ByteArrayOutputStream();
		GameDataOutputStream output = new GameDataOutputStream(bar);
		try {
			output.writeInt(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bar.toByteArray();
	}

	/**
	 * Npc位置正方向对象检查
	 * 
	 * @param r
	 *            需要检查的角色
	 * @param v
	 *            结果列表
	 * @param type
	 *            0检查Npc 1检查物品
	 * @param FanweiRow
	 *            检查距离
	 */
	public Vector getPosion(Role r, Vector v, int type, int FanweiRow)
			throws IOException {
		// Empties Objvec, not v, before probing; the callers here pass Objvec as v, so each probe
		// starts from an empty list. dir 5 adds FanweiRow to the row, 8 subtracts it, 6 subtracts
		// it from the column and 7 adds it; any other dir probes nothing.
		Objvec.removeAllElements();
		switch (r.dir) {
		case 5:
			check(v, r, FanweiRow, 0, type);
			break;
		case 6:
			check(v, r, 0, -FanweiRow, type);
			break;
		case 7:
			check(v, r, 0, FanweiRow, type);
			break;
		case 8:
			check(v, r, -FanweiRow, 0, type);
			break;
		}
		return v;
	}

	private void check(Vector v, Role r, int frow, int fcol, int type) {
		// type 0 searches characters and type 1 asks the map for items; any other value adds
		// nothing.
		if (type == 0) {
			checkNpcFun(v, r, frow, fcol);
		} else if (type == 1) {
			curMap.checkItem(v, r, frow, fcol);
		}
	}

	/**
	 * 检测Npc
	 * 
	 * @param v
	 *            Npc结构体
	 * @param r
	 *            Npc角色
	 * @param frow
	 *            行号
	 * @param fcol
	 *            列号
	 */
	private void checkNpcFun(Vector v, Role r, int frow, int fcol) {
		// Adds every other character standing on the probed cell or on the player's own cell. Team
		// members other than the one at index 0 are skipped, and so is that member when its team
		// already has five or more members.
		Enumeration en = npcHash.elements();

		while (en.hasMoreElements()) {
			Npc npc = (Npc) en.nextElement();
			if (npc.key == this.role.key) {
				continue;
			}
			if ((npc.row == r.row + frow && npc.col == r.col + fcol)
					|| (npc.row == role.row && npc.col == role.col)) {
				if (npc.team != null) {
					if (npc.key != npc.team.getTeamNpc(0).key
							|| npc.team.getTeamSize() >= 5) {
						continue;
					}
				}
				v.addElement(npc);
			}
		}
	}

	/**
	 * Npc位置检测
	 * 
	 * @param v
	 *            Npc结构体数组
	 * @param r
	 *            Npc角色
	 * @param frow
	 *            行号
	 * @param fcol
	 *            列号
	 */
	public void checkNpcFun2(Vector v, Role r, int frow, int fcol, int x, int y) {

		// Tap hit test: a candidate must be within a Manhattan distance of 2 cells of r (1 row
		// plus 1 column away is 2 and is kept; 2 rows plus 1 column is 3 and is skipped), and (x,
		// y) must fall in a 48 by 96 box starting at the Npc's posx, posy. The team filter matches
		// checkNpcFun, and frow and fcol are not read.
		Enumeration en = npcHash.elements();

		while (en.hasMoreElements()) {
			Npc npc = (Npc) en.nextElement();
			if (npc.key == this.role.key) {
				continue;
			}
			int side = Math.abs(npc.row - r.row) + Math.abs(npc.col - r.col);

			if (side > 2) {
				continue;// 距离超过2则跳过
			}

			if (!Tools.pointCollideWish(x, y, npc.posx, npc.posy, npc.posx
					+ 48, npc.posy + 96)) {
				continue;
			}

			if (npc.team != null) {
				if (npc.key != npc.team.getTeamNpc(0).key
						|| npc.team.getTeamSize() >= 5) {
					continue;
				}
			}
			v.addElement(npc);

		}

	}

	/**
	 * Npc展示按钮栏
	 * 
	 * @param npc
	 *            打开功能的Npc
	 */
	public void NpcShowButton(Npc npc) {
		// Replaces the contents of npcButtonVec with this Npc, without the empty check that the
		// other openers make.
		npcButtonVec.removeAllElements();
		npcButtonVec.addElement(npc);
		adjustNpcDir(npc); // 调整面向
	}

	/**
	 * 检测可接任务NPC
	 */

	public void checkAccpMissNpc() {
		// Keeps astarroad pointed at one on-screen Npc with a mission marker of type 2 or 3. With
		// no target, the first match in enumeration order is taken. An existing target is dropped
		// and the path cleared once it leaves npcHash, loses its marker, changes to another
		// mission type or leaves the screen window; with getsx 10 and screenCol 11 the window
		// covers columns 10 to 20.
		if (astarroad != null) {
			if (astarroad.getNpc() == null) {
				Enumeration en = npcHash.elements();

				while (en.hasMoreElements()) {
					Npc npc = (Npc) en.nextElement();

					if (npc.row < curMap.getsy()) {
						continue;
					}
					if (npc.col < curMap.getsx()) {
						continue;
					}

					if (npc.row >= curMap.getsy() + curMap.screenRow) {
						continue;
					}
					if (npc.col >= curMap.getsx() + curMap.screenCol) {
						continue;
					}

					if (npc.getMissionNpcShow() == null) {
						continue;
					}

					if (npc.getMissionNpcShow().getMissionType() != 3
							&& npc.getMissionNpcShow().getMissionType() != 2) {
						continue;
					}
					astarroad.setNpc(npc);
					return;

				}

				return;
			}

			if (npcHash.containsKey(astarroad.getNpc().getKey())) {
				Npc npc = getNpc(astarroad.getNpc().getKey());

				if (npc.getMissionNpcShow() == null) {
					astarroad.setNpc(null);
					astarroad.setPathNull();
				} else {
					if (npc.row < curMap.getsy()) {
						astarroad.setNpc(null);
						astarroad.setPathNull();
					} else if (npc.col < curMap.getsx()) {
						astarroad.setNpc(null);
						astarroad.setPathNull();
					} else if (npc.row >= curMap.getsy() + curMap.screenRow) {
						astarroad.setNpc(null);
						astarroad.setPathNull();
					} else if (npc.col >= curMap.getsx() + curMap.screenCol) {
						astarroad.setNpc(null);
						astarroad.setPathNull();
					} else {
						if (npc.getMissionNpcShow() != null) {
							if (npc.getMissionNpcShow().getMissionType() == 3
									|| npc.getMissionNpcShow().getMissionType() == 2) {
								astarroad.setNpc(npc);
							} else {
								astarroad.setNpc(null);
								astarroad.setPathNull();
							}
						} else {
							astarroad.setNpc(null);
							astarroad.setPathNull();
						}

					}
				}
			} else {
				astarroad.setNpc(null);
				astarroad.setPathNull();
			}
		}

	}

	/**
	 * 检测指定Npc并打开其功能
	 * 
	 * @param key
	 *            Npckey
	 * @return 是否已打开
	 */
	public boolean checkGuiTai(String key) {
		// Opens the bar for the Npc under key only when none is pending and the Npc has npcNO
		// 20000 or more or shows a mission marker. If the rocker is held, a mission Npc stops it
		// at once and releases it at its centre, while others get stop(1000); the tap marker and
		// path are cleared in every case. Returns true only when the bar was opened.
		if (npcHash.containsKey(key) && npcButtonVec.isEmpty()) {
			Npc npc = (Npc) npcHash.get(key);
			if (npc.npcNO >= 20000 || npc.getMissionNpcShow() != null) {
				if (rocker != null && rocker.ispush()) {
					clearMapAim();
					clearAstar();
					if (npc.getMissionNpcShow() != null) {
						rocker.stopno();
						rocker.pointerReleased(rocker.getMiddleX(),
								rocker.getMiddleY());
					} else {
						rocker.stop(1000);
					}
				} else {
					clearMapAim();
					clearAstar();
				}

				npcButtonVec.addElement(npc);
				adjustNpcDir(npc);
				if (playload == null) {
					playload = new PlayNpcLoad(role, npc);
				}
				npc.setnpcfunction(true);
				npc.setnpcfuning(true);
				return true;
			}
		}
		return false;
	}

	/**
	 * 检测附近Npc方向
	 * 
	 * @param nrow
	 *            Npc行
	 * @param ncol
	 *            Npc列
	 * @return 是否Npc方向
	 */
	public boolean checkNearDir(int nrow, int ncol) {
		// True when a character other than type 9 and without a dialog stands on (nrow, ncol);
		// movement is then halted, through the rocker when held and otherwise through
		// akstar.stop(160).
		Enumeration en = npcHash.elements();
		while (en.hasMoreElements()) {
			Npc npc = (Npc) en.nextElement();
			if (npc.getTypeEng() != 9 && npc.getDialogCon() == null) {
				if (npc.row == nrow && npc.col == ncol) {
					if (rocker != null && rocker.ispush()) {
						clearMapAim();
						clearAstar();
						rocker.stop(160);
					} else {
						if (akstar != null) {
							akstar.stop(160);
						}
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 检测下一个个Npc
	 * 
	 * @param nrow
	 *            Npc行
	 * @param ncol
	 *            Npc列
	 * @param flage
	 *            是否阻挡停止
	 * @return 下一个是否Npc
	 */
	public boolean checkNextNpc(int nrow, int ncol, boolean flage) {
		// A map item on the next cell takes priority: checkGuiTai is tried with its key, and the
		// method returns false whether or not that opened anything.
		String key = curMap.checkNextItem(nrow, ncol);
		if (key != null) {
			checkGuiTai(key);
			return false;
		}
		Enumeration en = npcHash.elements();
		while (en.hasMoreElements()) {
			Npc npc = (Npc) en.nextElement();
			// Only characters with a type other than 0 and 9 are considered.
			if (npc.getTypeEng() != 9) {
				if (npc.getTypeEng() == 0) {
					continue;
				}
			} else {
				continue;
			}

			// A character marked as opening a function is released once it is more than one cell
			// (Manhattan) from the player, so it can be triggered again later.
			if (npc.getnpcfuning()) {
				if (Math.abs(npc.row - role.row)
						+ Math.abs(npc.col - role.col) > 1) {
					npc.setnpcfuning(false);
				}
			}

			if (npc.getDialogCon() == null) {
				if (!npc.getnpcfuning()) {
					if (npc.getTypeEng() >= 1) {
						if (npc.row == nrow && npc.col == ncol) {
							// Function characters are those with npcNO 20000 or more, npcNO 608 to
							// 619, or a mission marker of a type other than 4. They open a bar and
							// return true when none is pending, and return false when one is. Any
							// other character on the cell only blocks: with flage it halts
							// movement and returns true, otherwise false.
							if (npc.npcNO >= 20000
									|| (npc.npcNO >= 608 && npc.npcNO <= 619)
									|| (npc.getMissionNpcShow() != null && npc
											.getMissionNpcShow()
											.getMissionType() != 4)) {
								if (npcButtonVec.isEmpty()) {// 判断只能点一个
									if (rocker != null && rocker.ispush()) {
										clearMapAim();
										clearAstar();
										if (npc.getMissionNpcShow() != null) {
											rocker.stopno();
											rocker.pointerReleased(rocker
													.getMiddleX(),
													rocker.getMiddleY());
										} else {
											rocker.stop(1000);
										}
									} else {
										clearMapAim();
										clearAstar();
									}

									npcButtonVec.addElement(npc);
									adjustNpcDir(npc);
									if (playload == null) {
										// 播放Npc姿势
										playload = new PlayNpcLoad(role, npc);
									}
									npc.setnpcfunction(true);
									npc.setnpcfuning(true);
									return true;
								} else {
									return false;
								}
							} else {
								if (flage) {
									// 判断可点击
									if (rocker != null && rocker.ispush()) {
										clearMapAim();
										clearAstar();
										rocker.stop(160);
									} else {
										if (akstar != null) {
											akstar.stop(160);
										}
									}
									return true;
								}
								return false;
							}
						}
					}
				}

			}
		}
		return false;
	}

	/**
	 * 检测附近Npc
	 * 
	 * @param npc
	 *            判断的Npc
	 * @param nrow
	 *            Npc行号
	 * @param ncol
	 *            Npc列号
	 */
	public void checkNearNpc(Npc npc, int nrow, int ncol) {
		// Same opener as checkNextNpc without the 608 to 619 range and without a result. It also
		// does nothing while an auto-walk request is active or the player reports getStepState.
		if (npc.getTypeEng() == 9)
			return;

		if (npc.getTypeEng() == 0) {
			return;
		}
		if (AutoWalkManage.isRequest()) {
			return;
		}
		if (npc.getnpcfuning()) {
			if (Math.abs(npc.row - role.row) + Math.abs(npc.col - role.col) > 1) {
				npc.setnpcfuning(false);
			}
		}
		if (npc.getDialogCon() == null) {
			if (npc.getnpcfuning() == false) {
				if (npc.getTypeEng() >= 1) {
					if (npc.row == nrow && npc.col == ncol) {
						if (MapManage.role.getStepState()) {
							return;
						}
						if (npc.npcNO >= 20000
								|| (npc.getMissionNpcShow() != null && npc
										.getMissionNpcShow().getMissionType() != 4)) {
							if (npcButtonVec.isEmpty()) {// 判断只能点一个
								if (rocker != null && rocker.ispush()) {
									clearMapAim();
									clearAstar();
									if (npc.getMissionNpcShow() != null) {
										rocker.stopno();
										rocker.pointerReleased(rocker
												.getMiddleX(),
												rocker.getMiddleY());
									} else {
										rocker.stop(1000);
									}
								} else {
									clearMapAim();
									clearAstar();
								}

								npcButtonVec.addElement(npc);
								adjustNpcDir(npc);
								if (playload == null) {
									// 播放Npc姿势
									playload = new PlayNpcLoad(role, npc);
								}
								npc.setnpcfunction(true);
								npc.setnpcfuning(true);
							}

						}
					}
				}
			}
		}
	}

	/**
	 * 检测下一个Cell对象
	 * 
	 * @param pathx
	 *            X坐标
	 * @param pathy
	 *            Y坐标
	 * @param nrow
	 *            行号
	 * @param ncol
	 *            列号
	 * @return Cell对象是否存在
	 */
	public boolean checknextcell(int pathx, int pathy, int nrow, int ncol) {
		// Returns true and stops movement when a map object of type 2 is on (nrow, ncol); pathx
		// and pathy are not read.
		Enumeration en = curMap.getValHash().elements();
		while (en.hasMoreElements()) {
			ShowConnect smap = (ShowConnect) en.nextElement();
			if (smap.getType() == 2) {
				if ((nrow == smap.getObjRow() && ncol == smap.getObjCol())) {
					if (rocker != null && rocker.ispush()) {
						clearMapAim();
						clearAstar();
						rocker.stop(1000);
					} else {
						clearMapAim();
						clearAstar();
					}
					return true;
				}
			}
		}
		return false;
	}

	public Vector getObjectVec() {
		return this.Objvec;
	}

	/**
	 * 立即显示，立即站位
	 * 
	 * @param key
	 *            角色Key
	 * @param col
	 *            Npc列号
	 * @param row
	 *            Npc行号
	 * @param dir
	 *            Npc方向
	 * @param rsid
	 *            角色状态
	 */
	public void StandNpc(int key, int col, int row, byte dir, byte rsid) {
		// Places a character at once, without walking. For a new key, if the player has OpenKey
		// above 0 and a team holding that key, the team's existing Npc is reused and moved to the
		// cell at pixel position col*48, row*48 (col 5, row 7 give 240, 336); otherwise a new Npc
		// is made with the fifth constructor argument true.
		String nkey = String.valueOf(key);
		if (!npcHash.containsKey(nkey)) {
			if (role.OpenKey > 0) {
				if (role.team != null) {
					if (role.team.getNpcHash().containsKey(nkey)) {
						role.team.getTeamNpc(nkey).col = col;
						role.team.getTeamNpc(nkey).row = row;
						role.team.getTeamNpc(nkey).setDir(dir);
						role.team.getTeamNpc(nkey).npcx = col
								* 48;
						role.team.getTeamNpc(nkey).npcy = row
								* 48;
						role.team.getTeamNpc(nkey).predir = dir;
						role.team.getTeamNpc(nkey).setImgYY(img_yy);
						npcHash.put(nkey, role.team.getTeamNpc(nkey));
					} else {
						npcHash.put(nkey, new Npc(key, row, col, dir, true));
						getNpc(nkey).setImgYY(img_yy);

					}

				} else {
					npcHash.put(nkey, new Npc(key, row, col, dir, true));
					getNpc(nkey).setImgYY(img_yy);
				}
			} else {
				npcHash.put(nkey, new Npc(key, row, col, dir, true));
				getNpc(nkey).setImgYY(img_yy);
			}

			// Any status other than 0 or 1 gets a stable StatusShow. For a key already present,
			// only types 1 and 2 have their cell updated, with pixel position and status left
			// alone.
			getNpc(nkey).status = rsid;
			if (rsid != 0 && rsid != 1) {
				getNpc(nkey).setSAction(new StatusShow(StatusManage
						.getStatus(rsid)));
				getNpc(nkey).getStatusShow().getsBase().setStable(true);
			} else {
				getNpc(nkey).setSAction(null);
			}
		} else {
			if (getNpc(nkey).getTypeEng() == 1
					|| getNpc(nkey).getTypeEng() == 2) {
				getNpc(nkey).row = row;
				getNpc(nkey).col = col;
			}

		}
	}

	/**
	 * 清除与当前地图不符的传送定位
	 */
	public void checeTouchE() {
		// Calls removeData while the manager is not empty and getMapID differs from the player's
		// map number, stopping at the first match; an emptied manager is discarded, so CheckRoad
		// then does nothing.
		if (touchemg != null) {
			while (!touchemg.getEmpty()
					&& role.mapNO != touchemg.getMapID()) {
				touchemg.removeData();
			}
			if (touchemg.getEmpty()) {
				touchemg = null;
			}
		}
	}

	/**
	 * touchemanage 传送定位 传送管理
	 */
	public void createTouchE(Vector v) {
		// Only the first vector is used; later calls are ignored until checeTouchE discards the
		// manager.
		if (touchemg == null) {
			touchemg = new TouchEManage(v, this);
		}
	}

	public void CheckRoad() {
		if (touchemg != null) {
			if (!touchemg.getEmpty()) {
				touchemg.CheckRoad();
			}
		}
	}

	/**
	 *  测试删除角色
	 *  */
	public void testdelnpc() {
		// Sends the player down the same departure path Remove_Role uses: a Logout object, an
		// entry in hash_out and removal from npcHash, so LogOut draws it out.
		role.setData2(new Logout());
		hash_out.put(String.valueOf(role.key), role);
		npcHash.remove(String.valueOf(role.key));
	}

	/**
	 * Returns null for an unknown key; most callers here check containsKey first and then chain
	 * calls on the result.
	 */
	public Npc getNpc(String key) {
		return (Npc) npcHash.get(key);
	}

	public void clear(){
	}

	public void clearSmoke(){

	}

	/**
	 * Linear scan on npcNO; returns the first match in enumeration order, or null.
	 */
	public Npc getNpcFromID(int id) {
		Enumeration en = npcHash.elements();
		while(en.hasMoreElements()) {
			Npc npc = (Npc)en.nextElement();
			if(npc.npcNO == id)return npc;
		}
		return null;
	}

	public void chanCheck() {
		// When the first Objvec entry is of type 7, loads the ChanListScreen module for its
		// numeric key.
		if (Objvec.size() > 0) {
			if (((ShowConnect) Objvec.elementAt(0)).getType() == 7) {
				int diNo = Integer.parseInt((((ShowConnect) Objvec.elementAt(0))
						.getKey()));
				GameManage.loadModule(new ChanListScreen(diNo, this));
			}
		}
	}

	/**
	 * Shared failure path for Collect. It clears the player's status and level-up show, the
	 * pending cai and any smoke on citem. A collectable target (type 4 or 7) is marked failed with
	 * text, and when collectflage is set and the caijin animation's key matches the target's key
	 * (for example "12" and 12) that animation is flagged for deletion. Box targets (10, 13, 15)
	 * are marked failed; otherwise text goes to system chat. roleState and mapstate are not read.
	 */
	private void CollectResult(String text, CollectItem citem, int roleState,
			int mapstate, boolean collectflage) {
		role.setSAction(null);
		role.setLevelUP(null);
		if (citem != null) {
			citem.addSmoke(null);
		}
		cai = null;
		if (Objvec.size() > 0
				&& (((ShowConnect) Objvec.elementAt(0)).getType() == 4 || ((ShowConnect) Objvec
						.elementAt(0)).getType() == 7)) {
			((CollectItem) Objvec.elementAt(0)).setCaifailure(true);
			((CollectItem) Objvec.elementAt(0)).addstrfailure(text);
			if (collectflage) {
				if (curMap.getValHash().containsKey("caijin")) {
					if (Integer.parseInt(((CollectItem) Objvec.elementAt(0))
							.getKey()) == ((CaiJin) curMap.getValHash().get(
							"caijin")).getcaikey()) {
						((CaiJin) curMap.getValHash().get("caijin"))
								.setcaidel(true);
					}
				}

			}
		} else if (Objvec.size() > 0
				&& (((ShowConnect) Objvec.elementAt(0)).getType() == 10
						|| ((ShowConnect) Objvec.elementAt(0)).getType() == 13 || ((ShowConnect) Objvec
						.elementAt(0)).getType() == 15)) {
			((BoxObject) Objvec.elementAt(0)).setCaifailure(true);
			((BoxObject) Objvec.elementAt(0)).addstrfailure(text);
		} else {
			MapScreenUI.chatWindow.addSystemChat(64, "", text);

		}
	}

	/**
	 * 泥土特效
	 */
	public void NiTuEffect() {
		// Starts the soil action. It needs a type 6 NiTuObject first in Objvec and stores its
		// CaiJin under caijinzhi, apart from caijin. The player then gets stable status 7 and a
		// crop indicator, which makes Collecting() true and blocks input until CropItem clears the
		// status.
		if (Objvec.isEmpty()) {
			return;
		}
		ShowConnect con = (ShowConnect) Objvec.firstElement();
		if (con.getType() != 6) {
			return;
		}
		NiTuObject colitem = (NiTuObject) con;
		CaiJin cai = new CaiJin(colitem.getObjRow(), colitem.getObjCol(),
				colitem.ms.getHeight(), Integer.parseInt(colitem.getKey()),
				curMap.getValHash());
		curMap.getValHash().put("caijinzhi", cai);
		cai.setJinType(colitem.getType());
		colitem.addJin(cai);
		if (cz != null) {
			MapManage.role.setCaiWalk(true);
		}
		MapManage.role
				.setSAction(new StatusShow(StatusManage.getStatus((byte) 7)));
		MapManage.role.getStatusShow().getsBase().setStable(true);
		MapManage.role.setCropStatus(new EatShow(0));

	}

	/**
	 * 泥土特效中 植物
	 */
	public void NiTuZhiWu() {
		// 收获中
		if (Objvec.size() > 0) {
			// On planting success the type 6 target gets smoke sized to its image and starts its
			// effect; every Objvec entry is cast to innerObj here.
			innerObj collect = (innerObj) Objvec.elementAt(0);
			if (collect.getType() == 6) {
				Eff_Smoke smoke = new Eff_Smoke(collect.ms.getWidth(),
						collect.ms.getHeight());
				((NiTuObject) collect).addSmoke(smoke);
				((NiTuObject) collect).setStarEff(true);
			}
		}
	}

	/**
	 * 泥土特效中 植物失败
	 */
	public void NiTuZhiFail() {
		// 收获中
		if (Objvec.size() > 0) {
			if (((ShowConnect) Objvec.elementAt(0)).getType() == 6) {
				((NiTuObject) Objvec.elementAt(0)).setCaifailure(true);
			}
		}
	}

	/**
	 * 铲除特效
	 */
	public void ChanEffect() {
		// Removal counterpart of NiTuEffect for a type 7 CollectItem: its animation is stored
		// under caijinchan and the item is marked with chantype 1.
		if (Objvec.isEmpty()) {
			return;
		}
		ShowConnect con = (ShowConnect) Objvec.firstElement();
		if (con.getType() != 7) {
			return;
		}
		CollectItem colitem = (CollectItem) con;
		CaiJin cai = new CaiJin(colitem.getObjRow(), colitem.getObjCol(),
				colitem.ms.getHeight(), Integer.parseInt(colitem.getKey()),
				curMap.getValHash());
		curMap.getValHash().put("caijinchan", cai);
		cai.setJinType(colitem.getType());
		colitem.addJin(cai);
		colitem.setchantype((byte)1);
		if (cz != null) {
			MapManage.role.setCaiWalk(true);
		}
		MapManage.role
				.setSAction(new StatusShow(StatusManage.getStatus((byte) 7)));
		MapManage.role.getStatusShow().getsBase().setStable(true);
		MapManage.role.setCropStatus(new EatShow(0));
	}

	/**
	 * 铲除特效中 植物
	 */
	public void ChanZhiWu() {
		// 收获中
		if (Objvec.size() > 0) {
			// On removal success the type 7 target gets smoke sized to its image and starts its
			// removal effect.
			innerObj collect = (innerObj) Objvec.elementAt(0);
			if (collect.getType() == 7) {
				Eff_Smoke smoke = new Eff_Smoke(collect.ms.getWidth(),
						collect.ms.getHeight());
				((CollectItem) collect).addSmoke(smoke);
				((CollectItem) collect).setStarchanEff(true);
			}
		}
	}

	/**
	 * 铲除特效中 植物失败
	 */
	public void ChanZhiFail() {
		// 收获中
		if (Objvec.size() > 0) {
			if (((ShowConnect) Objvec.elementAt(0)).getType() == 7) {
				((CollectItem) Objvec.elementAt(0)).setCaifailure(true);
			}
		}
	}

	/**
	 * 表情特效
	 */
	public void runFace(CaiData data) {
		// Called every frame from run() while cai is set. Once a second has passed since the
		// player's score time, the status, level-up show and cai are cleared; a score time of 0
		// makes the clear happen on the first call.
		if ((System.currentTimeMillis() - role.getScoreTime()) >= 1000) {
			final byte type = data._value;
			clearSmoke();
			role.setScoreTime(0L);
			role.setSAction(null);
			role.setLevelUP(null);
			cai = null;
		}
	}

	/**
	 * 判断角色能否移动
	 */
	public boolean canAction() {
		// Solo, only status 12 blocks, and it also triggers a rate-limited status report. As team
		// controller, members are checked in order: any listed status blocks at once, and status
		// 12 blocks and reports that member. A team member who is not the controller is not
		// blocked here.
		Team teamC;
		if ((teamC = role.team) == null) {
			if (role.status == 12) {
				sendStatus(role.name);
				return false;
			}
		} else {
			if (role.isTeamC()) {
				for (byte i = 0; i < role.team.getTeamSize(); i++) {
					if (role.team.getTeamNpc(i).status == 21
							|| role.team.getTeamNpc(i).status == 22
							|| role.team.getTeamNpc(i).status == 4
							|| role.team.getTeamNpc(i).status == 7
							|| role.team.getTeamNpc(i).status == 15
							|| role.team.getTeamNpc(i).status == 2
							||role.team.getTeamNpc(i).status == 11
							||role.team.getTeamNpc(i).status == 10
							||role.team.getTeamNpc(i).status == 9
							||role.team.getTeamNpc(i).status == 3
							|| role.team.getTeamNpc(i).status == 8) {
						return false;
					}
					if (role.team.getTeamNpc(i).status == 12) {
						sendStatus(role.team.getTeamNpc(i).name);
						return false;
					}

				}

			}
		}
		return true;
	}

	private void sendStatus(String name) {
		// Sends at most one report every 3000 ms; calls in between are dropped, not queued.
		// Example: after a send at T, a call at T+1000 is dropped and one at T+3100 is sent and
		// becomes the new T.
		if ((System.currentTimeMillis() - statustime) >= 3000) {
			statustime = System.currentTimeMillis();
			sendStatusStream(name);
		}
	}

	/**
	 * 发送状态流
	 */
	private void sendStatusStream(String name) {
		// Message 29 carries only the name as a UTF string.
		try {
			ByteArrayOutputStream bar = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bar);
			out.writeUTF(name);
			byte[] date = bar.toByteArray();
			out.close();
			bar.close();
			GameManage.net.sendData((byte) 29, date);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class RmsNpc {
		public int hairNO;// 头发
		public int clothNO;// 衣服

		private void setHair(int no) {
			hairNO = no;
		}

		private void setCloth(int no) {
			clothNO = no;
		}

		public int getHair() {
			return hairNO;
		}

		public int getCloth() {
			return clothNO;
		}
	}

	/**
	 * 移动
	 */
	public class MoveData implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(25);
		}

		@Override
		public void readData(ByteArrayInputStream dis) {
			// Layout: int key, unsigned byte col, unsigned byte row, byte dir, byte areaType, and
			// a frame byte that is read and ignored. The & 0xff keeps cells 128 to 255 positive,
			// so byte -2 becomes 254.
			GameDataInputStream dat = new GameDataInputStream(dis);
			try {
				int key = dat.readInt();
				int col = dat.readByte() & 0xff;
				int row = dat.readByte() & 0xff;
				byte dir = dat.readByte();
				byte areaType = dat.readByte();
				@SuppressWarnings("unused")
				byte frame = dat.readByte();
				// When the mover is the team leader (or, solo, the player itself) and its area
				// type has changed, the player's area type is updated and message -69 is sent with
				// no body.
				if (role.team != null) {
					if (role.team.getTeamSize() > 0
							&& role.team.getTeamNpc(0).key == key) { // 队长转换区域
						if (role.getAreaType() != areaType) {
							role.setAreaType(areaType);
							GameManage.net.sendData((byte) -69);
						}
					}
				} else {
					if (key == role.key) { // 单人转换区域
						if (role.getAreaType() != areaType) {
							role.setAreaType(areaType);
							GameManage.net.sendData((byte) -69);
						}
					}
				}
				// The player's own moves also update the auto-walk manager's expected cell, if one
				// is active.
				if(key == MapManage.role.key){
					if(MapManage.role.getAutoManage() != null){
						MapManage.role.getAutoManage().setCompareRowCol(row, col);
					}
				}
				String i = String.valueOf(key);
				// An unknown mover is created only inside AddRow and AddCol of the player,
				// inclusive: with the player on row 20 and AddRow 8, rows 12 to 28 qualify. A
				// known mover gets the step appended through walklist as {row, col, dir}.
				if (!npcHash.containsKey(i)) {
					if (row >= role.row - role.AddRow
							&& row <= role.row + role.AddRow
							&& col >= role.col - role.AddCol
							&& col <= role.col + role.AddCol) {
						npcHash.put(i, new Npc(key, row, col, dir));
						getNpc(i).setImgYY(img_yy);
					}
				} else {
					int[] moveInfo = { row, col, dir };
					getNpc(i).walklist(moveInfo);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 角色信息
	 */
	public class Info implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(26);
		}

		@Override
		public void readData(ByteArrayInputStream dis) {
			// Layout: int key, then the character's own info block read by setInfo, then a byte
			// check. If the key is not in npcHash the rest is left unread.
			GameDataInputStream dat = new GameDataInputStream(dis);
			String[] keys;
			byte size;
			try {
				int key = dat.readInt();
				if (!getNpcHash().containsKey(String.valueOf(key))) {
					dat.close();
					dis.close();
					return;
				}
				getNpc(String.valueOf(key)).setInfo(dat);
				getNpc(String.valueOf(key)).setImgYY(img_yy);
				getNpc(String.valueOf(key)).checkGXku();
				// check 1 is a byte count followed by that many (int key, col, row, dir) members;
				// check 2 is a single (key, col, row, dir) character that is created with its own
				// TeamC when unknown.
				byte check = dat.readByte();
				if (check == 1) {
					size = dat.readByte();
					keys = new String[size];
					for (byte i = 0; i < size; i++) {
						int nkey = dat.readInt();
						keys[i] = String.valueOf(String.valueOf(nkey));
						int col = dat.readByte() & 0xff;
						int row = dat.readByte() & 0xff;
						byte dir = dat.readByte();
						// The first member read (index 0) owns the team: each member is created or
						// repositioned, added to the owner's team, and members after it get that
						// team through addTeam; the owner then receives a new TeamC.
						if (getNpc(keys[0]).team == null) {
							getNpc(keys[0]).team = new Team();
						}
						if (!npcHash.containsKey(keys[i])) {
							npcHash.put(keys[i], new Npc(nkey, row, col, dir));
							getNpc(keys[i]).setImgYY(img_yy);
						} else {
							getNpc(keys[i]).resetRCD(row, col, dir, dir);
						}
						getNpc(keys[0]).team.addNpcKey(keys[i], npcHash);
						if (i != 0) {
							getNpc(keys[i]).addTeam(getNpc(keys[0]).team);
						}
					}
					getNpc(keys[0]).setTeamC(new TeamC());
				} else if (check == 2) {
					int nkey = dat.readInt();
					int col = dat.readByte() & 0xff;
					int row = dat.readByte() & 0xff;
					byte dir = dat.readByte();
					String lap = String.valueOf(nkey);
					if (!npcHash.containsKey(lap)) {
						Npc temp = new Npc(nkey, row, col, dir);
						npcHash.put(lap, temp);
						getNpc(lap).setImgYY(img_yy);
						getNpc(lap).setTeamC(new TeamC());
					}
				}

				// The union manager checks the updated character for its score display.
				if (RoleManage.this.unionmg != null) {
					RoleManage.this.unionmg.haveScoreNpc(key, curMap, RoleManage.this);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 角色加入
	 */
	public class Npc_join implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(23);
		}

		@Override
		public void readData(ByteArrayInputStream dis) {
			// Layout: int key, col, row, dir, areaType and extra; extra 1 adds a UTF string, a
			// byte and two longs that are read and discarded. For the player, a long walk time
			// follows.
			GameDataInputStream dat = new GameDataInputStream(dis);
			try {
				int key = dat.readInt();
				int col = dat.readByte() & 0xff;
				int row = dat.readByte() & 0xff;
				byte dir = dat.readByte();
				byte areaType = dat.readByte();
				byte extra = dat.readByte();
				if (extra != 0 && extra == 1) {
					dat.readUTF();
					dat.readByte();
					dat.readLong();
					dat.readLong();
				}
				// For the player, -69 is sent whether or not the area type changed.
				if (key == role.key) {
					if (role.getAreaType() != areaType) {
						role.setAreaType(areaType);
						GameManage.net.sendData((byte) -69);
					} else {
						GameManage.net.sendData((byte) -69);
					}
				}
				// Player re-entry: the received dir is offset by 4 (1 becomes 5, in the 5 to 8
				// range getPosion reads), the pixel position becomes col*48, row*48, map blocks
				// and camera are reset, and the player is re-added to npcHash if it is missing.
				// The battle-exit flag is cleared only when the cell changed.
				if (role.key == key) {
					role.FirMerCheck();
					GameManage.net.sendData((byte) -47);
					if (role.col != col || role.row != row) {
						role.setExitBattle(false);
					}
					role.col = col;
					role.row = row;
					role.setDir(dir + 4);
					role.npcx = role.col * 48;
					role.npcy = role.row * 48;
					curMap.clearBlock();
					curMap.resetMark();
					curMap.setCam();
					role.NullOpenKey(0);
					if (!npcHash.containsKey(String.valueOf(role.key))) {
						npcHash.put(String.valueOf(role.key), role);
					}
					if (role.team != null) {
						role.precol = role.col;
						role.prerow = role.row;
					} else if (role.vecmer != null && !role.vecmer.isEmpty()) {
						role.precol = role.col;
						role.prerow = role.row;
						role.TransMapMer();
					}
					role.NoTeamShowMer();
					if ((role.mapType == 0 || role.mapType == 3
							|| role.mapType == 4) && MapManage.smp != null) {
						MapManage.smp.initImageData(role.cellType);
						MapManage.smp.resetCreate(role.mapRow, role.mapCol,
								role.mapNO);
					}
					curMap.sendBlock();
					// walkTime is in milliseconds; -1 stays -1, and any other value is stored as
					// whole seconds, so 90500 becomes 90.
					long walkTime = dat.readLong();
					if (walkTime == -1L) {
						GameConfig.autoWalkTime = -1;
					} else {
						GameConfig.autoWalkTime = (int) (walkTime / 1000L);
					}
					// The quick battle button is shown only for SVIP level above 2 and removed
					// otherwise.
					if (MapManage.role.svip.isSVIP() && MapManage.role.svip.getSVIPLevel() > 2) {
						MapScreenUI.rightSideArea.addQuickBattleBtn();
					} else {
						MapScreenUI.rightSideArea.removeQuickBattleBtn();
					}
					return;
				}
				String nkey = String.valueOf(key);
				// An unknown character is always added; one within screenrow and screencol of the
				// player also gets a fresh Data object. A known character jumps straight to the
				// new cell with dir + 4.
				if (!npcHash.containsKey(nkey)) {
					if (row >= role.row - role.screenrow
							&& row <= role.row + role.screenrow
							&& col >= role.col - role.screencol
							&& col <= role.col + role.screencol) {
						Npc npc = new Npc(key, row, col, dir);
						npcHash.put(nkey, npc);
						npc.setImgYY(img_yy);
						npc.setData(new Data());
					} else {
						npcHash.put(nkey, new Npc(key, row, col, dir));
						getNpc(nkey).setImgYY(img_yy);
					}
				} else {
					getNpc(nkey).col = col;
					getNpc(nkey).row = row;
					getNpc(nkey).setDir(dir + 4);
					getNpc(nkey).npcx = getNpc(nkey).col * 48;
					getNpc(nkey).npcy = getNpc(nkey).row * 48;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除角色
	 */
	public class Remove_Role implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(24);
		}

		@Override
		public void readData(ByteArrayInputStream dis) {
			// The union manager is told first, even about unknown keys. If the player is using
			// this character's function (FunctionKey), the current module is closed. The Npc then
			// moves from npcHash to hash_out with a Logout object, so LogOut keeps drawing it
			// until its logout completes. Read errors are swallowed.
			GameDataInputStream dat = new GameDataInputStream(dis);
			try {
				int key = dat.readInt();
				String nkey = String.valueOf(key);
				if(unionmg != null){
					unionmg.del(key);
				}
				if (!npcHash.containsKey(nkey)) {
					return;
				}
				Npc npc = getNpc(nkey);
				if (role.FunctionKey == key) {
					GameManage.loadModule(null);
				}
				if (npc == null)
					return;
				npc.setData2(new Logout());
				hash_out.put(nkey, npc);
				npcHash.remove(nkey);
			} catch (IOException e) {
			}
		}

	}

	/**
	 * 添加队员
	 */

	public class Team_Add implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(80);
		}

		@Override
		public void readData(ByteArrayInputStream dis) {
			// Key 0 means failure: after GameConfig.Check(), a byte error code from 1 to 8 selects
			// a system chat message, and other codes show nothing.
			GameDataInputStream dat = new GameDataInputStream(dis);
			try {
				int key = dat.readInt();
				if (key == 0) {
					byte error = dat.readByte();
					GameConfig.Check();
					switch (error) {
					case 1:
						MapScreenUI.chatWindow.addSystemChat(64,
								"", "队长不存在！");
						break;
					case 2:
						MapScreenUI.chatWindow.addSystemChat(64,
								"", "目标不在你的面前！");
						break;
					case 3:
						MapScreenUI.chatWindow.addSystemChat(64,
								"", "你已经是队员了！");
						break;
					case 4:
						MapScreenUI.chatWindow.addSystemChat(64,
								"", "队伍已满！");
						break;
					case 5:
						MapScreenUI.chatWindow.addSystemChat(64,
								"", "对方关闭组队！");
						break;
					case 6:
						MapScreenUI.chatWindow.addSystemChat(64,
								"", "当前不能组队！");
						break;
					case 7:
						MapScreenUI.chatWindow.addSystemChat(64,
								"", "对方正在参加竞技赛，无法加入队伍！");
						break;
					case 8:
						MapScreenUI.chatWindow.addSystemChat(64,
								"", "正在参加角斗场比赛，无法加入队伍！");
						break;
					}
					return;
				}
				// Otherwise it reads an int leader key and an int joiner key. A leader without a
				// team gets a new Team holding itself and a TeamC. If the player is in that team
				// and is not the joiner, a join message naming the joiner is shown. The joiner is
				// then added, given the team and stripped of its controller.
				int next = dat.readInt();
				String key1 = String.valueOf(key);
				String next1 = String.valueOf(next);
				@SuppressWarnings("unused")
				Npc npc1 = getNpc(String.valueOf(key));
				@SuppressWarnings("unused")
				Npc npc2 = getNpc(String.valueOf(next));
				if (getNpc(String.valueOf(key)).team == null) {
					Team a = new Team();
					a.addNpcKey(key, npcHash);
					getNpc(key1).addTeam(a);
					getNpc(key1).setTeamC(new TeamC());
				}
				for (int i = 0; i < getNpc(key1).team.getTeamSize(); i++) {
					if (rolekey.equals(getNpc(key1).team.getKey(i))) {
						if(MapManage.role.key != next){
							MapScreenUI.chatWindow
							.addSystemChat(64, "",
									"\u00a4FFFFFF" + getNpc(next1).name + " "
											+ "\u00a4FFCC33" + "加入队伍！");
						}
						break;
					}
				}
				getNpc(key1).team.addNpcKey(next, npcHash);
				getNpc(next1).addTeam(getNpc(String.valueOf(key)).team);
				getNpc(next1).clearCZ();
				getNpc(next1).setControlZhu(null);
				// When the player is now in a team, its companion display is replaced by the team
				// view and the team button is added; any pending quick battle flag is cleared.
				if (role.team != null) {
					role.ShowTeamDelAllMer();
					role.showTeam();
					MapScreenUI.chatWindow.addTeamBtn();
				}

				if(GameActivity.quickBattle){
					GameActivity.quickBattle = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Places npc one cell beside the player according to dir: 1 and 5 one row less, 2 and 6
		 * one column less, 3 and 7 one column more, 4 and 8 one row more, with both direction
		 * arguments of resetRCD set to dir. Any other value leaves the Npc as it is.
		 */
		public void slow(Npc npc, byte dir) {
			switch (dir) {
			case 1:
				npc.resetRCD(role.row - 1, role.col, dir, dir);
				break;
			case 2:
				npc.resetRCD(role.row, role.col - 1, dir, dir);
				break;
			case 3:
				npc.resetRCD(role.row, role.col + 1, dir, dir);
				break;
			case 4:
				npc.resetRCD(role.row + 1, role.col, dir, dir);
				break;
			case 5:
				npc.resetRCD(role.row - 1, role.col, dir, dir);
				break;
			case 6:
				npc.resetRCD(role.row, role.col - 1, dir, dir);
				break;
			case 7:
				npc.resetRCD(role.row, role.col + 1, dir, dir);
				break;
			case 8:
				npc.resetRCD(role.row + 1, role.col, dir, dir);
				break;
			}
		}

	}

	/**
	 * 删除队员
	 */
	public class Team_Del implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(81);
		}

		@Override
		public void readData(ByteArrayInputStream dis) {
			// back 0 carries int key, int next and a flag byte. With flag 1, the removal message
			// is shown when the player is next, is not key, and belongs to a team whose first key
			// is key. The team of key then removes next through Remove_Npc. If the player is left
			// without a team, its solo companion display is restored, the team button removed and
			// the battle team list emptied.
			GameDataInputStream dat = new GameDataInputStream(dis);
			try {
				byte back = dat.readByte();
				switch (back) {
				case 0:
					int key = dat.readInt();
					int next = dat.readInt();
					if (dat.readByte() == 1) {
						if (MapManage.role.team != null) {
							if (MapManage.role.team.getfirstkey() == key) {
								if (MapManage.role.key == next) {
									if (MapManage.role.key != key) {
										MapScreenUI.chatWindow
												.addSystemChat(
														64, "",
														"你被移出队伍！");
									}
								}
							}
						}
					}
					if (getNpc(String.valueOf(key)) != null
							&& getNpc(String.valueOf(key)).team != null) {
						getNpc(String.valueOf(key)).team.Remove_Npc(key, next,
								role, cz, false, headArea);
					}
					if (role.team == null) {
						role.NoTeamShowMer(); // 复原
						MapScreenUI.chatWindow.removeTeamBtn();
						if(BattleTeamScreen.teamsite != null){
							BattleTeamScreen.teamsite.removeAllElements();
						}
					}
					break;
				case 1:
					MessageBox.getInstance().sendMessage("退出队伍失败！");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("不是队长没有踢人权限！");
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Npc功能列表
	 */
	public class Npc_list implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(28);
		}

		@Override
		public void readData(ByteArrayInputStream dis) {
			// Reply to message 28. Any pending PlayNpcLoad is finished (unlocking the screen when
			// it was late) and player control is restored before anything else, even when key is
			// 0.
			GameDataInputStream dat = new GameDataInputStream(dis);
			try {
				int key = dat.readInt();
				if (playload != null) {
					if (playload.getLater()) {
						Config.UnlockScreen();
					}
					playload = null;
				}
				MapManage.role.setControl(true);
				if (key == 0) {
					return;
				}
				// value 0 means the Npc has no function list: it is released, a greeting dialog
				// plate and chat line are added, and the pending button Npc is released as well.
				int value = dat.readInt();
				GameActivity.print("value " + value);
				if (value == 0) {
					if (getNpcHash().containsKey(String.valueOf(key))) {
						Npc npc = getNpc(String.valueOf(key));
						npc.setnpcfuning(false);
						npc.setnpcfunction(false);
						npc.LoadWillFinish();
						NpcDialogPlate ndp = new NpcDialogPlate("你好！", npc);
						addDialogFun(ndp);
						npc.setDialogCon(ndp);
						ChatString chat = new ChatString(128, npc.name, "你好！");
						chat.addnpckey(key);
						MapScreenUI.chatWindow.addChat(chat);
					}
					if (!npcButtonVec.isEmpty()) {
						((Npc) npcButtonVec.firstElement()).setnpcfuning(false);
						((Npc) npcButtonVec.firstElement()).setnpcfunction(false);
					}
					npcButtonVec.removeAllElements();
					return;
				}
				// Otherwise the pending button is cleared. Unless the Npc already has a dialog or
				// has status 18, loadModule(null) is called three times before the NpcFunctionList
				// is loaded with value, placed at the Npc's yinx and 20 pixels above posy.
				if (!npcButtonVec.isEmpty()) {
					npcButtonVec.removeAllElements();
				} else {
					Objvec.isEmpty();
				}
				if (getNpcHash().containsKey(String.valueOf(key))) {
					Npc npc = getNpc(String.valueOf(key));
					if (npc != null) {
						npc.LoadWillFinish();
						if (npc.getDialogCon() == null) {
							if (npc.status != 18) {
								GameManage.loadModule(null);
								GameManage.loadModule(null);
								GameManage.loadModule(null);
								GameManage.loadModule(new NpcFunctionList(RoleManage.this, npc,
										value, npc.yinx, npc.posy - 20, 33));
							}
						} else if (npc.getnpcfunction()) {
							npc.setnpcfunction(false);
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 角色状态
	 */
	public class SAction implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(29);
		}

		@Override
		public void readData(ByteArrayInputStream dis) {
			// Layout: int key, byte status. Unknown keys are ignored, and a repeated status other
			// than 0 or 1 is dropped, so its show is not rebuilt.
			GameDataInputStream dat = new GameDataInputStream(dis);
			try {
				int key = dat.readInt();
				byte status = dat.readByte();
				if (!npcHash.containsKey(String.valueOf(key))) {
					return;
				}
				if (status != 0 && status != 1 && getNpc(String.valueOf(key)).status == status) {
					return;
				}
				Npc npc = getNpc(String.valueOf(key));
				if (npc == null) {
					if (role.team != null) {
						for (byte i = 0; i < role.team.getTeamSize(); i++) {
							if (role.team.haveKey(i, String.valueOf(key))) {
								role.team.getTeamNpc(i).status = status;
								if (status != 0 && status != 1) {
									role.team.getTeamNpc(i).setSAction(
											new StatusShow(StatusManage.getStatus(status)));
									getNpc(String.valueOf(key)).getStatusShow().getsBase()
											.setStable(true);
									return;
								}
								role.team.getTeamNpc(i).setSAction(null);
								return;
							}
						}
					}
					return;
				}
				// 0 and 1 clear the status show, and leaving status 14 removes that character's
				// effect list. Any other status builds a stable StatusShow; 14 also sets up the
				// effect list and registers the Npc with effmanage.
				if (status == 0 || status == 1) {
					npc.setSAction(null);
					if (npc.status == 14) {
						npc.DelEffVec();
					}
				}
				npc.status = status;
				if (status != 0 && status != 1) {
					if (status != 7) {
						npc.setSAction(new StatusShow(StatusManage.getStatus(status)));
					}
					if (status == 7) {
						npc.setSAction(new StatusShow(StatusManage.getStatus(status)));
						npc.getStatusShow().getsBase().setStable(true);
					} else if (status == 14) {
						npc.initEffVec();
						effmanage.addNpcEffect(npc, false);
						npc.getStatusShow().getsBase().setStable(true);
					} else {
						npc.getStatusShow().getsBase().setStable(true);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Result data for a timed collect display handled by runFace; setData narrows each int to a
	 * byte, so values outside -128 to 127 wrap, for example 200 becomes -56.
	 */
	public class CaiData {
		public byte _face;
		public byte _value;
		public byte _num;
		public String key = "";
		public String s;
		public short cai_icon;
		public String delkey = "";

		public void setData(int face, int value, String s, int num) {
			_face = (byte) face;
			_value = (byte) value;
			this.s = s;
			_num = (byte) num;
		}
	}

	/**
	 * 采集
	 */
	public class Collect implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(93);
		}

		@Override
		public void readData(ByteArrayInputStream dis) {
			// The first byte is read straight from the raw stream as the result code; 0 is
			// success, the other listed codes go to CollectResult with a message, and unlisted
			// codes are ignored.
			switch (dis.read()) {
			case 0:
				GameDataInputStream dat = new GameDataInputStream(dis);
				try {
					// Success layout: UTF item name, unsigned byte count, int item key, int exp,
					// byte quality.
					String name = dat.readUTF();
					int size = dat.readByte() & 0xff;

					int key = dat.readInt();
					int exp = dat.readInt();
					byte qulity = dat.readByte();

					// A collectable target (type 4 or 7) gets smoke and a floating Collect_Up
					// label showing the name in its quality colour followed by a multiplication
					// sign and the count; the label opens the item prompt with image key + .png.
					// Experience above 0 is shown.
					if (Objvec.size() > 0) {
						innerObj collect = (innerObj) Objvec.elementAt(0);
						if (collect.getType() == 4 || collect.getType() == 7) {
							Eff_Smoke smoke = new Eff_Smoke(
									collect.ms.getWidth(),
									collect.ms.getHeight());
							((CollectItem) collect).addSmoke(smoke);
							Collect_Up upNum = new Collect_Up(
									key,
									"\u00a4"
											+ ItemData
													.getLevelColor(
															0,
															(qulity))
											+ name + "\u00a4ffffff\u00d7"
											+ size, collect.getObjRow(),
									collect.getObjCol(),
									collect.ms.getHeight(), smoke);
							((CollectItem) collect).addCollectup(upNum);
							upNum.setOffh(-75);
							caimg.add(upNum);
							upNum.setItemPrompt(itemprompt);
							upNum.setPromptData(key + ".png", name, size, 5,
									qulity);
							if (exp > 0) {
								// 显示经验
								ContextShow.ShowExp(exp);
							}
						}

					}
					// Box targets (10, 13, 15) get the same label and also record the item key and
					// name through setPath.
					if (Objvec.size() > 0
							&& (((ShowConnect) Objvec.elementAt(0)).getType() == 10
									|| ((ShowConnect) Objvec.elementAt(0))
											.getType() == 13 || ((ShowConnect) Objvec
									.elementAt(0)).getType() == 15)) {
						// 收获中
						Collect_Up upNum;
						innerObj collect = (innerObj) Objvec.elementAt(0);
						Eff_Smoke smoke = new Eff_Smoke(collect.ms.getWidth(),
								collect.ms.getHeight());
						((BoxObject) collect).addSmoke(smoke);
						upNum = new Collect_Up(
								key,
								"\u00a4"
										+ ItemData
												.getLevelColor(0,
														qulity) + name
										+ "\u00a4ffffff\u00d7" + size,
								collect.getObjRow(), collect.getObjCol(),
								collect.ms.getHeight(), smoke);
						((BoxObject) collect).addCollectup(upNum);
						((BoxObject) Objvec.elementAt(0)).setPath(key, name);
						upNum.setOffh(-75);
						caimg.add(upNum);
						upNum.setItemPrompt(itemprompt);
						upNum.setPromptData(key + ".png", name, size, 5,
								qulity);
						if (exp > 0) {
							// 显示经验
							ContextShow.ShowExp(exp);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				// Only code 1 passes collectflage, so only an exhausted target has its caijin
				// animation flagged for deletion.
				CollectResult("已经被采光了！", null, 3, 1, true);
				break;
			case 2:
				CollectResult("距离太远！", null, 3, 1, false);
				break;
			case 4:
				CollectResult("物品栏已满！", null, 3, 1, false);
				break;
			case 5:
				CollectResult("采集等级不够！", null, 3, 3, false);
				break;
			case 6:
				CollectResult("什么也没采到！", null, 3, 3, false);
				break;
			case 7:
				// Code 7 also floats a fixed message over a box target when the caijin animation
				// is of a box type; code 9 does the same with a server message read after the
				// code.
				CollectResult("没有钥匙开启！", null, 3, 3, false);
				if (curMap.getValHash().containsKey("caijin")) {
					CaiJin colijin = (CaiJin) curMap.getValHash().get("caijin");
					if (colijin.getJinType() == 10
							|| colijin.getJinType() == 13
							|| colijin.getJinType() == 15) {
						if (!Objvec.isEmpty()) {
							if (((ShowConnect) Objvec.firstElement()).getType() == 10
									|| ((ShowConnect) Objvec.firstElement())
											.getType() == 13
									|| ((ShowConnect) Objvec.firstElement())
											.getType() == 15) {
								ShowConnect con = (ShowConnect) Objvec
										.firstElement();
								Collect_Up crolimit = new Collect_Up("271.png",
										2, "需要钥匙开启！", con
												.getObjRow(), con.getObjCol(), 0,
										null, colijin);
								crolimit.setOffh(-75);
								addCaiManage(crolimit);
							}
						}
					}
				}

				break;
			case 8:
				CollectResult("精力不足！", null, 3, 3, false);
				break;

			case 9:
				try {
					GameDataInputStream dins2 = new GameDataInputStream(dis);
					String message = dins2.readUTF();
					CollectResult(message, null, 3, 3, false);
					if (curMap.getValHash().containsKey("caijin")) {
						CaiJin colijin = (CaiJin) curMap.getValHash().get(
								"caijin");
						if (colijin.getJinType() == 10
								|| colijin.getJinType() == 13
								|| colijin.getJinType() == 15) {
							if (!Objvec.isEmpty()) {
								if (((ShowConnect) Objvec.firstElement())
										.getType() == 10
										|| ((ShowConnect) Objvec.firstElement())
												.getType() == 13
										|| ((ShowConnect) Objvec.firstElement())
												.getType() == 15) {
									ShowConnect con = (ShowConnect) Objvec
											.firstElement();
									Collect_Up crolimit = new Collect_Up(
											"271.png", 2, message,
											con.getObjRow(), con.getObjCol(), 0,
											null, colijin);
									crolimit.setOffh(-75);
									addCaiManage(crolimit);
								}
							}
						}
					}

				} catch (IOException e) {
					e.printStackTrace();
				}

				break;
			case 10:
				CollectResult("该植物尚在保护时间！", null, 3, 3, false);
				break;

			}
		}

	}

	/**
	 * 玩家挑战
	 */
	public class PK implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(131);
		}

		@Override
		public void readData(ByteArrayInputStream dis) {
			// Restores player control, logs the available byte count and the code, then maps
			// result codes 1 to 5 to messages; other codes show nothing.
			MapManage.role.setControl(true);
			GameManage.System_Out_Println(dis.available() + "战斗PK");
			int result = dis.read();
			GameManage.System_Out_Println(result);
			switch (result) {
			case 1:
				GameConfig.addsendNOP("对象不存在", 0, true);
				break;
			case 2:
				GameConfig.addsendNOP("对象功能没开启", 0, true);
				break;
			case 3:
				GameConfig.addsendNOP("对象不在身边", 0, true);
				break;
			case 4:
				GameConfig.addsendNOP("对象不在空闲", 0, true);
				break;
			case 5:
				GameConfig.addsendNOP("不是队长,不能挑战！", 0, true);
				break;
			}
		}

	}

	/**
	 * 转职
	 */
	public class TransPross implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(163);
		}

		@Override
		public void readData(ByteArrayInputStream dis) {
			// Announces the player's own name with the received UTF name appended; read errors are
			// swallowed.
			GameManage.System_Out_Println("接收到转职");
			GameDataInputStream dat = new GameDataInputStream(dis);
			try {
				String name = dat.readUTF();
				GameConfig.addsendNOP(role.name + "转职"+name, 0, true);
			} catch (IOException e) {
			}

		}

	}

	/**
	 * 行动
	 */
	public class RoleAction implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(20);
		}

		@Override
		public void readData(ByteArrayInputStream dis) {
			// Layout: int key, byte d. Codes 1 to 4 turn another character to dir 5 to 8 (d + 4);
			// the player's own entry is left unturned and unknown keys are ignored.
			GameDataInputStream dat = new GameDataInputStream(dis);

			try {
				int key = dat.readInt();
				byte d = dat.readByte();
				if (getNpc(String.valueOf(key)) == null) {
					return;
				}
				switch (d) {

				case 1:
					if (role.key != key)
						getNpc(String.valueOf(key)).setDir(5);
					break;

				case 2:
					if (role.key != key)
						getNpc(String.valueOf(key)).setDir(6);
					break;
				case 3:
					if (role.key != key)
						getNpc(String.valueOf(key)).setDir(7);
					break;
				case 4:
					if (role.key != key)
						getNpc(String.valueOf(key)).setDir(8);
					break;
				}
				dat.close();
			} catch (IOException e) {
			}
		}

	}

	/**
	 * 对战模式状态提醒
	 */
	public class RobStatus implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(213);
		}

		@Override
		public void readData(ByteArrayInputStream dis) {
			// Layout: byte bl, int key, boolean isRob. A non-zero bl means the mode was not
			// switched on, and its message appears only when the key is the player's code. On
			// success the player's message is chosen from its current robber flag before the new
			// value is applied, then a known Npc with that key gets isRob.
			try {
				GameDataInputStream dat = new GameDataInputStream(dis);
				byte bl = dat.readByte();
				int key = dat.readInt();
				boolean isRob = dat.readBoolean();
				if(bl != 0){//未开启
					if(key == MapManage.role.getCode()){
						MessageBox.getInstance().sendMessage("男爵以下爵位无法开启对战模式");
					}
					return;
				}
				if(key == MapManage.role.getCode()){
					if(MapManage.role.getisRobber()){
						MessageBox.getInstance().sendMessage("\u00a4ffffff关闭对战模式");
					}else{
						MessageBox.getInstance().sendMessage("\u00a4ff0000开启对战模式");
					}
				}
				if(RoleManage.npcHash.containsKey(String.valueOf(key))){
					getNpc(String.valueOf(key)).setRobber(isRob);
				}
			} catch (IOException e) {
			}
		}

	}

	/**
	 * 复活点
	 */
	public class NpcChuan implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(217);
		}

		@Override
		public void readData(ByteArrayInputStream data) {
			try {
				// Only cno 0 produces a message; other values are read and ignored.
				GameDataInputStream dat = new GameDataInputStream(data);
				byte cno = dat.readByte();
				if(cno == 0){
					GameConfig.addsendNOP("复活点已经绑定！", 0, true);
				}
			} catch (IOException e) {
			}
		}

	}

	/**
	 * 小地图任务Npc
	 *
	 */
	public class MissionSmap implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(209);
		}

		@Override
		public void readData(ByteArrayInputStream data) {
			// Replaces the whole mini-map mission table: it is cleared, then a signed byte count
			// of (int map, int npc, byte type, int mission) records is read and passed to addData
			// in the order mission, npc, map, type. A count above 127 arrives negative and reads
			// no records.
			GameDataInputStream dins = new GameDataInputStream(data);
			try {
				npcsmap.getht().clear();
				byte num = dins.readByte();
				for(int i = 0; i < num; i++){
					int mapno = dins.readInt();
					int npcno = dins.readInt();
					byte type = dins.readByte();
					int missid = dins.readInt();
					npcsmap.addData(missid, npcno, mapno, type);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 *	种植与铲除
	 * 
	 */
	public class CropItem implements NetReply {

		/**
		 * Result codes compared with the byte read after the type; codes without a case below show
		 * no message but still get the failure reset when non-zero.
		 */
		private final byte SUCCED = 0;
		public final byte NOSOIL = 1;
		public final byte NOSIDE = 2;
		public final byte NOSOILTYPE = 3;
		public final byte NOCROP = 4;
		public final byte NOWORLD = 5;
		public final byte ALREADYGROW = 6;

		@Override
		public String getKey() {
			return String.valueOf(175);
		}

		@Override
		public void readData(ByteArrayInputStream data) {
			GameDataInputStream dins2 = new GameDataInputStream(data);
			try {
				// Layout: byte type, byte result, and on success an int key; type 0 drives the
				// NiTu methods and type 1 the Chan methods.
				byte type = dins2.readByte();
				if (type == 0) {
					byte b = dins2.readByte();
					// Any non-zero result first clears the player's crop indicator and status and
					// marks the soil target failed, which ends the input block set by NiTuEffect.
					if (b != 0) {
						MapManage.role.setCropStatus(null);
						NiTuZhiFail();
						MapManage.role.setSAction(null);
					}
				switch (b) {
				case SUCCED:
					// On success the player's own action ends with the plant effect; another known
					// character instead shows a stable status-7 display with count 3 and a crop
					// indicator with count 1.
					int key = dins2.readInt();
					if (MapManage.role.key == key) { 
						MapManage.role.setCropStatus(null);
						MapManage.role.setSAction(null);
						NiTuZhiWu();
						MapScreenUI.chatWindow.addSystemChat(64, "",
								"种植成功！");
					}else{
						if (npcHash.containsKey(String.valueOf(key))) {
							getNpc(String.valueOf(key)).setSAction(
									new StatusShow(StatusManage.getStatus((byte) 7)));
							getNpc(String.valueOf(key)).getStatusShow().getsBase().setCount(3);
							EatShow eat = new EatShow(0);
							eat.setCount(1);
							getNpc(String.valueOf(key)).setCropStatus(eat);
						}
					}
					break;
				case NOSOIL:
					MapScreenUI.chatWindow.addSystemChat(64, "",
							"没有泥土！");
					break;
				case NOSIDE:
					MapScreenUI.chatWindow.addSystemChat(64, "",
							"泥土距离太远！");
					break;
				case NOSOILTYPE:
					MapScreenUI.chatWindow.addSystemChat(64, "",
							"地上对象不是泥土！");
					break;
				case NOCROP:
					MapScreenUI.chatWindow.addSystemChat(64, "",
							"没有种子！");
					break;

				case ALREADYGROW:
					MapScreenUI.chatWindow.addSystemChat(64, "",
							"此处已经种植！");
					break;
				}
				} else if(type == 1){	
					// Same failure reset as the type 0 branch, for the target set up by
					// ChanEffect.
					byte b = dins2.readByte();
					if (b != 0) {
						MapManage.role.setCropStatus(null);
						ChanZhiFail();
						MapManage.role.setSAction(null);
					}
					switch (b) {

					case SUCCED:

						// On success the player's own action ends with the removal effect; another
						// known character shows the same status-7 and crop displays as a planting
						// character.
						int key = dins2.readInt();
						if (MapManage.role.key == key) {
							MapManage.role.setCropStatus(null);
							MapManage.role.setSAction(null);
							ChanZhiWu();
							MapScreenUI.chatWindow.addSystemChat(64, "",
									"铲除成功！");
						}else{
							if (npcHash.containsKey(String.valueOf(key))) {
								getNpc(String.valueOf(key)).setSAction(
										new StatusShow(StatusManage.getStatus((byte) 7)));
								getNpc(String.valueOf(key)).getStatusShow().getsBase().setCount(3);
								EatShow eat = new EatShow(0);
								eat.setCount(1);
								getNpc(String.valueOf(key)).setCropStatus(eat);
							}

						}

						break;
					case NOSOIL:
						MapScreenUI.chatWindow.addSystemChat(64, "",
								"您没有铲子！");
						break;
					case NOSIDE:
						MapScreenUI.chatWindow.addSystemChat(64, "",
								"这块地好硬，铲除不了！");
						break;
					case NOSOILTYPE:
						MapScreenUI.chatWindow.addSystemChat(64, "",
								"这个好像不是农作物！");
						break;
					case NOCROP:
						MapScreenUI.chatWindow.addSystemChat(64, "",
								"再靠近点铲除吧！");
						break;
					}	
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 副手自动战斗开关
	 *
	 */
	public class MerAutoBattle implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(18);
		}

		@Override
		public void readData(ByteArrayInputStream data) {
			// Hands the whole packet to UnionBattleNpc.
			UnionBattleNpc(data);
		}
	}

	/**
	 * 创建公会基地
	 * 
	 */
	public class CreateUnionReply implements NetReply {

		private final byte SUCCED = 0;
		public final byte NOSOIL = 1;
		public final byte NOSIDE = 2;
		public final byte NOSOILTYPE = 3;
		public final byte NOCROP = 4;
		public final byte ALREADYGROW = 5;

		@Override
		public String getKey() {
			return String.valueOf(182);
		}

		@Override
		public void readData(ByteArrayInputStream data) {
			// Only type 0 is handled; after the result byte, success carries an int key. The
			// player's crop indicator is cleared, and other known characters get one with count 1.
			// Codes 1 to 8 select messages, with code 8 shown in a message box instead of chat.
			GameDataInputStream dins2 = new GameDataInputStream(data);
			try {
				byte type = dins2.readByte();
				if (type == 0) {
					byte b = dins2.readByte();
				switch (b) {
				case SUCCED:
					int key = dins2.readInt();
					if (MapManage.role.key == key) { 
						MapManage.role.setCropStatus(null);

						MapScreenUI.chatWindow
								.addSystemChat(64, "",
										"公会基地创建成功！");
					}else{
						if (npcHash.containsKey(String.valueOf(key))) {

							EatShow eat = new EatShow(0);
							eat.setCount(1);
							getNpc(String.valueOf(key)).setCropStatus(eat);
						}
					}
					break;
				case NOSOIL:
					MapScreenUI.chatWindow.addSystemChat(64, "",
							"没有时空裂缝！");
					break;
				case NOSIDE:
					MapScreenUI.chatWindow.addSystemChat(64, "",
							"时空裂缝距离太远，不在附近！");
					break;
				case NOSOILTYPE:
					MapScreenUI.chatWindow.addSystemChat(64, "",
							"你的面前不是时空裂缝！");
					break;
				case NOCROP:
					MapScreenUI.chatWindow.addSystemChat(64, "",
							"没有盟约石！");
					break;

				case ALREADYGROW:
					MapScreenUI.chatWindow.addSystemChat(64, "",
							"已经创建公会基地了！");
					break;
				case 6:
					MapScreenUI.chatWindow.addSystemChat(64, "",
							"您还没有公会");
					break;
				case 7:
					MapScreenUI.chatWindow.addSystemChat(64, "",
							"该物品已使用过");
					break;
				case 8:
					MessageBox.getInstance().sendMessage("当前公会驻地已达上限");
					break;
				}
				} 
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 角色信息列表
	 */
	public class RoleInfo implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(190);
		}

		@Override
		public void readData(ByteArrayInputStream dis) {
			// Batched form of Info and MoveData. b 1 is an int count of byte arrays, each parsed
			// by getRoleInfo on its own stream, so one bad record cannot shift the next. b 2 is an
			// int count of raw move records read in sequence by getMoveData.
			GameDataInputStream dat = new GameDataInputStream(dis);
			try {
				byte b = dat.readByte();
				int size;

				switch (b) {
				// 角色信息
				case 1:
					size = dat.readInt();
					for (int i = 0; i < size; i++) {
						byte[] data = dat.readByteArray();
						ByteArrayInputStream stream = new ByteArrayInputStream(
								data);
						GameDataInputStream dInput = new GameDataInputStream(
								stream);

						getRoleInfo(dInput);

						dInput.close();
						stream.close();
					}

					// The new-hand flow advances only when it can start, hint 0 is active and the
					// task block is on screen 6.
					if (NewHandManage.canStart()) {
						if (NewHandManage.hasActive((byte) 0)) {
							if (TaskBlockManage.screen == 6) {
								TaskBlockManage
										.next(new NewHandEventScreen6(RoleManage.this));
							}
						}
					}
					break;
				// 移动数据
				case 2:
					size = dat.readInt();
					for (int i = 0; i < size; i++) {
						getMoveData(dat);
					}

					break;
				}

				dat.close();
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 只打印表情数据，未注册到网络监听
	 */
	public class Role_Face implements NetReply {
		@Override
		public void readData(ByteArrayInputStream dis) {
			GameDataInputStream dat = new GameDataInputStream(dis);
			try {
				int key = dat.readInt();
				GameManage.System_Out_Println(key + " 发送16  " + (int) dat.readByte());
				getNpc(String.valueOf(key));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public String getKey() {
			return "";
		}
	}

	/** 获取角色信息 */
	private void getRoleInfo(GameDataInputStream dInput) {
		// Same record layout and handling as Info.readData, read from this record's own stream.
		try {
			int key = dInput.readInt();

			if (!getNpcHash().containsKey(String.valueOf(key))) {
				dInput.close();
				return;
			}

			getNpc(String.valueOf(key)).setInfo(dInput);
			getNpc(String.valueOf(key)).setImgYY(img_yy);
			getNpc(String.valueOf(key)).checkGXku();

			byte check = dInput.readByte();
			byte size;
			if (check == 1) {
				size = dInput.readByte();
				String[] keys = new String[size];
				for (byte i = 0; i < size; i++) {
					int nkey = dInput.readInt();
					keys[i] = String.valueOf(String.valueOf(nkey));
					int col = dInput.readByte() & 0xff;
					int row = dInput.readByte() & 0xff;
					byte dir = dInput.readByte();
					if (getNpc(keys[0]).team == null) {
						getNpc(keys[0]).team = new Team();
					}
					if (!npcHash.containsKey(keys[i])) {
						npcHash.put(keys[i], new Npc(nkey, row, col,
								dir));
						getNpc(keys[i]).setImgYY(
								img_yy);
					} else {
						getNpc(keys[i]).resetRCD(row, col, dir,
								dir);
					}
					getNpc(keys[0]).team.addNpcKey(keys[i], npcHash);
					if (i != 0) {
						getNpc(keys[i]).addTeam(
								getNpc(keys[0]).team);
					}
				}
				getNpc(keys[0]).setTeamC(new TeamC());
			} else if (check == 2) {
				int nkey = dInput.readInt();
				int col = dInput.readByte() & 0xff;
				int row = dInput.readByte() & 0xff;
				byte dir = dInput.readByte();
				String lap = String.valueOf(nkey);
				if (!npcHash.containsKey(lap)) {
					Npc temp = new Npc(nkey, row, col, dir);
					npcHash.put(lap, temp);

					getNpc(lap).setImgYY(img_yy);
					getNpc(lap).setTeamC(new TeamC());
				}
			}

			if (RoleManage.this.unionmg != null) {
				unionmg.haveScoreNpc(key, curMap, RoleManage.this);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 移动 */
	private void getMoveData(GameDataInputStream data) {
		// One record in MoveData's layout, without the area-type or auto-walk handling. A record
		// for the player is skipped only after all its bytes are read, which keeps the shared
		// stream aligned for the next record.
		try {
			int key = data.readInt();
			int col = data.readByte() & 0xff;
			int row = data.readByte() & 0xff;
			byte dir = data.readByte();
			if (MapManage.role.key == key) {
				return;
			}
			String i = String.valueOf(key);
			if (!npcHash.containsKey(i)) {
				if (row >= role.row - role.AddRow
						&& row <= role.row + role.AddRow
						&& col >= role.col - role.AddCol
						&& col <= role.col + role.AddCol) {
					npcHash.put(i, new Npc(key, row, col, dir));
					getNpc(i).setImgYY(img_yy);
				}
			} else {

				int[] moveInfo = { row, col, dir };
				getNpc(i).walklist(moveInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 联盟战控制
	 */
	public void UnionBattleNpc(ByteArrayInputStream dis) {
		// Layout: int key, int gkey, int guild_type. When key is the player, current movement
		// stops and, if gkey is unknown, a placeholder Npc is put at the player's cell and
		// registered through addUnionNullNpc; gnpc was read before that, so the method then
		// returns. Otherwise both characters must be known for addUnionNpc, which gets move true
		// only for the player.
		if(unionmg == null) {
			unionmg = new UnionNpcMG();
		}
		GameDataInputStream info= new GameDataInputStream(dis);
		try {
			int key = info.readInt();
			int gkey = info.readInt();
			int guild_type = info.readInt();

			Npc npc = getNpc(String.valueOf(key));
			Npc gnpc = getNpc(String.valueOf(gkey));
			// 目标是主角时

			 boolean move = false;
			if (key == role.key) {
				move = true;
				// 结束当前寻路
				clearMapAim();
				clearAstar();
				if (getRocker() != null) {
						getRocker().stopno();
				}
				// 对应Npc不存在时先创建
				if (gnpc == null) {
					npcHash.put(String.valueOf(gkey), new Npc(gkey, role.row, role.col, (byte) 1));
					unionmg.addUnionNullNpc(gkey, key, move, guild_type);
				}
			}

			// 两个Npc都存在才继续

			if ( npc == null || gnpc == null) {
				return;
			}
			if (gnpc != null && npc != null) {
				unionmg.addUnionNpc(curMap, gnpc, npc, this, move, guild_type);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public boolean checkMissNpc(){
		return false;
	}

	/**
	 * 攻击状态npc功能列表
	 * @param npc
	 * @param value
	 */
	public void intobattle(Npc npc, int value){
		// Opens the NpcFunctionList directly with value at the position Npc_list uses, without the
		// three loadModule(null) calls or the status check done there.
		GameManage.loadModule(new NpcFunctionList(this, npc,
				value, npc.yinx, npc.posy - 20, 33));
	}
}
