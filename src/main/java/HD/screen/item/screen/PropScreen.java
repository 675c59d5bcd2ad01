/*
 * Inventory tab. On construction it requests the pack with command 41; when the ORDER_PACK reply
 * event fires, it fills the category list on the left. Choosing a category rebuilds the item grid
 * on the right, and NextPage pages through that grid. Tapping an item opens a PropFunctionScreen,
 * whose PropFunctionEvent handles refresh, removal and equip (command 30). The sort button
 * (command -28) and the expand-pack shop both finish by requesting a new Pack and calling
 * screenEvents.reload, so the host shows its loading overlay again.
 */
package HD.screen.item.screen;

import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.newhand.NewHandManage;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.newhand.connect.useitem_block.event1.UseItemEventScreen1;
import HD.newhand.connect.useitem_block.event3.UseItemEventScreen3;
import HD.order.ORDER_PACK;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.component.PackLabelList;
import HD.screen.component.PropComponentList;
import HD.screen.component.PropFunctionScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropFunctionConnect;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.figure.screen.FigureScreen;
import HD.screen.newtype.SpecialShopScreen;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.JObject;

import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class PropScreen extends JObject implements Screen {

	/**
	 * Becomes true in logic once the current pack reply has finished, and the host keeps input
	 * blocked until then. reset and refreshPack set it back to false before a new request.
	 */
	private boolean allfinish;

	private ScreenEventConnect screenEvents;

	private Image title;

	private LabelList labelList;

	public PropBox propList;

	private NextPage nextPage;

	private ButtonArea btnArea;

	public PropScreen(ScreenEventConnect screenEvents, int x, int y, int width,
			int height, int space) {
		initialization(x, y, width, height, space);
		this.screenEvents = screenEvents;

		title = getImage("screen_title_prop_larger.png", 5);

		// The category list sits 112 below the top of the plate. The item box is placed just right
		// of it, and NextPage pages that box.
		labelList = new LabelList(getLeft(), getTop() + 112, 260, 272, 20);
		propList = new PropBox(labelList.getRight(), getTop() + 112, 20);
		nextPage = new NextPage(propList);

		btnArea = new ButtonArea();
		btnArea.addButton(new RefreshPackBtn());
		btnArea.addButton(new BuyPackageBtn());

		// Created last because its reply ends in create, which uses labelList.
		pack = new Pack();
	}

	/**
	 * Called only after a successful sort. It empties the grid and lets logic run again for the
	 * next Pack.
	 */
	private void reset() {
		allfinish = false;
		propList.clear();
	}

	private Pack pack;

	private class Pack {
		public PackReply packData;

		/**
		 * The reply is registered before the request is sent. A failed send is only printed, so
		 * allfinish stays false and the host overlay stays up.
		 */
		public Pack() {
			packData = new PackReply();
			GameManage.net.addReply(packData);
			try {
				GameManage.net.sendData((byte) 41);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class PackReply extends ORDER_PACK {

			protected void event() {
				PropScreen.this.create(Pack.this);
			}
		}

	}

	/**
	 * Takes the categories from the Pack passed in, not from the pack field, then calls init on
	 * the list.
	 */
	private void create(Pack pack) {
		labelList.updata(pack.packData);
		labelList.init();
	}

	
	
	private class LabelList extends PackLabelList {

		public LabelList(int x, int y, int width, int height, int farSpace) {
			super(x, y, width, height, farSpace);
		}

		/**
		 * Rebuilds the grid from the category at this label's index in the current pack field. Old
		 * entries are removed first, and each Prop gets its own PropBlock.
		 */
		public void action(JLabel j) {
			propList.removeAllElements();
			Vector ps = pack.packData.getPropOfSide(indexOf(j));
			Vector items = new Vector();
			for (int i = 0; i < ps.size(); i++) {
				Prop p = (Prop) ps.elementAt(i);
				PropBlock pb = new PropBlock();
				pb.add(p);
				items.addElement(pb);
			}
			propList.init(items);
		}

	}

	public class PropList extends PropComponentList {

		public PropList(int x, int y, int width, int height, int farSpace) {
			super(x, y, width, height, farSpace);
			// Row and column spacing of 8 and 24. Tapping an item does the same as in PropBox.
			super.setRowDes(8);
			super.setColDes(24);
		}

		protected void action(PropShellConnect s) {
			PropFunctionScreen m = new PropFunctionScreen(s.getProp(),
					PropScreen.this.getMiddleX(), PropScreen.this.getMiddleY(), 3);
			m.setEvent(new PropFunctionEvent());
			GameManage.loadModule(m);
		}
	}

	public class PropBox extends PropBoxShell {

		public PropBox(int x, int y, int farSpace) {
			super(x, y, 680, 328, farSpace);
		}

		/**
		 * Opens the item popup centred on this screen, with a new PropFunctionEvent as its
		 * listener.
		 */
		protected void action(PropShellConnect s) {
			PropFunctionScreen m = new PropFunctionScreen(s.getProp(),
					PropScreen.this.getMiddleX(), PropScreen.this.getMiddleY(), 3);
			m.setEvent(new PropFunctionEvent());
			GameManage.loadModule(m);
		}
	}

	/**
	 * Runs from paint on every frame but acts once per Pack. When the reply finishes, it sets
	 * allfinish; then, if the new-hand guide can start and step 1 is active, it passes
	 * UseItemBlockManage the guide screen for UseItemBlockManage.screen 1 or 3. Any other value
	 * starts nothing.
	 */
	private void logic() {
		if (!allfinish) {
			if (pack != null && pack.packData.finish()) {
				allfinish = true;
				if (NewHandManage.canStart()
						&& NewHandManage
								.hasActive((byte) 1)) {

					switch (UseItemBlockManage.screen) {
					case 1:
						UseItemBlockManage
								.next(new UseItemEventScreen1(this));
						break;

					case 3:
						UseItemBlockManage.next(new UseItemEventScreen3());
						break;
					}
				}
			}
		}
	}

	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.VCENTER
				| Graphics.HCENTER);

		btnArea.position(getRight() - 16, getTop() + 96, Graphics.BOTTOM
				| Graphics.RIGHT);
		btnArea.paint(g);

		labelList.paint(g);
		propList.paint(g);

		nextPage.position(labelList.getMiddleX() - 8, labelList.getBottom() + 8,
				Graphics.TOP | Graphics.HCENTER);
		nextPage.paint(g);

		logic();
	}

	/**
	 * A press goes only to the first component hit, checked in the order pager, categories, grid,
	 * buttons. A release goes to all four, and a drag to all but the buttons.
	 */
	public void pointerPressed(int x, int y) {
		if (nextPage.collideWish(x, y)) {
			nextPage.pointerPressed(x, y);
		} else if (labelList.collideWish(x, y)) {
			labelList.pointerPressed(x, y);
		} else if (propList.collideWish(x, y)) {
			propList.pointerPressed(x, y);
		} else if (btnArea.collideWish(x, y)) {
			btnArea.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		nextPage.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		nextPage.pointerDragged(x, y);
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
	}

	public boolean finish() {
		return allfinish;
	}

	protected void released() {
		if (labelList != null) {
			labelList.clear();
		}
		if (propList != null) {
			propList.clear();
		}
		if (btnArea != null) {
			btnArea.clear();
		}
	}

	private class NextPage extends NextPageShell {

		private PropBoxShell pbs;

		public NextPage(PropBoxShell pbs) {
			super(200);
			this.pbs = pbs;
		}

		/**
		 * The null checks let the pager work without a box: it then reports page 0 of a limit of
		 * 1.
		 */
		protected void pageUp() {
			if (pbs == null) {
				return;
			}
			pbs.pageUp();
		}

		protected void pageDown() {
			if (pbs == null) {
				return;
			}
			pbs.pageDown();
		}

		protected int getPage() {
			if (pbs == null) {
				return 0;
			}
			return pbs.getPage();
		}

		protected int getPageLimit() {
			if (pbs == null) {
				return 1;
			}
			return pbs.getPageLimit();
		}
	}

	private class RefreshPackBtn extends BlackButton {

		public RefreshPackBtn() {
			setContext("整理背包");
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			// Unlocked in RefreshPackReply.readData, or here if the send fails.
			Config.lockScreen();
			try {
				GameManage.net.addReply(new RefreshPackReply());
				GameManage.net.sendData((byte) -28);
			} catch (Exception e) {
				Config.UnlockScreen();
				e.printStackTrace();
			}
		}

		private class RefreshPackReply implements NetReply {

			// the reply key is the unsigned value of the request command byte
			public String getKey() {
				return String.valueOf(228);
			}

			/**
			 * Unlocks first, whatever the result. Type 0 means the pack was sorted: the grid is
			 * cleared, the host shows its overlay and a new Pack is requested. Type 1 shows the
			 * too-fast message, and other types do nothing. The reply removes itself at the end,
			 * including after a read error.
			 */
			public void readData(final ByteArrayInputStream bais) {
				Config.UnlockScreen();
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte msgType = gdis.readByte();
					switch (msgType) {
					case 0:
						PropScreen.this.reset();
						screenEvents.reload();
						pack = new Pack();
						break;

					case 1:
						MessageBox.getInstance().sendMessage("您的操作太快了，休息一下吧");
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}
	}

	private class BuyPackageBtn extends BlackButton {

		public BuyPackageBtn() {
			setContext("扩充背包");
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			SpecialShopScreen sss = new SpecialShopScreen(SpecialShopScreen.TYPE_PACK);
			sss.setEvent(new Event());
			GameManage.loadModule(sss);
		}

		private class Event implements EventConnect {

			/**
			 * Callback given to the shop screen. It refreshes ASSETS and then reloads the pack.
			 */
			public void action() {
				ASSETS.REFRESH();
				refreshPack();
			}
		}
	}

	/**
	 * Unlike reset, this keeps the current grid until the new Pack's reply arrives. Only allfinish
	 * is cleared, so logic and the host overlay wait for that reply.
	 */
	private void refreshPack() {
		allfinish = false;
		screenEvents.reload();
		pack = new Pack();
	}

	private class PropFunctionEvent implements PropFunctionConnect {

		public void refresh() {
			refreshPack();
			ASSETS.REFRESH();
		}

		/**
		 * Sends the item code as an int with command 30. The screen stays locked until EquieReply
		 * runs, unless the send fails.
		 */
		public void equip(Equipment e) {
			Config.lockScreen();
			try {
				GameManage.net.addReply(new EquieReply(e));

				ByteArrayOutputStream o = new ByteArrayOutputStream();
				GameDataOutputStream p = new GameDataOutputStream(o);
				p.writeInt(e.getCode());
				byte[] buffer = o.toByteArray();
				o.close();
				p.close();

				GameManage.net.sendData((byte) 30, buffer);
			} catch (Exception err) {
				Config.UnlockScreen();
				err.printStackTrace();
			}
		}

		/**
		 * Removes the host module, which closes the whole item area. screenEvents must be a
		 * Module, as BaseScreen is, or the cast fails.
		 */
		public void closeScreen() {
			GameManage.remove((Module) screenEvents);
		}

		/**
		 * Removing an item reloads the whole pack instead of editing the grid.
		 */
		public void removeProp(Prop p) {
			refresh();
		}

		private class EquieReply implements NetReply {

			private Equipment e;

			public EquieReply(Equipment e) {
				this.e = e;
			}

			/**
			 * Matches the equip command byte 30. It is non-negative, so unlike the sort reply it
			 * needs no unsigned conversion.
			 */
			public String getKey() {
				return String.valueOf(30);
			}

			/**
			 * Result 0 means the item was equipped: the item area closes and FigureScreen opens in
			 * its STATE view, and an OutOfMemoryError while building it is only printed. Codes 1
			 * to 7 each show a message; any other code shows nothing.
			 */
			public void readData(ByteArrayInputStream bais) {
				Config.UnlockScreen();
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte result = gdis.readByte();
					switch (result) {
					case 0:
						closeScreen();
						try {
							GameManage.loadModule(new FigureScreen(FigureScreen.STATE));
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
						}
						break;

					case 1:
						MessageBox.getInstance().sendMessage("装备物品不存在");
						break;

					case 2:
						MessageBox.getInstance().sendMessage("该物品不是装备");
						break;

					case 3:
						// Builds the level-too-low message, wrapping the item name in ¤ colour
						// markup taken from getLevelColor for its type and grade.
						StringBuffer sb = new StringBuffer("您等级不足，无法装备『");
						sb.append(
								"¤"
										+ ItemData.getLevelColor(e.getType(), e
												.getGrade())).append(e.getName())
								.append("¤FFFFFF』");
						MessageBox.getInstance().sendMessage(sb.toString());
						break;

					case 4:
						MessageBox.getInstance().sendMessage("装备卸载失败");
						break;

					case 5:
						MessageBox.getInstance().sendMessage("背包已满");
						break;

					case 6:
						MessageBox.getInstance().sendMessage("背包道具删除失败");
						break;

					case 7:
						MessageBox.getInstance().sendMessage("负重超过上限");
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Removed after the switch and after any read error, so each equip request
				// consumes one reply.
				GameManage.net.removeReply(getKey());
			}
		}
	}
}
