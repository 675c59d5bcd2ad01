/*
 * Shows a centred info panel for one rune and lets the player close it or, for a rune whose
 * isActivity is false, ask for an unlock. The panel holds a title with a pin icon and a scrollable
 * description. The description is read from runeinfo.dat under the rune's name. A footer shows the
 * rune name with the count of active debris out of the total. The screen passes pointer input to
 * the plate, which passes it to its parts. Unlock acts only after setEvent has supplied an event:
 * it first removes the screen, then hands the rune to the event's unlock.
 */
package HD.screen.newtype;

import HD.connect.RuneInfoEventConnect;
import HD.data.instance.Rune;
import HD.data.instance.RuneDebris;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.TxtConfigReader;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.JSlipC;

import ui.OutMedia;

public class RuneInfoScreen extends engineModule.Module {
	private RuneInfoEventConnect event;
	private Rune rune;
	private Plate plate;
	public RuneInfoScreen(Rune rune) {
		this.rune = rune;
		plate = new Plate(rune);
	}
	public void setEvent(RuneInfoEventConnect event) {
		this.event = event;
	}
	@Override
	public void paint(Graphics g) {
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// A press is passed on only when it lands inside the plate. Release and drag are always
		// passed on, so a gesture that started inside can still end after the pointer leaves.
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
		// Both buttons close the panel by removing this module from GameManage.
		GameManage.remove(this);
	}

	private class Plate extends InfoPlate {

		public Plate(Rune rune) {
			// The plate is anchored at the canvas centre, half the width and half the height.
			super(GameCanvas.width>>1, GameCanvas.height>>1, 400, 3);
			super.setBgImage(getImage("rect13.png", 5));
			super.addFunctionBtn(new CloseBtn());
			if(!rune.isActivity()) {
				super.addFunctionBtn(new UnlockBtn());
			}
			super.setTitle(new Title(rune.getName()));
			// The description area is 64 pixels narrower and 136 pixels shorter than the plate.
			super.setContext(new Center(rune.getName(), getWidth()-64, getHeight()-136));
			super.setBottomContext(new RightBottom(rune));
		}
		
		private class RightBottom extends JObject {
			private CString context;
			public RightBottom(Rune rune) {
				// Counts the debris whose isActivity is true. With 5 pieces of which 2 are active,
				// the footer reads "Name[2/5]".
				int rune_count = rune.getDebris().size();
				int count = 0;
				for(int i = 0; i < rune.getDebris().size(); i++) {
					if(((RuneDebris) rune.getDebris().elementAt(i)).isActivity()) {
						count++;
					}
				}
				context = new CString(Config.FONT_20, rune.getName()+"["+count+"/"+rune_count+"]");
				context.setInsideColor(0xffffff);
				initialization(x, y, context.getWidth(), context.getHeight(), anchor);
			}
			public void paint(Graphics g) {
				context.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
				context.paint(g);
			}
		}
		
		private class Center extends JObject {
			private JList list;
			private JSlipC slip;
			public Center(String name, int width, int height) {
				list = new JList(width, height);
				list.setDelay(8);
				try {
					// The paragraph is keyed by the trimmed rune name and then passed through
					// replaceWrap with '$' as its marker. If anything fails, the trace is printed
					// and the list stays empty.
					TxtConfigReader read = new TxtConfigReader(GameManage.getLocalResourceAsStream("runeinfo.dat"));
					String context = read.getParagraph(name.trim());
					context = read.replaceWrap(context, String.valueOf('$'));
					CString c = new CString(Config.FONT_18, context, list.getWidth(), 4);
					c.setInsideColor(0xffffff);
					list.addOption(c);
				}catch(Exception e) {
					e.printStackTrace();
				}
				// The scroll bar track is 24 pixels shorter than the list.
				slip = new JSlipC(list.getHeight() - 24);
				initialization(x, y, width, height, anchor);
			}
			public void paint(Graphics g) {
				list.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
				list.paint(g);
				// The scroll bar is skipped for an empty list, because updataradio reads
				// firstElement. Its ratio is recomputed from the list offsets on every frame.
				if(!list.isEmpty()) {
					slip.position(getRight() - 30, getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
					slip.updataradio(list.getTop(), list.firstElement().getTop(),
							list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}
			
			public void pointerPressed(int x, int y) {
				if(list.collideWish(x, y)) {
					list.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}
			
			protected void released() {
				if(list != null) {
					list.clear();
				}
			}
		}
		
		private class Title extends JObject {
			private ImageObject icon;
			private CString context;
			public Title(String title) {
				icon = new ImageObject(getImage("thumbtack.png", 6));
				context = new CString(Config.FONT_BLOD_ITALIC_28, title);
				context.setInsideColor(0xffffff);
				// The width is the icon plus a 16-pixel gap plus the text. The icon is drawn at
				// the left edge and the text right-aligned, so the gap falls between them.
				initialization(x, y, icon.getWidth() + 16 + context.getWidth(), context.getHeight(), anchor);
			}
			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY()+4, Graphics.BOTTOM|Graphics.LEFT);
				icon.paint(g);
				context.position(getRight(), getMiddleY(), Graphics.VCENTER|Graphics.RIGHT);
				context.paint(g);
			}
		}
		
		private class UnlockBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_btn_unlock.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// Without an event the button only plays the sound and the panel stays open.
				if(event != null) {
					exit();
					event.unlock(rune);
				}
			}
			
		}
		private class CloseBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				exit();
			}
			
		}
	}
}
