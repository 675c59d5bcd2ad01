/*
 * Exit button built from a BackIcon and the "word_exit.png" caption. Mirror() passes a flag
 * through to the icon's setisMirror, and action, close and render do nothing.
 */
package HD.battle.ui.menulistbar.functionMenu;

import HD.battle.ui.menulistbar.BackIcon;
import HD.battle.ui.menulistbar.IconManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 退出
 */
public class ExitLab extends IconManage {

	protected Image imgiconoff;

	public ExitLab(int x, int y, int anchor) {

		super(x, y, anchor, "");
		 this.icon = new BackIcon("battle_menu_6.png", this.getMiddleX(), this.getTop() + 55, 3);

		this.battle_word = getImage("word_exit.png", 12);

	}

	/**
	 * The cast holds because the constructor always assigns a BackIcon; replacing icon with
	 * another type would make this throw ClassCastException.
	 */
	public void Mirror(boolean is) {
		((BackIcon) this.icon).setisMirror(is);
	}

	@Override
	protected void render(Graphics g) {
	}

	@Override
	public void action() {

	}

	@Override
	public void released() {
		this.icon.clear();
		this.bk.clear();
	}

	@Override
	public void close() {
		
	}
}
