/*
 * A collapsible panel that lists each battle member with a summary of their fetters. When
 * collapsed, only a small open button is drawn and hit-tested. When open, it draws a dimmed
 * background, a title bar with a close button, and either the scrolling member list or, after a
 * member row is tapped, an Explain view of that member's text. Pointer events follow the same
 * split: the open button while closed, and the list or Explain view plus the close button while
 * open. The isOpen and explain fields are the state that the inner classes change.
 */
package HD.ui.map;

import HD.battle.data.BattleRoleData;
import HD.battle.data.Fetter;
import HD.data.JobData;
import HD.data.instance.Skill;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.JList;
import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import other.JSlipC;

public class FetterListUI extends JObject implements UIConnect {
	
	private RgbObject bg;
	
	private RgbObject titleBg;
	
	private CString title;
	
	private JList list;
	
	private FetterOpenBtn openBtn;
	
	private FetterCloseBtn closeBtn;
	
	/**
	 * Holds the reference kept by create so that reset can rebuild the rows. It is null until
	 * create is first called.
	 */
	private Vector members;
	
	private boolean isOpen;
	
	/**
	 * When non-null, the Explain view replaces the list in paint and receives pointer events.
	 * Explain sets this back to null to return to the list.
	 */
	private Explain explain;
	
	public FetterListUI() {
		// The height follows the screen: with a canvas height of 800 the panel is 536 pixels tall,
		// and the list below gets 536 - 48 = 488.
		bg = new RgbObject(216, GameCanvas.height - 264, 0x4C000000);
		titleBg = new RgbObject(bg.getWidth(), 32, 0xD8000000);
		title = new CString(Config.FONT_BLOD_ITALIC_20, "羁绊一览表");
		title.setInsideColor(0xFFFFFF);
		list = new JList(bg.getWidth(), bg.getHeight() - 48);
		list.setDelay(8);
		openBtn = new FetterOpenBtn();
		closeBtn = new FetterCloseBtn();
		
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	
	/**
	 * When closed, only the open button's area counts as a hit, so the hidden panel's full area
	 * does not report one.
	 */
	public boolean collideWish(int wheel, int fraction) {
		if(!isOpen) {
			return openBtn.collideWish(wheel, fraction);
		} else {
			return super.collideWish(wheel, fraction);
		}
	}
	
	/**
	 * Rebuilds a fresh row for every stored member and discards the old rows along with their lit
	 * or pushed state. It does nothing before create has been called.
	 */
	public void reset() {
		if(members == null) return;
		list.removeAllElements();
		for(int i = 0; i < members.size(); i ++) {
			BattleRoleData brd = (BattleRoleData) members.elementAt(i);
			list.addOption(new MemberFetter(brd));
		}
	}
	
	public void create(Vector members) {
		// Stores the caller's vector reference, so later changes to that vector appear on the next
		// reset.
		this.members = members;
		list.removeAllElements();
		for(int i = 0; i < members.size(); i ++) {
			BattleRoleData brd = (BattleRoleData) members.elementAt(i);
			list.addOption(new MemberFetter(brd));
		}
	}

	public void paint(Graphics g) {
		if(isOpen) {
			bg.position(getMiddleX(), getMiddleY(), 3);
			bg.paint(g);
			titleBg.position(bg.getMiddleX(), bg.getTop(), 17);
			titleBg.paint(g);
			title.position(titleBg.getMiddleX(), titleBg.getMiddleY(), 3);
			title.paint(g);
			closeBtn.position(titleBg.getLeft(), titleBg.getMiddleY(), 6);
			closeBtn.paint(g);
			// The Explain view takes the list's slot, 40 pixels below the panel top, which is just
			// under the 32-pixel title bar.
			if(explain == null) {
				list.position(bg.getMiddleX(), bg.getTop() + 40, 17);
				list.paint(g);
			} else {
				explain.position(bg.getMiddleX(), bg.getTop() + 40, 17);
				explain.paint(g);
			}
		} else {
			openBtn.position(getLeft(), getTop(), 20);
			openBtn.paint(g);
		}
	}
	
	public void pointerPressed(int wheel, int fraction) {
		if(isOpen) {
			if(explain == null) {
				if(list.collideWish(wheel, fraction)) {
					list.pointerPressed(wheel, fraction);
					// Only the first row under the pointer is marked pushed, so a single press can
					// open at most one row.
					for(int i = 0; i < list.size(); i ++) {
						Component com = (Component) list.elementAt(i);
						if(com.collideWish(wheel, fraction)) {
							com.push(true);
							break;
						}
					}
				}
			} else {
				if(explain.collideWish(wheel, fraction)) {
					explain.pointerPressed(wheel, fraction);
				}
			}
			// This is checked outside the list branch, so the close button responds whether or not
			// an Explain view is shown.
			if(closeBtn.collideWish(wheel, fraction)) {
				closeBtn.push(true);
			}
		} else {
			if(openBtn.collideWish(wheel, fraction)) {
				openBtn.push(true);
			}
		}
	}
	
	public void pointerReleased(int wheel, int fraction) {
		if(isOpen) {
			if(explain == null) {
				list.pointerReleased(wheel, fraction);
				// Every row is unpushed here. A row opens its Explain view only if it was pushed
				// on press and the release is still over its header.
				for(int i = 0; i < list.size(); i ++) {
					MemberFetter mem = (MemberFetter) list.elementAt(i);
					if(mem.ispush()) {
						if(mem.collideWish(wheel, fraction)) {
							explain = new Explain(mem.title.getString(), mem.context.getString(), mem.brd.getJob());
						}
					}
					mem.push(false);
				}
			} else {
				explain.pointerReleased(wheel, fraction);
			}
			if(closeBtn.ispush()) {
				if(closeBtn.collideWish(wheel, fraction)) {
					closeBtn.action();
				}
			}
			closeBtn.push(false);
		} else {
			if(openBtn.ispush()) {
				if(openBtn.collideWish(wheel, fraction)) {
					openBtn.action();
				}
			}
			openBtn.push(false);
		}
	}
	
	public void pointerDragged(int wheel, int fraction) {
		// Routes the drag to whichever of the list or the Explain view is current.
		if(explain == null) {
			list.pointerDragged(wheel, fraction);
		} else {
			explain.pointerDragged(wheel, fraction);
		}
	}
	
	/**
	 * One list row per member: a 24-pixel header with name and level, and a fetter description
	 * that is shown under it only while the row is lit.
	 */
	private class MemberFetter extends Component {
		
		private RgbObject bg;
		private CString title;
		private CString context;
		
		private BattleRoleData brd;
		
		public MemberFetter(BattleRoleData brd) {
			this.brd = brd;
			
			bg = new RgbObject(216, 24, 0x4CCCCCCC);
			// The cast drops any fraction from the level before it is appended to the name.
			title = new CString(Config.FONT_BLOD_18, brd.getName() + "¤FFFFFF    lv." + (int) brd.getLevel());
			title.setInsideColor(JobData.getJobColorInt(brd.getJob()));
			
			Vector HD = brd.getFetters();
			// With no fetters, the row shows a grey placeholder instead of a description.
			if(!HD.isEmpty()) {
				StringBuffer sb = new StringBuffer();
				// All fetters except the last are listed by number and name only. With three
				// fetters, the first two appear as 1. and 2., and the last gets the detailed
				// bonuses below.
				for(int i = 0; i < HD.size() - 1; i++) {
					Fetter f = (Fetter) HD.elementAt(i);
					sb.append("¤F5F5F5").append(i + 1).append(". ").append("¤87CEEB").append(f.getName()).append('$');
				}
				Fetter fetter = (Fetter) HD.lastElement();
				sb.append(" $¤F5F5F5").append(fetter.getName() + "：");
				// Each bonus is appended only when it is non-zero, followed by a separator.
				if(fetter.getStr() != 0) sb.append("力量+" + fetter.getStr() + "、");
				if(fetter.getCon() != 0) sb.append("体质+" + fetter.getCon() + "、");
				if(fetter.getSpi() != 0) sb.append("精神+" + fetter.getSpi() + "、");
				if(fetter.getWis() != 0) sb.append("睿智+" + fetter.getWis() + "、");
				if(fetter.getAgi() != 0) sb.append("敏捷+" + fetter.getAgi() + "、");
				if(fetter.getLuk() != 0) sb.append("幸运+" + fetter.getLuk() + "、");
				if(fetter.getMaxHp() != 0) sb.append("最大体力+" + fetter.getMaxHp() + "、");
				if(fetter.getMaxMp() != 0) sb.append("最大魔力+" + fetter.getMaxMp() + "、");
				if(fetter.getAct() != 0) sb.append("攻击+" + fetter.getAct() + "、");
				if(fetter.getDef() != 0) sb.append("防御+" + fetter.getDef() + "、");
				if(fetter.getMag() != 0) sb.append("魔攻+" + fetter.getMag() + "、");
				if(fetter.getInv() != 0) sb.append("魔防+" + fetter.getInv() + "、");
				if(fetter.getAvo() != 0) sb.append("闪避+" + fetter.getAvo() + "、");
				if(fetter.getHit() != 0) sb.append("命中+" + fetter.getHit() + "、");
				if(fetter.getFat() != 0) sb.append("暴击+" + fetter.getFat() + "、");
				if(fetter.getAbs() != 0) sb.append("绝闪+" + fetter.getAbs() + "、");
				if(fetter.getRat() != 0) sb.append("行动+" + fetter.getRat() + "、");
				if(fetter.getSoil() != 0) sb.append("土+" + fetter.getSoil() + "、");
				if(fetter.getWater() != 0) sb.append("水+" + fetter.getWater() + "、");
				if(fetter.getFire() != 0) sb.append("火+" + fetter.getFire() + "、");
				if(fetter.getWind() != 0) sb.append("风+" + fetter.getWind() + "、");
				if(fetter.getBlock() != 0) sb.append("格挡+" + fetter.getBlock() + "、");
				if(fetter.getRetort() != 0) sb.append("反击+" + fetter.getRetort() + "、");
				if(fetter.getSwif() != 0) sb.append("迅捷+" + fetter.getSwif() + "、");
				if(fetter.getFocus() != 0) sb.append("专注+" + fetter.getFocus() + "、");
				if(fetter.getMeditation() != 0) sb.append("冥想+" + fetter.getMeditation() + "、");
				if(fetter.getPlunder() != 0) sb.append("强运+" + fetter.getPlunder() + "、");
				if(fetter.getCommanded() != 0) sb.append("统率+" + fetter.getCommanded() + "、");
				if(fetter.getJoint() != 0) sb.append("连携+" + fetter.getJoint() + "、");
				// Percent bonuses are stored as fractions: 0.15 is multiplied by 100 and rounded
				// to show 15%.
				if(fetter.getPercentMaxHp() != 0) sb.append("最大体力+" + Math.round(fetter.getPercentMaxHp() * 100) + "%、");
				if(fetter.getPercentMaxMp() != 0) sb.append("最大魔力+" + Math.round(fetter.getPercentMaxMp() * 100) + "%、");
				if(fetter.getPercentAct() != 0) sb.append("攻击+" + Math.round(fetter.getPercentAct() * 100) + "%、");
				if(fetter.getPercentDef() != 0) sb.append("防御+" + Math.round(fetter.getPercentDef() * 100) + "%、");
				if(fetter.getPercentMag() != 0) sb.append("魔攻+" + Math.round(fetter.getPercentMag() * 100) + "%、");
				if(fetter.getPercentInv() != 0) sb.append("魔防+" + Math.round(fetter.getPercentInv() * 100) + "%");
				if(!fetter.getRules().isEmpty()) {
					sb.append("$ $¤FFFF00特质：");
					// Rule names get a separator between them but none after the last one.
					for(int i = 0; i < fetter.getRules().size(); i ++) {
						Skill skill = fetter.getRules().elementAt(i);
						sb.append("¤FF6103").append(skill.getName());
						if(i < fetter.getRules().size() - 1) {
							sb.append("¤F5F5F5、");
						}
					}
				}
				// The description wraps to the header width less 56, which is 216 - 56 = 160
				// pixels.
				context = new CString(Config.FONT_14, sb.toString(), bg.getWidth() - 56, 3);
				context.setInsideColor(0x87CEEB);
			}
			else {
				context = new CString(Config.FONT_14, "未激活羁绊", bg.getWidth() - 56);
				context.setInsideColor(0xCCCCCC);
			}
			
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			if(title == null) return;
			bg.position(getMiddleX(), getTop(), 17);
			// The header background is drawn only while the row is pushed or lit, so idle rows
			// show just their title.
			if(ispush()) {
				bg.paint(g);
			} else if(islight()) {
				bg.paint(g);
			}
			title.position(bg.getLeft() + 24, bg.getMiddleY(), 6);
			title.paint(g);
			if(context != null) {
				if(islight()) {
					context.position(title.getLeft() + 8, bg.getBottom() + 6, 20);
					context.paint(g);
				}
			}
		}

		public void light(boolean islight) {
			super.light(islight);
			if(islight) {
				// The row grows to cover the description, using the same 6-pixel gap that paint
				// leaves below the header, so its reported height includes the expanded text.
				initialization(x, y, bg.getWidth(), bg.getHeight() + context.getHeight() + 6, anchor);
			} else {
				initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
			}
		}
		
		/**
		 * Hits test only the 24-pixel header and not the expanded description, so tapping the
		 * description does not open the Explain view.
		 */
		public boolean collideWish(int wheel, int fraction) {
			return bg.collideWish(wheel, fraction);
		}
	}
	
	/**
	 * A full view of one member's fetter text: a coloured header with the member title, and a
	 * scrolling text list with a scroll bar.
	 */
	private class Explain extends JObject {
		
		private RgbObject bg;
		
		private CString title;
		
		private JList list;
		
		private JSlipC slip;
		
		public Explain(String title, String context, int job) {
			// Sized from the outer panel at 48 pixels shorter, so a 536-pixel panel gives a
			// 488-pixel view and a 456-pixel text list.
			initialization(x, y, FetterListUI.this.getWidth(), FetterListUI.this.getHeight() - 48, anchor);
			bg = new RgbObject(216, 24, 0x4CCCCCCC);
			this.title = new CString(Config.FONT_BLOD_18, title);
			this.title.setInsideColor(JobData.getJobColorInt(job));
			
			list = new JList(bg.getWidth() - 16, getHeight() - 32);
			// The scroll bar length is 6/7 of the list height in integer math: 456 * 6 / 7 = 390.
			slip = new JSlipC(list.getHeight() * 6 / 7);
			CString c = new CString(Config.FONT_14, context, list.getWidth(), 3);
			c.setInsideColor(0xF5F5F5);
			list.addOption(c);
		}

		public void paint(Graphics g) {
			bg.position(getMiddleX(), getTop(), 17);
			bg.paint(g);
			title.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			title.paint(g);
			list.position(bg.getLeft() + 8, bg.getBottom() + 6, 20);
			list.paint(g);
			// The bar is refreshed from the list's scroll positions on every paint. It is skipped
			// when the list is empty because it reads the first element's top.
			if(!list.isEmpty()) {
				slip.position(list.getRight() - 6, list.getMiddleY(), 3);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), 
						list.getTotalHeight(), list.getHeight(), 
						list.getMoveHeight());
				slip.paint(g);
			}
		}
		
