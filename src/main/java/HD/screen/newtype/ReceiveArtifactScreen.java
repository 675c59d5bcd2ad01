/*
 * Fetches a list of artifacts from the server and shows them in a grid where each entry has an
 * item block and a claim button. Data sends the list request as soon as the screen is built and
 * fills its vector when the reply is parsed. run polls Data.finish and hands the vector to the
 * Plate once. Until then the Later overlay is painted and blocks pointer input. Tapping a block
 * opens an item-info screen; the claim button opens a confirmation that sends a claim request and
 * reports the server's answer. A details screen lists the claim conditions and returns to this
 * same instance.
 */
package HD.screen.newtype;

import HD.connect.PropShellConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.PropComponentList;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.ReincarnationArtifactItemInfo;
import HD.tool.CString;
import HD.tool.Config;

import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;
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

public class ReceiveArtifactScreen extends Module{
	/**
	 * The module reloaded when the close button removes this screen.
	 */
	private Module last;
	private Plate plate;
	private Data data;
	/**
	 * Non-null means still loading: paint draws it on top and every pointer handler returns early.
	 */
	private Later later;
	
	
	
	public ReceiveArtifactScreen(Module last){
		this.last = last;
		
		plate = new Plate();
		// Building Data sends the list request right away.
		data = new Data();
		later = new Later();
	}



	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
		if(later != null){
			later.paint(g);
		}
	}

	@Override
	public void run() {
		// Setting later to null makes this branch run only once, so the grid is never filled twice
		// and input is unblocked from then on.
		if(later != null && data != null && data.finish){
			plate.init(data.artifacts);
			
			later = null;
		}
	}



	@Override
	public void pointerPressed(int x, int y) {
		if(later != null){
			return;
		}
		plate.pointerPressed(x, y);
	}



	@Override
	public void pointerReleased(int x, int y) {
		if(later != null){
			return;
		}
		plate.pointerReleased(x, y);
	}



	@Override
	public void pointerDragged(int x, int y) {
		if(later != null){
			return;
		}
		plate.pointerDragged(x, y);
	}



	private class Data{
		/**
		 * Set when the list reply has been parsed, or when sending fails. In the failure case
		 * artifacts stays empty and the grid shows nothing. If parsing throws, finish stays false
		 * and the overlay remains.
		 */
		public boolean finish;
		private Vector artifacts = new Vector();
		
		
		public Data(){
			
			try {
				// The handler is registered before sending, so a reply can never arrive under key
				// 74 with no handler for it.
				GameManage.net.addReply(new ArtifactListReply());
				
				// The key 74 matches getKey below, and the sub-command 2 is the value readData
				// checks in the reply's first byte.
				GameManage.net.sendData((byte)74, (byte)2);
			} catch (Exception e) {
				e.printStackTrace();
				finish = true;
			}
		}
		
		private class ArtifactListReply implements NetReply{
			public String getKey() {
				return String.valueOf(74);
			}

			public void readData(ByteArrayInputStream data) {
				// The handler removes itself on its first reply, which frees key 74 for the
				// GetArtifactReply that the claim flow registers later.
				GameManage.net.removeReply(getKey());
				
				try {
					GameDataInputStream din = new GameDataInputStream(data);
					
					// Replies whose first byte is not 2 are skipped, but finish is still set, so
					// the screen shows an empty grid.
					if(din.readByte() == 2){
						// A count is followed by that many records. Every field is read in a fixed
						// order, so that order must match the server's layout exactly.
						int len = din.readInt();
						for(int i = 0; i < len; ++i){
							int code = din.readInt();
							String name = din.readUTF();
							String explain = din.readUTF();
							byte type = din.readByte();
							// The mask reads the byte as unsigned, giving 0 to 255; for example a
							// raw byte of -1 becomes 255.
							int ID = din.readByte() & 255;
							int value = din.readInt();
							short amounts = din.readShort();
							int iconCode = din.readInt();
							byte function = din.readByte();
							byte grade = din.readByte();
							short sellPrice = din.readShort();
							int level = din.readByte() & 255;
							byte createWayType = din.readByte();
							String createFrom = din.readUTF();
							byte binding = din.readByte();
							
							Prop p = null;
							// type 7 carries the extra equipment attributes
							if(type == 7){
								// For type 7 the equipment fields follow the common fields in the
								// same record, so they must be read here, before the next record
								// starts. Other types carry no extra bytes.
								p = new Equipment();
								Equipment e =(Equipment)p;
								e.setEquiplevel(din.readByte());
								e.setSlot(din.readByte());
								e.setAtk(din.readShort());
								e.setMag(din.readShort());
								e.setDef(din.readShort());
								e.setInv(din.readShort());
								e.setCri(din.readShort());
								e.setHit(din.readShort());
								e.setAvo(din.readShort());
								e.setRat(din.readShort());
								e.setStr(din.readShort());
								e.setCon(din.readShort());
								e.setSpi(din.readShort());
								e.setWis(din.readShort());
								e.setAgi(din.readShort());
								e.setLuk(din.readShort());
								e.setCate(din.readByte());
								e.setDurable(din.readShort());
								e.setMaxDurable(din.readShort());
								e.setIncreaseLevel(din.readByte());
							}
							
							if(p == null){
								p = new Prop();
							}
							p.setCode(code);
							p.setName(name);
							p.setExplain(explain);
							p.setType(type);
							p.setId(ID);
							p.setValue(value);
							p.setAmounts(amounts);
							p.setIconCode(iconCode);
							p.setFunction(function);
							p.setGrade(grade);
							p.setSellPrice(sellPrice);
							p.setLevel(level);
							p.setCreateWayType(createWayType);
							p.setCreateFrom(createFrom);
							p.setBinging(binding);
							p.create();
							
							artifacts.addElement(p);
						}
					}
					
					din.close();
					
					// The qualifier reaches the outer Data's flag, not a field of this reply
					// class.
					Data.this.finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/** 面板 */
	private class Plate extends InfoPlate{
		private PropBox box;
		
		public Plate(){
			// The panel is 808 by 504 and is centered on the canvas.
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 808, 504, Graphics.HCENTER | Graphics.VCENTER);
			
			addFunctionBtn(new CloseBtn());
			addFunctionBtn(new DetailedBtn());
			
			CString title = new CString(Config.FONT_BLOD_ITALIC_28, " ● 神器一览表");
			title.setInsideColor(0xFFFFFF);
			
			// The content box is inset from the panel by 48 in width and 112 in height.
			box = new PropBox(super.getWidth() - 48, super.getHeight() - 112);
			
			
			super.setTitle(title);
			super.setContext(box);
		}
		
		
		
		/**
		 * Each Prop is wrapped in an ArtifactCargo, so that every grid cell carries its own block
		 * and claim button.
		 */
		public void init(Vector artifacts){
			Vector vec = new Vector();
			
			for(int i = 0; i < artifacts.size(); ++i){
				ArtifactCargo cargo = new ArtifactCargo((Prop)artifacts.elementAt(i));
				vec.addElement(cargo);
			}
			
			box.init(vec);
		}
		
		
		
		private class DetailedBtn extends GlassButton{

			public Image getWordImage() {
				return getImage("word_detailed.png", 7);
			}

			public void action() {
				
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				
				// This screen is removed before the details screen loads. That screen's close
				// button reloads this same instance, so the list is kept and not requested again.
				GameManage.remove(ReceiveArtifactScreen.this);
				GameManage.loadModule(new DetailedScreen(ReceiveArtifactScreen.this));
			}
			
		}
		
		
		
		private class CloseBtn extends GlassButton{

			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			public void action() {
				
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				
				GameManage.remove(ReceiveArtifactScreen.this);
				GameManage.loadModule(last);
			}
			
		}
	}
	
	
	private class PropBox extends PropComponentList{

		public PropBox(int width, int height) {
			super(width, height);
			
			super.setRowDes(8);
			super.setColDes(24);
		}

		public void init(Vector artifacts){
			for(int i = 0; i < artifacts.size(); ++i){
				super.addOption((ArtifactCargo)artifacts.elementAt(i));
			}
		}
		
		
		/**
		 * After the base list has handled the press and the selection, the press goes to the
		 * selected cargo. The block is checked first, so the button is pressed only when the point
		 * misses the block.
		 */
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			
			if(getSelected() != null){
				ArtifactCargo cargo = (ArtifactCargo)getSelected();
				
				if(cargo.pb.collideWish(x, y)){
					cargo.pb.push(true);
				}else if(cargo.btn.collideWish(x, y)){
					cargo.btn.push(true);
				}
			}
			
			
		}
		
		
		
		/**
		 * A control acts only if it was pressed and the release is still over it. Afterwards the
		 * pressed flags of all options are cleared, so a press that ends elsewhere leaves nothing
		 * pressed.
		 */
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			
			if(getSelected() != null){
				ArtifactCargo cargo = (ArtifactCargo)getSelected();
				
				if(cargo.pb.ispush() && cargo.pb.collideWish(x, y)){
					// The info screen is loaded on top without removing this one.
					ReincarnationArtifactItemInfo info = new ReincarnationArtifactItemInfo(cargo.getProp().getCode());
					ItemInfoScreenData iisd = new ItemInfoScreenData(info);
					iisd.position(plate.getMiddleX(), plate.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
					GameManage.loadModule(iisd);
				}else if(cargo.btn.ispush() && cargo.btn.collideWish(x, y)){
					cargo.btn.action();
				}
			}
			
			for(int i = 0; i < super.getOptions().size(); ++i){
				ArtifactCargo cargo = (ArtifactCargo)super.getOptions().elementAt(i);
				cargo.pb.push(false);
				cargo.btn.push(false);
			}
		}
		
		
		
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
		}
		
		
		
		/**
		 * Left empty; selections are acted on in pointerPressed and pointerReleased instead.
		 */
		protected void action(PropShellConnect propShellConnect){
		}
	}
	
	
	/** 神器 */
	private class ArtifactCargo extends JObject implements PropShellConnect{
		public PropBlock pb;
		public Btn btn;
		
		
		public ArtifactCargo(Prop p){
			pb = new PropBlock();
			pb.add(p);
			
			btn = new Btn();
			
			// The cell is as wide as the block and as tall as the block plus the button plus an
			// 8-pixel gap; for example a block height of 80 and a button height of 40 give 128.
			super.initialization(super.x, super.y, pb.getWidth(), pb.getHeight() + btn.getHeight() + 8, super.anchor);
		}
		
		
		public void paint(Graphics g){
			// Children are placed at paint time from the cell's current position, so they follow
			// wherever the list moves the cell.
			pb.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
			pb.paint(g);
			
			btn.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
			btn.paint(g);
		}
		
		
		public void choiceInit(){
			pb.choiceInit();
		}
		
		
		public void choiceClear(){
			pb.choiceClear();
		}
		
		
		public void select(boolean select){
			pb.select(select);
		}
		
		
		public boolean hasSelected(){
			return pb.hasSelected();
		}
		
		
		public Prop getProp(){
			return pb.getProp();
		}
		
		
		/**
		 * The pressed state lives on pb and btn, so the cargo itself always reports not pressed,
		 * and push does nothing.
		 */
		public boolean ispush() {
			return false;
		}

		
		public void push(boolean push) {
		}
		
		
		private class Btn extends GlassButton{

			public Image getWordImage() {
				return getImage("word_getreward.png", 7);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				
				// The confirmation opens on top of the list.
				BuyRequestScreen request = new BuyRequestScreen(ArtifactCargo.this.pb.getProp());
				GameManage.loadModule(request);
			}
			
		}
	}
	
	
	private class BuyRequestScreen extends RequestScreen{
		private Prop prop;
		
		
		
		
		public BuyRequestScreen(Prop prop){
			this.prop = prop;
			
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}



		@Override
		protected String getContext() {
			return new StringBuffer("获取【¤FF9912").append(prop.getName())
					.append("¤FFFFFF】，确定吗？").toString();
		}

		@Override
		protected void confirm() {
			// The dialog is removed first, so it is gone whether sending succeeds or fails.
			GameManage.remove(this);
			
			try {
				// The screen stays locked until a reply arrives. It is unlocked here on a send
				// failure, otherwise in GetArtifactReply.
				Config.lockScreen();
				
				GameManage.net.addReply(new GetArtifactReply());
				
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				GameDataOutputStream dout = new GameDataOutputStream(bout);
				
				// Sub-command 3 is the value GetArtifactReply checks in the reply's first byte.
				dout.writeByte(3);
				dout.writeInt(prop.getCode());
				
				// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
				// written bytes.
				bout.close();
				dout.close();
				
				byte[] data = bout.toByteArray();
				
				GameManage.net.sendData((byte)74, data);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
		
		
		
		private class GetArtifactReply implements NetReply{

			public String getKey() {
				return String.valueOf(74);
			}

			public void readData(ByteArrayInputStream data) {
				GameManage.net.removeReply(getKey());
				
				try {
					GameDataInputStream din = new GameDataInputStream(data);
					
					if(din.readByte() == 3){
						byte result = din.readByte();
						// 0 is success, and in that case the whole artifact screen is removed and
						// none is loaded in its place. 1 means the conditions are not met, 2 means
						// already claimed, 3 means the bag is full, and any other value gives a
						// generic failure message.
						switch(result){
						case 0:
							{
								GameManage.remove(ReceiveArtifactScreen.this);
								MessageBox.getInstance().sendMessage("领取成功！！！");
							}
							break;
							
						case 1:
							{
								MessageBox.getInstance().sendMessage("条件不足，领取失败！");
							}
							break;
							
						case 2:
							{
								MessageBox.getInstance().sendMessage("您已经领取过了");
							}
							break;
							
						case 3:
							{
								MessageBox.getInstance().sendMessage("背包满了");
							}
							break;
							
						default:
							{
								MessageBox.getInstance().sendMessage("领取失败！");
							}
							break;
						}
					}
					
					din.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// This runs outside the try, so the screen is unlocked even when parsing throws or
				// the sub-command does not match.
				Config.UnlockScreen();
			}
			
		}
	}
	
	
	
	/**
	 * Shows a read-only text of the claim conditions. last is the list screen to go back to.
	 */
	private class DetailedScreen extends Module{
		private Module last;
		private DetailedPlate plate;
		
		
		public DetailedScreen(Module last){
			this.last = last;
			
			plate = new DetailedPlate();
		}
		

		public void paint(Graphics g) {
			plate.paint(g);
		}

		public void pointerPressed(int x, int y) {
			plate.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {
			plate.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			plate.pointerDragged(x, y);
		}
		
		
		
		private class DetailedPlate extends InfoPlate{
			private JList context;
			
			
			
			public DetailedPlate(){
				super(GameCanvas.width >> 1, GameCanvas.height >> 1, 240, Graphics.HCENTER | Graphics.VCENTER);
				
				CString title = new CString(Config.FONT_BLOD_ITALIC_28, " ● 神器获取条件");
				title.setInsideColor(0xFFFFFF);
				super.setTitle(title);
				
				context = new JList(super.getWidth() - 80, super.getHeight() - 104);
				// The description is sized to the list's width and added as its only option.
				CString des = new CString(Config.FONT_20, getText(), context.getWidth(), 4);
				des.setInsideColor(0xFFFFFF);
				context.addOption(des);
				super.setContext(context);
				
				super.addFunctionBtn(new CloseBtn());
			}
			
			
			/**
			 * The three conditions are: at least 5 reincarnations, the six starting stats at level
			 * 1 summing to at least 252, and one artifact per character.
			 */
			private String getText(){
				return "¤ffff001、人物转生次数达到5次$2、1级人物初始力量、体质、精神、睿智、敏捷、"+
						"幸运总和不小于252点$¤ff00003、一个人物只可领取一件神器";
			}
			
			
			
			private class CloseBtn extends GlassButton{

				public Image getWordImage() {
					return getImage("word_close.png", 7);
				}

				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
					
					// Returns to the list screen instance passed in, with its loaded data intact.
					GameManage.remove(DetailedScreen.this);
					GameManage.loadModule(last);
				}
				
			}
		}
	}
	
	
	
	
}
