/*
 * Shows a full-screen character sheet for one role, loaded through a Leader built from a key,
 * which by default is the current map role's key. While the Leader has not finished, paint draws
 * the Later indicator and every pointer event is ignored. On the first frame where leader.finish
 * is true, the indicator is dropped and the inner Context is filled once from the Leader's data.
 * The Context holds 48 labelled Strip rows plus a portrait that FlagFrame draws over a TempRole
 * adapter, and it sits inside a scrolling JList. A tap that starts and ends outside the frame
 * removes the screen, and end() then runs any EventConnect passed to addEvent.
 */
package HD.screen.newtype;

import HD.Leader;
import HD.battle.connect.RoleConnect;
import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.effect.ReincarnationEffect;
import HD.messagebox.Later;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.map.player.FlagFrame;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

public class DetailedInfoScreen extends engineModule.Module {
	
	private EventConnect event;
	/**
	 * Set when a press lands outside the frame. A release outside the frame closes the screen only
	 * if this is set, so a gesture that starts inside cannot close it.
	 */
	private boolean push;
	
	/**
	 * startX and startY offset the list from the frame's top-left corner; startY is also where the
	 * title band ends.
	 */
	private final int startX = 16;
	private final int startY = 72;
	/**
	 * Width of one column of strips and the horizontal step between columns.
	 */
	private final int RECT_SIZE = 240;

	private ImageObject bg;
	private RgbObject titleBg;
	private JList context;
	private Context detailContext;
	private CString title;
	private ImageObject line;
	
	private Leader leader;
	/**
	 * Loading indicator shown until leader.finish becomes true. It is null afterwards, which also
	 * marks that input is accepted and the one-time init has run.
	 */
	private Later later;
	
	public DetailedInfoScreen(int key) {
		super();
		// Frame is 758 x 480, built by ViewFrame from a tiled image.
		bg = new ImageObject(new ViewFrame(ImageReader.getImage("rect14.png", 5),758,480).getImage());
		// The title band is 8 px narrower than the frame and 56 px tall (72 - 16). Its bottom edge
		// is placed startY below the frame top, so it spans from 16 to 72 px down.
		titleBg = new RgbObject(bg.getWidth() - 8,72 - 16,0xbf000000);
		// 720 x 384 viewport; the single Context inside is 512 tall, so the list scrolls to reach
		// the lower rows.
		context = new JList(720, 384);
		detailContext = new Context();
		context.addOption(detailContext);
		title = new CString(Config.FONT_24BLODIT, "人物详情");
		title.setStyle(3);
		title.setColor(0xffffff, 0xffff00);
		line = new ImageObject(ImageReader.getImage("line5.png", 5));
		leader = new Leader(key);
		later = new Later();
	}
	
	public DetailedInfoScreen() {
		this(MapManage.role.key);
	}
	
	public void addEvent(EventConnect event) {
		this.event = event;
	}

