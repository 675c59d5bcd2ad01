package HD.ui.object.button.menubtn;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The big button background, sized by its image; the subclasses draw their words on it.
 */
public abstract class BigButton extends JButton {
	
	public BigButton(){
		this(0,0,Graphics.TOP|Graphics.LEFT);
	}
	
	public BigButton(int x,int y,int anc){
		initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anc);
	}

	public void paint(Graphics g) {
		if(ispush()){
			g.drawImage(bg_off, getMiddleX()+1, getMiddleY()+1, Graphics.HCENTER|Graphics.VCENTER);
		}else{
			g.drawImage(bg_on, getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		}
	}

	private Image bg_on=getImage("bigbutton_on.png", 5),
			bg_off=getImage("bigbutton_off.png", 5);
}
