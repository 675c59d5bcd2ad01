/*
 * A game-master screen for managing a list of red-bag prize props. It can query the list, recreate
 * it with a count, send the red bag, add a prop picked from a mini pack, delete a prop after
 * confirmation, and show per-player results. Every request is the order byte 54 followed by a byte
 * array whose first byte is a subtype from 0 to 4, sent with stream key -2. One NetReply,
 * registered under key "254" while the screen is open, reads replies with the same subtypes. It
 * refills the prop grid, opens the result overlay, or re-queries after a change.
 */
package master;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.connect.EventConnect;
import HD.data.PropDescribeInfo;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.MiniPack;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.MiniPackEventConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;

import JObject.ComponentList;
import JObject.JList;
import JObject.JObject;
import JObject.RgbObject;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ysj.main.GameActivity;

public class RedBagScreen extends engineModule.Module {
	/**
	 * Leading byte of every request, and the value a reply's first byte must equal; GMReply
	 * ignores replies with any other first byte.
	 */
	private final byte GM_ORDER = 54;
	private Plate plate;
	private SendRedBagFeedbackScreen sendRedBagFeedbackScreen;

	public RedBagScreen() {
		super();
		// The reply handler is registered here and removed by the same key "254" in exit, so
		// replies are handled only while this screen is open.
		GameManage.net.addReply(new GMReply());
		plate = new Plate();
		sendRedBagFeedbackScreen = new SendRedBagFeedbackScreen();
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		// The plate is re-centred on every frame, so it follows the current canvas size.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
				Graphics.HCENTER | Graphics.VCENTER);
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses outside the plate are dropped, but releases and drags are always forwarded, so
		// the plate and its list see the end of a gesture even when it ends off the plate.
		if (plate.collideWish(x, y)) {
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

	/**
	 * Undoes the constructor by removing both the module and the reply registered under "254".
	 */
	private void exit() {
		GameManage.remove(this);
		GameManage.net.removeReply(String.valueOf(254));
	}

	private class Plate extends InfoPlate {
		private Center center = new Center();

		/**
		 * Replaces the whole grid with the given props; called when a subtype 0 reply arrives.
		 */
		public void create(Vector<Prop> props) {
			center.clean();
			center.create(props);
		}

		public Plate() {
			super(800, 480);
			super.setTitle(new Title());
			super.setContext(center);
			super.setOnCloseListener(new EventConnect() {
				@Override
				public void action() {
					RedBagScreen.this.exit();
				}
			});
			super.addFunctionBtn(new SearchBtn());
			super.addFunctionBtn(new ResetBtn());
			super.addFunctionBtn(new SendBtn());
			super.addFunctionBtn(new AddBtn());
			super.addFunctionBtn(new DetailedBtn());
		}

		private class Title extends JObject {
			private CString context;

			public Title() {
				context = new CString(Config.FONT_BLOD_ITALIC_28, "红包奖品一栏表");
				context.setInsideColor(0xffffff);
				initialization(x, y, context.getWidth(), context.getHeight(),
						anchor);
			}

			@Override
			public void paint(Graphics g) {
				context.position(getRight(), getMiddleY(), Graphics.RIGHT
						| Graphics.VCENTER);
				context.paint(g);
			}
		}

		private class Center extends JObject {
			private PropList propList;

			/**
			 * The field initializer runs after super(800, 480), so Plate.this already has its size
			 * here, giving a 720 x 336 area.
			 */
			public Center() {
				initialization(x, y, Plate.this.getWidth() - 80,
						Plate.this.getHeight() - 144, anchor);
				propList = new PropList(getWidth(), getHeight());
				// Overrides the row spacing of 2 that the PropList constructor set.
				propList.setRowDes(8);
				propList.setColDes(8);
			}

			public PropBlock getSelected() {
				return propList.getSelected();
			}

			public void clean() {
				propList.removeAllElements();
			}

			/**
			 * Adds one PropBlock per prop, in the order the server sent them.
			 */
			private void create(Vector<Prop> props) {
				for (int i = 0; i < props.size(); i++) {
					Prop p = props.elementAt(i);
					PropBlock propBlock = new PropBlock();
					propBlock.add(p);
					propList.addOption(propBlock);
				}
			}

			@Override
			public void paint(Graphics g) {
				propList.position(getLeft(), getTop(), Graphics.LEFT
						| Graphics.TOP);
				propList.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				if (propList.collideWish(x, y)) {
					propList.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				propList.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				propList.pointerDragged(x, y);
			}

			public class PropList extends ComponentList {
				private PropBlock selected;

				private JSlipC slip;

				public PropList(int w, int h) {
					super(w, h);
					super.setRowDes(2);
					// The scrollbar is 24 pixels shorter than the list.
					slip = new JSlipC(getHeight() - 24);
				}

				public PropBlock getSelected() {
					return selected;
				}

				@Override
				public void paint(Graphics g) {
					super.paint(g);
					// The scrollbar is drawn only when the list is non-empty, because its ratio
					// needs firstElement().
					if (!isEmpty()) {
						slip.position(getRight(), getMiddleY(), Graphics.RIGHT
								| Graphics.VCENTER);
						slip.updataradio(getTop(), firstElement().getTop(),
								getTotalHeight(), getHeight(), getMoveHeight());
						slip.paint(g);
					}
				}

				private void action(Prop prop) {
					GameManage.loadModule(new DeleteRequestScreen(prop));
				}

				/**
				 * The previous highlight is cleared on every press inside the list. A press on a
				 * gap leaves selected pointing at the old block, but unpushed, so its release does
				 * nothing.
				 */
				@Override
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					if (collideWish(x, y)) {
						PropBlock block = (PropBlock) getObject(x, y);
						if (selected != null) {
							selected.push(false);
						}
						if (block != null) {
							selected = block;
							selected.push(true);
						}
					}
				}

				/**
				 * The delete dialog opens only if the block is still pushed and the pointer is
				 * released over it, which makes this a tap. The block is unpushed afterwards in
				 * every case.
				 */
				@Override
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					if (selected != null) {
						if (selected.ispush()) {
							if (selected.collideWish(x, y)) {
								action(selected.getProp());
							}
						}
						selected.push(false);
					}
				}

				@Override
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					// Once a drag passes the list's drag threshold the selection is unpushed, so
					// scrolling never opens the delete dialog.
					if (overDraggedHeight(y)) {
						if (selected != null) {
							selected.push(false);
						}
					}
					if (isDragged()) {
						slip.startTime();
					}
				}
			}
		}

