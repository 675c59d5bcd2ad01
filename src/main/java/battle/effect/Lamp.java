/*
 * A NormalEffect that registers the up sound and plays it once, on the first sound call of each
 * instance.
 */
package battle.effect;

import torleNia.ImageManage;

import belroVel.Voice;

public class Lamp extends NormalEffect {
	private boolean isStart;
	public Lamp(ImageManage manage, String imageName, int frames,
			int frameTime) {
		super(manage, imageName, frames, frameTime);
		// 技能的声音
		Voice.addVoice("/res/music/up.wav", "up");
	}

	public void sound() {
		if (!isStart) {
			isStart = true;
			Voice.play("up", 1);
		}
		
	}
}
