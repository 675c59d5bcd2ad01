/*
 * The size comes from the icon. The icon's field initializer runs before the constructor body, and
 * paint draws it centred on the button's middle.
 */
package HD.ui.object.button.menubtn;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The refresh icon, which sinks a pixel while pressed.
 */
public abstract class RefreshButton extends JButton {

	public RefreshButton(){
		this(0,0,Graphics.TOP|Graphics.LEFT);
	}

	public RefreshButton(int x,int y,int anc){
		initialization(x, y, icon.getWidth(), icon.getHeight(), anc);
	}

	public void paint(Graphics g) {
		int off=ispush()?1:0;
		g.drawImage(icon, getMiddleX()+off, getMiddleY()+off, Graphics.HCENTER|Graphics.VCENTER);
	}

	private Image icon=getImage("icon_refresh.png", 6);
}
