/*
 * Four-slot item shortcut bar whose slots are saved per server and role name in a record store. A
 * tap on an empty slot opens a picker screen that asks the server for usable items; choosing one
 * fills the slot and saves all slots. A tap on a filled slot sends a use request whose reply may
 * clear the slot, and holding a filled slot past 700 ms opens the picker to replace it. The
 * long-press timer is driven from paint, so it only advances while the bar is drawn.
 */
package HD.ui.map.shortcutbar;

import A.begin.Begin;

import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.PropDescribeInfo;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.ShortcutCharterReadyScreen;
import HD.screen.component.InfoPlate;
import HD.screen.component.propcomponent.PropBlock;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;
import HD.ui.pack.PropBoxShell;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import toolPack.Record;

import ysj.main.GameActivity;

public class ShortcutBar extends JObject implements UIConnect {
	private final String SAVE_FILE = "HOT_KEY";
	private ShortcutBlock[] mAryList;

	private OnLongTouch onLongTouch;

	public ShortcutBar() {
		mAryList = new ShortcutBlock[4];
		for (int i = 0; i < mAryList.length; i++) {
			mAryList[i] = new ShortcutBlock();
		}

		// Slots are spaced by their width plus a 3 px gap, the same offsets paint uses.
		int w = 4 * (mAryList[0].getWidth() + 3);
		// Slots are filled from the record store before the bounds are set; this reads
		// MapManage.role.name, so the role must already exist.
		loadHotkey();
		initialization(x, y, w, mAryList[0].getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		for (int i = 0; i < mAryList.length; i++) {
			mAryList[i].position(getLeft() + i * (mAryList[0].getWidth() + 3), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			mAryList[i].paint(g);
		}

		if (onLongTouch != null)
			onLongTouch.logic();
	}

	@Override
	public void pointerPressed(int x, int y) {
		for (int i = 0; i < mAryList.length; i++) {
			if (mAryList[i].collideWish(x, y)) {
				mAryList[i].push(true);
				// A new timer starts on each press that hits a slot and is dropped on release, so
				// a short tap never reaches the 700 ms mark.
				onLongTouch = new OnLongTouch(mAryList[i]);
				break;
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		for (int i = 0; i < mAryList.length; i++) {
			// Only a slot that is still pressed fires; the long-press handler un-pushes its slot,
			// so the release after a long press neither uses nor adds.
			if (mAryList[i].ispush()) {
				if (mAryList[i].collideWish(x, y)) {
					if (mAryList[i].getProp() == null)
						addProp(mAryList[i]);
					else
						useProp(mAryList[i]);
				}
			}
			mAryList[i].push(false);
		}
		onLongTouch = null;
	}

	private void useProp(ShortcutBlock sb) {
		Prop p = sb.getProp();
		if (p == null)
			return;

		// Type 25 with ids 135 to 138 opens a preparation screen with the slot's item block
		// instead of sending a use request.
		if (p.getType() == 25
				&& p.getId() >= 135
				&& p.getId() <= 138) {
			GameManage.loadModule(new ShortcutCharterReadyScreen(sb.ib));
		} else {
			try {
				// Input stays locked until UsePropReply runs or sending fails. The reply is registered
				// before sending so it is in place when the answer arrives.
				Config.lockScreen();
				GameManage.net.addReply(new UsePropReply(sb));
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				// Request body: sub-protocol 9, then the item type as a byte and the id as an int,
				// sent under protocol 96.
				gdos.writeByte(9);
				gdos.writeByte(p.getType());
				gdos.writeInt(p.getId());
				ss.send((byte) 96);
			} catch (Exception e) {
				e.printStackTrace();
				// The reply is keyed by "96", so removing that key undoes the registration made
				// above.
				GameManage.net.removeReply(String.valueOf(96));
				Config.UnlockScreen();
			}
		}
	}

	private void addProp(ShortcutBlock sb) {
		GameManage.loadModule(new ItemUploadListScreen(sb));
	}

	private void saveHotkey() {
		// Key is server name, role name and HOT_KEY joined by '&'; slot i is stored as record i +
		// 1 holding {type, id}.
		String _filename = Begin.serverName + "&" + MapManage.role.name + "&"
				+ SAVE_FILE;
		GameActivity.print("save " + _filename);
		for (int i = 0; i < mAryList.length; i++) {
			Prop p = mAryList[i].getProp();
			if (p != null)
				Record.saveDate(_filename, new int[] { p.getType(),
						p.getId() }, i + 1);
			else
				Record.saveDate(_filename, new int[] { 0, 0 }, i + 1);
		}
	}

	private void loadHotkey() {
		String _filename = Begin.serverName + "&" + MapManage.role.name + "&"
				+ SAVE_FILE;
		GameActivity.print("load " + _filename);
		for (int i = 0; i < mAryList.length; i++) {
			int[] hotkey = Record.loadDate(_filename, new int[2], i + 1);
			// A missing record ends loading, leaving that slot and all later ones empty.
			if (hotkey == null)
				return;

			int type = hotkey[0];
			int id = hotkey[1];
			GameActivity.print("load " + hotkey[0] + "," + hotkey[1]);
			if (type == 0 || id == 0)
				continue;

			Prop p = PropDescribeInfo.getInstance().getProp(type, id);
			if (p != null)
				mAryList[i].add(p);
		}
	}

	/**
	 * Handles one answer to a use request: it unregisters itself first, then on result 0 reads
	 * whether the item was used up, clears the slot if so and saves the bar; on result 1 it
	 * reports failure. Other result codes change nothing. The screen is unlocked in every case,
	 * including a read error.
	 */
	private class UsePropReply implements NetReply {
		private ShortcutBlock sb;

		public UsePropReply(ShortcutBlock sb) {
			this.sb = sb;
		}

		@Override
		public String getKey() {
			return String.valueOf(96);
		}

		@Override
		public void readData(ByteArrayInputStream is) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(is);
				gdis.readByte();// 反子协议

				byte result_num = gdis.readByte();
				switch (result_num) {
				case 0: // 使用成功

					boolean destory = gdis.readBoolean();// 是否销毁
					if (destory)
						sb.remove();

					saveHotkey();
					break;
				case 1: // 使用失败
					MessageBox.getInstance().sendMessage("使用失败");
					break;
				}

				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			Config.UnlockScreen();
		}
	}

	/**
	 * Picker screen for one slot: the constructor registers PropListReply and requests the item
	 * list, the reply fills the list or shows a tip when it is empty, and choosing an item fills
	 * the slot and closes the screen.
	 */
	private class ItemUploadListScreen extends engineModule.Module {
		private CString tip;
		private ShortcutBlock sb;

		private InfoPlate plate;
		private PropList propList;

		public ItemUploadListScreen(ShortcutBlock sb) {
			super();
			this.sb = sb;
			plate = new InfoPlate(656, 384);
			propList = new PropList();
			plate.setContext(propList);
			CString _ct = new CString(Config.FONT_BLOD_ITALIC_28, "· 选择物品");
			_ct.setInsideColor(0xffffff);
			plate.setTitle(_ct);
			plate.setOnCloseListener(new EventConnect() {
				@Override
				public void action() {
					GameManage.remove(ItemUploadListScreen.this);
				}
			});

			try {
				GameManage.net.addReply(new PropListReply());
				GameManage.net.sendData((byte) 96, (byte) 8);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void init(Vector<Prop> list) {
			Vector<Component> _list = new Vector<Component>();
			Prop p;
			PropBlock pb;
			for (int i = 0; i < list.size(); i++) {
				p = list.elementAt(i);
				p.setLevel(99);
				pb = new PropBlock();
				pb.add(p);
				_list.add(pb);
			}
			propList.init(_list);

			if (_list.isEmpty()) {
				tip = new CString(Config.FONT_16, "无可用的道具");
				tip.setInsideColor(0xc0c0c0);
			}
		}

		@Override
		public void paint(Graphics g) {
			Config.renderBackGround(g);

			plate.position(GameCanvas.width / 2, GameCanvas.height / 2, Graphics.VCENTER| Graphics.HCENTER);
			plate.paint(g);

			if (tip != null) {
				tip.position(plate.getMiddleX(), plate.getMiddleY() + 24, Graphics.VCENTER | Graphics.HCENTER);
				tip.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			// Presses outside the plate are ignored, but releases always reach it so a press begun
			// inside can finish.
			if (plate.collideWish(x, y))
				plate.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y) {
			plate.pointerReleased(x, y);
		}

		private class PropList extends PropBoxShell {

			public PropList() {
				super(584, 248);
			}

			@Override
			protected void action(PropShellConnect pb) {
				Prop p = pb.getProp();
				// An item already in any slot, matched by type and id, is refused; the screen
				// closes either way.
				if (isHave(p))
					MessageBox.getInstance().sendMessage("该物品已配备");
				else {
					sb.add(p);
					saveHotkey();
				}

				GameManage.remove(ItemUploadListScreen.this);
			}

			private boolean isHave(Prop p) {
				Prop oth;
				for (int i = 0; i < mAryList.length; i++) {
					oth = mAryList[i].getProp();
					if (oth != null && oth.getType() == p.getType()
							&& oth.getId() == p.getId())
						return true;
				}
				return false;
			}
		}

		private class PropListReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(96);
			}

			@Override
			public void readData(ByteArrayInputStream is) {
				GameManage.net.removeReply(getKey());

				try {
					GameDataInputStream gdis = new GameDataInputStream(is);
					gdis.readByte();// 反子协议

					byte result_num = gdis.readByte();
					switch (result_num) {
					case 0: // 获取成功
						Vector<Prop> list = new Vector<Prop>();
						// Payload after the result byte: an int count, then a type byte and an id
						// int for each item; items the client cannot describe are dropped.
						int size = gdis.readInt();
						byte type;
						int pid;
						Prop p;
						for (int i = 0; i < size; i++) {
							type = gdis.readByte();
							pid = gdis.readInt();
							p = PropDescribeInfo.getInstance().getProp(type,
									pid);
							if (p != null)
								list.add(p);
						}
						init(list);
						break;

					case 1: // 获取信息失败
						MessageBox.getInstance().sendMessage("获取信息失败");
						break;
					}

					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				Config.UnlockScreen();
			}

		}
	}

	/**
	 * One slot wrapping an ItemBlock; while the block holds no item, a plus icon is drawn over it.
	 */
	private class ShortcutBlock extends Component {
		private ItemBlock ib;
		private ImageObject mIgoAdd;

		public ShortcutBlock() {
			ib = new ItemBlock();
			initialization(x, y, ib.getWidth(), ib.getHeight(), anchor);
		}

		public Prop getProp() {
			return ib.getProp();
		}

		public void add(Prop p) {
			// The slot shows a single item without name or lock markers; the amount is forced to 1
			// on the given Prop.
			p.setAmounts(1);
			CompItem it = new CompItem(p);
			it.showName(false);
			it.showLock(false);
			ib.add(it);
		}

		public void remove() {
			ib.remove();
		}

		private ImageObject refreshBtn(ItemBlock block) {
			if (block.getFrame().getImage() == null)
				block.createFrame();
			Image source = GameManage.shadeImage(block.getWidth(), block.getHeight());
			Graphics g = source.getGraphics();
			block.position(0, 0, Graphics.TOP | Graphics.LEFT);
			block.getFrame().paint(g);
			block.getFrame().paint(g);
			block.getFrame().paint(g);
			block.paint(g);
			Image scaled = Image.createImage(source, source.getWidth() * 75 / 100, source.getHeight() * 75 / 100);
			return new ImageObject(scaled);
		}

		@Override
		public void paint(Graphics g) {
			if (ib.getFrame().getImage() == null)
				ib.createFrame();
			if (ispush())
				ib.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.VCENTER | Graphics.HCENTER);
			else
				ib.position(getMiddleX(), getMiddleY(), Graphics.VCENTER| Graphics.HCENTER);
			ib.paint(g);

			if (ib.getProp() == null) {
				if (mIgoAdd == null)
					mIgoAdd = new ImageObject(getImage("bagjia.png", 6));
				mIgoAdd.position(ib.getMiddleX() + 1, ib.getMiddleY() + 1, Graphics.VCENTER | Graphics.HCENTER);
				mIgoAdd.paint(g);
			}
		}

	}

	private class OnLongTouch {
		public long time;
		private ShortcutBlock sb;
		private boolean isok;

		public OnLongTouch(ShortcutBlock b) {
			sb = b;
			time = System.currentTimeMillis();
		}

		public void logic() {
			if (isok)
				return;

			// Fires once per press: isok blocks repeats, and the slot is un-pushed so the release
			// that follows does not also use the item.
			if ((System.currentTimeMillis() - time) > 700) {
				isok = true;
				// On an empty slot a long press only un-pushes it, so the following release opens
				// nothing.
				if (sb.getProp() != null)
					addProp(sb);
				sb.push(false);
			}

		}
	}
	
	
}
