/*
 * Single-method contract: implementors return the Image used to show them.
 */
package map.cellobj;

import javax.microedition.lcdui.Image;

/**
 * 地图格子上的物件（宝箱、采集物、作物）：提供显示用图片
 */
public interface CellObjConnect {
	public Image getImage();
}
