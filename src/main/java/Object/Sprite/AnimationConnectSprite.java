/*
 * Draws a chain of image parts, each at its connectArray offset plus the pArray offset picked by
 * its current frame[i] entry; run cycles every part's frame index on every third call. The
 * seven-argument paint uses the same layout but limits the last part to a clip window.
 */
package Object.Sprite;

import Object.ObjectS;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimationConnectSprite extends ObjectS {
	byte[][] connectArray;
	byte[][] frame;
	byte[][][] pArray;
	
	byte[] index;
	byte len;
	
	byte count;
	
	public AnimationConnectSprite(Image[] a_image,byte[][] connectArray,byte[][] frame,byte[][][] pArray){
		this.a_image = a_image;
		this.connectArray = connectArray;
		this.frame = frame;
		this.pArray = pArray;
		
		// Each part keeps its own position in its frame list; len is the part count held as a
		// byte.
		index = new byte[len = (byte)connectArray.length];
	}
	
	@Override
	public void paint(Graphics g, int x , int y, int angle){
		for(int i=0;i<len;i++){
			GameCanvas.flipConnect.drawImage(g, a_image[i], x + connectArray[i][0] + pArray[i][frame[i][index[i]]][0],
					y + connectArray[i][1] + pArray[i][frame[i][index[i]]][1], angle);
		}
	}
	
	@Override
	public void run(){
		for(int i = 0;i<len;i++){

			// count rises only after the loop, so the reset inside it lets all parts step in the
			// same call: calls 1, 4, 7 advance.
			if(count%3==0){
				count=0;
				if(index[i]<frame[i].length-1){
					index[i]++;
				}else{
					index[i] = 0;
				}
			}
			
		}
		count++;
	}
	
	// Draws all parts; the last part is clipped to a w x h area shifted down by offy.
	@Override
	public void paint(Graphics g, int x, int y, int angle,int offy , int w,int h){
		// At least one part is needed, since the last one is drawn separately at len-1.
		for (int i = 0; i < len-1; i++) {
			GameCanvas.flipConnect.drawImage(g, a_image[i], x + connectArray[i][0] + pArray[i][frame[i][this.index[i]]][0],
					y + connectArray[i][1] + pArray[i][frame[i][this.index[i]]][1], angle);
		}
		// The clip starts at the last part's drawn position moved down by offy, so only that w by
		// h window of its image shows.
		g.setClip(x + connectArray[len-1][0] + pArray[len-1][frame[len-1][this.index[len-1]]][0],
				y + connectArray[len-1][1] + pArray[len-1][frame[len-1][this.index[len-1]]][1]+offy,w, h);
		GameCanvas.flipConnect.drawImage(g, a_image[len-1], x + connectArray[len-1][0] + pArray[len-1][frame[len-1][this.index[len-1]]][0],
				y + connectArray[len-1][1] + pArray[len-1][frame[len-1][this.index[len-1]]][1], angle);
		// Restores a full-canvas clip so later drawing is not cut to the last part's window.
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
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
