/*
 * A number that rises on screen and applies its value to a role's HP or MP. On the first run it
 * changes the stats once, chosen by type. Each run, including the first, then moves the number up
 * by speed until it passes endY. paint draws it digit by digit from a strip image that holds the
 * ten digit glyphs side by side. setY moves the start and end together, so the travel distance
 * fixed at construction is kept.
 */
package battle.effect2;

import battle.RunConnect;
import battle.ShowConnect;
import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ZNumber implements EffectConnect, ShowConnect, RunConnect {
	/** 伤害的数值 */
	private int number;
	/** 数值的当前坐标 */
	private int x, y;
	private int endY;
	private int speed;
	private Image imgNumber;
	private String sNumber;
	/** 数字宽高 */
	private int width;
	private int height;
	/** 起点与终点的纵向距离 */
	private int distance;
	/** 效果是否结束 */
	private boolean isEnd;
	/** 是否是第一帧 */
	private boolean isFirst = false;
	/** 作用类型:0 改变HP,1 改变MP,2 HP从battleRole2转给battleRole */
	private byte type;
	/** 受伤的精灵 */
	private BattleRoleConnect battleRole;
	private BattleRoleConnect battleRole2;

	public ZNumber(ImageManage im, int number, int x, int y, int endY,
			BattleRoleConnect battleRole, byte type, int a, int speed) {
		this.number = number;
		this.x = x;
		this.y = y;
		this.endY = endY;
		this.battleRole = battleRole;
		this.type = type;
		this.distance = y - endY;
		this.speed = speed;
		// a picks the digit strip: 0 to 3 each select one of four images, and any other value
		// falls back to the same image as 0.
		switch (a) {
		case 0:
			imgNumber = im.getImage("number.png");
			break;
		case 1:
			imgNumber = im.getImage("numbergreen.png");
			break;
		case 2:
			imgNumber = im.getImage("numberblue.png");
			break;
		case 3:
			imgNumber = im.getImage("numberjin.png");
			break;
		default:
			imgNumber = im.getImage("number.png");
		}
		// The strip holds ten glyphs of equal width, so one glyph's width is a tenth of the image
		// width.
		width = imgNumber.getWidth() / 10;
		height = imgNumber.getHeight();
	}

	public ZNumber(ImageManage im, int number, int x, int y, int endY,
			BattleRoleConnect battleRole, BattleRoleConnect battleRole2, byte type,
			int a, int speed) {
		this(im, number, x, y, endY, battleRole, type, a, speed);
		this.battleRole2 = battleRole2;
	}

	public void addEffect(byte index) {}

	public byte getType() {return 0;}

	public void setAnchor(int anchor) {}

	public void setAddEffect(byte index) {}

	public void setRoleDirect(byte index) {}

	public void setTurn(byte index) {}

	public void setAngle(int a) {}

	public byte getFrame() {return 0;}

	public void setFrame(byte frame) {}

	public int getSortY() {return 0;}

	public void setSortY(int y) {	}

	public int getWidth() {return 0;}
	
	public int getHeight() {return 0;}
	
	public int getCenterX() {return 0;}
	
	public int getCenterY() {return 0;}
	
	public void reset() {}
	
	public void paint(Graphics g, int sx, int sy) {
		sNumber = String.valueOf(number);
		// Centres the digits on x, since * binds tighter than >>: with width 12 and "305" this
		// gives x - 18.
		int startX = x - (width * sNumber.length() >> 1);
		
		for(int i = 0; i < sNumber.length(); i++){
			// Clips to one digit cell and shifts the strip left by the digit's value times width
			// so only that glyph shows; for '5' with width 12, the strip's left edge sits 60
			// pixels left of the cell start.
			g.setClip(startX + i * width - sx, y - sy, width, height);
			g.drawImage(imgNumber, startX + i * width
					- width * Integer.parseInt(String.valueOf(sNumber.charAt(i))) - sx, y - sy,
					Graphics.TOP | Graphics.LEFT);
		}
		// Restores a full-canvas clip so later drawing is not cut to the last digit cell.
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
	}

	public void run() {
		// isFirst makes the HP or MP change happen exactly once, on the first tick, however many
		// ticks follow.
		if(!isFirst){
			isFirst = true;
			switch (type) {
			case 0:
				battleRole.upHp(number);
				break;
			case 1:
				battleRole.upMp(number);
				break;
			// Adds number to battleRole and subtracts it from battleRole2, which only the second
			// constructor sets.
			case 2:
				battleRole.upHp(number);
				battleRole2.upHp(-number);
				break;
			}
		}
		
		y -= speed;
		// Ends only once y drops strictly below endY: from y 100 toward endY 60 at speed 10 it
		// goes 90, 80, 70, 60, 50 and ends on the fifth tick.
		if (y < endY)
			isEnd = true;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public boolean isEnd() {
		return isEnd;
	}

	public void setSpeed(int i) {
		speed = i;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		// Keeps the original travel: built with y 100 and endY 60, distance is 40, so setY(200)
		// sets endY to 160.
		this.endY = y - distance;
		this.y = y;
	}
	
	/**
	 * Unlike setY, this moves only the end point and leaves distance unchanged.
	 */
	public void setEndY(int y){
		this.endY = y;
	}
	
}
