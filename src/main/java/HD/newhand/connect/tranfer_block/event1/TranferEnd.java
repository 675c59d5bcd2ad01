/*
 * Closing page of the transfer tutorial. On its first paint it builds the wrapped text, a frame
 * around it and the shared dim overlay. Each frame it paints the overlay, then the frame and the
 * text centred on the canvas. The first release anywhere ends the block and saves it.
 */
package HD.newhand.connect.tranfer_block.event1;

import HD.newhand.NewHandManage;
import HD.newhand.connect.NewHandConnect;
import HD.newhand.connect.tranfer_block.TranferBlockManage;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ViewClipObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * 传送结束, 介绍传送概念; any release ends the transfer block.
 */
public class TranferEnd implements NewHandConnect {
	private ViewClipObject frame;
	private CString context;
	private int[] rgb;
	private boolean ininfinish;
	private TranferEventScreen1 manage;

	public TranferEnd(TranferEventScreen1 manage) {
		this.manage = manage;
	}

	@Override
	public void init() {
		(context = new CString(Config.FONT_24, "    “传送”可以把你迅速送到去过的城镇和区域，"
				+ "节省大量赶路的时间。任务目标和交付人也可以通过任务详情中的“传送”直接到达。", 480, 8))
				.setInsideColor(0xffffff);
		// The frame is 48 px wider and taller than the text, which leaves a 24 px border on each
		// side because both are centred on the same point.
		frame = new ViewClipObject(ImageReader.getImage("rect5.png", 5),
				context.getWidth() + 48, context.getHeight() + 48);
		rgb = NewHandManage.getRGB();
		ininfinish = true;
	}

	@Override
	public boolean initFinish() {
		return ininfinish;
	}

	@Override
	public void paint(Graphics g) {
		// After clear sets rgb to null, a later paint skips the overlay; with processAlpha true
		// the array's alpha is kept, so the screen shows through it.
		if (rgb != null) g.drawRGB(rgb, 0, NewHandManage.BG_WIDTH, 0, 0, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT, true);
		// Anchor 3 is HCENTER|VCENTER (1|2), so the frame is centred on the canvas.
		frame.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		frame.paint(g);
		context.position(frame.getMiddleX(), frame.getMiddleY(), 3);
		context.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
	}

	@Override
	public void pointerReleased(int x, int y) {
		manage.remove(this);
		// Block 3's state is set to 2 before save runs, so the value that is stored already
		// includes it.
		NewHandManage.block[3] = 2;
		NewHandManage.save((byte) 3, TranferBlockManage.screen);
	}

	@Override
	public void pointerDragged(int x, int y) {
	}

	@Override
	public void clear() {
		frame.clear();
		rgb = null;
	}
}
