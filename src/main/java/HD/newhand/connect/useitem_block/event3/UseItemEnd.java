/*
 * Final screen of the item-use tutorial: a full-screen overlay with a framed block of explanatory
 * text, closed by any touch release. init builds the text, its frame and the overlay pixels, and
 * paint draws them. pointerReleased removes the step and saves progress through NewHandManage.
 */
package HD.newhand.connect.useitem_block.event3;

import HD.newhand.NewHandManage;
import HD.newhand.connect.NewHandConnect;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ViewClipObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * 使用物品教程结束
 */
public class UseItemEnd implements NewHandConnect{
	private UseItemEventScreen3 manage;
	
	private boolean ininfinish;
	private int[] rgb;
	private ViewClipObject clipView;
	private CString context;
	
	public UseItemEnd(UseItemEventScreen3 manage){
		this.manage = manage;
	}
	
	@Override
	public void init() {
		context = new CString(Config.FONT_24, "    物品包括很多种类，能使用的物品基本包括“药水”、"
				+ "“料理”、以及一些特殊的物品。“药水”能够恢复人物的各种状态，比如“体力”、“魔力”。“料理”"
				+ "可以暂时提升人物的某些属性，在挑战高级敌人或者PK时是非常必要的东西。“药水”还能对队员及佣"
				+ "兵使用，效果都是一样的哦。", 480, 8);
		
		context.setInsideColor(0xffffff);
		// The frame is 48 pixels wider and taller than the text, so with both centred there is a
		// 24-pixel margin on each side.
		clipView = new ViewClipObject(ImageReader.getImage("rect5.png", 5), 
				context.getWidth()+48, 
				context.getHeight()+48);
		
		rgb = NewHandManage.getRGB();
		ininfinish = true;
	}

	@Override
	public boolean initFinish() {
		return ininfinish;
	}

	@Override
	public void paint(Graphics graphics) {
		if (rgb != null) {
			graphics.drawRGB(rgb, 0, NewHandManage.BG_WIDTH, 0, 0, 
					NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT, true);
		}
		// Positions are recomputed on every paint from the current canvas size, so the frame stays
		// centred on screen and the text stays centred on the frame.
		clipView.position(GameCanvas.width>>1, GameCanvas.height>>1, 
				Graphics.HCENTER|Graphics.VCENTER);
		clipView.paint(graphics);
		context.position(clipView.getMiddleX(), clipView.getMiddleY(), 
				Graphics.HCENTER|Graphics.VCENTER);
		context.paint(graphics);
	}

	@Override
	public void pointerDragged(int x, int y) { }

	@Override
	public void pointerPressed(int x, int y) {}

	@Override
	public void pointerReleased(int x, int y) {
		manage.remove(this);
		NewHandManage.save((byte) 1, UseItemBlockManage.screen);
	}

	@Override
	public void clear() {
		clipView.clear();
		// With the pixels dropped, paint skips the overlay.
		rgb = null;
	}

}
