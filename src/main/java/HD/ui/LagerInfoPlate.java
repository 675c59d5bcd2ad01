/*
 * Draws a screen-centered plate with a dark title strip that holds function buttons at its right
 * end, and an optional content object below. Presses go to the buttons first and to the content
 * only when the button area is not hit, while releases and drags go to both so each can end its
 * own gesture.
 */
package HD.ui;

import HD.connect.EventConnect;
import HD.screen.component.FunctionMenu;
import HD.ui.object.button.JButton;
import HD.ui.object.frame.Plate;

import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import ui.OutMedia;

public class LagerInfoPlate extends JObject {
	private Plate bg;
	private RgbObject topTitleBg;
	private FunctionButtonArea functionBtns;
	private JObject context;
	private EventConnect event;
	private CloseBtn closeBtn;
	public LagerInfoPlate() {
		bg=new Plate(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER | Graphics.VCENTER);
		// The strip is 74 high and black with 0x99 alpha, drawn 20 below the plate top.
		topTitleBg=new RgbObject(bg.getWidth(), 74, 0x99000000);
		functionBtns=new FunctionButtonArea(74);
		initialization(bg.getLeft(), bg.getTop(), bg.getWidth(), bg.getHeight(), Graphics.LEFT | Graphics.TOP);
	}
	@Override
	public void paint(Graphics g) {
		bg.paint(g);
		topTitleBg.position(bg.getLeft(), bg.getTop()+20, Graphics.LEFT | Graphics.TOP);
		topTitleBg.paint(g);
		functionBtns.position(topTitleBg.getRight()-16, topTitleBg.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
		functionBtns.paint(g);
		if(context!=null){
			// The content is centered 94 below the plate's middle.
			context.position(bg.getMiddleX(), bg.getMiddleY()+94, Graphics.HCENTER | Graphics.VCENTER);
			context.paint(g);
		}
	}
	
	
	@Override
	public void pointerPressed(int x, int y) {
		if(functionBtns.collideWish(x, y))
			functionBtns.pointerPressed(x, y);
		else if(context!=null&&context.collideWish(x, y))
			context.pointerPressed(x, y);
	}
	@Override
	public void pointerReleased(int x, int y) {
		functionBtns.pointerReleased(x, y);
		if(context!=null)
			context.pointerReleased(x, y);
	}
	@Override
	public void pointerDragged(int x, int y) {
		functionBtns.pointerDragged(x, y);
		if(context!=null)
			context.pointerDragged(x, y);
	}
	public void setContext(JObject context){
		this.context=context;
	}
	public void addFunctionBtn(JButton btn){
		functionBtns.addButton(btn);
	}
	
	public void removeFunctionBtn(JButton btn){
		functionBtns.removeButton(btn);
	}
	public void removeAllButtons(){
		functionBtns.removeAllButtons();
	}
	public void setOnCloseListener(EventConnect event) {
		this.event = event;
		// Later calls only swap the listener; the close button is added once.
		if(closeBtn==null){
			closeBtn=new CloseBtn();
			addFunctionBtn(closeBtn);
		}
	}

	private class CloseBtn extends FunctionMenu{
		public CloseBtn(){
			setImage(getImage("function_icon_exit.png",5));
		}
		@Override
		public void action() {
			// Plays the back sound, then calls the current listener if one is set.
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			if(event!=null)
				event.action();
		}
	}
}
