/*
 * Module that shows a centred InfoPlate holding three help buttons plus a close button. Touches go
 * to the plate, which passes them on to the inner Center content. Center marks a button pressed on
 * pointer down, and on pointer up fires that button's action only if the release is still over it.
 * CloseBtn removes this module from GameManage.
 */
package HD.ui.configset.group1;

import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.ui.configset.ConfigStatus;

import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class HelpSelectScreen extends engineModule.Module{
	private InfoPlate plate;
	public HelpSelectScreen(ConfigStatus status) {
		// The plate is centred on screen, since width>>1 and height>>1 halve the canvas size, and
		// its width argument is 224.
		plate=new InfoPlate(GameCanvas.width>>1, GameCanvas.height>>1, 224, Graphics.HCENTER | Graphics.VCENTER);
		plate.setContext(new Center(status));
		plate.addFunctionBtn(new CloseBtn());
	}

	public void paint(Graphics g) {
		plate.paint(g);
	}

	public void pointerPressed(int x, int y) {
		// Presses outside the plate are dropped. Releases below are always forwarded, so a pressed
		// button can still be reset.
		if(plate.collideWish(x, y)){
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}
	
	private class Center extends JObject{
		private boolean once;
		private Vector btns;
		private ConfigStatus status;
		public Center(ConfigStatus status) {
			this.status=status;
			// The content area is the plate's size minus 48 in width and 104 in height. It takes
			// its position from Center's own inherited x, y and anchor.
			initialization(x, y, plate.getWidth()-48, plate.getHeight()-104, anchor);
			btns=new Vector();
		}

		public void paint(Graphics g) {
			// buttons are created on first paint, once the plate has laid this area out
			if(once==false){
				once=true;
				// The three buttons sit 96 pixels apart from the area's left edge, at left,
				// left+96 and left+192, all vertically centred.
				btns.addElement(new GameHelp(status,getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER));
				btns.addElement(new MenuStrategy(status,getLeft()+96, getMiddleY(), Graphics.LEFT | Graphics.VCENTER));
				btns.addElement(new FusionTable(status,getLeft()+192, getMiddleY(), Graphics.LEFT | Graphics.VCENTER));
			}
			for(int i=0;i<btns.size();i++){
				((IconManageS1)btns.elementAt(i)).paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			// Only the first button under the point is pressed; the break keeps overlapping
			// buttons from both being pressed.
			for(int i=0;i<btns.size();i++){
				IconManageS1 btn=((IconManageS1)btns.elementAt(i));
				if(btn.collideWish(x, y)){
					btn.push(true);
					break;
				}
			}
		}

		public void pointerReleased(int x, int y) {
			// Each button is unpressed on every release, whether or not it fired. A press dragged
			// off its button therefore cancels without running the action.
			for(int i=0;i<btns.size();i++){
				IconManageS1 btn=((IconManageS1)btns.elementAt(i));
				if(btn.ispush()&&btn.collideWish(x, y)){
					btn.action();
				}
				btn.push(false);
			}
		}
	}
	
	private class CloseBtn extends GlassButton{
		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			// HelpSelectScreen.this names the outer module; a plain this would be the button
			// itself.
			GameManage.remove(HelpSelectScreen.this);
		}
	}
}
