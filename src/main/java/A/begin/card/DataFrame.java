/*
 * Draws a positioned text field for card panels: optional tag and line images plus a string, each
 * at its own offset from an origin passed in at paint time. paint2 also adds the module offset,
 * which is the same offset the pointer hit test uses. When an Event is set, a press and a later
 * release that both land inside the width by height box at that offset fire it.
 */
package A.begin.card;

import A.others.Event;

import HD.tool.Config;
import HD.tool.Tool;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DataFrame extends JObject {
	private int pixelXTag, pixelYTag;
	private int pixelXLine, pixelYLine;
	private int pixelXText, pixelYText;
	private int pixelXModule, pixelYModule;// 模块偏移

	/**
	 * These sizes are not taken from the images and are used only by the hit test; they stay 0
	 * until set.
	 */
	private int width;
	private int height;

	private String text;
	private Font font;
	private int color; // 颜色
	private int alignText;
	private Image imgTag, imgLine;
	private Event event;
	private boolean isPressed;
	private boolean isWrite;

	public DataFrame(String nameTag, String nameLine) {
		text = "";
		// Defaults are Config.FONT_20, white text and an empty string. nameTag or nameLine may be
		// null to skip that image.
		font = Config.FONT_20;
		color = 0xffffff;
		if (nameTag != null) {
			imgTag = getImage(nameTag, 36);
		}
		if (nameLine != null) {
			imgLine = getImage(nameLine, 36);

		}

	}

	public void paint(Graphics g, int x, int y) {
		if (imgTag != null) {
			g.drawImage(imgTag, pixelXTag + x, pixelYTag + y, Graphics.TOP
					| Graphics.LEFT);
		}

		if (imgLine != null) {
			g.drawImage(imgLine, pixelXLine + x, pixelYLine + y, Graphics.TOP
					| Graphics.LEFT);
		}

		// Afterwards the font is reset to GameCanvas.font and the colour is left at 0xff0000, so
		// later drawing has to set its own colour.
		g.setColor(color);
		g.setFont(font);
		g.drawString(text, x + pixelXText, y + pixelYText, alignText);
		g.setFont(GameCanvas.font);
		g.setColor(0xff0000);
	}

	public void paint2(Graphics g, int x, int y) {
		if (imgTag != null) {
			g.drawImage(imgTag, pixelXModule + x + pixelXTag, pixelYModule + y
					+ pixelYTag, Graphics.TOP | Graphics.LEFT);
		}

		if (imgLine != null) {
			g.drawImage(imgLine, pixelXModule + x + pixelXLine, pixelYModule
					+ y + pixelYLine, Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(color);
		g.setFont(font);
		g.drawString(text, x + pixelXModule + pixelXText, y + pixelYModule
				+ pixelYText, alignText);
		g.setFont(GameCanvas.font);
		g.setColor(0xff0000);

	}

	// 设置显示文字内容
	public void setText(String str) {
		text = str;
	}

	public String getText() {
		return text;
	}

	public void setPixelText(int pixelTextX, int pixelTextY) {
		pixelXText = pixelTextX;
		pixelYText = pixelTextY;
	}

	public void setPixelLine(int pixelLineX, int pixelLineY) {
		pixelXLine = pixelLineX;
		pixelYLine = pixelLineY;
	}

	public int getPixelXLine() {
		return pixelXLine;
	}

	public int getPixelYLine() {
		return pixelYLine;
	}

	public void setPixelTag(int pixelTagX, int pixelTagY) {
		pixelXTag = pixelTagX;
		pixelYTag = pixelTagY;
	}
	
	public void setAlignText(int alignText){
		this.alignText = alignText;
	}

	public void setPixelXModule(int pixelXModule) {
		this.pixelXModule = pixelXModule;
	}

	public int getPixelXModule() {
		return pixelXModule;
	}

	public void setPixelYModule(int pixelYModule) {
		this.pixelYModule = pixelYModule;
	}

	public int getPixelYModule() {
		return pixelYModule;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * A press counts only when an event is set and the point falls in the box from (pixelXModule +
	 * framePixelX, pixelYModule + framePixelY) to that corner plus width and height. For example,
	 * module 10, 20 with frame 100, 50 and size 80 by 30 spans 110, 70 to 190, 100.
	 */
	public void pointerPressed(int x, int y, int framePixelX, int framePixelY) {
		if (event != null) {
			if (Tool.collideWish(x, y, pixelXModule + framePixelX,
					pixelYModule + framePixelY, pixelXModule + framePixelX
							+ width, pixelYModule + framePixelY + height)) {
				isPressed = true;
			}
		}
	}

	public void pointerReleased(int x, int y, int framePixelX, int framePixelY) {
		// A release with no recorded press is ignored, and every release clears the flag.
		// Releasing outside the box therefore drops the press without firing the event.
		if (!isPressed) {
			return;
		}
		isPressed = false;

		if (event != null) {
			if (Tool.collideWish(x, y, pixelXModule + framePixelX,
					pixelYModule + framePixelY, pixelXModule + framePixelX
							+ width, pixelYModule + framePixelY + height)) {
				isPressed = false;
				event.event();
			}
		}
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public void setColor(int color) {
		this.color = color;
	}
	
	public void setEvent(Event event){
		this.event = event;
	}
	
	public Event getEvent(){
		return event;
	}
	
	public void setIsWrite(boolean isWrite){
		this.isWrite = isWrite;
	}
	
	public boolean getIsWrite(){
		return isWrite;
	}

	public void paint(Graphics g) {
	}
}
