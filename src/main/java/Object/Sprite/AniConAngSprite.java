/*
 * Draws image parts that each follow their own frame sequence and angle sequence: part i sits at
 * its connectArray offset plus its current pArray and a_angleX/a_angleY offsets, and its current
 * a_angle value is added to the caller's angle. run advances both kinds of index.
 */
package Object.Sprite;

import Object.ObjectS;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AniConAngSprite extends ObjectS {

	byte[][] connectArray;
	byte[][] frame;
	byte[][][] pArray;
	
	byte[] index;
	byte len;
	
	byte[][] a_angle;
	byte[] ag_index;
	byte ag_len;
	
	byte[][] a_angleX;
	byte[][] a_angleY;
	
	byte count;
	byte ag_count;
	
	public AniConAngSprite(Image[] a_image, byte[][] connectArray, byte[][] frame,
			byte[][][] pArray,byte[][] a_angle,byte[][] a_angleX,byte[][] a_angleY) {
		this.a_image = a_image;
		this.connectArray = connectArray;
		this.frame = frame;
		this.pArray = pArray;
		// len comes from connectArray and is stored as a byte, so a_image, frame and pArray need
		// at least len rows.
		index = new byte[len = (byte)connectArray.length];
		this.a_angle = a_angle;
		ag_index = new byte[a_angle.length];
		
		ag_len = (byte)a_angle.length;
		this.a_angleX = a_angleX;
		this.a_angleY = a_angleY;
		
	}

	@Override
	public void paint(Graphics g, int x, int y, int angle) {
		
		for (int i = 0; i < len; i++) {
			GameCanvas.flipConnect.drawImage(g, a_image[i], x + connectArray[i][0] + pArray[i][frame[i][index[i]]][0]
			                    + a_angleX[i][ag_index[i]],
					y + connectArray[i][1] + pArray[i][frame[i][index[i]]][1]+a_angleY[i][ag_index[i]],
					a_angle[i][ag_index[i]]+angle);
			
		}
	}

	@Override
	public void run() {
		for (int i = 0; i < len; i++) {

			// count is zeroed inside the loop but bumped only after it, so every part steps in the
			// same call: calls 1, 4, 7 advance, and an index wraps to 0 after its last frame.
			if (count % 3 == 0) {
				count = 0;
				if (index[i] < frame[i].length - 1) {
					index[i]++;
				} else {
					index[i] = 0;
				}
			}
		}
		count++;
		
		for(int i=0;i<ag_len;i++){
			// The angle indices use the same every-third-call timing and wrap at
			// a_angle[i].length.
			if(ag_count%3==0){
				ag_count=0;
				if(ag_index[i]<a_angle[i].length-1){
					ag_index[i]++;
				}else{
					ag_index[i]=0;
				}
			}
		}
		ag_count++;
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
