/*
 * Shows the player's pack inside the guild depot screen and stores chosen items into the depot
 * over the network. Building the screen sends a pack request, and when the pack reply's event
 * fires the tabs are rebuilt; choosing a tab fills the item grid with that side's items. Tapping
 * an item either opens a function panel with a store button (single mode) or toggles it in a
 * MultipleChoice set (multiple mode, when mc is non-null), whose store button sends one request
 * per item and counts the replies down. Success, sort and failure paths call refresh(), which
 * reloads the host and re-requests the pack, and paint() polls the reply so finish() reports when
 * loading is done.
 */
package HD.screen.guild.screen;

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
import HD.screen.connect.ScreenEventConnect;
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

public class GuildDepotStorageScreen extends JObject implements Screen{
	
	/**
	 * Host screen: refresh() calls its reload(), its getCode() is written into every store
	 * request, and closeScreen() removes it as a module.
	 */
	private ScreenEventConnect bbs;
	
	private Image title;
	private LabelList labelList;
	private PropBox propList;
	private NextPage nextPage;
	private Pack pack;
	private ButtonArea btnArea;
	private ChoiceBtn choiceBtn;
	/**
	 * Listener for batch store replies; created in the ChoiceBtn constructor and registered only
	 * while multiple mode is on.
	 */
	private MultipleChoiceStorageReply multipleChoiceStorageReply;
	/**
	 * Built once in the constructor, but added to btnArea only by multiple() and removed again by
	 * single().
	 */
	private MultipleChoiceStorageBtn mStorageBtn;
	
	/**
	 * Serves as both the mode flag and the selection set: null means single mode, non-null means
	 * multiple mode, and every item tap and ChoiceBtn branch on it.
	 */
	private MultipleChoice mc;
	/**
	 * Set by logic() once the current pack reply reports finish(), and cleared by refresh(), so a
	 * reload counts as unfinished until its reply arrives.
	 */
	private boolean allfinish;
	

	public GuildDepotStorageScreen(ScreenEventConnect bbs,
			int x, int y,int w, int h, int anchor) {
		// Must run first because the layout below reads getLeft() and getTop().
		initialization(x, y, w, h, anchor);
		
		this.bbs = bbs;
		
		title = getImage("screen_title_depot_larger.png", 5);
		// Tabs sit at the left edge, 112 below the top, 260 by 272; the item grid starts at the
		// tabs' right edge so the two sit side by side.
		labelList = new LabelList(getLeft(), getTop()+112, 260, 272, 20);
		propList = new PropBox(labelList.getRight(), getTop()+112, 20);
		nextPage = new NextPage(propList);
		// Creating the Pack sends the pack request at once, so data starts loading as soon as the
		// screen exists.
		pack = new Pack();
		btnArea = new ButtonArea();
		btnArea.addButton(new RefreshPackBtn());
		// ChoiceBtn's constructor also creates multipleChoiceStorageReply, so it must be built
		// before any batch store can run.
		choiceBtn = new ChoiceBtn();
		mStorageBtn = new MultipleChoiceStorageBtn();
		btnArea.addButton(choiceBtn);
	}
	
	public boolean finish() {
		return allfinish;
	}

	public void paint(Graphics g) {
		// Anchor 3 is Graphics.HCENTER|VCENTER, so the title is centred on (left+128, top+54).
		g.drawImage(title, getLeft()+128, getTop()+54, 3);
		
		// Positioned on every frame before painting, so the button area follows the screen's
		// current bounds and whatever buttons it holds at that moment.
		btnArea.position(getRight()-16, getTop()+96, 40);
		btnArea.paint(g);
		
		labelList.paint(g);
		propList.paint(g);
		
		nextPage.position(labelList.getMiddleX()-8, labelList.getBottom()+8, 17);
		nextPage.paint(g);
		
		// This is the only place allfinish becomes true, so finish() turns true on the first frame
		// painted after the pack data is complete.
		logic();
	}

	private void logic() {
		if(!allfinish){
			if(pack!=null){
				if(pack.packData.finish()){
					allfinish = true;
				}
			}
		}
	}

	/**
	 * Only the first component hit, in this order, gets the press: page control, tabs, item grid,
	 * then buttons.
	 */
	public void pointerPressed(int x, int y) {
		if(nextPage.collideWish(x, y)){
			nextPage.pointerPressed(x, y);
		}else if (labelList.collideWish(x, y)) {
			labelList.pointerPressed(x, y);
		} else if (propList.collideWish(x, y)) {
			propList.pointerPressed(x, y);
		} else if (btnArea.collideWish(x, y)) {
			btnArea.pointerPressed(x, y);
		}
	}
	
