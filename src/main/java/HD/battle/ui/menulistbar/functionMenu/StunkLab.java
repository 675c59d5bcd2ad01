/*
 * Special-skill button with the same gray-out handling as the spell button. While it is off,
 * paint() shows the cached gray copy and action() shows a "skill cannot be used" message. While it
 * is on, action() stores its index and itself under "StunkLab" and opens a SkillSelectiveScreen.
 * close() locks the battle, hides the menu, clears the pressed state and passes null to
 * GameManage.loadModule.
 */
package HD.battle.ui.menulistbar.functionMenu;

import HD.battle.JBattle;
import HD.battle.screen.SkillSelectiveScreen;
import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.MenuIcon;
import HD.messagebox.MessageBox;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 特技
 *
 */
public class StunkLab extends IconManage implements BattleSelectConnect {

	private Image gray;

	private JBattle battle;

	private byte numberindex;

	public StunkLab(JBattle battle, String path, int x, int y, int anchor,
			int number) {
		super(x, y, anchor, "");

		this.icon = new MenuIcon(path, this.getMiddleX(), this.getTop() + 55, 3);

		this.battle_word = getImage("word_teji.png", 12);

		this.battle = battle;

		// Narrowed to a byte, so numbers outside -128..127 wrap.
		this.numberindex = (byte) number;
	}

	public void paint(Graphics g) {
		// If function is false and gray is null, nothing is painted at all.
		if (this.getfunction()) {
			super.paint(g);
		} else if (this.gray != null) {
			this.bk.position(this.getMiddleX(), this.getMiddleY(), 3);

			if (this.bk.ispush()) {
				g.drawImage(this.gray, this.bk.getMiddleX() + 2, this.bk
						.getMiddleY() + 2, 3);
			} else {
				g
						.drawImage(this.gray, this.bk.getMiddleX(), this.bk
								.getMiddleY(), 3);
			}
		}
	}

	public JBattle getJBattle() {
		return this.battle;
	}

	/**
	 * A call with false renders a new gray copy; a call with true drops it.
	 */
	public void setGray(boolean function) {

		this.setfunction(function);

		if (!this.getfunction()) {
			this.gray();
		} else {
			this.gray = null;
		}
	}

	public void gray() {
		// The button is drawn at (0,0) with anchor 20 (TOP|LEFT) into a new image of its own size,
		// which is then grayed.
		super.paint((this.gray = GameManage.shadeImage(this.getWidth(),
				this.getHeight())).getGraphics(), 0, 0, 20, 0xCCCCCC);
		this.gray = Brush.grayImage(this.gray, 255);
	}

	@Override
	public void action() {
		// The button is released first, so it never stays pressed, even when the press is
		// rejected.
		this.push(false);

		if (this.getfunction() == false) {
			MessageBox.getInstance().sendMessage("当前技能不能使用！");
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			return;
		}

		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

		battle.getoperationdata().setIndex(numberindex);

		battle.getoperationdata().setData("StunkLab", this);

		GameManage.loadModule(new SkillSelectiveScreen(this, this.battle));
	}

	/**
	 * The order matters: lock and hide first, then clear the pressed state, then pass null to
	 * loadModule.
	 */
	public void close() {
		this.battle.lock();
		this.battle.setshow(false);
		this.push(false);

		GameManage.loadModule(null);

	}

	@Override
	public int getX() {

		return this.getMiddleX();
	}

	@Override
	public int getY() {

		return this.getMiddleY();
	}

	@Override
	protected void render(Graphics g) {
	}

	@Override
	public int getId() {

		return 0;
	}

	@Override
	public int getSite() {

		return 0;
	}

	@Override
	public void released() {
	}
}
