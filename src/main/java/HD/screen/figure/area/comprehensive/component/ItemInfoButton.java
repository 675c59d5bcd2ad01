/*
 * An abstract button that swaps between two background images on push and draws a
 * subclass-supplied label image centred on top. The whole button shifts 1 px down-right while
 * pressed.
 */
package HD.screen.figure.area.comprehensive.component;

import HD.ui.object.button.JButton;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class ItemInfoButton extends JButton{
	private ImageObject bg_on, bg_off, bg;
	protected Image word;
	
	public ItemInfoButton(){
		// The unpressed state shows ui_button_off.png and the pressed state shows
		// ui_button_on.png.
		bg_on = new ImageObject(getImage("ui_button_off.png", 5));
		bg_off = new ImageObject(getImage("ui_button_on.png", 5));
		bg = bg_on;
		
		// getWordImage is called from this constructor, so a subclass override runs before that
		// subclass's own field initialisers.
		word = getWordImage();
		
		// The component is 4 px taller than the background image.
		initialization(x, y, bg_on.getWidth(), bg_on.getHeight()+4, anchor);
	}
	
	protected abstract Image getWordImage(); 
	
	public void paint(Graphics g){
		if(ispush()){
			bg.position(getMiddleX()+1, getMiddleY()+1, VCENTER|HCENTER);
		}else{
			bg.position(getMiddleX(), getMiddleY(), VCENTER|HCENTER);
		}
		bg.paint(g);
		
		if(word != null)
			g.drawImage(word, bg.getMiddleX(), bg.getMiddleY(), VCENTER|HCENTER);
	}
	
	public void push(boolean press){
		super.push(press);
		bg = press ? bg_off : bg_on;
	}

}
