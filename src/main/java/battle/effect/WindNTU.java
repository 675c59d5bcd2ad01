/*
 * Plays the "windn" SimplePicture once at a point. With the size constructor, it is scaled by 1,
 * 1.2 or 1.5 through an Android Matrix. That constructor moves the point so the image's
 * bottom-centre lands on the given coordinates, and registers the "wind" clip. run moves the
 * picture forward and plays the clip once, until the picture ends. paint draws through paint2 with
 * the matrix while the picture is still running. The two-argument constructor only sets the
 * picture and the position.
 */
package battle.effect;

import android.graphics.Matrix;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

public class WindNTU implements EffectConnect, ShowConnect, RunConnect {
	private int xx, yy;
	private SimplePicture sigil;// 图片，技能为一个动画
	private int sortY;
	private boolean isStart;
	private Matrix matrix;

	public WindNTU(ImageManage imageManage, int xx, int yy, int size) {

		sigil = new SimplePicture(imageManage, "windn", 10, 3);
		this.xx = xx;
		this.yy = yy;
		matrix = new Matrix();
		// The cast happens before the halving. Scaled width and height are truncated first. With a
		// 40x30 image and size 1, xx drops by 48/2=24 and yy by 36. Any other size leaves the
		// matrix at identity and the point unchanged.
		switch (size) {
		case 0:
			// 小尺寸
			this.xx -= (sigil.getImageW()) / 2;
			this.yy -= (sigil.getImageH());
			break;
		case 1:
			// 中尺寸
			matrix.setScale(1.2f, 1.2f);
			this.xx -= (int) (sigil.getImageW() * 1.2f) / 2;
			this.yy -= (int) (sigil.getImageH() * 1.2f);
			break;
		case 2:
			// 大尺寸
			matrix.setScale(1.5f, 1.5f);
			this.xx -= (int) (sigil.getImageW() * 1.5f) / 2;
			this.yy -= (int) (sigil.getImageH() * 1.5f);
			break;
		}
		Voice.addVoice("/res/music/wind.wav", "wind");
	}

	public WindNTU(ImageManage imageManage, int xx, int yy) {
		this.sigil = new SimplePicture(imageManage, "windn", 10, 3);
		this.xx = xx;
		this.yy = yy;
	}

	@Override
	public int getX() {
		return 0;
	}
	
	@Override
	public int getY() {
		return 0;
	}
	
	public int getWidth() {
		return 0;
	}
	
	public int getHeight() {
		return 0;
	}

	@Override
	public void paint(Graphics g, int x, int y) {
		// Nothing is drawn once the picture has ended.
		if (sigil.isEnd) {
		} else {
			sigil.paint2(g, matrix, xx - x, yy - y);
		}

	}
	
	public void sound(){
		if (!isStart) {
			this.isStart = true;
			Voice.play("wind", 1);
		}
			
	}

	@Override
	public void setAnchor(int anchor) {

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
	public void run() {
		// After the end, run does nothing. The clip starts right after the first frame advance.
		if (!sigil.isEnd) {
			sigil.run();
			sound();
		}
	}

	@Override
	public byte getFrame() {
		// This returns the picture's current frame.
		return sigil.getFrame();
	}

	@Override
	public void setFrame(byte frame) {

	}

	@Override
	public boolean isEnd() {
		return sigil.isEnd;
	}

	@Override
	public void setX(int x) {
		this.xx = x;
	}

	@Override
	public void setY(int y) {
		this.yy = y;
	}

	@Override
	public void setSortY(int sortY) {
		this.sortY = sortY;
	}

	@Override
	public int getSortY() {
		return this.sortY;
	}

	@Override
	public void addEffect(byte effect) {

	}

	@Override
	public void setAddEffect(byte addEffect) {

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
	public void setRoleDirect(byte direct) {

	}
}
