/*
 * Base class for looping frame animations. A subclass returns its frames from getImages and has to
 * call create. create wraps each frame in an ImageObject and makes an off-screen canvas the size
 * of the first frame. When unscaled, paint draws the current frame directly, offset so that the
 * anchor point (px, py) sits at the middle of the bounds. When scaled, it draws the frame onto the
 * canvas and then draws the canvas through the scale matrix. Each draw advances the frame after
 * delay+1 paints. finish always returns false.
 */
package effect;

import HD.effect.connect.EffectConnect;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

/**
 * 循环动画效果
 * 使用方法：
 * 1.获取实现类
 *    ItemBlockLightEffect effect = new ItemBlockLightEffect();
 * 2.在paint方法中调用
 *    effect.paint(g);
 */
public abstract class LoopEffect extends JObject implements EffectConnect{
	private ImageObject[] eff;
	private int frame;//当前帧
	private int count;//延迟计数
	private int delay;//速度
	
	private int px;
	private int py;
	
	private Image canvas;
	private Graphics cg;
	private Matrix matrix;
	private float scaleX = 1, scaleY = 1;
	
	/**
	 * 创建对象,必须调用
	 */
	protected void create(){
		// Null entries in the array stay null. eff[0] has to be non-null, because the canvas size
		// is read from it.
		Image images[] = getImages();
		if(images != null){
			eff = new ImageObject[images.length];
			for (int i = 0; i < eff.length; i++) {
				if (images[i] != null) {
					eff[i] = new ImageObject(images[i]);
				}
			}
		}
		this.matrix = new Matrix();
		this.canvas = GameManage.shadeImage(eff[0].getWidth(), eff[0].getHeight());
		this.cg = canvas.getGraphics();
		
		// The bounds use the object's current x, y and anchor, so those should be set before
		// create.
		initialization(this.x, this.y,this. canvas.getWidth(), canvas.getHeight(), this.anchor);
	}

	
	/**
	 * 设置延迟
	 * 
	 * @param delay 数字越大速度越慢,默认为0
	 */
	protected void setDelay(int delay){
		this.delay = delay;
	}
	
	/**
	 * 设置锚点
	 * 
	 * @param px X坐标 
	 * @param py Y坐标
	 */
	protected void setAnthorPoint(int px,int py){
		this.px = px;
		this.py = py;
	}
	public int getPx() {
		return px;
	}
	public int getPy() {
		return py;
	}
	
	/**
	 * 设置缩放
	 * 
	 * @param scaleX X轴
	 * @param scaleY Y轴
	 */
	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.matrix.setScale(scaleX, scaleY);
		// The bounds are recomputed from the unscaled canvas. For example, a 100×80 canvas at 0.5
		// becomes 50×40.
		initialization(this.x, this.y, (int)(this.canvas.getWidth() * scaleX), (int)(this.canvas.getHeight() * scaleY), this.anchor);
	}
	
	@Override
	public void paint(Graphics g) {
		if (this.scaleX == 1 && this.scaleY == 1) {
			// When unscaled, the frame's top-left is the middle of the bounds minus the anchor
			// point. For ItemBlockLightEffect, that is 108 pixels left and 116 pixels up.
			draw(g, getMiddleX() - this.getPx(), getMiddleY() - this.getPy(),Graphics.TOP | Graphics.LEFT);
		} else {
			// 缩放处理
			if(this.getPx() == 0 && this.getPy() ==0) {
				// Without an anchor point, the scaled canvas is centred on the bounds, using half
				// the scaled width and height.
				int ox = getMiddleX() - (getWidth() >> 1);
				int oy = getMiddleY() - (getHeight() >> 1);
				
				// The translate is undone right after drawing, so the caller's origin is not
				// changed.
				g.translate(ox, oy);
				this.cg.createBitmap();
				draw(this.cg, this.canvas.getWidth() >> 1, this.canvas.getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(this.canvas, this.matrix);
				g.translate(-ox, -oy);
				
			} else {
				// With an anchor point, the point is scaled before it is subtracted, so it stays
				// on the middle of the bounds at any scale.
				int ox = getMiddleX() - (int)(this.getPx() * this.scaleX);
				int oy = getMiddleY() - (int)(this.getPy() * this.scaleY);
				
				g.translate(ox, oy);
				this.cg.createBitmap();
				draw(this.cg, this.canvas.getWidth() >> 1, this.canvas.getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(this.canvas, this.matrix);
				g.translate(-ox, -oy);
			}
			
		}
	}
	
	/**
	 * 绘制
	 * 
	 * @param g 画笔
	 * @param x X坐标
	 * @param y Y坐标
	 * @param anchor 绘制锚点
	 */
	private void draw(Graphics g, int x, int y, int anchor) {
		if(eff == null)
			return;
		
		eff[frame].position(x, y, anchor);
		eff[frame].paint(g);
		eff[frame].movement();
		
		// Each frame is shown for delay+1 draws. When count passes delay, the frame moves on and
		// wraps to 0 after the last one.
		if(count < delay) {
			count ++;
		} else {
			if(frame < eff.length - 1) {
				frame++;
			} else {
				frame = 0;
			}
			count = 0;
		}
	}

	@Override
	public boolean finish() {
		return false;
	}

	@Override
	public void start() { }

	/**
	 * 获取动画图片,实现类重写
	 */
	protected abstract Image[] getImages();
}
