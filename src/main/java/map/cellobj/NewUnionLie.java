/*
 * A map unit drawn through innerObj with an animated star laid over it. Its single collision cell
 * is exposed as one-element arrays.
 */
package map.cellobj;

import Object.MapShell;

import javax.microedition.lcdui.Graphics;

import map.cellobj.unioncell.UnionLieStar;

public class NewUnionLie extends innerObj {
	public short collidex[] = {0};
	public short collidey[] = {0};
	private UnionLieStar star;
	public NewUnionLie(MapShell ms, int objcol, int objrow, String _strkey, int _type,int unionType,int nLieLev) 
	{
		super(ms, objcol, objrow, _strkey, _type);
		// The only collision cell is the object's own cell.
		collidex[0] = (short)objcol;
		collidey[0] = (short)objrow;
		star = new UnionLieStar();
	}
	public void paint(Graphics g) {
		super.paint(g);
		// The star's bottom-left corner sits 70 pixels left of and 19 pixels below the screen
		// point. It advances one step per paint.
		star.position(sx-70, sy+19, Graphics.BOTTOM|Graphics.LEFT);
		star.paint(g);
		star.run();
	}
	public short[] getCldColarray(){
		return collidex;
	}

	public short[] getCldRowarray(){
		return collidey;
	}
}
