/*
 * select swaps the background and word images as a pair, and the button starts by drawing the on
 * pair. paint re-centres the background ImageObject each time, and action runs the event set by
 * addEvent, if there is one.
 */
package HD.ui.object.button.menubtn;

import HD.connect.EventConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

@SuppressWarnings("unused")
public class TitleButton extends JButton {
	
	public TitleButton(Image word_on,Image word_off){
		this.word_on=word_on;
		this.word_off=word_off;
		
		this.word=word_on;
		
		
		this.bg_on=new ImageObject(getImage("ui_button_on.png",5));
		this.bg_off=new ImageObject(getImage("ui_button_off.png",5));
		
		this.bg=bg_on;
		
		// x, y and anchor are superclass fields, not parameters, and the size is taken from the on
		// background.
		super.initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	
	public void addEvent(EventConnect ec){
		this.event=ec;
	}

	public void paint(Graphics g) {
		bg.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		bg.paint(g);
		// After the position call, the background's middle equals the button's middle.
		g.drawImage(word, bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
	}
	
	public void select(boolean selected){
		this.selected=selected;
		this.bg=selected?bg_on:bg_off;
		this.word=selected?word_on:word_off;
	}
	
	public boolean isSelected(){
		return this.selected;
	}
	
	public void action(){
		if(this.event!=null){
			this.event.action();
		}
	}
	
	private Image word_on,word_off,word;
	private ImageObject bg_on,bg_off,bg;
	private EventConnect event;
	private boolean selected;

}
