/*
 * Shows one image that climbs to a target Y and then stays there for a short time before it
 * reports the end. The "up" clip is registered when the object is built and played once on the
 * first run. Each run steps a two-state machine: state 0 rises with a step that grows every tick,
 * and state 1 counts hold ticks until isEnd turns true. paint draws the image relative to the
 * camera offset it is given.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

/**
 * 向上效果
 */
public class Up implements EffectConnect,ShowConnect,RunConnect{
	private Image imgUp;
	private int x,y;
	/**
	 * The step starts at 2 pixels and grows by one after every rising tick, so the climb speeds
	 * up.
	 */
	private int speed=2;
	private int endY;
	
	private int delay;
	private int delayMax=20;
	
	private boolean isEnd;
	private byte state;
	/**
	 * This is the fixed gap between the start Y and endY, so setY can move the target together
	 * with the start.
	 */
	private int distance;
	
	private boolean isStart;

	public Up(ImageManage manage, String str,int x,int y,int endY) {
		this.x=x;
		this.y=y;
		this.endY=endY;
		distance=y-endY;
		imgUp=manage.getImage(str);
		Voice.addVoice("/res/music/up.wav", "up");
	}
	/**
	 * 状态改变逻辑
	 */
	@Override
	public void run() {
		// The isStart guard makes the clip play on the first call only.
		sound();
		switch (state) {
		// 向上
		case 0:
			y-=speed;
			speed++;
			// The strict test means landing exactly on endY costs one more tick. From y=100 with
			// endY=80, y goes 98, 95, 91, 86, 80, then 73, which is clamped back to 80 and moves
			// to state 1.
			if(y<endY){
				y=endY;
				state=1;
			}
			break;
		// 停留
		case 1:
			delay++;
			// With delayMax 20, delay reaches 21 on the 21st hold tick, and that tick sets isEnd.
			if(delay>delayMax){
				isEnd=true;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getY() {
		return y;
	}

	@Override
	public boolean isEnd() {
		return isEnd;
	}

	/**
	 * 绘制
	 */
	@Override
	public void paint(Graphics g, int x, int y) {
		
		g.drawImage(imgUp, this.x-x,this.y-y, 33);
		
	}


	@Override
	public void setX(int x) {
		this.x=x;
	}

	/**
	 * 设置Y坐标自动修正endY到指定坐标
	 */
	@Override
	public void setY(int y) {
		// The target moves along with the start. With distance 40, setY(200) makes endY 160.
		endY=y-distance;
		this.y=y;
		
		
	}

	@Override
	public byte getFrame() {
		return 0;
	}

	@Override
	public void setFrame(byte frame) {
		
	}

	@Override
	public int getSortY() {
		return 0;
	}

	@Override
	public void setSortY(int sortY) {
		
	}

	@Override
	public void setAngle(int angle) {
		
	}

	@Override
	public void setSpeed(int speed) {
		
	}

	@Override
	public void setTurn(byte isTurn) {
		
	}

	@Override
	public void setAnchor(int anchor) {
		
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public void setRoleDirect(byte direct) {
		
	}

	@Override
	public byte getType() {
		return 0;
	}

	@Override
	public void reset() {
		
	}

	@Override
	public int getCenterX() {
		return 0;
	}

	@Override
	public int getCenterY() {
		return 0;
	}
	@Override
	public void setAddEffect(byte addEffect) {
		
	}
	@Override
	public void addEffect(byte effect) {
		
	}
	public void sound(){
		if (!isStart) {
			isStart = true;
			Voice.play("up", 1);
		}
	}
}
