/*
 * Plays a gust effect made of one to three wind animations that start one after another and swing
 * along a curved path. The constructor takes the count from id and alternates the direction of
 * each wind, starting from the other direction when turn is 1. run advances every wind, and each
 * waits out its delay before animating; isEnd reports the last one finishing. paint shifts the
 * camera by how far setX and setY have moved the effect from its construction origin.
 */
package battle.effect2;

import battle.RunConnect;
import battle.ShowConnect;
import battle.effect.EffectConnect;
import battle.effect.PictureEffect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import mathPack.Triangle;

import belroVel.Voice;

/**
 * 刮风效果
 */

public class ZWind implements EffectConnect,ShowConnect,RunConnect{
    /**
     * Five x/y pairs given to every wind PictureEffect, the same count as its third argument.
     */
    private byte correct[][] = {{5,17},{2,5},{2,3},{1,0},{0,8}};
    private int ox,oy;
    private SingleWind singleWind[];
    private int amount;
    private int windx,windy;
    private int sortY;
    public ZWind(ImageManage imgMana,int ox,int oy,byte id,byte turn){
          // id 1, 2 or 3 sets the number of winds; any other id leaves amount at zero and the
          // array empty.
          switch(id){
             case 1:
            	 amount = 1;
            	 break;
             case 2:
            	 amount = 2;
            	 break;
             case 3:
            	 amount = 3;
            	 break;
          }
          singleWind = new SingleWind[amount];
          // Direction alternates by index: turn 0 gives 0,1,0 and turn 1 gives 1,0,1. The delay
          // i*8 staggers the winds.
          if(turn == 0){
        	  for(int i = 0; i <  singleWind.length; i++){
            	  singleWind[i] = new SingleWind(imgMana,ox,oy,(byte)(i%2),i*8);
              }
          }else if(turn == 1){
        	  for(int i = 0; i <  singleWind.length; i++){
        		  singleWind[i] = new SingleWind(imgMana,ox,oy,(byte)((i+1)%2),i*8);
        	  }
          }
          this.ox = ox;
          this.oy = oy;
    }
	private class SingleWind{
		private byte state;
		private PictureEffect picWind;
		/**
		 * wait counts up to waitMax before the animation starts. With waitMax 0 the first run
		 * already switches to animating; with 8 the wind first animates on the ninth run.
		 */
		private int x, y, wait, waitMax;
		private byte direct;
		private int angle;

		public SingleWind(ImageManage imgMana, int x, int y, byte direct,
				int wait) {
			picWind = new PictureEffect(imgMana, "wind", 5, 1, correct);
			this.direct = direct;
			this.waitMax = wait;
			// Direction 0 flips the image and starts 66 left of and 65 above the origin at angle
			// 180. Direction 1 keeps the image unturned, 35 above the origin, at angle 330.
			if (direct == 0) {
				picWind.setTurn((byte) 1);
				this.x = x - 66;
				this.y = y - 65;
				picWind.setX(this.x);
				picWind.setY(this.y);
				angle = 180;
			} else if (direct == 1) {
				picWind.setTurn((byte) 0);
				this.x = x;
				this.y = y - 35;
				picWind.setX(this.x);
				picWind.setY(this.y);
				angle = 330;
			}
			Voice.addVoice("/res/music/wind.wav", "wind");
		}

		private void run() {
			switch (state) {
			case 0:
				wait++;
				if (wait >= waitMax) {
					state = 1;
				}
				break;
			case 1:
				sound();
				 picWind.run();
				if (direct == 0) {
					// Both directions move the same way. The angle grows by 12 each frame, and x
					// and y step by Triangle.cos and Triangle.sin of it with 8 and 4 as the second
					// argument, so the position follows a curve rather than a line.
					angle += 12;
					x -= Triangle.cos(angle, 8);
					y -= Triangle.sin(angle, 4);
					picWind.setX(x);
					picWind.setY(y);
				} else if (direct == 1) {
					angle += 12;
					x -= Triangle.cos(angle, 8);
					y -= Triangle.sin(angle, 4);
					picWind.setX(x);
					picWind.setY(y);
				}
				// Once the picture has finished, the wind stops being drawn; state 2 is what isEnd
				// looks for.
				if (picWind.isEnd()) {
					state = 2;
				}
				break;
			}
		}

		private void paint(Graphics g, int cameraX, int cameraY) {
			if (state == 1) {
				picWind.paint(g, cameraX, cameraY);
			}
		}

		/**
		 * Each wind plays the wind clip once, on its first animated frame.
		 */
		public void sound() {
			if(!isStart) {
				isStart = true;
				Voice.play("wind",1);
			}
		}
		private boolean isStart;
	}
	public void addEffect(byte type) {
		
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

	public boolean isEnd() {
		// The last wind has the longest delay, so its finishing stands for the whole effect.
		return singleWind[amount-1].state == 2;
	}

	public void paint(Graphics g, int cameraX, int cameraY) {
		// Offset from the construction origin to the position given by setX and setY. Subtracting
		// it from the camera moves the drawing by that amount.
		int ax = windx-ox;
    	int ay = windy-oy;
		for (int i = 0; i < amount; i++) {
			singleWind[i].paint(g, cameraX-ax, cameraY-ay);
		}
	}

	public void reset() {
		
	}

	public void run() {
		for (int i = 0; i < amount; i++) {
			singleWind[i].run();
		}
	}

	public void setAddEffect(byte type) {
		
	}

	public void setAnchor(int anchor) {
		
	}

	public void setAngle(int angle) {
		
	}

	public void setFrame(byte frame) {
		
	}

	public void setRoleDirect(byte direct) {
		
	}

	public void setSortY(int sortY) {
		// Unlike setY here, this is the only setter that changes what getSortY returns.
		this.sortY = sortY;
	}

	public void setSpeed(int speed) {
		
	}

	public void setTurn(byte turn) {
		
	}

	public void setX(int x) {
		windx = x;
		System.out.println("windx "+windx);
	}

	public void setY(int y) {
		windy = y;
		System.out.println("windy "+windy);
	}
	
	public int getSortY(){
		return sortY;
	}

}
