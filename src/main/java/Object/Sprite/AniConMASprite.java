/*
 * Draws image parts whose picture and offset cycle: index[i] picks the image in da_image[i] and
 * the ParrayX/ParrayY offset, while index2[i] picks a pArray offset through frame2. run steps both
 * indices on every third call.
 */
package Object.Sprite;

import Object.ObjectS;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AniConMASprite extends ObjectS {
	byte[][] connectArray;
	/**
	 * Only frame[i].length is read: it sets how many steps index[i] has, so da_image[i],
	 * ParrayX[i] and ParrayY[i] need that many entries.
	 */
	byte[][] frame;
	byte[][] frame2;
	byte[][][] pArray;
	
	Image[][] da_image;
	byte[] index;
	byte[] index2;
	byte[][] ParrayX;
	byte[][] ParrayY;
	byte len;
	
	byte count;
	
	public AniConMASprite(Image[][] a_image, byte[][] connectArray, byte[][] frame,
			byte[][] parrayX,byte[][] parrayY,byte[][][] pArray,byte[][] frame2) {
		this.da_image = a_image;
		this.connectArray = connectArray;
		this.frame = frame;
		this.frame2 = frame2;
		this.pArray = pArray;
		ParrayX = parrayX;
		ParrayY = parrayY;
		
		index = new byte[len = (byte)connectArray.length];
		index2 = new byte[len];
	}

	@Override
	public void paint(Graphics g, int x, int y, int angle) {
		
		for (int i = 0; i < len; i++) {
			GameCanvas.flipConnect.drawImage(g, da_image[i][index[i]], x + connectArray[i][0] + ParrayX[i][index[i]]
			                    + pArray[i][frame2[i][index2[i]]][0],
					y + connectArray[i][1] + ParrayY[i][index[i]]+pArray[i][frame2[i][index2[i]]][1],
					angle);
		}
	}

	@Override
	public void run() {
		for (int i = 0; i < len; i++) {

			if (count % 3 == 0) {
				count = 0;
				if (index[i] < frame[i].length - 1) {
					index[i]++;
				} else {
					index[i] = 0;
				}
				// index2 wraps at frame2[i].length apart from index: lengths 3 and 2 give pairs
				// (1,1), (2,0), (0,1) from a zero start.
				if(index2[i]<frame2[i].length-1){
					index2[i]++;
				}else{
					index2[i] = 0;
				}
			}
		}
		count++;
	}

	@Override
	public void paint(Graphics g, int x, int y, int angle,int w , int h,int index) {
		
	}
	@Override
	public int getWidth()
	{
		return 0;
	}
	@Override
	public int getHeight()
	{
		return 0;
	}

}
