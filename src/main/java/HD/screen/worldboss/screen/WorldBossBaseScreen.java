/*
 * Hosts the world-boss screens: a title plate as the frame, a bottom function bar with two tabs,
 * and one sub-screen that fills the plate. The bar's events, handled by the inner
 * FunctionBarEvent, swap that sub-screen between ChallengeScreen and MonsterKingScreen, clearing
 * the old one first. Each swap installs a Later overlay. While the overlay exists, pointer input
 * is ignored, and run() drops it once the current sub-screen's finish() returns true. paint draws
 * the frame, bar, sub-screen and overlay in that order, so the overlay sits on top.
 */
package HD.screen.worldboss.screen;

import HD.messagebox.Later;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.connect.Screen;
import HD.screen.worldboss.WorldBossFunctionBar;
import HD.screen.worldboss.WorldBossFunctionBarEventConnect;
import HD.tool.Config;
import HD.ui.object.frame.TitlePlate;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class WorldBossBaseScreen
  extends engineModule.Module
{
	public static final byte CHALLENGE = 0;
	public static final byte MONSTERKING = 1;
	private Screen screen;
	private TitlePlate plate = new TitlePlate();

	private FunctionBarEvent event = new FunctionBarEvent();
	public BottomArea bottomArea;
	private Later later;

	public WorldBossBaseScreen()
	{
		this(CHALLENGE);
	}

	/**
	 * kind picks the lit tab, and the event call builds the first sub-screen from the plate's
	 * bounds. Only CHALLENGE and MONSTERKING create one here.
	 */
	public WorldBossBaseScreen(int kind)
	{
		WorldBossFunctionBar bar = new WorldBossFunctionBar();
		bar.setEvent(this.event);
		bar.light(kind);
		this.bottomArea = new BottomArea(bar);

		switch (kind)
		{
			case CHALLENGE:
				this.event.challengeEvent();
				break;
			case MONSTERKING:
				this.event.monsterKingEvent();
		}

		this.later = new Later();
	}

	public void paint(Graphics g)
	{
		Config.renderBackGround(g);
		this.plate.paint(g);
		// The bar is repositioned every frame against the plate. 33 combines the BOTTOM (32) and
		// HCENTER (1) anchor bits, and the y is 14 pixels above the plate's bottom.
		this.bottomArea.position(this.plate.getMiddleX(), this.plate.getBottom() - 14, 33);
		this.bottomArea.paint(g);

		this.screen.paint(g);

		if (this.later != null)
		{
			this.later.movement();
			this.later.paint(g);
		}
	}

	public void run()
	{
		if (this.later != null && this.screen.finish())
			this.later = null;
	}

	public void pointerPressed(int x, int y)
	{
		if (this.later == null)
		{
			// Presses inside the bar go only to the bar. All others go to the sub-screen.
			if (this.bottomArea.collideWish(x, y))
				this.bottomArea.pointerPressed(x, y);
			else
				this.screen.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y)
	{
		if (this.later == null)
		{
			// Releases go to both the sub-screen and the bar, unlike presses, which reach only one
			// of them.
			this.screen.pointerReleased(x, y);
			this.bottomArea.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y)
	{
		if (this.later == null)
			this.screen.pointerDragged(x, y);
	}

	public void reload()
	{
		// An overlay that is already running is kept rather than restarted.
		if (this.later == null)
			this.later = new Later();
	}

	public void end()
	{
		if (this.plate != null)
			this.plate.clear();
		if (this.bottomArea != null)
			this.bottomArea.clear();
		if (this.screen != null)
			this.screen.clear();
	}

	public void exit()
	{
		GameManage.remove(this);
	}

	public void refreshAsset()
	{
	}

	private class FunctionBarEvent
	  implements WorldBossFunctionBarEventConnect
	{
		/**
		 * The constructor fires the first event, which sets this flag. Because of that, only later
		 * tab presses play VOICE_DEFIND.
		 */
		private boolean once;

		private FunctionBarEvent()
		{
		}

		public void challengeEvent()
		{
			if (!this.once)
				this.once = true;
			else
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

			// Pressing the tab that is already active only plays the sound. Otherwise the overlay
			// is raised, the old screen is cleared, and a new one is sized to the plate.
			if (!(WorldBossBaseScreen.this.screen instanceof ChallengeScreen))
			{
				WorldBossBaseScreen.this.reload();

				if (WorldBossBaseScreen.this.screen != null)
				{
					WorldBossBaseScreen.this.screen.clear();
					WorldBossBaseScreen.this.screen = null;
				}

				WorldBossBaseScreen.this.screen = new ChallengeScreen(WorldBossBaseScreen.this, WorldBossBaseScreen.this.plate.getLeft(), WorldBossBaseScreen.this.plate.getTop(), WorldBossBaseScreen.this.plate.getWidth(), WorldBossBaseScreen.this.plate.getHeight(), 20);
			}
		}

		public void monsterKingEvent()
		{
			if (!this.once)
				this.once = true;
			else
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

			if (!(WorldBossBaseScreen.this.screen instanceof MonsterKingScreen))
			{
				WorldBossBaseScreen.this.reload();

				if (WorldBossBaseScreen.this.screen != null)
				{
					WorldBossBaseScreen.this.screen.clear();
					WorldBossBaseScreen.this.screen = null;
				}

				WorldBossBaseScreen.this.screen = new MonsterKingScreen(WorldBossBaseScreen.this, WorldBossBaseScreen.this.plate.getLeft(), WorldBossBaseScreen.this.plate.getTop(), WorldBossBaseScreen.this.plate.getWidth(), WorldBossBaseScreen.this.plate.getHeight(), 20);
			}
		}

		public void exitEvent()
		{
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			GameManage.remove(WorldBossBaseScreen.this);
		}
	}
}
