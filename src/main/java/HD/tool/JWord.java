/*
 * Draws one character as a component sized to that character's font width and height, and moves it
 * one pixel right and down while pressed.
 */
package HD.tool;

import HD.layout.Component;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class JWord extends Component{

	private char c;
	
	public JWord(char c,Font f){
		this.c=c;
		initialization(x, y, f.charWidth(c), f.getHeight(), anchor);
	}
	
	public void paint(Graphics g) {
		if (ispush()) {
			// 20 is Graphics.TOP | Graphics.LEFT (16 | 4).
			g.drawChar(c, getLeft() + 1, getTop() + 1, 20);
		} else {
			g.drawChar(c, getLeft(), getTop(), 20);
		}
	}

	public char getChar(){
		return c;
	}
}
