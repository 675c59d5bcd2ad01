/*
 * A pager control with a back arrow on the left, a forward arrow on the right, and a "page/total"
 * label centred between them. Taps on the arrows call the subclass's pageUp and pageDown. Until
 * setScale creates an offscreen image, it paints straight to the screen. After that, it draws that
 * image through a scale matrix and maps pointer positions back into it. An arrow acts only when it
 * is pressed and released over itself.
 */
package HD.ui.pack;

import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberF;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Matrix;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public abstract class NextPageShell extends JObject {
	private JButton pageUp;
	private JButton pageDown;
	
	private Graphics renderGraphics;
	private Image render;
	
	private Matrix matrix;
	private int POSITION_X,POSITION_Y;
	private float SCALE_WIDTH,SCALE_HEIGHT;
	
	private NumberF pageInfo;
	
	public NextPageShell(int width){
		pageUp = new LeftBtn();
		pageDown = new RightBtn();
		
		pageInfo = new NumberF();
		
		initialization(x, y, width, pageUp.getHeight(), anchor);
	}
	
	public void setScale(float width, float height) {
		SCALE_WIDTH=width;
		SCALE_HEIGHT=height;
		// The image is 4 pixels wider than the current bounds, and the component is then resized
		// to the image size times the scale factors.
		render=GameManage.shadeImage(this.getWidth()+4,this.getHeight());
		renderGraphics = render.getGraphics();
		
		matrix=new Matrix();
		matrix.setScale(SCALE_WIDTH, SCALE_HEIGHT);
		
		initialization(x, y, (int)(render.getWidth()*width), (int)(render.getHeight()*height), anchor);
	}

	public void paint(Graphics g) {
		if(render==null)
			render(g);
		else{
			pageUp.position(2, render.getHeight()>>1, Graphics.VCENTER|Graphics.LEFT);
			pageUp.paint(renderGraphics);
			
			pageDown.position(render.getWidth()-2, render.getHeight()>>1, Graphics.VCENTER|Graphics.RIGHT);
			pageDown.paint(renderGraphics);
			
			// The page is shown one-based and the total never below 1. Page 0 with a limit of 0
			// reads "1/1", and page 2 of 5 reads "3/5".
			pageInfo.setNumber((getPage()+1)+"/"+Math.max(1, getPageLimit()));
			pageInfo.position(render.getWidth()>>1, render.getHeight()>>1, Graphics.HCENTER|Graphics.VCENTER);
			pageInfo.paint(renderGraphics);
			
			// These are stored for pointer mapping and hold zeros until the first scaled paint.
			POSITION_X=getLeft();
			POSITION_Y=getTop();
			g.translate(POSITION_X, POSITION_Y);
			g.drawImage(render, matrix);
			g.translate(-POSITION_X, -POSITION_Y);
			
			renderGraphics.createBitmap();
		}
	}
	
	private void render(Graphics g){
		pageUp.position(getLeft(), getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
		pageUp.paint(g);
		
		pageDown.position(getRight(), getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
		pageDown.paint(g);
		
		pageInfo.setNumber((getPage()+1)+"/"+Math.max(1, getPageLimit()));
		pageInfo.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		pageInfo.paint(g);
	}
	
	public void pointerPressed(int x, int y) {
		if(matrix!=null){
			// Map the touch into image-local coordinates as (x - left) / scale. For example, a
			// left of 40, a scale of 0.5 and an x of 60 give 40.
			x=(int)((x-POSITION_X)/SCALE_WIDTH);
			y=(int)((y-POSITION_Y)/SCALE_HEIGHT);
		}
		if (pageUp.collideWish(x, y)) {
			pageUp.push(true);
		}else if(pageDown.collideWish(x, y)) {
			pageDown.push(true);
		}
	}

	public void pointerReleased(int x, int y) {
		if(matrix!=null){
			x=(int)((x-POSITION_X)/SCALE_WIDTH);
			y=(int)((y-POSITION_Y)/SCALE_HEIGHT);
		}
		// An arrow acts only if it was pressed earlier and is still under the pointer. Both
		// pressed states are cleared afterwards.
		if (pageUp.ispush() && pageUp.collideWish(x, y))
			pageUp.action();
		else if (pageDown.ispush() && pageDown.collideWish(x, y))
			pageDown.action();
		pageUp.push(false);
		pageDown.push(false);
	}

	protected abstract void pageUp();
	
	protected abstract void pageDown();
	
	/**
	 * Zero-based current page, 0 by default.
	 */
	protected int getPage(){
		return 0;
	}
	
	/**
	 * Total number of pages. Values below 1 are displayed as 1.
	 */
	protected int getPageLimit(){
		return 1;
	}
	
	private class RightBtn extends JButton{
		private ImageObject io;
		
		public RightBtn(){
			// The right arrow reuses the left arrow's image, drawn through GameCanvas.flipConnect
			// into a blank copy of the same size.
			Image image=getImage("arrowbtn.png",5);
			Image flipImage=GameManage.shadeImage(image.getWidth(),image.getHeight());
			Graphics g=flipImage.getGraphics();
			GameCanvas.flipConnect.drawImage(g, image, 0, 0, 1);
			io = new ImageObject(flipImage);
			initialization(x, y, io.getWidth(), io.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			if (ispush()) {
				io.position(getMiddleX() + 2, getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			} else {
				io.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			}
			io.paint(g);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// The right arrow moves on through pageDown, and the left arrow calls pageUp.
			NextPageShell.this.pageDown();
		}
	}
	
	private class LeftBtn extends JButton{
		private ImageObject io;
		
		public LeftBtn(){
			io = new ImageObject(getImage("arrowbtn.png", 5));
			initialization(x, y, io.getWidth(), io.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			if (ispush()) {
				io.position(getMiddleX() - 2, getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			} else {
				io.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			}
			io.paint(g);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			NextPageShell.this.pageUp();
		}
	}
}
