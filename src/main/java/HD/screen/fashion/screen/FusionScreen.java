/*
 * Builds the mercenary fusion screen: it loads the player's mercenaries and bag items from the
 * server, lists the mercenaries on the left and, on the right, only the items found in the fusion
 * table's catalyst list. Picking two mercenaries, plus an optional item, fills the centre plate.
 * Once both slots are filled it asks the server for a price, and the fusion button opens a confirm
 * dialog whose progress screen sends the fusion request. Inner classes share the outer plates and
 * data fields. `FusionReply` handles both price and result replies, and after a successful fusion
 * `refresh()` reloads everything.
 */
package HD.screen.fashion.screen;

import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.prop.Prop;
import HD.effect.ScienceLightEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.PropComponentList;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.newtype.DetailedInfoScreen;
import HD.screen.newtype.GetMercenayScreen;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.screen.newtype.ProgressScreen;
import HD.service.ASSETS;
import HD.service.SKILL;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.tool.TxtConfigReader;
import HD.ui.ExplainScreen;
import HD.ui.SacrificeMercenaryRect;
import HD.ui.fitting.LineTitle;
import HD.ui.fitting.RoleModelRect;
import HD.ui.fitting.price.GoldPrice;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * Reports loading as done through `finish()` only after both the mercenary data and the bag data
 * have finished; `logic()` checks this on every frame.
 */
public class FusionScreen extends JObject implements Screen{
	
	/**
	 * 加载结束
	 */
	private boolean finish;
	
	/**
	 * 事件连接器
	 */
	private ScreenEventConnect sec;
	
	/**
	 * 标题
	 */
	private Image title;
	
	/**
	 * 道具面板
	 */
	private ItemPlate itemPlate;
	
	/**
	 * 佣兵列表面板
	 */
	private MercenaryListPlate mercenaryListPlate;
	
	/**
	 * 信息界面
	 */
	private InfoPlate infoPlate;
	
	/**
	 * 按钮区域
	 */
	private ButtonArea btnArea;
	
	/**
	 * 提示语
	 */
	private CString tip;
	
	/**
	 * 配方表
	 */
	private FusionCombinationTable table;
	
	/**
	 * 佣兵数据
	 */
	private MercenaryData mercenaryData;
	
	/**
	 * 背包数据
	 */
	private Pack pack;
	
	/**
	 * 构造方法
	 */
	public FusionScreen(ScreenEventConnect sec,int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		this.sec=sec;
		title=getImage("screen_title_fusion_larger.png", 5);
		itemPlate=new ItemPlate();
		mercenaryListPlate=new MercenaryListPlate(296, 328);
		infoPlate=new InfoPlate();
		btnArea=new ButtonArea();
		btnArea.addButton(new ExplainBtn());
		btnArea.addButton(new TableBtn());
		tip=new CString(Config.FONT_18, "");
		tip.setInsideColor(0xffff00);
		table=new FusionCombinationTable();
		mercenaryData=new MercenaryData();
		pack=new Pack();
		// Registered once here and not again in `refresh`, so the same listener keyed "225"
		// handles price and fusion replies for the whole life of the screen.
		GameManage.net.addReply(new FusionReply());
	}
	
	/**
	 * Called after a successful fusion; the plates are cleared before new `MercenaryData` and
	 * `Pack` objects are built, because their constructors send requests whose replies append into
	 * those plates through `init`.
	 */
	public void refresh() {
		finish=false;
		sec.reload();
		mercenaryListPlate.clean();
		infoPlate.clean();
		itemPlate.clean();
		mercenaryData=new MercenaryData();
		pack=new Pack();
	}

	@Override
	public void paint(Graphics g) {
		// Anchor values are the MIDP `Graphics` flags: 3 is HCENTER|VCENTER, 24 TOP|RIGHT, 20
		// TOP|LEFT, 17 TOP|HCENTER, 40 BOTTOM|RIGHT, 33 BOTTOM|HCENTER.
		g.drawImage(title, getLeft()+128, getTop()+54, 3);
		// Each part is positioned right before it is painted, so the layout follows this screen's
		// current bounds on every frame.
		itemPlate.position(getRight()-16, getTop()+112, 24);
		itemPlate.paint(g);
		mercenaryListPlate.position(getLeft()+16, getTop()+112, 20);
		mercenaryListPlate.paint(g);
		infoPlate.position(getMiddleX(), getTop()+112, 17);
		infoPlate.paint(g);
		btnArea.position(getRight()-16, getTop()+96, 40);
		btnArea.paint(g);
		tip.position(getMiddleX()-32, getTop()+60, 33);
		tip.paint(g);
		// Loading completion is polled here at the end of every paint rather than signalled by the
		// replies.
		logic();
	}

