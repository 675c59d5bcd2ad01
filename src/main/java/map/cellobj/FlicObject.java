/*
 * An invisible map-cell object that only carries a column, row, key and type. Painting, running
 * and the screen-position setters do nothing, and the collision, offset and depth queries all
 * return 0.
 */
package map.cellobj;

import javax.microedition.lcdui.Graphics;

public class FlicObject extends innerObj{
	public FlicObject( int _objcol, int _objrow, String _strkey,int _type)
	{
		// Inherited fields are set directly, with no MapShell passed to the superclass.
		objcol=_objcol;
		objrow=_objrow;
		strkey=_strkey;
		type=(byte)_type;
	}
	public void paint(Graphics g) {
		
	}

	public void run() {
		
	}
	public void setsx(int _x)
	{
	}
	public void setsy(int _y)
	{
	}
	public int getObjCol()
	{
		return objcol;
	}
	public int getObjRow()
	{
		return objrow;
	}
	public short getCldCol()
	{
		return 0;
	}
	public short getCldRow()
	{
		return 0;
	}
	public int getmaxy()
	{
		return 0;
	}
	public String getKey(){
		return strkey;
	}
	public byte getType(){
		return type;
	}
	public byte getOffcol() {
		return 0;
	}
	public byte getOffrow() {
		return 0;
	}
}
