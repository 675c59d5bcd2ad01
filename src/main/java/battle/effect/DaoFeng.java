/*
 * A NormalEffect that also registers the "sword" sound when it is built; sound() plays it once,
 * and isStart keeps later calls silent.
 */
package battle.effect;

import torleNia.ImageManage;

import belroVel.Voice;

/**
 * 刀风效果
 */
public class DaoFeng extends NormalEffect {
	private boolean isStart;
	public DaoFeng(final ImageManage imgSet, String imgName, int frameNum) {
		super(imgSet, imgName, frameNum);
		Voice.addVoice("/res/music/sword.wav", "sword");//添加一个音效
	}
	public DaoFeng(final ImageManage imgSet, String imgName, int frameNum, int format, byte[][] correction) {
		super(imgSet, imgName, frameNum, format, correction);
		Voice.addVoice("/res/music/sword.wav", "sword");//添加一个音效
	}
	/**
	 * 音效
	 */
	public void sound() {
		if (!isStart) {
			isStart = true;
			Voice.play("sword", 1); //获取音效
		}
	}
}
