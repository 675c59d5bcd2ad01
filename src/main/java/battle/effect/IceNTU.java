/*
 * Plays one of three ice image sequences, chosen by type, with its bottom centre at a set point,
 * and plays the baoji sound on its first run. Types 0 and 1 load a chosen subset of the icen
 * images by index, while type 2 lets SimplePicture load the set by name. Any other type leaves
 * sigil null, so the effect counts as ended at once, draws nothing and reports frame 0. sortY is
 * only stored and returned for draw ordering.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

/**
 * 冰系效果
 */
public class IceNTU implements EffectConnect,ShowConnect, RunConnect{
	private int xx, yy;
	private SimplePicture sigil;
	private byte[] index;
	private boolean isStart;

	// 按类型选择冰的帧序列
	public IceNTU(ImageManage manage,int x, int y, int type) {
		switch (type) {
		case 0:
			// Images icen0 and icen9 to icen12, in that order.
			index = new byte[] { 0, 9, 10, 11,12};
			Image[] i2=new Image[index.length];
			for (int i = 0; i < i2.length; i++) {
				i2[i]=manage.getImage("icen"+index[i]+".png");
			}
			sigil = new SimplePicture(i2, 3);
			break;
		case 1:
			// Same as type 0 with icen6 to icen8 inserted, eight frames in all.
			index = new byte[] { 0, 6, 7, 8,9, 10, 11,12};
			Image[] i1=new Image[index.length];
			for (int i = 0; i < i1.length; i++) {
				i1[i]=manage.getImage("icen"+index[i]+".png");
			}
			sigil = new SimplePicture(i1, 3);
			break;
		case 2:
			sigil = new SimplePicture(manage, "icen",8, 3);
			break;
		}

		this.xx = x;
		this.yy = y;
		// 技能的声音
		Voice.addVoice("/res/music/baoji.wav", "baoji");
	}

	public void paint(Graphics g, int x, int y) {
		if (sigil != null && !sigil.isEnd) {
			sigil.paint(g, xx - x, yy - y,Graphics.BOTTOM | Graphics.HCENTER);
		}
	}
	
	public byte getFrame() {
		return (sigil == null) ? 0 : sigil.getFrame();
	}
	public boolean isEnd() {
		return (sigil == null) ? true : sigil.isEnd;
	}
	public void run() {
		// Stops running and drawing once the sequence ends; the sound plays with the first frame
		// actually run.
		if (sigil != null && !sigil.isEnd) {
			sigil.run();
			if (!isStart) {
				isStart = true;
				Voice.play("baoji", 1);
			}
		}
	}
	public void setX(int x) {
		this.xx = x;
	}
	public void setY(int y) {
		this.yy = y;
	}
	
	/**
	 * 设置角色的优先级别,供自己内部逻辑使用
	 */
	private int sortY;
	public void setSortY(int y) {
		this.sortY = y;
	}
	public int getSortY() {
		return sortY;
	}
	public int getX() {return 0;}
	public int getY() {return 0;}
	public int getCenterX() {return 0;}
	public int getCenterY() {return 0;}
	public int getHeight() {return 0;}
	public byte getType() {return 0;}
	public int getWidth() {return 0;}
	public void setAddEffect(byte effectID) {}
	public void addEffect(byte effectID) {}
	public void setRoleDirect(byte direct) {}
	public void setAngle(int angle) {}
	public void setAnchor(int anchor) {}
	public void setSpeed(int speed) {}
	public void setTurn(byte turn) {}
	public void reset() {}
	public void setFrame(byte frame) {	}
}
