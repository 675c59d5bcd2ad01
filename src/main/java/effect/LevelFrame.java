/*
 * Draws an image once into an off-screen buffer of the same size, then paints that buffer at this
 * object's position. Once setdisappear(true) is called, each paint lowers alpha by reducealpha.
 * When alpha falls below 10, it is set to 0 and getfinish returns true, which is what the popup
 * classes wait for.
 */
package effect;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class LevelFrame extends JObject{
		private short alpha = 255;
		private boolean disappear;
		private boolean finish;
		
		private short reducealpha = 10;//alpha的减速度
		private ImageObject imglev;
		private Image imgbuffer;

		public LevelFrame(String imgname,int mode){
			imglev = new ImageObject(getImage(imgname,mode));
			
			int imgWidth = imglev.getWidth();
			int imgHeight = imglev.getHeight();
			// The bounds come from the image size, anchored at the object's current x and y.
			initialization(this.x, this.y, imgWidth, imgHeight, Graphics.TOP | Graphics.LEFT);
						
			//缓冲层
			imgbuffer = GameManage.shadeImage(getWidth(),getHeight());
			// The image is drawn only once. Later paints copy the buffer.
			render(imgbuffer.getGraphics());
		}
		
		@Override
		public void paint(Graphics g) {
			// With the defaults, alpha goes 255, 245, … 15, 5. On the 25th fading paint it drops
			// below 10, becomes 0, and finish is set.
			if(disappear){
				if(alpha >= 10)
					alpha -= reducealpha;
				if(alpha < 10){
					alpha = 0;
					finish = true;
				}
				// The alpha is set on the graphics object's shared Paint and put back to 255
				// afterwards, so later drawing is not faded.
				Paint temppaint = g.getPaint();
				temppaint.setAlpha(alpha);
				g.drawImage(imgbuffer, getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
				temppaint.setAlpha(255);	// 恢复最大Alpha值
			}else
				g.drawImage(imgbuffer, getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
		}
		
		private void render(Graphics g){
			imglev.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			imglev.paint(g);
		}
		
		public boolean getfinish(){
			return finish;
		}
		
		public void setdisappear(boolean b){
			disappear = b;
		}
		public void setReduceAlpha(int value) {			//设置消逝速度
			reducealpha = (short) value;
		}
}
