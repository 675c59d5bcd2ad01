/*
 * Plays a one-shot healing animation of 13 frames at a fixed point, optionally recoloured, and
 * plays the "up" sound the first time it runs. The constructor loads the frames into a
 * SimplePicture, run advances it, and paint draws it until the picture reports it has ended, which
 * isEnd passes on. The position and sort-Y setters, getSortY and getFrame hold or forward state,
 * while the other EffectConnect methods are empty or return 0.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.Brush;
import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

public class CureNTU implements EffectConnect, ShowConnect, RunConnect {
	private SimplePicture sigil;
	/** 排序用Y坐标 */
	private int sortY;
	private int xx;
	private int yy;
	
	private Image[] imgcure = new Image[13];
	private boolean isStart;
	
	/**
	 * 构造器
	 * @param imgSet 图片管理器
	 * @param x x坐标
	 * @param y y坐标
	 */
	public CureNTU(ImageManage imgSet, int x, int y, int type, int a, int r) {
		// Type 0 uses the frames curen0.png to curen12.png as loaded; any other type passes each
		// one through Brush.shadeImage with type, a and r.
		if (type == 0) {
			for (int i = 0; i < imgcure.length; i++) {
				imgcure[i] = imgSet.getImage("curen" + i + ".png");
			}
		} else {
			for (int i = 0; i < imgcure.length; i++) {
				imgcure[i] = Brush.shadeImage(imgSet.getImage("curen" + i + ".png"), 0, type, a, r);
			}
		}
		sigil = new SimplePicture(imgcure, 3);
		xx = x;
		yy = y;
		Voice.addVoice("/res/music/up.wav", "up");//添加一个音效
	}
	
	/**
	 * 绘画方法
	 */
	public void paint(Graphics g, int x, int y) {
		// The picture is anchored by its bottom centre at (xx, yy), shifted by the view offset (x,
		// y).
		if (!sigil.isEnd)
			sigil.paint(g, xx - x, yy - y, Graphics.HCENTER | Graphics.BOTTOM);
	}
	
	/**
	 * 技能效果主程序
	 */
	public void run() {
		if (!sigil.isEnd) {
			sigil.run();
			// isStart makes the sound play once, on the first tick, rather than on every frame.
			if (!isStart) {
				isStart = true;
				Voice.play("up", 1);
			}
		}
	}
	
	/**
	 * 取得帧数
	 */
	public byte getFrame() {
		return sigil.getFrame();
	}
	
	/**
	 * 是否结束
	 */
	public boolean isEnd() {
		return sigil.isEnd;
	}
	
	/**
	 * 设置x坐标
	 */
	public void setX(int x) {
		xx = x;
	}
	
	/**
	 * 设置y坐标
	 */
	public void setY(int y) {
		yy = y;
	}
	
	public void setSortY(int y) {
		sortY = y;
	}
	
	public int getSortY() {
		return sortY;
	}
	
	public void addEffect(byte state) { }
	public int getCenterX() { return 0; }
	public int getCenterY() { return 0; }
	public int getHeight() { return 0; }
	public byte getType() { return 0; }
	public int getWidth() { return 0; }
	public int getX() { return 0; }
	public int getY() { return 0; }
	public void reset() { }
	public void setAddEffect(byte directionID) { }
	public void setAnchor(int anchor) { }
	public void setAngle(int state) { }
	public void setFrame(byte directionID) { }
	public void setRoleDirect(byte directionID) { }
	public void setSpeed(int state) { }
	public void setTurn(byte directionID) { }
}
