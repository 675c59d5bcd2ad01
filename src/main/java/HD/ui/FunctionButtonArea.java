/*
 * Holds a row of JButtons laid out right to left from its right edge, and keeps their summed width
 * in w so callers can anchor the row. A press marks the first button hit as selected, and the
 * release fires its action only if it ends over that same button.
 */
package HD.ui;

import HD.ui.object.button.JButton;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class FunctionButtonArea extends JObject {
	private Vector buttons;
	private byte DES = 0;
	private JButton selected;
	public FunctionButtonArea(int h) {
		initialization(x, y, w, h, anchor);
		buttons = new Vector();
	}

	@Override
	public void paint(Graphics g) {
		JButton btn;
		for (int i = 0, l = buttons.size(); i < l; i++) {
			btn = (JButton) buttons.elementAt(i);
			if(i>0){
				JButton bt = (JButton) buttons.elementAt(i - 1);
				// Each later button is right-anchored at the previous button's left edge minus DES
				// and shares its vertical center.
				btn.position(bt.getLeft() - DES, bt.getMiddleY(),
						Graphics.RIGHT | Graphics.VCENTER);
			}else{
				btn.position(getRight(), getMiddleY(),
					Graphics.RIGHT | Graphics.VCENTER);
			}
			btn.paint(g);
		}
	}
	@Override
	public void pointerPressed(int x, int y) {
		JButton btn;
		for (int i = 0, l = buttons.size(); i < l; i++) {
			btn = (JButton) buttons.elementAt(i);
			if (btn.collideWish(x, y)) {
				btn.push(true);
				selected = btn;
				break;
			}
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		if(selected!=null){
			if(selected.ispush()&&selected.collideWish(x, y))
				selected.action();
			selected.push(false);
		}
	}
	
	public void addButton(JButton btn){
		w += btn.getWidth();
		if (buttons.isEmpty()) 
			w += DES;
		buttons.addElement(btn);
	}
	
	public void insertElementAt(JButton btn, int index){
		w += btn.getWidth();
		if (buttons.isEmpty()) 
			w += DES;
		buttons.insertElementAt(btn, index);
	}
	
	public void removeButton(JButton btn){
		if(buttons.contains(btn)){ 
			w -=btn.getWidth();
			buttons.remove(btn);
		}
	}
	
	public void removeAllButtons(){
		// Resetting w to 0 keeps the width in step with the emptied list.
		w=0;
		buttons.removeAllElements();
	}

	public int indexOf(JButton btn) {
		return buttons.indexOf(btn);
	}
	
	
}
