/*
 * Holds the grid of top-bar buttons and routes drawing and touch to them. The constructor fills
 * one list with the pull-back toggle first, adding an ad button only for some SDK channels, and
 * the list length sets the grid size. After pullback(true), only the first element is drawn,
 * hit-tested and used for the bounds. A press marks the first button hit; a release fires that
 * button only if the finger is still on it, then clears every pressed flag.
 */
package HD.ui.map.topbutton;

import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import ysj.main.GameActivity;

public class TopButton extends JObject implements UIConnect
{
	/**
	 * Buttons per row; resetRect sets it only when expanded, and paint uses it to wrap the grid.
	 */
	private int line_limit;
	private final int LINE_WIDTH_LIMIT = GameCanvas.width - 480;
	private final byte DELAY_WIDTH = 64;
	private final byte DELAY_HEIGHT = 64;
	private Vector<JButton> list;
	private TopButtonGuide buttonGuide;
	private boolean pullback;
	
	public TopButton(int x, int y, int anchor) 
	{
		list = new Vector<JButton>();
		list.add(new TopButtonPullBack(this));
		list.add(new TopButtonWorldBoss());
		list.add(new TopButtonShopCity());
		list.add(new TopButtonRecharge());
		list.add(new TopButtonCumulationReward());
		list.add(new TopButtonVipFunction());
		list.add(new TopButtonFusionShop());
		list.add(new TopButtonMine());
		list.add(new TopButtonExpedition());
		list.add(new TopButtonServerBattle());
		list.add(new TopButtonFusion());
		list.add(new TopButtonAdjustTeam());
		list.add(new TopButtonAchievement());
		list.add(new TopButtonGameRank());
		list.add(new TopButtonOfflineBattle());
		list.add(new TopButtonWorkshop());
		list.add(new TopButtonRunRunHappy());
		list.add(new TopButtonLaboratory());
		list.add(new TopButtonOnlineReward(this));
		switch (GameActivity.getSDK().getChannelID()) {
		case 98:
			if (GameActivity.getSDK().getSubChannelID() != 1) {
				list.add(new TopButtonAd());
			}
			break;
		case 0:
		case 111:
			list.add(new TopButtonAd());
			break;
		default:
			break;
		}
		resetRect(x, y, anchor);
	}
	private void resetRect(int x, int y, int anchor)
	{
		if(pullback)
		{
			// Collapsed: the bounds shrink to the first button, the toggle itself.
			initialization(x, y, list.firstElement().getWidth(), list.firstElement().getHeight(), anchor);
		}else{
			// Example: a canvas 1280 wide gives a limit of 800 px and 12 buttons per row; 20
			// buttons give width min(800, 1280) = 800 and height ceil(20 / 12) = 2 rows × 64 =
			// 128.
			int width = Math.min(LINE_WIDTH_LIMIT , list.size()*DELAY_WIDTH);
			line_limit = LINE_WIDTH_LIMIT/DELAY_WIDTH;
			int height = (list.size()%line_limit==0?list.size()/line_limit:list.size()/line_limit+1)*DELAY_HEIGHT;
			initialization(x, y, width, height, anchor);
		}
	}
	public void pullback(boolean pullback)
	{
		this.pullback = pullback;
		resetRect(x, y, anchor);
	}
	/**
	 * Neither this nor addGuideBtn recomputes the bounds; they keep their size until pullback runs
	 * resetRect again.
	 */
	public void remove(JButton jButton)
	{
		list.remove(jButton);
	}
	@Override
	public void paint(Graphics g) 
	{
		if(pullback)
		{
			JButton button = list.firstElement();
			button.position(getRight()-32, getTop()+32, Graphics.HCENTER | Graphics.VCENTER);
			button.paint(g);
		}else{
			for (int i = 0; i < list.size(); i++)
			{
				JButton button = list.elementAt(i);
				// Cells fill leftwards from the top-right corner and wrap downwards; 32 is half a
				// 64 px cell, so each button sits at its cell centre. With 12 per row, index 13 is
				// column 1, row 1: right − 96, top + 96.
				button.position(getRight()-32-i%line_limit*DELAY_WIDTH, getTop()+32 + i/line_limit * DELAY_HEIGHT, Graphics.HCENTER | Graphics.VCENTER);
				button.paint(g);
			}
		}
	}
	
	public void addGuideBtn()
	{
		// Guarded so repeated calls add the guide button once.
		if(buttonGuide == null)
		{
			buttonGuide = new TopButtonGuide();
			list.add(buttonGuide);
		}
	}
	
	@Override
	public boolean collideWish(int px, int py) 
	{
		if(pullback)
		{
			if(list.firstElement().collideWish(px, py))
			{
				return true;
			}
		}else{
			for (int i = 0; i < list.size(); i++) 
			{
				if(list.elementAt(i).collideWish(px, py))
				{
					return true;
				}
			}
		}
		return false;
	}
	@Override
	public void pointerPressed(int px, int py) 
	{
		for (int i = 0; i < list.size(); i++) 
		{
			JButton button = list.elementAt(i);
			if(button.collideWish(px, py))
			{
				button.push(true);
				return;
			}
		}
	}
	@Override
	public void pointerReleased(int px, int py) 
	{
		for (int i = 0; i < list.size(); i++) 
		{
			JButton button = list.elementAt(i);
			if(button.ispush())
			{
				if(button.collideWish(px, py))
				{
					button.action();
				}
			}
			button.push(false);
		}
	}
}
