/*
 * Plays a burst of one to three whirlwind animations that spin along an elliptic path from a start
 * point. Each SingleWind waits for a delay of 8 frames times its index. Then, on every run(), it
 * plays its sound once, advances its PictureEffect and moves by steps from Triangle, stopping when
 * the picture ends. Neighbouring winds alternate direction, and the whole effect is finished when
 * its last, most delayed wind is. reset() throws the winds away and builds a new random set at a
 * jittered height.
 */
package effect;

import Object.ShowConnect;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.effect.PictureEffect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import mathPack.Triangle;

import belroVel.Voice;

import other.Tools;

public class UnionWind implements ShowConnect, RunConnect, EffectConnect, RunEffConnect {
    private ImageManage im;
    private SingleWind[] singleWind;
    private int reset_x, reset_y;
    private int amount;//风轮的数量
    private int sortY;//排序需要
	private int maxy,reset_maxy;
	/** 显示在地图的坐标 */
	private int sx, sy;private byte[][] correct = {{5,17},{2,5},{2,3},{1,0},{0,8}};
    public UnionWind(ImageManage im, int x, int y, byte race, byte direct, int maxy) {
        this.maxy = maxy;
    	this.reset_maxy = maxy;
        this.reset_x = x;
        this.reset_y = y;
        this.im = im;
        byte type = (byte) (Tools.getRandom(3) + 1);
        switch (type) {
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
        // direct chooses the first wind's direction and later winds alternate, so three winds with
        // direct 0 run as 0, 1, 0.
        if (direct == 0) {
            for (int i = 0; i < singleWind.length; i++) {
                singleWind[i] = new SingleWind(im, x,y,(byte)(i%2),i * 8);
            }
        }
        else if (direct == 1) {
            for (int i = 0; i < singleWind.length; i++) {
                singleWind[i] = new SingleWind(im, x,y,(byte)((i+1)%2),i * 8);
            }
        }
    }


    public void run() {
        for (int i = 0; i < amount; i++) {
            singleWind[i].run();
        }

    }

    public boolean isEnd() {
        // Only the last wind is checked because it has the largest delay and so starts last.
        return (singleWind[amount - 1].state >= 2);
    }

    public void paint(Graphics g, int sx, int sy) {
        for (int i = 0; i < amount; i++) {
            singleWind[i].paint(g, sx, sy);
        }
    }
    /**
     * Builds a fresh set of one to three winds at reset_x and at a y 1 to 30 px above or below
     * reset_y, with maxy one above or below its constructor value. The starting direction is drawn
     * at random here instead of being taken from the constructor.
     */
    public void reset()
    {
            byte type = (byte) (Tools.getRandom(3) + 1);
            switch (type) {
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
        for (int i = 0; i < singleWind.length; i++) {
                singleWind[i] =null;
            }
        singleWind=null;
            singleWind = new SingleWind[amount];
            byte m = (byte) Tools.getRandom(2);
            if (m==0) {
                m=-1;
            }
            int x = reset_x ;
            int y =reset_y +m*battle.Tools.getRandom(1, 30);
            int z =Tools.getRandom(2);
            if (z==0) {
                 z=-1;
            }this.maxy=this.reset_maxy+z;
            byte race = (byte) Tools.getRandom(2);
            if (race == 0) {

                for (int i = 0; i < singleWind.length; i++) {
                    singleWind[i] = new SingleWind(im, x,y,(byte)(i%2),i * 8);
                }
            }
            else if (race == 1) {
                for (int i = 0; i < singleWind.length; i++) {
                    singleWind[i] = new SingleWind(im, x,y,(byte)((i+1)%2),i * 8);
                }
            }
    }
    
    /**
     * sortY is only stored for the owner's draw ordering; it is not derived from the winds'
     * positions.
     */
    public void setSortY(int sortY) {
    	this.sortY = sortY;
    }
    public int getSortY() {
    	return this.sortY;
    	}

	/** 显示(地图) */
	public void paint(Graphics g) {
		paint(g, sx, sy);
	}

    /**
     * One whirlwind. STAND_BY counts frames up to delayMax, RUNNING spins the wind and draws it,
     * and AFTER_OPERATION idles with nothing drawn.
     */
    private class SingleWind {
        //视定义 效果是从右边向左边飞
        private final static byte STAND_BY = 0;// 待命
        private final static byte RUNNING = 1;// 旋转
        private final static byte AFTER_OPERATION = 2;// 结束
        private PictureEffect picWind;
        private int x, y,reset_x, reset_y;
        private int angle;// 角度
        /** 播放音效确保只播放一次 */
        private boolean isStart;
        private int delay;// 延迟
        private int delayMax;// 延迟(最大值)
        private byte state;
        /**0右上到左下  1左下到右上 */
        private byte direct;
        public SingleWind(ImageManage im, int x, int y,byte direct,int delayMax) {
            picWind = new PictureEffect(im, "wind", 5, 1, correct);
            this.direct=direct;
            this.reset_x = x;
            this.reset_y=y;
            this.delayMax=delayMax;
            // Direction 0 flips the picture and starts 66 px left of and 65 px above the base
            // point at angle 180; direction 1 starts 35 px above it at angle 330.
            if (direct==0) {
                picWind.setTurn((byte) 1);
                this.x=reset_x -66;
                this.y=reset_y -65;
                picWind.setX(this.x);
                picWind.setY(this.y);
              angle=180;
            }
            else if (direct==1) {
                picWind.setTurn((byte) 0);
                this.x=reset_x ;
                this.y=reset_y-35;
                picWind.setX(reset_x);
                picWind.setY(this.y);
                angle=330;
            }

            
            Voice.addVoice("/res/music/wind.wav", "wind");
        }




        private void run() {
            switch (state) {
                case STAND_BY:// 待命
                    // With delayMax 0, the first wind leaves STAND_BY on its first run().
                    delay++;
                    if (delay >= delayMax) {
                        state = RUNNING;
                    }
                    break;
                case RUNNING:// 旋转
                    sound();
                    picWind.run();
                    if (direct==0) {
                        // The angle grows by 12 degrees per frame, one full turn every 30 frames.
                        // The x step is scaled by 8 and the y step by 4, so the path is wider than
                        // it is tall.
                        angle+=12;
                        x-= Triangle.cos(angle,8);
                        y-= Triangle.sin(angle,4);
                        picWind.setX(x);
                        picWind.setY(y);
                   }
                   else if (direct==1) {
                       angle+=12;
                       x-= Triangle.cos(angle,8);
                       y-= Triangle.sin(angle,4);
                       picWind.setX(x);
                       picWind.setY(y);
                    }


                    // The wind ends when its picture animation ends, not after a fixed number of
                    // turns.
                    if (picWind.isEnd()) {
                        state = AFTER_OPERATION;
                    }
                    break;
                case AFTER_OPERATION:// 结束

                    break;
            }
        }

        private void paint(Graphics g, int sx, int sy) {
        	// Waiting and finished winds are not drawn.
        	if (state ==RUNNING) {
        		 picWind.paint(g, sx, sy);
			}
           
        }

        public void sound() {
            // isStart is never cleared, so each wind plays its sound only once, even across
            // SingleWind.reset().
            if (!isStart) {
                isStart = true;
                Voice.play("wind", 1);
            }
        }



		/**
		 * Each call made while state is below 10 just advances state by one, passing through
		 * RUNNING and AFTER_OPERATION. The call that finds state at 10 returns it to STAND_BY and
		 * puts the picture back at its start. delay is not cleared, so a restarted wind leaves
		 * STAND_BY on its next run().
		 */
		public void reset() {
		    if (state<10) {
		        state++;
            }
		    else {
		        state=STAND_BY;
                if (direct==0) {
                    picWind.setTurn((byte) 1);
                    this.x=reset_x -66;
                    this.y=reset_y -65;
                    picWind.setX(this.x);
                    picWind.setY(this.y);
                  angle=180;
                }
                else if (direct==1) {
                    picWind.setTurn((byte) 0);
                    this.x=reset_x ;
                    this.y=reset_y-35;
                    picWind.setX(reset_x);
                    picWind.setY(this.y);
                    angle=330;
                }
            }
        }
    }
    public int getmaxy() {
		return this.maxy;
	}
	public void setsx(int sx) {
		this.sx = sx;
	}
	public void setsy(int sy) {
		this.sy = sy;
	}
	public int getMaxY() {
		return this.maxy;
	}
    public int getCenterX() {
        return 0;
    }
    public int getCenterY() {
        return 0;
    }
    public void addEffect(byte type) {

    }
    public short getCldCol() {
        return 0;
    }
    public short getCldRow() {
        return 0;
    }
    public byte getFrame() {
        return 0;
    }
    public int getHeight() {
        return 0;
    }
    public String getKey() {
        return "";
    }
    public int getObjCol() {
        return 0;
    }
    public int getObjRow() {
        return 0;
    }
    public byte getOffcol() {
        return 0;
    }
    public byte getOffrow() {
        return 0;
    }
    public byte getType() {
        return 0;
    }
    /**
     * 返回宽度
     */
    public int getWidth() {
        return 0;
    }
    public int getX() {
        return 0;
    }
    public int getY() {
        return 0;
    }
    public void setAddEffect(byte addeffect) {
    }
    public void setAnchor(int Anchor) {
    }
    public void setAngle(int parseInt) {
    }
    public void setFrame(byte frame) {
    }
    public void setRoleDirect(byte direct) {
    }
    public void setTurn(byte turn) {
    }
    public void setSpeed(int speed) {
        
    }
    public void setX(int x) {
        
    }
    public void setY(int y) {
        
    }
}
