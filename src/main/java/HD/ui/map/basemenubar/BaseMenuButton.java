/*
 * Base for the menu's buttons: a background scaled to 55%, an optional icon centred on it and an
 * optional caption image near its bottom. Subclasses supply the icon and caption through getIcon
 * and getWord, which the constructor calls once.
 */
package HD.ui.map.basemenubar;

import HD.ui.object.button.JButton;

import JObject.ImageObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BaseMenuButton extends JButton {

	// 图标
	private ImageObject icon;
	// 文字图片
	private ImageObject word;
	
	/**
	 * These factors set both the drawing matrix and the button bounds, e.g. a 100x100 background
	 * gives a 55x55 button.
	 */
	private float mw = 0.55f;
	private float mh = 0.55f;
	
	// 背景
	private Image bg = getImage("menu_button_back.png", 5);
	private Matrix matrix = new Matrix();
	
	public BaseMenuButton() {

		matrix.setScale(mw, mh);
		
		Image im = getIcon();
		// Either image may be null; paint then skips it.
		if (im != null)
			icon = new ImageObject(im);
		im = getWord();
		if (im != null)
			word = new ImageObject(im);
		
		initialization(x, y, (int) (bg.getWidth() * mw), (int) (bg.getHeight() * mh), anchor);
	}
	
	public void paint(Graphics g) {
		
		// Moving the origin to the top-left, 1 px further when pressed, lets the background draw
		// at the origin and the icon and caption use local coordinates; the matching translate at
		// the end restores it.
		if (ispush())
			g.translate(getLeft()+1, getTop()+1);
		else
			g.translate(getLeft(), getTop());
		
		g.drawImage(bg, matrix);
		
		if (icon != null) {
			icon.position(getWidth()>>1, getHeight()>>1, Graphics.HCENTER | Graphics.VCENTER);
			icon.paint(g);
		}
		
		if (word != null) {
			// The caption's bottom sits 8 px above the button's bottom edge.
			word.position(getWidth()>>1, getHeight()-8, Graphics.HCENTER | Graphics.BOTTOM);
			word.paint(g);
		}
		
		if (ispush())
			g.translate(-getLeft()-1, -getTop()-1);
		else
			g.translate(-getLeft(), -getTop());
	}
	
	protected abstract Image getIcon();
	protected abstract Image getWord();
}
