/*
 * NormalEffect variant that registers up.wav under the key "up" in both constructors and plays it
 * on the first sound() call.
 */
package battle.effect;

import torleNia.ImageManage;

import belroVel.Voice;

public class ZhuanZhu extends NormalEffect
{
	private boolean isStart;//是否开始
	
	public ZhuanZhu(ImageManage im, String name, int length, int delayMax)
	{
		super(im, name, length, delayMax);
		Voice.addVoice("/res/music/up.wav", "up");
	}
	
	public ZhuanZhu(ImageManage im, String name, int length, int delayMax, boolean isActionToEnd)
	{
		super(im, name, length, delayMax, isActionToEnd);
		Voice.addVoice("/res/music/up.wav", "up");
	}
	
	public void sound()
	{
		// isStart latches true, so later calls stay silent.
		if(isStart == false)
		{
			isStart = true;
			Voice.play("up", 1);
		}
	}
}