		private class ResetBtn extends GlassButton {
			@Override
			public Image getWordImage() {
				return getImage("word_reset.png", 7);
			}

			/**
			 * Reads a count from a text box. Non-numeric or out-of-int-range input makes parseInt
			 * throw, so an error message is shown and nothing is sent. Input "12" sends subtype 1
			 * with 12. Both paths then remove the last child view of GameActivity.fl.
			 */
			@Override
			public void action() {
				new AndroidInput("输入红包数量", 8, new InputAction() {

					@Override
					public void action(EditText et) {
						String str = et.getText().toString();
						try {
							int number = Integer.parseInt(str);
							sendCreate(number);
						} catch (Exception e) {
							GameActivity.handlerMessage(0, "message", "输入有误");
						}
						GameActivity.removeView(GameActivity.fl
								.getChildCount() - 1);
					}
				});
			}

		}

		private class SearchBtn extends GlassButton {
			@Override
			public Image getWordImage() {
				return getImage("word_search.png", 7);
			}

			@Override
			public void action() {
				sendCheck();
			}
		}

		private class SendBtn extends GlassButton {
			@Override
			public Image getWordImage() {
				return getImage("word_send.png", 7);
			}

			@Override
			public void action() {
				sendRedBag();
			}
		}

		private class AddBtn extends GlassButton {
			private MiniPack miniPack;