	@Override
	public void pointerPressed(int x, int y) {
		// A press goes only to the first part it hits, in this order, so each part sees only
		// presses inside its own area.
		if(itemPlate.collideWish(x, y)){itemPlate.pointerPressed(x, y);}
		else if(mercenaryListPlate.collideWish(x, y)){mercenaryListPlate.pointerPressed(x, y);}
		else if(btnArea.collideWish(x, y)){btnArea.pointerPressed(x, y);}
		else if(infoPlate.collideWish(x, y)){infoPlate.pointerPressed(x, y);}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Releases go to every part so a control pressed in one area is always unpushed, even if
		// the pointer left it; each part checks its own pushed state.
		itemPlate.pointerReleased(x, y);
		mercenaryListPlate.pointerReleased(x, y);
		infoPlate.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		// Only the two scrolling lists take drags.
		itemPlate.pointerDragged(x, y);
		mercenaryListPlate.pointerDragged(x, y);
	}
	
	/**
	 * 逻辑处理
	 */
	private void logic(){
		// Sets `finish` true once both loads report done; only `refresh` sets it back to false.
		if(!this.finish){
			if(mercenaryData!=null){
				if(mercenaryData.finish){
					if(pack!=null){
						if(pack.finish){
							this.finish=true;
						}
					}
				}	
			}
		}
	}
	
	@Override
	public boolean finish() {
		return finish;
	}

