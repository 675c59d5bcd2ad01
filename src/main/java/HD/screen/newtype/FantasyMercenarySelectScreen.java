/*
 * Shows a paged picker of mercenary example plates, one per id, and asks the server to grant the
 * one on view. The constructor builds Plate, whose Center reads the non-blank lines of
 * boss_example.dat through getContext and keeps a UnitExampleInfoPlate for each line that matches
 * the next id. The arrows step the shared page field with wraparound. The confirm button opens
 * ReportScreen, whose text and the send() it calls both use that same page. send() registers
 * GetFantasyMercenaryReply before writing the request, and on a success reply that handler removes
 * this screen.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.MercenaryBaseInfo;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.UnitExampleInfoPlate;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class FantasyMercenarySelectScreen
	extends
		engineModule.Module
{

	/**
	 * Index of the plate on view. Center's paging, ReportScreen's text and the request written by
	 * send() all read this one field, so they refer to the same choice.
	 */
	private int page;
	/**
	 * Mercenary ids passed in; ReportScreen reads ids[page] to name the chosen one.
	 */
	private int[] ids;
	private Plate plate;

	public FantasyMercenarySelectScreen(int[] ids)
	{
		this.ids = ids;
		this.plate = new Plate();
		// Plate has to exist first, because init fills the Center that Plate created; init also
		// picks the first shown plate from page, which starts at 0.
		this.plate.center.init(ids);
	}

	@Override
	public void paint( Graphics g )
	{
		Config.renderBackGround(g);
		// Re-centred on every paint, so the plate follows the current canvas size.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
				Graphics.HCENTER | Graphics.VCENTER);
		plate.paint(g);
	}

	@Override
	public void pointerPressed( int x, int y )
	{
		plate.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased( int x, int y )
	{

		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged( int x, int y )
	{
		plate.pointerDragged(x, y);
	}

	private void exit()
	{
		GameManage.remove(this);
	}

	/**
	 * Reads boss_example.dat line by line, trims each line and keeps only the non-empty ones, in
	 * file order. Any exception while opening or reading is printed, and the lines gathered so far
	 * are returned instead of the exception.
	 */
	public Vector getContext()
	{
		Vector v = new Vector();
		InputStream is = null;
		try
		{
			is = GameManage.getLocalResourceAsStream(
					"boss_example.dat");
			BufferedReader r = new BufferedReader(new InputStreamReader(is));
			while (true)
			{
				String line = r.readLine();
				if( line == null )
				{
					break;
				}
				line = line.trim();
				if( !line.equals("") )
				{
					v.addElement(line);
				}
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		finally
		{
			// Closed only if opening succeeded; a failure while closing is printed and otherwise
			// ignored.
			if( is != null )
			{
				try
				{
					is.close();
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
			}
		}
		return v;
	}

	private void send()
	{
		try
		{
			// The reply handler is registered before the request is written, so it is already in
			// place when the answer arrives.
			GameManage.net.addReply(new GetFantasyMercenaryReply());
			SendStream sendStream = new SendStream();
			GameDataOutputStream gdos = sendStream.getGdos();
			gdos.writeByte(1);
			// The body is byte 1 and then page, sent under command -23; page goes out as one byte,
			// so only its low 8 bits are sent.
			gdos.writeByte(page);
			sendStream.send((byte) -23);
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	private class Plate
		extends
			InfoPlate
	{
		private Center center;

		public Plate()
		{
			super(880, 360);
			// Center is 48 pixels narrower and 96 pixels shorter than the fixed 880x360 plate.
			center = new Center(getWidth() - 48, getHeight() - 96);
			super.setContext(center);
			CString title = new CString(Config.FONT_BLOD_ITALIC_28,
					" ● 充值奖励佣兵选择界面");
			title.setInsideColor(0xFFFFFF);
			super.setTitle(title);
			// Closing the plate removes the whole screen module, not just the plate.
			super.setOnCloseListener(new EventConnect()
			{
				@Override
				public void action()
				{
					exit();
				}
			});
			super.addFunctionBtn(new SelectedBtn());
		}

		private class Center
			extends
				JObject
		{
			/**
			 * Plate currently drawn; null until init runs.
			 */
			private UnitExampleInfoPlate info;
			private Vector list;
			private LeftArrow leftArrow;
			private RightArrow rightArrow;

			public Center(int width, int height)
			{
				// x, y and anchor hold the inherited values here; the real place is set by
				// position() before each paint.
				initialization(x, y, width, height, anchor);
				list = new Vector();
				leftArrow = new LeftArrow();
				rightArrow = new RightArrow();
			}

			public void init( int[] ids )
			{
				Vector v = getContext();
				// entries are matched against the ids in their given order
				int found = 0;
				for( int k = 0; k < v.size(); ++k )
				{
					String line = (String) v.elementAt(k);
					// The id is matched as the text 编号= + id + &, so for id 12 a line with 编号=12&
					// matches but 编号=123& does not. After a match only the next id is searched
					// for, so a later line for an earlier id is skipped.
					if( line.indexOf("编号=" + ids[found] + "&") != -1 )
					{
						UnitExampleInfoPlate ib = new UnitExampleInfoPlate(
								line);
						list.addElement(ib);
						found++;
						// Stops as soon as every id has a plate.
						if( found == ids.length )
						{
							break;
						}
					}
				}
				info = (UnitExampleInfoPlate) list.elementAt(page);
			}

			/**
			 * Moves to the next plate and wraps from the last to the first; with 3 plates page
			 * goes 0, 1, 2, 0. Does nothing when no plate was loaded.
			 */
			private void pageDown()
			{
				if( list.isEmpty() )
				{
					return;
				}
				if( page < list.size() - 1 )
				{
					++page;
				}
				else
				{
					page = 0;
				}
				info = (UnitExampleInfoPlate) list.elementAt(page);
				info.positionReset();
			}

			/**
			 * Mirror of pageDown: steps back and wraps from the first plate to the last, so with 3
			 * plates page goes from 0 to 2.
			 */
			private void pageUp()
			{
				if( list.isEmpty() )
				{
					return;
				}
				if( page > 0 )
				{
					--page;
				}
				else
				{
					page = list.size() - 1;
				}
				info = (UnitExampleInfoPlate) list.elementAt(page);
				info.positionReset();
			}

			@Override
			public void paint( Graphics g )
			{
				if( info != null )
				{

					info.position(getMiddleX(), getMiddleY(),
							Graphics.HCENTER | Graphics.VCENTER);
					info.paint(g);
				}
				leftArrow.position(getLeft(), getMiddleY(),
						Graphics.LEFT | Graphics.VCENTER);
				leftArrow.paint(g);
				rightArrow.position(getRight(), getMiddleY(),
						Graphics.RIGHT | Graphics.VCENTER);
				rightArrow.paint(g);
			}

			@Override
			public void pointerPressed( int x, int y )
			{
				// At most one arrow is marked pressed; the press is passed on to the shown plate
				// either way.
				if( leftArrow.collideWish(x, y) )
				{
					leftArrow.push(true);
				}
				else
				if( rightArrow.collideWish(x, y) )
				{
					rightArrow.push(true);
				}
				if( info != null )
				{
					info.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased( int x, int y )
			{
				// An arrow acts only when the press began on it and the release lands on it too;
				// both arrows are unpressed afterwards in every case.
				if( leftArrow.ispush() && leftArrow.collideWish(x, y) )
				{
					leftArrow.action();
				}
				else
				if( rightArrow.ispush() && rightArrow.collideWish(x, y) )
				{
					rightArrow.action();
				}
				leftArrow.push(false);
				rightArrow.push(false);
				if( info != null )
				{
					info.pointerReleased(x, y);
				}
			}

			@Override
			public void pointerDragged( int x, int y )
			{
				if( info != null )
				{
					info.pointerDragged(x, y);
				}
			}

			private class LeftArrow
				extends
					JButton
			{
				private ImageObject arrow;

				public LeftArrow()
				{
					arrow = new ImageObject(getImage("big_arrow_left.png",
							47));
					initialization(x, y, arrow.getWidth(), arrow.getHeight(),
							anchor);
				}

				@Override
				public void action()
				{
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// The left arrow steps back a page, the right one forward.
					pageUp();
				}

				@Override
				public void paint( Graphics g )
				{
					// While pressed, the arrow is drawn 2 pixels to the left as press feedback.
					if( ispush() )
					{
						arrow.position(getMiddleX() - 2, getMiddleY(),
								Graphics.HCENTER | Graphics.VCENTER);
					}
					else
					{
						arrow.position(getMiddleX(), getMiddleY(),
								Graphics.HCENTER | Graphics.VCENTER);
					}
					arrow.paint(g);
				}
			}

			private class RightArrow
				extends
					JButton
			{
				private ImageObject arrow;

				public RightArrow()
				{
					arrow = new ImageObject(getImage("big_arrow_right.png",
							47));
					initialization(x, y, arrow.getWidth(), arrow.getHeight(),
							anchor);
				}

				@Override
				public void action()
				{
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					pageDown();
				}

				@Override
				public void paint( Graphics g )
				{
					if( ispush() )
					{
						// While pressed, the arrow is drawn 2 pixels to the right.
						arrow.position(getMiddleX() + 2, getMiddleY(),
								Graphics.HCENTER | Graphics.VCENTER);
					}
					else
					{
						arrow.position(getMiddleX(), getMiddleY(),
								Graphics.HCENTER | Graphics.VCENTER);
					}
					arrow.paint(g);
				}
			}
		}
	}

	private class SelectedBtn
		extends
			GlassButton
	{

		@Override
		public Image getWordImage()
		{
			return getImage("word_confirm.png", 7);
		}

		@Override
		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Nothing is sent here; the request is only written after the player confirms in
			// ReportScreen.
			GameManage.loadModule(new ReportScreen());
		}

	}

	private class ReportScreen
		extends
			RequestScreen
	{
		public ReportScreen()
		{
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1,
					Graphics.HCENTER | Graphics.VCENTER);
		}

		@Override
		protected String getContext()
		{
			// Builds the question from the id at the current page: the title colour string, the
			// title, a dot and the mercenary's name, or the literal text null when
			// MercenaryBaseInfo has no entry for the id.
			int id = ids[page];
			StringBuffer txt = new StringBuffer("¤FFFF00选择¤");
			txt.append(MercenaryTitleData.getInstance()
					.getTitleColorString(id));
			txt.append("『");
			txt.append(MercenaryTitleData.getInstance().getTitle(id));
			txt.append("·");
			Mercenary m = MercenaryBaseInfo.getInstance().getMercenary(id);
			if( m != null )
			{
				txt.append(m.getName());
			}
			else
			{
				txt.append("null");
			}
			txt.append("』¤FFFF00成为你的随从，确定吗？");
			return txt.toString();
		}

		@Override
		protected void confirm()
		{
			// The dialog closes right away, while the selection screen stays open until a success
			// reply removes it.
			send();
			GameManage.remove(this);
		}

		@Override
		protected void cancel()
		{
			GameManage.remove(this);
		}

	}

	private class GetFantasyMercenaryReply
		implements
			NetReply
	{
		public GetFantasyMercenaryReply()
		{
		}

		@Override
		public String getKey()
		{
			// Key 233 links this handler to the answer; readData removes it as soon as one reply
			// is read, so each send() is handled once.
			return String.valueOf(233);
		}

		@Override
		public void readData( ByteArrayInputStream is )
		{
			GameManage.net.removeReply(getKey());
			try
			{
				GameDataInputStream gdis = new GameDataInputStream(is);

				int opt = gdis.readByte();
				// Only answer type 1 is handled; a non-zero status byte reports failure and leaves
				// the screen open.
				if( opt == 1 )
				{
					if( gdis.readByte() != 0 )
					{
						MessageBox.getInstance().sendMessage("领取失败");
					}
					else
					{
						MessageBox.getInstance().sendMessage("领取成功");
						// Removes the outer selection screen, not this reply object.
						GameManage.remove(FantasyMercenarySelectScreen.this);
					}
				}
				gdis.close();
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}
	}
}
