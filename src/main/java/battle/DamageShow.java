/*
 * Draws floating combat numbers and labels and dropped coins, each kept in its own Vector.
 * addDamage and addCoin queue entries and raise a show flag. Each paint then moves, draws and ages
 * every entry with a gravity-like vertical speed, removes finished ones and clears the flag when
 * its list empties. Coins differ: once they land they stop, sway and bounce for a delay before
 * removal.
 */
package battle;

import HD.tool.ImageReader;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DamageShow {
	/**
	 * 0 普通 1 暴击 2 回避 3 格挡 4 蓝色 5 暴击蓝 6 无效 7 紫色 8 暴击紫
	 */
	int i_row = 0;
	/**
	 * Horizontal drift per frame: speedX for numbers and speedX2 for coins.
	 */
	int speedX = 2, speedX2 = 1;
	Vector vecDamage;
	private String sName;
	Image numberRed;
	Image numberGreen;
	Image numberblue;
	Image numberPurple;
	private Image frame, gedang, huibi, shibai;
	private int width, height;
	private boolean isShow;
	private Vector vecDamage2;
	private Image imgcoin;
	private boolean iscoinShow;

	public DamageShow() {
		vecDamage = new Vector();
		numberRed = ImageReader.getImage("number.png", 22);
		numberGreen = ImageReader.getImage("numbergreen.png", 22);
		numberblue = ImageReader.getImage("numberblue.png", 22);
		numberPurple = Brush.shadeImage(numberRed, 0, -110, -170, 110);
		frame = ImageReader.getImage("baoji.png", 22);
		gedang = ImageReader.getImage("gedang.png", 22);
		huibi = ImageReader.getImage("huibi.png", 22);
		shibai = ImageReader.getImage("shibai.png", 22);

		// The digit strip holds 0 to 9 side by side, so one cell is a tenth of its width.
		width = numberRed.getWidth() / 10;
		height = numberRed.getHeight();

		vecDamage2 = new Vector();
		imgcoin = ImageReader.getImage("coin.png", 22);

	}

	/**
	 * Sets only numberRed; the Vectors, the other images and the cell sizes stay unset.
	 */
	public DamageShow(Image numberRed) {
		this.numberRed = numberRed;
	}

	public void setrow(int amount) {
		i_row = amount;
	}

	public boolean geticonshow() {
		return iscoinShow;
	}

	public void addDamage(int i_num, int i_x, int i_y, int i_dir, int i_speed,
			int type) {
		isShow = true;
		vecDamage.addElement(new Damage(i_num, i_x, i_y, i_dir, i_speed, type));
	}

	public void addDamage(int i_x, int i_y, int i_dir, int i_speed, int type) {
		isShow = true;
		vecDamage.addElement(new Damage(i_x, i_y, i_dir, i_speed, type));
	}

	public void addCoin(int i_x, int i_y, int i_dir, int i_speed, int type) {
		iscoinShow = true;
		vecDamage2.addElement(new Damage2(i_x, i_y, i_dir, i_speed, type,
				imgcoin));
	}

	public void run() {

	}

	/**
	 * Each frame moves an entry speedX sideways, adds its speed to y, then raises the speed by 1.
	 * An entry added with speed -5 rises and falls for 16 frames and is removed when the speed
	 * passes 10.
	 */
	public void paint(Graphics g, int cx, int cy) {
		if (isShow) {
			for (int k = 0; k < vecDamage.size(); k++) {
				Damage d = (Damage) vecDamage.elementAt(k);
				if (d.i_dir == 1) {
					d.i_x -= speedX;
				} else {
					d.i_x += speedX;
				}
				d.i_y += d.i_speed;
				switch (d.type) {
				case 0:
					drawnumber(g, numberRed, d.i_num, d.i_x - cx, d.i_y - cy, width, height);
					break;
				case 1:
					// Anchor 17 is HCENTER|TOP; the label sits 10 px above the number's row.
					g.drawImage(frame, d.i_x - cx, d.i_y - 10 - cy, 17);
					drawnumber(g, numberRed, d.i_num, d.i_x - cx, d.i_y - cy, width, height);
					;
					break;
				case 2:
					g.drawImage(huibi, d.i_x - cx, d.i_y - 10 - cy, 17);
					break;
				case 3:
					g.drawImage(gedang, d.i_x - cx, d.i_y - 10 - cy, 17);
					break;
				case 4:
					drawnumber(g, numberblue, d.i_num, d.i_x - cx, d.i_y - cy, width, height);
					break;
				case 5:
					g.drawImage(frame, d.i_x - cx, d.i_y - 10 - cy, 17);
					drawnumber(g, numberblue, d.i_num, d.i_x - cx, d.i_y - cy, width, height);
					break;
				case 6:
					g.drawImage(shibai, d.i_x - cx, d.i_y - 10 - cy, 17);
					break;
				case 7:
					drawnumber(g, numberPurple, d.i_num, d.i_x - cx, d.i_y - cy, width, height);
					break;
				case 8:
					g.drawImage(frame, d.i_x - cx, d.i_y - 10 - cy, 17);
					drawnumber(g, numberPurple, d.i_num, d.i_x - cx, d.i_y - cy, width, height);
					break;
				}

				d.i_speed++;
				if (d.i_speed > 10) {
					// Decrementing k keeps the next element from being skipped after removal.
					vecDamage.removeElementAt(k--);
				}
			}
			if (vecDamage.isEmpty()) {
				isShow = false;
			}
		}
		// Coins are processed on every paint, whether or not any damage entries remain.
		rendercoin(g, cx, cy);
	}

	/**
	 * Movement stops once a coin waits. Only type 9 coins are drawn. A waiting coin sways and
	 * bounces each frame while coindelay counts down from 15, and is removed on the frame after it
	 * reaches 0.
	 */
	public void rendercoin(Graphics g, int cx, int cy) {
		if (iscoinShow) {
			for (int k = 0; k < vecDamage2.size(); k++) {
				Damage2 d = (Damage2) vecDamage2.elementAt(k);
				if (!d.iswait) {
					if (d.i_dir == 1) {
						d.i_x -= speedX2;
					} else {
						d.i_x += speedX2;
					}
					d.i_y += d.i_speed;
				}
				if (d.type == 9) {
					d.paint(g, d.i_x - cx, d.i_y - 10 - cy);
				}
				d.i_speed++;
				if (d.i_speed > 10) {
					d.iswait = true;
					d.damagerun();
					d.tanrun();
					if (d.coindelay > 0) {
						d.coindelay--;
					} else {
						vecDamage2.removeElementAt(k--);
					}
				}
			}
			if (vecDamage2.isEmpty()) {
				iscoinShow = false;
			}
		}
	}

	private void drawnumber(Graphics g, Image img, int i_num, int x, int y,
			int cw, int ch) {
		// Negative values show as 0. The digit row is centred on x: for "120" with cw 10, xx is
		// x-15, and the '2' cell is drawn with the strip shifted 20 px left.
		sName = String.valueOf(Math.max(0, i_num));
		int xx = x - (sName.length() * cw / 2);
		for (int i = 0; i < sName.length(); i++) {
			g.setClip(xx + i * cw, y, cw, ch);
			g.drawImage(img, xx + i * cw
					- Integer.parseInt(String.valueOf(sName.charAt(i))) * cw, y, 20);
		}
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
	}

	/**
	 * reset also lowers isShow, while clear leaves it for the next paint to drop; neither touches
	 * the coin list.
	 */
	public void reset() {
		vecDamage.removeAllElements();
		isShow = false;
	}

	public void clear() {
		vecDamage.removeAllElements();
	}
}