	/**
	 * Release goes to every component whatever the pointer position, so one that took a press is
	 * still told of the release after the pointer moves off it.
	 */
	public void pointerReleased(int x, int y) {
		nextPage.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x,int y){
		nextPage.pointerDragged(x, y);
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
	}
	
	
	
	protected void released() {
		
	}
	
	/**
	 * Clears allfinish, reloads the host and builds a new Pack, which registers a fresh reply and
	 * re-sends the pack request; the tabs are rebuilt when that reply's event fires.
	 */
	public void refresh(){
		allfinish = false;
		bbs.reload();
		pack = new Pack();
	}
	
	/**
	 * Called from the pack reply's event; pushes the received data into the tabs and
	 * re-initialises them.
	 */
	private void create(Pack pack){
		labelList.updata(pack.packData);
		labelList.init();
	}
	
	
	//仓库布局
	private class LabelList extends PackLabelList{
		public LabelList(int x, int y, int w, int h, int sizeY) {
			super(x, y, w, h, sizeY);
		}
		/**
		 * Fires when a tab is chosen; leaving multiple mode first keeps a selection from spanning
		 * tabs, then the grid is emptied and refilled.
		 */
		public void action(JLabel label) {
			//当选择另一个标签时将多选功能切换为单选功能
			if(choiceBtn!=null){
				choiceBtn.single();
			}
			if(!propList.isEmpty()){
				propList.firstElement();
			}
			propList.removeAllElements();
			
			// indexOf(label) is the tab's position and is used as the side index into the pack
			// data. Each Prop becomes its own PropBlock, so a side with 5 props yields 5 one-item
			// blocks.
			Vector prop = pack.packData.getPropOfSide(indexOf(label));
			Vector prop_ts = new Vector();
			//将更新后的仓库标签下的道具添加到道具栏
			for (int i = 0; i < prop.size(); i++) {
				Prop p = (Prop)prop.elementAt(i);
				PropBlock blo = new PropBlock();
				blo.add(p);
				prop_ts.addElement(blo);
			}
			//更新用户仓库
			propList.init(prop_ts);
		}
	}
	
	
	
	//仓库道具栏布局
	public class PropBox extends PropBoxShell{

		/**
		 * Grid size is fixed at 680 by 328; only the position and row size come from the caller.
		 */
		public PropBox(int x, int y, int sizeY) {
			super(x, y, 680, 328, sizeY);
		}

		/**
		 * In multiple mode a tap toggles the block in mc and the batch button shows the new count.
		 * In single mode a tap opens a function panel for the item, centred on this screen, with a
		 * store button and callbacks that can refresh or close this screen.
		 */
		protected void action(PropShellConnect pb) {
			//多选存入处理
			if(mc!=null){
				if (pb.hasSelected()) {
					mc.cancel(pb);
				} else {
					mc.choice(pb);
				}
				//更新存入个数
				mStorageBtn.setAmount(mc.getChoices().size());
				
			//单选处理
			}else{
				PropFunctionScreen pfs = new PropFunctionScreen (pb.getProp(),GuildDepotStorageScreen.this.getMiddleX(),GuildDepotStorageScreen.this.getMiddleY(),3);
				pfs.setEvent(new PropFunctionEvent());
				pfs.addPropFunctionButton(new StorageBtn(pb.getProp()));
				GameManage.loadModule(pfs);
			}
		}
		
	}
	
	
	
	//仓库道具栏布局
	private class PropList extends PropComponentList{
		
		public PropList(int x, int y, int w, int h, int sizeY) {
			super(x, y, w, h, sizeY);
			
			super.setRowDes(8);
			super.setColDes(24);
		}

		protected void action(PropShellConnect pb) {
			//多选存入处理
			if(mc!=null){
				if (pb.hasSelected()) {
					mc.cancel(pb);
				} else {
					mc.choice(pb);
				}
				//更新存入个数
				mStorageBtn.setAmount(mc.getChoices().size());
				
			//单选处理
			}else{
				PropFunctionScreen pfs = new PropFunctionScreen (pb.getProp(),GuildDepotStorageScreen.this.getMiddleX(),GuildDepotStorageScreen.this.getMiddleY(),3);
				pfs.setEvent(new PropFunctionEvent());
				pfs.addPropFunctionButton(new StorageBtn(pb.getProp()));
				GameManage.loadModule(pfs);
			}
		}
	}
	
	
	
