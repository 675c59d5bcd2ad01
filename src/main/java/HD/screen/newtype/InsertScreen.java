/*
 * Lets the player choose a piece of equipment to set the given gem into. The constructor sends a
 * pack request (code 41) and shows the Later indicator. The reply keeps only equipment with a slot
 * and a level at least the gem's, then builds the Plate. Once the reply finishes, paint draws the
 * plate and touch input is accepted. Picking an item opens InsertRequest, where confirming (with
 * an extra prompt for a bound gem) sends code 59 with the equipment and gem codes. A success reply
 * closes the screen and fires the callback.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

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

import ui.OutMedia;

/**
 * 嵌入宝石
 */
public class InsertScreen extends engineModule.Module {
	/**
	 * Fired only when the insert reply reports state 0, after this screen has been removed.
	 */
	private EventConnect event;//镶嵌成功后的回调
	private Plate plate;
	private Prop gem;
	private Later later;
	/**
	 * Set to null after a send failure so that logic stops polling it.
	 */
	private PackData packData;
	/**
	 * The pack request goes out right away inside the PackData constructor. The plate does not
	 * exist until the reply's event() calls create.
	 */
	public InsertScreen(Prop prop){
		this.gem = prop;
		this.later = new Later();
		this.packData = new PackData();
	}
	/**
	 * Called from the reply handler with the filtered list. Anchor 3 centres the plate on the
	 * screen midpoint.
	 */
	private void create(PackData packData){
		plate = new Plate(gem,packData.equipments);
		plate.position(GameCanvas.width>>1,GameCanvas.height>>1,3);
	}
	public void setEvent(EventConnect event){
		this.event = event;
	}
	/**
	 * Runs logic on every paint, so the loading state is checked from the rendering loop.
	 */
	public void paint(Graphics g) {
		if (later==null) {
			plate.paint(g);	
		}else{
			later.paint(g);
		}
		logic();
	}
	/**
	 * Does work only while loading. A failed send closes the screen. A finished reply clears later
	 * so the plate is shown, and if no equipment qualified it also closes the screen with a
	 * message.
	 */
	private void logic(){
		if (later!=null&&packData!=null) {
			if (packData.sendFailed) {
				exit();
				packData = null;
			}else if(packData.packData.finish()) {
				if (packData.equipments.isEmpty()) {
					exit();
					MessageBox.getInstance().sendMessage("没有可以镶嵌的装备");
				}
				later = null;
			}
		}
	}
	/**
	 * Touches are dropped while loading, because plate stays null until the reply builds it.
	 */
	public void pointerPressed(int x, int y) {
		if (later!=null) {
			return;
		}
		if(plate.collideWish(x, y)){
			plate.pointerPressed(x, y);
		}
	}
	public void pointerReleased(int x, int y) {
		if (later!=null) {
			return;
		}
		plate.pointerReleased(x, y);
	}
	public void pointerDragged(int x, int y) {
		if (later!=null) {
			return;
		}
		plate.pointerDragged(x, y);
	}
	/**
	 * plate is still null if the screen closed before any reply arrived.
	 */
	public void end(){
		if (plate!=null) {
			plate.clear();
		}
	}
	
	/** 退出 */
	private void exit(){
		GameManage.remove(this);
	}
	
