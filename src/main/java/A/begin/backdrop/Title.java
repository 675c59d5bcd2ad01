/*
 * Renders a title image with two counter-rotating gears into an off-screen buffer, then draws that
 * buffer scaled to 65% at offset 30, 30. run turns the gears one degree per call in opposite
 * directions. After setState(1), run also fades alpha by 30 per call until it clamps at 0 and
 * state becomes 2; callers can watch this through getAlpha.
 */
package A.begin.backdrop;

import JObject.JObject;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class Title extends JObject{
	private Image imgTitle;
	private int x,y,alpha = 255;
	private Image imgGear1,imgGear2;
	private int angle,angle2 = 360;
	private byte state;
	private boolean isShow;
	private Matrix matrix;
	private Graphics gBuffer;
	private Image buffer;
	
	public Title() {
		buffer = GameManage.shadeImage(700,250);
		gBuffer = buffer.getGraphics();
		matrix = new Matrix();
		
		matrix.setScale(0.65f, 0.65f);
	}
	
	private void draw(Graphics g){
		imgTitle = getImage("title.png",36);
		x = 0;
		y = 0;
		imgGear1 = getImage("gear1.png",36);
		imgGear2 = getImage("gear2.png",36);
		Paint paint = g.getPaint();
		paint.setAlpha(alpha);
		Canvas c = g.getGraphics();
		c.save();
		// Each gear is drawn at minus half its size after translating to its centre, so it rotates
		// about that centre. Canvas.rotate takes degrees, matching the 0..360 range of the angles.
		// The title is drawn last so it covers the gears.
		c.translate(x+205, y+118);
		c.rotate(angle);
		c.drawBitmap(imgGear1.getBitmap(), -(imgGear1.getWidth() >> 1), -(imgGear1.getHeight() >> 1), paint);
		c.restore();
		
		c.save();
		c.translate(x+335, y+70);
		c.rotate(angle2);
		c.drawBitmap(imgGear2.getBitmap(), -(imgGear2.getWidth() >> 1), -(imgGear2.getHeight() >> 1), paint);
		c.restore();
		g.drawImage(imgTitle, x, y, Graphics.TOP|Graphics.LEFT);
		paint.setAlpha(255);
	}
	
	
	public void paint(Graphics g){
		draw(gBuffer);
		g.translate(30, 30);
		g.drawImage(buffer, matrix);
		g.translate(-30, -30);
		gBuffer.createBitmap();
		
	}
	
	public void run(){
		if(state == 1){
			// Starting from 255, the fade needs 9 calls: the ninth gives -15, which is clamped to
			// 0.
			alpha -= 30;
			if(alpha < 0){
				alpha = 0;
				state = 2;
			}
			
		}
		if(++angle > 360)
			angle = 0;
		if(--angle2 < 0)
			angle2 = 360;
	}
	
	public int getAlpha(){
		return alpha;
	}
	
	public void setState(byte state){
		this.state = state;
	}
	public void setShow(boolean isShow){
		this.isShow = isShow;
	}
	
	
	
	private class PointerQ extends JObject{
		private float fx,fy;
		private Matrix matrix;
		private boolean into;
		
		public PointerQ(float fx,float fy){
			this.fx = fx;
			this.fy = fy;
			matrix = new Matrix();
			initialization(x, y, (int)(imgTitle.getWidth()*fx), (int)(imgTitle.getHeight()*fy), Graphics.TOP|Graphics.LEFT);
			
		}
		
		public void reset(){
			into = false;
		}

		public void paint(Graphics g){
			if(!into){
				into = true;
				matrix.setScale(fx, fy);
				matrix.postTranslate(getLeft(), getTop());
			}
			g.drawImage(imgTitle, matrix);
		}
		
		
	}
}
