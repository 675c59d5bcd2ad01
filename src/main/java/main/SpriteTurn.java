package main;

import torleNia.FlipConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏中图片翻转的相关操作
 * <p>本实现类是通过 {@link Graphics#drawRegion(javax.microedition.lcdui.Image, int, int, int, int, int, int, int, int)} 方法实现翻转
 */
public class SpriteTurn implements FlipConnect {

	/**
	 * 带有翻转功能的贴图操作.实现接口 {@link FlipConnect} 中的方法.
	 * <p>将翻转参数转换为 drawRegion 的变换参数,未知的翻转参数不做变换
	 */
	@Override
	public void drawImage(Graphics g, Image img, int x, int y, int worl) {
		// worl values that are not listed, including 0, 6 and 7, draw with no transform.
		int turn = 0;
		switch (worl) {
		case 1:
			// turn values are MIDP Sprite transform constants, e.g. 2 is TRANS_MIRROR and 5 is
			// TRANS_ROT90.
			turn = 2;
			break;
		case 2:
			turn = 5;
			break;
		case 3:
			turn = 7;
			break;
		case 4:
			turn = 3;
			break;
		case 5:
			turn = 1;
			break;
		case 8:
			turn = 6;
			break;
		case 9:
			turn = 4;
			break;
		}
		g.drawRegion(img,0,0, img.getWidth(), img.getHeight(),turn , x, y, Graphics.TOP|Graphics.LEFT);
	}
}
