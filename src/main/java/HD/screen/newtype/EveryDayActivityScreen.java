/*
 * Shows a daily-activity notice inside an InfoPlate. Text read from the local resource
 * every_day_activity.dat goes into a scrolling list, the plate's footer shows today's date, and a
 * single button closes the screen. The plate is built and filled in the constructor, receives all
 * pointer input, and is cleared in end().
 */
package HD.screen.newtype;

import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.TxtConfigReader;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class EveryDayActivityScreen extends engineModule.Module {
	
	private Plate plate;
	
	public EveryDayActivityScreen() {
		super();
		plate = new Plate();
		// getContext never returns null: a missing source or a read error yields an empty string,
		// which leaves the list with empty text.
		plate.init(new Data().getContext());
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		plate.paint(g);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// Presses outside the plate are dropped, but release and drag are always forwarded, so a
		// gesture started inside can finish outside.
		if(plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	@Override
	public void end() {
		if(plate != null) {
			plate.clear();
		}
	}
	
	private void exit() {
		GameManage.loadModule(null);
	}

	private class Data {
		
		public String getContext() {
			try {
				TxtConfigReader reader = new TxtConfigReader(GameManage.getLocalResourceAsStream("every_day_activity.dat"));
				if(reader.getSource() != null) {
					// The source text passes through replaceWrap with "$" as its marker string
					// before display.
					return reader.replaceWrap(reader.getSource(), String.valueOf('$'));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return "";
		}
	}
	
	private class Plate extends InfoPlate {
		
		private Center center;
		
		public Plate() {
			super(480);
			CString p = new CString(Config.FONT_24, getTime());
			p.setInsideColor(0xffffff);
			super.setBottomContext(p);
			super.setTitle(new ImageObject(getImage("word_title_everydayactivity.png", 7)));
			super.addFunctionBtn(new CloseBtn());
		}
		
		public void init(String s) {
			// The content area is the plate size less 72 px of width and 128 px of height.
			super.setContext(center = new Center(s, getWidth() - 72, getHeight() - 128));
		}
		
		/**
		 * Formats the device's current date as year年month月day日, with values under 10 zero-padded.
		 * Calendar.MONTH counts from 0, hence the + 1, so month index 2 prints as 03.
		 */
		private String getTime() {
			String[] s = new String[3];
			int[] a = new int[3];
			Calendar c = Calendar.getInstance();
			Date date = new Date(System.currentTimeMillis());
			c.setTime(date);
			a[0] = c.get(Calendar.YEAR);
			a[1] = c.get(Calendar.MONTH) + 1;
			a[2] = c.get(Calendar.DATE);
			for(int i = 0;i < s.length;i++) {
				if(a[i] < 10) {
					s[i] = "0" + a[i];
				} else {
					s[i] = String.valueOf(a[i]);
				}
			}
			return s[0] + "年" + s[1] + "月" + s[2] + "日";
		}
		
		private class Center extends JObject {
			
			private JList list;
			
			public Center(String s, int width, int height) {
				super();
				initialization(x, y, width, height, anchor);
				list = new JList(getWidth(), getHeight());
				// One text block, wrapped to the list's width, is the list's only option.
				CString context = new CString(Config.FONT_22, s, list.getWidth(), 4);
				context.setInsideColor(0xffffff);
				list.addOption(context);
			}
			
			@Override
			public void paint(Graphics g) {
				list.position(getMiddleX(), getMiddleY(), 3);
				list.paint(g);
			}
			
			@Override
			public void pointerPressed(int x, int y) {
				if(list.collideWish(x, y)) {
					list.pointerPressed(x, y);
				}
			}
			
			@Override
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}
			
			@Override
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}
		}
		
		private class CloseBtn extends GlassButton {
			
			public CloseBtn() {
				super();
			}
			
			@Override
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}
			
			/**
			 * Plays the back sound, then calls GameManage.loadModule with null through exit().
			 */
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				EveryDayActivityScreen.this.exit();
			}
		}
	}
}
