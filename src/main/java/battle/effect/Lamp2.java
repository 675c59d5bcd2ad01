/*
 * Shows a lamp image above a battle role, briefly flashes an exclamation image beside it, then
 * marks itself ended. The drawing and timing live in the inner Lampexclaim, which reads the outer
 * role, images and turn and sets the outer isEnd; Lamp2's paint and run only forward to it. The
 * lamp position is recomputed from the role on every paint call, so it follows the role.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Lamp2 implements EffectConnect, RunConnect, ShowConnect {
	private Image[] imgLamp;
	private Image imgexclaim;
	private BattleRoleConnect role;
	private Lampexclaim le;
	private boolean isEnd;
	private byte turn;

	public Lamp2(ImageManage manage, BattleRoleConnect br, int turn) {
		this.role = br;
		this.turn = (byte)turn;
		imgLamp = new Image[2];
		imgLamp[0] = manage.getImage("lamp0.png");
		imgLamp[1] = manage.getImage("lamp1.png");
		imgexclaim = manage.getImage("exclaim.png");
		// Passes 2 as the frame delay limit for the lamp's frame changes.
		le = new Lampexclaim(2);
	}

	/**(√)
	 * 将效果与角色绘制出来(传入摄像机坐标)
	 */
	public void paint(Graphics g, int x, int y) {
		le.paint(g, x, y);
	}

	/**
	 * 逻辑
	 */
	public void run() {
		le.run();
	}
	
	public boolean isEnd() {
		return isEnd;
	}

	public void addEffect(byte effectID) {

	}

	public int getCenterX() {
		return 0;
	}

	public int getCenterY() {
		return 0;
	}

	public byte getFrame() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public int getSortY() {
		return 0;
	}

	public byte getType() {
		return 0;
	}

	public int getWidth() {
		return 0;
	}

	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}

	public void reset() {

	}

	public void setAddEffect(byte effectID) {

	}

	public void setAnchor(int anchor) {

	}

	public void setAngle(int angle) {

	}

	public void setFrame(byte frame) {

	}

	public void setRoleDirect(byte direct) {

	}

	public void setSortY(int y) {

	}

	public void setSpeed(int speed) {

	}

	public void setTurn(byte turn) {

	}

	public void setX(int x) {

	}

	public void setY(int y) {
		
	}

	public class Lampexclaim {
		private byte frame, length, select, showtime;
		private byte delay, delay2, delayMax;
		private int xx, yy;
		private boolean isshow;
		public Lampexclaim(int frameTime) {
			delayMax = (byte) frameTime;
		}

		public void paint(Graphics g, int x, int y) {
			// Centres the lamp horizontally on the role; the lamp is drawn 28 pixels above the
			// role's top and the exclaim 15 pixels higher still.
			xx = role.getX() + ((role.getWidth() - imgLamp[0].getWidth()) / 2);
			yy = role.getY();
			if (turn == 0) {
				g.drawImage(imgLamp[frame], xx - x, yy - y -28, Graphics.LEFT
						| Graphics.TOP);
				if (isshow) {
				g.drawImage(imgexclaim, xx - x -5, yy - y-28-10-5, Graphics.LEFT
									| Graphics.TOP);
				}
			} else {
				g.drawImage(imgLamp[frame], xx - x, yy - y-28, Graphics.LEFT
						| Graphics.TOP);
				if (isshow) {
				// When turned, the exclaim is drawn through flipConnect with the turn value and
				// shifted 12 pixels left instead of 5.
				GameCanvas.flipConnect.drawImage(g, imgexclaim, xx - x -12, yy - y-28-10-5, turn); 
				}
			}

		}

		public void run() {
			// frame advances once delay exceeds delayMax, so every third call when delayMax is 2.
			if (++delay > delayMax) {
				delay = 0;
				frame++;
			}
			if (frame >= length) {
				frame = 1;
			}

			// The sequence advances only on calls where frame is 1. It waits for ten such calls,
			// then shows the exclaim until showtime reaches 5, where it is hidden, and two more
			// calls set isEnd.
			if (frame == 1) {
				switch (select) {
				case 0:
					delay2++;
					if (delay2 >= 10) {
						select = 1;
					}
					break;
				case 1:
					isshow = true;
					showtime++;
					if (showtime >= 5) {
						select = 2;
						isshow = false;
						showtime = 0;
					}
					break;
				case 2:
					if (showtime >= 1) {
						isEnd = true;
					}
					showtime++;
					break;
				}
			}
		}
	}

}
