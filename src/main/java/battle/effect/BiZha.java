/*
 * NormalEffect that registers the critical-hit sound under the key "baoji" in every constructor
 * and can play it once. Each constructor passes its arguments unchanged to the matching
 * NormalEffect constructor.
 */
package battle.effect;

import torleNia.ImageManage;

import belroVel.Voice;

/**
 * 必杀效果
 */
public class BiZha extends NormalEffect{
	private boolean isStart;
	
	public BiZha(ImageManage im,String pictureName,int delay) {
		super(im, pictureName, delay);
		Voice.addVoice("/res/music/baoji.wav", "baoji");
	}
	
	public BiZha(ImageManage im,String pictureName,int directCount,int delay) {
		super(im, pictureName, directCount, delay);
		Voice.addVoice("/res/music/baoji.wav", "baoji");
	}
	
	public BiZha(ImageManage im,String pictureName,byte[] frameID,int directCount,byte[][] reference) {
		super(im, pictureName, frameID, directCount, reference);
		Voice.addVoice("/res/music/baoji.wav", "baoji");
	}
	
	public BiZha(ImageManage im,String pictureName,int delay,byte[] frameID) {
		super(im, pictureName, delay, frameID);
		Voice.addVoice("/res/music/baoji.wav", "baoji");
	}

	public BiZha(ImageManage im,String pictureName,int directCount,int delay, byte[][] originFrame) {
		super(im, pictureName, directCount, delay, originFrame);
		Voice.addVoice("/res/music/baoji.wav", "baoji");
	}
	
	/**
	 * isStart keeps the sound to one play per instance, however many times sound is called.
	 */
	public void sound() {
		if (!isStart) {
			isStart=true;
			Voice.play("baoji", 1);
		}
	}

}
