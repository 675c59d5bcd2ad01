/*
 * Two-image on/off label: it draws the first image when pushed and the second otherwise. Its owner
 * sets and reads the state.
 */
package HD.ui.configset.group2;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WordSwitch extends JObject{
	private Image img1;
	private Image img2;
	private boolean push;
	public WordSwitch(Image img1,Image img2){
		this.img1=img1;
		this.img2=img2;
		// The bounds come from the first image only; both images are drawn centred on that box's
		// middle.
		initialization(x, y, img1.getWidth(), img1.getHeight(), anchor);
	}
	@Override
	public void paint(Graphics g) {
		if(push){
			g.drawImage(img1, getMiddleX(), getMiddleY(), g.HCENTER|g.VCENTER);
		}else{
			g.drawImage(img2, getMiddleX(), getMiddleY(), g.HCENTER|g.VCENTER);
		}
	}
	
	public void push(boolean push){
		this.push=push;
	}
	
	public boolean ispush(){
		return push;
	}
}
