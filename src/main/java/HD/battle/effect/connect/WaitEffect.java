/*
 * Shows a waiting frame with a spinning round animation at a role. The effect's own JObject paint
 * and run are empty. paint(g, role) positions a WaitFrame at the role and paints it, and WaitFrame
 * in turn centres a BattleRound 12 pixels below its top. All the animation steps inside
 * BattleRound.paint, and the effect never finishes.
 */
package HD.battle.effect.connect;

import JObject.JObject;

import battle.Role;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WaitEffect extends JObject implements RoleEffectConnect {

	private WaitFrame wait;

	public WaitEffect() {
		this.wait = new WaitFrame();
	}

	public void paint(Graphics g) {/*empty*/}

	public void run() {/*empty*/}

	public void paint(Graphics g, Role role) {
		this.wait.position(role.getSJCenterX(), role.getSJY(), 36);
		this.wait.paint(g);
	}
	
	public boolean finish() {
		return false;
	}

	//等待中的边框
	private class WaitFrame extends JObject {
		
		private Image frame;
		private BattleRound battleround;
		
		public WaitFrame() {
			this.frame = getImage("0.png", 13);
			this.battleround = new BattleRound();
			
			// Sizes the object from the frame image and keeps the inherited x, y and anchor.
			initialization(x, y, this.frame.getWidth(), this.frame.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			// Anchor 20 is TOP|LEFT, so the frame image fills the object's box from its left and
			// top.
			g.drawImage(this.frame, getLeft(), getTop(), 20);
			
			this.battleround.position(getMiddleX(), getTop() + 12, 3);
			this.battleround.paint(g);
		}
	}
	
	//圆圈动画
	private class BattleRound extends JObject {
		
		private Image[] imground;
		private byte frame, count;
		
		public BattleRound() {
			this.imground= new Image[6];
			
			for (int i = 0; i< this.imground.length; i++) {
				this.imground[i] = getImage("w" +i +".png", 13);
			}
			
			// Sizes the object from the first image, so all six images are assumed to share that
			// size.
			initialization(x, y, this.imground[0].getWidth(), this.imground[0].getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			// Calling run from paint ties the animation to painting. The frame moves every second
			// paint through six images, so one cycle takes 12 paints.
			g.drawImage(this.imground[this.frame], getMiddleX(), getMiddleY(), 3);
			run();
		}
		
		public void run() {
			if (this.count<1) this.count++;
			else {
				this.count = 0;
				if (++this.frame>5) this.frame = 0;
			}
		}
	}
}
