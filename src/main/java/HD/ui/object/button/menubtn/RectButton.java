package HD.ui.object.button.menubtn;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Rect background with the subclass's word on it; the back image shows while pressed. The
 * constructor calls create before subclass fields are initialized, so getWord must not use them.
 */
public abstract class RectButton extends JButton {

	public RectButton(){
		this(0,0,Graphics.TOP|Graphics.LEFT);
	}

	public RectButton(int x,int y,int anc){
		this.create(x, y, anc);
	}

	protected void create(int x,int y,int anc){
		bg_on=getImage("button_rect.png", 5);
		bg_off=getImage("button_rect_back.png", 5);
		word=getWord();
		initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anc);
	}
	
	public void paint(Graphics g) {
		if(ispush()){
			g.drawImage(bg_off, getMiddleX()+1, getMiddleY()+1, Graphics.HCENTER|Graphics.VCENTER);
		}else{
			g.drawImage(bg_on, getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		}
		if(word!=null){
			int off=ispush()?1:0;
			g.drawImage(word, getMiddleX()+off, getMiddleY()+off, Graphics.HCENTER|Graphics.VCENTER);
		}
	}
	
	private Image bg_on,bg_off,word;

	protected abstract Image getWord();
}
