/*
 * Draws a connection-status icon at the top-right corner of the canvas. createInfo builds five
 * shaded copies of one image only once, and paint picks one copy by network delay, or the gray
 * copy while bool_off is set. createInfo must run before paint, because img and roate stay null
 * until then.
 */
package SMG;

import HD.tool.ImageReader;

import JObject.RotateObject;

import engineModule.GameCanvas;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class ConnectInfo {
	
	private static Image[] img;
	private static RotateObject roate;
	/**
	 * These delay thresholds are checked in ascending order; for example, a delay of 1200 is not
	 * below 500 but is below 2000, so img[1] is shown.
	 */
	private static short[] limit = {500,2000,5000};
	public static boolean bool_off=true;
	
	public static void createInfo() {
		if(img == null) {
			Image img1 = ImageReader.getImage("round.png",5);
			int[][] color = {{115,232,88},{0xE9,0x4C,0x58},{0x7F,-0x80,0x28}};
			img = new Image[5];
			img[0] = Brush.shadeImage(img1, 0, 0, 0, 0);
			img[1] = Brush.shadeImage(img1, 0, color[0][0], color[0][1], color[0][2]);
			img[2] = Brush.shadeImage(img1, 0, color[1][0], color[1][1], color[1][2]);
			img[3] = Brush.shadeImage(img1, 0, color[2][0], color[2][1], color[2][2]);
			img[4] = Brush.grayImage(img1, 0);
			
			// The pivot is the image centre, and paint swaps images on this one object instead of
			// building new ones.
			roate = new RotateObject(img[0], 0, 30, img[0].getWidth() >> 1, img[0].getHeight() >> 1);
		}
	}
	
	public static void paint(Graphics g) {
		if(bool_off) {
			roate.setImage(img[4]);
			roate.position(GameCanvas.width, 0, Graphics.RIGHT|Graphics.TOP);
			roate.paint(g);
			return;
		}
		
		int delay = GameManage.net.getDelay();
		if(delay < limit[0])
			roate.setImage(img[0]);
		else if(delay < limit[1])
			roate.setImage(img[1]);
		else if(delay < limit[2])
			roate.setImage(img[2]);
		else
			roate.setImage(img[3]);
			
		roate.position(GameCanvas.width, 0, Graphics.RIGHT|Graphics.TOP);
		roate.paint(g);
	}
	
	
	public static void reset() {
		
	}

	public static void setX(int x) {
		
	}

	public static void setXY(int x, int y) {
		
	}
}
