/*
 * A collect marker that draws nothing and only records a cell column and row for the map's drawing
 * order. Building one toggles an entry under the "collect" key in the map's value table.
 */
package map.cellobj;

import Object.ShowConnect;

import effect.CollectFrame;

import javax.microedition.lcdui.Graphics;

import map.Map;

public class CaiCollect_Up implements ShowConnect {
	private CollectFrame frame;
	private  int x , y;
	private String name;
	private short col, row;
	private int objh;
	private Map map;

	/**
	 * The row comes from _y, while x and y stay unset until setsx and setsy are called. Both _x
	 * and _h leave the column and row untouched.
	 */
	public CaiCollect_Up(String strname, int _x, int _y, int _col, int _h, Map imap) {
		name = strname;
		col = (short) _col;
		row = (short) _y;

		objh = _h;
		map = imap;
		// If "collect" is already present, the entry is removed and this object is not stored.
		// Building two in a row therefore registers the first and then unregisters it.
		if (map.getValHash().containsKey("collect")) {
			map.getValHash().remove("collect");
		} else {
			map.getValHash().put("collect", this);
		}
	}
	@Override
	public int getmaxy() {
		return row+1;
	}

	@Override
	public void paint(Graphics g) {
		
	}

	@Override
	public int getObjCol() {
		return col;
	}

	@Override
	public int getObjRow() {
		return row;
	}

	@Override
	public short getCldCol() {
		return 0;
	}

	@Override
	public short getCldRow() {
		return 0;
	}

	@Override
	public void setsx(int _x) {
		x = _x;
	}

	@Override
	public void setsy(int _y) {
		y = _y;
	}

	@Override
	public String getKey() {
		return null;
	}
	@Override
	public byte getOffcol() {
		return 0;
	}

	@Override
	public byte getOffrow() {
		return 0;
	}

	@Override
	public byte getType() {
		return 0;
	}

	@Override
	public void run() {
		
	}

}
