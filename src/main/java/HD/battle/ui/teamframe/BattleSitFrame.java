/*
 * Draws one numbered battle seat: a background image, a number label built from the seat number,
 * and a FlagFrame overlay on top, all centred on the seat. FlagFrame draws the role's portrait
 * frame, name and level only once a bust is set, plus a mercenary tag whenever the role is a
 * mercenary. The role lives in the enclosing frame's r field, which FlagFrame reads and writes. So
 * the seat and its overlay always refer to the same role.
 */
package HD.battle.ui.teamframe;

import HD.battle.connect.RoleConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.Bust;
import HD.ui.object.lv.LevelF;
import HD.ui.object.number.NumberQ;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class BattleSitFrame extends JObject
{
	private ImageObject framebk;
	private Bust tempbust;
	private NumberQ numq;
	private RoleConnect r;// 相關聯的角色物件
	private FlagFrame ff;

	public BattleSitFrame(ImageObject bk, int x, int y, int anchor, int No)
	{
		initialization(x, y, bk.getWidth(), bk.getHeight(), anchor);
		framebk = bk;
		// The seat number is shown as text, so 3 becomes the label "3".
		numq = new NumberQ(No + "");
		// Must stay after framebk is assigned, because the FlagFrame constructor sizes itself from
		// framebk.
		ff = new FlagFrame();
	}

	public void paint(Graphics g)
	{
		framebk.position(getMiddleX(), getMiddleY(), 3);
		framebk.paint(g);
		numq.position(getMiddleX(), getMiddleY(), 3);
		numq.paint(g);
		// ff can be replaced or set to null through setFlagFrame, so only the background and
		// number are guaranteed to draw.
		if (ff != null)
		{
			ff.position(getMiddleX(), getMiddleY(), 3);
			ff.paint(g);
		}
	}

	public class FlagFrame extends JObject
	{
		private ImageObject flag;
		private LevelF level;
		private ImageObject name_strip;// 名字質感條紋
		private CString name;
		private Bust bust;
		private ImageObject imgmer;

		public FlagFrame()
		{
			flag = new ImageObject(getImage("headframe.png", 12));
			name_strip = new ImageObject(getImage("name_bar.png", 5));
			name = new CString(Config.FONT_14, " ");
			name.setStyle(1);
			name.setColor(0xffffff, 0);
			level = new LevelF();
			// Takes the seat background's size, so the overlay covers exactly the same area as the
			// seat.
			initialization(x, y, framebk.getWidth(), framebk.getHeight(),
					anchor);
		}

		public void paint(Graphics g)
		{
			if (bust != null)
			{
				flag.position(getMiddleX(), getMiddleY(), 3);
				flag.paint(g);
				bust.position(flag.getMiddleX(), flag.getMiddleY() - 14, 3);
				bust.paint(g);
				name_strip.position(flag.getMiddleX(), flag.getBottom() - 18,
						33);
				name_strip.paint(g);
				// The name is read again on each paint; with no role it keeps the previous text,
				// initially a single space.
				if (r != null)
					name.setString(r.getName());
				name.position(name_strip.getMiddleX(), name_strip
						.getMiddleY(), 3);
				name.paint(g);
				// A level of zero or less is not drawn.
				if (r != null && r.getLevel() > 0)
				{
					level.set(String.valueOf(r.getLevel()));
					level.position(bust.getLeft() + 6, bust.getTop(), 17);
					level.paint(g);
				}
			}
			if (r != null && r.isMer())
			{
				// The tag image is loaded on the first mercenary paint and reused afterwards.
				if (imgmer == null)
					imgmer = new ImageObject(
							getImage("word_mercenary.png", 7));
				imgmer.position(framebk.getRight() - 3, level.getBottom() + 3,
						36);
				imgmer.paint(g);
			}
		}

		public RoleConnect getRole()
		{
			return r;
		}

		public void setRole(RoleConnect r)
		{
			// Writes the enclosing frame's field, so the role is shared with the outer seat rather
			// than kept per overlay.
			BattleSitFrame.this.r = r;
		}

		public Bust getBust()
		{
			return bust;
		}

		public void setBust(Bust bust)
		{
			this.bust = bust;
		}

		/**
		 * Also clears the outer seat's background image; the flag, level and name objects are left
		 * alone.
		 */
		public void released()
		{
			if (framebk != null)
				framebk.clear();
			if (bust != null)
				bust.clear();
			if (name_strip != null)
				name_strip.clear();
			if (imgmer != null)
				imgmer.clear();
		}
	}

	public FlagFrame getFlagFrame()
	{
		return ff;
	}

	public void setFlagFrame(FlagFrame ff)
	{
		this.ff = ff;
	}
}
