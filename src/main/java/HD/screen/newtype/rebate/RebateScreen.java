/*
 * A closable plate module that lists rebate cells in rows of four and handles the server reply to
 * rebate claims. The constructor makes the close listener remove this module from GameManage, adds
 * six stone cells and registers the reply handler; end unregisters that handler by the same key.
 * Pointer events pass from the module to the plate and on to the context's list.
 */
package HD.screen.newtype.rebate;

import HD.connect.EventConnect;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.component.InfoPlate;

import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

public class RebateScreen extends engineModule.Module {

	/**
	 * The plate sits at half the canvas width and height, and its size sets the context, which is
	 * 48 narrower and 104 shorter.
	 */
	private InfoPlate plate = new InfoPlate(GameCanvas.width >> 1, GameCanvas.height >>1, 368, 3);
	private Context context;

	public RebateScreen() {
		plate.setOnCloseListener(new EventConnect() {

			public void action() {
				GameManage.remove(RebateScreen.this);
			}
		});
		context = new Context();
		plate.setContext(context);
		create();
		// Answers the claim a rebate cell sends; end() removes it if no answer came.
		GameManage.net.addReply(new RebateListReply());
	}

	private void create() {
		context.add(new StoneRebateCompoment());
		context.add(new StoneRebateCompoment());
		context.add(new StoneRebateCompoment());
		context.add(new StoneRebateCompoment());
		context.add(new StoneRebateCompoment());
		context.add(new StoneRebateCompoment());
	}

	public void end() {
		GameManage.net.removeReply(String.valueOf(203));
	}

	public void paint(Graphics g) {
		plate.paint(g);
	}

	/**
	 * Only presses must land on the plate; releases and drags always pass through, so a gesture
	 * that leaves the plate still ends.
	 */
	public void pointerPressed(int x, int y) {
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	private class Context extends JObject {

		private PreciseList list;

		public Context() {
			initialization(x, y, plate.getWidth() - 48, plate.getHeight() - 104, anchor);
			list = new PreciseList(getWidth(), getHeight());
		}

		/**
		 * The cell goes into the first row that is not full, and a new four-cell row is added when
		 * every row is full or there is none. For example, six cells give one row of four and one
		 * row of two.
		 */
		public void add(RebateCompoment sr) {
			if (list.isEmpty()) {
				RebateList g = new RebateList(4, getWidth(), getHeight());
				g.add(sr);
				list.addOption(g);
			} else {
				for (int i = 0; i < list.size(); i++) {
					RebateList g = (RebateList) list.elementAt(i);
					if (!g.full()) {
						g.add(sr);
						return;
					}
				}
				RebateList g = new RebateList(4, getWidth(), getHeight());
				g.add(sr);
				list.addOption(g);
			}

		}

		public void paint(Graphics g) {
			drawRect(g, 0x00ff0000);
			list.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			list.paint(g);
		}

		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
		}

		/**
		 * Once overDraggedHeight reports enough movement, every row and its cells are un-pressed,
		 * so no cell looks pressed while scrolling.
		 */
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if (list.overDraggedHeight(y)) {
				for (int i = 0; i < list.size(); i++) {
					RebateList r = (RebateList) list.elementAt(i);
					r.push(false);
				}
			}
		}
	}

	private class RebateListReply implements NetReply {

		/**
		 * This key must match the one passed to removeReply in end, or the handler is never
		 * removed.
		 */
		public String getKey() {
			return String.valueOf(203);
		}

		public void readData(ByteArrayInputStream data) {
			try {
				GameDataInputStream input = new GameDataInputStream(data);
				// The first byte chooses the reply layout: 0 carries a prop list followed by timed
				// entries, and 1 carries a claim result.
				byte result = input.readByte();
				switch (result) {
				case 0: {
					input.readUTF();
					byte size = input.readByte();
					for (int j = 0; j < size; j++) {
						int code = input.readInt();
						String name = input.readUTF();
						byte type = input.readByte();
						short stack = input.readShort();
						int iconType = input.readInt();
						byte function = input.readByte();
						byte grade = input.readByte();
						// The mask reads the byte as unsigned, so 0xC8 gives 200 instead of -56.
						int n = input.readByte() & 0xff;
						int price = input.readInt();
						String explain = input.readUTF();
						Prop prop = new Prop();
						prop.setCode(code);
						prop.setName(name);
						prop.setExplain(explain);
						prop.setType(type);
						prop.setStack(stack);
						prop.setIconCode(iconType);
						prop.setFunction(function);
						prop.setGrade(grade);
						prop.setBuyPrice(price);
						prop.setLevel(n);
					}
					size = input.readByte();
					for (int j = 0; j < size; j++) {

						int propID = input.readByte();
						int propFreq = input.readByte();
						long nextTime = input.readLong();
					}
					break;
				}
				case 1: {
					// After the claim result, only 0 is followed by an int amount, which goes into
					// the message; 1 and 2 carry no data, and any other value shows nothing.
					byte n = input.readByte();
					switch (n) {
					case 0: {
						int diamond = input.readInt();
						MessageBox.getInstance().sendMessage("\u6210\u529f\u9886\u53d6\u00a46666cc" + diamond + "\u5b9d\u77f3");
						break;
					}
					case 1:
						MessageBox.getInstance().sendMessage("\u4eca\u65e5\u5df2\u9886\u53d6");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("\u8be5\u9879\u76ee\u4e0d\u5b58\u5728");
						break;
					}
					break;
				}
				default:
					break;
				}
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
