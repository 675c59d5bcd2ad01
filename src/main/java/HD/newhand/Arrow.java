/*
 * Hint arrow that alternates two images, each held for eleven paints, drawn at its top-left corner
 * through the canvas flip helper using the transform set by setTran, 0 by default.
 */
package HD.newhand;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Arrow extends JObject{
	private byte frame, count;
	
	private Image[] arrow;
	
	private int tran = 0;
	
	public Arrow(){
		arrow = new Image[2];
		arrow[0] = getImage("jarrow1.png", 5);
		arrow[1] = getImage("jarrow2.png", 5);
		
		initialization(x, y, arrow[0].getWidth(), arrow[0].getHeight(), anchor);
	}
	
	public void setTran(int tran){
		this.tran = tran;
	}
	
	@Override
	public void paint(Graphics g) {
		GameCanvas.flipConnect.drawImage(g, 
				arrow[frame], getLeft(), getTop(), tran);
		if(count < 10){
			count++;
		}else{
			count = 0;
			if(frame < arrow.length - 1){
				frame++;
			}else{
				frame = 0;
			}
		}
	}

}
