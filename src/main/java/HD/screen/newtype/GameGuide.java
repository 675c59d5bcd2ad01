/*
 * Shows a full-width help panel with a title bar, a close button, a row of page dots and a
 * swipeable picture area. GameGuide forwards touches to Guide, which passes drags and releases to
 * HelpImage. Dragging moves the picture, and releasing it more than a fifth of the panel width off
 * centre starts a slide to the next or previous picture. HelpImage's paint runs that slide and,
 * once the picture has left the panel, loads the neighbouring picture and tells PointArea which
 * dot to light. end() clears every part.
 */
package HD.screen.newtype;

import HD.screen.component.GlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.object.Point;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class GameGuide
	extends
		engineModule.Module
{
	private Guide guide;

	public GameGuide()
	{
		guide = new Guide(GameCanvas.width >> 1,
				GameCanvas.height >> 1,
				Graphics.HCENTER | Graphics.VCENTER);
	}

	@Override
	public void paint( Graphics g )
	{
		guide.paint(g);
	}

	@Override
	public void pointerPressed( int x, int y )
	{
		// Presses outside the panel are ignored, but releases and drags always go through, so a
		// pressed state set earlier still gets cleared.
		if( guide.collideWish(x, y) )
		{
			guide.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased( int x, int y )
	{
		guide.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged( int x, int y )
	{
		guide.pointerDragged(x, y);
	}

	@Override
	public void end()
	{
		guide.clear();
	}

	private class Guide
		extends
			JObject
	{
		private Bg bg;
		private CloseBtn btn;
		private TitleBg titleBg;
		private CString titleWord;
		private HelpImage image;
		private PointArea pointArea;

		public Guide(int x, int y, int anchor)
		{
			super();
			bg = new Bg();
			btn = new CloseBtn();
			titleBg = new TitleBg();
			titleWord = new CString(Config.FONT_BLOD_ITALIC_28, "帮助 · 地图操作图示");
			titleWord.setInsideColor(0xFFFFFF);
			// The picture area is as wide as the backdrop and 440 pixels high, and paint anchors
			// it 4 pixels above the panel's bottom.
			image = new HelpImage(bg.getWidth(), 440);
			// Must come after image: PointArea's constructor calls image.getSize() to make one dot
			// per picture.
			pointArea = new PointArea();
			// The panel takes its size from Bg, full canvas width by 536.
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		@Override
		public void paint( Graphics g )
		{
			// Each part is placed every frame relative to the one before it, so the order matters:
			// title bar 32 pixels below the top, close button 48 pixels inside its right end,
			// title text 40 pixels in from its left, and dots 40 pixels after the text.
			bg.position(getMiddleX(), getMiddleY(),
					Graphics.HCENTER | Graphics.VCENTER);
			bg.paint(g);
			titleBg.position(bg.getMiddleX(), bg.getTop() + 32,
					Graphics.HCENTER | Graphics.TOP);
			titleBg.paint(g);
			btn.position(titleBg.getRight() - 48, titleBg.getMiddleY(),
					Graphics.RIGHT | Graphics.VCENTER);
			btn.paint(g);
			titleWord.position(titleBg.getLeft() + 40, titleBg.getMiddleY(),
					Graphics.LEFT | Graphics.VCENTER);
			titleWord.paint(g);
			pointArea.position(titleWord.getRight() + 40,
					titleWord.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			pointArea.paint(g);
			image.position(getMiddleX(), getBottom() - 4, Graphics.BOTTOM
					| Graphics.HCENTER);
			image.paint(g);
		}

		@Override
		public void pointerPressed( int x, int y )
		{
			// A press on the close button is not passed to the picture.
			if( btn.collideWish(x, y) )
			{
				btn.push(true);
			}
			else
			if( image.collideWish(x, y) )
			{
				image.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased( int x, int y )
		{
			// Close acts only when both the press and the release fall on it.
			if( btn.ispush() )
			{
				if( btn.collideWish(x, y) )
				{
					btn.action();
				}
			}
			// The picture always gets the release, so its drag ends even when the finger leaves
			// it.
			image.pointerReleased(x, y);
			btn.push(false);
		}

		@Override
		public void pointerDragged( int x, int y )
		{
			image.pointerDragged(x, y);
		}

		/**
		 * Clears each part that is not null.
		 */
		@Override
		protected void released()
		{
			if( bg != null )
			{
				bg.clear();
			}
			if( titleBg != null )
			{
				titleBg.clear();
			}
			if( titleWord != null )
			{
				titleWord.clear();
			}
			if( pointArea != null )
			{
				pointArea.clear();
			}
			if( image != null )
			{
				image.clear();
			}
			if( btn != null )
			{
				btn.clear();
			}
		}

		private class PointArea
			extends
				JObject
		{
			private Point now;
			/**
			 * Dots are 12 pixels square with an 8-pixel gap; the area is 28 pixels taller than a
			 * dot.
			 */
			private final byte POINT_SIZE = (byte) 12;
			private final byte DES = 8;
			private Vector point;

			public PointArea()
			{
				super();
				// w starts from the inherited value and grows as add() appends dots.
				initialization(x, y, w, POINT_SIZE + 28, anchor);
				point = new Vector();
				for( int i = 0; i < image.getSize(); ++i )
				{
					add();
				}
				flash(0);
			}

			/**
			 * Widens the area by one dot, plus an 8-pixel gap for every dot after the first; three
			 * dots add 12+8+12+8+12 = 52 to w.
			 */
			public void add()
			{
				Point point = new Point(POINT_SIZE, POINT_SIZE);
				w += point.getWidth();
				if( !this.point.isEmpty() )
				{
					w += DES;
				}
				this.point.add(point);
			}

			@Override
			public void paint( Graphics g )
			{
				int size = point.size();
				for( int i = 0; i < size; ++i )
				{
					Point point = (Point) this.point.elementAt(i);
					// Dot i sits i*(12+8) = 20*i pixels from the left edge, which matches the
					// width built in add().
					point.position(getLeft() + i * (POINT_SIZE + DES),
							getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
					point.paint(g);
				}
			}

			/**
			 * Unpresses the previously lit dot and presses the one at index, so after each call
			 * only that dot is lit; index must be below the dot count.
			 */
			public void flash( int index )
			{
				if( now != null )
				{
					now.push(false);
				}
				now = (Point) point.elementAt(index);
				now.push(true);
			}
		}

		private class HelpImage
			extends
				JObject
		{
			private ImageObject img;
			private int index;
			/**
			 * Makes paint centre the picture on its first frame, after the panel has been
			 * positioned.
			 */
			private boolean once;
			/**
			 * True between a press and a release on the picture; while it is set, paint leaves the
			 * picture where the drag put it.
			 */
			private boolean push;
			private int px;

			private final byte NORMAL = 0;
			private final byte PAGE_UP = 1;
			private final byte PAGE_DOWN = 2;
			private byte state;
			private final String[] PATH = {

			"gamehelp0.png"
			};

			public HelpImage(int w, int h)
			{
				super();
				state = NORMAL;
				initialization(x, y, w, h, anchor);
				changeImage(index, getMiddleX(), getMiddleY(),
						Graphics.HCENTER | Graphics.VCENTER);
			}

			public int getSize()
			{
				return PATH.length;
			}

			@Override
			public void paint( Graphics g )
			{
				if( img != null )
				{
					if( !once )
					{
						once = true;
						img.position(getMiddleX(), getMiddleY(),
								Graphics.HCENTER | Graphics.VCENTER);
					}
					if( !push )
					{
						switch( state )
						{
						case NORMAL:
						{
							img.position(Tool.wave(getMiddleX(),
									img.getMiddleX(), 2), getMiddleY(),
									Graphics.HCENTER | Graphics.VCENTER);
							break;
						}
						// A backward slide moves the picture toward x = 1.5 canvas widths until
						// its left edge passes the panel's right edge. The previous picture is
						// then placed just left of the panel, index and the lit dot follow, and
						// state goes back to NORMAL.
						case PAGE_UP:
						{
							if( img.getLeft() >= getRight() )
							{
								if( index > 0 )
								{
									changeImage(index - 1, getLeft(), getMiddleY(),
											Graphics.RIGHT | Graphics.VCENTER);
									--index;
									pointArea.flash(index);
								}
								state = NORMAL;
							}
							else
							{
								img.position(Tool.wave(GameCanvas.width * 3
										/ 2, img.getMiddleX(), 2),
										getMiddleY(), Graphics.HCENTER
												| Graphics.VCENTER);
							}
							break;
						}
						// Mirror of PAGE_UP: the picture heads toward minus half a canvas width,
						// and once its right edge passes the panel's left edge the next picture is
						// placed just right of the panel.
						case PAGE_DOWN:
						{
							if( img.getRight() <= getLeft() )
							{
								if( index < PATH.length - 1 )
								{
									changeImage(index + 1, getRight(), getMiddleY(),
											Graphics.LEFT | Graphics.VCENTER);
									++index;
									pointArea.flash(index);
								}
								state = NORMAL;
							}
							else
							{
								img.position(Tool.wave(
										-(GameCanvas.width >> 1),
										img.getMiddleX(), 2), getMiddleY(),
										Graphics.HCENTER | Graphics.VCENTER);
							}
							break;
						}
						}
					}
					img.paint(g);
				}
			}

			/**
			 * Drops the cached current picture through this.index, which still names the old page
			 * because callers change index only after this returns, then loads PATH[index] and
			 * places it at the given point.
			 */
			private void changeImage( int index, int x, int y, int anchor )
			{
				if( img != null )
				{
					ImageReader.removeImage(PATH[this.index], 27);
					img = null;
					System.gc();
				}
				img = new ImageObject(getImage(PATH[index], 27));
				img.position(x, y, anchor);
			}

			@Override
			public void pointerPressed( int x, int y )
			{
				px = x;
				push = true;
			}

			@Override
			public void pointerReleased( int x, int y )
			{
				if( push && img != null )
				{
					push = false;
					// A release counts as a swipe only when there is more than one picture and the
					// picture's centre is more than a fifth of the width away from the panel
					// centre; for a 600-wide panel that is 120 pixels. Off to the left goes
					// forward, off to the right goes back.
					if( PATH.length > 1 && img.getMiddleX() < getMiddleX()
							- (getWidth() / 5) )
					{
						pageDown();
					}
					else
					if( PATH.length > 1 && img.getMiddleX() > getMiddleX()
							+ (getWidth() / 5) )
					{
						pageUp();
					}
				}
			}

			/**
			 * Starts a slide only when a later picture exists; otherwise state stays NORMAL.
			 */
			private void pageDown()
			{
				if( index < PATH.length - 1 )
				{
					state = PAGE_DOWN;
				}
			}

			private void pageUp()
			{
				if( index > 0 )
				{
					state = PAGE_UP;
				}
			}

			@Override
			public void pointerDragged( int x, int y )
			{
				if( PATH.length > 1 && push && img != null )
				{
					// Moves the picture by the horizontal distance since the last event and keeps
					// x for the next one.
					img.position(img.getLeft() + (x - px), img.getTop(),
							Graphics.LEFT | Graphics.TOP);
					px = x;
				}
			}
		}

		private class CloseBtn
			extends
				GlassButton
		{

			@Override
			public Image getWordImage()
			{
				return getImage("word_close.png", 7);
			}

			@Override
			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.loadModule(null);
			}
		}

		private class TitleBg
			extends
				JObject
		{
			private int[] bg;

			public TitleBg()
			{
				super();
				initialization(x, y, GameCanvas.width, 48, anchor);
				// Fills a full-width strip 48 pixels high with the ARGB value 0xD8000000, black
				// with alpha 0xD8 of 0xFF, which drawRGB blends because processAlpha is true.
				final int BG = 0xD8000000;
				bg = new int[getWidth() * getHeight()];
				for( int i = 0; i < bg.length; ++i )
				{
					bg[i] = BG;
				}
			}

			@Override
			public void paint( Graphics g )
			{
				if( bg != null )
				{
					g.drawRGB(bg, 0, getWidth(), getLeft(), getTop(),
							getWidth(), getHeight(), true);
				}
			}
		}

		private class Bg
			extends
				JObject
		{
			private Image line;
			private Image bg;

			public Bg()
			{
				super();
				initialization(x, y, GameCanvas.width, 536, anchor);
				line = getImage("line10.png", 5);
				// Builds a solid black image the size of the panel, then replaces it with the
				// result of Brush.shadeImage using 0xBF.
				bg = Image.createImage(getWidth(), getHeight());
				Graphics g = bg.getGraphics();
				g.setColor(0x000000);
				g.fillRect(0, 0, bg.getWidth(), bg.getHeight());
				bg = Brush.shadeImage(bg, 0xBF, 0, 0, 0);
				System.gc();
			}

			@Override
			public void paint( Graphics g )
			{
				if( bg != null )
				{
					g.drawImage(bg, getLeft(), getTop(), Graphics.LEFT
							| Graphics.TOP);
				}
				// The same divider image is drawn along both the top and the bottom edge.
				g.drawImage(line, getMiddleX(), getTop(), Graphics.HCENTER
						| Graphics.TOP);
				g.drawImage(line, getMiddleX(), getBottom(), Graphics.BOTTOM
						| Graphics.HCENTER);
			}

			@Override
			protected void released()
			{
				// Only the generated backdrop is dropped; line came from getImage and is left as
				// it is.
				bg = null;
			}
		}

	}

}
