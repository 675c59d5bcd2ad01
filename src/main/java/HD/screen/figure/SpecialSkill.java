/*
 * Shows a titled panel of special skills: three column headers over a scrollable PreciseList of
 * SpecialSkillComponent rows, one per Skill passed to add. A tap on a row, as opposed to a drag,
 * plays a sound and loads a SkillInfoScreen for that skill through GameManage. Two scroll bars are
 * drawn, one owned by the panel and one by the list, and both restart their timers while dragging.
 */
package HD.screen.figure;

import HD.data.instance.Skill;
import HD.screen.newtype.SkillInfoScreen;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.JSlipC;

import ui.OutMedia;

/************************************************************************************************************
 *  @name	特殊技能
*************************************************************************************************************/
public class SpecialSkill extends JObject {

	private Image bg;
	private ImageObject title;
	private ImageObject word_specialSkill;
	private ImageObject word_level;
	private ImageObject word_expend;

	private SpecialSkillList list;
	private JSlipC slip;

	public SpecialSkill() {
		initialization(x, y, 344, 312, anchor);
		bg = getImage("j_frame3.png", 5);
		title = new ImageObject(getImage("title_frame1.png", 5));
		word_specialSkill = new ImageObject(getImage("j_word_specialskill.png",
				7));
		word_level = new ImageObject(getImage("j_word_level.png", 7));
		word_expend = new ImageObject(getImage("j_word_expend.png", 7));

		list = new SpecialSkillList(getWidth(), getHeight() - title.getHeight());
		slip = new JSlipC(list.getHeight() - 6 * 8);
	}

	public void paint(Graphics g) {
		// Background tiles start one tile height below the title and repeat every two tile
		// heights. With a 30 pixel title and 40 pixel tile they start at 70, 150 and 230.
		for (int i = 0; i < 3; i++) {
			g.drawImage(bg, getMiddleX(), getTop() + title.getHeight()
					+ bg.getHeight() + (bg.getHeight() << 1) * i, Graphics.HCENTER
					| Graphics.TOP);
		}

		title.position(getMiddleX(), getTop(), Graphics.HCENTER|Graphics.TOP);
		title.paint(g);

		word_specialSkill.position(getLeft() + 96, title.getMiddleY(),
				Graphics.HCENTER | Graphics.VCENTER);
		word_specialSkill.paint(g);
		word_level.position(getLeft() + 192, title.getMiddleY(),
				Graphics.HCENTER | Graphics.VCENTER);
		word_level.paint(g);
		word_expend.position(getLeft() + 280, title.getMiddleY(),
				Graphics.HCENTER | Graphics.VCENTER);
		word_expend.paint(g);
		
		// The list and both scroll bars are drawn only when there are rows, since the bars read
		// the first row's top.
		if (!list.isEmpty()) {
			list.position(getMiddleX(), getTop()
					+ title.getHeight(), Graphics.HCENTER | Graphics.TOP);
			list.paint(g);

			slip.position(list.getRight() - 16, list.getMiddleY(),
					Graphics.RIGHT | Graphics.VCENTER);
			slip.updataradio(list.getTop(), list.firstElement()
					.getTop(), list.getTotalHeight(), list.getHeight(), list
					.getMoveHeight());
			slip.paint(g);
		}

	}
	
	public void add(Skill data){
		list.addOption(new SpecialSkillComponent(data));
	}
	
	/**
	 * Clears all rows and resets the panel's scroll bar so add can fill the list again.
	 */
	public void reset(){
		list.clear();
		slip.reset();
	}

	/**
	 * Presses outside the list are ignored, but releases and drags are always forwarded so a
	 * gesture that leaves the panel still ends.
	 */
	public void pointerPressed(int x, int y) {
		if (list.collideWish(x, y)) list.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		list.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		list.pointerDragged(x, y);
		if (list.isDragged()) slip.startTime();
	}

	public void released() {
		if (title != null) title.clear();
		if (title != null) word_specialSkill.clear();
		if (word_level != null) word_level.clear();
		if (word_expend != null) word_expend.clear();
		if (list != null) list.clear();
		if (slip != null) slip.clear();
	}

	/***********************************************************************************************
	 * 
	 * @name 特殊技能列表
	 * 
	 ***********************************************************************************************/
	private class SpecialSkillList extends PreciseList {
		private SpecialSkillComponent selected;
		private JSlipC slip;

		public SpecialSkillList(int width, int height) {
			super(width, height);
			slip = new JSlipC(getHeight());
		}

		public void paint(Graphics g) {
			super.paint(g);
			if (!isEmpty()) {
				slip.position(getRight() + 4, getMiddleY(),
						Graphics.LEFT | Graphics.VCENTER);
				slip.updataradio(getTop(), firstElement()
						.getTop(), getTotalHeight(), getHeight(),
						getMoveHeight());
				slip.paint(g);
			}
		}

		public SpecialSkillComponent getSelected() {
			return selected;
		}

		/**
		 * The pressed row becomes selected only when the base list reports isDragged after the
		 * press. It stays selected until another press replaces it.
		 */
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if (isDragged()) {
				SpecialSkillComponent rc = (SpecialSkillComponent) super
						.getObject(x, y);
				if (rc != null) {
					rc.push(true);
					selected = rc;
				}
			}
		}

		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);

			// Opens the skill screen only when the release is within the drag threshold and still
			// over the same pushed row.
			if (!overDraggedHeight(y)) {
				if (selected != null) {
					if (selected.ispush()
							&& selected.collideWish(x, y)) {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						if(selected.getData()!=null){
							GameManage.loadModule(new SkillInfoScreen(selected.getData()));
						}
					}
					selected.push(false);
				}
			}

		}

		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// Moving past the drag threshold un-pushes the row, which cancels the pending tap on
			// release.
			if (overDraggedHeight(y) && selected != null) {
				selected.push(false);
			}
			if (isDragged()) slip.startTime();
		}
	}
}
