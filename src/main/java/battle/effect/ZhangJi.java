/*
 * A NormalEffect that registers the "baoji" clip when built and plays it once, on the first call
 * to sound.
 */
package battle.effect;

import torleNia.ImageManage;

import belroVel.Voice;

/**
 * 暴击
 */
public class ZhangJi extends NormalEffect {
private boolean isStart;
public ZhangJi(ImageManage imageManage, String name, int x, int y) {
		super(imageManage, name, x, y);
		Voice.addVoice("/res/music/baoji.wav", "baoji");
}
	@Override
	public void sound()
	{
		if (!isStart) {
			isStart = true;
			Voice.play("baoji", 1);
		}
	}
}
