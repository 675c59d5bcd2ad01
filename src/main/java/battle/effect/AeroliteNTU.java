/*
 * Shows the "soiln" picture sequence with its bottom centre on the point given by setX and setY.
 * It plays the soil sound once when the sequence reaches frame 21. run and paint stop acting once
 * the picture reports its end. Most interface methods are empty or return 0.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class AeroliteNTU implements EffectConnect,ShowConnect,RunConnect{
	private SimplePicture sigil;
	private int xx,yy,sortY;
	private boolean isStart;
	
	public AeroliteNTU(ImageManage im) {
		sigil = new SimplePicture(im, "soiln", 24, 3);
		Voice.addVoice("/res/music/soil.wav", "soil");
	}

	public void paint(Graphics g, int worldX, int worldY) {
		if (!sigil.isEnd) {
			// Subtracting worldX and worldY turns world coordinates into screen coordinates.
			sigil.paint(g, xx - worldX, yy - worldY, Graphics.BOTTOM|Graphics.HCENTER);
		}
	}

	public void run() {
		if (!sigil.isEnd) {
			sigil.run();
			// The sound fires only if run passes through frame 21 before the picture ends. isStart
			// stops repeated ticks on that frame from replaying it.
			if (sigil.getFrame()==21) {
				sound();
			}
		}
	}

	public void sound() {
		if (!isStart) {
			isStart=true;
			Voice.play("soil", 1);
		}
	}
	
	public byte getFrame() {
		return sigil.getFrame();
	}
	
	public boolean isEnd() {
		return sigil.isEnd;
	}

	public void setX(int x) {
		this.xx = x;
	}

	public void setY(int y) {
		this.yy = y;
	}

	public void setSortY(int y) {
		sortY = y;
	}

	public int getSortY() {
		return sortY;
	}
	
	public void setSpeed(int speed) {}
	public void setAngle(int angle) {}
	public void setAnchor(int anchor) {}
	public void setRoleDirect(byte roleDirect) {}
	public void setFrame(byte frameID) {}
	public void setTurn(byte turn) {}
	public void setAddEffect(byte addEffect) {}
	public void reset() {}
	public int getX() {return 0;}
	public int getY() {return 0;}
	public int getWidth() {return 0;}
	public int getHeight() {return 0;}
	public int getCenterX() {return 0;}
	public int getCenterY() {return 0;}
	public byte getType() {return 0;}
	public void addEffect(byte addEffect) {}

}
