/*
 * Draws one role's card: an 84 by 90 box with a framed background and a head badge holding the
 * bust, the name on a strip, the level and, for mercenaries, a tag. The inner badge reads hair,
 * name and level straight from the RoleConnect and re-reads the level on each paint.
 */
package npc.selectlist;

import HD.battle.connect.RoleConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.Bust;
import HD.ui.object.lv.LevelF;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class SelectNpcFrame extends JObject {
	private RoleConnect r;
	// 外框
	private ViewFrame background;
	// 方形头像可绘制
	private FlagFrame flagFrame;

	public SelectNpcFrame(RoleConnect r, int x, int y, int anchor) {

		this.r = r;
		// The ViewFrame gets the full 84 px width but only 63 px of height, centred in the card.
		initialization(x, y, 84, 90, anchor);
		background = new ViewFrame(getImage("r.png",5), getWidth(), 63);
		flagFrame = new FlagFrame();
	}
	public SelectNpcFrame(RoleConnect r){
		this(r,0,0,Graphics.TOP|Graphics.LEFT);
	}
	public RoleConnect getRole(){
		return r;
	}

	@Override
	public void paint(Graphics g) {
		background.position(getMiddleX(), getMiddleY(),
				Graphics.VCENTER | Graphics.HCENTER);
		background.paint(g);
		// 不要修改坐标
		flagFrame.position(background.getLeft() + 44, background.getTop() + 38,
				Graphics.VCENTER | Graphics.HCENTER);
		flagFrame.paint(g);
	}

	@Override
	public void released() {
		background.clear();
		flagFrame.clear();
	}

	// 图标
	private class FlagFrame extends JObject {
		// 图标外框
		private ImageObject flag;
		// 图标详细头像
		private Bust bust;
		// 姓名条
		private ImageObject name_strip;
		// 姓名
		private CString name;
		// 等级
		private LevelF level;
		// 是雇佣兵
		private ImageObject imgmer;

		public FlagFrame() {
			flag = new ImageObject(getImage("headframe.png",12));
			bust = new Bust(r.getHair());
			name_strip = new ImageObject(getImage("name_bar.png",5));
			name = new CString(Config.FONT_14, r.getName());
			// 描边
			name.setStyle(1);
			name.setColor(0xffffff, 0x000000);
			level = new LevelF();
			level.set(String.valueOf(r.getLevel()));
			initialization(x, y, flag.getWidth(), flag.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			// A null flag or bust is rebuilt on demand before drawing.
			if (flag==null) {
				flag = new ImageObject(getImage("headframe.png",12));
			}
			flag.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
					| Graphics.VCENTER);
			flag.paint(g);
			if (bust==null) {
				bust = new Bust(r.getHair());
			}
			bust.position(flag.getMiddleX(), flag.getMiddleY() - 14,
					Graphics.HCENTER | Graphics.VCENTER);
			bust.paint(g);
			name_strip.position(flag.getMiddleX(), flag.getBottom() - 18,
					Graphics.BOTTOM | Graphics.HCENTER);
			name_strip.paint(g);
			name.position(name_strip.getMiddleX(), name_strip.getMiddleY(),
					Graphics.VCENTER | Graphics.HCENTER);
			name.paint(g);
			// Level is refreshed from the role each paint and hidden at 0 or below; level then
			// keeps its last position, which the mercenary tag below still uses.
			if (r.getLevel() > 0) {
				level.set(String.valueOf(r.getLevel()));
				level.position(bust.getLeft() + 6, bust.getTop(), Graphics.HCENTER
						| Graphics.TOP);
				level.paint(g);
			}
			if (r.isMer()) {
				if(imgmer==null){
					imgmer=new ImageObject(getImage("word_mercenary.png",7));
				}
				// The tag's bottom-left corner sits 3 px inside the badge's right edge and 3 px
				// below the level's bottom.
				imgmer.position(flag.getRight() - 3, level.getBottom() + 3,
						Graphics.BOTTOM | Graphics.LEFT);
				imgmer.paint(g);
			}
		}

		@Override
		public void released() {
			// Each part is null-checked since imgmer exists only after a mercenary has been
			// painted.
			if (flag != null) {
				flag.clear();
			}
			if (bust != null) {
				bust.clear();
			}
			if (name_strip != null) {
				name_strip.clear();
			}
			if (imgmer != null) {
				imgmer.clear();
			}
		}
	}

}
