/*
 * Models one actor on the tile map: an NPC, another player, or an actor built straight from
 * appearance data. It keeps a grid cell (row, col), a world pixel position (npcx, npcy) and a
 * screen draw position (posx, posy), and walks one 48-pixel cell at a time. The key constructor
 * sends a query with sendNpcInfo, and setInfo then fills the fields from the server stream and
 * builds the Action sprite. After that, run() advances logic, Npcwalk picks the next step,
 * setActionXY places the sprite, and paint() advances the step and draws every overlay. The shared
 * actionData and dir drive the Action, which setStatus rebuilds whenever the direction changes.
 */
package npc;

import HD.battle.connect.RoleConnect;
import HD.data.BuffData;
import HD.data.JobData;
import HD.effect.ReincarnationLightEffect;
import HD.effect.ReincarnationRingEffect;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;

import Object.ShowConnect;

import action.Action;

import pritaTra.StatusShow;

import battle.effect.EffectConnect;

import effect.MissionEffect;

import engineModule.GameCanvas;

import face.FaceShow;

import torleNia.ImageManage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;
import map.ViewConnect;

import menu.list.function.dialog.NpcDialogConnect;

import ixrifen.MissionNpcShow;

import npc.autowalk.AutoWalkManage;
import npc.eat.EatShow;
import npc.log.Data;
import npc.log.Logout;
import npc.log.TeamC;
import npc.pointer.NpcHand;
import npc.pointer.NpcLoad;
import npc.team.Team;
import npc.team.TeamMer;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

/**
 * Several interface methods near the end are fixed stubs, such as the collision getters and
 * setsx/setsy.
 */
public class Npc implements ShowConnect, ViewConnect, RoleConnect {

	
	/**
	 * Direction codes: Step_* (1–4) are walking frames and Stand_* (5–8) are standing frames, with
	 * Stand = Step + 4. stopWalk, setInfo and createIcon all rely on that gap of four.
	 */
	public static final byte Step_down = 1;
	public static final byte Step_left = 2;
	public static final byte Step_right = 3;
	public static final byte Step_up = 4;
	public static final byte Stand_down = 5;
	public static final byte Stand_left = 6;
	public static final byte Stand_right = 7;
	public static final byte Stand_up = 8;
	/**
	 * Race number whose sprite paint() draws with a pulsing alpha value.
	 */
	private static final byte RACEYOU = 3;
	private byte VipLev;
	/**
	 * dir is passed to every new Action. predir holds the direction from before the last step, and
	 * setDialog(null) restores it. nextdir is only stored, by resetRCD.
	 */
	public byte dir, predir, nextdir;
	/**
	 * Pixel divisor for walking. getStepNum resets speed to speedDef and returns 48/speed, so the
	 * default 12 gives 4 frames per cell.
	 */
	public byte speed = 12;
	public byte speedDef = 12;
	/**
	 * Queue of int[]{row, col, dir} nodes. For AI actors NpcwalkB consumes the head. For
	 * controlled actors, list() checks incoming nodes against the head.
	 */
	public Vector walkset; // 移动的路线表
	public StatusShow statusshow;
	private NpcHand npchand;
	private EatShow eatStatus;
	private EatShow zhiwuStatus;
	private NameFrame nameframe;
	private NameFrame nameUnion;
	private UnionData uniondata;
	private MissionEffect miseffect;
	private NpcDialogConnect npcdialogcon;
	public Team team;
	public TeamMer teammer;
	public TeamC teamHead;
	public Vector eat_set;
	private Vector levelVec;
	private boolean isGXku;
	protected Image img_yy;
	/**
	 * Seven appearance slots passed to Action. The getters read 0 body, 1 cloth, 2 hair, 4 wings,
	 * 5 head and 6 cap.
	 */
	private int[] actionData = new int[] { 1, 0, 0, 0, 0, 0, 0 };
	private Vector effvec;
	protected Data data;
	private Dialog_H dialog;
	public Logout logout;
	public boolean walkfinish = true;
	/**
	 * Per-frame pixel change that runStep adds to the remaining offset and to npcx/npcy. It always
	 * has the opposite sign to the offset.
	 */
	public int speedx, speedy;
	/**
	 * World position minus the draw origin, computed in setActionXY and handed to every effect in
	 * effvec.
	 */
	public int viewX, viewY;
	public int posx, posy;// 角色坐标
	protected boolean CaiWalk;
	public boolean mapmove = true;
	public byte status;
	public byte sexNO;
	public byte spcount;
	public short npcNO;
	public String name = "";
	public byte level;
	public short hp, mp, maxhp, maxmp;
	public byte star;
	public Action ac;
	/**
	 * Pixels still to travel in the current step. Both at zero means idle, which is what
	 * getStepState tests.
	 */
	public int offsetx, offsety; // 移动偏差量
	/**
	 * World pixels, equal to col*48 and row*48 whenever no step is in progress.
	 */
	public int npcx, npcy; // 当前坐标
	public int row, col; // 当前行列
	public int prerow, precol;
	public boolean DelTeam;
	public boolean AddTeam;
	public int facex;
	public int facey;
	public int exp;
	private byte digTime;
	public boolean checknext = true;
	public byte job;
	private Image jobicon;
	private Image imgpkz;// pk图标
	/**
	 * Only the first two constructors use cellw. The rest of the class uses the literal 48.
	 */
	public byte cellw = 48;
	/**
	 * Per-direction sprite nudges, chosen by changeOffsetX/changeOffsetY from dir.
	 */
	private byte ac_offsetLx = 6;
	private byte ac_offsetRx = 2;
	private byte ac_offsetUx = -4;
	private byte ac_offsetDx = -4;
	private byte ac_offsetLy = 2;
	private byte ac_offsetRy = 2;
	private byte ac_offsetUy = 2;
	private byte ac_offsetDy = 2;
	private byte dialogoffx;
	private byte dialogOffy;
	/**
	 * Added to the draw origin to get yinx/yiny, the anchor for the name, status and hand
	 * overlays.
	 */
	private byte offyyx = 24;
	private byte offyyy = 24;
	/**
	 * Server PK value. getRoleNameColor uses one colour from 10 upward and another for 1–9, and
	 * renderName shows the PK icon at 10 or more.
	 */
	public int pkValue;
	public int nameColor;
	public int nameDian;
	public int key;
	public int maxy;
	public int tempx, tempy;
	public byte chenhao;
	private byte faceIndex;
	public byte stepcount;
	public int yinx, yiny;
	public FaceShow faceshow;
	public ControlZhu cz;
	private AutoWalkManage automg;// 自动寻路数据
	public boolean isankey;
	private boolean addalpha;
	private byte alphanum;
	private short alpha = 100;
	private int unionColor = 0x1e90ff;
	private byte[] facestatusPos = new byte[] { 15, -22 };
	public byte facesetx;
	private short iconx, namew;
	private boolean isRobber;
	private byte statusIndex;
	/**
	 * Counter that setSAction raises when a status first appears and lowers when it is cleared.
	 */
	byte shownum = -1;
	private byte raceno;// 种族号

