/*
 * Draws one image through GameCanvas.flipConnect at the object's top-left corner, passing the
 * stored transform code. The size comes from given numbers or from the image, and the two shorter
 * constructors place it at the origin with a top-left anchor.
 */
package HD.ui.object.arrow;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Arrow extends JObject {
	public Arrow(Image img,int trans,int x,int y,int w,int h,int anc){
		this.img=img;
		this.trans=trans;
		
		// transforms 2 and 8 swap width and height
		if(trans==2||trans==8){
			super.initialization(x, y, h, w, anc);
		}else{
			super.initialization(x, y, w, h, anc);
		}
	}
	public Arrow(Image img,int trans,int x,int y,int anc){
		this.img=img;
		this.trans=trans;
		
		// This applies the same swap as the sized constructor, but to the image's own dimensions.
		if(trans==2||trans==8){
			super.initialization(x, y, this.img.getHeight(), this.img.getWidth(), anc);
		}else{
			super.initialization(x, y, this.img.getWidth(), this.img.getHeight(), anc);
		}
	}
	public Arrow(Image img,int trans){
		this(img,trans,0,0,Graphics.TOP|Graphics.LEFT);
	}
	public Arrow(Image img,int trans,int w,int h){
		this(img,trans,0,0,w,h,Graphics.TOP|Graphics.LEFT);
	}
	
	public void paint(Graphics g) {
		GameCanvas.flipConnect.drawImage(g, img, this.getLeft(), this.getTop(), trans);
	}
	
	private Image img;
	private int trans;
}
