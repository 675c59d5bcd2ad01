/*
 * Shows the contents of a guild's depot as item grids grouped by category, and lets the player
 * pick items one at a time or several at once to extract them. Building a Data object sends the
 * depot request; its reply fills one Vector per category plus an "all" Vector, sorts each by item
 * location and hands them to the category label list. Selecting a label rebuilds the PropBox grid
 * from that category's Vector. In multi-select mode the shared MultipleChoice collects blocks and
 * the extract button sends one request per chosen item. Every successful or failed batch ends in
 * refresh(), which rebuilds Data and so requests the depot again.
 */
package HD.screen.guild.screen;

import HD.connect.EventConnect;
import HD.connect.MultipleChoiceConnect;
import HD.connect.PropShellConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.newtype.SpecialShopScreen;
import HD.tool.Config;
import HD.tool.MultipleChoice;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.ComponentList;
import JObject.JObject;
import JObject.PreciseList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * 公会仓库物品栏
 * **/
public class GuildDepotExtractScreen extends JObject implements Screen{

	/**
	 * Value reported by finish(); set by logic() once the current Data has handled its reply, and
	 * reset by refresh().
	 */
	private boolean allfinish;
	
	/**
	 * Painted and given presses only while non-null; single() sets it back to null.
	 */
	private ExpandBtn expandBtn;
	
	/**
	 * Non-null exactly while multi-select mode is active; ChoiceBtn.multiple() creates it and
	 * single() drops it.
	 */
	private MultipleChoice mc;
	
	/**
	 * Created once by the ChoiceBtn constructor and registered with the network layer only while
	 * multi-select mode is active.
	 */
	private MultipleChoiceExtractReply multipleChoiceExtractReply;
	
	/**
	 * Indexes into Data.props and into the label list; the labels are added in this same order, so
	 * elementAt(WEAPON) is the weapon label.
	 */
	private final byte 
		WEAPON = 0,
		ARMAR = 1,
		CONSUMABLE = 2,
		MATERIAL = 3,
		SPECIAL = 4,
		ALL = 5;
	
	private ScreenEventConnect bbs;
	
	private Image title;
	
	private LabelList labelList;
	
	private PropBox propList;
	
	private ButtonArea btnArea;
	
	private ChoiceBtn choiceBtn;
	
	private MultipleChoiceExtractBtn mExtractBtn;
	
	private NextPage nextPage;
	
	private Data data;

	/**********************************CONSTRUCT*************************/
	
	public GuildDepotExtractScreen(ScreenEventConnect bbs, int x, int y, int r, int t, int m) {

		initialization(x, y, r, t, m);
		
		this.bbs = bbs;
		
		this.title = this.getImage("screen_title_depot_larger.png", 5);
		
		// The label column sits at the left, and the item grid starts at its right edge.
		this.labelList = new LabelList(getLeft(), getTop()+112, 260, 272, 20);
		this.propList = new PropBox(labelList.getRight(), getTop()+104, 20);
		this.btnArea = new ButtonArea();
		this.choiceBtn = new ChoiceBtn();
		this.mExtractBtn = new MultipleChoiceExtractBtn();
		// The expand button is added first so it sits at button index 0, which multiple() removes
		// and single() restores.
		this.btnArea.addButton(new ExpandBtn());
		this.btnArea.addButton(choiceBtn);
		this.nextPage = new NextPage(propList);
		// Created last, because constructing Data sends the depot request at once.
		this.data = new Data();
	}
	
	/**********************************CONSTRUCT*************************/
	
	/**********************************NET*************************/
	private class Data{
		
		public int deposit;
		
		public int limit;
		
		public int size;
		
		
		public boolean finish;
		
		public Vector[] props;
		
		{
			// Six Vectors, one per category constant from WEAPON to ALL; every item goes into ALL
			// and also into at most one other category.
			props = new Vector[6];
			for(int i=0; i<props.length; i++){
				props[i] = new Vector();
			}
			// Runs for every new Data, so each refresh() issues a fresh request.
			sendBankOrder();
		}
		