	/** 装备背包缓存 */
	private class PackData{
		public Vector equipments;
		public PackRelpy packData;
		public boolean sendFailed;
		/**
		 * The reply is registered before sending so the answer cannot arrive unhandled. If sending
		 * throws, the reply is removed by its key and sendFailed lets logic close the screen.
		 */
		public PackData(){
			equipments = new Vector();
			packData = new PackRelpy();
			GameManage.net.addReply(packData);
			try {
				GameManage.net.sendData((byte)41);
			} catch (Exception e) {
				e.printStackTrace();
				GameManage.net.removeReply(packData.getKey());
				sendFailed = true;
			}
		}
		private class PackRelpy extends ORDER_PACK{
			protected void event() {
				// Type 7 is treated as equipment and cast to Equipment. Every other type is
				// skipped.
				Vector props = getPropOfSide(ORDER_PACK.ALL);
				for(int i=0;i<props.size();i++){
					Prop prop = (Prop)props.elementAt(i);
					if (prop.getType()!=7) {
						continue;
					}
					Equipment equ = (Equipment)prop;
					//此装备有孔 并且等级不低于宝石等级时才能镶嵌
					if (equ.getSlot()>0&&equ.getLevel()>=gem.getLevel()) {
						equipments.addElement(equ);
					}
				}
				// Builds the plate only after filtering, so the list it shows is complete.
				create(PackData.this);
			}
		}
	}
	
