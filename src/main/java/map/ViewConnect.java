/*
 * A contract of plain int getters for the view point's cell, position and offsets.
 */
package map;

/**
 * 地图的视点对象（地图跟随它滚动）
 */
public interface ViewConnect {
	public int getRow();

	public int getCol();

	public int getobjx();

	public int getobjy();

	public int getoffsetx();

	public int getoffsety();
}
