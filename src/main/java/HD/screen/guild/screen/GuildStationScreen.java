/*
 * Shows a centred panel listing guild stations, fetched from the server when the screen is built.
 * The constructor makes the plate, starts the request through Data and creates a Later indicator.
 * While that indicator exists it is painted over the plate and every pointer handler returns
 * early. The reply handler parses the station records, passes them to plate.create to fill the
 * scrolling list, and sets finish, and the next paint drops the indicator. Closing returns to
 * GuildScreen.
 */
package HD.screen.guild.screen;

import HD.connect.EventConnect;
import HD.messagebox.Later;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.guild.GuildStation;
import HD.screen.guild.StationData;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.viewframe.LinearFrame;

import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;

import ui.OutMedia;

public class GuildStationScreen extends engineModule.Module {
	private Plate plate;
	private Data data;
	private Later later;

	public GuildStationScreen() {
		super();
		plate = new Plate(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		data = new Data();
		later = new Later();
	}

	public void paint(Graphics g) {
		plate.paint(g);

		if (later != null)
			later.paint(g);
		// logic runs after painting, so the indicator is drawn once more on the frame where finish
		// first reads true.
		logic();
	}

	/**
	 * Dropping later is the only thing that re-enables input, since each pointer handler returns
	 * while it is non-null.
	 */
	private void logic() {
		if (later != null)
			if (data != null)
				if (data.finish)
					later = null;
	}

	public void pointerPressed(int x, int y) {
		if (later != null)
			return;
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
			return;
		}
	}

	public void pointerReleased(int x, int y) {
		if (later != null)
			return;
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (later != null)
			return;
		plate.pointerDragged(x, y);
	}

	/**
	 * Only removes this module: CloseBtn loads GuildScreen itself, while a station's exit event
	 * loads nothing further.
	 */
	private void exit() {
		GameManage.remove(this);
	}

	public void end() {
		if (plate != null)
			plate.clear();
	}

	private class Plate extends InfoPlate {
		private Center center;

		public Plate(int x, int y, int anchor) {
			super(x, y, 480, anchor);
			center = new Center(376);

			addFunctionBtn(new CloseBtn());
			setTitle(new Title());
			setContext(center);
		}

		/**
		 * Called from the reply handler; Center.init appends without clearing, so a second call
		 * would list every station twice.
		 */
		public void create(Vector stations) {
			center.init(stations);
		}

		private class CloseBtn extends GlassButton {

			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				exit();
				GameManage.loadModule(new GuildScreen());
			}
		}

		private class Center extends JObject {
			private JList list;
			private JSlipC slip;

			public Center(int h) {
				initialization(x, y, 600, h, anchor);

				list = new JList(this.getWidth(), this.getHeight());
				list.setDelay(4);
				// The scroll indicator is sized to six-sevenths of the list height.
				slip = new JSlipC(list.getHeight() * 6 / 7);
			}

			/**
			 * One frame image, stretched to the list width, is built once and shared by every
			 * GuildStation row; each row's exit event closes this screen.
			 */
			public void init(Vector stations) {
				Image coFrame = getImage("rect7.png", 5);
				LinearFrame frame = new LinearFrame(coFrame, getWidth());
				coFrame = frame.getImage();

				for (int i = 0; i < stations.size(); i++) {
					GuildStation station = new GuildStation(coFrame);
					station.set((StationData) stations.elementAt(i));
					station.setExitEvent(new EventConnect() {
						public void action() {
							exit();
						}
					});
					list.addOption(station);
				}
			}

			public void paint(Graphics g) {
				list.position(getMiddleX(), getMiddleY(), 3);
				list.paint(g);
				// The slip needs firstElement(), so it is only updated and drawn when the list has
				// entries.
				if (!list.isEmpty()) {
					slip.position(list.getRight() + 8, list.getMiddleY(), 6);
					slip.updataradio(list.getTop(), list.firstElement().getTop(),
							list.getTotalHeight(), list.getHeight(),
							list.getMoveHeight());
					slip.paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
					return;
				}
			}

			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);

				if (list.isDragged()) {
					slip.startTime();
				}
			}
		}

		private class Title extends JObject {
			private CString word;

			public Title() {
				word = new CString(Config.FONT_28, " ● 公会驻地列表");
				word.setInsideColor(0xffffff);

				initialization(x, y, 240, 32, anchor);
			}

			public void paint(Graphics g) {
				word.position(getLeft(), getMiddleY(), 6);
				word.paint(g);
			}
		}
	}

	private class Data {
		public boolean finish;

		/**
		 * The reply is registered before the request is sent, so a fast response still finds its
		 * handler.
		 */
		public Data() {
			try {
				GameManage.net.addReply(new StationListReply());
				GameManage.net.sendData((byte) -75, (byte) 17);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class StationListReply implements NetReply {
			public String getKey() {
				return String.valueOf(181);
			}

			/**
			 * The handler removes itself first, so it handles one response. Each record is an int
			 * code, a byte area code, a UTF area name, then three bytes read unsigned (0..255):
			 * level, area minimum and area maximum. The count is a signed byte, so a count byte of
			 * 2 reads two records, and any value above 127 comes out negative and reads none.
			 */
			public void readData(ByteArrayInputStream stream) {
				GameManage.net.removeReply(getKey());

				try {
					GameDataInputStream ss = new GameDataInputStream(stream);

					// If the first byte is not 17, no list is built, but finish is still set
					// below.
					if (ss.readByte() == 17) {
						Vector stations = new Vector();

						byte length = ss.readByte();
						StationData data;
						for (int i = 0; i < length; i++) {
							data = new StationData();
							data.setCode(ss.readInt());
							data.setAreaCode(ss.readByte());
							data.setArea(ss.readUTF());
							data.setLevel(ss.readByte() & 0xff);
							data.setAreaLevelMin(ss.readByte() & 0xff);
							data.setAreaLevelMax(ss.readByte() & 0xff);
							stations.addElement(data);
						}
						plate.create(stations);
					}
					ss.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Set outside the try, so the waiting indicator is dismissed even when parsing
				// throws.
				Data.this.finish = true;
			}
		}
	}
}