	/** 背景面板 */
	private class Plate extends InfoPlate{
		/**
		 * The content area is the plate width minus 48, with a fixed height of 240.
		 */
		public Plate(Prop prop,Vector equipments){
			super(368);
			this.addFunctionBtn(new CloseBtn());
			this.setTitle(new Title());
			this.setBottomContext(new RightBottom(prop));
			int width = getWidth()-48;
			int height = 240;
			this.setContext(new Center(prop,equipments,width,height));
		}
		private class CloseBtn extends GlassButton{
			public Image getWordImage() {
				return getImage("word_close.png",7);
			}
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// Removes the whole InsertScreen module, not just the plate.
				InsertScreen.this.exit();
			}
		}
		private class Title extends JObject{
			private ImageObject icon;
			private CString context;
			public Title(){
				icon = new ImageObject(getImage("thumbtack.png",6));
				context = new CString(Config.FONT_BLOD_ITALIC_28,"镶嵌宝石");
				context.setInsideColor(0xffffff);
				// The width covers the icon, a 16 px gap and the title text, which paint places at
				// the left and right edges.
				initialization(x, y, icon.getWidth()+16+context.getWidth(), context.getHeight(), anchor);
			}
			public void paint(Graphics g) {
				icon.position(getLeft(),getMiddleY()+4,36);
				icon.paint(g);
				context.position(getRight(),getMiddleY(),10);
				context.paint(g);
			}
		}
		private class RightBottom extends JObject{
			private CString context;
			public RightBottom(Prop prop){
				// Uses the same ¤-colour prefix markup as the confirmation message, colouring the
				// gem name by type and grade.
				context = new CString(Config.FONT_22,"¤"+ItemData.getLevelColor(prop.getType(),prop.getGrade())+prop.getName()+" Lv."+prop.getLevel());
				context.setInsideColor(0xFFFFFF);
				initialization(x, y, context.getWidth(), context.getHeight(), anchor);
			}
			public void paint(Graphics g) {
				context.position(getMiddleX(),getMiddleY(),3);
				context.paint(g);
			}
		}
		private class Center extends JObject{
			private TemporaryList list;
			private Prop gem;
			public Center(Prop prop,Vector equipments,int width,int height){
				initialization(x, y, width, height, anchor);
				this.gem = prop;
				// The list is 28 px narrower than the area, leaving room for the scroll bar drawn
				// at its right edge.
				list = new TemporaryList(getWidth()-28,getHeight());
				for(int i=0;i<equipments.size();i++){
					list.add((Prop)equipments.elementAt(i));
				}
			}
			/**
			 * Opens the confirmation module for the gem and the equipment the player tapped.
			 */
			private void action(Prop prop){
				GameManage.loadModule(new InsertRequest(gem,prop));
			}
			public void paint(Graphics g) {
				list.position(getMiddleX(), getMiddleY(), 3);
				list.paint(g);
			}
			public void pointerPressed(int x, int y) {
				if(list.collideWish(x, y)){
					list.pointerPressed(x, y);
				}
			}
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}
			protected void released(){
				list.clear();
			}
			/** 可以镶嵌的装备栏 */
			private class TemporaryList extends ComponentList{
				private PropBlock selected;
				private JSlipC slip;
				public TemporaryList(int width, int height) {
					super(width, height);
					super.setRowDes(8);
					super.setColDes(24);
					// The scroll bar is 24 px shorter than the list.
					slip = new JSlipC(getHeight()-24);
				}
				public void add(Prop prop){
					PropBlock block = new PropBlock();
					block.add(prop);
					addOption(block);
				}
				public void paint(Graphics g) {
					super.paint(g);
					if (!isEmpty()) {
						slip.position(getRight(),getMiddleY(),3);
						// The bar is updated from the list top, the first row's top, the total and
						// visible heights, and the scrolled amount. It is skipped when there are
						// no rows.
						slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
						slip.paint(g);
					}
				}
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					if(isDragged()){
						selected = (PropBlock)getObject(x, y);
						if (selected!=null) {
							selected.push(true);
						}
					}
				}
				/**
				 * A selection fires only if the release lands on the same block while it is still
				 * pushed. That block is then unpushed and cleared before the next press.
				 */
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					if (selected!=null&&selected.ispush()) {
						if (selected.collideWish(x, y)) {
							OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
							selected.push(false);
							Center.this.action(selected.getProp());
							selected = null;
						}
					}
				}
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					// Dragging beyond the threshold cancels the pending selection, so scrolling
					// the list does not pick an item.
					if(overDraggedHeight(y)){
						if (selected!=null) {
							selected.push(false);
							selected = null;
						}
					}
					if(isDragged()){
						slip.startTime();
					}
				}
				
			}
		}
	}
	/** 确认框 */
	private class InsertRequest extends engineModule.Module{
		/**
		 * Horizontal distance between the centres of neighbouring buttons.
		 */
		private final int DES = 96;
		private Prop gem,prop;
		private Background background;
		private JButton[] btn;
		private CString message;
		private RgbObject bg;
		public InsertRequest(Prop gem,Prop prop){
			this.gem = gem;
			this.prop = prop;
			background = new Background(168);
			btn = new JButton[3];
			btn[0] = new DetailedButton();
			btn[1] = new ConfirmButton();
			btn[2] = new CancelButton();
			StringBuffer buffer = new StringBuffer("是否将[¤");
			buffer.append(ItemData.getLevelColor(gem.getType(), gem.getGrade())).append(gem.getName());
			buffer.append("¤ffffff]镶嵌到[¤").append(ItemData.getLevelColor(prop.getType(), prop.getGrade()));
			buffer.append(prop.getName()).append("¤ffffff]的凹槽中？");
			// The text wraps at 14/16 of the background width, and paint indents it by 1/16,
			// centring the text block.
			message = new CString(Config.FONT_22,buffer.toString(), background.getWidth()*14/16, 4);
			message.setInsideColor(0xffffff);
			// A translucent dark strip 24 px taller than the message, drawn behind it.
			bg = new RgbObject(background.getWidth(), message.getHeight()+24, 0xe5000000);
		}
		public void paint(Graphics g) {
			background.position(GameCanvas.width>>1,GameCanvas.height>>1,3);
			background.paint(g);
			for (int i = 0; i < btn.length; i++) {
				// Centres the row of buttons. For example, with a middle of 240, DES 96 and 3
				// buttons, the centres fall at 240-144+48 = 144, then 240 and 336.
				btn[i].position(background.getMiddleX()-(DES*btn.length>>1)+(DES>>1)+(i*DES), background.getBottom()-8, 33);
				btn[i].paint(g);
			}
			
			bg.position(background.getMiddleX(), getOrigin(),3);
			bg.paint(g);
			message.position(background.getLeft()+(background.getWidth()>>4), getOrigin()+8,6);
			message.paint(g);
		}
		public void pointerPressed(int x, int y) {
			for(int i=0;i<btn.length;i++){
				if(btn[i].collideWish(x, y)){
					btn[i].push(true);
					break;
				}
			}
		}
		/**
		 * Every button's pushed state is reset on release, whether or not it was hit.
		 */
		public void pointerReleased(int x, int y) {
			for(int i=0;i<btn.length;i++){
				if(btn[i].collideWish(x, y)){
					btn[i].action();
				}
				btn[i].push(false);
			}
		}
		public void end(){
			if (background!=null) {
				background.clear();
			}
			if (bg!=null) {
				bg.clear();
			}
			if (btn!=null) {
				for (int i = 0; i < btn.length; i++) {
					btn[i].clear();
				}
			}
		}
		/**
		 * The midpoint between the background top and the buttons' top. It reads btn[0] as
		 * positioned earlier in the same paint call.
		 */
		public int getOrigin(){
			return background.getTop()+(btn[0].getTop()-background.getTop()>>1);
		}
		
		/** 发送消息 */
		public void send(){
			// The screen stays locked until InsertReply.readData, or until the catch below unlocks
			// it.
			Config.lockScreen();
			GameManage.net.addReply(new InsertReply());
			try {
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				GameDataOutputStream out = new GameDataOutputStream(bout);
				// The payload is two ints, equipment code first and then gem code.
				out.writeInt(prop.getCode());
				out.writeInt(gem.getCode());
				// The bytes are taken before the streams are closed.
				byte[] datas = bout.toByteArray();
				out.close();
				bout.close();
				GameManage.net.sendData((byte)59,datas);
			} catch (Exception e) {
				e.printStackTrace();
				// Removes the reply registered above under the same key.
				GameManage.net.removeReply(String.valueOf((byte)59));
				Config.UnlockScreen();
			}
		}
		private class DetailedButton extends GlassButton{//详细属性按钮
			public Image getWordImage() {
				return getImage("word_detailed.png",7);
			}
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.loadModule(new ItemInfoScreenData(new PackItemInfo(InsertRequest.this.prop.getCode())));
			}
		}
		private class ConfirmButton extends GlassButton{//确认按钮
			public Image getWordImage() {
				return getImage("word_confirm.png",7);
			}
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.loadModule(null);
				// A bound gem needs a second confirmation warning that the equipment will also
				// become bound. send runs only if that prompt is confirmed.
				if (InsertRequest.this.gem.isBinging()) {
					GameManage.loadModule(new Request());
				}else{
					InsertRequest.this.send();
				}
			}
			/** 镶嵌宝石绑定提示面板 */
			private class Request extends RequestScreen{
				public Request(){
					super.init(GameCanvas.width>>1,GameCanvas.height>>1,3);
				}
				protected String getContext() {
					return "¤ffff00镶嵌绑定状态的宝石，装备也会变为绑定状态$¤ffffff确定要镶嵌宝石吗？";
				}
				protected void confirm() {
					GameManage.remove(this);
					InsertRequest.this.send();
				}
				protected void cancel() {
					GameManage.remove(this);
				}
			}
		}
		private class CancelButton extends GlassButton{//取消按钮
			public Image getWordImage() {
				return getImage("word_cancel.png",7);
			}
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.loadModule(null);
			}
		}
		private class InsertReply implements NetReply{
			public String getKey() {
				return String.valueOf((byte)59);
			}
			public void readData(ByteArrayInputStream bin) {
				// Unlocks before parsing, so the screen is freed even if reading throws.
				Config.UnlockScreen();
				try {
					GameDataInputStream in = new GameDataInputStream(bin);
					byte state = in.readByte();
					// Any non-zero state is a failure: only a message is shown and the screen
					// stays open for another try.
					if (state!=0) {
						MessageBox.getInstance().sendMessage("镶嵌宝石失败");
					}else{
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
						InsertScreen.this.exit();
						if (event!=null) {
							event.action();
						}
					}
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Unregistered after every reply, including one whose parsing threw.
				GameManage.net.removeReply(getKey());
			}
		}
	}
	
}
