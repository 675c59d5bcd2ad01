/*
 * Module that draws one BigMap and, on any tap, calls GameManage.loadModule(null) itself without
 * forwarding the press.
 */
package HD.ui.map.bigmap;

import engineModule.Module;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class BigMapScreen extends Module {

	private BigMap bigmap;
	
	public BigMapScreen(int[] map, int w, int h) {
		bigmap = new BigMap(map, w, h);
	}
	
	public void paint(Graphics g) {
		bigmap.paint(g);
	}
	
	public void pointerPressed(int px, int py) {
		GameManage.loadModule(null);
	}
}