	/**
	 * Actor kind read from the server. A value above 0 gets a NameFrame, 0 gets PK colours, and 9
	 * counts as isMer and skips the drawn-name branch of renderName.
	 */
	private byte typeEng;

	private MissionNpcShow missionshow;// 用于使用npc功能的图标状态
	private byte count;

	private NpcLoad npcload;// 用于模拟加载
	public boolean isOpenShop;
	private boolean isnpcfunction, isnpcfuning;
	
	private boolean isfirststep;
	public boolean isException;

	public int[] array = new int[] { 0, 0, 0, 0, 0, 0 };

	/**
	 * Paired palettes: the same index is always taken from nameColorS and nameDianS, giving the
	 * text colour and its companion colour.
	 */
	public int[] nameColorS = new int[] { 39168, 13527044, 3381759, 6710886,
			13369344, 16766720 };
	public int[] nameDianS = new int[] { 16777164, 11711411, 15726591,
			13421772, 16777215, 16777164 };

	/**
	 * Set when NpcwalkB starts moving toward the walkset head. The head stays queued until the
	 * step ends with bool still set, and only then is it removed.
	 */
	private boolean bool;

	public byte reincarnationLevel;

	public byte evolutionLevel;

	private ReincarnationRingEffect reincarnationRingEffect;
	private ReincarnationLightEffect reincarnationLightEffect;

	/**
	 * dir below 1 defaults to Stand_down (5). ac stays null until setInfo runs, so paint() and
	 * run() return at once until then.
	 */
	public Npc(int key,int r, int c, byte dir) {


		this.key = key;
		this.row = r;
		this.col = c;
		this.dir = dir;
		if (dir < 1) {
			this.dir = 5;
		}
		walkset = new Vector();
		npcx = col * cellw;
		npcy = row * cellw;

		sendNpcInfo(key);

	}

	/**
	 * isHorses is not read. No query is sent, no default direction is applied and ac stays null.
	 */
	public Npc(int key,int r, int c, byte dir, boolean isHorses) {
		this.key = key;
		this.row = r;
		this.col = c;
		this.dir = dir;
		walkset = new Vector();
		npcx = col * cellw;
		npcy = row * cellw;
	}

	/**
	 * Leaves every field at its declared default, with walkset and ac null.
	 */
	public Npc(GameDataInputStream gdis) {
	}

	/**
	 * Ready-made actor: typeEng 9, palette index 1 and an Action built immediately, so it can be
	 * painted without setInfo.
	 */
	public Npc(int key, String name, byte dir, int r, int c, int[] actionData) {
		this.key = key;
		this.dir = dir;
		this.row = r;
		this.col = c;
		this.name = name;
		this.actionData = actionData;
		walkset = new Vector();
		npcx = c * 48;
		npcy = r * 48;
		nameColor = nameColorS[1];
		nameDian = nameDianS[1];
		ac = new Action(actionData, dir);
		typeEng = 9;
	}

	/**
	 * Appearance-only actor with no grid position, used where only the sprite is needed.
	 */
	public Npc(int[] actionData, byte dir) {
		this.actionData = actionData;
		walkset = new Vector();
		this.dir = dir;
		ac = new Action(actionData, dir);
		cellw = 48;
	}

	public void setActionData(int[] actionData) {
		this.actionData = actionData;
	}

	public void setUnionColor(int unionColor) {
		this.unionColor = unionColor;
	}