			@Override
			public Image getWordImage() {
				return getImage("word_add.png", 7);
			}

			@Override
			public void action() {
				// A new MiniPack is made on each tap, and the event handlers act on whichever pack
				// is current.
				miniPack = new MiniPack();
				miniPack.setEvent(new MiniPackEvent());
				GameManage.loadModule(miniPack);
			}

			private class MiniPackEvent implements MiniPackEventConnect {
				@Override
				public void confiremEvent(Prop prop) {
					if (miniPack != null) {
						GameManage.remove(miniPack);
					}
					sendAddProp(prop.getCode());
				}

				@Override
				public void exitEvent() {
					if (miniPack != null) {
						GameManage.remove(miniPack);
					}
				}
			}
		}

		private class DetailedBtn extends GlassButton {
			@Override
			public Image getWordImage() {
				return getImage("word_detailed.png", 7);
			}

			@Override
			public void action() {
				// Reuses the single overlay instance, which shows the rows from the most recent
				// subtype 2 reply.
				GameManage.loadModule(sendRedBagFeedbackScreen);
			}
		}

	}

	/**
	 * Sends byte 54, then a byte array holding only subtype 0. The screen stays locked until
	 * GMReply.readData unlocks it.
	 */
	private void sendCheck() {
		Config.lockScreen();
		try {
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(GM_ORDER);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream d = new GameDataOutputStream(baos);
			d.writeByte(0);
			d.flush();
			gdos.writeByteArray(baos.toByteArray());
			ss.send((byte) -2);
			d.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The inner array is subtype 1 followed by the count as an int. For example, 5 gives the byte
	 * 1 and then the int 5.
	 */
	private void sendCreate(int number) {
		Config.lockScreen();
		try {
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(GM_ORDER);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream d = new GameDataOutputStream(baos);
			d.writeByte(1);
			d.writeInt(number);
			d.flush();
			gdos.writeByteArray(baos.toByteArray());
			ss.send((byte) -2);
			d.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Subtype 2 carries no payload; its reply lists which players got which props.
	 */
	private void sendRedBag() {
		try {
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(GM_ORDER);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream d = new GameDataOutputStream(baos);
			d.writeByte(2);
			d.flush();
			gdos.writeByteArray(baos.toByteArray());
			ss.send((byte) -2);
			d.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The inner array is subtype 3 followed by the prop code; a subtype 3 reply triggers a
	 * re-query.
	 */
	private void sendDeleteProp(int key) {
		Config.lockScreen();
		try {
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(GM_ORDER);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream d = new GameDataOutputStream(baos);
			d.writeByte(3);
			d.writeInt(key);
			d.flush();
			gdos.writeByteArray(baos.toByteArray());
			ss.send((byte) -2);
			d.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The inner array is subtype 4 followed by the prop code taken from the mini pack.
	 */
	private void sendAddProp(int key) {
		Config.lockScreen();
		try {
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(GM_ORDER);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream d = new GameDataOutputStream(baos);
			d.writeByte(4);
			d.writeInt(key);
			d.flush();
			gdos.writeByteArray(baos.toByteArray());
			ss.send((byte) -2);
			d.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Confirmation dialog that keeps only the prop's code, captured when the dialog is created.
	 */
	private class DeleteRequestScreen extends RequestScreen {

		private int propKey;

		public DeleteRequestScreen(Prop prop) {
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER
					| Graphics.VCENTER);
			propKey = prop.getCode();
		}

		@Override
		protected void confirm() {
			GameManage.remove(this);
			sendDeleteProp(propKey);
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}

		@Override
		protected String getContext() {
			return "删除该道具？";
		}

	}

	/**
	 * Modal overlay of per-player results. dataLines is filled by subtype 2 replies, rows are
	 * built from it in createRes, and the drawing objects are dropped in end.
	 */
	private class SendRedBagFeedbackScreen extends engineModule.Module {
		private RgbObject bg;
		private JList list;

		private boolean pressedOutside;

		private Vector<DataLine> dataLines = new Vector<RedBagScreen.SendRedBagFeedbackScreen.DataLine>();

		/**
		 * Appends a row, so callers must call clean first to avoid mixing in old results; GMReply
		 * does this for subtype 2.
		 */
		public void add(String player, String[] props) {
			dataLines.add(new DataLine(player, props));
		}

		@Override
		public void createRes() {
			// The background is 61.8% of the canvas. On an 800 x 480 canvas it is 494 x 296, which
			// leaves the list 462 x 248.
			if (bg == null) {
				bg = new RgbObject((int) (GameCanvas.width * 0.618F),
						(int) (GameCanvas.height * 0.618F), 0xbf000000);
			}
			if (list == null) {
				list = new JList(bg.getWidth() - 32, bg.getHeight() - 48);
				list.setDelay(6);
			}
			// Adds one row per DataLine, in the order they arrived.
			for (int i = 0; i < dataLines.size(); i++) {
				DataLine dl = dataLines.elementAt(i);
				list.addOption(new LineObject(dl, list.getWidth()));
			}
		}

		public void clean() {
			dataLines.removeAllElements();
		}

		@Override
		public void end() {
			bg.clear();
			bg = null;
			list.removeAllElements();
			list.clear();
			list = null;
		}

		@Override
		public void paint(Graphics g) {
			bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
					Graphics.HCENTER | Graphics.VCENTER);
			bg.paint(g);
			list.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER
					| Graphics.VCENTER);
			list.paint(g);
		}

		/**
		 * A press outside the list arms closing, a release outside the list closes the overlay,
		 * and any drag disarms it. So only a tap that both starts and ends outside closes it.
		 */
		@Override
		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
			} else {
				pressedOutside = true;
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			if (pressedOutside) {
				if (!list.collideWish(x, y)) {
					GameManage.remove(this);
				}
			}
			pressedOutside = false;
		}

		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			pressedOutside = false;
		}

		private class LineObject extends Component {
			private CString cs_player;
			private CString cs_props;

			/**
			 * The player name is drawn top-left and the joined prop text top-right, wrapped to the
			 * width left after the name plus 24 pixels. The row is as tall as the prop text. For
			 * example, {"Gemx2","Orex5"} becomes "Gemx2  Orex5".
			 */
			public LineObject(DataLine dataLine, int w) {
				cs_player = new CString(Config.FONT_BLOD_ITALIC_20,
						dataLine.player);
				cs_player.setInsideColor(0xffffff);

				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < dataLine.propData.length; i++) {
					sb.append(dataLine.propData[i]);
					if (i < dataLine.propData.length - 1) {
						sb.append("  ");
					}
				}
				cs_props = new CString(Config.FONT_20, sb.toString(), w
						- cs_player.getWidth() - 24);
				cs_props.setInsideColor(0xffffff);
				initialization(x, y, w, cs_props.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				cs_player.position(getLeft(), getTop(), Graphics.LEFT
						| Graphics.TOP);
				cs_player.paint(g);
				cs_props.position(getRight(), getTop(), Graphics.RIGHT
						| Graphics.TOP);
				cs_props.paint(g);
			}
		}

		private class DataLine {
			public String player;
			public String[] propData;

			public DataLine(String player, String[] propData) {
				this.player = player;
				this.propData = propData;
			}
		}
	}

	private class GMReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(254);
		}

		@Override
		public void readData(ByteArrayInputStream in) {
			Config.UnlockScreen();
			try {
				GameDataInputStream gdis = new GameDataInputStream(in);
				byte r = gdis.readByte();
				if (r != GM_ORDER) {
					return;
				}
				byte type = gdis.readByte();
				switch (type) {
				// Subtype 0 gives a count, then each prop's fields in a fixed order that must
				// match the server byte for byte.
				case 0: {
					int size = gdis.readInt();
					Vector<Prop> props = new Vector<Prop>();
					for (int i = 0; i < size; i++) {
						int code = gdis.readInt();
						String name = gdis.readUTF();
						String explain = gdis.readUTF();
						byte ptype = gdis.readByte();
						// id and level are read as unsigned bytes, so they range from 0 to 255.
						int id = gdis.readByte() & 0xff;
						int value = gdis.readInt();
						short amounts = gdis.readShort();
						int iconCode = gdis.readInt();
						byte function = gdis.readByte();
						byte grade = gdis.readByte();
						short sellPrice = gdis.readShort();
						int level = gdis.readByte() & 0xff;
						byte createWayType = gdis.readByte();
						String createFrom = gdis.readUTF();
						byte binding = gdis.readByte();
						Prop propi;
						// Type 7 is read as Equipment, whose extra fields come after the common
						// ones and before the next prop.
						if (ptype == 7) {
							propi = new Equipment();
							Equipment equipment = (Equipment) propi;
							equipment.setEquiplevel(gdis.readByte());
							equipment.setSlot(gdis.readByte());
							equipment.setAtk(gdis.readShort());
							equipment.setMag(gdis.readShort());
							equipment.setDef(gdis.readShort());
							equipment.setInv(gdis.readShort());
							equipment.setCri(gdis.readShort());
							equipment.setHit(gdis.readShort());
							equipment.setAvo(gdis.readShort());
							equipment.setRat(gdis.readShort());

							equipment.setStr(gdis.readShort());
							equipment.setCon(gdis.readShort());
							equipment.setSpi(gdis.readShort());
							equipment.setWis(gdis.readShort());
							equipment.setAgi(gdis.readShort());
							equipment.setLuk(gdis.readShort());
							equipment.setCate(gdis.readByte());
							equipment.setDurable(gdis.readShort());
							equipment.setMaxDurable(gdis.readShort());
							equipment.setIncreaseLevel(gdis.readByte());
						} else {
							propi = new Prop();
						}
						propi.setCode(code);
						propi.setName(name);
						propi.setType(ptype);
						propi.setId(id);
						propi.setValue(value);
						propi.setAmounts(amounts);
						propi.setIconCode(iconCode);
						propi.setFunction(function);
						propi.setGrade(grade);
						propi.setSellPrice(sellPrice);
						propi.setLevel(level);
						propi.setCreateWayType(createWayType);
						propi.setCreateFrom(createFrom);
						propi.setBinging(binding);
						// create() is called only after every common setter has run.
						propi.create();
						// An empty or null explanation falls back to the catalogue entry for the
						// same type and id. If that entry is missing, the explanation stays unset.
						if (explain == null || explain.equals("")) {
							Prop p = PropDescribeInfo.getInstance().getProp(
									ptype, id);
							if (p != null) {
								propi.setExplain(p.getExplain());
							}
						} else {
							propi.setExplain(explain);
						}
						props.add(propi);
					}
					plate.create(props);
				}
					break;
				case 1: {
					// Subtype 1 re-queries only when the flag byte is 0.
					byte flag = gdis.readByte();
					if (flag == 0) {
						sendCheck();
					}
				}
					break;
				case 2: {
					// Old results are cleared first. Each player has len entries, and each entry
					// becomes name + "x" + number, so "Ore" with 5 gives "Orex5".
					sendRedBagFeedbackScreen.clean();
					int size = gdis.readInt();
					for (int i = 0; i < size; i++) {
						String player = gdis.readUTF();
						int len = gdis.readInt();
						String[] props = new String[len];
						for (int j = 0; j < len; j++) {
							String name = gdis.readUTF();
							int number = gdis.readInt();
							props[j] = name + "x" + number;
						}
						sendRedBagFeedbackScreen.add(player, props);
					}
					GameManage.loadModule(sendRedBagFeedbackScreen);
				}
					break;
				// Delete and add acknowledgements both re-query so the grid shows the change;
				// sendCheck locks the screen again.
				case 3:
				case 4: {
					sendCheck();
				}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
