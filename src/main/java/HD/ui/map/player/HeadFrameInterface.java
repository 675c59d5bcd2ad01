package HD.ui.map.player;

import HD.battle.connect.RoleConnect;

import javax.microedition.lcdui.Graphics;

/**
 * A head frame of the map's head area (the player's own or a team member's): the role it shows,
 * and the box that the head area places, paints and drags.
 */
public interface HeadFrameInterface {

	public RoleConnect getRole();

	public void paint(Graphics g);

	public void position(int x, int y, int anchor);

	public boolean collideWish(int x, int y);

	public int getLeft();

	public int getTop();

	public int getHeight();
}
