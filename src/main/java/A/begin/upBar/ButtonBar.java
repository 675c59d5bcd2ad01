/*
 * Holds a group of buttons that share one frame position and slides them down into view. resetSite
 * puts the group at y = -115 and starts RUN. Each run call then moves it 10 pixels down and
 * repositions every button, until the next step would reach 0. Pointer presses and releases reach
 * only the buttons under the point, and a drag clears the pressed state of buttons the point has
 * left.
 */
package A.begin.upBar;

import A.others.Button;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * <p>Title: 按钮组</p>
 */
public class ButtonBar {
	private int x, y;//按钮组当前坐标
	private Vector vecButton;
	
	/* 按钮组的状态为： 为零（常态），为一（运行）*/
	private byte state;
	private final byte NORMAL = 0;
	private final byte RUN = 1;
	
	private int runSpeed = 10;//运行速度

	public ButtonBar() {
		vecButton = new Vector();
	}
	
	public void paint(Graphics g){
		for(int i = 0; i < vecButton.size(); i++) {
			Button temp = (Button) vecButton.elementAt(i);
			temp.paint(g);			
		}
	}
	
	public void run() {
		if(state == NORMAL) {//常态时，直接跳出；
			return;
		}
		if(state == RUN) {//运行状态
			if(y + runSpeed < 0) {//当按钮组的Y坐标+运行速度小于0的话；
				y += runSpeed;//按钮组的坐标直接进行累加；
				for(int i = 0; i < vecButton.size(); i++) {//遍历按钮组；
					Button temp = (Button) vecButton.elementAt(i);
					temp.setFrameSite(x, y);//设置数组组件运行坐标；
				}
			} else {
				// Starting from -115, y goes -105, -95 and so on to -5; then -5 + 10 is not below
				// 0, so y snaps to 0.
				y = 0;
				for(int i = 0; i < vecButton.size(); i++) {//遍历按钮组；
					Button temp = (Button) vecButton.elementAt(i);
					temp.setFrameSite(x, y);//设置数组组件运行坐标；
				}
				state = NORMAL;//当累加后的坐标不小于0的话，y坐标赋初值，按钮组进入常态；
			}
		}
	}
	
	public void pointerPressed(int x, int y) {
		for(int i = 0; i < vecButton.size(); i++) {
			Button temp = (Button) vecButton.elementAt(i);
			if(temp.collideWish(x, y)) {
				temp.pointerPressed(x, y);
			}
		}
	}
	
	public void pointerReleased(int x, int y) {
		for(int i = 0; i < vecButton.size(); i++) {
			Button temp = (Button) vecButton.elementAt(i);
			if(temp.collideWish(x, y)) {
				temp.pointerReleased(x, y);
			}
		}
	}
	
	public void pointerDragged(int x, int y) {
		for(int i = 0; i < vecButton.size(); i++) {
			Button temp = (Button) vecButton.elementAt(i);
			if(!temp.collideWish(x, y)) {
				temp.setIsPressed(false);
			}
		}
	}
	
	public void clearButton() {
		vecButton.removeAllElements();
	}
	
	public void addButton(Button button, int xOff, int yOff) {
		// The button gets the bar's current x and y, so a button added during a slide starts at
		// the same height as the others.
		button.setPixel(xOff, yOff);
		button.setFrameSite(x, y);
		vecButton.addElement(button);		
	}
	
	public void delButton(byte type) {
		for(int i = 0; i < vecButton.size(); i++) {
			Button temp = (Button)vecButton.elementAt(i);
			if(temp.getType() == type) {
				vecButton.removeElement(temp);
				// Only the first button of that type is removed, and returning at once keeps the
				// loop off the shrunk vector.
				return;
			}
		}
	}
	
	public void delButtonAll() {
		vecButton.removeAllElements();
	}
	
	public void resetSite() {//运行一次；
		y = -115;
		for(int i = 0; i < vecButton.size(); i++) {
			Button temp = (Button)vecButton.elementAt(i);
			temp.setFrameSite(x, y);
		}
		state = RUN;
	}
}
