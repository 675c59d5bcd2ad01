/*
 * Draws a JObject plate into an offscreen image every frame, then paints that image scaled by a
 * Matrix and centred on the canvas. Pointer coordinates are mapped back into the plate's unscaled
 * space. Subclasses supply the two scale factors. init must run before setContext, because
 * setContext reads SCALE_WIDTH and SCALE_HEIGHT to centre the scaled image. Until a plate is set,
 * paint draws only the background and pointer events are ignored.
 */
package HD.ui;

import HD.tool.Config;

import JObject.JObject;

import android.graphics.Matrix;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public abstract class MatrixChange extends engineModule.Module {
	protected Matrix matrix;
	protected Image render;
	protected Graphics renderGraphics;
	protected JObject plate;
	protected int POSITION_X, POSITION_Y;
	protected float SCALE_WIDTH, SCALE_HEIGHT;

	protected void init() {
		SCALE_WIDTH = getScaleWidth();
		SCALE_HEIGHT = getScaleHeight();

		matrix = new Matrix();
		matrix.setScale(SCALE_WIDTH, SCALE_HEIGHT);
	}

	protected void setContext(JObject context) {
		plate = context;
		render = GameManage.shadeImage(plate.getWidth(), plate.getHeight());
		renderGraphics = render.getGraphics();
		// Centres the scaled image. For example, a canvas 800 wide and a plate 400 wide at scale
		// 1.5 give (800 - 600) >> 1 = 100.
		POSITION_X = (GameCanvas.width - (int) (render.getWidth() * SCALE_WIDTH)) >> 1;
		POSITION_Y = (GameCanvas.height - (int) (render.getHeight() * SCALE_HEIGHT)) >> 1;
	}

	protected abstract float getScaleWidth();

	protected abstract float getScaleHeight();

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		if(plate == null) return;
		
		// The plate is pinned to the offscreen image's origin so that POSITION_X/Y alone place it
		// on screen.
		plate.position(0, 0, Graphics.TOP | Graphics.LEFT);
		plate.paint(renderGraphics);

		g.translate(POSITION_X, POSITION_Y);
		g.drawImage(render, matrix);
		g.translate(-POSITION_X, -POSITION_Y);
		renderGraphics.createBitmap();
	}

	@Override
	public void pointerPressed(int x, int y) {
		if(plate == null) return;
		// Inverse of the draw transform: screen x 250 with POSITION_X 100 and scale 1.5 becomes
		// plate x 100. The same mapping is used for release and drag.
		plate.pointerPressed((int) ((x - POSITION_X) / SCALE_WIDTH), (int) ((y - POSITION_Y) / SCALE_HEIGHT));
	}

	@Override
	public void pointerReleased(int x, int y) {
		if(plate == null) return;
		plate.pointerReleased((int) ((x - POSITION_X) / SCALE_WIDTH), (int) ((y - POSITION_Y) / SCALE_HEIGHT));
	}

	@Override
	public void pointerDragged(int x, int y) {
		if(plate == null) return;
		plate.pointerDragged((int) ((x - POSITION_X) / SCALE_WIDTH), (int) ((y - POSITION_Y) / SCALE_HEIGHT));
	}
}
