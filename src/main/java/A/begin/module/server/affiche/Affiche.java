/*
 * Draws the announcement panel: a frame image, a title image and a scrollable JList holding one
 * wrapped CString of notice text placed 38,105 inside the frame. Every positioning method
 * (setSite, moveX, moveY, enter) repositions that list too, so it stays inside the frame; paint
 * draws nothing when isShow is false.
 */
package A.begin.module.server.affiche;

import HD.tool.CString;
import HD.tool.Config;

import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 公告
 */
public class Affiche extends JObject {
	private int speed;
	private byte state;
	public final byte NORMAL = 0, REMOVE = 1;
	private final byte ENTER = 2;
	private JList notice;
	private boolean isShow=true;
	private CString cStr;
	private int initX,initY;

	private Image bd, word;

	public Affiche(int x, int y) {
		initX=x;
		initY=y;
		bd = getImage("frame1.png",36);
		word = getImage("affiche.png",36);
		// The panel is 415 by 449 pixels; the notice list inside it is 345 by 329.
		this.initialization(x, y, 415, 449, 20);
		notice = new JList(x + 38, y + 105, 345, 329, 20);
		cStr = new CString(Config.FONT_16, "", notice.getWidth(),6);
		cStr.setInsideColor(0xffffff);
	}

	public void paint(Graphics g) {
		if (!isShow)
			return;
		g.drawImage(bd, this.getLeft(), this.getTop(), 20);
		g.drawImage(word, this.getLeft() + 38, this.getTop() + 20, 20);
		notice.paint(g);
	}

	public void pointerPressed(int xPointer, int yPointer) {
		if(notice.collideWish(xPointer, yPointer))notice.pointerPressed(xPointer, yPointer);
	}

	public void pointerReleased(int xPointer, int yPointer) {
		notice.pointerReleased(xPointer, yPointer);
	}

	public void pointerDragged(int xPointer, int yPointer) {
		notice.pointerDragged(xPointer, yPointer);
	}

	public void run() {
		
	}
	
	public void setText(String text){
		// Text is rewrapped and the list rebuilt only when it changes, so the screen's 5-second
		// refresh does not reset the list each time.
		if(!cStr.getString().equals(text)){
			notice.clear();
			cStr.setString(text, notice.getWidth());
			notice.addOption(cStr);
		}
	}
	public void remove(int speed) {
		this.speed = speed;
		state = REMOVE;
	}

	public void enter(int speed, int offsetX) {
		this.speed = speed;
		// Places the panel one third of the screen width right of offsetX at its original y.
		x = offsetX + GameCanvas.width / 3;
		y = initY;
		notice.position(x + 38, y + 105, 20);
		state = ENTER;
	}

	public void setSite(int x, int y) {
		this.x = x;
		this.y = y;
		notice.position(x + 38, y + 105, 20);
	}
	public void moveX(int xx) {
		this.x += xx;
		notice.position(this.x + 38, this.y + 105, 20);
	}
	public void moveY(int yy) {
		this.y += yy;
		notice.position(this.x + 38, this.y + 105, 20);
	}
	public void setState(byte state) {
		this.state = state;
	}

	public byte getState() {
		return state;
	}
}
