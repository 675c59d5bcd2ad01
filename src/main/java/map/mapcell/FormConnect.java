/*
 * Contract for tiles that paint at given screen coordinates and take run calls.
 */
package map.mapcell;

import javax.microedition.lcdui.Graphics;

/**
 * 地图图块（静态、动态）
 */
public interface FormConnect {
	public void paint(Graphics g, int x, int y);

	public void run();
}
