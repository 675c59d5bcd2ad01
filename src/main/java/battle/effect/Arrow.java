/*
 * Arrow sprite drawn at a set position. Turn 0 draws it as is, and other turns draw through
 * GameCanvas.flipConnect. setAddEffect(1) plus addEffect(1) attach two flash animations; the
 * second one's end marks the arrow's end. addLight adds a third. The first paint plays the arrow
 * sound, and with effect type 1 the first run plays the hit sound.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

/**
 * 动态箭
 */
public class Arrow implements EffectConnect, ShowConnect, RunConnect {

	private byte effectType;
	private byte turn;
	private Image arrow;
	private int x, y;
	private int width, height;

	private int sortY;
	private PictureEffect picEff1, picEff2, light;
	private boolean islight;
	private byte picindex;
	private byte delay;
	private boolean isStart1, isStart2;
	private ImageManage im;

	public Arrow(ImageManage im, byte turn) {
		this.im = im;
		this.turn = turn;
		arrow = im.getImage("arrow.png");
		width = arrow.getWidth();
		height = arrow.getHeight();
		Voice.addVoice("/res/music/arrow.wav", "arrow");
		Voice.addVoice("/res/music/hit.wav", "hit");
	}

	public void reset() {	
	}

	public void setSpeed(int speed) {
	}

	public void setAngle(int angle) {	
	}

	public void setAnchor(int anchor) {
	}

	public void setRoleDirect(byte roleDirect) {
	}

	public void setFrame(byte frameID) {
	}

	public void setTurn(byte turn) {		
		this.turn = turn;
	}

	public void setAddEffect(byte addEffect) {
		this.effectType = addEffect;
	}

	/**
	 * When effectType is 1, this must be called with 1 before paint, run or isEnd, because those
	 * dereference picEff1 and picEff2.
	 */
	public void addEffect(byte addEffect) {
		if (addEffect == 1) {
			picEff1 = new PictureEffect(im, "jianguang", 2, 1);
			picEff2 = new PictureEffect(im, "daoguang", 3, 1);
		}
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setSortY(int y) {
		this.sortY = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	public int getCenterX() {
		return this.x;
	}

	public int getCenterY() {
		return this.y;
	}

	public int getSortY() {
		return this.sortY;
	}

	public byte getFrame() {		
		return 0;
	}

	public boolean isEnd() {
		// Without effect type 1 the arrow never reports an end on its own.
		if (effectType != 1) {			
			return false;
		}
		return picEff2.isEnd();
	}

	public void paint(Graphics g, int worldX, int worldY) {
		sound1();
		if (turn == 0) {
			g.drawImage(arrow, x - worldX, y - worldY, Graphics.TOP |Graphics.LEFT);
			if (effectType == 1) {				
				// The flashes sit at fixed offsets from the arrow's top-left. The flipped branch
				// uses different offsets and paintTurn with turn value 4.
				picEff1.paint(g, x + 29 - worldX, y + 13 - worldY, Graphics.VCENTER|Graphics.HCENTER);
				picEff2.paint(g, x + 28 - worldX, y + 15 - worldY, Graphics.VCENTER|Graphics.HCENTER);
			}
			if (islight) {
				light.paint(g, x + 29 - worldX, y + 13 - worldY, Graphics.VCENTER|Graphics.HCENTER);
			}
		} else {
			GameCanvas.flipConnect.drawImage(g, arrow, x - worldX, y - worldY, turn);
			if (effectType == 1) {
				picEff1.paintTurn(g, x + 1 - worldX, y + 1 - worldY, Graphics.VCENTER|Graphics.HCENTER, (byte) 4);
				picEff2.paintTurn(g, x + 2 - worldX, y + 1 - worldY, Graphics.VCENTER|Graphics.HCENTER, (byte) 4);

			}
			if (islight) {
				light.paintTurn(g, x + 1 - worldX, y + 1 - worldY, Graphics.VCENTER|Graphics.HCENTER, (byte) 4);
			}
		}

	}

	public void run() {		
		if (effectType == 1) {
			sound2();
			picEff1.run();
			picEff2.run();
		}
		// delay counts to 5, then resets and advances picindex, which wraps from 3 back to 0.
		if (delay < 5) {
			delay++;
			if (delay >= 5) {
				delay = 0;
				picindex++;
				if (picindex >= 4) {
					picindex = 0;
				}
			}

		}
	}

	public byte getType() {
		return 0;
	}

	public void sound1() {
		// isStart1 limits the arrow sound to the first paint.
		if (!isStart1) {
			isStart1 = true;
			Voice.play("arrow", 1);
		}

	}

	public void sound2() {
		if (!isStart2) {
			isStart2 = true;
			Voice.play("hit", 1);
		}

	}
	
   /**
    * Must be called before paint when the light should show, since paint uses light whenever
    * islight is set.
    */
   public void addLight(ImageManage im) {
	this.islight=true;
	light = new PictureEffect(im, "a", 4, 1);
   }

}
