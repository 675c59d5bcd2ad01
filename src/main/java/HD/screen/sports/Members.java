/*
 * Draws a row of Member avatars beside "character" and "lv" labels over a separator line, with
 * each member's level written beneath its avatar on the lv row.
 */
package HD.screen.sports;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Members extends JObject {
	/**
	 * Font stays selected only while this row draws; paint restores GameCanvas.font afterwards.
	 */
	private Font font = Font.getFont(0,3,18);
	private ImageObject character, lv, line;
	private Vector member;
	public Members() {
		character = new ImageObject(getImage("eg_word_character.png", 7));
		lv = new ImageObject(getImage("word_lv.png", 7));
		line = new ImageObject(getImage("line2.png", 5));
		member = new Vector();
		// Fixed 72 px tall and as wide as the line image.
		initialization(x, y, line.getWidth(), 72, anchor);
	}
	public void addMember(Member m) {
		member.addElement(m);
	}
	public void paint(Graphics g) {
		// The line sits 24 px above the bottom, and both labels and members are placed relative to
		// it.
		line.position(getMiddleX(), getBottom()-24, HCENTER|VCENTER);
		line.paint(g);
		character.position(line.getLeft()+112, line.getMiddleY()-6, RIGHT|BOTTOM);
		character.paint(g);
		lv.position(line.getLeft()+112, line.getMiddleY()+6, RIGHT|TOP);
		lv.paint(g);
		g.setFont(font);
		g.setColor(0xffffff);
		int s = member.size();
		for (int i=0; i<s; i++) {
			Member m = (Member)member.elementAt(i);
			// Members step 56 px from 160 px past the line's left edge; for example the third (i =
			// 2) is centred at left + 272.
			m.position(line.getLeft()+160+i*56, line.getMiddleY(), BOTTOM|HCENTER);
			m.paint(g);
			// A member with no player shows no level text.
			if (m.getData() == null)
				g.drawString("", m.getMiddleX(), lv.getMiddleY(), HCENTER|VCENTER);
			else
				g.drawString(m.getData().getLevel()+"", m.getMiddleX(), lv.getMiddleY(), HCENTER|VCENTER);
		}
		g.setFont(GameCanvas.font);
	}
	/**
	 * Returns the live vector, so changes through it appear on the next paint.
	 */
	public Vector getMembers() {
		return member;
	}
}
