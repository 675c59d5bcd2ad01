/*
 * A map effect painted at a set screen position and tied to a cell, which reports when it is
 * finished.
 */
package effect;

import javax.microedition.lcdui.Graphics;

/**
 * 采集/升级时在地图上显示的效果
 */
public interface CaishowConnect {
	public void paint(Graphics g);

	public void setsx(int sx);

	public void setsy(int sy);

	public int getObjCol();

	public int getObjRow();

	public boolean isfinish();

	public boolean canup();

	public void clean();
}
