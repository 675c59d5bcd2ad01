/*
 * Shows a prop description panel over the background with an optional row of buttons beneath it,
 * and closes by removing this module from GameManage. Touches go to the description first, then to
 * the buttons; a press that hits neither closes the screen on release and passes the release point
 * to the ItemInfoScreenEvent, if one is set.
 */
package HD.screen.iteminfo;

import HD.connect.EventConnect;
import HD.connect.ItemInfoScreenEvent;
import HD.tool.Config;
import HD.ui.PropDescribe;
import HD.ui.object.button.JButton;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class ItemInfoScreen extends engineModule.Module{
	private ItemInfoScreenEvent event;
	private boolean push;
	private PropDescribe ds;
	private Vector<JButton>btns;
	
	public ItemInfoScreen(PropDescribe ds){
		this.ds = ds;
		// The panel's own event closes this screen, so a close request from inside the description
		// removes the module without going through the buttons.
		ds.setEvent(new EventConnect() {
			public void action() {
				exit();
			}
		});
		this.btns = new Vector<JButton>();
	}
	
	public void setEvent(ItemInfoScreenEvent event){
		this.event = event;
	}
	
	public void addBtn(JButton btn){
		btns.add(btn);
	}
	
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		ds.paint(g);
		if(!btns.isEmpty()){
			int w = 0;
			for (int i = 0; i < btns.size(); i++) {
				w += btns.elementAt(i).getWidth();
			}
			// Buttons sit 4 px below the panel, each 4 px right of the one before and sharing its
			// top. With two 100 px buttons and a middle of 400, x = 400 - 100 + 8 - 2 = 306.
			int x = ds.getMiddleX()-(w>>1)+(btns.size()*4)-2;
			int y = ds.getBottom()+4;
			JButton btn = btns.firstElement();
			btn.position(x, y, Graphics.TOP|Graphics.LEFT);
			btn.paint(g);
			int size = btns.size();
			for (int i = 1; i < size; i++) {
				JButton b = btns.elementAt(i);
				b.position(btn.getRight()+4, btn.getTop(), Graphics.TOP|Graphics.LEFT);
				b.paint(g);
				btn = b;
			}
		}
	}
	
	public void pointerPressed(int x, int y) {
		if(ds.collideWish(x, y)){
			ds.pointerPressed(x, y);
		}else{
			for (int i = 0; i < btns.size(); i++) {
				JButton btn = btns.elementAt(i);
				if(btn.collideWish(x, y)){
					btn.push(true);
					return;
				}
			}
			// Only reached when the press missed both the panel and every button.
			push = true;
		}
	}

	public void pointerReleased(int x, int y) {
		if(push){
			exit();
			if(event != null)event.closeAction(x, y);
		}else{
			// Every button's pushed flag is cleared here, and a button fires only if it was
			// pressed and the release is still over it.
			for (int i = 0; i < btns.size(); i++) {
				JButton btn = btns.elementAt(i);
				if(btn.ispush() && btn.collideWish(x, y)){
					btn.action();
					exit();
				}
				btn.push(false);
			}
		}
		ds.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		ds.pointerDragged(x, y);
	}
	
	private void exit(){
		GameManage.remove(this);
	}
	
}
