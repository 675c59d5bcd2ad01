/*
 * Draws a row with a minus button on the left, a plus button on the right and the current amount
 * centred between them. Taps on the buttons become calls to the subclass's cut and add. Until
 * setScale is called, it paints straight onto the screen. After that, each paint draws into an
 * offscreen image, which is then drawn through a scale matrix, and pointer positions are mapped
 * back into that image's coordinates. A button fires only when it is both pressed and released
 * over itself.
 */
package HD.ui.pack;

import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Matrix;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public abstract class AmountComponent extends JObject {
	private JButton cutBtn;
	private JButton addBtn;
	
	private NumberC number;
	
	private Graphics renderGraphics;
	private Image render;
	
	private Matrix matrix;
	/**
	 * Top-left of the component, recorded at the last scaled paint. Pointer mapping reads these,
	 * so taps that arrive before the first scaled paint are mapped against zeros.
	 */
	private int POSITION_X,POSITION_Y;
	private float SCALE_WIDTH,SCALE_HEIGHT;
	
	public AmountComponent(int width){
		cutBtn = new LeftBtn();
		addBtn = new RightBtn();
		
		number = new NumberC();
		
		// The caller gives the width, and the height is taken from the minus button.
		initialization(x, y, width, cutBtn.getHeight(), anchor);
	}
	
	public void setScale(float width, float height) {
		SCALE_WIDTH=width;
		SCALE_HEIGHT=height;
		// The offscreen image is 4 pixels wider than the current bounds, and the component is then
		// resized to the scaled image. For bounds of 100x30 and a scale of 1.5 by 1, the image is
		// 104x30 and the new size is 156x30.
		render=GameManage.shadeImage(this.getWidth()+4,this.getHeight());
		renderGraphics = render.getGraphics();
		
		matrix=new Matrix();
		matrix.setScale(SCALE_WIDTH, SCALE_HEIGHT);
		
		initialization(x, y, (int)(render.getWidth()*width), (int)(render.getHeight()*height), anchor);
	}

	public void paint(Graphics g) {
		// With no offscreen image, setScale has never run, so the children are laid out in screen
		// coordinates.
		if(render==null)
			render(g);
		else{
			// In the scaled path, the children sit in image-local coordinates, 2 pixels in from
			// each edge. This is why pointer input is converted before the hit tests.
			cutBtn.position(2, render.getHeight()>>1, Graphics.VCENTER|Graphics.LEFT);
			cutBtn.paint(renderGraphics);
			
			addBtn.position(render.getWidth()-2, render.getHeight()>>1, Graphics.VCENTER|Graphics.RIGHT);
			addBtn.paint(renderGraphics);
			
			number.setNumber(String.valueOf(getAmount()));
			number.position(render.getWidth()>>1, render.getHeight()>>1, Graphics.HCENTER|Graphics.VCENTER);
			number.paint(renderGraphics);
			
			POSITION_X=getLeft();
			POSITION_Y=getTop();
			g.translate(POSITION_X, POSITION_Y);
			g.drawImage(render, matrix);
			g.translate(-POSITION_X, -POSITION_Y);
			
			renderGraphics.createBitmap();
		}
	}
	
	private void render(Graphics g){
		cutBtn.position(getLeft(), getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
		cutBtn.paint(g);
		
		addBtn.position(getRight(), getMiddleY(), Graphics.VCENTER|Graphics.RIGHT);
		addBtn.paint(g);
		
		number.setNumber(String.valueOf(getAmount()));
		number.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		number.paint(g);
	}
	
	public void pointerPressed(int x, int y) {
		if(matrix!=null){
			// Undo the paint transform by subtracting the last painted top-left and dividing by
			// the scale. At a left of 50 and a scale of 2, a tap at x 90 maps to 20.
			x=(int)((x-POSITION_X)/SCALE_WIDTH);
			y=(int)((y-POSITION_Y)/SCALE_HEIGHT);
		}
		if (cutBtn.collideWish(x, y)) {
			cutBtn.push(true);
		}else if(addBtn.collideWish(x, y)) {
			addBtn.push(true);
		}
	}

	public void pointerReleased(int x, int y) {
		if(matrix!=null){
			x=(int)((x-POSITION_X)/SCALE_WIDTH);
			y=(int)((y-POSITION_Y)/SCALE_HEIGHT);
		}
		// Only a button that was pressed earlier and is still under the pointer acts. Both buttons
		// are reset afterwards, so dragging off a button cancels it.
		if (cutBtn.ispush() && cutBtn.collideWish(x, y))
			cutBtn.action();
		else if (addBtn.ispush() && addBtn.collideWish(x, y))
			addBtn.action();
		cutBtn.push(false);
		addBtn.push(false);
	}

	protected abstract void cut();
	
	protected abstract void add();
	
	/**
	 * Default shown value. Subclasses override it to supply the amount painted between the
	 * buttons.
	 */
	protected int getAmount(){
		return 0;
	}
	
	private class RightBtn extends JButton{
		private ImageObject io;
		
		public RightBtn(){
			Image image=getImage("amount_plus_small.png",5);
			// The plus picture is built by drawing the plus image through GameCanvas.flipConnect
			// into a blank image of the same size.
			Image flipImage=GameManage.shadeImage(image.getWidth(),image.getHeight());
			Graphics g=flipImage.getGraphics();
			GameCanvas.flipConnect.drawImage(g, image, 0, 0, 1);
			io = new ImageObject(flipImage);
			initialization(x, y, io.getWidth(), io.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			// While pressed, the plus icon is nudged 2 pixels right, and the minus icon is nudged
			// 2 pixels left.
			if (ispush()) {
				io.position(getMiddleX() + 2, getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			} else {
				io.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			}
			io.paint(g);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			AmountComponent.this.add();
		}
	}
	
	private class LeftBtn extends JButton{
		private ImageObject io;
		
		public LeftBtn(){
			io = new ImageObject(getImage("amount_minus_small.png", 5));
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
			AmountComponent.this.cut();
		}
	}
}
