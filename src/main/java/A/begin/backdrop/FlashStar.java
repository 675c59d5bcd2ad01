/*
 * Scatters 200 stars at random points inside its own rectangle. Each star waits a random delay,
 * plays its four frames and then flags itself finished. paint then gives that star a fresh delay
 * and a new random spot, so the same star objects keep twinkling and no new ones are allocated.
 */
package A.begin.backdrop;

import HD.tool.Tool;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class FlashStar extends JObject{
	private Star[] star;

	public FlashStar(int x, int y, int width, int height, int anchor) {
		initialization(x, y, width, height, anchor);
		
		star = new Star[200];
		for(int i = 0;i < star.length;i++){
			star[i] = new Star();
			star[i].setTimetask(Tool.getRandom(1000, 20000));
			star[i].position(getLeft()+Tool.getRandom(0,getWidth()), getTop()+Tool.getRandom(0,getHeight()), Graphics.VCENTER | Graphics.HCENTER);
		}
	}
	
	public void paint(Graphics g){
		for(int i = 0;i < star.length;i++){
			star[i].paint(g);
			// The check comes after the star is painted. setTimetask restarts the star's clock and
			// rewinds its frame and counter before the star is moved.
			if(star[i].finish()){
				star[i].setTimetask(Tool.getRandom(1000, 20000));
				star[i].position(getLeft()+Tool.getRandom(0,getWidth()), getTop()+Tool.getRandom(0,getHeight()), Graphics.VCENTER | Graphics.HCENTER);
			}
		}
	}
	
	
	
	
	private class Star extends JObject{
		private ImageObject[] star;
		private byte frame;
		private long timetask;
		private long time;
		private byte count;
		private boolean finish;

		
		public Star(){
			star = new ImageObject[4];
			for(int i = 0;i < star.length;i++){
				star[i] = new ImageObject(getImage("zhuanzhu"+i+".png",22));
			}
			time = System.currentTimeMillis();
			initialization(x, y, star[0].getWidth(), star[0].getHeight(), anchor);
		}
		
		public void setTimetask(long timetask){
			this.timetask = timetask;
			time = System.currentTimeMillis();
			frame = 0;
			count = 0;
			finish = false;
		}

		public void paint(Graphics g){
			// Nothing is drawn until the delay, measured in wall-clock milliseconds, has passed.
			// After that each frame is shown for four paint calls (count 0 to 3), so the four
			// frames take 16 calls before finish is set.
			if(System.currentTimeMillis() - time > timetask){
				star[frame].position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
				star[frame].paint(g);
				if(count < 3)
					count++;
				else{
					count = 0;
					if(frame < star.length-1)
						frame++;
					else
						finish = true;
				}
			}
			
		}
		
		public boolean finish(){
			return finish;
		}
	}
	
}
