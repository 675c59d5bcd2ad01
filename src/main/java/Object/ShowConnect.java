package Object;

import javax.microedition.lcdui.Graphics;

/**
 * An object shown on the map (npc, effect, map object): DrawObject paints them in order of
 * getmaxy, and the map finds them by cell and key.
 */
public interface ShowConnect {

	void paint(Graphics g);

	void run();

	byte getType();

	String getKey();

	/** The bottom line the objects are sorted by. */
	int getmaxy();

	int getObjCol();

	int getObjRow();

	byte getOffcol();

	byte getOffrow();

	short getCldCol();

	short getCldRow();

	void setsx(int x);

	void setsy(int y);
}
