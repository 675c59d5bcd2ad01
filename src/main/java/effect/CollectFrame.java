/*
 * Builds a banner of left cap, stretched middle strip, right cap, optional item icon and white
 * bold label, rendered once at construction into imgbuffer. paint then only draws that buffer,
 * fading it out 10 alpha per call once disappear is set; rendera fades on its own in steps of 5.
 * getfinish reports that alpha has reached zero. The first constructor loads "<n>.png" with type
 * 2, scales the icon to 75% and uses render; the others take a path and type, draw the icon at
 * full size with render2, and the four-argument one moves the background and label down by offy.
 */
package effect;

import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject;
import JObject.LinearClipObject;

import android.graphics.Matrix;
import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class CollectFrame extends JObject {
	private boolean disappear, finish;

	// 背景图片
	private ImageObject imgleft, imgmid;

	private LinearClipObject linear;
	private Image imgright;
	private CString label;
	/**
	 * Stored as a byte, so an offy outside -128..127 wraps.
	 */
	private byte cofy;
	// 透明
	private short alpha = 255;
	// 图标
	private Image itemicon;
	private Image imgbuffer;
	// 图标路徑
	private String itemiconNo;
	private Matrix matrix;
	private int iconw, iconh;
	private int offx;

	public CollectFrame(String message, int itemiconNo) {
		this.itemiconNo = itemiconNo + ".png";
		imgleft = new ImageObject(getImage("caileft.png", 29));
		imgmid = new ImageObject(getImage("caimid.png", 29));
		imgright = getImage("cairight.png", 29);

		label = new CString(Config.FONT_20BLOD, message);
		label.setInsideColor(0xffffff);

		itemicon = this.getImage(this.itemiconNo, 2);
		if (itemicon != null) {
			// Layout uses the scaled size, matching the 0.75 matrix; a 40x40 icon takes 30x30.
			iconw = (int) (itemicon.getWidth() * 0.75f);
			iconh = (int) (itemicon.getHeight() * 0.75f);
		}

		// Example: caps of 20 each, a 100-wide label and a 30-wide icon give 20+20+100+30+4 = 174;
		// the middle strip spans 134 of that.
		int w = imgleft.getWidth() + imgright.getWidth() + label.getWidth() + iconw + 4;

		linear = new LinearClipObject(imgmid.getImage(), label.getWidth() + iconw + 4);
		offx = (w - (label.getWidth() + iconw)) / 2;
		// Height is the taller of the middle strip and the icon.
		int h = imgmid.getHeight();
		if (iconh > h) {
			h = iconh;
		}
		initialization(x, y, w, h, TOP | LEFT);

		matrix = new Matrix();
		matrix.postScale(0.75f, 0.75f);
		// Everything is drawn into the buffer once here, so later paints cost a single drawImage.
		imgbuffer = GameManage.shadeImage(getWidth(), getHeight());
		Graphics g = imgbuffer.getGraphics();
		render(g);
	}

	public CollectFrame(String message, String itemiconNo, int itemtype) {
		this.itemiconNo = itemiconNo;
		imgleft = new ImageObject(getImage("caileft.png", 29));
		imgmid = new ImageObject(getImage("caimid.png", 29));
		imgright = getImage("cairight.png", 29);

		label = new CString(Config.FONT_20BLOD, message);
		label.setInsideColor(0xffffff);

		itemicon = this.getImage(this.itemiconNo, itemtype);
		if (itemicon != null) {
			iconw = itemicon.getWidth();
			iconh = itemicon.getHeight();
		}

		int w = imgleft.getWidth() + imgright.getWidth() + label.getWidth() + iconw + 4;

		linear = new LinearClipObject(imgmid.getImage(), label.getWidth() + iconw + 4);
		offx = (w - (label.getWidth() + iconw)) / 2;
		int h = imgmid.getHeight();
		if (iconh > h) {
			h = iconh;
		}
		initialization(x, y, w, h, TOP | LEFT);
		imgbuffer = GameManage.shadeImage(getWidth(), getHeight());
		Graphics g = imgbuffer.getGraphics();
		render2(g);
	}

	public CollectFrame(String message, String itemiconNo, int itemtype,
			int offy) {
		this.itemiconNo = itemiconNo;
		this.cofy = (byte)offy;
		imgleft = new ImageObject(getImage("caileft.png", 29));
		imgmid = new ImageObject(getImage("caimid.png", 29));
		imgright = getImage("cairight.png", 29);

		label = new CString(Config.FONT_20BLOD, message);
		label.setInsideColor(0xffffff);

		itemicon = this.getImage(this.itemiconNo, itemtype);
		if (itemicon != null) {
			iconw = itemicon.getWidth();
			iconh = itemicon.getHeight();
		}

		int w = imgleft.getWidth() + imgright.getWidth() + label.getWidth() + iconw + 4;

		linear = new LinearClipObject(imgmid.getImage(), label.getWidth() + iconw + 4);
		offx = (w - (label.getWidth() + iconw)) / 2;
		int h = imgmid.getHeight();
		if (iconh > h) {
			h = iconh;
		}
		initialization(x, y, w, h, TOP | LEFT);
		imgbuffer = GameManage.shadeImage(getWidth(), getHeight());
		Graphics g = imgbuffer.getGraphics();
		render2(g);
	}

	public String getIconPath() {
		return itemiconNo;
	}

	public void paint(Graphics g) {
		if (disappear) {
			// From 255 alpha drops by 10 per call; the 25th call reaches 5, which is then set to 0
			// and marks finish.
			if(alpha > 11){
				alpha -= 10;
			}
			if (alpha < 10) {
				alpha = 0;
				finish = true;
			}
			Paint paint = g.getPaint();
			paint.setAlpha(alpha);
			g.drawImage(imgbuffer, getLeft(), getTop(), TOP | LEFT);
			// The Paint belongs to the Graphics, so alpha is restored to keep later drawing
			// opaque.
			paint.setAlpha(255);
		} else {
			g.drawImage(imgbuffer, getLeft(), getTop(), TOP | LEFT);
		}
	}

	private void render(Graphics g) {
		imgleft.position(getLeft(), getMiddleY(), VCENTER | LEFT);
		imgleft.paint(g);
		linear.position(imgleft.getRight(), getMiddleY(), VCENTER | LEFT);
		linear.paint(g);
		g.drawImage(imgright, getRight(), getMiddleY(), VCENTER | RIGHT);

		if (itemicon == null) {
			label.position(getMiddleX(), getMiddleY(), HCENTER | VCENTER);
		} else {
			// postTranslate adds to the matrix, which holds because render runs once.
			matrix.postTranslate(linear.getLeft(), getTop());
			g.drawImage(itemicon, matrix);
			// The label sits 2 pixels right of the icon.
			label.position(linear.getLeft() + iconw + 2, getMiddleY(), VCENTER | LEFT);
		}
		label.paint(g);
	}

	private void render2(Graphics g) {
		imgleft.position(getLeft(), getMiddleY() + cofy, VCENTER | LEFT);
		imgleft.paint(g);
		linear.position(imgleft.getRight(), getMiddleY() + cofy, VCENTER | LEFT);
		linear.paint(g);
		g.drawImage(imgright, getRight(), getMiddleY() + cofy, VCENTER | RIGHT);

		if (itemicon == null) {
			// Without an icon the label is centred without the cofy shift.
			label.position(getMiddleX(), getMiddleY(), HCENTER | VCENTER);
		} else {
			// The icon is centred vertically without the cofy shift.
			g.drawImage(itemicon, linear.getLeft(), getMiddleY(),
					VCENTER | LEFT);
			label.position(linear.getLeft() + iconw + 2, getMiddleY() + cofy, VCENTER | LEFT);
		}
		label.paint(g);
	}

	public boolean getfinish() {
		return finish;
	}

	public void setdisappear(boolean isdisappear) {
		disappear = isdisappear;
	}

	public void rendera(Graphics g) {
		// Steps of 5 from 255 reach 10 after 49 calls; the 50th sets 0 and marks finish, whether
		// or not disappear is set.
		if(alpha > 10){
			alpha -= 5;
		}else{
			alpha = 0;
			finish = true;
		}
		Paint paint = g.getPaint();
		paint.setAlpha(alpha);
		g.drawImage(imgbuffer, getLeft(), getTop(), TOP | LEFT);
		paint.setAlpha(255);
	}
}
