/*
 * Screen module for arranging the battle order: a centred plate holds a BattleTeamframe plus
 * cancel and confirm buttons. While the later indicator exists, every pointer event is ignored.
 * run() drops the indicator once teamframe.finish() reports true. Building the plate creates
 * teamframe through the Center panel, which run() depends on. Confirm sends the order and then
 * saves it. Cancel plays the back sound and calls loadModule with null without saving.
 */
package HD.battle.ui.teamframe;

import HD.messagebox.Later;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;

import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class BattleTeamScreen extends engineModule.Module
{
	public static final String BattleTeamQue = "BattleQue";
	/**
	 * Static, so every instance shares it; it is only created when absent, so its contents outlive
	 * each screen.
	 */
	public static Vector teamsite;// 初始個人狀態
	private boolean finish;
	
	private BattleTeamframe teamframe;
	// 底下是背景介面 非戰鬥小隊介面
	private Plate plate;
	private Later later;

	public BattleTeamScreen()
	{
		if (teamsite == null)
			teamsite = new Vector();
		// Centred on screen; a 480-pixel-wide screen gives x = 240.
		plate = new Plate(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		later = new Later();
	}

	public void paint(Graphics g)
	{
		Config.renderBackGround(g);
		plate.paint(g);
		if (later != null)
		{
			later.movement();
			later.paint(g);
		}
	}

	public void run()
	{
		if (later != null)
		{
			// teamframe was already assigned while the plate was built in the constructor.
			if (teamframe.finish())
				later = null;
		}
	}

	public void pointerPressed(int x, int y)
	{
		if (later != null)
			return;
		// Presses outside the plate are dropped, but release and drag are forwarded regardless, so
		// a drag that leaves the plate still ends.
		if (plate.collideWish(x, y))
		{
			plate.pointerPressed(x, y);
			return;
		}
	}

	public void pointerReleased(int x, int y)
	{
		if (later != null)
			return;
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y)
	{
		if (later != null)
			return;
		plate.pointerDragged(x, y);
	}

	/**
	 * Only the plate is cleared; teamsite keeps its contents for the next screen.
	 */
	public void end()
	{
		if (plate != null)
		{
			plate.clear();
		}
	}

	/**
	 * 設置戰鬥序列的面板
	 */
	public class Plate extends InfoPlate
	{
		/**
		 * Gives the inner Center, where this means the Center itself, a way to pass the plate to
		 * BattleTeamframe.
		 */
		public Plate pt = this;
		private CString bottom;

		public Plate(int x, int y, int anchor)
		{
			super(x, y, 380, anchor);
			super.setBgImage(getImage("rect13.png", 5));
			CString string = new CString(Config.FONT_24, "● 设置战斗序列");
			string.setInsideColor(0xffffff);
			super.setTitle(string);
			bottom = new CString(Config.FONT_24, "");
			super.setContext(new Center());
			bottom.setInsideColor(0xffffff);
			super.setBottomContext(bottom);
			super.addFunctionBtn(new CancelBtn());
			super.addFunctionBtn(new ConfirmBtn());
		}

		public void setText(String str)
		{
			bottom.setString(str);
		}

		private class Center extends JObject
		{

			public Center()
			{
				// Fixed height of 160 + 90 = 250, with the plate's width.
				initialization(x, y, Plate.this.getWidth(),160+90, anchor);
				teamframe = new BattleTeamframe(getWidth(),getHeight(), pt);
			}

			public void paint(Graphics g)
			{
				teamframe.position(getLeft(), getTop(), 20);// 角色排列頭像位置
				teamframe.paint(g);
			}

			public void pointerPressed(int x, int y)
			{
				if (later != null)
					return;
				if (teamframe.collideWish(x, y))
				{
					teamframe.pointerPressed(x, y);
					return;
				}
			}

			public void pointerReleased(int x, int y)
			{
				if (later != null)
					return;
				teamframe.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y)
			{
				if (later != null)
					return;
				teamframe.pointerDragged(x, y);
			}
		}

		private class CancelBtn extends GlassButton
		{

			public Image getWordImage()
			{
				return getImage("word_return.png", 7);
			}

			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.loadModule(null);
			}
		}

		private class ConfirmBtn extends GlassButton
		{

			public Image getWordImage()
			{
				return getImage("word_confirm.png", 7);
			}

			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Sends the order first, then saves it.
				teamframe.finishSend();
				teamframe.save();
			}
		}

	}

}
