/*
 * Shows a test screen that draws one image twice: once at double size as loaded, and once through
 * a colour matrix that scales its red, green and blue channels by R, G and B. Buttons set the
 * background colour, raise one factor by addValue, or reset the factors. A press selects the
 * button under the pointer and records the time. While the button is held past 500 ms, paint
 * repeats its action every frame. A release runs the action of any pushed button still under the
 * pointer, then clears the selection.
 */
package main;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import android.graphics.Matrix;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RGBTestScreen extends engineModule.Module {

	/** 按钮组 */
	Vector<JBtn> btns;
	/** 当前屏幕背景颜色 */
	int screenColor = 0x000000;
	/** 生成的新图片颜色变化增加量 */
	float addValue = 0.1f;
	/** 原图放大倍率 */
	float scale = 2;
	/** 原图片 */
	Image originalImg;
	/** 颜色变换后的图片 */
	Image changedImg;
	/** 将原图缩放倍率的对象 */
	Matrix matrix = new Matrix();

	/** R:红色(Red) G:绿色(Green) B:蓝色(Blue) */
	float R, G, B;
	/** 当前选中的按钮 */
	JBtn selectedBtn;
	long touchTime;

	public RGBTestScreen() {
		originalImg = ImageReader.getImage("block.png", 5);
		btns = new Vector<JBtn>();
		btns.add(new AScreenBtn(24, 24, 160, 48, 20));
		btns.add(new BScreenBtn(24, 88, 160, 48, 20));
		btns.add(new CScreenBtn(24, 152, 160, 48, 20));
		int y = GameCanvas.height - 64;
		btns.add(new RBtn((GameCanvas.width >> 1) - 260, y, 160, 48, 36));
		btns.add(new GBtn((GameCanvas.width >> 1) - 80, y, 160, 48, 36));
		btns.add(new BBtn((GameCanvas.width >> 1) + 100, y, 160, 48, 36));
		btns.add(new ResetBtn(GameCanvas.width - 24, y, 160, 48, 40));
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(screenColor);
		// Fills a rectangle 100 px larger than the canvas on every side, so no part of the screen
		// keeps the previous frame.
		g.fillRect(-100, -100, GameCanvas.width + 200, GameCanvas.height + 200);

		//绘制按钮
		for (JBtn jBtn : btns) {
			jBtn.paint(g);
		}

		//绘制十字线
		g.setColor(0xfff000);
		g.drawLine(0, GameCanvas.height >> 1, GameCanvas.width, GameCanvas.height >> 1);
		g.drawLine(GameCanvas.width >> 1, 0, GameCanvas.width >> 1, GameCanvas.height);
		//绘制原图片
		matrix.setScale(scale, scale);
		// The same matrix scales both images, so the changed copy is compared at the same size as
		// the original.
		g.drawImage(originalImg, matrix, GameCanvas.width >> 1, 32, Graphics.HCENTER | Graphics.TOP);
		//绘制颜色变换后的图片
		//创建颜色数组
		float[] colorArray = {
				R, 0, 0, 0, 0, //R
				0, G, 0, 0, 0, //G
				0, 0, B, 0, 0, //B
				0, 0, 0, 1, 0  //A
		};
		// The float factors start at 0, so before any R, G or B press the copy has all colour
		// channels at zero and only its alpha row (1) kept.
		changedImg = Image.createImage(originalImg, colorArray);
		g.drawImage(changedImg, matrix, GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);

		// Auto-repeat. If the R button is held past 500 ms, R grows by 0.1 on every paint call
		// until release clears selectedBtn.
		if (System.currentTimeMillis() - touchTime	> 500 && selectedBtn != null) {
			selectedBtn.action();
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		for (JBtn jBtn : btns) {
			if (jBtn.collideWish(x, y)) {
				jBtn.push(true);
				// Pressing starts the hold timer, and only the first button hit is selected
				// because of the break.
				touchTime = System.currentTimeMillis();
				selectedBtn = jBtn;
				break;
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		for (JBtn jBtn : btns) {
			// A button's action runs only if it was pushed and the release is still inside it;
			// sliding off cancels the action.
			if (jBtn.ispush() && jBtn.collideWish(x, y)) {
				jBtn.action();
			}
			// Every button is unpushed on release, whether or not it was hit.
			jBtn.push(false);
		}
		touchTime = 0;
		selectedBtn = null;
	}

	abstract class JBtn extends JButton {
		protected int bgColor = 0x0f0f0f;
		public JBtn(int x, int y, int width, int height, int anchor) {
			initialization(x, y, width, height, anchor);
		}
		@Override
		public void paint(Graphics g) {
			// A pushed button is drawn 1 px lower and to the right, so it looks pressed.
			int x = getLeft(), y = getTop();
			if (ispush()) {
				x = getLeft() + 1;
				y = getTop() + 1;
			}
			g.setColor(bgColor);
			g.fillRect(x, y, getWidth(), getHeight());
			g.setColor(0xff);
			g.drawRect(x, y, getWidth(), getHeight());
			if (getString() != null) {
				g.setColor(0xffffff);
				g.drawString(getString(), getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			}
		}
		/** 获得按钮文本 */
		abstract String getString();
	}
	/** 白色背景 */
	class AScreenBtn extends JBtn {
		public AScreenBtn(int x, int y, int width, int height, int anchor) {
			super(x, y, width, height, anchor);
		}
		@Override
		public void action() {
			screenColor = 0xffffff;
		}
		@Override
		String getString() {
			return "白色背景";
		}
	}
	/** 黑色背景 */
	class BScreenBtn extends JBtn {
		public BScreenBtn(int x, int y, int width, int height, int anchor) {
			super(x, y, width, height, anchor);
		}
		@Override
		public void action() {
			screenColor = 0x000000;
		}
		@Override
		String getString() {
			return "黑色背景";
		}
	}
	/** 粉色背景 */
	class CScreenBtn extends JBtn {
		public CScreenBtn(int x, int y, int width, int height, int anchor) {
			super(x, y, width, height, anchor);
		}
		@Override
		public void action() {
			screenColor = 0xff00ff;
		}
		@Override
		String getString() {
			return "粉色背景";
		}
	}
	/** R+ */
	class RBtn extends JBtn {
		public RBtn(int x, int y, int width, int height, int anchor) {
			super(x, y, width, height, anchor);
			bgColor = 0xff0000;
		}
		@Override
		String getString() {
			// The label shows the live factor, so it changes as the value grows.
			return "R ["+R+"]";
		}
		@Override
		public void action() {
			R += addValue;
		}
	}
	/** G+ */
	class GBtn extends JBtn {
		public GBtn(int x, int y, int width, int height, int anchor) {
			super(x, y, width, height, anchor);
			bgColor = 0x00ff00;
		}
		@Override
		String getString() {
			return "G ["+G+"]";
		}
		@Override
		public void action() {
			G += addValue;
		}
	}
	/** B+ */
	class BBtn extends JBtn {
		public BBtn(int x, int y, int width, int height, int anchor) {
			super(x, y, width, height, anchor);
			bgColor = 0x0000ff;
		}
		@Override
		String getString() {
			return "B ["+B+"]";
		}
		@Override
		public void action() {
			B += addValue;
		}
	}
	/** 清零 */
	class ResetBtn extends JBtn {
		public ResetBtn(int x, int y, int width, int height, int anchor) {
			super(x, y, width, height, anchor);
		}
		@Override
		public void action() {
			// Only the factors are reset; the background colour stays as chosen.
			R = G = B = 0;
		}
		@Override
		String getString() {
			return "重置";
		}
	}
}
