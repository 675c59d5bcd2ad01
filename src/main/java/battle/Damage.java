/*
 * Holds the data for one floating combat number or label: its value, position, horizontal
 * direction, vertical speed and DamageShow type code. The five-argument constructor leaves i_num
 * at 0.
 */
package battle;

import javax.microedition.lcdui.Image;

class Damage {
	Image img_damage;
	int i_num, i_x, i_y, i_dir, i_speed, type;

	public Damage(int i_x, int i_y, int i_dir, int i_speed, int type) {
		this.i_x = i_x;
		this.i_y = i_y;
		this.i_dir = i_dir;
		this.i_speed = i_speed;
		this.type = type;
	}

	public Damage(int i_num, int i_x, int i_y, int i_dir, int i_speed, int type) {
		this.i_num = i_num;
		this.i_x = i_x;
		this.i_y = i_y;
		this.i_dir = i_dir;
		this.i_speed = i_speed;
		this.type = type;
	}
}
