/*
 * Draws a vertical stack of one to five star images for a level; any other level loads nothing and
 * paints nothing.
 */
package battle.effect2;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StarLevel extends JObject
{
	private ImageObject imgobj;
	private byte lev;
	
	public StarLevel(byte lev){
		if(lev<=5 && lev>=1){
			Image img = null;
			if(lev>0 && lev<=5){
				img = getImage("hstar.png", 22);
			}
			imgobj = new ImageObject(img);
			
			this.lev = lev;
			
			if(lev>0 && lev<=5){
				initialization(x, y, imgobj.getWidth(), imgobj.getHeight()*lev, 20);
			}
		}
	}

	public void paint(Graphics g){
		if(lev>0 && lev<=5){
			for(int i=0; i<this.lev; i++){
				// Each star is placed one image height minus two pixels above the previous one, so
				// neighbours overlap by two pixels.
				imgobj.position(getLeft(), getTop()-(imgobj.getHeight()-2)*i, 36);
				imgobj.paint(g);
			}
		}
	}
}
