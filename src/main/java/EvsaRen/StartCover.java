/*
 * Title module that plays the opening animation and then hands off to Begin. paint draws
 * StartManage and a version image centred horizontally, one fifth of the screen height above the
 * bottom. run checks whether the meteor animation has finished. The first time it has, run renders
 * one more frame into a screen-sized image, releases the animation, and passes that image to a new
 * Begin through Manage.changeDesk.
 */
package EvsaRen;

import A.begin.Begin;

import EvsaRen.star.MoControl;

import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Matrix;

import engineModule.GameCanvas;
import engineModule.Manage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class StartCover extends engineModule.Module {
	private Image BinImage;// 绘制源
	private StartManage sm; // 动态背景
	private ImageObject ver;
	int alpha;

	public StartCover() {
		ver = new ImageObject(ImageReader.getImage("ver.png", 21));
		sm = new StartManage();
	}

	@Override
	public void paint(Graphics g) {
		if (sm != null)
			sm.paint(g);
		if (ver != null) {
			ver.position(GameCanvas.width >> 1, GameCanvas.height - GameCanvas.height / 5, Graphics.VCENTER | Graphics.HCENTER);
			ver.paint(g);
		}
	}

	@Override
	public void run() {
		if (sm != null) {
			// Setting sm to null after the hand-off makes this block run at most once.
			if (sm.isend() && BinImage == null) {
				BinImage = GameManage.shadeImage(GameCanvas.width, GameCanvas.height);// 创建绘制图片
				Graphics g = BinImage.getGraphics();
				// Painting into BinImage also advances every animation one step, because
				// DownControl.paint runs its logic.
				sm.paint(g);
				sm.clear();
				sm = null;
				Manage.changeDesk(new Begin(BinImage));
			}
		}
	}

	/**
	 * Draws six falling controls and a meteor over a background into a buffer at the background's
	 * own size, then scales that buffer to the screen.
	 */
	public class StartManage extends JObject {
		private Image bg;
		private DownControl[] dcontrol;
		private MoControl mostarcontrol;// 流星
		private Image buffimg;
		private Graphics buffg;
		private Matrix matrix;

		public StartManage() {
			bg = getImage("bg.png", 41);// 背景
			dcontrol = new DownControl[6];
			// Each row names the six images of one control; the row count matches the six slots of
			// dcontrol.
			String[][] temp = { { "M0", "M1", "M2", "M3", "M4", "M5" }, { "oa0", "oa1", "oa2", "oa3", "oa4", "oa5" }, { "ha0", "ha1", "ha2", "ha3", "ha4", "ha5" },
					{ "ob0", "ob1", "ob2", "ob3", "ob4", "ob5" }, { "hb0", "hb1", "hb2", "hb3", "hb4", "hb5" }, { "oc0", "oc1", "oc2", "oc3", "oc4", "oc5" } };
			int tempx = 0;
			for (int i = 0; i < dcontrol.length; i++) {
				dcontrol[i] = new DownControl(0, 0, Graphics.BOTTOM | Graphics.HCENTER, 310, temp[i], 6);
				// Starts are staggered by 200 ms, so the sixth control begins 1000 ms after its
				// first paint.
				dcontrol[i].setTime(i * 200);
				tempx += dcontrol[i].getWidth();
			}
			mostarcontrol = new MoControl();// 创建流星
			// Worked example: background width 800 and six controls 100 px wide total 600, so
			// tempx2 is 100 and the controls sit at x 100, 200 and so on up to 600.
			int tempx2 = (bg.getWidth() - tempx) / 2;
			tempx = 0;
			for (int i = 0; i < dcontrol.length; i++) {
				if (i == 0) {
					// y 0 with a bottom anchor places each control above the top edge, from where
					// it falls to limity.
					dcontrol[i].position(tempx2, 0, Graphics.BOTTOM | Graphics.LEFT);
					tempx = dcontrol[i].getWidth();
				} else {
					dcontrol[i].position(tempx2 + tempx, 0, Graphics.BOTTOM | Graphics.LEFT);
					tempx += dcontrol[i].getWidth();
				}
			}
			buffimg = GameManage.shadeImage(bg.getWidth(), bg.getHeight());
			buffg = buffimg.getGraphics();
			float fx = bg.getWidth(); // 原来图像的宽度
			float fy = bg.getHeight(); // 原来图像的高度
			float dx = GameCanvas.width; // 缩放后图像的宽度
			float dy = GameCanvas.height; // 缩放后图像的高度
			matrix = new Matrix();
			// Example: an 800 by 480 background on a 1600 by 960 canvas scales by 2.0 on both
			// axes; different aspect ratios stretch unevenly.
			matrix.setScale(dx / fx, dy / fy); // 缩放后的尺寸除以原来的尺寸，算出比例
			matrix.postTranslate(0, 0);
		}

		@Override
		public void paint(Graphics g) {
			if(buffimg != null){
				render(buffg);
				g.drawImage(buffimg, matrix);
			}
		}

		public void render(Graphics g) {
			g.drawImage(bg, 0, 0, Graphics.TOP | Graphics.LEFT);
			for (int i = 0; i < dcontrol.length; i++)
				dcontrol[i].paint(g);
			// The meteor position is in background coordinates, before the buffer is scaled.
			mostarcontrol.position(610, 365, Graphics.TOP | Graphics.LEFT);
			// The meteor starts only after the last control finishes, and isend follows the
			// meteor, so the hand-off comes after all animations.
			if (dcontrol[5].isfinish())
				mostarcontrol.setplay(true);
			mostarcontrol.paint(g);
		}

		public boolean isend() {
			return mostarcontrol.isfinish();
		}
		
		@Override
		public void released() {
			for(int i = 0; i < dcontrol.length; i++)
				dcontrol[i].clear();
			mostarcontrol.clear();
			// Clearing buffimg makes paint skip drawing after release.
			buffimg = null;
		}
	}
	
	
	@Override
	public void createRes() {}
	@Override
	public void end() {}
}
