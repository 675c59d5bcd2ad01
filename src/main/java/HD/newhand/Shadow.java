/*
 * Draws a tutorial overlay: a shared ARGB buffer with a fully transparent cut-out around one
 * target rectangle, plus corner marks, a text bubble, a bobbing arrow between the bubble and the
 * target, and an exit button. The constructor zeroes the cut-out in the buffer from
 * NewHandManage.getRGB and sizes the bubble from the wrapped text. It then uses getPostion to
 * choose where the bubble goes and on which side the arrow sits. paint draws all the parts each
 * frame, and the press/release pair drives the exit button. After released, paint no longer draws
 * the buffer.
 */
package HD.newhand;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.JObject;
import JObject.ViewClipObject;

import engineModule.GameCanvas;

import torleNia.FlipConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class Shadow extends JObject {

	/**
	 * Frame counter that cycles from 0 to 3; it is added to or subtracted from the arrow's offset
	 * so the arrow bobs by up to 3 pixels.
	 */
	private int move;

	private int renderWidth;
	private int renderHeight;

	/**
	 * Highlight box in render coordinates: the target grown by 8 pixels on each side, with left
	 * and top clamped at 0.
	 */
	private int left;
	private int top;
	private int width;
	private int height;

	private Image angle;
	private JButton exitBtn;

	
	/**
	 * Indexed row by row with stride renderWidth; pixels set to 0 are drawn fully transparent
	 * because paint passes processAlpha true.
	 */
	private int[] rgb;

	// 相关引导对话
	private CString context;

	// 相关指令信息显示框
	private ViewClipObject bubble;
	private Arrow arrow;
	
	/**
	 * 1 when the bubble sits above the target and the arrow is drawn below it; 2 when the bubble
	 * sits below the target and the arrow above it.
	 */
	private int arrowDir;

	/**
	 * 
	 * @param context
	 *            引导对话内容
	 * @param targetLeftx
	 * @param targetTopy
	 *            新手指导光区的左上角坐标
	 * @param targetWidth
	 * @param targetHeight
	 *            新手指导光区的宽高
	 * @param renderWidth
	 * @param renderHeight
	 *            绑图区域的宽高
	 */
	public Shadow(String context, int targetLeftx, int targetTopy,
					int targetWidth, int targetHeight, int renderWidth,
					int renderHeight) {
		initialization(x, y, renderWidth, renderHeight, anchor);
		this.renderWidth = renderWidth;
		this.renderHeight = renderHeight;

		// 边框宽度为八像素
		left = Math.max(0, targetLeftx - 8);
		top = Math.max(0, targetTopy - 8);
		// Width and height are not reduced when left was clamped, so a target at x 3 gives left 0
		// and the box ends 13 pixels past the target's right edge.
		width = targetWidth + 16;
		height = targetHeight + 16;

		angle = getImage("angle.png", 5);
		exitBtn = new ExitBtn();

		rgb = NewHandManage.getRGB();

		// For left 10, top 20 and renderWidth 480, the first pixel cleared is index 10 + 20*480 =
		// 9610. An index outside the buffer is logged and skipped pixel by pixel, so the loop runs
		// to its end.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				try {
					rgb[left + x + (top + y) * renderWidth] = 0;
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println((left + x + (top + y) * renderWidth)
										+ "left:" + left + "top:" + top + ","
										+ y + "," + x + "," + renderWidth);
				}
			}
		}

		// ================相关引导对话=================

		this.context = new CString(Config.FONT_24, context, 320, 8);
		this.context.setInsideColor(0xffffff);

		// ================箭头与信息提示框=================

		bubble = new ViewClipObject(ImageReader.getImage("rect5.png", 5),
				this.context.getWidth() + 48, this.context.getHeight() + 48);
		arrow = new Arrow();

		// Slot 2 is the anchor passed to bubble.position; slot 3 is the arrow side.
		int[] postion = getPostion(bubble, left, top, width, height);
		bubble.position(postion[0], postion[1], postion[2]);
		arrowDir = postion[3];
	}

	/** 计算信息提示框与箭头的位置 */
	public int[] getPostion(JObject object, int left2, int top2,
			int width2, int height2) {
		// 信息提示框与箭头之间的间隔
		int space = arrow.getWidth() + 12;

		// 1箭头在提示框下方显示 2箭头在提示框上方显示
		int dir = 1;
		// Starts at the middle of the box's bottom edge; for left 100 and width 60 that is x 130.
		int x = (width2 >> 1) + left2;
		int y = height2 + top2;

		int baseLine;
		int h;
		// 如果信息提示框能在新手指导框的左边显示 则在左边显示
		if ((x - object.getWidth()) >= 8) {
			// The bubble's right edge lands on the box's centre line, so a 100-wide bubble at x
			// 130 moves to x 30. Every branch uses anchor 4, Graphics.LEFT.
			x -= object.getWidth();
			h = 4;
		} else {
			// 否则在新手指导框的右边显示
			// 如果超出绘图边界则
			if ((object.getWidth() + 8) > left2 + 16) {
				// The choice between the two placements depends only on whether the bubble width
				// exceeds left2 + 8.
				x = renderWidth - object.getWidth() - 8;
				h = 4;
			} else {
				// 不超出则靠左边距显示
				x = 8;
				h = 4;
			}
		}
		// 如果新手指导框下方显示的话超出绘图边界 则在上方显示
		if (((object.getHeight() + y) + space) > renderHeight) {
			// The bubble ends space pixels above the box and is anchored by its bottom (32 is
			// Graphics.BOTTOM).
			y = top2 - space;
			baseLine = 32;
		} else {
			// 否则在下方显示
			y += space;
			// 16 is Graphics.TOP, so the bubble starts space pixels below the box.
			baseLine = 16;
			dir = 2;
		}

		// OR-ing the parts gives a MIDP anchor such as 4 | 16 = 20, which is TOP | LEFT.
		return new int[] { x, y, h | baseLine, dir };
	}

	@Override
	public void paint(Graphics g) {
		// The buffer is null only after released.
		if (rgb != null) {
			g.drawRGB(rgb, 0, GameCanvas.width, 0, 0, getWidth(), getHeight(),
					true);
		}

		// 20 is TOP | LEFT. The other three corners reuse the same image through flipConnect with
		// modes 1, 8 and 4, each offset by the image size so it sits inside the box.
		g.drawImage(angle, left, top, 20);

		GameCanvas.flipConnect.drawImage(g, angle, left + width
				- angle.getWidth(), top, 1);
		GameCanvas.flipConnect.drawImage(g, angle, left, top + height
				- angle.getHeight(), 8);
		GameCanvas.flipConnect.drawImage(g, angle, left + width
				- angle.getWidth(), top + height - angle.getHeight(), 4);

		// 相关引导对话提示
		bubble.paint(g);

		// The text is re-centred on the bubble every frame.
		context.position(bubble.getMiddleX(), bubble.getMiddleY(), 3);
		context.paint(g);

		if (arrowDir == 1) {
			arrow.position(left + (width >> 1) - (arrow.getHeight() >> 1),
					bubble.getBottom() + 6 + move, 20);
			arrow.setTran(2);
			arrow.paint(g);
		} else if (arrowDir == 2) {
			arrow.position(left + (width >> 1) - (arrow.getHeight() >> 1),
					((bubble.getTop() - 6) - arrow.getWidth()) - move, 20);
			arrow.setTran(8);
			arrow.paint(g);
		}

		// Advances the bob one step per paint: 0, 1, 2, 3, then back to 0.
		if (move < 3) {
			move++;
		} else {
			move = 0;
		}

		// Pinned 8 pixels from the canvas's top-right corner, not the render area's.
		exitBtn.position(GameCanvas.width - 8, 8, Graphics.TOP | Graphics.RIGHT);
		exitBtn.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (exitBtn.collideWish(x, y)) {
			exitBtn.push(true);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// The button acts only if it was both pressed and released inside; push is reset on every
		// release, so sliding off before releasing cancels the action.
		if (exitBtn.ispush()) {
			if (exitBtn.collideWish(x, y)) {
				exitBtn.action();
			}
		}
		exitBtn.push(false);
	}

	private class ExitBtn extends JButton {

		private Image img;

		public ExitBtn() {
			img = getImage("word_newhand_exit.png", 7);

			// Sized to its label image so that collideWish and the centred drawing match.
			initialization(x, y, img.getWidth(), img.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			g.drawImage(img, getMiddleX(), getMiddleY(), Graphics.HCENTER
					| Graphics.VCENTER);
		}

		@Override
		public void action() {
			// Plays the click sound, unloads the current module, then tells NewHandManage the
			// tutorial was given up.
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(null);
			NewHandManage.giveup();
		}

	}

	@Override
	public boolean collideWish(int x, int y) {
		// Strict comparisons leave the edges out: for left 10 and width 20, only x 11 to 29 hit.
		if (x > left && x < left + width && y > top && y < top + height) {
			return true;
		}
		return false;
	}
	
	@Override
	protected void released() {
		bubble.clear();
		rgb = null;
	}
}
