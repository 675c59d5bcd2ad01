/*
 * Full-screen detail view for one fashion item.
 */
package HD.screen.fashionshop;

import HD.tool.Config;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

/**
 * 时装详情
 */
public class FashionInfoScreen extends engineModule.Module {

	/**
	 * True when the current press started outside the block.
	 */
	private boolean push;
	private FashionPropBlock block;

	public FashionInfoScreen(FashionProp fp) {
		block = new FashionPropBlock(fp);
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);

		block.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		block.paint(g);
	}

	public void pointerPressed(int x, int y) {
		if (block.collideWish(x, y)) {
			push = false;
			block.pointerPressed(x, y);
		} else {
			push = true;
		}
	}

	/**
	 * Closes only when both the press and the release land outside the block; every other release
	 * goes to the block.
	 */
	public void pointerReleased(int x, int y) {
		if (push && !block.collideWish(x, y)) {
			GameManage.remove(this);
		} else {
			block.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		block.pointerDragged(x, y);
	}
}
