/*
 * Plays a one-shot 15-frame star animation from four images after a delay. start records the time,
 * and each paint call checks whether showtime milliseconds have passed. It then draws one frame
 * per call, centred on the object's middle. After the last frame it stops, and finish() reports
 * true until reset.
 */
package effect;

import HD.effect.connect.EffectConnect;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StarEffectMap extends JObject implements EffectConnect{
	private long showtime;
	private boolean start; 
	private boolean render;
	private boolean finish;
	private int count,frame ;
	/**
	 * Frame sequence; each entry indexes img, so values must stay in 0..3.
	 */
	private byte[] array = new byte[]{0,3,0,0,3,3,2,2,2,1,1,1,1,0,0};
	private byte length ;
	private Image[] img;
	private long timecount;
	public StarEffectMap(long showtime) {
		this.showtime = showtime;
		this.img = new Image[4];
		for(int i = 0 ;i<img.length;i++){
			this.img[i] = getImage("zhuanzhu"+i+".png", 22);
		}
		this.length = (byte) array.length;
		initialization(x, y, 10, 10, anchor);
	}
	/* (non-Javadoc)
	 * @see HD.effect.connect.EffectConnect#paint(javax.microedition.lcdui.Graphics)
	 */
	public void paint(Graphics g) {
		if(start){
			long nowtime = System.currentTimeMillis();
			// render is not cleared here, so once the delay has passed, drawing continues until
			// the last frame.
			if((nowtime-timecount)>showtime){
				render = true;
			}
		}
		if(render){
			g.drawImage(img[array[frame]],this.getMiddleX(),this.getMiddleY(),3);
			if(start){
				if(count<0){
					count++;
				}else{
					// count is set back to 0 on each advance, so the frame moves on with every
					// paint call.
					count = 0; 
					if(frame<length-1){
						frame++;
					}else{
						frame = 0;
						start = false;
						finish = true;
						render = false;
					}
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see HD.effect.connect.EffectConnect#start()
	 */
	public void start() {
		start = true;
		timecount = System.currentTimeMillis();
	}

	/* (non-Javadoc)
	 * @see HD.effect.connect.EffectConnect#finish()
	 */
	public boolean finish() {
		return finish;
	}
	public void setShowTime(long time){
		this.showtime = time;
	}
	public void reset(){
		// Only clears finish and restamps the clock; start() must still be called for the
		// animation to play again.
		finish = false;
		timecount = System.currentTimeMillis();
	}
}
