/*
 * While released, draws a ViewFrame built at the button's size from the subclass's image. While
 * pressed, it draws only that image at the top-left with transform code 4.
 */
package HD.ui.object.button.menubtn;

import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class TransButton extends JButton {
	
	public TransButton(int width,int height){
		this(0,0,width,height,Graphics.TOP|Graphics.LEFT);
	}
	
	public TransButton(int x,int y,int width,int height,int anchor){
		super.initialization(x,y,width,height,anchor);
		// getImage runs during construction, before subclass fields are initialized.
		this.frame=new ViewFrame(this.getImage(),width,height,anchor);
	}

	public void paint(Graphics g) {
		if(this.ispush()){
			GameCanvas.flipConnect.drawImage(g, this.frame.getImage(), this.getLeft(), this.getTop(), 4);
		}else{
			this.frame.position(this.getLeft(), this.getTop(), Graphics.LEFT|Graphics.TOP);
			this.frame.paint(g);
		}
	}
	
	public abstract Image getImage();
	
	private ViewFrame frame;
}
