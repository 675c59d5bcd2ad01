/*
 * Loads one image by name, sizes itself to it and draws it centred; picpack is not used.
 */
package HD.ui.configset;

import HD.battle.ui.menulistbar.Icon;

import javax.microedition.lcdui.Graphics;

public class SetIcon extends Icon {
	
	public SetIcon(String imgname,String picpack,int x,int y,int anchor){
		 imgicon=getImage(imgname,20);
		 initialization(x, y, imgicon.getWidth(), imgicon.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		g.drawImage(imgicon, getMiddleX(), getMiddleY(), 3);
	}

	public void released() {
		
	}

}
