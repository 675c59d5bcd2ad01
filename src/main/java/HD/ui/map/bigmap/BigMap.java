/*
 * Shows a map built from an ARGB pixel array, made translucent and drawn at double size, centred
 * on the canvas inside a two-tone border. A press releases the image and calls
 * GameManage.loadModule(null).
 */
package HD.ui.map.bigmap;

import JObject.JObject;

import android.graphics.Matrix;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class BigMap extends JObject {

	private int x, y;
	// 地图图像
	private Image img_map;
	// 透明通道设定
	private int alpha = 220;
	// 放大和移动
	private Matrix matrix;
	
	public BigMap(int[] map, int w, int h) {
		img_map = Image.createRGBImage(adjustAlpha(map), w, h, true);
		// Bounds are twice the image size, centred on screen; the matrix scales by 2 and then
		// moves to that top-left, so the bitmap fills the bounds exactly.
		initialization(GameCanvas.width >> 1, GameCanvas.height >> 1,
				img_map.getWidth() * 2, img_map.getHeight() * 2,
				Graphics.HCENTER | Graphics.VCENTER);
		matrix = new Matrix();
		matrix.postScale(2, 2);
		matrix.postTranslate(getLeft(), getTop());
	}
	
	public void paint(Graphics g) {
		
		g.setColor(0xffffff);
		g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
		g.setColor(0x000000);
		// The black rectangle, offset 1 px from the white one, gives the outline a shadow.
		g.drawRect(getLeft() + 1, getTop() + 1, getWidth(), getHeight());
		
		g.drawImage(img_map, matrix);
	}
	
	private int[] adjustAlpha(int[] map) {
		int w = map.length;
		int[] temp = new int[map.length];
		for (int i = 0; i < w; i++) {
			// Keeps each pixel's RGB and replaces its alpha with 220, e.g. 0xFF336699 becomes
			// 0xDC336699; results go to a new array, leaving the input unchanged.
			temp[i] = (alpha << 24) | (0xffffff & map[i]);
		}
		return temp;
	}
	
	public void pointerPressed(int px, int py) {
		if (!img_map.getBitmap().isRecycled()) {
			img_map.isMutable();
		}
		img_map = null;
		GameManage.loadModule(null);
	}
}
