/*
 * Builds a CellManage from a map tile image chosen by kind. The tile image is released from
 * ImageReader's cache after use.
 */
package map;

import HD.tool.ImageReader;

import map.mapcell.CellManage;

public class MapCellImage {
	
	public CellManage getCellManage(int kind){
		CellManage ca = null;
		switch (kind) {
		case 0:
			Mapclass map = new Mapclass();
			// Kind 0 uses map.png and kind 1 uses mapb.png; both use the same dynamic table and
			// 48×48 cells, and any other kind returns null.
			ca = new CellManage(map.dynamic,ImageReader.getImage("map.png", 21), 48, 48);
			ImageReader.removeImage("map.png", 21);
			break;
		case 1: 
			Mapclass map_b = new Mapclass();
			ca = new CellManage(map_b.dynamic,ImageReader.getImage("mapb.png", 21), 48, 48);
			ImageReader.removeImage("mapb.png", 21);
			break;
		default:
			return null;
		}
		return ca;
	}
	

}
