/*
 * Hosts the workshop, made of a title plate, a bottom function bar and one active sub-screen
 * (furnace, advanced or ornament reset) that the bar's events swap. Each swap starts a Later wait
 * overlay through reload. While later is set, pointer input is ignored, and run clears it once the
 * current screen reports finish(). paint draws the background, the plate, the bar, the screen and
 * then the overlay. paint and run use screen without a null check, so a screen must exist before
 * the first frame; only the FURNACE entrance creates one in the constructor.
 */
package HD.screen.furnace.screen;

import HD.data.prop.Equipment;
import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.furnace.FurnaceFunctionBar;
import HD.screen.furnace.FurnaceFunctionBarEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import engineModule.Module;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class WorkshopBaseScreen extends Module {
	/**
	 * 強化
	 */
	public static final byte FURNACE = 0;
	/**
	 * 工坊畫面
	 */
	private Screen screen;
	/**
	 * 裝備
	 */
	private Equipment equipment;
	/**
	 * 抬頭
	 */
	private TitlePlate plate;
	/**
	 * 底部功能列事件
	 */
	private FunctionBarEvent event;
	/**
	 * 底部button
	 */
	private BottomArea bottomArea;
	/***
	 * 等待更新主舞台
	 */
	private Later later;
	public WorkshopBaseScreen()
	{
		this(FURNACE,null);
	}
	/**
	 * 建構子
	 */
	public WorkshopBaseScreen(Equipment e)
	{
		this(FURNACE, e);
	}
	/**
	 * 建構子
	 * @param entrance 入口
	 * @param equip 裝備
	 */
	public WorkshopBaseScreen(int entrance,Equipment equip)
	{
		equipment = equip;

		plate = new TitlePlate();
		event = new FunctionBarEvent();
		FurnaceFunctionBar bar = new FurnaceFunctionBar();
		bar.setEvent(event);
		bar.light(entrance);
		bottomArea = new BottomArea(bar);
		
		// The first furnaceEvent call only sets once, so no click sound plays for this automatic
		// opening.
		if(entrance == FURNACE)
			event.furnaceEvent();
		// furnaceEvent already created a Later through reload; this line replaces it with a fresh
		// one.
		later = new Later();
	}
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
		// Re-anchors the bar every frame at the plate's horizontal middle, 14 px above the plate's
		// bottom.
		bottomArea.position(plate.getMiddleX(),plate.getBottom() - 14,Graphics.HCENTER|Graphics.BOTTOM);
		bottomArea.paint(g);
		screen.paint(g);
		if(later != null)
		{
			later.movement();
			later.paint(g);
		}
	}

	/**
	 * Input stays blocked until the current screen's finish() returns true; after that later stays
	 * null until the next reload.
	 */
	public void run() {
		if(later != null)
		{
			if(screen.finish())
			{
				later = null;
			}
		}
		
	}
	public void setEquipment(Equipment e)
	{
		equipment = e;
	}
	public Equipment getEquipment()
	{
		return equipment;
	}
	/**
	 * A press inside the bottom bar goes only to the bar; any other press goes to the current
	 * screen.
	 */
	public void pointerPressed(int x, int y) {
		if(later == null)
		{
			if(bottomArea.collideWish(x, y))
				bottomArea.pointerPressed(x, y);
			else
				screen.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if(later == null)
		{
			// A release goes to both the screen and the bar, since the matching press may have
			// started in either.
			screen.pointerReleased(x, y);
			bottomArea.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if(later == null)
		{
			screen.pointerDragged(x, y);
		}
	}
	/**
	 * 重新載入
	 */
	public void reload(){
		if(later == null)
		{
			later = new Later();
		}
	}
	/**
	 * Returns FURNACE whatever entrance was given to the constructor.
	 */
	public int getShopCode() {
		return FURNACE;
	}

	/**
	 * 功能列事件
	 */
	private class FunctionBarEvent implements FurnaceFunctionBarEventConnect{
		/**
		 * Stays false until the first bar event. That first event is silent, and every later one
		 * plays VOICE_DEFIND.
		 */
		private boolean once;

		public void furnaceEvent() {
			if(!once)
			{
				once = true;
			}else
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			}
			// Choosing the slot of the screen already shown only plays the sound. Otherwise the
			// old screen is cleared and a new one is built inside the plate's bounds with 20 as
			// the last argument.
			if(!(screen instanceof FurnaceScreen))
			{
				reload();
				if(screen != null)
				{
					screen.clear();
					screen = null;
				}
				screen = new FurnaceScreen(WorkshopBaseScreen.this,plate.getLeft(),plate.getTop(),plate.getWidth(),plate.getHeight(),20);
			}
		}
		public void advancedEvent() {
			if(!once)
			{
				once = true;
			}else
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			}
			if(!(screen instanceof AdvancedScreen))
			{
				reload();
				if(screen != null)
				{
					screen.clear();
					screen = null;
				}
				screen = new AdvancedScreen(WorkshopBaseScreen.this,plate.getLeft(),plate.getTop(),plate.getWidth(),plate.getHeight(),20);
			}
		}
		public void OrnamentResetEvent() {
			if(!once)
			{
				once = true;
			}else
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			}
			if(!(screen instanceof OrnamentResetScreen))
			{
				reload();
				if(screen != null)
				{
					screen.clear();
					screen = null;
				}
				screen = new OrnamentResetScreen(WorkshopBaseScreen.this,plate.getLeft(),plate.getTop(),plate.getWidth(),plate.getHeight(),20);
			}
		}

		/**
		 * Plays the back sound and removes this module from GameManage; any exception is only
		 * printed.
		 */
		public void exitEvent() {
			try {
				OutMedia.playVoice(OutMedia.VOICE_BACK,1);
				GameManage.remove(WorkshopBaseScreen.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Releases the plate, the bar and the current screen, checking each for null.
	 */
	public void end() {
		if(plate!=null)
			plate.clear();
		if(bottomArea!=null)
			bottomArea.clear();
		if(screen!=null)
			screen.clear();
	}
}
