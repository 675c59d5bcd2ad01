/*
 * Battle item picker. createRes makes a Later and a Data, whose constructor registers a reply
 * handler for message 72 and sends that request. When the reply arrives, the handler parses the
 * item records into PropShell objects and moves the previously chosen item to the front. It then
 * builds the menu list through create, and clears and drops the Later. Painting and touches stay
 * inactive until later is null and isshow is true. The 'BattleItemList' entry in the battle's
 * operation data carries the selection across openings, and end removes the auto-close hook that
 * the constructor added.
 */
package HD.battle.screen;

import HD.battle.JBattle;
import HD.battle.ui.menulistbar.MenuListManage;
import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;
import HD.battle.ui.menulistbar.functionMenu.BackLab;
import HD.battle.ui.menulistbar.functionMenu.ItemLab;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.tool.ItemLibrary;
import HD.ui.map.MapScreenUI;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

import ui.OutMedia;

/**
 * 道具界面
 * 
 */

public class ItemSelectScreen extends engineModule.Module implements AutoCloseConnect {

	private MenuListManage menulist;// 界面列表
	private CloseBtn closeBtn;// 关闭按钮

	private ItemLab itemlab;

	private JBattle battle;

	private Later later;
	/**
	 * create sets this true only once the list has items; the auto-button path sets it false when
	 * auto mode turns on.
	 */
	private boolean isshow;

	public ItemSelectScreen(JBattle battle, ItemLab itemlab) {
		super();
		this.itemlab = itemlab;
		this.battle = battle;
		battle.addautoclose(this);
	}

	@Override
	public void createRes() {
		later = new Later();
		closeBtn = new CloseBtn(GameCanvas.width - 10, GameCanvas.height - 195, 10);
		new Data();
	}

	/**
	 * Runs from the network reply, so menulist stays null until then. Each added item whose id
	 * matches the stored selection replaces the 'BattleItemList' entry with the new menu entry. If
	 * none matches, the old entry is removed so it no longer refers to an icon from an earlier
	 * list.
	 */
	private void create(Data data) {
		menulist = new MenuListManage(95, GameCanvas.width >> 1, GameCanvas.height - 195, 3);

		boolean f = false;
		// 之前选中的道具
		int id = -1;
		if (battle.getoperationdata().getCon("BattleItemList") != null)
			id = battle.getoperationdata().getCon("BattleItemList").getId();

		for (int i = 0; i < data.v.size(); i++) {
			menulist.addItem((PropShell) data.v.elementAt(i), battle, this);
			if (menulist.getlast().getId() == id) {
				battle.getoperationdata().setData("BattleItemList", menulist.getlast());
				f = true;
			}
		}

		// An empty reply closes the screen at once, shows the battle UI again and reports that
		// there are no items.
		if (data.v.isEmpty()) {
			GameManage.loadModule(null);
			battle.setshow(true);
			MessageBox.getInstance().sendMessage("没有道具！");
		} else {
			menulist.init();
			battle.setshow(false);
			if (!f && battle.getoperationdata().getCon("BattleItemList") != null)
				battle.getoperationdata().removeData("BattleItemList");
			setshow(true);
		}
	}

	public void setshow(boolean isshow) {
		this.isshow = isshow;
	}

	@Override
	public void end() {
		// 删除自动返回事件
		battle.removeautoclose(this);

		if (menulist != null)
			menulist.clear();
	}

	@Override
	public void paint(Graphics g) {

		// later becomes null only after create has run, so this check keeps paint away from the
		// null menulist before the reply arrives. The class has no run override, so the list is
		// advanced here during painting.
		if (later == null && isshow) {

			menulist.paint(g);
			menulist.run();

			closeBtn.paint(g);

		}

	}

	@Override
	public void pointerDragged(int x, int y) {
		if (!isshow)
			return;
		if (battle.getBattlenameList().Arrowispush())
			return;

		if (menulist.getMenuGroup().getWay() == -1) {
			menulist.pointerDragged(x, y);
		}

	}