	@Override
	public void end() {
		if(event != null) {
			event.action();
		}
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		// Anchors are the Graphics constants: 3 centres both ways, 36 is BOTTOM|LEFT, 10 is
		// VCENTER|RIGHT, 6 is VCENTER|LEFT and 20 is TOP|LEFT.
		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		bg.paint(g);
		titleBg.position(bg.getLeft() + 2, bg.getTop() + startY, 36);
		titleBg.paint(g);
		title.position(titleBg.getMiddleX(), titleBg.getMiddleY(), 3);
		title.paint(g);
		// The same line image is drawn twice, once ending 64 px left of the title centre and once
		// starting 64 px right of it, so the title text sits between the two lines.
		line.position(titleBg.getMiddleX() - 64, titleBg.getMiddleY(), 10);
		line.paint(g);
		line.position(titleBg.getMiddleX() + 64, titleBg.getMiddleY(), 6);
		line.paint(g);
		context.position(bg.getLeft() + startX, bg.getTop() + startY, 20);
		context.paint(g);
		// Init runs inside paint, on the first frame after the Leader reports finish. Clearing
		// later afterwards makes it run only once.
		if(later != null) {
			later.paint(g);
			if(leader.finish) {
				later = null;
				detailContext.init(leader);
			}
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		if(later != null) {
			return ;
		}
		if(!bg.collideWish(x, y)) {
			push = true;
		}
		context.pointerPressed(x, y);
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		if(later != null) {
			return ;
		}
		// Closing needs both the press and the release outside the frame. The release is still
		// forwarded to the list, and push is reset for the next gesture.
		if(push && !bg.collideWish(x, y)) {
			GameManage.remove(this);
		}
		context.pointerReleased(x, y);
		push = false;
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		if(later != null) {
			return ;
		}
		context.pointerDragged(x, y);
	}

	/**
	 * Scrollable body: 48 strips in two blocks of 3 columns by 8 rows, plus an 80 x 96 portrait
	 * box at the top-left of the first block.
	 */
	private class Context extends JObject {
		
		private FlagFrame role;
		private Strip[] base;
		
		public Context() {
			super();
			initialization(x, y, 720, 512, anchor);
			// Entries 0 to 2 are 160 wide instead of 240. Because strips are right-aligned in
			// column 0, these three start 80 px in, leaving room for the portrait box, which
			// covers those three 32-px rows (96 px). The boolean adds a dark band behind a strip.
			base = new Strip[48];
			base[0] = new Strip("转生等级", 160, false);
			base[1] = new Strip("当前职业", 160, true);
			base[2] = new Strip("爵位", 160, false);
			base[3] = new Strip("生命值", RECT_SIZE, true);
			base[4] = new Strip("魔力值", RECT_SIZE, false);
			base[5] = new Strip("经验", RECT_SIZE, true);
			base[6] = new Strip("减免物理伤害", RECT_SIZE, false);
			base[7] = new Strip("减免魔法伤害", RECT_SIZE, true);
			
			base[8] = new Strip("星座(constellation)", RECT_SIZE, true);
			base[9] = new Strip("兼职(parttime)", RECT_SIZE, false);
			base[10] = new Strip("卫队(guard)", RECT_SIZE, true);
			base[11] = new Strip("强魂(soul)", RECT_SIZE, false);
			
			base[12] = new Strip("风(wind)", RECT_SIZE, true);
			base[13] = new Strip("火(fire)", RECT_SIZE, false);
			base[14] = new Strip("水(water)", RECT_SIZE, true);
			base[15] = new Strip("土(soil)", RECT_SIZE, false);
			
			base[16] = new Strip("攻击(atk)", RECT_SIZE, false);
			base[17] = new Strip("防御(def)", RECT_SIZE, true);
			base[18] = new Strip("魔攻(mag)", RECT_SIZE, false);
			base[19] = new Strip("魔抗(inv)", RECT_SIZE, true);
			
			base[20] = new Strip("命中(hit)", RECT_SIZE, false);
			base[21] = new Strip("回避(avo)", RECT_SIZE, true);
			base[22] = new Strip("负重(loa)", RECT_SIZE, false);
			base[23] = new Strip("行动(rat)", RECT_SIZE, true);
			
			base[24] = new Strip("格挡(par)", RECT_SIZE, false);
			base[25] = new Strip("反击(ctk)", RECT_SIZE, true);
			base[26] = new Strip("迅捷(swi)", RECT_SIZE, false);
			base[27] = new Strip("专注(foc)", RECT_SIZE, true);
			
			base[28] = new Strip("冥想(med)", RECT_SIZE, false);
			base[29] = new Strip("强运(sna)", RECT_SIZE, true);
			base[30] = new Strip("统率(com)", RECT_SIZE, false);
			base[31] = new Strip("连携(eve)", RECT_SIZE, true);
			
			base[32] = new Strip("暴击率(cri)", RECT_SIZE, true);
			base[33] = new Strip("绝对闪避(abs)", RECT_SIZE, false);
			base[34] = new Strip("力量(str)", RECT_SIZE, true);
			base[35] = new Strip("体质(con)", RECT_SIZE, false);
			
			base[36] = new Strip("精神(spi)", RECT_SIZE, true);
			base[37] = new Strip("睿智(wis)", RECT_SIZE, false);
			base[38] = new Strip("敏捷(agi)", RECT_SIZE, true);
			base[39] = new Strip("幸运(luk)", RECT_SIZE, false);
			
			ImageObject icon_gem = new ImageObject(ImageReader.getImage("icon_gem.png", 6));
			base[40] = new Strip(icon_gem, RECT_SIZE, false);
			ImageObject icon_money = new ImageObject(ImageReader.getImage("icon_money.png", 6));
			base[41] = new Strip(icon_money, RECT_SIZE, true);
			base[42] = new Strip("声望", RECT_SIZE, false);
			base[43] = new Strip("竞技点", RECT_SIZE, true);
			
			base[44] = new Strip("荣誉点", RECT_SIZE, false);
			base[45] = new Strip("圣塔积分", RECT_SIZE, true);
			
			// Two empty labels fill the last two cells of the grid. paint indexes every element
			// and starts the second block at base.length - 24, so the layout relies on exactly 48
			// entries.
			base[46] = new Strip("", RECT_SIZE, false);
			base[47] = new Strip("", RECT_SIZE, true);
		}
		
		/**
		 * Builds a white, large system-font value for each of strips 0 to 45 from the Leader and
		 * its Player info; strips 46 and 47 get no value. The portrait adapter is built from the
		 * enclosing screen's leader field.
		 */
		public void init(Leader leader) {
			RoleConnect temp = new TempRole(DetailedInfoScreen.this.leader.info);
			role = new FlagFrame(temp);
			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
			// A reincarnation count of 0 shows the text 无. A count n > 0 shows the effect for
			// level n - 1, so a count of 1 maps to effect level 0.
			if(leader.info.getReincarnation() > 0) {
				base[0].set(new ReincarnationLevel(leader.info.getReincarnation() - 1));
			} else {
				CString j = new CString(font, "无");
				j.setInsideColor(0xffffff);
				base[0].set(j);
			}
			CString j = new CString(font, JobData.getName(leader.info.getJob()));
			j.setInsideColor(0xffffff);
			base[1].set(j);
			j = new CString(font, leader.title);
			j.setInsideColor(0xffffff);
			base[2].set(j);
			j = new CString(font, leader.info.getHp() + "/" + leader.info.getMaxhp());
			j.setInsideColor(0xffffff);
			base[3].set(j);
			j = new CString(font, leader.info.getMp() + "/" + leader.info.getMaxmp());
			j.setInsideColor(0xffffff);
			base[4].set(j);
			j = new CString(font, String.valueOf(leader.info.getExp()));
			j.setInsideColor(0xffffff);
			base[5].set(j);
			j = new CString(font, leader.info.getDefRate() + "%");
			j.setInsideColor(0xffffff);
			base[6].set(j);
			j = new CString(font, leader.info.getInvRate() + "%");
			j.setInsideColor(0xffffff);
			base[7].set(j);
			j = new CString(font, leader.info.getConstellation());
			j.setInsideColor(0xffffff);
			base[8].set(j);
			// A zero limit shows --/--. Otherwise both values are cast to int, so a parttime of 3
			// with a limit of 10 shows 3/10; the guard row below works the same way.
			j = new CString(font, leader.parttimelimit == 0 ? "--/--" : (int)leader.parttime + "/" + (int)leader.parttimelimit);
			j.setInsideColor(0xffffff);
			base[9].set(j);
			j = new CString(font, leader.guardlimit == 0 ? "--/--" : (int)leader.guard + "/" + (int)leader.guardlimit);
			j.setInsideColor(0xffffff);
			base[10].set(j);
			j = new CString(font, String.valueOf(leader.soul));
			j.setInsideColor(0xffffff);
			base[11].set(j);
			j = new CString(font, String.valueOf(leader.info.getWind()));
			j.setInsideColor(0xffffff);
			base[12].set(j);
			j = new CString(font, String.valueOf(leader.info.getFire()));
			j.setInsideColor(0xffffff);
			base[13].set(j);
			j = new CString(font, String.valueOf(leader.info.getWater()));
			j.setInsideColor(0xffffff);
			base[14].set(j);
			j = new CString(font, String.valueOf(leader.info.getSoil()));
			j.setInsideColor(0xffffff);
			base[15].set(j);
			j = new CString(font, String.valueOf(leader.info.getAtk()));
			j.setInsideColor(0xffffff);
			base[16].set(j);
			j = new CString(font, String.valueOf(leader.info.getDef()));
			j.setInsideColor(0xffffff);
			base[17].set(j);
			j = new CString(font, String.valueOf(leader.info.getMag()));
			j.setInsideColor(0xffffff);
			base[18].set(j);
			j = new CString(font, String.valueOf(leader.info.getInv()));
			j.setInsideColor(0xffffff);
			base[19].set(j);
			j = new CString(font, String.valueOf(leader.info.getHit()));
			j.setInsideColor(0xffffff);
			base[20].set(j);
			j = new CString(font, String.valueOf(leader.info.getAvo()));
			j.setInsideColor(0xffffff);
			base[21].set(j);
			j = new CString(font, String.valueOf(leader.info.getLoa()));
			j.setInsideColor(0xffffff);
			base[22].set(j);
			j = new CString(font, String.valueOf(leader.info.getRat()));
			j.setInsideColor(0xffffff);
			base[23].set(j);
			j = new CString(font, String.valueOf(leader.info.getPar()));
			j.setInsideColor(0xffffff);
			base[24].set(j);
			j = new CString(font, String.valueOf(leader.info.getCtk()));
			j.setInsideColor(0xffffff);
			base[25].set(j);
			j = new CString(font, String.valueOf(leader.info.getSwi()));
			j.setInsideColor(0xffffff);
			base[26].set(j);
			j = new CString(font, String.valueOf(leader.info.getFoc()));
			j.setInsideColor(0xffffff);
			base[27].set(j);
			j = new CString(font, String.valueOf(leader.info.getMed()));
			j.setInsideColor(0xffffff);
			base[28].set(j);
			j = new CString(font, String.valueOf(leader.info.getSna()));
			j.setInsideColor(0xffffff);
			base[29].set(j);
			j = new CString(font, String.valueOf(leader.info.getCom()));
			j.setInsideColor(0xffffff);
			base[30].set(j);
			j = new CString(font, String.valueOf(leader.info.getEve()));
			j.setInsideColor(0xffffff);
			base[31].set(j);
			// Crit and absolute-dodge are cast to int before % is appended, which drops any
			// fraction.
			j = new CString(font, (int)leader.info.getCri() + "%");
			j.setInsideColor(0xffffff);
			base[32].set(j);
			j = new CString(font, (int)leader.info.getAbs() + "%");
			j.setInsideColor(0xffffff);
			base[33].set(j);
			j = new CString(font, String.valueOf(leader.info.getStr()));
			j.setInsideColor(0xffffff);
			base[34].set(j);
			j = new CString(font, String.valueOf(leader.info.getCon()));
			j.setInsideColor(0xffffff);
			base[35].set(j);
			j = new CString(font, String.valueOf(leader.info.getSpi()));
			j.setInsideColor(0xffffff);
			base[36].set(j);
			j = new CString(font, String.valueOf(leader.info.getWis()));
			j.setInsideColor(0xffffff);
			base[37].set(j);
			j = new CString(font, String.valueOf(leader.info.getAgi()));
			j.setInsideColor(0xffffff);
			base[38].set(j);
			j = new CString(font, String.valueOf(leader.info.getLuk()));
			j.setInsideColor(0xffffff);
			base[39].set(j);
			j = new CString(font, String.valueOf(leader.gem));
			j.setInsideColor(0xffffff);
			base[40].set(j);
			j = new CString(font, String.valueOf(leader.gold));
			j.setInsideColor(0xffffff);
			base[41].set(j);
			j = new CString(font, String.valueOf(leader.prestige));
			j.setInsideColor(0xffffff);
			base[42].set(j);
			j = new CString(font, String.valueOf(leader.sportsPoint));
			j.setInsideColor(0xffffff);
			base[43].set(j);
			j = new CString(font, String.valueOf(leader.honorPoint));
			j.setInsideColor(0xffffff);
			base[44].set(j);
			j = new CString(font, String.valueOf(leader.towerPoint));
			j.setInsideColor(0xffffff);
			base[45].set(j);
		}

		/**
		 * Anchor 24 is TOP|RIGHT, so x is each strip's right edge. For i = 10, column 10/8 = 1 and
		 * row 10%8 = 2, giving right edge left+480 and top top+64. For i = 30, k = 30-24 = 6 lands
		 * in column 0, row 6 of the second block, at top+256+192 = top+448.
		 */
		@Override
		public void paint(Graphics g) {
			// the last 24 strips are laid out in a second block below the first 8 rows
			for(int i = 0;i < base.length;i++) {
				if(i < base.length - 24) {
					base[i].position(getLeft() + RECT_SIZE + i / 8 * RECT_SIZE, getTop() + i % 8 * 32, 24);
				} else {
					base[i].position(getLeft() + RECT_SIZE + (i - (base.length - 24)) / 8 * RECT_SIZE, getTop() + 8 * 32 + (i - (base.length - 24)) % 8 * 32, 24);
				}
				base[i].paint(g);
			}
			g.setColor(0xffffff);
			// White outline of the 80 x 96 portrait box. Once init has run, the FlagFrame is
			// centred 40 px in and 56 px down inside it.
			g.drawRect(getLeft(), getTop(), 79, 95);
			if(role != null) {
				role.position(getLeft() + 40, getTop() + 48 + 8, 3);
				role.paint(g);
			}
		}
	}
	
	/**
	 * 32 x 32 box that lets a ReincarnationEffect serve as a strip value. The effect is anchored
	 * BOTTOM|HCENTER at the box's bottom edge (middle + 16).
	 */
	private class ReincarnationLevel extends JObject {
		private ReincarnationEffect reincarnationEffect;
		public ReincarnationLevel(int level) {
			super();
			initialization(x, y, 32, 32, anchor);
			reincarnationEffect = new ReincarnationEffect(level);
		}
		
		@Override
		public void paint(Graphics g) {
			reincarnationEffect.position(getMiddleX(), getMiddleY() + 16, 33);
			reincarnationEffect.paint(g);
		}
	}
	
	/**
	 * Adapts a Player to RoleConnect for FlagFrame, passing each stat query straight to the
	 * player.
	 */
	private class TempRole implements RoleConnect {

		private Player player;
		
		public TempRole(Player player) {
			super();
			this.player = player;
		}

		@Override
		public String getName() {
			return player.getName();
		}

		@Override
		public int getReincarnationLevel() {
			return player.getReincarnation();
		}

		@Override
		public int jobicon() {
			return player.getJob();
		}

		@Override
		public int getHp() {
			return player.getHp();
		}

		@Override
		public int getHpMax() {
			return player.getMaxhp();
		}

		@Override
		public int getMp() {
			return player.getMp();
		}

		@Override
		public int getMpMax() {
			return player.getMaxmp();
		}

		@Override
		public byte getLevel() {
			return (byte)player.getLevel();
		}

		@Override
		public int getHair() {
			return player.getHair(); 
		}

		@Override
		public int getCode() {
			return player.getCode();
		}

		/**
		 * Returns a new empty Vector on each call, so no buffs are shown on the portrait.
		 */
		@Override
		public Vector getBuffVec() {
			return new Vector();
		}

		/**
		 * Only a Mercenary reports its own evolution level; any other Player reports 0.
		 */
		@Override
		public byte getEvolutionLevel() {
			if(player instanceof Mercenary) {
				return ((Mercenary)player).getEvolutionLevel();
			} else {
				return 0;
			}
		}

		@Override
		public boolean isMer() {
			return false;
		}
	}
	
	/**
	 * One labelled row, 32 px high. The title sits 8 px in from the left, and an optional value is
	 * right-aligned 8 px from the right edge, both centred vertically. With f true, a black band
	 * with 0x7f alpha is drawn behind the row.
	 */
	public class Strip extends JObject {
		
		private JObject context;
		private RgbObject bg;
		private JObject title;
		
		public Strip(String t, int width, boolean f) {
			super();
			initialization(x, y, width, 32, anchor);
			if(f) {
				bg = new RgbObject(getWidth(), getHeight(), 0x7f000000);
			}
			CString c = new CString(Config.FONT_16BLODIT, t);
			c.setStyle(3);
			c.setColor(0xffffff, 0x99);
			title = c;
		}
		
		/**
		 * Variant whose title is any JObject; used for the gem and money icons.
		 */
		public Strip(JObject j, int width, boolean f) {
			super();
			initialization(x, y, width, 32, anchor);
			if(f) {
				bg = new RgbObject(getWidth(), getHeight(), 0x7f000000);
			}
			title = j;
		}
		
		@Override
		public void paint(Graphics g) {
			if(bg != null) {
				bg.position(getLeft(), getMiddleY(), 6);
				bg.paint(g);
			}
			title.position(getLeft() + 8, getMiddleY(), 6);
			title.paint(g);
			if(context != null) {
				context.position(getRight() - 8, getMiddleY(), 10);
				context.paint(g);
			}
		}
		
		/**
		 * Replaces the right-hand value; until this is called, only the title is drawn.
		 */
		public void set(JObject j) {
			this.context = j;
		}
	}
}