	/**
	 * 佣兵信息列表
	 */
	private class MercenaryData{
		/**
		 * 完成
		 */
		public boolean finish;
		/**
		 * 佣兵数据
		 */
		private Vector mercenary;
		/**
		 * 总共数量
		 */
		private int amountMax;
		/**
		 * `amountMax` first holds the mercenary count from the list reply, then counts down once
		 * per detail reply.
		 */
		private SKILL skill;
		private MercenaryInfoReply infoReply;
		/**
		 * 构造方法
		 */
		public MercenaryData(){
			mercenary=new Vector();
			skill=new SKILL();
			infoReply=new MercenaryInfoReply();
			// The detail listener is registered before the list request goes out so that every
			// per-mercenary reply triggered later is caught. If `sendData` throws, nothing else
			// happens and `finish` stays false.
			GameManage.net.addReply(infoReply);
			try {
				GameManage.net.addReply(new MercenaryListReply());
				GameManage.net.sendData((byte)-105);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		/**
		 * 发送佣兵信息请求
		 */
		private void sendMercenaryInfo(int code){
			// Each call asks for one mercenary's full data; the answer arrives in
			// `MercenaryInfoReply.event`.
			ORDER_MERCENARY_INFO.send(code);
		}
		private class MercenaryInfoReply extends ORDER_MERCENARY_INFO{
		
			@Override
			public void event(Mercenary temp) {
				// Mercenaries are stored in arrival order. Example: the list reply says 3, so
				// `amountMax` is 3; the third event brings it to 0, the three are handed to the
				// list plate, and the listener is removed.
				mercenary.addElement(temp);
				amountMax--;
				if(amountMax<=0){
					mercenaryListPlate.init(mercenary);
					finish=true;
					GameManage.net.removeReply(getKey());
				}
			}
			
		}
		private class MercenaryListReply implements NetReply{
			@Override
			public String getKey() {
				// Listens on key "151"; it is removed after handling one reply.
				return String.valueOf(151);
			}
	
			@Override
			public void readData(ByteArrayInputStream dis) {
				try {
					GameDataInputStream gdis=new GameDataInputStream(dis);
					Vector temp=new Vector();
					// The first byte is read and discarded; the next byte is the number of
					// mercenary records that follow.
					gdis.readByte();
					amountMax=gdis.readByte();
					for(int i=0;i<amountMax;i++){
						Mercenary man=new Mercenary();
						// Byte 1 means true and any other value false; the action array is
						// length-prefixed by one byte followed by that many ints.
						man.battle(gdis.readByte()==1?true:false);
						man.setCode(gdis.readInt());
						man.setId(gdis.readInt());
						man.setName(gdis.readUTF());
						man.setLevel(gdis.readByte());	
						man.setEvolutionLevel(gdis.readByte());//进化次数
						man.setJob(JobData.getJobType(gdis.readUTF()));
						man.setType(gdis.readByte());
						int[] aciton=new int[gdis.readByte()];
						for(int q=0;q<aciton.length;q++){
							aciton[q]=gdis.readInt();
						}
						man.setActionData(aciton);
						man.setHp(gdis.readShort());
						man.setMaxhp(gdis.readShort());
						man.setMp(gdis.readShort());
						man.setMaxmp(gdis.readShort());
						temp.addElement(man);
					}
					gdis.close();
					// The `Mercenary` objects built here are used only for their codes; the list
					// plate later shows the objects from the detail replies.
					if(amountMax>0){
						for(int i=0;i<temp.size();i++){
							Mercenary man=(Mercenary)temp.elementAt(i);
							sendMercenaryInfo(man.getCode());
						}
					}else{
						// With zero mercenaries no detail reply will come, so loading ends here
						// and the detail listener is dropped at once.
						finish=true;//没有佣兵
						GameManage.net.removeReply(infoReply.getKey());
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Runs even after an `IOException`. In that case no detail requests were sent, so
				// `finish` stays false.
				GameManage.net.removeReply(getKey());
			}
			
		}
	}
	/**
	 * 背包数据
	 */
	private class Pack{
		public boolean finish;
		public PackReply packData;
		/**
		 * 构造方法
		 */
		public Pack(){
			packData=new PackReply();
			// The listener is registered before byte 41 is sent, so the reply cannot arrive
			// unheard.
			GameManage.net.addReply(packData);
			try {
				GameManage.net.sendData((byte)41);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		private class PackReply extends ORDER_PACK{

			@Override
			protected void event() {
				// Keeps only the bag items whose key is present in the catalyst table. For
				// example, a prop of type 2 with id 17 gives the key "2&17".
				Hashtable list=table.getCatalystList();
				Vector temp=new Vector();
				Vector materials=this.getPropOfSide(ALL);
				for(int i=0;i<materials.size();i++){
					Prop prop=(Prop)materials.elementAt(i);
					String key=String.valueOf((int)prop.getType()+"&"+prop.getId());
					if(list.containsKey(key)){
						temp.add(prop);
					}
				}
				// Appends to the item list, which `refresh` empties before a reload.
				itemPlate.init(temp);
				finish=true;
			}
			
		}
	}
	/**
	 * 道具面板
	 */
	private class ItemPlate extends JObject{
		/**
		 * 道具列表
		 */
		private PropList list;
		/**
		 * 分割线段
		 */
		private ImageObject line;
		/**
		 * 文字
		 */
		private ImageObject word;
		/**
		 * 构造方法
		 */
		public ItemPlate() {
			initialization(x, y, 296, 328, anchor);
			// The list leaves 28 pixels at the bottom of the plate for the caption image and
			// separator line.
			list=new PropList(getMiddleX(), getTop(), getWidth(), getHeight()-28, 17);
			line=new ImageObject(getImage("line7.png", 5));
			word=new ImageObject(getImage("word_item_list.png", 7));
		}
		/**
		 * 清空
		 */
		public void clean(){
			list.removeAllElements();
		}
		/**
		 * 初始化道具
		 */
		public void init(Vector temp){
			// Each prop gets its own `ItemBlock` with its name shown.
			for(int i=0;i<temp.size();i++){
				Prop prop=(Prop)temp.elementAt(i);
				ItemBlock itemBlock=new ItemBlock();
				CompItem component=new CompItem(prop);
				component.showName(true);
				itemBlock.add(component);
				list.addOption(itemBlock);
			}
		}
		@Override
		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), 17);
			list.paint(g);
			word.position(getRight()-24, getBottom(), 40);
			word.paint(g);
			// The separator is placed 4 pixels above the caption, which sits at the plate's
			// bottom-right.
			line.position(getMiddleX(), word.getTop()-4, 33);
			line.paint(g);
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			if(list.collideWish(x, y)){
				list.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
		}

		private class PropList extends PropComponentList{

			public PropList(int x, int y, int w, int h, int anchor) {
				super(x, y, w, h, anchor);
				super.setRowDes(8);
				super.setColDes(12);
			}

			@Override
			protected void action(PropShellConnect psc) {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if(psc.getProp()!=null){
					//道具存放
					infoPlate.addProp(psc.getProp());
					if(infoPlate.can()){
						//请求合成价格
						askFusionPrice(infoPlate.roleRect[0].getData(),infoPlate.roleRect[1].getData(),infoPlate.item.getProp());
					}
				}
			}
		}
		
	}
	/**
	 * 佣兵种列表
	 */
	private class MercenaryListPlate extends JObject{
		/**
		 * 佣兵列表
		 */
		private PreciseList list;
		/**
		 * 选中的目标
		 */
		private RoleRect selected;
		/**
		 * 按下时的时间
		 */
		private long touch_time;
		/**
		 * 分割线段
		 */
		private ImageObject line;
		/**
		 * 文字
		 */
		private ImageObject word;
		/**
		 * 滑动条
		 */
		private JSlipC slip;
		/**
		 * 背景
		 */
		private Image bg;
		
		/**
		 * 构造方法
		 */
		public MercenaryListPlate(int w,int h) {
			initialization(x, y, w, h, anchor);
			list=new PreciseList(getWidth(), getHeight()-28);
			line=new ImageObject(getImage("line7.png", 5));
			word=new ImageObject(getImage("word_mercenary_list.png", 7));
			slip=new JSlipC(list.getHeight()-24);
			bg=new ViewFrame(getImage("r.png", 5), list.getWidth()-4, 72).getImage();
		}
		/**
		 * 清空
		 */
		public void clean(){
			list.removeAllElements();
		}
		/**
		 * 解锁
		 */
		public void unlock(Player player){
			// Matches by object identity, which works because a slot receives the very `Player`
			// object held by the list entry (see `action`); only the first match is unlocked.
			for(int i=0;i<list.size();i++){
				RoleRect rect=(RoleRect)list.elementAt(i);
				if(rect.getData()==player){
					rect.unlock();
					break;
				}
			}
		}
		/**
		 * 初始化
		 */
		public void init(Vector temp){
			for(int i=0;i<temp.size();i++){
				Mercenary data=(Mercenary)temp.elementAt(i);
				RoleRect tRect=new RoleRect(bg);
				tRect.createRole(data);
				list.addOption(tRect);
			}
		}
		@Override
		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), 17);
			list.paint(g);
			word.position(getLeft()+24, getBottom(), 36);
			word.paint(g);
			line.position(getMiddleX(), word.getTop()-4, 33);
			line.paint(g);
			//绘制滑动条
			if(!list.isEmpty()){
				slip.position(list.getRight()+16, list.getMiddleY(), 3);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(),list.getMoveHeight());
				slip.paint(g);
			}
			// Long press is detected here, per frame. For example, a press at 1000 ms seen by a
			// frame at 1800 ms gives 800 > 750, so the details screen opens. The selection is then
			// unpushed and cleared so the later release does not also add the mercenary.
			if(System.currentTimeMillis()-touch_time>750L){
				if(selected!=null&&selected.ispush()){
					//佣兵信息
					GameManage.loadModule(new DetailedInfoScreen(selected.getData().getCode()));
					selected.push(false);
					selected=null;
				}
			}
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			if(list.collideWish(x, y)){
				list.pointerPressed(x, y);
				// Only a press on an actual entry starts the long-press timer and marks that entry
				// as pressed.
				RoleRect tempRect=(RoleRect)list.getObject(x, y);
				if(tempRect!=null){
					touch_time=System.currentTimeMillis();
					selected=tempRect;
					tempRect.push(true);
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			RoleRect tempRect=(RoleRect)list.getObject(x, y);
			// A tap counts only if the release lands on the same entry that was pressed and still
			// pushed; a long press or a drag has already unpushed it.
			if(tempRect!=null&&tempRect==selected&&tempRect.ispush()){
				tempRect.push(false);
				action(tempRect);
			}
			if(selected!=null){selected.push(false);}
			selected=null;
			touch_time=System.currentTimeMillis();
		}

		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if(list.isDragged())	{slip.startTime();}
			// Dragging past the list's threshold unpushes the selection, so scrolling never
			// selects a mercenary.
			if(list.overDraggedHeight(y) && selected!=null)	{selected.push(false);}
		}
		
		private void action(RoleRect tRect){
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Refuses a mercenary when both slots are full, when the entry is locked (already in a
			// slot, so the same one cannot fill both), or when it has no data.
			if(infoPlate.can() || tRect.hasLock() || tRect.getData()==null){
				return;
			}
				//可以添加
				infoPlate.addRole(tRect.getData());
				// The lock stays until the slot is emptied in `InfoPlate.pointerReleased`, which
				// calls `unlock`.
				tRect.lock();
				if(infoPlate.can()){
					//请求合成价格
					askFusionPrice(infoPlate.roleRect[0].getData(),infoPlate.roleRect[1].getData(),infoPlate.item.getProp());
				}
			
		}
		
	}
	/**
	 * 信息界面
	 */
	private class InfoPlate extends JObject{
		/**
		 * 特效
		 */
		private ScienceLightEffect effect;
		/**
		 * 演示界面
		 */
		private RoleModelRect roleRect[];
		/**
		 * 金币数量
		 */
		private Need need;
		/**
		 * 融合按钮
		 */
		private FusionButton button;
		/**
		 * 道具显示
		 */
		private ItemBlock item;
		/**
		 * 构造方法
		 */
		public InfoPlate() {
			initialization(x, y, 296, 328, anchor);
			// One frame image, 89 by 112, is shared as the background of both preview slots.
			Image bg=new ViewFrame(getImage("r.png", 5), 89, 112).getImage();
			effect=new ScienceLightEffect();
			roleRect=new RoleModelRect[2];
			for(int i=0;i<roleRect.length;i++){
				roleRect[i]=new RoleModelRect(bg);
			}
			need=new Need();
			button=new FusionButton();
			item=new ItemBlock();
		}
		/**
		 * 添加道具
		 */
		public void addProp(Prop prop){
			CompItem component=new CompItem(prop);
			component.showAmount(true);
			component.showName(true);
			item.add(component);
		}
		/**
		 * 检查可融合性
		 */
		public boolean can(){
			// The item is optional; fusion needs only both mercenary slots filled, and a missing
			// prop is sent as code 0.
			for(int i=0;i<roleRect.length;i++){
				if(roleRect[i].getData()==null){return false;}
			}
			return true;
		}
		/**
		 * 去除数据
		 */
		public void clean(){
			for(int i=0;i<roleRect.length;i++){
				roleRect[i].clean();
			}
			item.remove();
			need.setPrice(0);
		}
		/**
		 * 设置价格
		 */
		public void setPrice(int price){
			need.setPrice(price);
		}
		/**
		 * 添加演示对象
		 */
		public void addRole(Player tRole){
			// Fills the first empty slot. For example, if only the left slot was emptied, the next
			// pick goes to the left slot.
			for(int i=0;i<roleRect.length;i++){
				if(roleRect[i].getData()==null){
					roleRect[i].add(tRole);
					break;
				}
			}
		}
		
		@Override
		public void paint(Graphics g) {
			effect.position(getMiddleX(), getTop()+112, 3);
			effect.paint(g);
			roleRect[0].position(getLeft()+32, getTop(), 20);
			roleRect[0].paint(g);
			roleRect[1].position(getRight()-32, getTop(), 24);
			roleRect[1].paint(g);
			item.position(getMiddleX(), getTop()+208, 33);
			item.paint(g);
			need.position(getMiddleX(), getTop()+215, 17);
			need.paint(g);
			button.position(getMiddleX(), getBottom()-16, 33);
			button.paint(g);
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			// Priority on press is the fusion button, then the item, then the first preview slot
			// hit.
			if(button.collideWish(x, y)){button.push(true);}
			else if(item.collideWish(x, y)){item.push(true);}
			else{
				for(int i=0;i<roleRect.length;i++){
					if(roleRect[i].collideWish(x, y)){
						roleRect[i].push(true);
						break;
					}
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			// Each control acts only if it was pressed and the release is still inside it.
			if(button.ispush() && button.collideWish(x, y)){
				//融合
				button.action();
			}else if(item.ispush() && item.collideWish(x, y)){
				//卸下道具
				item.remove();
				// After the item is taken off, the price is asked for again with prop code 0, but
				// only while both mercenaries are still present.
				if(can()){
					askFusionPrice(roleRect[0].getData(),roleRect[1].getData(),item.getProp());
				}
			}else{
				for(int i=0;i<roleRect.length;i++){
					if(roleRect[i].ispush() && roleRect[i].collideWish(x, y)){
						// Emptying a slot unlocks its list entry so that mercenary can be picked
						// again.
						if(roleRect[i].getData()!=null){
							//卸下
							mercenaryListPlate.unlock(roleRect[i].getData());
							roleRect[i].clean();
						}
					}
					// Every slot is unpushed, whether or not it acted.
					roleRect[i].push(false);
				}
			}
			button.push(false);
			item.push(false);
		}
		/*融合需求类*/
		private class Need extends JObject{
			
			/**
			 * 分割线
			 */
			private LineTitle line;
			
			/**
			 * 金币显示
			 */
			private GoldPrice gold;
			
			/**
			 * 金币数量
			 */
			public int price;
			
			/**
			 * 构造方法
			 */
			public Need() {
				line=new LineTitle(getImage("line7.png", 5), 56);	
				line.setTitle(new ImageObject(getImage("word_title_fusion_need.png", 7)));
				gold=new GoldPrice(0);
				line.setContext(gold);
				initialization(x, y, line.getWidth(), line.getHeight(), anchor);
			}
			/**
			 * 设置价格
			 */
			public void setPrice(int price){
				// Keeps the public `price` field, which `FusionButton` passes to the confirm
				// dialog, in step with the gold shown.
				this.price=price;
				gold.setPrice(price);
			}
			
			@Override
			public void paint(Graphics g) {
				line.position(getMiddleX(), getMiddleY(), 3);
				line.paint(g);
			}
			
		}
		
	}
	/**
	 * 说明
	 */
	private class ExplainBtn extends BlackButton{

		/**
		 * 构造方法
		 */
		public ExplainBtn() {
			this.setContext("说明");
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);//点击
			
			try {
				// Loads the "佣兵融合" paragraph from `explain.dat` and turns the '$' markers into
				// line breaks via `replaceWrap`. On an `IOException` nothing is shown.
				TxtConfigReader reader=new TxtConfigReader(GameManage.getLocalResourceAsStream("explain.dat"));
				String text=reader.getParagraph("佣兵融合");
				text=reader.replaceWrap(text, String.valueOf('$'));
				GameManage.loadModule(new ExplainScreen(text, 480, 320));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * 融合表
	 */
	private class TableBtn extends BlackButton{

		/**
		 * 构造方法
		 */
		public TableBtn() {
			this.setContext("融合表");
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);//点击
			//退出配方表时回到融合界面
			EventConnect exitEvent=new EventConnect() {
				@Override
				public void action() {
					GameManage.loadModule(new FusionBaseScreen(FusionBaseScreen.FUSION));
				}
			};
			// The host module is removed before the table screen opens; leaving the table builds a
			// new FusionBaseScreen(FUSION) instead of returning to this one.
			GameManage.remove((engineModule.Module)sec);
			// `sec` is cast to `engineModule.Module`, so this needs the event connector to be a
			// module; otherwise the cast throws `ClassCastException`.
			FusionCombinationTableScreen screen=new FusionCombinationTableScreen();
			screen.setExitEvent(exitEvent);
			GameManage.loadModule(screen);
		}
		
	}
	/**
	 * 融合信息发送
	 */
	private class Event implements EventConnect{

		/**
		 * 目标1
		 */
		private Player left;
		/**
		 * 目标2
		 */
		private Player right;
		/**
		 * 素材
		 */
		private Prop prop;
		
		/**
		 * 构造方法
		 */
		public Event(Player left,Player right,Prop prop) {
			this.left=left;
			this.right=right;
			this.prop=prop;
		}

		@Override
		public void action() {
			try {
				SendStream stream=new SendStream();
				GameDataOutputStream gdos=stream.getGdos();
				// Same layout as `askFusionPrice` except for the leading byte 4; the outcome comes
				// back in `FusionReply` case 4. This runs from the progress screen set up in
				// `FusionRequestModule.confirm`.
				gdos.writeByte(4);
				gdos.writeInt(left.getCode());
				gdos.writeInt(right.getCode());
				gdos.writeInt(prop==null ? 0 : prop.getCode());
				stream.send((byte)-31);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * 融合
	 */
	private class FusionButton extends JButton{

		private ImageObject bg_on;
		private ImageObject bg_off;
		private ImageObject word;
		
		public FusionButton() {
			bg_on=new ImageObject(getImage("black_button_on.png", 5));
			bg_off=new ImageObject(getImage("black_button_off.png", 5));
			word=new ImageObject(getImage("word_fusion.png", 7));
			initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			if(ispush()){
				// When pressed, the off image is drawn 1 pixel down and right to look pushed, and
				// the word moves with it.
				bg_off.position(getMiddleX()+1, getMiddleY()+1, 3);
				bg_off.paint(g);
				word.position(bg_off.getMiddleX()+8, bg_off.getMiddleY()+3, 3);
			}else{
				bg_on.position(getMiddleX(), getMiddleY(), 3);
				bg_on.paint(g);
				word.position(bg_on.getMiddleX()+8, bg_on.getMiddleY()+3, 3);
			}
			word.paint(g);
		}

		@Override
		public boolean collideWish(int x, int y) {
			// Hit-testing always uses the on image's bounds, whichever image is drawn.
			return bg_on.collideWish(x, y);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);//点击
			//请求
			Player left=infoPlate.roleRect[0].getData();
			Player right=infoPlate.roleRect[1].getData();
			// A message is shown instead of the dialog unless both slots hold a mercenary; the
			// item may be null.
			if(left!=null && right!=null){
				GameManage.loadModule(new FusionRequestModule(left,right,infoPlate.item.getProp(),infoPlate.need.price));
			}else{
				MessageBox.getInstance().sendMessage("请先选择用于融合的佣兵");
			}
		}

		@Override
		protected void released() {
			bg_on.clear();
			bg_off.clear();
			word.clear();
		}
		
	}
	/**
	 * 演示框
	 */
	private class RoleRect extends SacrificeMercenaryRect{
		/**
		 * 锁定
		 */
		private boolean lock;
		/**
		 * 锁图标
		 */
		private ImageObject imgLock;
		/**
		 * 构造方法
		 */
		public RoleRect(Image bg) {
			super(bg);
			imgLock=new ImageObject(getImage("lock.png", 5));
		}
		@Override
		public void paint(Graphics G){
			super.paint(G);
			if(lock){
				// The lock icon sits 4 pixels in from the entry's top-left corner while the
				// mercenary occupies a fusion slot.
				imgLock.position(getLeft()+4, getTop()+4, 20);
				imgLock.paint(G);
			}
		}
		/**
		 * 锁定
		 */
		public void lock(){
			lock=true;
		}
		/**
		 * 解锁
		 */
		public void unlock(){
			lock=false;
		}
		/**
		 * 检查是否已锁上
		 */
		public boolean hasLock(){
			return lock;
		}
	}
	/**
	 * 请求信息
	 */
	private void askFusionPrice(Player left,Player right,Prop prop){
		// Layout: byte 3, left code, right code, then prop code or 0 if there is no prop, sent
		// with byte -31. Callers check `can()` first, since null players would fail at `getCode`.
		// `FusionReply` case 3 stores the returned price.
		try {
			SendStream stream=new SendStream();
			GameDataOutputStream gdos=stream.getGdos();
			gdos.writeByte(3);
			gdos.writeInt(left.getCode());
			gdos.writeInt(right.getCode());
			gdos.writeInt(prop==null ? 0 : prop.getCode());
			stream.send((byte)-31);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 融合
	 */
	private class FusionReply implements NetReply{
		
		@Override
		public String getKey() {
			return String.valueOf(225);
		}

		@Override
		public void readData(ByteArrayInputStream dis) {
			try {
				GameDataInputStream gdis=new GameDataInputStream(dis);
				// The first byte selects the reply kind: 3 carries a price, 4 a fusion outcome.
				// Any other value is read and ignored.
				int type=gdis.readByte();
				switch(type){
					case 3:{
						int price=gdis.readInt();
						infoPlate.setPrice(price);
					}
						break;
					case 4:{
						int reflag=gdis.readByte();
						switch(reflag){
							case 0:{
								// On success the new mercenary is read from the same stream.
								// `refresh` then reloads both lists and clears the slots, assets
								// are refreshed, and the report screen opens.
								Mercenary resultMercenary=ORDER_MERCENARY_INFO.createMercenary(gdis);
								//刷新
								refresh();
								ASSETS.REFRESH();
								GameManage.loadModule(new FusionReportScreen(resultMercenary));
							}
								break;
							case 1:{
								MessageBox.getInstance().sendMessage("融合佣兵异常");
							}
								break;
							case 2:{
								MessageBox.getInstance().sendMessage("佣兵数据异常");
							}
								break;
							case 3:{
								// Outcome 3 opens the not-enough-gem screen; outcome 4 also
								// refreshes assets before its message.
								GameManage.loadModule(new NotEnoughGemScreen(0));
							}
								break;
							case 4:{
								ASSETS.REFRESH();
								MessageBox.getInstance().sendMessage("融合失败，请按正确的配方融合");
							}
								break;
							case 5:{
								MessageBox.getInstance().sendMessage("佣兵身上还有未卸载的装备");
							}
								break;
							case 6:{
								MessageBox.getInstance().sendMessage("新手教官不可融合");
							}
								break;	
							default:MessageBox.getInstance().sendMessage("融合发生未知异常");break;
						}
					}
						break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after every reply, including ones that threw while reading, so the screen lock
			// set elsewhere is always released.
			Config.UnlockScreen();
		}
	}
	/**
	 * 融合
	 */
	private class FusionRequestModule extends RequestScreen{
		private Player left;
		private Player right;
		private Prop prop;
		private int price;
		/**
		 * 构造方法
		 */
		public FusionRequestModule(Player left,Player right,Prop prop,int price) {
			this.left=left;
			this.right=right;
			this.prop=prop;
			this.price=price;
			// The dialog is centred on the canvas (anchor 3).
			this.init(GameCanvas.width>>1, GameCanvas.height>>1, 3);
		}
		
		@Override
		protected String getContext() {
			StringBuffer text=new StringBuffer();
			// "¤" followed by a six-digit hex colour switches the text colour, and "¤ffffff"
			// returns to white; "$" is the same marker that `ExplainBtn` passes to `replaceWrap`.
			text.append("是否进行佣兵融合<")
				.append("¤"+JobData.getJobColor(left.getJob())).append(left.getName()).append("¤ffffff").append("+")
				.append("¤"+JobData.getJobColor(right.getJob())).append(right.getName()).append("¤ffffff").append(">？")
				.append("$")
				.append("¤ff0000").append("融合前请先卸载佣兵的全部装备。").append("¤ffffff").append("$")
				.append("消耗：");
			text.append("¤FFD700").append(price+" 金币");
			return text.toString();
		}

		@Override
		protected void confirm() {
			// The dialog removes itself before the progress screen opens, so only the progress
			// screen remains while the fusion request runs.
			GameManage.remove(this);
			ProgressScreen screen=new ProgressScreen("正在融合中...", GameCanvas.width>>1, GameCanvas.height>>1, 3);
			screen.setEvent(new Event(left,right,prop));
			GameManage.loadModule(screen);
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
		
	}
	/**
	 * 融合报告
	 */
	private class FusionReportScreen extends engineModule.Module{
		private Mercenary mercenary;
		
		private GetMercenayScreen screen;
		/**
		 * 构造方法
		 */
		public FusionReportScreen(Mercenary mercenary) {
			this.mercenary=mercenary;
			screen=new GetMercenayScreen(mercenary);
		}
		
		@Override
		public void paint(Graphics G) {
			Config.renderBackGround(G);
			screen.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
			screen.paint(G);
		}
		/**
		 * Set by a press outside the report panel so that only a release that also lands outside
		 * closes the report.
		 */
		private boolean push;
		
		@Override
		public void pointerPressed(int x, int y) {
			Component component=screen.getUnitAction();
			if(component.collideWish(x, y)){component.push(true);}
			else if(!screen.collideWish(x, y)){push=true;}
		}

		@Override
		public void pointerReleased(int x, int y) {
			Component component=screen.getUnitAction();
			// Releasing on the panel's action component opens the new mercenary's info screen;
			// releasing outside after an outside press closes the report. Both flags are reset
			// afterwards.
			if(component.ispush()&&component.collideWish(x, y)){
				//查看信息
				GameManage.loadModule(new MercenaryInfoScreen(mercenary));
			}else if(push && !screen.collideWish(x, y)){
				//退出
				GameManage.remove(this);
			}
			component.push(false);
			push = false;
		}
	}
}
