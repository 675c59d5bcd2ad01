/*
 * Holds one dropped coin: a Coin animation plus motion state. After it lands, damagerun sways it
 * side to side and tanrun gives it one small bounce.
 */
package battle;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Damage2 {
	int i_num, i_x, i_y, i_dir, i_speed, type;
	private Coin coin;
	byte coindelay, amountx, tannum, movex, select, tany, tanselect;
	boolean iswait;

	public Damage2(int i_x, int i_y, int i_dir, int i_speed, int type, Image img_coin) {
		this.i_x = i_x;
		this.i_y = i_y;
		this.i_dir = i_dir;
		this.i_speed = i_speed;
		this.type = type;
		coin = new Coin(img_coin);
		coindelay = 15;
		movex = 1;
		tany = 3;
	}

	public void paint(Graphics g, int x, int y) {
		coin.paint(g, x, y);
	}

	/**
	 * select 0 moves right and select 1 moves left. amountx tracks the offset and flips direction
	 * at +4 and -4, so the coin sways over 8 px with movex 1.
	 */
	public void damagerun() {
		if (select == 1) {
			i_x -= movex;
		} else {
			i_x += movex;
		}
		// 0是左边 1是右边
		if (select == 0) {
			amountx += movex;
			if (amountx >= 4) {
				select = 1;
			}
		} else if (select == 1) {
			amountx -= movex;
			if (amountx <= -4) {
				select = 0;
			}
		}
	}

	/**
	 * Rises tany (3) px for 2 calls, falls 3 px for 2 calls, then stops once tanselect reaches 2,
	 * ending where it started.
	 */
	public void tanrun() {
		if (tanselect == 0) {
			i_y -= tany;
			tannum++;
			if (tannum == 2) {
				tanselect = 1;
				tannum = 0;
			}
		} else if (tanselect == 1) {
			i_y += tany;
			tannum++;
			if (tannum == 2) {
				tanselect = 2;
				tannum = 0;
			}
		}
	}
}
