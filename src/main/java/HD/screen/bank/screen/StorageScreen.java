/*
 * Shows the player's pack inside a bank view and moves chosen items into the bank. Building the
 * screen creates a label list, a prop box, a page control and a Pack that asks the server for pack
 * data (command 0x29). When that reply fires its event, create fills the label list, and picking a
 * label fills the prop box with that side's items. Tapping an item does one of two things: in
 * single mode it opens a function screen with a store button, and in multiple mode it toggles the
 * item's selection. Both store paths send the bank code and the item code with command -87, and
 * their replies use the key "169". refresh clears allfinish, reloads the bank screen and requests
 * the pack again, and finish reports true once the current pack reply has finished.
 */
package HD.screen.bank.screen;

import HD.connect.MultipleChoiceConnect;
import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.PackLabelList;
import HD.screen.component.PropComponentList;
import HD.screen.component.PropFunctionScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropFunctionConnect;
import HD.screen.connect.Screen;
import HD.screen.figure.screen.FigureScreen;
import HD.tool.Config;
import HD.tool.MultipleChoice;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.JObject;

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

public class StorageScreen extends JObject implements Screen {

	/**
	 * Set to true by logic once the current pack reply reports finish; refresh sets it back to
	 * false.
	 */
	private boolean allfinish;
	/**
	 * Non-null only while multiple-choice mode is on; the buttons, the prop box and the storage
	 * reply all branch on it.
	 */
	private MultipleChoice mc;
	/**
	 * Created once in ChoiceBtn's constructor, and registered with the network only between
	 * multiple() and single().
	 */
	private MultipleChoiceStorageReply multipleChoiceStorageReply;
	private BankBaseScreen bbs;
	private Image title;
	private LabelList labelList;
	private PropBox propList;
	private NextPage nextPage;
	/**
	 * Replaced on every refresh, so create and LabelList.action read the data of the newest
	 * request.
	 */
	private Pack pack;
	private ButtonArea btnArea;
	private ChoiceBtn choiceBtn;
	private MultipleChoiceStorageBtn mStorageBtn;

	public StorageScreen(BankBaseScreen bbs,int x,int y,int width,int hight, int space){
		initialization(x, y, width, hight, space);
		this.bbs = bbs;
		title = getImage("screen_title_bank_larger.png", 5);

		// The prop box starts at the label list's right edge, so the label list must be built
		// first; nextPage wraps the prop box, so it comes after.
		labelList = new LabelList(getLeft(), getTop() + 112, 260, 272, 20);
		propList = new PropBox(labelList.getRight(), getTop() + 112, 20);
		nextPage = new NextPage(propList);
		pack = new Pack();

		btnArea = new ButtonArea();
		btnArea.addButton(new RefreshPackBtn());
		// The ChoiceBtn constructor also creates multipleChoiceStorageReply; mStorageBtn is built
		// here but is added to the button area only when multiple-choice mode starts.
		choiceBtn = new ChoiceBtn();
		mStorageBtn = new MultipleChoiceStorageBtn();
		btnArea.addButton(choiceBtn);
		
	}
	
	/**
	 * Called from PackReply.event once the pack data has arrived; loads the labels from the reply
	 * and then initialises the list.
	 */
	private void create(Pack pack){
		labelList.updata(pack.packData);
		labelList.init();
	}

