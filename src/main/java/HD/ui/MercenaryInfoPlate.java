/*
 * Builds a fixed-size panel for one mercenary: a role header, a refresh button and one swappable
 * area. That area shows either twenty stat values or the job title, level, experience bar and
 * growth rates. The outer init fills every part from a Mercenary and sets a white caption built
 * from the master's name; given null, it resets every part and blanks the caption. Center holds
 * the current view reference, which ChangeBtn swaps. Pointer events go to whichever view is
 * current at that moment.
 */
package HD.ui;

import HD.data.instance.Mercenary;
import HD.screen.component.InfoPlate;
import HD.screen.figure.StatusComponent;
import HD.screen.figure.playerstatus.JobHeadTitle;
import HD.screen.figure.playerstatus.JobInfo;
import HD.screen.figure.playerstatus.TitleExp;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;
import HD.ui.object.lv.LevelF;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class MercenaryInfoPlate extends InfoPlate {
	private Center center;
	private Image bottomBg;

	public MercenaryInfoPlate() {
		super(348, 480);
		super.setLine(getImage("line13.png", 5));
		super.setTitle(new ImageObject(getImage("word_role_state.png", 7)));

		center = new Center(getWidth(), getHeight() - 112);
		// The bottom background is an offscreen 232x30 image with the strip drawn into it once,
		// then reused for every caption.
		bottomBg = GameManage.shadeImage(232, 30);
		
		Graphics bdg = bottomBg.getGraphics();
		bdg.drawImage(getImage("strip7.png", 5), 
				0, 0, TOP | LEFT);
		
		// Sets an empty caption so the plate has bottom content before the first init call.
		super.setBottomContext(new CString(GameCanvas.font, ""), bottomBg);
		super.setContext(center);
	}

	/**
	 * A null argument clears the panel instead of failing. Center.init itself dereferences ins and
	 * relies on this check.
	 */
	public void init(Mercenary ins) {
		if (ins != null) {
			center.init(ins);
			CString title = new CString(Config.FONT_20, ins.getMaster() + "的随从");
			title.setInsideColor(0xffffff);
			super.setBottomContext(title, bottomBg);
		} else {
			center.reset();
			super.setBottomContext(new CString(GameCanvas.font, ""), bottomBg);
		}
	}

	private class Center extends JObject {
		private RoleInfo roleinfo;
		private BaseInfoArea baseInfo;
		private ChangeBtn btn;
		private JobInfoArea jobInfo;
		private JObject view;

		public Center(int width, int height) {
			initialization(x, y, width, height, anchor);

			roleinfo = new RoleInfo();
			// Both areas get the same height, the center height minus the role header plus 8, so
			// toggling between them keeps the layout unchanged.
			baseInfo = new BaseInfoArea(getWidth(), getHeight() - roleinfo.getHeight() + 8);
			btn = new ChangeBtn();
			jobInfo = new JobInfoArea(getWidth(), getHeight() - roleinfo.getHeight() + 8);
			// The base stats view is shown first. init never resets view, so whichever view was
			// last toggled stays shown for the next mercenary.
			view = baseInfo;
		}

		public void init(Mercenary ins) {
			roleinfo.init(ins);
			baseInfo.init(ins);
			// The job area is reset before refilling. setJob then creates a fresh experience bar
			// and level, and six growth rows are added in a fixed order.
			jobInfo.reset();
			jobInfo.setJob(ins.getJob(), ins.getLevel(), ins.getExp(), ins.getNextexp());
			jobInfo.growth("力量", ins.getGrowthStr());
			jobInfo.growth("体质", ins.getGrowthCon());
			jobInfo.growth("精神", ins.getGrowthSpi());
			jobInfo.growth("睿智", ins.getGrowthWis());
			jobInfo.growth("敏捷", ins.getGrowthAgi());
			jobInfo.growth("幸运", ins.getGrowthLuk());
		}

		public void reset() {
			roleinfo.reset();
			baseInfo.reset();
			jobInfo.reset();
		}

		@Override
		public void paint(Graphics g) {
			// Layout happens inside paint, so positions and the hit tests in the pointer methods
			// reflect the most recent paint.
			roleinfo.position(getLeft(), getTop() + 8, TOP | LEFT);
			roleinfo.paint(g);

			view.position(getMiddleX(), roleinfo.getBottom(), HCENTER | TOP);
			view.paint(g);

			btn.position(getRight() - 24, roleinfo.getMiddleY(), VCENTER | RIGHT);
			btn.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			// A press goes to the view when it hits the view; otherwise it only arms the button.
			if (view.collideWish(x, y))
				view.pointerPressed(x, y);
			else if (btn.collideWish(x, y))
				btn.push(true);
		}

		@Override
		public void pointerReleased(int x, int y) {
			// Release always reaches the view, even if the press was elsewhere. The button acts
			// only when it was armed and the release lands on it, and it is disarmed in every
			// case.
			view.pointerReleased(x, y);
			if (btn.ispush() && btn.collideWish(x, y)) {
				btn.action();
			}
			btn.push(false);
		}

		@Override
		public void pointerDragged(int x, int y) {
			view.pointerDragged(x, y);
		}

		private class ChangeBtn extends JButton {
			private ImageObject img;

			public ChangeBtn() {
				img = new ImageObject(getImage("icon_refresh.png", 6), 40, 40);

				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}

			@Override
			public void action() {
				// Plays the click sound, then flips between the two areas. The next paint
				// positions the newly chosen view.
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// toggle between the base status view and the job view
				view = view == baseInfo ? jobInfo : baseInfo;
			}

			@Override
			public void paint(Graphics g) {
				// While pressed, the icon shifts 1 pixel right and down to look pushed in.
				if (ispush()) {
					img.position(getLeft() + 1, getTop() + 1, TOP | LEFT);
				} else {
					img.position(getLeft(), getTop(), TOP | LEFT);
				}

				img.paint(g);
			}
		}
	}

	private class BaseInfoArea extends JObject {
		private StatusComponent[] status;

		public BaseInfoArea(int width, int height) {
			initialization(x, y, width, height, anchor);

			// Array indexes must match the getter order in init, for example index 8 is wind and 9
			// is water. The first two entries have no icon and are moved by setSite(-12).
			status = new StatusComponent[20];
			status[0] = new StatusComponent(null, getImage("word_state_maxhp.png", 7));
			status[0].setSite(-12);
			status[1] = new StatusComponent(null, getImage("word_state_maxmp.png", 7));
			status[1].setSite(-12);
			status[2] = new StatusComponent(getImage("icon_state_str.png", 6),
					getImage("word_state_str.png", 7));
			status[3] = new StatusComponent(getImage("icon_state_con.png", 6),
					getImage("word_state_con.png", 7));
			status[4] = new StatusComponent(getImage("icon_state_spi.png", 6),
					getImage("word_state_spi.png", 7));
			status[5] = new StatusComponent(getImage("icon_state_wis.png", 6),
					getImage("word_state_wis.png", 7));
			status[6] = new StatusComponent(getImage("icon_state_agi.png", 6),
					getImage("word_state_agi.png", 7));
			status[7] = new StatusComponent(getImage("icon_state_luk.png", 6),
					getImage("word_state_luk.png", 7));
			status[8] = new StatusComponent(getImage("icon_state_wind.png", 6),
					getImage("word_state_wind.png", 7));
			status[9] = new StatusComponent(getImage("icon_state_water.png", 6),
					getImage("word_state_water.png", 7));
			status[10] = new StatusComponent(getImage("icon_state_atk.png", 6),
					getImage("word_state_atk.png", 7));
			status[11] = new StatusComponent(getImage("icon_state_mag.png", 6),
					getImage("word_state_mag.png", 7));
			status[12] = new StatusComponent(getImage("icon_state_def.png", 6),
					getImage("word_state_def.png", 7));
			status[13] = new StatusComponent(getImage("icon_state_inv.png", 6),
					getImage("word_state_inv.png", 7));
			status[14] = new StatusComponent(getImage("icon_state_hit.png", 6),
					getImage("word_state_hit.png", 7));
			status[15] = new StatusComponent(getImage("icon_state_avo.png", 6),
					getImage("word_state_avo.png", 7));
			status[16] = new StatusComponent(getImage("icon_state_load.png", 6),
					getImage("word_state_load.png", 7));
			status[17] = new StatusComponent(getImage("icon_state_rat.png", 6),
					getImage("word_state_rat.png", 7));
			status[18] = new StatusComponent(getImage("icon_state_fire.png", 6),
					getImage("word_state_fire.png", 7));
			status[19] = new StatusComponent(getImage("icon_state_soil.png", 6),
					getImage("word_state_soil.png", 7));
		}

		public void init(Mercenary role) {
			status[0].set(String.valueOf(role.getMaxhp()));
			status[1].set(String.valueOf(role.getMaxmp()));
			status[2].set(String.valueOf(role.getStr()));
			status[3].set(String.valueOf(role.getCon()));
			status[4].set(String.valueOf(role.getSpi()));
			status[5].set(String.valueOf(role.getWis()));
			status[6].set(String.valueOf(role.getAgi()));
			status[7].set(String.valueOf(role.getLuk()));
			status[8].set(String.valueOf(role.getWind()));
			status[9].set(String.valueOf(role.getWater()));
			status[10].set(String.valueOf(role.getAtk()));
			status[11].set(String.valueOf(role.getMag()));
			status[12].set(String.valueOf(role.getDef()));
			status[13].set(String.valueOf(role.getInv()));
			status[14].set(String.valueOf(role.getHit()));
			status[15].set(String.valueOf(role.getAvo()));
			status[16].set(String.valueOf(role.getLoa()));
			status[17].set(String.valueOf(role.getRat()));
			status[18].set(String.valueOf(role.getFire()));
			status[19].set(String.valueOf(role.getSoil()));
		}

		/**
		 * A reset shows "0" in every slot rather than leaving it blank.
		 */
		public void reset() {
			for (int i = 0; i < status.length; i++) {
				status[i].set("0");
			}
		}

		@Override
		public void paint(Graphics g) {
			// Indexes 0 to 9 form a right-aligned column 24 px left of centre; indexes 10 to 19
			// form a left-aligned column 24 px right of centre. The row offset is 8 + (i % 10) *
			// 30, so i = 13 lands at top + 98.
			for (int i = 0; i < status.length; i++) {
				if (i < 10) {
					status[i].position(getMiddleX() - 24, getTop() + 8 + i % 10 * 30, TOP | RIGHT);
				} else {
					status[i].position(getMiddleX() + 24, getTop() + 8 + i % 10 * 30, TOP | LEFT);
				}
				status[i].paint(g);
			}
		}

		@Override
		protected void released() {
			if (status != null) {
				for (int i = 0; i < status.length; i++) {
					StatusComponent s = status[i];
					if (s != null)
						s.clear();
				}
			}
		}
	}

	/**
	 * exp and level stay null until setJob runs. paint skips them, and it draws the line and
	 * growth info only once exp exists.
	 */
	private class JobInfoArea extends JObject {
		private Image img_line;
		private JobHeadTitle headtitle;
		private TitleExp exp;
		private LevelF level;
		private JobInfo info;

		public JobInfoArea(int width, int height) {
			initialization(x, y, width, height, anchor);

			headtitle = new JobHeadTitle();
			// Growth info is inset 8 px on each side and is 21 * 12 = 252 px tall.
			info = new JobInfo(getWidth() - 8 * 2, 21 * 12);
			img_line = getImage("line7.png", 5);
		}

		@Override
		public void paint(Graphics g) {
			headtitle.position(getLeft() + 8, getTop() + 8, TOP | LEFT);
			headtitle.paint(g);

			if (level != null) {
				level.position(headtitle.getRight() + 24, headtitle.getBottom() - 2, BOTTOM | LEFT);
				level.paint(g);
			}

			if (exp != null) {
				exp.position(getMiddleX(), headtitle.getBottom() + 8, HCENTER | TOP);
				exp.paint(g);

				// The divider's bottom centre sits on the experience bar's bottom centre.
				g.drawImage(img_line, exp.getMiddleX(), exp.getBottom(), BOTTOM | HCENTER);

				info.position(getLeft() + 8, exp.getBottom() + 4, TOP | LEFT);
				info.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			// Forwarded without a hit test; Center has already checked that a press hits this
			// area.
			info.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y) {
			info.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			info.pointerDragged(x, y);
		}

		@Override
		public void released() {
			if (headtitle != null)
				headtitle.clear();
			if (exp != null)
				exp.clear();
			if (info != null)
				info.clear();
		}

		public void growth(String name, int growth) {
			info.growth(name, growth);
		}

		public void setJob(int job, int levelV, int nowexp, int endexp) {
			// Each call builds a new bar and level. The bar is the area width minus 48 and 24 px
			// tall.
			exp = new TitleExp(getWidth() - 8 * 6, 24, nowexp, endexp);

			level = new LevelF();
			level.set(String.valueOf(levelV));

			headtitle.set(job);
		}

		/**
		 * exp and level are dropped, so no bar or level draws after a reset until setJob.
		 */
		public void reset() {
			headtitle.reset();
			info.reset();
			exp = null;
			level = null;
		}
	}
}