	/**
	 * Reads must follow the server's field order exactly: type, number, name, reincarnation, union
	 * name and job, pk, robber, star, job, the length-prefixed action ints, level,
	 * hp/maxhp/mp/maxmp, status and race. On an IOException the fields read so far stay set and an
	 * Action is still built from whatever actionData holds.
	 */
	public void setInfo(GameDataInputStream gdis) {
		try {
			typeEng = gdis.readByte();
			npcNO = gdis.readShort();
			name = gdis.readUTF();
			reincarnationLevel = gdis.readByte();
			String unionName = gdis.readUTF();
			String unionJob = gdis.readUTF();
			if (!unionName.equals("")) {
				UnionData data = new UnionData();
				data.setUnionName(unionName);
				data.setUnionJob(unionJob);
				setUnionData(data);
				// The hostile test runs after the different-name test, so a hostile union
				// overrides 0x87ceeb with 0xff0000. If the player role has no union, every named
				// union gets 0x87ceeb.
				if (MapManage.role.getUnion() != null) {
					if (!MapManage.role.getUnion().getUnionName()
							.equals(unionName)) {
						unionColor = 0x87ceeb;
					}
					if (MapManage.role.getUnion().isHostile(unionName)) {
						unionColor = 0xff0000;// 敌对班叛
					} else if (MapManage.role.getUnion().getUnionName()
							.equals(unionName)) {
						unionColor = 0x1e90ff;
					}
				} else {
					unionColor = 0x87ceeb;
				}
			}
			pkValue = gdis.readInt();
			setRobber(gdis.readBoolean());
			star = gdis.readByte();
			job = gdis.readByte();
			int actionDataSize = gdis.readByte();
			actionData = new int[actionDataSize];
			for (int i = 0; i < actionData.length; i++) {
				actionData[i] = gdis.readInt();
			}
			level = gdis.readByte();
			hp = gdis.readShort();
			maxhp = gdis.readShort();
			mp = gdis.readShort();
			maxmp = gdis.readShort();
			status = gdis.readByte();
			raceno = gdis.readByte();// 种族号
			// Must run before the icon step so iconx is based on the new name width.
			adjustNameW();
			if (typeEng > 0) // Npc与人物
			{
				if (job != 0) {
					// Jobs above 31 are clamped to 31, so the icon file name never goes past
					// 31.png.
					if (job >= 31) {
						job = 31;
					}
					jobicon = ImageReader.getImage(job + ".png", 28);
					iconx = (short) (namew / 2 + 2);
					nameColor = nameColorS[1];
					nameDian = nameDianS[1];
				} else {
					adjustName(npcNO);// 名字类型
				}
				// Standing codes become walking codes for these actors, for example Stand_left 6
				// becomes Step_left 2.
				if (dir > Step_up) {
					dir -= 4;
				}
				nameframe = new NameFrame(name, jobicon);
			} else if (typeEng == 0) {
				nameDian = nameDianS[0];
				nameColor = nameColorS[0];
				setNameColor(pkValue);
			}
			maxy = row;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Runs even when reading failed, so ac is never left null after setInfo.
		ac = new Action(actionData, dir);
		
		try {
			// Echoes the key back as a single int under message code 85.
			GameManage.net.sendData((byte) 85, transOrder(key));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called from renderName every frame. It builds the union NameFrame lazily and drops it once
	 * uniondata is gone.
	 */
	public void checkUnionName() {

		if (uniondata != null) {
			if (nameUnion == null) {
				nameUnion = new NameFrame(uniondata.getUnionName(),
						uniondata.getUnionJob(), null);
			}
		} else {
			if (nameUnion != null) {
				nameUnion = null;
			}
		}
	}

	/**
	 * A non-null value keeps any existing nameUnion, so the old union text stays on screen until
	 * clearUninName removes it.
	 */
	public void setUnionData(UnionData data) {
		uniondata = data;
		if (uniondata == null) {
			nameUnion = null;
		}
	}

	public void clearUninName() {
		nameUnion = null;
	}

	public UnionData getUnion() {
		return uniondata;
	}

	/**
	 * True keeps an icon that is already loaded, such as a job icon, and only loads rob.png when
	 * none exists. False clears jobicon whatever it held.
	 */
	public void setRobber(boolean rober) {
		isRobber = rober;
		if (isRobber) {
			if (jobicon == null) {
				jobicon = ImageReader.getImage("rob.png", 6);
			}
			adjustNameW();
			iconx = (short) (namew / 2 + 2);
		} else {
			jobicon = null;
		}
	}

	public boolean getisRobber() {
		return isRobber;
	}

	/**
	 * Clearing first forces setRobber to load rob.png over any other icon.
	 */
	public void resetRobber() {
		if (isRobber) {
			jobicon = null;
			setRobber(isRobber);
		}
	}

	/**
	 * Sums FONT_20 character widths. With a name 60 pixels wide, iconx is 32, so the icon's right
	 * edge sits 32 pixels left of the centred name.
	 */
	public void adjustNameW() {
		namew = 0;
		for (int i = 0; i < name.length(); i++) {
			namew += Config.FONT_20.charWidth(name.charAt(i));
		}
		iconx = (short) (namew / 2 + 2);
	}

	// 根据npc编号，调整名字颜色
	private void adjustName(int nameno) {
		if (nameno < 10000) {
			nameColor = nameColorS[0];
			nameDian = nameDianS[0];
		} else if (nameno < 20000) {
			nameColor = nameColorS[5];
			nameDian = nameDianS[5];
		} else {
			nameColor = nameColorS[4];
			nameDian = nameDianS[4];
		}

	}

	/**
	 * Same icon step as setInfo, but from an ImageManage. When none is passed it fetches group 28,
	 * the group setInfo loads job icons from.
	 */
	public void createIcon(ImageManage imgManage) {
		if (typeEng > 0) {
			if (job != 0) {
				if (imgManage == null) {
					imgManage = ImageReader
							.getImageManage((byte) 28);
				}
				if (job >= 31) {
					job = 31;
				}
				jobicon = imgManage.getImage(job + ".png");
			}

			if (dir > Step_up) {
				dir -= 4;
			}
		}
	}

	/**
	 * Calls runStep first, so movement advances once per paint. An active data or logout overlay
	 * replaces the body and its overlays. The speech bubble, effects and debug text are drawn in
	 * every branch.
	 */
	public void paint(Graphics g) {

		runStep();
		if (ac == null) {
			return;
		}

		if (data != null) {
			data.paint(g, this);
		} else if (logout != null) {
			logout.paint(g, this);
		} else {
			ac.run();
			// Floating text sits two font heights above the sprite.
			renderEat(g, yinx + 1, posy - (GameCanvas.fontHeight << 1) + 3);
			if (img_yy != null) {
				g.drawImage(img_yy, posx + (ac.getWidth() >> 1)
						+ ac.getPicSitX(), posy + ac.getPicSitY()
						+ ac.getHeight() - 4, Graphics.HCENTER
						| Graphics.VCENTER);
			}

			// Created once, when reincarnationLevel first becomes positive. A later level change
			// does not rebuild it because the field is then non-null.
			if (reincarnationRingEffect == null && getReincarnationLevel() > 0) {
				reincarnationRingEffect = new ReincarnationRingEffect(
						getReincarnationLevel());
			}
			if (reincarnationRingEffect != null) {
				reincarnationRingEffect.position(posx
						+ (ac.getWidth() >> 1) + ac.getPicSitX(),
						posy + ac.getPicSitY() + ac.getHeight() - 12,
						Graphics.HCENTER | Graphics.VCENTER);
				reincarnationRingEffect.paint(g);
			}

			// 真种族号
			if (raceno == RACEYOU) {
				// 该图片需要透明属性
				setalpha(1, 5);
				g.setAlphaValue(alpha);// 对设置的图片的Alpha通道值进行修改
				if (ac.haveclothing()) {
					ac.paint(g);
				}
				g.setAlphaValue(255);
			} else {
				if (ac.haveclothing()) {
					ac.paint(g);
				}
			}
			
			if (reincarnationLightEffect == null && getReincarnationLevel() > 0) {
				reincarnationLightEffect = new ReincarnationLightEffect(
						getReincarnationLevel());
			}
			if (reincarnationLightEffect != null) {
				reincarnationLightEffect.position(posx
						+ (ac.getWidth() >> 1) + ac.getPicSitX(), posy
						+ ac.getPicSitY() + ac.getHeight() + 24,
						Graphics.HCENTER | Graphics.BOTTOM);
				reincarnationLightEffect.paint(g);
			}

			// Only the first queued level-up is drawn. runlevUp removes it when finished.
			if (levelVec != null && !levelVec.isEmpty()) {
				((LevelUP) levelVec.elementAt(0)).paint(g, posx, posy,
						ac.getWidth() >> 1, ac.getHeight() >> 1);
			}
			renderName(g);

			renderCrop(g, posx + (ac.getWidth() >> 1) + ac.getPicSitX(),
					posy + ac.getPicSitY() + ac.getHeight() + 6, Graphics.BOTTOM | Graphics.HCENTER);
			renderStatus(g);

			renderMissionNpc(g);// npc功能显示

			renderMissEffect(g);// 任务光效

			renderBoss(g);

			renderNpcAim(g);// loading模拟

			renderHand(g);

			renderFace(g);
			
			// Dropped once it reports isend, so the next paint shows nothing for it.
			if(npcdialogcon != null){
				npcdialogcon.paint(g, yinx, posy-20);
				if(npcdialogcon.isend()){
					npcdialogcon = null;
				}
			}
		}
		if (dialog != null) {
			dialog.paint(g, posx + 15 + dialogoffx, posy - 10 + dialogOffy);// 气泡对话框位置
			
			dialog.run();
			// After the bubble finishes, each paint lowers digTime and clears the dialog when it
			// reaches 1. OffDigTime(5) therefore clears it four frames after it finishes, while 0
			// leaves it up.
			if (dialog.isfinish && digTime > 0) {
				digTime--;
				if (digTime == 1) {
					setDialog(null);
				}
			}
		}

		// 播放特效
		renderEffect(g);
		// 标签0：显示调试信息
		if(GameManage.getConfigState(0)){
			g.setColor(0x000000);
			Tool.shadowString(g, pkValue+"标号:"+npcNO, yinx, posy-50, Graphics.HCENTER | Graphics.BOTTOM, 0x000000, 0xFFFFFF);
			Tool.shadowString(g, "x:"+col+" y:"+row, yinx, posy-70, Graphics.HCENTER | Graphics.BOTTOM, 0x000000, 0xFFFFFF);
			g.drawString("发:"+getHair()+" 服:"+getCloth(), yinx, posy-90, Graphics.HCENTER | Graphics.BOTTOM);
			g.drawString("头:"+getHead()+" 盔:"+getCap()+" 翅:"+getWings(), yinx, posy-120, Graphics.HCENTER | Graphics.BOTTOM);
		}
		
	}

	// 让Alpha值闪烁
	public void setalpha(int a, int b) {
		if (count < 2) {
			count++;
		} else {
			count = 0;
			if (addalpha) {
				alpha += a;
			} else {
				alpha -= a;
			}
			alphanum++;
			if (alphanum == b) {// 闪动次数
				alphanum = 0;
				addalpha = !addalpha;
			}
		}
	}

	/**
	 * Draws nothing itself. It gives actors numbered 10000–19999, the same range adjustName gives
	 * index 5, an EatShow(0) if they have none.
	 */
	private void renderBoss(Graphics g) {
		if (npcNO >= 10000 && npcNO < 20000) {
			if (eatStatus == null) {
				setEatStatus(new EatShow(0));
			}
		}
	}

	/**
	 * Loading animation below the sprite, removed through clearNpcAim once it reports isclear.
	 */
	private void renderNpcAim(Graphics g) {
		if (npcload != null) {
			npcload.position(posx + (ac.getWidth() >> 1)
					+ ac.getPicSitX(), posy + ac.getPicSitY() + 24,
					Graphics.HCENTER | Graphics.TOP);
			npcload.paint(g);
			npcload.run();

			if (npcload.isclear()) {
				clearNpcAim();
			}
		}
	}

	private void renderFace(Graphics g) {
		if (faceshow != null) {
			faceshow.setXY(posx + facestatusPos[0] + facesetx, posy - 15);
			faceshow.run();
			faceshow.paint(g);
		}
	}

	public void setFace(FaceShow faceChat) {
		if (faceChat != null) {
			if (faceshow == null) {
				faceshow = faceChat;
			} else {
				faceshow = faceChat;
			}
		} else {
			if (faceshow != null) {
				faceshow = null;
			}
		}
	}

	/**
	 * The status type sets the height: 30, 20 or 10 pixels above posy. Any other type is not
	 * drawn, but its end is still checked. On end, reset runs before setSAction(null) clears it
	 * and lowers shownum.
	 */
	private void renderStatus(Graphics g) {
		if (statusshow != null) {
			switch (statusshow.getType()) // 按状态类型决定图标高度
			{
			default:
				break;
			case 2:
			case 3:
			case 4:
			case 8:
			case 9:
			case 10:
			case 11:
			case 21:
			case 22:
				statusshow.setXY(yinx, posy - 30);
				statusshow.run();
				statusshow.paintStatus(g);
				break;
			case 7:
			case 15:
				statusshow.setXY(yinx, posy - 20);
				statusshow.run();
				statusshow.paintStatus(g);
				break;
			case 12:
			case 18:
				statusshow.setXY(yinx, posy - 10);
				statusshow.run();
				statusshow.paintStatus(g);
				break;
			}
			if (statusshow.getEnd()) {
				statusshow.reset();
				setSAction(null);
			}
		}
	}

	private void renderMissionNpc(Graphics g) {
		if (missionshow != null) {
			missionshow.setXY(yinx, posy);
			missionshow.run();
			missionshow.paint(g);
		}
	}

	// 播放作物特效
	private void renderCrop(Graphics g, int x, int y, int a) {
		if (zhiwuStatus != null) {
			zhiwuStatus.paint(g, x, y, a);
			if (zhiwuStatus.getEnd()) {
				setCropStatus(null);
			}
		}
	}

	// 播放特效
	public void renderEffect(Graphics g) {
		if (effvec == null) {
			return;
		}
		for (int i = effvec.size() - 1; i >= 0; i--) {
			if (!((EffectConnect) effvec.elementAt(i)).isEnd()) {
				((ShowConnect) effvec.elementAt(i)).setsx(viewX);
				((ShowConnect) effvec.elementAt(i)).setsy(viewY);
				((ShowConnect) effvec.elementAt(i)).run();
				((ShowConnect) effvec.elementAt(i)).paint(g);

			}
		}
	}

	public void renderMissEffect(Graphics g) {
		if (miseffect != null) {
			miseffect.position(posx + (ac.getWidth() >> 1)
					+ ac.getPicSitX(),
					posy + ac.getPicSitY() + ac.getHeight() + 6,
					Graphics.HCENTER | Graphics.BOTTOM);
			miseffect.paint(g);
			if (miseffect.getfinish()) {
				miseffect.clear();
				miseffect = null;
			}
		}
	}

	/**
	 * Horizontal centre of the sprite frame relative to posx.
	 */
	private int getYYX() {
		return (ac.getWidth() >> 1) + ac.getPicSitX();
	}

	private int getYYY() {
		return ac.getHeight() + ac.getPicSitY();
	}

	/**
	 * Clearing the bubble also turns the actor back to predir and rebuilds its Action, undoing a
	 * turn made when the dialog began.
	 */
	public void setDialog(Dialog_H dlog) {
		dialog = dlog;
		digTime = 0;
		if (dlog == null && predir != 0) {
			dir = predir;
			setStatus();
		}
	}

	/**
	 * Like setDialog but never restores the direction.
	 */
	public void setDialogPT(Dialog_H dlog) {
		dialog = dlog;
		digTime = 0;
	}

	public void setDialogY(int y) {
		this.dialogOffy = (byte) y;
	}

	public void setDialogX(int x) {
		this.dialogoffx = (byte) x;
	}

	/**
	 * Needs a dialog already set by setDialog or setDialogPT.
	 */
	public void addDialog(String dialog) {
		this.dialog.setDialog(dialog, posx + 15, posy - 10);
	}

	public Dialog_H getDialog() {
		return dialog;
	}

	public void OffDigTime(int time) {
		digTime = (byte) time;

	}

	/**
	 * NPCs with a NameFrame draw only that. Other actors, except type 9, draw the union line, then
	 * the name twice one pixel apart as a shadow, raised by the union line height plus 2. The team
	 * head icon is drawn in every case.
	 */
	public void renderName(Graphics g) {
		if (nameframe != null) {
			nameframe.position(yinx + 1, posy -9, Graphics.HCENTER | Graphics.BOTTOM);//适配一行字的名字
			nameframe.paint(g);
		}else if(typeEng != 9){
			checkUnionName();
			if (nameUnion != null) {
				nameUnion.position(yinx, posy-2, Graphics.HCENTER | Graphics.BOTTOM);
				nameUnion.paintUnionName(g, unionColor);
			}
			int unionHeight = (nameUnion != null) ? nameUnion.getHeight() : 0;
			unionHeight = unionHeight + 2;
			g.setFont(Config.FONT_20);
			g.setColor(0xC0C0C0);
			g.drawString(name, yinx + 1,posy - GameCanvas.fontHeight - 9 - unionHeight, Graphics.HCENTER | Graphics.TOP);
			if(isGXku){
				g.setColor(0xCC0000);
			}else{
				g.setColor(getRoleNameColor());
			}
			g.drawString(name, yinx,posy - GameCanvas.fontHeight - 1 - 9 - unionHeight, Graphics.HCENTER | Graphics.TOP);
			if (jobicon != null) {
				g.drawImage(jobicon, yinx - iconx,posy - GameCanvas.fontHeight - 13 - unionHeight,
						Graphics.TOP | Graphics.RIGHT);
			} else if (pkValue >= 10) {
				RobPkIcon();
				if (imgpkz != null) {
					g.drawImage(imgpkz, yinx - iconx + 2,
							posy - GameCanvas.fontHeight - 11, Graphics.TOP
									| Graphics.RIGHT);
				}
			}
		}
		
	    if(teamHead != null){
	    	teamHead.paint(g, yinx - 11, posy -GameCanvas.fontHeight - 40);
	    }
	}
	
	byte framecount;
	int masterColorIndex;
    int[] masterColor = new int[] { 
    		0xFF0000, 0xFF8000, 0xFFFF00, 0x00FF00, 0x00FFFF, 0x0000FF, 0x8000FF, 
    };
	private boolean masterOnce;

    /**
     * The name "Master" cycles through masterColor, keeping each entry for four calls. Otherwise a
     * PK value of 10 or more wins, then a positive value, then the job colour.
     */
    public int getRoleNameColor(){
        if (name.equals("Master")) {
            if (framecount < 3) {
                framecount++;
               } else {
                   framecount = 0;
                   if (masterColorIndex < masterColor.length - 1) {
                       masterColorIndex++;
                   } else {
                       masterColorIndex = 0; 
                   }
               }
          return masterColor[masterColorIndex]; 
        } 
        if(pkValue >= 10)
        {
            return 0xff0000;
        } 
        if(pkValue > 0 )
        { 
            return 0x999999;
        }
           return JobData.getJobColorInt(this.job);
    }

	/**
	 * Loads the PK icon once. renderName only calls this when pkValue is 10 or more.
	 */
	public void RobPkIcon() {
		if (pkValue > 0 && imgpkz == null) {
			adjustNameW();
			imgpkz = ImageReader.getImage("pkz.png", 6);
		}
	}

	/** 播放飘字 */
	public void renderEat(Graphics g, int x, int y) {
		if (eat_set == null || eat_set.isEmpty()) {
			return;
		}

		((Eff_Eat) eat_set.elementAt(0)).renderEat(g, x, y);

	}

	public void paintLog(Graphics g) {
		g.setColor(0xDDD9E9);
	}

	/**
	 * 引导用图标显示
	 * 
	 * @param g
	 */
	public void renderHand(Graphics g) {
		if (getDialogCon() == null && (!getnpcfunction()) && npcload == null && (getMissionNpcShow() == null || (getMissionNpcShow().getMissionType() >= 4))) {
			if (npchand != null && paintHand) {
				npchand.position(yinx, posy - 11, Graphics.HCENTER|Graphics.BOTTOM);
				npchand.paint(g);
				npchand.run();
			}
		}
	}

	private boolean paintHand;

	public void createHand() {
		if (npchand == null) {
			npchand = new NpcHand();
		}
		paintHand = true;
	}

	public void cleanHand() {
		paintHand = false;
	}

	/**
	 * Passing null pops the head of the queue instead of adding to it.
	 */
	public void setLevelUP(LevelUP lev) {
		if (lev == null) {
			if (levelVec != null && levelVec.size() > 0) {
				levelVec.removeElementAt(0);
			}
			return;
		}
		if (levelVec == null) {
			levelVec = new Vector();
		}
		levelVec.addElement(lev);
	}

	/**
	 * The old EatShow is cleared only when null is passed. Replacing it with another view does not
	 * clear it.
	 */
	public void setEatStatus(EatShow view) {
		if (view == null) {
			if (eatStatus != null) {
				eatStatus.clear();
			}
		}
		eatStatus = view;
	}

	public void setCropStatus(EatShow view) {
		if (view == null) {
			if (zhiwuStatus != null) {
				zhiwuStatus.clear();
			}
		}
		zhiwuStatus = view;
	}

	public void createNpcAim() {
		if (npcload == null) {
			npcload = new NpcLoad();
		}
	}

	public void LoadWillFinish() {
		if (npcload != null) {
			npcload.WillFinish();
		}
	}

	public void clearNpcAim() {
		if (npcload != null) {
			npcload.clear();
			npcload = null;
		}
	}

	public void runEatStatus() {
		if (eatStatus != null) {
			eatStatus.run();
		}
	}

	/**
	 * Also resets maxy, which getmaxy reads.
	 */
	public void setRowCol(int r, int c) {
		row = r;
		col = c;// 行列
		maxy = r;
	}

	/**
	 * x and y are the cell's draw origin. With Step_down, x=100 and y=200 give posx 102 (100-4+6),
	 * posy 152 (200+2-50) and yinx 124. Nothing changes while ac is null.
	 */
	public void setActionXY(int x, int y) {
		if (ac != null) {
			yinx = x + offyyx;
			yiny = y + offyyy;
			posx = x + changeOffsetX() + 6;
			posy = y + changeOffsetY() - 50;
			ac.setX(posx);
			ac.setY(posy);
			viewX = npcx - x;
			viewY = npcy - y;
		}
	}
	public void setViewXY(int viewX, int viewY) {
		this.viewX = viewX;
		this.viewY = viewY;
	}

	/**
	 * 按朝向取动作的X偏移
	 */
	public byte changeOffsetX() {
		switch (dir) {
		case Step_down:
		case Stand_down:
			return ac_offsetDx;
		case Step_left:
		case Stand_left:
			return ac_offsetLx;
		case Step_right:
		case Stand_right:
			return ac_offsetRx;
		case Step_up:
		case Stand_up:
			return ac_offsetUx;
		}
		return 0;
	}

	public byte changeOffsetY() {
		switch (dir) {
		case Step_down:
		case Stand_down:
			return ac_offsetDy;
		case Step_left:
		case Stand_left:
			return ac_offsetLy;
		case Step_right:
		case Stand_right:
			return ac_offsetRy;
		case Step_up:
		case Stand_up:
			return ac_offsetUy;
		}
		return 0;
	}

	/**
	 * 设置移动路线
	 * 
	 * @param p
	 */
	public void walklist(int[] p) {
		if (cz == null) // AI
		{
			walkset.addElement(p);
		} else {
			list(p);// 回调控制角色移动
		}
	}

	public void setAuto(AutoWalkManage auto) {
		if (this.automg != null) {
			this.automg = null;
		}
		this.automg = auto;
	}

	public AutoWalkManage getAutoManage() {
		if (automg != null) {
			return automg;
		}
		return null;
	}

	// 玩家角色 校对路线节点，不符时重置位置
	public void list(int[] p) {
		if (walkset.size() == 0) {
			return;
		}

		int[] pp = (int[]) walkset.elementAt(0);
		if (p[0] == pp[0] && p[1] == pp[1] && !isException) {
			walkset.removeElementAt(0);
		} else {
			isException = true;
			row = p[0];
			col = p[1];
			npcx = col * 48;
			npcy = row * 48;
			offsetx = offsety = 0;
			walkset.removeAllElements();
			walkset.size();
			if (automg != null) {
				automg.clearpath();
			}
		}

	}

	/**
	 * 设置下一步的目标行列与方向，开始移动
	 * 
	 * @param r
	 * @param c
	 * @param dir
	 * @param offset
	 */
	public void setStep(int r, int c, int dir, int offset) {
		if (!getStepState()) {
			return;
		}
		if (ac != null) {
			predir = (byte) ac.getAct();
		}
		predir = this.dir;
		if (predir != dir) {
			this.dir = (byte) dir;
			setStatus();
		}
		offsetx = (col - c) * 48;
		offsety = (row - r) * 48;
		speedx = -(offsetx / offset);
		speedy = -(offsety / offset);
		npcx = col * 48;
		npcy = row * 48;
		precol = col;
		prerow = row;
		col = c;
		row = r;
	}
	public void T1(int r, int c, int dir, int offset) {
		if (team == null) {
			return;
		}
		team.move(r, c, dir, offset);

	}

	public void T2(int r, int c, int dir, int offset) {
		if (teammer == null) {
			return;
		}
		teammer.move(r, c, dir, offset);

	}

	public boolean getStepState() {
		return offsetx == 0 && offsety == 0;
	}

	/**
	 * True when the offset equals 48 plus the speed. For example, offsetx 48 with speedx -12 gives
	 * 36 after the first runStep. offsety is only checked while offsetx is zero.
	 */
	public boolean getFirstStep() {
		if (offsetx != 0) {
			if (offsetx == 48 + speedx) {
				return true;
			}
		} else if (offsety != 0) {
			if (offsety == 48 + speedy) {
				return true;
			}
		}
		return false;
	}

	public void runStep() {
		if (offsetx != 0) {
			offsetx += speedx;
			npcx += speedx;
		}
		if (offsety != 0) {
			offsety += speedy;
			npcy += speedy;
		}
	}

	/**
	 * 原地换向
	 */
	public void setDir(int d) {
		if (dir != d) {
			dir = (byte) d;
			setStatus();
		}
	}

	public void clearCZ() {
		if (cz != null) {
			cz.clear();
		}
	}

	public void setControlZhu(ControlZhu cz) {
		this.cz = cz;
	}

	/**
	 * With a ControlZhu, the actor only stops between steps. Without one it follows walkset.
	 */
	public void Npcwalk() {
		if (cz == null) {
			NpcwalkB();// 移动npc过程
		} else {
			NpcwalkZ();
		}
	}

	/**
	 * The leader is the actor whose key matches team member 0.
	 */
	public boolean isTeamC() {
		return ((team != null) && (team.getTeamSize() > 0) && (team
				.getTeamNpc(0).key == key));
	}

	public boolean isTeamMerC() {
		return ((teammer != null) && (teammer.getTeamSize() > 0) && (teammer
				.getTeamNpc(0).key == key));
	}

	/**
	 * Acts only between steps and not while isankey is set. A team leader stops members from index
	 * 1, and a teammer lead stops every member.
	 */
	public void NpcwalkZ() {
		if (!getStepState()) {
			return;
		}
		if (isankey) {
			return;
		}
		if (!CaiWalk) {
			stopWalk();
		}
		if (isTeamC()) {
			for (byte i = 1; i < team.getTeamSize(); i++) {
				team.getTeamNpc(i).stopWalk();
			}
		} else if (isTeamMerC()) {
			for (byte i = 0; i < teammer.getTeamSize(); i++) {
				teammer.getTeamNpc(i).stopWalk();
			}
		}
	}

	public void TeamLian(int r, int c, int dir) {
		if (isTeamC()) {
			T1(r, c, dir, getStepNum());
		} else if (isTeamMerC()) {
			T2(r, c, dir, getStepNum());
		}
	}

	/**
	 * Takes two calls per node. Idle with bool false starts the head and sets bool. When the
	 * offsets reach zero with bool set, the head is removed and the next node starts in the same
	 * call. An empty queue stops the actor when it has no team or teammer, or stops the whole team
	 * when it leads one.
	 */
	public void NpcwalkB() {
		if (getStepState() && bool) {
			bool = false;
			if (!walkset.isEmpty()) {
				walkset.removeElementAt(0);
			}
		}
		if (!walkset.isEmpty()) {
			if (getStepState() && !bool) {
				bool = true;
				int[] p = (int[]) walkset.elementAt(0);
				if (isTeamC()) {
					T1(p[0], p[1], p[2], getstepSP());
				} else {
					setStep(p[0], p[1], p[2], getstepSP());
				}
			}
		} else {
			if (team == null) {
				if (teammer == null) {
					stopWalk();
				}
			} else {
				if (isTeamC()) {
					stopWalk();
					Enumeration e = team.getNpcHash().elements();
					while (e.hasMoreElements()) {
						((Npc) e.nextElement()).stopWalk();
					}
				}
			}
		}
	}

	/**
	 * Only kinds 0 and 9 switch to a standing frame, for example dir 2 becomes 6.
	 */
	public void stopWalk() {// 停止移动动作
		if (dir < 5 && (typeEng == 0 || typeEng == 9)) {// 人//域主
			dir = (byte) (dir + 4);
			setStatus();
		}
	}

	public void transMapInit() {
		walkset.removeAllElements();
		bool = false;
	}

	/* 移动速度改变注意 */
	private int getstepSP() {
		if (walkset.size() == 1) {
			return 48 / speed;
		}
		if (walkset.size() <= 3) {
			return 3;
		}
		return 1;
	}

	public int getStepNum() {
		speed = speedDef;
		return 48 / speed;
	}

	/*
	 * 提升
	 */
	public void runlevUp() {
		if (levelVec != null) {
			if (!levelVec.isEmpty()) {
				((LevelUP) levelVec.elementAt(0)).run();
				if (((LevelUP) levelVec.elementAt(0)).isfinish()) {
					levelVec.removeElementAt(0);
				}
			} else {
				levelVec = null;
			}
		}
	}

	/**
	 * data is dropped on the call after it finishes. logout only runs while no data is set.
	 */
	public void run() {
		if (ac == null) {
			return;
		}
		runlevUp();
		if (teamHead != null) {
			teamHead.run();
		}
		if (data != null) {

			if (data.isfinish) {
				data = null;
			} else {
				data.run();
			}
		} else if (logout != null) {
			logout.run();
		}
		runEatStatus();
	}

	public void runEat() {
		if (eat_set == null || eat_set.isEmpty()) {
			return;
		}
		((Eff_Eat) eat_set.elementAt(0)).run();
	}

	/**
	 * 按当前方向重新生成动作
	 */
	public void setStatus() {
		ac = null;
		ac = new Action(actionData, dir);// 重新生成动作
		ac.setX(posx);
		ac.setY(posy);
		facex = posx;
		facey = posy;
	}

	public void setStatus(int[] a) {
		setActionData(a);
		ac = null;
		ac = new Action(a, dir);// 重新生成动作
		ac.setX(posx);
		ac.setY(posy);
		facex = posx;
		facey = posy;
	}

	/**
	 * While stepping down, row already holds the target, so this reports one row less.
	 */
	public int getmaxy() {
		if ((!getStepState()) && dir == Step_down) {
			return maxy - 1;
		}
		return maxy;
	}

	/**
	 * 朝向变化时重建动作
	 */
	public void stopchange(byte dir) {
		if (ac.getAct() != dir) {
			this.dir = dir;
			setStatus();
		}
	}

	/**
	 * A status whose base is null is treated as null. Replacing an existing status leaves shownum
	 * unchanged.
	 */
	public void setSAction(StatusShow SAction) {
		if (SAction != null) {
			if (SAction.getsBase() == null) {
				SAction = null;
			}
		}
		if (SAction != null) {
			if (statusshow == null) {
				statusshow = SAction;
				statusIndex = ++shownum;
			} else {
				statusshow = SAction;
			}
		} else {
			if (statusshow != null) {
				statusIndex = --shownum;
				statusshow.clear();
				statusshow = null;
			}
		}
	}

	public void setMissionNpc(MissionNpcShow sAction) {
		missionshow = sAction;
	}

	public StatusShow getStatusShow() {
		return statusshow;
	}
	
	public MissionNpcShow getMissionNpcShow() {
		return missionshow;
	}

	public FaceShow getFaceShow() {
		return faceshow;
	}

	public void setData(Data d) {
		data = d;
	}

	public void setData2(Logout logout) {
		this.logout = logout;
	}

	/**
	 * Both getters read logout, so setData2 must have set it first.
	 */
	public boolean getlogout(){
		return logout.isfinish;
	}
	public boolean getout(){
		return logout.sunfinish;
	}
	public void addTeam(Team team) {
		this.team = team;
	}

	public void addTeamMer(TeamMer team) {
		this.teammer = team;
	}

	/**
	 * Snaps to the cell and cancels any step but does not rebuild the Action.
	 */
	public void resetRCD(int r, int c, byte dir, byte nextDir) {
		row = r;
		col = c;
		this.dir = dir;
		this.nextdir = nextDir;
		npcx = col * 48;
		npcy = row * 48;
		offsetx = offsety = 0;
	}

	public void setNameInfo(int cl, int dc, String n) {
		nameColor = cl;
		nameDian = dc;
		name = n;
	}

	/**
	 * pk 0 keeps the current colours, 1–10 uses index 3 and 11 or more uses index 4.
	 */
	public void setNameColor(int pk) {
		if (pk == 0) {
			return;
		}
		if (pk <= 10) {
			nameColor = nameColorS[3];
			nameDian = nameDianS[3];
		} else {
			nameColor = nameColorS[4];
			nameDian = nameDianS[4];
		}
	}

	public void setImgYY(Image img) {
		img_yy = img;
	}

	/* 重置PK图标 */
	public void resetImgPkz() {
		imgpkz = null;
	}

	/**
	 * setDir rebuilds the Action only if the direction differs. walkset is not copied.
	 */
	public void copyData(Npc npc) {
		row = npc.row;
		col = npc.col;
		setDir(npc.dir);
		offsetx = npc.offsetx;
		offsety = npc.offsety;
		npcx = npc.npcx;
		npcy = npc.npcy;
		prerow = npc.prerow;
		precol = npc.precol;
		predir = npc.predir;
	}

	public short getTypeEng() {
		return typeEng;
	}

	public void setTypeEng(int n) {
		typeEng = (byte) n;
	}

	/**
	 * The old head is cleared only when null is passed.
	 */
	public void setTeamC(TeamC tc) {
		if (tc == null && teamHead != null) {
			teamHead.clear();
			teamHead = null;
		}
		teamHead = tc;
	}

	/**
	 * Slot order is body, b, weapon, 0, wings, head, cap, so the weapon takes slot 2.
	 */
	public Action getActionImage(int weapon, int b, byte c) {
		int[] actionData = new int[] { getBody(), b, weapon, 0, getWings(), getHead(), getCap() };
		return new Action(actionData, c);
	}

	public int[] getWalklist(int i) {
		return (int[]) walkset.elementAt(i);
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

	/**
	 * For example, a screen 480 pixels wide gives 240/48 = 5 columns to the left of the actor.
	 */
	public int getViewCol() {
		return col - (GameCanvas.width >> 1) / 48;
	}

	public int getViewRow() {
		return row - (GameCanvas.height >> 1) / 48;
	}

	public int getobjx() {
		return npcx;
	}

	public int getobjy() {
		return npcy;
	}

	/**
	 * Returned negated, so it counts toward the target cell rather than back to the start.
	 */
	public int getoffsetx() {
		return -offsetx;
	}

	public int getoffsety() {
		return -offsety;
	}

	public void createAction() {
		if (ac == null) {
			ac = new Action(actionData, dir);
		}
	}

	/**
	 * imageControl is static, so this clears images for every Action, not only this one.
	 */
	public void clearAction() {
		Action.imageControl.clear();
	}

	public void setBool(boolean b) {
		bool = b;
	}

	public String getKey() {
		return key + "";
	}

	public void initEffVec() {
		if (effvec == null) {
			effvec = new Vector();
		}
		effvec.removeAllElements();
	}

	public void DelEffVec() {
		if (effvec != null) {
			effvec.removeAllElements();
			effvec = null;
		}
	}

	public Vector getEffVec() {
		return effvec;
	}

	/**
	 * The text is not shown until init is called on the new entry.
	 */
	public void addEatEff(Image i, int t) {
		if (eat_set == null) {

			eat_set = new Vector();
		}
		eat_set.addElement(new Eff_Eat(i, t));
	}

	/**
	 * Floating text with an optional icon. After init it rises one pixel per run call to -48,
	 * waits one second, then removes itself from the outer eat_set and nulls it when empty.
	 */
	public class Eff_Eat {
		private int diancolor;
		private int color;
		private String str;
		private Image img;
		private boolean bool_show;
		private byte type, iconw;
		private byte select;
		private long currenttime;
		private short halfw;

		/* 偏移位置 */
		private byte offy;

		public byte getType() {
			return type;
		}

		public Eff_Eat(Image i, int type) {
			img = i;
			this.type = (byte) type;
			bool_show = false;
		}

		public void init(String str) {
			this.str = str;
			if (img != null) {
				iconw = (byte) (img.getWidth() + 3);
			}
			int w = 0;
			for (byte i = 0; i < str.length(); i++) {
				w += GameCanvas.font.charWidth(str.charAt(i));
			}
			// The addition binds before the shift. With iconw 23 and w 40, halfw is 31, which
			// centres icon and text together.
			halfw = (short) (iconw + w >> 1);
			// Types other than 0, 1 and 2 leave both colours at 0.
			if (type == 0)
			{
				color = 0x3399ff;
				diancolor = 0xeff7ff;
			} else if (type == 1)
			{
				color = 0xff3300;
				diancolor = 0xeff7ff;
			} else if (type == 2)
			{
				color = 0x009900;
				diancolor = 0xeff7ff;
			}
			bool_show = true;
		}

		public void renderEat(Graphics g, int x, int y) {
			if (!bool_show) {
				return;
			}

			if (img != null) {
				g.drawImage(img, x - halfw, offy + y, Graphics.LEFT
						| Graphics.TOP);
			}

			g.setColor(diancolor);
			g.drawString(str, x - halfw + iconw + 1, y + 1 + offy, Graphics.LEFT
					| Graphics.TOP);
			g.setColor(color);
			g.drawString(str, x - halfw + iconw, y + offy,
					Graphics.LEFT | Graphics.TOP);
		}

		public void run() {
			if (!bool_show) {
				return;
			}

			// select 0 rises, select 1 waits 1000 ms and select 2 removes the entry.
			switch (select) {
			case 0:
				if (offy > -48) {
					offy--;
				} else {
					select = 1;
					currenttime = System.currentTimeMillis();
				}
				break;
			case 1:
				long time = System.currentTimeMillis();
				if (time - currenttime < 1000) {
					break;
				}
				select = 2;
				break;
			case 2:
				eat_set.removeElement(this);
				if (eat_set.isEmpty()) {
					eat_set = null;
				}
				break;
			}

		}
	}

	public Image getJobIcon() {
		return jobicon;
	}

	public void setVipLev(int lev) {
		VipLev = (byte) lev;
	}

	public boolean isVipMan() {
		return VipLev > 0;
	}

	/**
	 * Clamps to 0–31 but does not reload jobicon. createIcon does that.
	 */
	public void upDataJob(ImageManage imgm, int job) {
		this.job = (byte) job;
		if (this.job >= 31) {
			this.job = 31;
		} else if (this.job < 0) {
			this.job = 0;
		}
	}

	public void startMissEffect() {
		if (miseffect == null) {
			miseffect = new MissionEffect();
		}
	}

	/**
	 * The previous connection is told to end but is no longer painted, since the field is
	 * replaced.
	 */
	public void setDialogCon(NpcDialogConnect con){
		if(npcdialogcon != null){
			npcdialogcon.willend();
		}
		npcdialogcon = con;
	}
	
	public NpcDialogConnect getDialogCon(){
		return npcdialogcon;
	}
	
	public boolean getnpcfunction() {
		return isnpcfunction;
	}

	public void setnpcfunction(boolean j) {
		isnpcfunction = j;
	}

	public void setnpcfuning(boolean j) {
		isnpcfuning = j;
	}

	public boolean getnpcfuning() {
		return isnpcfuning;
	}

	public String getName() {
		return name;
	}

	public int jobicon() {
		return job;
	}

	/**
	 * Masking reads the short as unsigned, so -1 becomes 65535.
	 */
	public int getHp() {
		return hp & 0xffff;
	}

	public int getHpMax() {
		return maxhp & 0xffff;
	}

	public int getMp() {
		return mp & 0xffff;
	}

	public int getMpMax() {
		return maxmp & 0xffff;
	}

	public byte getLevel() {
		return level;
	}

	/**
	 * An out-of-range slot is caught and gives 0. For example, a five-entry actionData returns 0
	 * from getHead.
	 */
	public int getHair() {
		try {
			return actionData[2];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int getCloth() {
		try {
			return actionData[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int getBody() {
		try {
			return actionData[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int getWings() {
		try {
			return actionData[4];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int getHead() {
		try {
			return actionData[5];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int getCap() {
		try {
			return actionData[6];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int[] getActionData() {
		return actionData;
	}

	public int getCode() {

		return key;
	}

	public boolean isMer() {
		return (typeEng == 9);
	}

	/**
	 * Returns a new empty vector on every call.
	 */
	public Vector<BuffData> getBuffVec() {
		return new Vector<BuffData>();
	}

	public void addBuff(BuffData buff) {

	}

	public void clean() {
		if (nameframe != null) {
			nameframe.clear();
			nameframe = null;
		}
		if (missionshow != null) {
			missionshow.clean();
			missionshow = null;
		}
	}

	public int getReincarnationLevel() {
		return reincarnationLevel;
	}

	public void setGXColEmy() {
		nameColor = nameColorS[4];
		nameDian = nameDianS[4];
	}

	/**
	 * Mirrors setRobber, keyed on the union flag instead.
	 */
	public void setGXKu(boolean isKu) {
		isGXku = isKu;

		if (isGXku) {
			if (jobicon == null) {
				jobicon = ImageReader.getImage("rob.png", 6);
			}
			adjustNameW();
			iconx = (short) (namew / 2 + 2);
		} else {
			jobicon = null;
		}
	}

	/**
	 * Only kind 0 is checked. A union the role does not count as a friend gets the rob icon and
	 * palette index 4.
	 */
	public void checkGXku() {
		if (getTypeEng() == 0) {

			if (getUnion() != null) {
				if (!MapManage.role.UnionGXisfriend(getUnion().getUnionName())) {
					setGXKu(true);
					setGXColEmy();
				} else {
					setGXKu(false);
				}
			} else {
				setGXKu(false);
			}
		}
	}

	public short getCldCol() {
		return 0;
	}

	public short getCldRow() {
		return 0;
	}

	public int getObjCol() {
		return 0;
	}

	public int getObjRow() {
		return 0;
	}

	public byte getOffcol() {
		return 0;
	}

	public byte getOffrow() {
		return 0;
	}

	/**
	 * Fixed type value for this actor kind.
	 */
	public byte getType() {
		return -41;
	}

	public boolean iscollide(byte type) {
		return type > 0;
	}

	public void setsx(int x) {
	}

	public void setsy(int y) {
	}

	public void showFace(Graphics g) {

	}

	@Override
	public byte getEvolutionLevel() {
		return evolutionLevel;
	}
	
	/**
	 * 发送查询码
	 * @param npcKey
	 */
	public void sendNpcInfo(int npcKey){
		try{
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bo);
			out.writeByte(1);
			out.writeInt(1);
			out.writeInt(npcKey);
			byte[] data = bo.toByteArray();
			GameManage.net.sendData((byte) -66, data);
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the value as one int. On failure it returns whatever bytes were written.
	 */
	private byte[] transOrder(int value) {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		GameDataOutputStream out = new GameDataOutputStream(bao);
		try {
			out.writeInt(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bao.toByteArray();
	}
}