	public void refresh() {
		allfinish = false;
		bbs.reload();
		// Constructing a Pack sends a new pack request, and its reply rebuilds the labels.
		pack = new Pack();
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.VCENTER | Graphics.HCENTER);
		// The button area and the page control are positioned on every frame, relative to the
		// screen's right edge and the label list.
		btnArea.position(getRight() - 16, getTop() + 96, Graphics.RIGHT | Graphics.BOTTOM);
		btnArea.paint(g);
		labelList.paint(g);
		propList.paint(g);
		nextPage.position(labelList.getMiddleX() - 8, labelList.getBottom() + 8, Graphics.TOP | Graphics.HCENTER);
		nextPage.paint(g);
		// Polls the pending pack reply after each paint, since nothing else sets allfinish.
		logic();
	}

	private void logic() {
		if (!allfinish) {
			if (pack != null) {
				if (pack.packData.finish()) {
					allfinish = true;
				}
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// A press goes only to the first component it hits, in this order, while release and drag
		// events go to every component so each can end its own gesture.
		if (nextPage.collideWish(x, y)) {
			nextPage.pointerPressed(x, y);
		}
		else if (labelList.collideWish(x, y)) {
			labelList.pointerPressed(x, y);
		}
		else if (propList.collideWish(x, y)) {
			propList.pointerPressed(x, y);
		}
		else if (btnArea.collideWish(x, y)) {
			btnArea.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		nextPage.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		nextPage.pointerDragged(x, y);
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
	}

	@Override
	public boolean finish() {
		return allfinish;
	}
	
	@Override
	protected void released() {
	}

	private class RefreshPackBtn extends BlackButton {

		public RefreshPackBtn() {
			this.setContext("整理背包");
		}

		// 执行动作
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// The screen stays locked until RefreshPackReply unlocks it; the reply is registered
			// before the request is sent so it is in place when the answer arrives.
			Config.lockScreen();
			try {
				GameManage.net.addReply(new RefreshPackReply());
				GameManage.net.sendData((byte) -28);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class RefreshPackReply implements NetReply {
			@Override
			public String getKey() {
				// 228 is the unsigned value of the byte -28 that was sent (256 - 28), which pairs
				// this reply with the request.
				return String.valueOf(228);
			}

			@Override
			public void readData(ByteArrayInputStream data) {
				Config.UnlockScreen();
				try {
					GameDataInputStream in = new GameDataInputStream(data);
					byte type = in.readByte();
					// 0 reloads the pack and 1 warns that the player is acting too fast; any other
					// code is ignored.
					switch (type) {
					case 0:
						StorageScreen.this.refresh();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("您的操作太快了，休息一下吧");
						break;
					}
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The reply is removed after any outcome, including a failed read, so it handles
				// only one answer.
				GameManage.net.removeReply(getKey());
			}

		}
	}

	/**
	 * Callback given to each function screen opened from the prop box: equip sends command 30
	 * carrying the equipment code as an int, and refresh or removeProp reload the pack.
	 */
	private class PropFunctionEvent implements PropFunctionConnect {

		@Override
		public void refresh() {
			StorageScreen.this.refresh();
		}

		@Override
		public void equip(Equipment equip) {
			Config.lockScreen();
			try {
				GameManage.net.addReply(new EquieReply(equip));
				ByteArrayOutputStream outdata = new ByteArrayOutputStream();
				GameDataOutputStream out = new GameDataOutputStream(outdata);
				out.writeInt(equip.getCode());
				byte[] data = outdata.toByteArray();
				outdata.close();
				out.close();
				outdata = null;
				out = null;
				GameManage.net.sendData((byte) 30, data);
				data = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void closeScreen() {
			GameManage.remove(bbs);
		}

		@Override
		public void removeProp(Prop prop) {
			refresh();
		}
		
		private class EquieReply implements NetReply {

			private Equipment e;
			
			public EquieReply(Equipment equip) {
				e = equip;
			}

			@Override
			public String getKey() {
				return String.valueOf(30);
			}

			@Override
			public void readData(ByteArrayInputStream data) {
				Config.UnlockScreen();
				try {
					GameDataInputStream in = new GameDataInputStream(data);
					// Result codes 0 to 7: code 0 closes the bank screen and opens the figure
					// screen in its STATE view, and the other codes show a reason.
					switch (in.readByte()) {
					case 0:
						closeScreen();
						try {
							GameManage.loadModule(new FigureScreen(FigureScreen.STATE));
						}catch (OutOfMemoryError e) {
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
						StringBuffer buffer = new StringBuffer("您等级不足，无法装备¤FFFFFF『");
						// The item name is coloured by a value derived from its type and grade,
						// and white markers frame it.
						buffer.append("¤"+ItemData.getLevelColor(e.getType(), e.getGrade()));
						buffer.append(e.getName());
						buffer.append("¤FFFFFF』");
						MessageBox.getInstance().sendMessage(buffer.toString());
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
				GameManage.net.removeReply(getKey());
			}
		}
	}

	/**
	 * Each instance registers its own PackReply and sends request 0x29, and the reply's event
	 * passes this Pack to create.
	 */
	private class Pack {
		public PackReply packData;

		public Pack() {
			packData = new PackReply();
			GameManage.net.addReply(packData);
			try {
				GameManage.net.sendData((byte)0x29);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class PackReply extends ORDER_PACK {
			@Override
			protected void event() {
				create(Pack.this);
			}
		}
	}

	/**
	 * Store button shown on an item's function screen; it stores only the prop it was built with.
	 */
	private class StorageBtn extends LagerGlassButton {
		private Prop prop;

		public StorageBtn(Prop prop) {
			this.prop = prop;
		}

		@Override
		public Image getWordImage() {
			return getImage("function_icon_storage.png", 5);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(null);
			try {
				Config.lockScreen();
				GameManage.net.addReply(new StorageReply());
				ByteArrayOutputStream outdata = new ByteArrayOutputStream();
				GameDataOutputStream out = new GameDataOutputStream(outdata);
				// Payload is the bank code followed by the prop code, both ints, sent with -87,
				// and the reply key is 169 (256 - 87).
				out.writeInt(bbs.getBankCode());
				out.writeInt(prop.getCode());
				byte[] data = outdata.toByteArray();
				outdata.close();
				out.close();
				outdata = null;
				out = null;
				GameManage.net.sendData((byte) -87, data);
				data = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class StorageReply implements NetReply {
			@Override
			public String getKey() {
				return String.valueOf(169);
			}

			@Override
			public void readData(ByteArrayInputStream data) {
				Config.UnlockScreen();
				GameDataInputStream in = new GameDataInputStream(data);
				try {
					// 0 means stored, which reloads the pack and plays the success sound; any
					// other code is shown as the bank being full.
					if (in.readByte() == 0) {
						StorageScreen.this.refresh();
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
					}
					else {
						MessageBox.getInstance().sendMessage("银行满了");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}
	}

	/**
	 * Toggles between single and multiple selection, and the label reads "多选" while mc is null.
	 */
	private class ChoiceBtn extends BlackButton {

		public ChoiceBtn() {
			setContext(mc == null ? "多选" : "单选");
			multipleChoiceStorageReply = new MultipleChoiceStorageReply();
		}
		
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (mc == null) {
				multiple();
			}
			else {
				single();
			}
		}
		
		/**
		 * Adds every block currently held by the prop box to the chooser, shows the batch store
		 * button and registers the batch reply; the null check makes a second call do nothing.
		 */
		public void multiple() {
			if (mc == null) {
				mc = new MultipleChoice();
				for (int i = 0; i < propList.size(); i++) {
					mc.add((PropBlock)propList.elementAt(i));
				}
				setContext("取消多选");
				btnArea.addButton(mStorageBtn);
				GameManage.net.addReply(multipleChoiceStorageReply);
			}
		}
		
		/**
		 * Undoes multiple(): resets the count on the store button, removes it, detaches the
		 * blocks, clears mc and unregisters the batch reply, and does nothing outside multiple
		 * mode.
		 */
		public void single() {
			if (mc != null) {
				setContext("多选");
				mStorageBtn.setAmount(0);
				btnArea.removeButton(mStorageBtn);
				for (int i = 0; i < propList.size(); i++) {
					mc.remove((PropBlock)propList.elementAt(i));
				}
				mc = null;
				GameManage.net.removeReply(multipleChoiceStorageReply.getKey());
			}
		}
	}
	
	private class MultipleChoiceStorageBtn extends BlackButton {

		public MultipleChoiceStorageBtn() {
			setContext("存入");
		}
		
		/**
		 * Sends one -87 request for each chosen block and first records how many answers to
		 * expect; for example, with 3 items chosen sellAmounts becomes 3 and three requests go out
		 * under a single screen lock.
		 */
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			Vector<MultipleChoiceConnect> choices;
			// Does nothing unless multiple mode is active.
			if (multipleChoiceStorageReply == null || mc == null) {
				return;
			}
			choices = mc.getChoices();
			if (choices.size() > 0) {
				Config.lockScreen();
				multipleChoiceStorageReply.setAmount(choices.size());
				PropBlock pb;
				for (int i = 0; i < choices.size(); i++) {
					pb = (PropBlock)choices.elementAt(i);
					try {
						ByteArrayOutputStream outdata = new ByteArrayOutputStream();
						GameDataOutputStream out = new GameDataOutputStream(outdata);
						out.writeInt(bbs.getBankCode());
						out.writeInt(pb.getProp().getCode());
						byte[] data = outdata.toByteArray();
						outdata.close();
						out.close();
						outdata = null;
						out = null;
						GameManage.net.sendData((byte) -87, data);
						data = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		/**
		 * Zero or less shows the plain label; for example, a value of 2 shows "存入(2)".
		 */
		public void setAmount(int value) {
			if (value <= 0) {
				setContext("存入");
			}
			else {
				setContext("存入(" + value + ")");
			}
		}
	}
	
	/**
	 * Counts down the answers to a batch store, which shares the key 169 with StorageReply because
	 * both send -87.
	 */
	private class MultipleChoiceStorageReply implements NetReply {
		private int sellAmounts;

		public void setAmount(int amounts) {
			sellAmounts = amounts;
		}

		@Override
		public String getKey() {
			return String.valueOf(169);
		}

		@Override
		public void readData(ByteArrayInputStream data) {
			Config.UnlockScreen();
			GameDataInputStream in = new GameDataInputStream(data);
			try {
				// Any failure code ends the whole batch: it reloads the pack, shows that the bank
				// is full, and leaves multiple mode, which also unregisters this reply.
				if (in.readByte() != 0) {
					refresh();
					MessageBox.getInstance().sendMessage("银行满了");
					choiceBtn.single();
				}
				else {
					Config.UnlockScreen();
					sellAmounts--;
					// The count reaches zero on the last successful answer; with 3 sent, the third
					// 0 reply reloads the pack and reports success.
					if (sellAmounts <= 0) {
						refresh();
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
						MessageBox.getInstance().sendMessage("存入成功");
						choiceBtn.single();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// If the read fails, the screen is likewise reloaded and taken out of multiple
				// mode.
				refresh();
				choiceBtn.single();
			}
		}

	}
	
	/**
	 * Page control that passes its calls to the prop box; with no box it reports page 0 of a limit
	 * of 1.
	 */
	private class NextPage extends NextPageShell {

		private PropBoxShell pbs;

		public NextPage(PropBoxShell pbs) {
			super(200);
			this.pbs = pbs;
		}

		@Override
		protected void pageUp() {
			if (pbs == null) {
				return;
			}
			pbs.pageUp();
		}

		@Override
		protected void pageDown() {
			if (pbs == null) {
				return;
			}
			pbs.pageDown();
		}

		@Override
		protected int getPage() {
			if (pbs == null) {
				return 0;
			}
			return pbs.getPage();
		}

		@Override
		protected int getPageLimit() {
			if (pbs == null) {
				return 1;
			}
			return pbs.getPageLimit();
		}
	}
	
	private class LabelList extends PackLabelList {
		public LabelList(int x, int y, int w, int h, int max) {
			super(x, y, w, h, max);
		}

		/**
		 * Leaves multiple mode first, because the blocks it selected are about to be replaced,
		 * then fills the prop box with one PropBlock per prop on the chosen label's side.
		 */
		@Override
		public void action(JLabel label) {
			if (choiceBtn != null) {
				choiceBtn.single();
			}
			if (!propList.isEmpty()) {
				propList.firstElement();
			}
			propList.removeAllElements();
			// The side index is the position of the tapped label in this list, and it reads the
			// data of the current pack.
			Vector<Prop> dataVector = pack.packData.getPropOfSide(indexOf(label));
			Vector<PropBlock> pbs = new Vector<PropBlock>();
			Prop prop;
			PropBlock pb;
			for (int i = 0; i < dataVector.size(); i++) {
				prop = dataVector.elementAt(i);
				pb = new PropBlock();
				pb.add(prop);
				pbs.addElement(pb);
			}
			propList.init(pbs);
		}
	}

	/**
	 * Handles item taps the same way PropBox does, but inside a list with its own row and column
	 * spacing.
	 */
	private class PropList extends PropComponentList {
		public PropList(int x, int y, int w, int h, int space) {
			super(x, y, w, h, space);
			super.setRowDes(8);
			super.setColDes(24);
		}

		@Override
		protected void action(PropShellConnect propShell) {
			if (mc != null) {
				if (propShell.hasSelected()) {
					mc.cancel(propShell);
				}
				else {
					mc.choice(propShell);
				}
				mStorageBtn.setAmount(mc.getChoices().size());
			}
			else {
				PropFunctionScreen pfs = new PropFunctionScreen(propShell.getProp(),
						StorageScreen.this.getMiddleX(), StorageScreen.this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				pfs.setEvent(new PropFunctionEvent());
				pfs.addPropFunctionButton(new StorageBtn(propShell.getProp()));
				GameManage.loadModule(pfs);
			}
		}
	}
	
	private class PropBox extends PropBoxShell {

		public PropBox(int x, int y, int space) {
			// The box has a fixed size of 680 by 328 at the given position and uses the given
			// spacing between items.
			super(x, y, 680, 328, space);
		}

		@Override
		protected void action(PropShellConnect propShell) {

			// In multiple mode a tap toggles the item's selection and updates the count on the
			// store button; otherwise a tap opens a function screen centred on this screen, with
			// equip and refresh callbacks and a store button for that prop.
			if (mc != null) {
				if (propShell.hasSelected()) {
					mc.cancel(propShell);
				}
				else {
					mc.choice(propShell);
				}
				mStorageBtn.setAmount(mc.getChoices().size());
			}
			else {
				PropFunctionScreen pfs = new PropFunctionScreen(propShell.getProp(),
						StorageScreen.this.getMiddleX(), StorageScreen.this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				pfs.setEvent(new PropFunctionEvent());
				pfs.addPropFunctionButton(new StorageBtn(propShell.getProp()));
				GameManage.loadModule(pfs);
			}
		}
		
	}

}