		public void sendBankOrder() {
			try {
				// The reply handler is registered before the request bytes are sent, so the answer
				// cannot arrive before a handler exists.
				main.GameManage.net.sendData((byte) -84);
				main.GameManage.net.addReply(new DepotReply());
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(b);
				// Sub-command byte followed by the building code from the screen connector, sent
				// under command -75.
				dos.writeByte(12);
				dos.writeInt(bbs.getCode());
				byte[] result = b.toByteArray();
				b.close();
				dos.close();
				main.GameManage.net.sendData((byte) -75, result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class DepotReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(181);
			}

			@Override
			public void readData(ByteArrayInputStream b) {
				// The handler removes itself first, so it handles one reply per request.
				main.GameManage.net.removeReply(getKey());
				Config.UnlockScreen();
				try {
					GameDataInputStream dis = new GameDataInputStream(b);
					// The leading byte is skipped; the status byte that follows selects the case
					// below.
					dis.readByte();
					byte reply = dis.readByte();
					switch (reply) {
					case 0:
						deposit = dis.readInt();
						// Masking with 0xff reads the byte as unsigned, so a raw byte of -1
						// becomes 255 rather than a negative limit or count.
						limit = (dis.readByte()&0xff);
						size = (dis.readByte()&0xff);
						// Fields are read in wire order for each item; reading any of them out of
						// order would misalign every item after it.
						for(int i=0; i<size; i++){
							int loc = (dis.readByte()&0xff);
							int code = dis.readInt();
							String name = dis.readUTF();
							String informations = dis.readUTF();
							byte type = dis.readByte();
							int id = (dis.readByte()&0xff);
							int value = dis.readInt();
							short amounts = dis.readShort();
							int iconCode = dis.readInt();
							byte function = dis.readByte();
							byte grade = dis.readByte();
							short sellPrice = dis.readShort();
							int level = (dis.readByte()&0xff);
							byte createWayType = dis.readByte();
							String createFrom = dis.readUTF();
							byte binging = dis.readByte();
							Prop prop;
							// Item type picks the category: 3 and 9 are materials, 1, 2 and 33
							// consumables, 7 equipment, and any other type goes to SPECIAL.
							switch (type) {
							case 3:
							case 9:
								prop = new Prop();
								props[MATERIAL].addElement(prop);
								break;
							case 1:
							case 2:
								prop = new Prop();
								props[CONSUMABLE].addElement(prop);
								break;
							case 33:
								prop = new Prop();
								props[CONSUMABLE].addElement(prop);
								break;
							case 7:
								// Equipment carries extra stat fields that follow the common
								// fields in the stream, so they must be read here before the next
								// item starts.
								prop = new Equipment();
								Equipment equ = (Equipment) prop;
								equ.setEquiplevel(dis.readByte());
								equ.setSlot(dis.readByte());
								equ.setAtk(dis.readShort());
								equ.setMag(dis.readShort());
								equ.setDef(dis.readShort());
								equ.setInv(dis.readShort());
								equ.setCri(dis.readShort());
								equ.setHit(dis.readShort());
								equ.setAvo(dis.readShort());
								equ.setRat(dis.readShort());
								equ.setStr(dis.readShort());
								equ.setCon(dis.readShort());
								equ.setSpi(dis.readShort());
								equ.setWis(dis.readShort());
								equ.setAgi(dis.readShort());
								equ.setLuk(dis.readShort());
								equ.setCate(dis.readByte());
								equ.setDurable(dis.readShort());
								equ.setMaxDurable(dis.readShort());
								equ.setIncreaseLevel(dis.readByte());
								// Category 1–9 goes under weapons and 10–23 under armour;
								// equipment with any other category appears only under ALL.
								switch (equ.getCate()) {
								case 1:
								case 2:
								case 3:
								case 4:
								case 5:
								case 6:
								case 7:
								case 8:
								case 9:
									props[WEAPON].addElement(prop);
						            break;
								case 10:
								case 11:
								case 12:
								case 13:
								case 14:
								case 15:
								case 16:
								case 17:
								case 18:
								case 19:
								case 20:
								case 21:
								case 22:
								case 23:
									props[ARMAR].addElement(prop);
									break;
								}
								break;
							default:
								prop = new Prop();
								props[SPECIAL].addElement(prop);
								break;
							}
							prop.setLoc(loc);
							prop.setCode(code);
							prop.setName(name);
							prop.setExplain(informations);
							prop.setType(type);
							prop.setId(id);
							prop.setValue(value);
							prop.setAmounts(amounts);
							prop.setIconCode(iconCode);
							prop.setFunction(function);
							prop.setGrade(grade);
							prop.setSellPrice(sellPrice);
							prop.setLevel(level);
							prop.setCreateWayType(createWayType);
							prop.setCreateFrom(createFrom);
							prop.setBinging(binging);
							// Called after all setters, so create() sees the finished field
							// values.
							prop.create();
							props[ALL].addElement(prop);
						}
						// Only a status-0 reply builds the lists; the other statuses show a
						// message and leave the lists empty.
						create(Data.this);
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
					default:
						MessageBox.getInstance().sendMessage("查看公会仓库发生未知错误");
						break;
					}
					dis.close();
					// Marks the reply handled for any status, which lets logic() set allfinish; an
					// exception skips this and leaves finish() false.
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**********************************NET*************************/
	
	/**********************************CONTROL*************************/
	
	private void create(Data data){
		// Each category is sorted by location before the labels read their counts and build
		// blocks.
		for(int i=0; i<data.props.length; i++){
			data.props[i] = sort(data.props[i]);
		}
		this.labelList.updata(data);
		// On first load this selects the ALL label; later loads re-run the current label so the
		// grid shows the new data.
		this.labelList.init();
	}
	
	private void refresh(){
		this.allfinish = false;
		// The new Data sends its own request, so finish() stays false until that reply is handled.
		this.bbs.reload();
		this.data = new Data();
	}
	
	/**********************************CONTROL*************************/
	
	/**********************************PAINT*************************/
	
	@Override
	public void paint(Graphics g) {
		g.drawImage(title, getLeft()+128, getTop()+54,Graphics.HCENTER|Graphics.VCENTER);
		this.labelList.paint(g);
		this.propList.paint(g);
		// Positions are set every frame relative to the screen edges before painting.
		this.btnArea.position(getRight()-16, getTop()+96, Graphics.RIGHT|Graphics.BOTTOM);
		this.btnArea.paint(g);
		if(this.expandBtn != null){
			this.expandBtn.position(getRight()-16, getTop()+60, Graphics.RIGHT|Graphics.BOTTOM);
			this.expandBtn.paint(g);
		}
		this.nextPage.position(labelList.getMiddleX()-8, labelList.getBottom()+8, Graphics.TOP|Graphics.HCENTER);
		this.nextPage.paint(g);
		// Polled from paint, so allfinish turns true on the first frame after the reply has been
		// handled.
		logic();
	}

	private void logic(){
		if(!this.allfinish && this.data != null && this.data.finish){
			this.allfinish = true;
		}
	}
	
	/**********************************PAINT*************************/
	
	/**********************************EVENT*************************/
	
	@Override
	public void pointerPressed(int x, int y) {
		// Only the first component under the press receives it, checked in this order.
		if(this.nextPage.collideWish(x, y)){
			this.nextPage.pointerPressed(x, y);
		}else if(this.labelList.collideWish(x, y)){
			this.labelList.pointerPressed(x, y);
		}else if(this.propList.collideWish(x, y)){
			this.propList.pointerPressed(x, y);
		}else if(this.btnArea.collideWish(x, y)){
			this.btnArea.pointerPressed(x, y);
		}else if(this.expandBtn != null && this.expandBtn.collideWish(x, y)){
			this.expandBtn.push(true);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Release goes to every component, so each can clear its own pushed state even if the
		// press was elsewhere.
		this.nextPage.pointerReleased(x, y);
		this.labelList.pointerReleased(x, y);
		this.propList.pointerReleased(x, y);
		this.btnArea.pointerReleased(x, y);
		if(this.expandBtn != null){
			// The action fires only when press and release both hit the button.
			if(this.expandBtn.ispush() && this.expandBtn.collideWish(x, y)){
				this.expandBtn.action();
			}
			this.expandBtn.push(false);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		this.nextPage.pointerDragged(x, y);
		this.labelList.pointerDragged(x, y);
		this.propList.pointerDragged(x, y);
	}

	@Override
	public boolean finish() {
		return this.allfinish;
	}

	@Override
	protected void released() {
		if(this.labelList != null){
			this.labelList.clear();
		}
		if(this.propList != null){
			this.propList.clear();
		}
		if(this.btnArea != null){
			this.btnArea.clear();
		}
		// The extract reply is registered only in multi-select mode, so it is removed only then.
		if(mc != null && multipleChoiceExtractReply != null)
			GameManage.net.removeReply(multipleChoiceExtractReply.getKey());
	}

	
	/**********************************EVENT*************************/
	
	/**********************************COMPONENT*************************/
	
	private class LabelList extends PreciseList{

		/**
		 * The label whose category is shown in the grid; null until init() first runs.
		 */
		private Label selected;

		public LabelList(int x, int y, int width, int height, int eachHeight) {
			super(x, y, width, height, eachHeight);
			String[] kinds = {"武器","防具","消耗品","材料","特殊","全部"};
			Font font = Font.getFont(0, 1, 22);
			super.addOption(new Label(font, kinds[0],0));
			super.addOption(new Label(font, kinds[1],1));
			super.addOption(new Label(font, kinds[2],2));
			super.addOption(new Label(font, kinds[3],3));
			super.addOption(new Label(font, kinds[4],4));
			// Type values 0–5 match the category constants, so each label's action reads the
			// matching Vector.
			super.addOption(new Label(font, kinds[5],5));
		}
		
		/**
		 * The five category labels show their item counts with 0 as the second value, and the ALL
		 * label shows the item count against the depot limit.
		 */
		public void updata(Data data){
			((Label)this.elementAt(WEAPON)).setSize(data.props[WEAPON].size(), 0);
			((Label)this.elementAt(ARMAR)).setSize(data.props[ARMAR].size(), 0);
			((Label)this.elementAt(CONSUMABLE)).setSize(data.props[CONSUMABLE].size(), 0);
			((Label)this.elementAt(MATERIAL)).setSize(data.props[MATERIAL].size(), 0);
			((Label)this.elementAt(SPECIAL)).setSize(data.props[SPECIAL].size(), 0);
			((Label)this.elementAt(ALL)).setSize(data.size, data.limit);
		}
		
		public void init(){
			if(selected == null){
				selected = (Label) this.lastElement();
				selected.selected(true);
			}
			// Rebuilds the grid for the selected category even when the selection has not changed.
			selected.action();
		}
		
		public Label getSelected(){
			return selected;
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if(this.isDragged()){
				Label obj = (Label) this.getObject(x, y);
				if(obj != null){
					obj.push(true);
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			// A release after dragging beyond the list's threshold counts as a scroll, not a tap.
			if(!this.overDraggedHeight(y)){
				Label obj = (Label) this.getObject(x, y);
				if(obj != null && obj.ispush()){
					// Releasing on the label already selected does nothing, so the grid is not
					// rebuilt.
					if(this.selected != obj){
						if(this.selected != null){
							this.selected.push(false);
							this.selected.selected(false);
						}
						obj.selected(true);
						this.selected = obj;
						obj.action();
					}
				}
			}
			// Every label's pushed state is cleared after each release, whether or not the
			// selection changed.
			Vector vector = this.getOptions();
			int size = vector.size();
			for(int i=0; i<size; i++){
				((Label) vector.elementAt(i)).push(false);
			}
		}
		
		@Override
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// Once the drag passes the threshold, the pending press on the selected label is
			// cancelled.
			if(this.overDraggedHeight(y)){
				if(this.selected != null){
					this.selected.push(false);
				}
			}
		}
	}
	
	private class ExpandBtn extends BlackButton{

		public ExpandBtn() {
			setContext("扩展容量");
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Capacity can be bought only while the limit is under 100; at 100 or above a message
			// is shown instead.
			if(data.limit < 100){
				SpecialShopScreen specialShopScreen = new SpecialShopScreen(SpecialShopScreen.TYPE_EXPAND_BANK);
				specialShopScreen.setEvent(new LuckyEvent());
				GameManage.loadModule(specialShopScreen);
			}else{
				MessageBox.getInstance().sendMessage("银行最大容量已达上限！");
			}
		}
		
		private class LuckyEvent implements EventConnect{

			@Override
			public void action() {
				// Called after the shop screen finishes, so the depot is reloaded with its new
				// limit.
				refresh();
			}
			
		}
	}
	
	private class RefreshBankBtn extends BlackButton{
		
		public RefreshBankBtn() {
			setContext("整理仓库");
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// The screen stays locked until RefreshBankReply arrives and unlocks it.
			Config.lockScreen();
			try {
				GameManage.net.addReply(new RefreshBankReply());
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(b);
				dos.writeInt(bbs.getCode());
				byte[] result = b.toByteArray();
				b.close();
				dos.close();
				// Sends only the building code, under command -14; the answer comes back under key
				// 242.
				GameManage.net.sendData((byte) -14, result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class RefreshBankReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(242);
			}

			@Override
			public void readData(ByteArrayInputStream b) {
				Config.UnlockScreen();
				try {
					GameDataInputStream dis = new GameDataInputStream(b);
					byte reply = dis.readByte();
					switch (reply) {
					case 0:
						// Status 0 reloads the depot so the new order is shown; status 1 only
						// shows a warning.
						refresh();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("您的操作太快了，休息一下吧");
						break;
					}
					dis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The handler is removed after handling, including when reading the reply throws.
				main.GameManage.net.removeReply(this.getKey());
			}
			
		}
	}
	
	private class ChoiceBtn extends BlackButton{
		
		public ChoiceBtn(){
			// mc is still null when this runs, so the button starts as the multi-select switch.
			setContext(mc == null ? "多选" : "单选");
			multipleChoiceExtractReply = new MultipleChoiceExtractReply();
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(mc == null){
				multiple();
			}else{
				single();
			}
		}
		
		public void multiple(){
			if(mc == null){
				mc = new MultipleChoice();
				// Only blocks currently held by propList are added to the MultipleChoice.
				for(int i=0; i<propList.size(); i++){
					mc.add((PropBlock) propList.elementAt(i));
				}
				setContext("取消多选");
				// Adding the extract button before removing index 0 swaps it in for the expand
				// button.
				btnArea.addButton(mExtractBtn);
				btnArea.removeButton(0);
				GameManage.net.addReply(multipleChoiceExtractReply);
			}
		}
		
		public void single(){
			if(mc != null){
				setContext("多选");
				// Resets the extract button label to its plain text before it is hidden.
				mExtractBtn.setAmount(0);
				btnArea.removeButton(mExtractBtn);
				for(int i=0; i<propList.size(); i++){
					mc.remove((PropBlock) propList.elementAt(i));
				}
				mc = null;
				// Restores the expand button at index 0, where multiple() removed it.
				btnArea.insertButton(new ExpandBtn(), 0);
				expandBtn = null;
				GameManage.net.removeReply(multipleChoiceExtractReply.getKey());
			}
		}
	}
	
	private class MultipleChoiceExtractBtn extends BlackButton{
		
		public MultipleChoiceExtractBtn(){
			setContext("提取");
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Does nothing outside multi-select mode or when no block is chosen.
			if(multipleChoiceExtractReply != null && mc != null){
				Vector<MultipleChoiceConnect> vector = mc.getChoices();
				if(vector.size() > 0){
					Config.lockScreen();
					// The reply handler is told how many answers to expect and its stored error is
					// cleared before any request goes out.
					multipleChoiceExtractReply.setAmount(vector.size());
					boolean failed = false;
					for(int i=0; i<vector.size(); i++){
						PropBlock prop = (PropBlock) vector.elementAt(i);
						try {
							ByteArrayOutputStream b = new ByteArrayOutputStream();
							GameDataOutputStream dos = new GameDataOutputStream(b);
							// One request is sent per chosen item: sub-command byte, building
							// code, then the item code.
							dos.writeByte(15);
							dos.writeInt(bbs.getCode());
							dos.writeInt(prop.getProp().getCode());
							byte[] result = b.toByteArray();
							b.close();
							dos.close();
							GameManage.net.sendData((byte) -75, result);
						} catch (Exception e) {
							e.printStackTrace();
							failed = true;
						}
					}
					// If any send threw, the screen is unlocked and reloaded and multi-select ends
					// at once rather than waiting for replies.
					if(failed){
						Config.UnlockScreen();
						refresh();
						choiceBtn.single();
					}
				}
			}
		}
		
		public void setAmount(int amount){
			if(amount <= 0){
				setContext("提取");
			}else{
				// For example, an amount of 3 shows the label with "(3)" appended.
				setContext("提取"+"("+amount+")");
			}
		}
	}
	
	public class PropBox extends PropBoxShell {
		
		public PropBox(int x, int y, int eachHeight) {
			// The grid is 680 by 328, starting at the right edge of the label column.
			super(x, y, 680, 328, eachHeight);
		}
		
		@Override
		protected void action(PropShellConnect obj) {
			// In multi-select mode a tap toggles the block's choice and updates the count on the
			// extract button; otherwise it opens the per-item function screen.
			if(mc != null){
				if(obj.hasSelected()){
					mc.cancel(obj);
				}else{
					mc.choice(obj);
				}
				mExtractBtn.setAmount(mc.getChoices().size());
			}else{
				GuildDepotFunctionScreen function = new GuildDepotFunctionScreen(bbs.getCode(), obj.getProp(), GuildDepotExtractScreen.this.getMiddleX(), GuildDepotExtractScreen.this.getMiddleY(), 3);
				// The function screen calls refresh() when it finishes, so the depot is reloaded
				// after a single-item action.
				function.setEvent(new RefreshEvent());
				GameManage.loadModule(function);
			}
		}
		
	}
	
	private class PropList extends ComponentList{

		private PropBlock select;
		
		private JSlipC slip;
		
		public PropList(int x, int y, int width, int height, int eachSize) {
			super(x, y, width, height, eachSize);
			// Row and column spacing for the block layout, then a scroll bar 24 pixels shorter
			// than the list.
			super.setRowDes(8);
			super.setColDes(24);
			this.slip = new JSlipC(getHeight()-24);
		}
		
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			if(!isEmpty()){
				this.slip.position(getRight(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
				// The scroll bar is fed the list top, the first block's top and the total, visible
				// and moved heights.
				this.slip.updataradio(getTop(), ((PropBlock)firstElement()).getTop(), getTotalHeight(), getHeight(), getMoveHeight());
				this.slip.paint(g);
			}
		}
		
		private void action(PropBlock obj){
			if(mc != null){
				if(obj.hasSelected()){
					mc.cancel(obj);
				}else{
					mc.choice(obj);
				}
				mExtractBtn.setAmount(mc.getChoices().size());
			}else{
				GuildDepotFunctionScreen function = new GuildDepotFunctionScreen(bbs.getCode(), obj.getProp(), GuildDepotExtractScreen.this.getMiddleX(), GuildDepotExtractScreen.this.getMiddleY(), 3);
				function.setEvent(new RefreshEvent());
				GameManage.loadModule(function);
			}
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if(this.isDragged()){
				PropBlock obj = (PropBlock) this.getObject(x, y);
				select = obj;
				if(obj != null){
					obj.push(true);
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			// The action fires only when the block pressed is still pushed and still under the
			// pointer.
			if(select != null && select.ispush() && select.collideWish(x, y)){
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
				select.push(false);
				action(select);
				select = null;
			}
		}
		
		@Override
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// A drag past the threshold cancels the pending block press; any drag restarts the
			// scroll bar's timer.
			if(this.overDraggedHeight(y)){
				if(select != null){
					select.push(false);
					select = null;
				}
			}
			if(this.isDragged()){
				this.slip.startTime();
			}
		}
		
	}
	
	private class MultipleChoiceExtractReply implements NetReply{

		/**
		 * Replies still expected for the current extract batch; set by setAmount() and decremented
		 * as replies arrive.
		 */
		private int sellAmounts;
		
		/**
		 * Last non-zero status seen in the batch, held until the final reply so the batch ends
		 * with that message.
		 */
		private byte pending;
		
		public void setAmount(int amount){
			this.sellAmounts = amount;
			this.pending = 0;
		}
		
		@Override
		public String getKey() {
			// Same key as the depot reply, so extract results arrive on the same reply number.
			return String.valueOf(181);
		}

		@Override
		public void readData(ByteArrayInputStream b) {
			try {
				GameDataInputStream dis = new GameDataInputStream(b);
				dis.readByte();
				byte reply = dis.readByte();
				// An error status is held until the last reply of the batch has arrived.
				if(reply != 0){
					pending = reply;
					// For example, with 2 expected and statuses 6 then 6: the first stores 6 and
					// returns with 1 left; the second drops the count to 0 and falls through to
					// case 6.
					if(--sellAmounts > 0){
						dis.close();
						return;
					}
				}else if(pending != 0 && sellAmounts <= 1){
					// For example, with 3 expected and statuses 0, 6, 0: the first leaves 2, the
					// second stores 6 and returns with 1 left, and the last is treated as 6.
					reply = pending;
				}
				switch (reply) {
				case 0:
					// The batch succeeds only when the count of expected replies reaches zero with
					// no stored error.
					sellAmounts -= 1;
					if(sellAmounts <= 0){
						Config.UnlockScreen();
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
						// single() is called before refresh() so multi-select is closed and its
						// reply handler removed before the depot is reloaded.
						choiceBtn.single();
						refresh();
						MessageBox.getInstance().sendMessage("提取成功");
					}
					break;
				// A non-zero status ends the whole batch once no other replies are outstanding.
				case 1:
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("没有公会建筑");
					break;
				case 2:
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("建筑物没有该功能");
					break;
				case 3:
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("不是自己公会的建筑");
					break;
				case 4:
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("您还没有公会");
					break;
				case 5:
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("道具键值错误");
					break;
				case 6:
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("背包已满");
					break;
				case 7:
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("取出物品失败");
					break;
				case 8:
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("您的权限不足");
					break;
				default:
					Config.UnlockScreen();
					choiceBtn.single();
					refresh();
					MessageBox.getInstance().sendMessage("取出物品发生未知错误");
					break;
				}
				dis.close();
			} catch (Exception e) {
				// A reply that cannot be read also ends the batch, so the screen does not stay
				// locked.
				e.printStackTrace();
				Config.UnlockScreen();
				choiceBtn.single();
				refresh();
			}
		}
	}
	
	private class Label extends JLabel{
		
		/**
		 * Category index into Data.props, from WEAPON to ALL.
		 */
		private int type;

		public Label(Font font, String text, int type) {
			super(font, text);
			this.type = type;
		}
		
		public void action(){
			if(choiceBtn != null){
				// Switching category always leaves multi-select mode, since the chosen blocks
				// belong to the old grid.
				choiceBtn.single();
			}
			propList.removeAllElements();
			Vector vector = data.props[this.type];
			// One new PropBlock per item, in the sorted order of the category Vector.
			Vector blocks = new Vector();
			for (int i = 0; i < vector.size(); i++) {
				Prop prop = (Prop) vector.elementAt(i);
				PropBlock p = new PropBlock();
				p.add(prop);
				blocks.addElement(p);
			}
			propList.init(blocks);
		}
	}
	
	// Binary insertion sort by item location
	private Vector sort(Vector props) {

		Vector target = new Vector();
		// An empty input returns an empty Vector; with one element the loop below does not run.
		if (!props.isEmpty()) {
			target.addElement(props.firstElement());
		}
		for (int i = 1; i < props.size(); i++) {
			Prop obj = (Prop) props.elementAt(i);
			int high = target.size() - 1;
			int low = 0;
			int mid = 0;
			boolean small = false;
			while (low <= high) {
				mid = (low + high) >> 1;
				Prop midObj = (Prop) target.elementAt(mid);
				if (obj.getLoc() < midObj.getLoc()) {
					high = mid - 1;
					small = true;
				} else {
					low = mid + 1;
					small = false;
				}
			}
			// Equal locations go after existing ones, so the sort keeps input order for ties; for
			// example, inserting loc 3 into [2,5] ends with small true at mid 1, giving [2,3,5],
			// while inserting 5 ends with small false at mid 1, giving [2,5,5].
			if (small)
				target.insertElementAt(props.elementAt(i), mid);
			else
				target.insertElementAt(props.elementAt(i), mid + 1);
		}
		return target;
	}
	
	private class RefreshEvent implements EventConnect{

		@Override
		public void action() {
			// Reloads the depot after the per-item function screen finishes.
			refresh();
		}
		
	}
	
	private class NextPage extends NextPageShell{
		
		private PropBoxShell pbs;

		public NextPage(PropBoxShell pbs) {
			super(200);
			this.pbs = pbs;
		}

		@Override
		protected void pageUp() {
			// Without a backing grid the pager does nothing and reports page 0 of 1.
			if(this.pbs == null)return;
			this.pbs.pageUp();
		}
		
		@Override
		protected void pageDown() {
			if(this.pbs == null)return;
			this.pbs.pageDown();
		}

		@Override
		protected int getPage() {
			if(this.pbs == null)return 0;
			return this.pbs.getPage();
		}

		@Override
		protected int getPageLimit() {
			if(this.pbs == null)return 1;
			return this.pbs.getPageLimit();
		}
		
	}
	/**********************************COMPONENT*************************/
}
