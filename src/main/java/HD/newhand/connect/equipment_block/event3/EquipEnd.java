/*
 * Shows the closing text of the equipment lesson. init builds a wrapped white text block, a panel
 * image 48 pixels larger than the text in each dimension, and the background pixels taken from
 * NewHandManage. Each paint draws that background over the BG_WIDTH by BG_HEIGHT area, then
 * centres the panel on the canvas and the text on the panel. Any release ends the step, records
 * progress and saves it.
 */
package HD.newhand.connect.equipment_block.event3;

import HD.newhand.NewHandManage;
import HD.newhand.connect.NewHandConnect;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ViewClipObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class EquipEnd
	implements NewHandConnect
{
	private CString context;
	private ViewClipObject panel;

	private int[] rgb;
	//初始化完毕
	private boolean ininfinish;
	private EquipmentTeachScreen3 manage;

	public EquipEnd(EquipmentTeachScreen3 manage)
	{
		this.manage = manage;
	}

	public void init()
	{
		(context = new CString(Config.FONT_24, "    “装备”是人物提升能力最重要的手段之一，" +
							  "普通装备提升的能力只是一般性，当然也有一些极品装备能大幅提升能力值，" +
							  "但是极品装备入手难度也是极高的，一般都是击败强力敌人才会掉落。", 480, 8)).setInsideColor(0xffffff);
		// Example: text 480 wide gives a 528-wide panel, leaving 24 pixels on each side once the
		// text is centred on it.
		panel = new ViewClipObject(ImageReader.getImage("rect5.png", 5), context.getWidth() + 48, context.getHeight() + 48);

		//得到背景
		rgb = NewHandManage.getRGB();

		ininfinish = true;
	} 

	public boolean initFinish()
	{
		return ininfinish;
	} 

	public void paint(Graphics g)
	{
		//背景
		if (rgb != null)
		{
			// Scan length equals BG_WIDTH, so rgb is read as rows of BG_WIDTH pixels; processAlpha
			// is true, so its transparency is applied.
			g.drawRGB(rgb, 0, NewHandManage.BG_WIDTH, 0, 0, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT, true);
		} 

		//面板
		panel.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		panel.paint(g);
		//内容
		context.position(panel.getMiddleX(), panel.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		context.paint(g);

	} 

	public void pointerDragged(int x, int y)
	{} 

	public void pointerPressed(int x, int y)
	{} 

	/**
	 * Fires on a release anywhere on screen; no hit test is made.
	 */
	public void pointerReleased(int x, int y)
	{
		//从本管理器中移除该事件模块
		manage.remove(this);
		//更新下一子模块
		NewHandManage.block[2] = 2;
		//保存
		NewHandManage.save((byte) 2,EquipmentBlockManage.screen);
	} 

	public void clear()
	{
		panel.clear();
		
		// After this, a paint skips the background because of the null check.
		rgb = null;
	}
}
