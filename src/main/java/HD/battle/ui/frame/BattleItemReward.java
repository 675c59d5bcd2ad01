/*
 * Shows a titled list of loot. Each add wraps one Prop in its own RewardList and hands it to a
 * BlockManage laid out under the title image. blockinit should follow a batch of adds, and run and
 * pointer events go straight to that block. paint re-places the block on every frame at the same
 * offset the constructor uses, so moving this panel moves the list.
 */
package HD.battle.ui.frame;

import HD.battle.ui.frame.rewardlab.BlockManage;
import HD.battle.ui.frame.rewardlab.RewardList;
import HD.data.prop.Prop;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

/**
 *		累计战利品
 *
 */
public class BattleItemReward extends JObject
{
	//初始化图片
	private ImageObject imgtitle = new ImageObject(getImage("r_daoju.png",12));
	
	//战利品列表
	private BlockManage block;
	
	public BattleItemReward(int topleft_x,int topleft_y,int anchor)
	{
		// The list sits 50 px right of the left edge and 10 px below the title; paint repeats this
		// offset.
		block = new BlockManage(100,topleft_x+50,topleft_y+imgtitle.getHeight()+10,Graphics.TOP|Graphics.LEFT);
		initialization(topleft_x,topleft_y,600,150,anchor);
	}
	
	public void paint(Graphics g)
	{
		imgtitle.position(getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
		imgtitle.paint(g);
		
		block.position(getLeft()+50, getTop()+imgtitle.getHeight()+10, Graphics.TOP | Graphics.LEFT);
		block.paint(g);
	}
	
	public void run()
	{
		block.run();
	}
	
	public void add(Prop prop)
	{
		// Every prop gets its own single-entry RewardList, so the block holds one entry per prop.
		RewardList rlist = new RewardList(getRight(),getMiddleY(),Graphics.LEFT|Graphics.VCENTER);
		rlist.add(prop);
		block.add(rlist);
	}
	
	public void blockinit()
	{
		block.init();
	}
	
	public void pointerPressed(int x,int y)
	{
		block.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x,int y)
	{
		block.pointerReleased(x,y);
	}
	
	public void pointerDragged(int x,int y)
	{
		block.pointerDragged(x, y);
	}
}
