/*
 * A battle-speed button that shows the label image and "x" followed by level + 1 on a mirrored
 * strip image. Tapping it raises the speed through JBattle.battleSpeed.upSpeed, and taps are
 * ignored while MapManage.role is null.
 */
package HD.battle;

import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberK;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

public class BattleDelayButton extends JButton {
	private ImageObject bg;
	private ImageObject title;
	private NumberK speedNumber;
	public BattleDelayButton() {
		Image image = getImage("name_strip.png", 5);
		Image dd = GameManage.shadeImage(image.getWidth(), image.getHeight());
		Graphics _g = dd.getGraphics();
		// 水平镜像
		_g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 2, 0, 0, Graphics.LEFT | Graphics.TOP);
		bg = new ImageObject(dd);
		title = new ImageObject(getImage("word_gamespeed.png", 7));
		// The text is rebuilt in every paint, so it follows speed changes made anywhere.
		speedNumber = new NumberK("x" + (JBattle.battleSpeed.level + 1));
		// The height is fixed at 32 px whatever the strip image's height.
		initialization(x, y, bg.getWidth(), 32, anchor);
	}
	@Override
	public void paint(Graphics g) {
		bg.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
		bg.paint(g);
		title.position(bg.getLeft() + 88, bg.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
		title.paint(g);
		// For example, level 1 shows "x2", placed 8 px right of the label.
		speedNumber.setNumber("x" + (JBattle.battleSpeed.level + 1), title.getRight() + 8, bg.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
		speedNumber.paint(g);
	}
	
	@Override
	public void action() {
		if(MapManage.role == null) {
			return;
		}
		JBattle.battleSpeed.upSpeed();
	}
}
