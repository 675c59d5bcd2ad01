/*
 * Draws a flash animation over a battle Npc and plays its sound on the first frame. The owner
 * calls run() each frame, which plays the sound once and advances the SimplePicture, and paint()
 * draws it relative to the camera. When the constructor's isdel flag is false, isEnd() keeps
 * clearing the picture's end flag, so the effect never reports itself finished. Most interface
 * methods do nothing or return zero.
 */
package effect;

import Object.ShowConnect;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.effect.SimplePicture;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

import npc.Npc;

public class UnionGuang implements ShowConnect, RunConnect, EffectConnect{
    private boolean isStart;
	/** 所在地图坐标 */
	private int sx, sy, maxy;
	private Npc battleRole;

	private SimplePicture baoguang;
    private boolean isdel;
	/**
	 * Registers the sound under the same key that sound() later plays.
	 */
	public UnionGuang(ImageManage im, Npc role, boolean isdel) {
		this.battleRole = role;
		this.baoguang = new SimplePicture(im, "baoguang", 5, 2);
        
        Voice.addVoice("/res/music/baoguang.wav", "baoguang");
        this.isdel = isdel;
	}

	/**
	 * Places the picture 12 px right of and 24 px below the role's object position, minus the
	 * camera origin x, y, with anchor 3.
	 */
	public void paint(Graphics g, int x, int y) {
		// x, y 地图坐标系
		baoguang.paint(g, battleRole.getobjx()+12-x, battleRole.getobjy()-y+24, 3);
	}

	public void run() {
		sound();// 播放音效
		baoguang.run();
	}

	public boolean isEnd() {
        // The picture's end flag is overwritten on every call, so a looping effect stays alive
        // even after the picture has played through.
        if(!isdel)
		  baoguang.isEnd = false;// 永远不结束的动画
		return baoguang.isEnd;
	}

	public int getSortY() {
		// The sort key is the role's object y plus 51, so the effect keeps its draw order relative
		// to the role as the role moves.
		return battleRole.getobjy() + 48 + 3;
	}

	public void sound() {
		// isStart is never cleared, so the sound plays only once per instance.
		if (!isStart) {
			isStart = true;
			Voice.play("baoguang", 2);
		}
	}

    
	/** 显示(地图) */
	public void paint(Graphics g) {
		paint(g, sx, sy);
	}

	/**
	 * maxy is never assigned in this class, so this returns 0.
	 */
	public int getmaxy() {
		return maxy;
	}

	public void setsx(int sx) {
		this.sx = sx;
	}

	public void setsy(int sy) {
		this.sy = sy;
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

	public void setFrame(byte frame) {
	}

	public void setRoleDirect(byte direct) {
	}

	public void setSortY(int SortY) {
	}

	public void setTurn(byte turn) {
	}

	public int getCenterX() {
		return 0;
	}

	public int getCenterY() {
		return 0;
	}

	public void addEffect(byte type) {

	}

	public void reset() {

	}

	public void setSpeed(int speed) {
		
	}

	public void setX(int x) {
		
	}

	public void setY(int y) {
		
	}

	public void setAngle(int parseInt) {
		
	}
}
