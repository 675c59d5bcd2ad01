/*
 * Animates an arrow through a three-slot frame array whose last slot is empty, drawn centred
 * horizontally with its bottom edge on the object's middle. movement must be called each tick to
 * step the frame, and paint only draws the current one.
 */
package HD.ui.object.arrow;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FlickerArrow extends JObject {
	public FlickerArrow(int trans,int x,int y,int w,int h,int anc){
		this.trans=trans;
		this.img=this.getImageArray();
		super.initialization(x, y, w, h, anc);
	}
	public FlickerArrow(int trans,int x,int y,int anc){
		this.trans=trans;
		this.img=this.getImageArray();
		super.initialization(x, y, this.img[0].getWidth(), this.img[0].getHeight(), anc);
	}
	public FlickerArrow(int trans){
		this(trans,0,0,Graphics.TOP|Graphics.LEFT);
	}
	public FlickerArrow(int trans,int w,int h){
		this(trans,0,0,w,h,Graphics.TOP|Graphics.LEFT);
	}

	public void paint(Graphics g) {
		// The third slot is null, so that frame draws nothing and the arrow blinks out.
		if(this.img[frame]!=null){
			GameCanvas.flipConnect.drawImage(g, 
				this.img[frame], 
				this.getMiddleX()-(this.img[frame].getWidth()>>1), 
				this.getMiddleY()-this.img[frame].getHeight(), 
				trans);
		}
	}

	public void movement() {
		// The frame changes every fourth call. At either end the direction flips without moving,
		// giving 0,1,2,2,1,0,0,1.
		if(delay<3){
			delay++;
		}else{
			delay=0;
			if(reverse){
				if(frame>0){
					frame--;
				}else{
					reverse=false;
				}
			}else{
				if(frame<img.length-1){
					frame++;
				}else{
					reverse=true;
				}
			}
		}
	}
	
	private Image[] getImageArray(){
		return new Image[]{
			this.getImage("arrow.png",5),
			this.getImage("arrow1.png",5),
			null
		};
	}
	
	private Image[] img;
	private int frame,delay,trans;
	private boolean reverse;
}
