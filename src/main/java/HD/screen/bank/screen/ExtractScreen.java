/*
 * Shows the contents of one bank, split by item category, and lets the player either open a single
 * item's function screen or pick several items and withdraw them at once. The constructor builds a
 * Data object, and that constructor immediately requests the bank contents. Its reply parses the
 * items into per-category vectors, sorts each one by slot location, updates the category labels
 * and fills the item grid. Choosing a category label rebuilds the grid from the matching vector
 * and leaves multi-select. Item actions, the special shop opened by ExpandBtn, the RefreshBankBtn
 * request and withdrawals all reload through refresh(), which replaces Data and so sends the
 * request again.
 */
package HD.screen.bank.screen;

import HD.connect.EventConnect;
import HD.connect.MultipleChoiceConnect;
import HD.connect.PropShellConnect;
import HD.data.PropDescribeInfo;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.component.BankFunctionScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.JLabel;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.Screen;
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

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class ExtractScreen extends JObject implements Screen{

	/**
	 * Becomes true on the first paint after the current Data has been fully parsed, and is reset
	 * by refresh(); finish() reports it.
	 */
	private boolean allfinish;
	private BankBaseScreen bbs;
	
	private Image title;

	private LabelList labelList;
	private PropBox propList;
	private NextPage nextPage;
	private ButtonArea btnArea;
	private ChoiceBtn choiceBtn;
	/**
	 * Non-null exactly while multi-select is active; PropBox taps, the extract button and
	 * released() all branch on it.
	 */
	private MultipleChoice mc;
	/**
	 * Only exists in multi-select mode, where the ExpandBtn in btnArea is removed and this
	 * separate one is drawn higher up instead.
	 */
	private ExpandBtn expandBtn;
	private MultipleChoiceExtractBtn mExtractBtn;
	private MultipleChoiceExtractReply multipleChoiceExtractReply;
	
	/**
	 * These values index Data.props and also match the order in which LabelList adds its labels,
	 * so elementAt(WEAPON) and similar calls stay correct only while both orders agree.
	 */
	private final byte WEAPON = 0;
	private final byte ARMAR = 1;
	private final byte CONSUMABLE = 2;
	private final byte MATERIAL = 3;
	private final byte SPECIAL = 4;
	private final byte ALL = 5;
	
	private Data data;
	
	public ExtractScreen(BankBaseScreen bbs,int x, int y,int w, int h,int pos) {
		initialization(x, y, w, h, pos);
		this.bbs = bbs;
		title = getImage("screen_title_bank_larger.png",5);

		labelList = new LabelList(getLeft(), getTop() + 104, 260, 272, 20);
		propList = new PropBox(labelList.getRight(), getTop() + 104, 20);
		nextPage = new NextPage(propList);
		
		btnArea = new ButtonArea();
		btnArea.addButton(new ExpandBtn());
		btnArea.addButton(new RefreshBankBtn());
		choiceBtn = new ChoiceBtn();
		mExtractBtn = new MultipleChoiceExtractBtn();
		btnArea.addButton(choiceBtn);
		
		// Creating Data sends the bank request at once, so bbs must already be set when this runs.
		data = new Data();
	}
	
	/**
	 * Runs inside the bank reply once parsing is done. Each vector is replaced by a sorted copy
	 * before the labels read their sizes and the selected category fills the grid.
	 */
	private void create(Data data){
		for(int i = 0; i < data.props.length; i++)
			data.props[i] = sort(data.props[i]);
		labelList.updata(data);
		labelList.init();
	}
	
	/**
	 * Drops the old Data without clearing the grid. The grid is rebuilt only when the new reply
	 * arrives and create() calls labelList.init().
	 */
	private void refresh(){
		allfinish = false;
		bbs.reload();
		data = new Data();
	}
	
	//绘画
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER|Graphics.VCENTER);
		labelList.paint(g);
		
		propList.paint(g);
		
		btnArea.position(getRight() - 16, getTop() + 96, Graphics.RIGHT|Graphics.BOTTOM);
		btnArea.paint(g);
		
		if(expandBtn != null){
			expandBtn.position(getRight() - 16, getTop() + 60, Graphics.RIGHT|Graphics.BOTTOM);
			expandBtn.paint(g);
		}
		
		nextPage.position(labelList.getMiddleX() - 8, labelList.getBottom() + 8, 0x11);
		nextPage.paint(g);
		
		// Promotes Data.finish into allfinish once per load; it runs here because the reply
		// arrives outside the paint loop.
		logic();
	}
	
	private void logic(){
		if(!allfinish && data != null && data.finish)
			allfinish = true;
	}
	
	public void pointerPressed(int x, int y) {
		// Only the first component hit gets the press, tested in this order. The separate expand
		// button is only marked as pushed here, and it acts on release.
		if(nextPage.collideWish(x, y))
			nextPage.pointerPressed(x, y);
		else if(labelList.collideWish(x, y))
			labelList.pointerPressed(x, y);
		else if(propList.collideWish(x, y))
			propList.pointerPressed(x, y);
		else if(btnArea.collideWish(x, y))
			btnArea.pointerPressed(x, y);
		else if(expandBtn != null && expandBtn.collideWish(x, y))
			expandBtn.push(true);
	}
	
	public void pointerReleased(int x, int y) {
		// Every component receives the release, even if it was not hit, so any pressed state is
		// cleared wherever the pointer lifts.
		nextPage.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
		
		if(expandBtn != null){
			// The expand button acts only when it was pressed and is released inside its own
			// bounds. Its push flag is cleared afterwards either way.
			if(expandBtn.ispush() && expandBtn.collideWish(x, y))
				expandBtn.action();
			expandBtn.push(false);
		}
	}
	
	public void pointerDragged(int x, int y) {
		nextPage.pointerDragged(x, y);
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
	}
	
	public boolean finish() {
		return allfinish;
	}
	
	//资源释放
	protected void released() {
		if(labelList != null)
			labelList.clear();
		if(propList != null)
			propList.clear();
		if(btnArea != null)
			btnArea.clear();
		// The multi-select reply is registered only while mc is set, so it is removed only in that
		// case.
		if(mc != null && multipleChoiceExtractReply != null)
			GameManage.net.removeReply(multipleChoiceExtractReply.getKey());
	}
	
	//按位置排序（二分插入）
	private Vector sort(Vector v){
		Vector sorted = new Vector();
		if(!v.isEmpty())
			sorted.addElement(v.firstElement());
		for(int i = 1; i < v.size(); i++){
			Prop prop = (Prop)v.elementAt(i);
			int high = sorted.size() - 1;
			int low = 0;
			boolean before = false;
			int mid = 0;
			while(low <= high){
				mid = (low + high) >> 1;
				Prop other = (Prop)sorted.elementAt(mid);
				if(prop.getLoc() < other.getLoc()){
					high = mid - 1;
					before = true;
				}else{
					low = mid + 1;
					before = false;
				}
			}
			// mid is the last probed index. before tells whether the new item belongs left or
			// right of that element.
			if(before)
				sorted.insertElementAt(v.elementAt(i), mid);
			else
				sorted.insertElementAt(v.elementAt(i), mid + 1);
		}
		return sorted;
	}
	
	private class PropBox extends PropBoxShell {
		
		public PropBox(int x, int y,int pos) {
			super(x, y, 680, 328, pos);
		}

		/**
		 * In multi-select mode a tap toggles the block in mc and shows the new count on the
		 * extract button. Otherwise it opens the single-item bank function screen, whose
		 * RefreshEvent reloads this screen.
		 */
		protected void action(PropShellConnect b) {
			if(mc != null){
				if(b.hasSelected())
					mc.cancel(b);
				else
					mc.choice(b);
				mExtractBtn.setAmount(mc.getChoices().size());
			}else{
				BankFunctionScreen bfs = new BankFunctionScreen(bbs.getBankCode(), b.getProp(), ExtractScreen.this.getMiddleX(), ExtractScreen.this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				bfs.setEvent(new RefreshEvent());
				GameManage.loadModule(bfs);
			}
		}
		
	}
	
	private class PropList extends ComponentList{
		
		private PropBlock selected;
		private JSlipC slip;

		public PropList(int x, int y, int w, int h,int pos) {
			super(x, y, w, h, pos);
			super.setRowDes(8);
			super.setColDes(24);
			
			slip = new JSlipC(getHeight() - 24);
		}
		
		public void paint(Graphics g){
			super.paint(g);
			if(!isEmpty()){
				slip.position(getRight(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
				slip.updataradio(getTop(), this.firstElement().getTop(), getTotalHeight() , getHeight() ,getMoveHeight());
				slip.paint(g);
			}
		}
		
		private void action(PropBlock b){
			if(mc != null){
				if(b.hasSelected())
					mc.cancel(b);
				else
					mc.choice(b);
				mExtractBtn.setAmount(mc.getChoices().size());
			}else{
				BankFunctionScreen bfs = new BankFunctionScreen(bbs.getBankCode(), b.getProp(), ExtractScreen.this.getMiddleX(), ExtractScreen.this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				bfs.setEvent(new RefreshEvent());
				GameManage.loadModule(bfs);
			}
		}
		
		public void pointerPressed(int x, int y){
			super.pointerPressed(x, y);
			if(isDragged()){
				PropBlock block = (PropBlock)getObject(x, y);
				selected = block;
				if(block != null)
					block.push(true);
			}
		}
		
		public void pointerReleased(int x, int y){
			super.pointerReleased(x, y);
			if(selected != null && selected.ispush() && selected.collideWish(x, y)){
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				selected.push(false);
				action(selected);
				selected = null;
			}			
		}
		
		public void pointerDragged(int x, int y){
			super.pointerDragged(x, y);
			if(overDraggedHeight(y) && selected != null){
				selected.push(false);
				selected = null;
			}
			if(isDragged())
				slip.startTime();
		}
		
	}

	private class LabelList extends PreciseList{
		
		private Label selected;
		
		/**
		 * Labels are added in the same order as the WEAPON to ALL constants, so their list index
		 * equals their category.
		 */
		public LabelList(int x, int y, int w, int h,int pos) {
			super(x, y, w, h, pos);
			String[] context = new String[]{"武器","防具","消耗品","材料","特殊","全部"};
			Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 22);
			super.addOption(new Label(f, context[0], WEAPON));
			super.addOption(new Label(f, context[1], ARMAR));
			super.addOption(new Label(f, context[2], CONSUMABLE));
			super.addOption(new Label(f, context[3], MATERIAL));
			super.addOption(new Label(f, context[4], SPECIAL));
			super.addOption(new Label(f, context[5], ALL));
		}
		
		/**
		 * Each category label gets its item count. The ALL label also receives the limit read from
		 * the reply.
		 */
		public void updata(Data data){
			((Label)elementAt(WEAPON)).setSize(data.props[WEAPON].size(), 0);
			((Label)elementAt(ARMAR)).setSize(data.props[ARMAR].size(), 0);
			((Label)elementAt(CONSUMABLE)).setSize(data.props[CONSUMABLE].size(), 0);
			((Label)elementAt(MATERIAL)).setSize(data.props[MATERIAL].size(), 0);
			((Label)elementAt(SPECIAL)).setSize(data.props[SPECIAL].size(), 0);
			((Label)elementAt(ALL)).setSize(data.size, data.limit);
		}
		
		/**
		 * On the first load the ALL label is selected. After a refresh the previously selected
		 * label stays selected, and action() refills the grid from the new Data.
		 */
		public void init(){
			if(selected == null)
				(selected = (Label)lastElement()).selected(true);
			selected.action();
		}		
		
		public Label getSelected(){
			return selected;
		}
		
		public void pointerPressed(int x,int y){
			super.pointerPressed(x, y);
			if(isDragged()){
				Label b = (Label)getObject(x, y);
				if(b != null)
					b.push(true);
			}
		}
		
		public void pointerReleased(int x,int y){
			super.pointerReleased(x, y);
			// The selection changes only if the pointer was not dragged past the threshold, the
			// label under it was pressed, and it is not already selected. Re-tapping the current
			// label does nothing.
			if(!overDraggedHeight(y)){
				Label b = (Label)getObject(x, y);
				if(b != null && b.ispush() && selected != b){
					if(selected != null){
						selected.push(false);
						selected.selected(false);
					}
					b.selected(true);
					selected = b;
					selected.action();
				}
			}
			// All push flags are cleared after every release, whether or not the selection
			// changed.
			Vector v = this.getOptions();
			int size = v.size();
			for(int i = 0; i < size; i++)
				((Label)v.elementAt(i)).push(false);
		}
		
		public void pointerDragged(int x,int y){
			super.pointerDragged(x, y);
			if(overDraggedHeight(y) && selected != null)
				selected.push(false);
		}
		
	}
	
	private class Label extends JLabel{
		
		private int type;

		public Label(Font f, String context, int type) {
			super(f, context);
			this.type = type;
		}
		
		/**
		 * Switching categories first leaves multi-select, so mc never holds blocks from a grid
		 * that is about to be replaced. Then one PropBlock is built per item in this category's
		 * vector.
		 */
		public void action(){
			if(choiceBtn != null)
				choiceBtn.single();
			
			propList.removeAllElements();
			Vector v = data.props[type];
			Vector pb = new Vector();
			for(int i = 0; i < v.size(); i++){
				Prop prop = (Prop)v.elementAt(i);
				PropBlock block = new PropBlock();
				block.add(prop);
				pb.addElement(block);
			}
			propList.init(pb);
		}
		
	}
	
	/**
	 * Holds one parsed bank snapshot: deposit, limit, item count, and one vector per category,
	 * plus a flag set after parsing succeeds.
	 */
	private class Data{
		
		public int deposit;
		public int limit;
		public int size;
		public Vector[] props;
		public boolean finish;
		
		public Data(){
			// ALL + 1 vectors, one per index from WEAPON to ALL.
			props = new Vector[ALL + 1];
			for(int i = 0;i<props.length;i++){
				props[i] = new Vector();
			}
			sendBankOrder();
		}
		
		/**
		 * Sends a -84 command with no payload, registers BankReply, and then sends -88 carrying
		 * the bank code. The reply is therefore in place before the contents request goes out. An
		 * exception is only printed, so finish stays false.
		 */
		public void sendBankOrder(){
			try {
				GameManage.net.sendData((byte) -84);
				GameManage.net.addReply(new BankReply());
				//银行编号
				ByteArrayOutputStream bytearray = new ByteArrayOutputStream();
				GameDataOutputStream data = new GameDataOutputStream(bytearray);
				data.writeInt(bbs.getBankCode());
				//发送
				byte[] context = bytearray.toByteArray();
				bytearray.close();
				data.close();
				GameManage.net.sendData((byte) -88, context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class BankReply implements NetReply{

			/**
			 * Replies are matched by this string key, so it must equal the key of the server
			 * message that carries the bank contents.
			 */
			public String getKey() {
				return String.valueOf(168);
			}

			public void readData(ByteArrayInputStream _stream) {
				// Hands control back to the role, or clears its loading for this bank, and unlocks
				// the screen before the payload is parsed.
				if(MapManage.role != null) {
					if(bbs != null)
						MapManage.role.clearload(bbs.getBankCode());
					else
						MapManage.role.setControl(true);
				}
				
				Config.UnlockScreen();
				
				GameDataInputStream stream = new GameDataInputStream(_stream);
				
				try{
					// Layout: int deposit, unsigned byte limit, unsigned byte count, then one
					// record per item. Masking with 255 reads the byte as unsigned, so a raw -1
					// becomes 255.
					deposit = stream.readInt();
					limit = stream.readByte() & 255;
					size = stream.readByte() & 255;
					
					// Fields must be read in exactly this order. Equipment records carry extra
					// fields in the middle, so one misread shifts every later item.
					for(int i = 0; i < size; i++){
						int loc = stream.readByte() & 255;
						int code = stream.readInt();
						String name = stream.readUTF();
						byte type = stream.readByte();
						short amounts = stream.readShort();
						int iconCode = stream.readInt();
						byte function = stream.readByte();
						byte grade = stream.readByte();
						int level = stream.readByte() & 255;
						byte createWayType = stream.readByte();
						String createFrom = stream.readUTF();
						String explain = stream.readUTF();
						short sellPrice = stream.readShort();
						
						Prop prop;
						//消耗品
						if(type == 1 || type == 2 || type == 33){
							prop = new Prop();
							props[CONSUMABLE].addElement(prop);
						//材料
						}else if(type == 3 || type == 9){
							prop = new Prop();
							props[MATERIAL].addElement(prop);
						//装备
						}else if(type == 7){
							prop = new Equipment();
							Equipment e = (Equipment) prop;
							e.setEquiplevel(stream.readByte());
							e.setSlot(stream.readByte());
							e.setAtk(stream.readShort());
							e.setMag(stream.readShort());
							e.setDef(stream.readShort());
							e.setInv(stream.readShort());
							e.setCri(stream.readShort());
							e.setHit(stream.readShort());
							e.setAvo(stream.readShort());
							e.setRat(stream.readShort());
							e.setStr(stream.readShort());
							e.setCon(stream.readShort());
							e.setSpi(stream.readShort());
							e.setWis(stream.readShort());
							e.setAgi(stream.readShort());
							e.setLuk(stream.readShort());
							e.setCate(stream.readByte());
							// Categories 1–9 go to WEAPON and 10–23 go to ARMAR. Any other
							// category is not added to a category vector, but the item still
							// appears under ALL.
							switch (e.getCate()) {
							case 1:
							case 2:
							case 3:
							case 4:
							case 5:
							case 6:
							case 7:
							case 8:
							case 9:
								//武器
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
								//防具
								props[ARMAR].addElement(prop);
								break;
							}
						//特殊
						}else{
							prop = new Prop();
							props[SPECIAL].addElement(prop);
						}
						
						// The common fields are applied after the type-specific branch, so
						// Equipment objects get them too.
						prop.setLoc(loc);
						prop.setCode(code);
						prop.setName(name);
						prop.setType(type);
						prop.setAmounts(amounts);
						prop.setIconCode(iconCode);
						prop.setFunction(function);
						prop.setGrade(grade);
						prop.setLevel(level);
						prop.setCreateWayType(createWayType);
						prop.setCreateFrom(createFrom);
						prop.setExplain(explain);
						prop.setSellPrice(sellPrice);
						prop.create();
						// An empty or null explanation is filled from the shared description table
						// by item name, if the table has an entry. Otherwise the received text is
						// kept.
						if(explain == null || explain.equals("")){
							Prop needProp = PropDescribeInfo.getInstance().getProp(name);
							if(needProp != null)
								prop.setExplain(needProp.getExplain());
						}else
							prop.setExplain(explain);
						
						props[ALL].addElement(prop);
						
					}
					
					stream.close();
					// create() runs before finish is set, so the first paint that sees finish also
					// sees sorted vectors and a filled grid.
					create(Data.this);
					Data.this.finish = true;
				}catch(Exception e){
					e.printStackTrace();
				}
				// The reply is removed whether parsing succeeded or threw.
				GameManage.net.removeReply(getKey());
			}
			
		}
		
	}
	
	//翻页
	private class NextPage extends NextPageShell{

		private PropBoxShell pbs;
		
		public NextPage(PropBoxShell pbs) {
			super(200);
			this.pbs = pbs;
		}

		protected void pageUp() {
			if(pbs == null)
				return;
			pbs.pageUp();
		}

		protected void pageDown() {
			if(pbs == null)
				return;
			pbs.pageDown();
		}

		/**
		 * Without a backing box this reports page 0 of 1.
		 */
		protected int getPage() {
			if(pbs == null)
				return 0;
			return pbs.getPage();
		}

		protected int getPageLimit() {
			if(pbs == null)
				return 1;
			return pbs.getPageLimit();
		}
		
	}
	
	//刷新信息
	private class RefreshEvent implements EventConnect{

		public void action() {
			refresh();
		}
		
	}
	
	//扩展
	private class ExpandBtn extends BlackButton{
		
		public ExpandBtn(){
			super.setContext("\u6269\u5c55\u5bb9\u91cf");
		}
		
		public void action(){
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			SpecialShopScreen sss = new SpecialShopScreen(SpecialShopScreen.TYPE_EXPAND_BANK);
			sss.setEvent(new LuckyEvent());
			GameManage.loadModule(sss);
		}
		
		private class LuckyEvent implements EventConnect{
			
			public LuckyEvent(){
				
			}
			
			public void action() {
				refresh();
			}
			
		}
		
	}
	
	//多选
	private class ChoiceBtn extends BlackButton{
		
		public ChoiceBtn(){
			// mc is still null when this constructor runs, so the button starts with the first
			// caption.
			super.setContext(mc == null ? "\u591a\u9009" : "\u5355\u9009");
			// The multi-select reply is created once here and reused. It is only registered with
			// the network while multi-select is active.
			multipleChoiceExtractReply = new MultipleChoiceExtractReply();
		}
		
		public void action(){
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(mc == null)
				multiple();
			else
				single();
		}
		
		//多选
		public void multiple(){
			if(mc == null){
				mc = new MultipleChoice();
				for(int i = 0; i < propList.size(); i++)
					mc.add((PropBlock)propList.elementAt(i));
				super.setContext("\u53d6\u6d88\u591a\u9009");
				btnArea.addButton(mExtractBtn);
				btnArea.removeButton(0);
				expandBtn = new ExpandBtn();
				GameManage.net.addReply(multipleChoiceExtractReply);
			}
		}
		
		//单选
		public void single(){
			if(mc != null){
				super.setContext("\u591a\u9009");
				mExtractBtn.setAmount(0);
				btnArea.removeButton(mExtractBtn);
				for(int i = 0; i < propList.size(); i++)
					mc.remove((PropBlock)propList.elementAt(i));
				mc = null;
				btnArea.insertButton(new ExpandBtn(), 0);
				expandBtn = null;
				GameManage.net.removeReply(multipleChoiceExtractReply.getKey());
			}
		}
		
	}
	
	//提取(多选)
	private class MultipleChoiceExtractBtn extends BlackButton{
		
		public MultipleChoiceExtractBtn(){
			super.setContext("\u63d0\u53d6");
		}
		
		//提取
		public void action(){
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(multipleChoiceExtractReply == null || mc == null)
				return;
			Vector<MultipleChoiceConnect> choices = mc.getChoices();
			if(choices.size() > 0){
				Config.lockScreen();
				// One -86 request is sent per selected block. The reply counts them down, and the
				// screen unlocks after the last answer or a failure.
				multipleChoiceExtractReply.setAmount(choices.size());
				boolean failed = false;
				for(int i = 0; i < choices.size(); i++){
					PropBlock block = (PropBlock)choices.elementAt(i);
					try {
						//银行编号、道具编号
						ByteArrayOutputStream bytearray = new ByteArrayOutputStream();
						GameDataOutputStream data = new GameDataOutputStream(bytearray);
						data.writeInt(bbs.getBankCode());
						data.writeInt(block.getProp().getCode());
						//发送
						byte[] context = bytearray.toByteArray();
						bytearray.close();
						data.close();
						GameManage.net.sendData((byte) -86, context);
					} catch (Exception e) {
						e.printStackTrace();
						failed = true;
					}
				}
				// If any request could not be built or sent, the screen unlocks, the bank reloads
				// and multi-select ends right away.
				if(failed){
					Config.UnlockScreen();
					refresh();
					choiceBtn.single();
				}
			}
		}
		
		/**
		 * Zero or a negative count shows the plain caption. A count of 3 appends "(3)".
		 */
		public void setAmount(int amount){
			if(amount <= 0)
				super.setContext("\u63d0\u53d6");
			else
				super.setContext("\u63d0\u53d6(" + amount + ")");
		}
		
	}
	
	//整理银行
	private class RefreshBankBtn extends BlackButton{
		
		public RefreshBankBtn(){
			super.setContext("\u6574\u7406\u94f6\u884c");
		}
		
		/**
		 * The screen is locked before sending and unlocked by the reply. If sending throws, it is
		 * unlocked here, but the reply stays registered.
		 */
		public void action(){
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			Config.lockScreen();
			try {
				GameManage.net.addReply(new RefreshBankReply());
				ByteArrayOutputStream bytearray = new ByteArrayOutputStream();
				GameDataOutputStream data = new GameDataOutputStream(bytearray);
				data.writeInt(bbs.getBankCode());
				//发送
				byte[] context = bytearray.toByteArray();
				bytearray.close();
				data.close();
				GameManage.net.sendData((byte) -14, context);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}
		
		private class RefreshBankReply implements NetReply{

			public String getKey() {
				return String.valueOf(242);
			}

			public void readData(ByteArrayInputStream _stream) {
				// The lock is released before the result is read. Result 0 reloads the bank,
				// result 1 shows a message, and any other value only unlocks.
				Config.UnlockScreen();
				try {
					GameDataInputStream stream = new GameDataInputStream(_stream);
					byte result = stream.readByte();
					switch(result){
					case 0:
						refresh();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("\u60a8\u7684\u64cd\u4f5c\u592a\u5feb\u4e86\uff0c\u4f11\u606f\u4e00\u4e0b\u5427");
						break;
					}
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
			
		}
	}
	
	/**
	 * Counts the withdrawal replies expected for one batch. It is armed through setAmount with the
	 * number of chosen blocks just before the requests go out.
	 */
	private class MultipleChoiceExtractReply implements NetReply{

		private int sellAmounts;
		
		public void setAmount(int sellAmounts) {
			this.sellAmounts = sellAmounts;
		}
		
		public String getKey() {
			return String.valueOf(170);
		}

		public void readData(ByteArrayInputStream _stream) {
			try{
				GameDataInputStream stream = new GameDataInputStream(_stream);
				byte type = stream.readByte();
				// Any non-zero status aborts the whole batch at once: unlock, reload, leave
				// multi-select and show a message. Replies still arriving after that are read by a
				// handler that is no longer registered.
				if(type != 0){
					Config.UnlockScreen();
					refresh();
					choiceBtn.single();
					MessageBox.getInstance().sendMessage("\u60a8\u7684\u80cc\u5305\u6ee1\u4e86");
				}else{
					// After the last expected success (sellAmounts reaches 0), the screen unlocks,
					// the bank reloads once and multi-select ends.
					if(--sellAmounts <= 0){
						Config.UnlockScreen();
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
						refresh();
						MessageBox.getInstance().sendMessage("\u63d0\u53d6\u6210\u529f");
						choiceBtn.single();
					}
				}
				stream.close();
			}catch(Exception e){
				// A malformed reply is handled like a failure, so the screen cannot stay locked.
				e.printStackTrace();
				Config.UnlockScreen();
				refresh();
				choiceBtn.single();
			}
		}
		
	}
	
}
