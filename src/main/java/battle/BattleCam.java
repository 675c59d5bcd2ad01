/*
 * Keeps a battle camera centred on a ShowConnect target and clamped to a padded map area. It
 * publishes the view's top-left corner in the static viewX and viewY, so every instance shares one
 * view. The target comes from addConnect, which only takes it while isStart holds, or from
 * setConnect, and it must be set before setViewWindow runs. The four offsets widen the 800 by 480
 * map on each side, and setCamOffx and setCamOffy raise only the left and top bounds.
 */
package battle;

import engineModule.GameCanvas;

public class BattleCam {
	public static int viewX, viewY;
	public ShowConnect showconnect;
	public short leftoffset = -400;
	public short rightoffset = 400;
	public short upoffset = -240;
	public short downoffset = 240;
	public boolean isStart = true;
	private short mapW = 800, mapH = 480;// 地图格子长宽
	private int CamOffy, Camoffx;

	public void addConnect(ShowConnect showconnect) {
		if (this.isStart) {
			this.showconnect = showconnect;
		}
	}

	public void setConnect(ShowConnect showconnect) {
		this.showconnect = showconnect;
	}

	public void check(int stage, int bos) {
	}

	public void setViewWindow() {
		// Centre the screen on the target, then clamp it. With the defaults on an 800 by 480
		// screen, viewX stays within -400..400 and viewY within -240..240.
		viewX = showconnect.getCenterX() - (GameCanvas.width >> 1);
		viewY = showconnect.getCenterY() - (GameCanvas.height >> 1);
		// The left and top bounds are tested first, so they win when the screen is wider or taller
		// than the padded map.
		if (viewX <= leftoffset + Camoffx) {
			viewX = leftoffset + Camoffx;
		} else if (viewX - rightoffset >= mapW - GameCanvas.width) {
			viewX = mapW - GameCanvas.width + rightoffset;
		}
		if (viewY <= upoffset + CamOffy) {
			viewY = upoffset + CamOffy;
		} else if (viewY - downoffset >= mapH - GameCanvas.height) {
			viewY = mapH - GameCanvas.height + downoffset;
		}
	}

	public void setCamOffy(int CO) {
		this.CamOffy = CO;
	}

	public void setCamOffx(int CO) {
		this.Camoffx = CO;
	}

	public void setViewX(int x) {

		viewX = x;
	}

	public void setViewY(int y) {
		viewY = y;
	}

	/**
	 * Gives the outer right edge of the padded map, 1200 with the defaults; the other three limits
	 * follow the same pattern and ignore the Cam offsets.
	 */
	public int RigLim() {
		return mapW + rightoffset;
	}

	public int LefLim() {
		return leftoffset;
	}

	public int UpLim() {
		return upoffset;
	}

	public int DowLim() {
		return mapH + downoffset;
	}

	public void setLeft(int l) {
		this.leftoffset = (short) l;
	}

	public void setRight(int r) {
		this.rightoffset = (short) r;
	}

	public void setUP(int up) {
		this.upoffset = (short) up;
	}

	public void setDown(int down) {
		this.downoffset = (short) down;
	}

	/**
	 * With every offset at zero, the view is held inside the bare map, from 0 to mapW minus the
	 * screen width.
	 */
	public void RestOffset() {
		leftoffset = 0;
		rightoffset = 0;
		upoffset = 0;
		downoffset = 0;
	}

}
