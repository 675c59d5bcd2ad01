/*
 * Button-like avatar of a player: it draws an ActRole built from the player's cloth, hair and
 * weapon, and keeps the Player so a list can read back whose avatar was tapped.
 */
package HD.screen.sports;

import HD.ActRole;
import HD.data.instance.Player;
import HD.layout.Component;

import javax.microedition.lcdui.Graphics;

public class Member extends Component {
	private ActRole role;
	private Player player;
	public Member() {
		role = new ActRole(0, 0, 0);
		// Size is set after the role exists because it is the role's size plus 8 px each way; with
		// no player, getData() returns null.
		initialization(x, y, role.getWidth()+8, role.getHeight()+8, anchor);
	}
	public Member(Player p) {
		setData(p);
		initialization(x, y, role.getWidth()+8, role.getHeight()+8, anchor);
	}
	public void setData(Player p) {
		this.player = p;
		role = new ActRole(p.getCloth(), p.getHair(), p.getWeapon());
	}
	public void paint(Graphics g) {
		// While pressed the avatar is drawn one pixel right and down, which gives the press
		// feedback.
		if (ispush()) role.position(getMiddleX()+1, getBottom()+1, BOTTOM|HCENTER);
		else role.position(getMiddleX(), getBottom(), BOTTOM|HCENTER);
		role.paint(g);
	}
	public Player getData() {
		return player;
	}
}
