/*
 * Plays a six-frame animation, levup0 to levup5. Each paint draws the current frame above the
 * object's bottom centre, then calls run. Each frame is held for three run calls, and isfinish is
 * set after the last frame has been held.
 */
package npc;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LevUpArrow extends JObject{

	private Image[] imglevup = new Image[6];
	private byte index,count;
	private boolean isfinish;
	public LevUpArrow() {		
		for(byte i=0;i<imglevup.length;i++){
			imglevup[i] = getImage("levup"+i+".png", 29);
		}
		// The object's size is taken from the first frame; x, y and anchor are the inherited
		// values at construction time.
		initialization(x, y, imglevup[0].getWidth(), imglevup[0].getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(imglevup[index], getMiddleX(), getBottom(), Graphics.HCENTER|Graphics.BOTTOM);	
		run();
	}

	public void run(){
		if(count<2){
			count++;
		}else{
			count = 0;
			if(index<imglevup.length-1){				
				index++;
			}else if(index>=imglevup.length-1){
				isfinish = true;
			}
		}		
	}
	public boolean getisfinish(){
		return isfinish;
	}
}
