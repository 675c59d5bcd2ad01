/*
 * Builds the victory settlement panel. An InfoPlate carries a title image, a middle area stacking
 * BattleReward above BattleItemReward, and the BattleComplete countdown at the bottom, drawn
 * centred on the canvas with a dragon image at its top-right. Most public methods forward to one
 * of these parts. Callers feed rewards through addExp, addMoney, addPresitge and add, tick
 * WaitTime, and poll isfinish and getfinish. The MidContext constructor creates breward and
 * ireward, so it must run before the constructor's addExp, addPresitge and addMoney calls.
 */
package HD.battle.ui.frame;

import HD.data.prop.Prop;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 比赛结束结算面板
 * 
 */
public class WinFrame extends JObject
{
	private InfoPlate infoplate;
	private BattleReward breward;
	private BattleItemReward ireward;
	private BattleComplete bcomplete;

	private ImageObject wintitle;
	private MidContext midcontext;
	private Image dragon;

	public WinFrame()
	{
		// 初始化图片
		infoplate = new InfoPlate(ImageReader.getImage("rect13.png", 5), 500);
		wintitle = new ImageObject(getImage("r_shengli.png", 12));
		// Must come before the addExp, addPresitge and addMoney calls below, because MidContext's
		// constructor is what assigns breward and ireward.
		midcontext = new MidContext();

		bcomplete = new BattleComplete();

		infoplate.setTitle(wintitle);
		infoplate.setContext(midcontext);
		infoplate.setBottomContext(bcomplete);

		// 设置初始经验，金币，声望
		addExp(0);
		addPresitge(0);
		addMoney(0);

		dragon = getImage("dragon.png", 18);
	}

	public void add(Vector reward)
	{
		if (reward == null)
			return;
		if (reward.isEmpty())
			return;

		// Each element must be a Prop. It is created before being handed to the item list, and
		// blockinit runs once after the whole batch.
		for (int i = 0; i < reward.size(); i++)
		{
			Prop prop = (Prop) reward.elementAt(i);
			prop.create();
			ireward.add(prop);
		}

		ireward.blockinit();
	} 
	
	public void addDoubleTime(long dou)
	{
		if(dou<=0)
			return;
		
		// Milliseconds become whole minutes, truncated; 150000 ms gives 2.
		int m = (int)(dou/1000/60);
		
		CString s=new CString(Config.FONT_18,"额外经验剩余时间："+m+"分钟");	
		
		s.setInsideColor(0xffffff);
		infoplate.setLeftBottomContext(s);
	}

	public void addExp(int exp)
	{
		breward.addExp(exp);
	}

	public void addPresitge(int shengwang)
	{
		breward.addPresitge(shengwang);
	}

	public void addMoney(int m)
	{
		breward.addMoney(m);
	}

	public void WaitTime()
	{
		bcomplete.WaitTime();
	}

	public int getWaitTime()
	{
		return bcomplete.getWaitTime();
	}

	public void setwaitfinish(boolean finish)
	{
		bcomplete.setfinish(finish);
	}

	public boolean getfinish()
	{
		return bcomplete.getfinish();
	}

	public boolean getcountfinish()
	{
		return bcomplete.getcountfinish();
	}

	public void setcountfinish(boolean finish)
	{
		bcomplete.setcountfinish(finish);
	}

	/**
	 * Only the counting rows decide this; the countdown state is read separately through
	 * getfinish.
	 */
	public boolean isfinish()
	{
		if (!breward.getfinish())
			return false;
		return true;
	}

	public void setfinish(boolean finish)
	{
		// The argument is ignored, and the rows are always jumped to their targets.
		breward.setfinish(true);
	}

	public void paint(Graphics g)
	{
		// Drawn before the plate is re-centred, so it follows the plate's position from the
		// previous frame.
		g.drawImage(dragon, infoplate.getRight(), infoplate.getTop() - 20, Graphics.TOP | Graphics.RIGHT);

		// 调整位置为中心
		infoplate.position(GameCanvas.width / 2, GameCanvas.height / 2, Graphics.VCENTER | Graphics.HCENTER);
		infoplate.paint(g);

		// The item list advances once per paint; there is no separate driver here.
		run();
	}

	public void run()
	{
		ireward.run();

	}

	// 中间内容----------------------------------------------------------------------
	private class MidContext extends JObject
	{
		public MidContext()
		{
			breward = new BattleReward(0, 0, Graphics.TOP | Graphics.LEFT);
			ireward = new BattleItemReward(0, 0, Graphics.TOP | Graphics.LEFT);

			// Width 500 matches the width passed to the InfoPlate in WinFrame's constructor.
			initialization(x, y, 500, breward.getHeight() + ireward.getHeight(), Graphics.TOP | Graphics.LEFT);
		}

		public void paint(Graphics g)
		{
			breward.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
			breward.paint(g);

			// The item panel starts 10 px below the reward panel.
			ireward.position(getLeft(), getTop() + breward.getHeight() + 10, Graphics.TOP | Graphics.LEFT);
			ireward.paint(g);
		}

		public void released()
		{
			breward.clear();
			ireward.clear();
		}
	}

	// --------------------------------------------------------------------------------

	public void pointerPressed(int x, int y)
	{
	}

	/**
	 * Pointer input is ignored here, so the item list's drag and release handlers are not reached
	 * through this frame.
	 */
	public void pointerReleased(int x, int y)
	{
	}

	public void pointerDragged(int x, int y)
	{
	}

	// -------------------------------------------------------------------------------
	public void released()
	{
		infoplate.clear();
	}
}