	@Override
	public void pointerPressed(int x, int y) {
		if (later == null) {
			if (!isshow)
				return;
			// Presses are routed in priority order: name-list arrow, name list, close button, head
			// area, auto button, chat window, and only then the item list.
			if (battle.getBattlenameList().ListArrowCollide(x, y))
				battle.getBattlenameList().arrowpush(true);
			else {
				if (battle.getBattlenameList().listcollideWish(x, y))
					battle.getBattlenameList().pointerPressed(x, y);
				else if (closeBtn.collideWish(x, y))
					closeBtn.push(true);
				else if (battle.getHeadArea().collideWish(x, y))
					battle.getHeadArea().pointerPressed(x, y);
				else if (battle.getAutoLab().collide(x, y))
					battle.getAutoLab().push(true);
				else if (MapScreenUI.chatWindow.collideWish(x, y))
					MapScreenUI.chatWindow.pointerPressed(x, y);
				else if (menulist.getMenuGroup().getWay() == -1) {
					menulist.pointerPressed(x, y);
				}
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {

		if (later == null) {
			if (!isshow)
				return;
			if (battle.getBattlenameList().Arrowispush()) {
				battle.getBattlenameList().arrowpush(false);
				return;
			} else {
				// 显示头像的区域松开
				battle.getHeadArea().pointerReleased(x, y);
				if (closeBtn.ispush() && closeBtn.collideWish(x, y)) {
					closeBtn.action();
				} else if (battle.getAutoLab().ispush() && battle.getAutoLab().collide(x, y)) {
					battle.getAutoLab().action();
					// Turning on auto mode hides the item list and locks the battle.
					if (JBattle.auto == 1) {
						setshow(false);
						battle.lock();
					}
				} else if (MapScreenUI.chatWindow.collideWish(x, y)) {
					MapScreenUI.chatWindow.pointerReleased(x, y);
				} else if (battle.getBattlenameList().Nameispush()) {
					battle.getBattlenameList().pointerReleased(x, y);
				} else if (menulist.getMenuGroup().getWay() == -1) {
					menulist.pointerReleased(x, y);
					// For a tap that was not a drag, an empty selection closes the screen.
					// Otherwise a different, previously stored item is un-pushed so only the new
					// one stays pressed.
					if (menulist.getfunction()) {
						if (!menulist.isdragged()) {
							if (menulist.getselectIcon() == null) {
								closeBtn.action();
							} else {
								if (battle.getoperationdata().getCon("BattleItemList") != null
										&& battle.getoperationdata().getCon("BattleItemList") != menulist.getselectIcon())
									battle.getoperationdata().getCon("BattleItemList").push(false);
							}
						} else
							menulist.setDragged(false);
					}
				}
			}
			// Every release clears the press flags of the close button, auto button and name list,
			// and passes the release on to the chat window.
			closeBtn.push(false);
			battle.getAutoLab().push(false);
			battle.getBattlenameList().Namepush(false);
			MapScreenUI.chatWindow.pointerReleased(x, y);
		}

	}

	/**
	 * Unloads the module after clearing the button, but unlike CloseBtn.action it neither shows
	 * nor resets the battle menu.
	 */
	public void close() {
		closeBtn.clear();
		GameManage.loadModule(null);
	}

	private class CloseBtn extends BackLab {
		public CloseBtn(int x, int y, int r) {
			super(x, y, r);
		}

		public void action() {
			clear();
			push(true);
			battle.setshow(true);
			battle.battlemenureset();
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			GameManage.loadModule(null);
		}
	}

	// 一种道具
	public class PropShell {

		/**
		 * Each wrapper owns its own Prop. Every setter except setScope writes through to it, while
		 * the scope is kept separately.
		 */
		private Prop prop = new Prop();
		private byte pscope;

		public PropShell() {
		}

		public void setCode(int code) {
			prop.setCode(code);
		}

		public void setType(byte type) {
			prop.setType(type);
		}

		public void setName(String name) {
			prop.setName(name);
		}

		public void setAmounts(int amounts) {
			prop.setAmounts(amounts);
		}

		public void setIconCode(int iconCode) {
			prop.setIconCode(iconCode);
		}

		public void setLevel(int level) {
			prop.setLevel(level);
		}

		public void setId(int id) {
			prop.setId(id);
		}

		public void setScope(int scope) {
			// The narrowing cast keeps only the low 8 bits; for example, 300 becomes 44.
			pscope = (byte) scope;
		}

		public String getName() {
			return prop.getName();
		}

		public int getIconCode() {
			return prop.getIconCode();
		}

		public int getLevel() {
			return prop.getLevel();
		}

		public byte getType() {
			return prop.getType();
		}

		public int getCode() {
			return prop.getCode();
		}

		public int getId() {
			return prop.getId();
		}

		public byte getScope() {
			return pscope;
		}

	}

	private class Data {
		public Vector v;

		public Data() {
			v = new Vector();

			sendOrder();
		}

		public void sendOrder() {
			try {
				GameManage.net.addReply(new BattleItemListReply());
				GameManage.net.sendData((byte) 72);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class BattleItemListReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(72);
			}

			@Override
			public void readData(ByteArrayInputStream dataStream) {
				try {
					GameDataInputStream in = new GameDataInputStream(dataStream);
					int id = -1;
					if (battle.getoperationdata().getCon("BattleItemList") != null)
						id = battle.getoperationdata().getCon("BattleItemList").getId();
					// The count is a signed byte, so a value above 127 reads as negative and the
					// loop adds nothing.
					byte count = in.readByte();
					int code, type, amounts, iconCode, level, scope;
					String name;
					PropShell prop = null;
					for (int i = 0; i < count; i++) {
						code = in.readInt();
						type = in.readByte();
						// The unsigned scope byte also serves as the item id, which is what the
						// stored selection is compared against.
						scope = in.readByte() & 0xff;
						name = in.readUTF();
						amounts = in.readByte() & 0xff;
						iconCode = in.readInt();
						level = in.readByte() & 0xff;
						PropShell ps = new PropShell();
						ps.setCode(code);
						ps.setType((byte) type);
						ps.setId(scope);
						ps.setName(name);
						ps.setAmounts(amounts);
						ps.setIconCode(iconCode);
						ps.setLevel(level);
						// Only type 41 records get a scope, looked up from ItemLibrary by that id;
						// others keep the default scope 0.
						if (type == 41)
							ps.setScope(ItemLibrary.getScope(scope));
						v.addElement(ps);

						// 之前选中的道具排到最前
						if (id == scope && prop == null) {
							prop = ps;
						}
					}
					// Example: ids 5, 9, 9 with stored id 9 make prop the first 9, so the order
					// becomes 9, 5, 9.
					if (prop != null) {
						v.removeElement(prop);
						v.insertElementAt(prop, 0);
					}
					in.close();
					// create runs before later is cleared, so an exception in parsing or in create
					// leaves later set and the screen inactive. The reply handler is removed in
					// both cases.
					create(Data.this);
					later.clear();
					later = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(this.getKey());
			}
		}
	}

	// 自动回退事件
	@Override
	public void autoclose() {
		GameManage.loadModule(null);
	}

	@Override
	public boolean canselect() {
		return false;
	}

}