		public void pointerPressed(int wheel, int fraction) {
			if(list.collideWish(wheel, fraction)) {
				list.pointerPressed(wheel, fraction);
			} else {
				// A press on the header, outside the text list, closes this view by clearing the
				// outer explain field.
				if(bg.collideWish(wheel, fraction)) {
					explain = null;
				}
			}
		}
		
		public void pointerReleased(int wheel, int fraction) {
			list.pointerReleased(wheel, fraction);
		}
		
		public void pointerDragged(int wheel, int fraction) {
			// Moves the text list and restarts the scroll bar timer while dragging.
			list.pointerDragged(wheel, fraction);
			if(list.isDragged()) {
				slip.startTime();
			}
		}
	}
	
	/**
	 * A small dark tab that is drawn only while the panel is collapsed. Its action opens the
	 * panel.
	 */
	private class FetterOpenBtn extends JButton {
		
		private RgbObject bg;
		
		private CString text;
		
		public FetterOpenBtn() {
			bg = new RgbObject(80, 48, 0x7F000000);
			text = new CString(Config.FONT_BLOD_18, "羁绊一览");
			text.setInsideColor(0xFFFFFF);
			
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		public void action() {
			isOpen = true;
		}

		public void paint(Graphics g) {
			// While pushed, the tab is drawn one pixel down and right.
			if(ispush()) {
				bg.position(getLeft() + 1, getTop() + 1, 20);
			} else {
				bg.position(getLeft(), getTop(), 20);
			}
			bg.paint(g);
			text.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			text.paint(g);
			drawRect(g, 0xCCCCCC);
		}
	}
	
	/**
	 * The title-bar button whose action collapses the panel back to the open tab.
	 */
	private class FetterCloseBtn extends JButton {
		
		private RgbObject bg;
		
		private CString text;
		
		public FetterCloseBtn() {
			bg = new RgbObject(48, 32, 0x33FFFFFF);
			text = new CString(Config.FONT_16, "关闭");
			text.setColor(0xFFFFFF, 0xCCCCCC);
			
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		public void action() {
			isOpen = false;
		}

		public void paint(Graphics g) {
			bg.position(getLeft(), getTop(), 20);
			bg.paint(g);
			text.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			text.paint(g);
		}
		
		/**
		 * Switches the caption style while the button is held and restores it on release, giving
		 * press feedback without moving the button.
		 */
		public void push(boolean ispush) {
			super.push(ispush);
			if(ispush) {
				text.setStyle(1);
			} else {
				text.setStyle(0);
			}
		}
	}
}