	//仓库翻页
	private class NextPage extends NextPageShell{
		/**
		 * Grid being paged; each paging call is forwarded to it.
		 */
		private PropBoxShell pbs;
		/**
		 * 构造函数
		 */
		public NextPage(PropBoxShell propPageManager) {
			super(200);
			pbs = propPageManager;
		}

		/**
		 * 向前翻页
		 */
		protected void pageUp() {
			// Without a grid, paging does nothing and getPage/getPageLimit fall back to 0 and 1.
			if (pbs == null) {
				return;
			}
			pbs.pageUp();
		}

		/**
		 * 向后翻页
		 */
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

	
	
	/**
	 * Holds one pack request. The listener is registered before opcode 41 is sent, so the reply
	 * has a handler when it arrives; a send failure is only printed and leaves allfinish false.
	 */
	private class Pack {
		public PackReply packData;
		
		public Pack(){
			packData = new PackReply();
			
			//添加索取公会背包数据监听
			GameManage.net.addReply(packData);
			
			try {
				GameManage.net.sendData((byte)41);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//接收系统返回信息
		private class PackReply extends ORDER_PACK{
			/**
			 * Hands the owning Pack to create(), so the tabs are built from the data of the Pack
			 * that received this reply.
			 */
			protected void event() {
				create(Pack.this);
			}
		}
	}
	
	
	
	
	//整理背包
	private class RefreshPackBtn extends BlackButton{
		public RefreshPackBtn(){
			setContext("整理背包");
		}
		
		/**
		 * Locks the screen, registers the reply and sends opcode -28; the reply key "228" is that
		 * byte read unsigned (-28 + 256 = 228).
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			Config.lockScreen();
			
			try {
				GameManage.net.addReply(new RefreshPackReply());
				GameManage.net.sendData((byte)-28);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//返回整理背包处理结果接收类
		private class RefreshPackReply implements NetReply{
			public String getKey() {
				return String.valueOf(228);
			}
			/**
			 * Unlocks before parsing, whatever the result: 0 triggers a full refresh, 1 shows a
			 * too-fast message, and other values do nothing. The listener removes itself
			 * afterward, even if reading throws.
			 */
			public void readData(ByteArrayInputStream bins) {
				Config.UnlockScreen();
				try {
					GameDataInputStream dins = new GameDataInputStream(bins);
					byte result = dins.readByte();
					switch (result) {
					case 0:
						GuildDepotStorageScreen.this.refresh();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("您的操作太快了，休息一下吧");
						break;
					}
					
					dins.close();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}
	}
	
	
	
	//使用更换装备功能触发关闭界面
	private class PropFunctionEvent implements PropFunctionConnect{
		
		/**
		 * Callbacks handed to the single-item function panel.
		 */
		public void refresh() {
			GuildDepotStorageScreen.this.refresh();
		}
		
		/**
		 * Registers EquieReply before sending opcode 30 with the equipment code as an int; the
		 * screen stays locked until that reply unlocks it.
		 */
		public void equip(Equipment e) {
			Config.lockScreen();
			try {
				GameManage.net.addReply(new EquieReply(e));
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				GameDataOutputStream dout = new GameDataOutputStream(bout);
				dout.writeInt(e.getCode());
				byte[] b = bout.toByteArray();
				bout.close();
				dout.close();
				GameManage.net.sendData((byte)30,b);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		public void closeScreen() {
			// bbs is cast to engineModule.Module here, so the cast throws ClassCastException
			// unless the host is a Module.
			GameManage.remove((engineModule.Module) bbs);
		}

		public void removeProp(Prop p) {
			// The prop argument is not read; a full refresh reloads everything.
			refresh();
		}
		
		//返回穿戴装备处理结果
		private class EquieReply implements NetReply{
			/**
			 * Kept so the level message can name the item.
			 */
			private Equipment e;
			public EquieReply(Equipment equipment) {
				e = equipment;
			}
			public String getKey() {
				return String.valueOf(30);
			}
			public void readData(ByteArrayInputStream bins) {
				Config.UnlockScreen();
				try {
					GameDataInputStream dins = new GameDataInputStream(bins);
					byte result = dins.readByte();
					// Result 0 means equipped: the host is closed and the character screen opened,
					// with an out-of-memory error while opening it caught and printed. Results 1
					// to 6 each show a message, and other values are ignored.
					switch (result) {
						case 0:
							closeScreen();
							try {
								GameManage.loadModule(new FigureScreen(FigureScreen.STATE));
							} catch (OutOfMemoryError e2) {
								e2.printStackTrace();
							}
							break;
						case 1:
							MessageBox.getInstance().sendMessage("装备物品不存在");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("该物品不是装备");
							break;
						case 3:
							StringBuffer str = new StringBuffer("您等级不足，无法装备¤FFFFFF『");
							// The item name is wrapped in colour markers: it takes
							// ItemData.getLevelColor for its type and grade, and the closing
							// marker switches back to FFFFFF.
							str.append("¤"+ItemData.getLevelColor(e.getType(), e.getGrade())).append(e.getName()).append("¤FFFFFF』");
							MessageBox.getInstance().sendMessage(str.toString());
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
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}
		
		
	}
	
	
	
	//存入仓库
	private class StorageBtn extends LagerGlassButton{
		/**
		 * The item this button stores, fixed when the function panel is built.
		 */
		private Prop prop;
		public StorageBtn(Prop prop){
			this.prop = prop;
		}
		public Image getWordImage() {
			return getImage("function_icon_storage.png", 5);
		}
		/**
		 * Request layout: byte 14, int host code, int prop code, sent as opcode -75; the reply key
		 * 181 is -75 read unsigned (-75 + 256 = 181).
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(null);
			try {
				Config.lockScreen();
				GameManage.net.addReply(new StorageReply());
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				GameDataOutputStream dout = new GameDataOutputStream(bout);
				dout.writeByte(14);
				dout.writeInt(bbs.getCode());
				dout.writeInt(prop.getCode());
				byte[] b = bout.toByteArray();
				bout.close();
				dout.close();
				GameManage.net.sendData((byte)-75,b);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//接收系统返回信息
		private class StorageReply implements NetReply{
			public String getKey() {
				return String.valueOf(181);
			}
			/**
			 * The first byte is read and discarded and the second is the result. 0 refreshes and
			 * plays the success sound, 9 refreshes and forces single mode, other known codes only
			 * show a message, and unknown codes show a generic error. The listener removes itself
			 * afterward.
			 */
			public void readData(ByteArrayInputStream bins) {
				Config.UnlockScreen();
				GameDataInputStream dins = new GameDataInputStream(bins);
				try{
					dins.readByte();
					byte value = dins.readByte();
					switch (value) {
					case 0:
						GuildDepotStorageScreen.this.refresh();
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
						break;
					case 1:
						MessageBox.getInstance().sendMessage("没有公会建筑");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("建筑物没有该功能");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不是自己公会的建筑");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("您还没有公会");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("道具信息错误");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("仓库已满");
						break;
					case 7:
						MessageBox.getInstance().sendMessage("存入失败");
						break;
					case 8:
						MessageBox.getInstance().sendMessage("您的权限不足");
						break;
					case 9:
						GuildDepotStorageScreen.this.refresh();
						choiceBtn.single();
						MessageBox.getInstance().sendMessage("不能存入绑定物品");
						break;
					default:
						MessageBox.getInstance().sendMessage("存入发生未知错误");
						break;
					}
					
				}catch(Exception e){
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}
	}
	
	
	

	//构建多选功能
	private class ChoiceBtn extends BlackButton{
		public ChoiceBtn(){
			// mc is still null when the button is built, so it always starts with the single-mode
			// label.
			setContext(mc == null ? "多选": "单选");
			multipleChoiceStorageReply = new MultipleChoiceStorageReply();
		}
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (mc == null) {
				multiple();
			} else {
				single();
			}
		}
		/**
		 * Puts every block now in the grid into a new MultipleChoice, relabels this button, shows
		 * the batch button and registers the batch listener; does nothing if already in multiple
		 * mode.
		 */
		public void multiple(){
			if(mc==null){
				mc = new MultipleChoice();
				for(int i=0; i<propList.size(); i++){
					mc.add((PropBlock)propList.elementAt(i));
				}
				setContext("取消多选");
				
				//显示多选存入按钮
				btnArea.addButton(mStorageBtn);
				//添加多选存入返回监听处理
				GameManage.net.addReply(multipleChoiceStorageReply);
			}
		}
		/**
		 * Undoes multiple(): clears the batch count, hides the batch button, removes each grid
		 * block from mc, sets mc to null and unregisters the key 181 listener. It does nothing in
		 * single mode, so tab changes and reply handlers can call it at any time.
		 */
		public void single(){
			if(mc!=null){
				setContext("多选");
				
				//移除多选存入按钮
				mStorageBtn.setAmount(0);
				btnArea.removeButton(mStorageBtn);
				
				//将道具栏中的道具从多选中移除
				for(int i=0; i<propList.size(); i++){
					mc.remove((PropBlock)propList.elementAt(i));
				}
				mc = null;
				//移除多选存入返回监听处理
				GameManage.net.removeReply(multipleChoiceStorageReply.getKey());
			}
		}
	}
	//多选存入
	private class MultipleChoiceStorageBtn extends BlackButton{
		public MultipleChoiceStorageBtn(){
			setContext("存入");
		}
		/**
		 * Sends one store request per chosen block, in the same format as a single store. The
		 * expected reply count is set before any send so every reply decrements the right total,
		 * and the screen is locked once for the whole batch.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(multipleChoiceStorageReply!=null && mc!=null){
				Vector mcs = mc.getChoices();
				if(mcs.size()>0){
					int len = mcs.size();
					Config.lockScreen();
					multipleChoiceStorageReply.setAmount(len);
					//逐个发送存入数据
					for(int i=0; i<len; i++){
						PropBlock blo = (PropBlock)mcs.elementAt(i);
						try{
							ByteArrayOutputStream bout = new ByteArrayOutputStream();
							GameDataOutputStream dout = new GameDataOutputStream(bout);
							dout.writeByte(14);
							dout.writeInt(bbs.getCode());
							dout.writeInt(blo.getProp().getCode());
							byte[] b = bout.toByteArray();
							bout.close();
							dout.close();
							GameManage.net.sendData((byte)-75,b);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}
		}
		public void setAmount(int len){
			// Zero or less shows the plain label; a count of 3 shows the label followed by "(3)".
			if(len <= 0){
				setContext("存入");
			}else{
				setContext("存入("+len+")");
			}
		}
		
	}
	/**
	 * Counts down batch replies and is not removed after each one; it stays registered until
	 * single() removes it.
	 */
	private class MultipleChoiceStorageReply implements NetReply{
		private int sellAmounts;
		public void setAmount(int amount){
			this.sellAmounts = amount;
		}
		public String getKey() {
			return String.valueOf(181);
		}
		/**
		 * Example: 3 chosen items set sellAmounts to 3, and success replies take it to 2, 1, then
		 * 0; only the third refreshes, plays the sound, shows success and leaves multiple mode.
		 * Any non-zero result refreshes and leaves multiple mode at once, which also unregisters
		 * this listener, so later replies from the same batch are not counted here.
		 */
		public void readData(ByteArrayInputStream bins) {
			Config.UnlockScreen();
			GameDataInputStream dins = new GameDataInputStream(bins);
			try{
				dins.readByte();
				byte value = dins.readByte();
				switch (value) {
				case 0:
					sellAmounts--;
					Config.UnlockScreen();
					if(sellAmounts<=0){
						refresh();
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
						MessageBox.getInstance().sendMessage("存入成功");
						choiceBtn.single();
					}
					break;
				case 1:
					refresh();
					choiceBtn.single();
					MessageBox.getInstance().sendMessage("没有公会建筑");
					break;
				case 2:
					refresh();
					choiceBtn.single();
					MessageBox.getInstance().sendMessage("建筑物没有该功能");
					break;
				case 3:
					refresh();
					choiceBtn.single();
					MessageBox.getInstance().sendMessage("不是自己公会的建筑");
					break;
				case 4:
					refresh();
					choiceBtn.single();
					MessageBox.getInstance().sendMessage("您还没有公会");
					break;
				case 5:
					refresh();
					choiceBtn.single();
					MessageBox.getInstance().sendMessage("道具信息错误");
					break;
				case 6:
					refresh();
					choiceBtn.single();
					MessageBox.getInstance().sendMessage("仓库已满");
					break;
				case 7:
					refresh();
					choiceBtn.single();
					MessageBox.getInstance().sendMessage("存入失败");
					break;
				case 8:
					refresh();
					choiceBtn.single();
					MessageBox.getInstance().sendMessage("您的权限不足");
					break;
				case 9:
					refresh();
					choiceBtn.single();
					MessageBox.getInstance().sendMessage("不能存入绑定物品");
					break;
				default:
					refresh();
					choiceBtn.single();
					MessageBox.getInstance().sendMessage("存入发生未知错误");
					break;
				}
				
			}catch(Exception e){
				// A read error is handled like a failed store: refresh and return to single mode.
				e.printStackTrace();
				refresh();
				choiceBtn.single();
			}
		}
	}
	

}
