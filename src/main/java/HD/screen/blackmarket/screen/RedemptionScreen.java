/*
 * Shows a redemption market screen: it asks the server for a list of offered items, sorts them
 * into six category vectors, and lists the chosen category. The user can open a detail panel for
 * an item and confirm a purchase. RedemptionData sends request 33 when it is built, and its reply
 * fills the vectors and calls create to fill the labels and the cargo list. paint polls logic
 * every frame, so allfinish latches once loading ends. A successful purchase reply removes the
 * cargo from the visible list and from every vector, then recounts the labels.
 */
package HD.screen.blackmarket.screen;

import HD.data.ItemData;
import HD.data.instance.Cargo;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.blackmarket.RedemptionInfoFrame;
import HD.screen.component.ButtonArea;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.JLabel;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.StarLevel;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.RedemptionItemInfo;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.PropIcon;
import HD.ui.fitting.price.GoldPrice;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;
import engineModule.Module;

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

public class RedemptionScreen extends JObject implements Screen{
	private ScreenEventConnect connect;
	private Image title;
	private LabelList labelList;
	private CargoArea cargoArea;
	private ButtonArea btnArea;
	private boolean allfinish;
	private RedemptionData data;
	
	/**
	 * Indexes data.props and follows the category numbering in the Label field comment; 5 is the
	 * vector that holds every item.
	 */
	private int index = 5;//显示的道具       0为武器  1为防具  2为消耗品  3为材料 4为特殊 5为全部
	
	/**
	 * The server request starts here, because constructing RedemptionData registers the reply and
	 * sends opcode 33 at once.
	 */
	public RedemptionScreen(ScreenEventConnect connect, int x, int y, int width, int height, int anchor) {
		initialization(x, y, width, height, anchor);
		this.connect = connect;
		title = getImage("screen_title_redemption_larger.png", 5);
		labelList = new LabelList(260, 320);
		cargoArea = new CargoArea(680, 328);
		btnArea = new ButtonArea();
		data = new RedemptionData();
	}
	
	private void reset(){
		allfinish = false;
		cargoArea.clear();
	}
	
	/**
	 * Takes the data as a parameter rather than reading the field, so the reply can pass its own
	 * RedemptionData.this. Label counts are set first. select(5) then runs Label.action, which
	 * reloads cargoArea from data.props[5] and resets index to 5.
	 */
	private void create(RedemptionData data){
		labelList.init(data);
		cargoArea.init(data.props[index]);
		labelList.select(5);
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
		
		btnArea.position(getRight() - 16, getTop() + 96, 40);
		btnArea.paint(g);
		
		labelList.position(getLeft(), getTop() + 112, 20);
		labelList.paint(g);
		
		cargoArea.position(labelList.getRight(), getTop() + 112, 20);
		cargoArea.paint(g);
		
		logic();
	}
	
	/**
	 * Latches allfinish once the data reports finish. After that, List.paint may show its
	 * empty-list message instead of a blank area while the reply is still pending.
	 */
	private void logic(){
		if(!allfinish && data != null && data.finish){
			allfinish = true;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Only the first component under the point gets the press, checked in this order.
		if(labelList.collideWish(x, y)){
			labelList.pointerPressed(x, y);
		}else if(cargoArea.collideWish(x, y)){
			cargoArea.pointerPressed(x, y);
		}else if(btnArea.collideWish(x, y)){
			btnArea.pointerPressed(x, y);
		}
		
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Release goes to every component, not just the hit one, so a press that started in one
		// area is always cleared even if the pointer moved away.
		labelList.pointerReleased(x, y);
		cargoArea.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		labelList.pointerDragged(x, y);
		cargoArea.pointerDragged(x, y);
		
	}
	
	@Override
	public boolean finish() {
		return allfinish;
	}
	
	@Override
	protected void released() {
		if(labelList != null){labelList.clear();}
		if(cargoArea != null){cargoArea.clear();}
		if(btnArea != null){btnArea.clear();}
	}
	
	private void refresh(){
		allfinish = false;
		connect.reload();
		data = new RedemptionData();
	}

	private class Label extends JLabel{
		
		private int label;// 0为武器，1为防具，2为消耗品，3为材料，4为特殊，5为全部
		
		public Label(int label) {
			super(Config.FONT_22, getTypeName(label));
			this.label = label;
		}

		/**
		 * Sets the shared outer index and rebuilds cargoArea from the matching vector of the outer
		 * data field, so switching labels never re-requests the server.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			selected(true);
			index = label;
			cargoArea.init(data.props[index]);
		}
		
	}
	
	/**
	 * Returns the display text for category numbers 0 to 5; any other number gets the empty
	 * string.
	 */
	private String getTypeName(int label){
		switch (label) {
		case 0:
			return "\u6b66\u5668";
		case 1:
			return "\u9632\u5177";
		case 2:
			return "\u6d88\u8017\u54c1";
		case 3:
			return "\u6750\u6599";
		case 4:
			return "\u7279\u6b8a";
		case 5:
			return "\u5168\u90e8";
		}
		return "";
	}
		
	private class RedemptionData{
		
		/**
		 * Six vectors, created in the constructor. A parsed cargo goes into one category vector (0
		 * to 4) and also into vector 5, so each item is held twice.
		 */
		public Vector[] props;
		
		public boolean finish;
		
		/**
		 * If registering the reply or sending fails, finish is set at once so the screen stops
		 * waiting; otherwise finish is set only by the reply.
		 */
		public RedemptionData(){
			props = new Vector[6];
			for (int i = 0; i < props.length; i++) {
				props[i] = new Vector();
			}
			try {
				GameManage.net.addReply(new RedemptionListReply());
				GameManage.net.sendData((byte)33, (byte)0);
			} catch (Exception e) {
				e.printStackTrace();
				finish = true;
			}
		}
		
		private class RedemptionListReply implements NetReply{
			
			/**
			 * The key matches the opcode 33 used for both the list request and the purchase
			 * request.
			 */
			public String getKey(){
				return String.valueOf(33);
			}
			
			public void readData(java.io.ByteArrayInputStream is) {
				GameDataInputStream gdis;
				try {
					Cargo cargo;
					gdis = new GameDataInputStream(is);
					// The first byte is read and discarded before the record count.
					gdis.readByte();
					int size = gdis.readInt();
					
					for (int i = 0; i < size; i++) {
						// Each field must be read in exactly this order; a mismatch with the
						// sender shifts every later read and corrupts the rest of the list.
						int code = gdis.readInt();//代码
						String seller = gdis.readUTF();// 卖家名字
						int price = gdis.readInt();// 出售价格
						long timeLeft = gdis.readLong();//剩余时间
						String name = gdis.readUTF();//名称
						String explain = gdis.readUTF();//说明
						byte type = gdis.readByte();//类型
						short id = gdis.readShort();//id
						byte amounts = gdis.readByte();//数量
						int iconCode = gdis.readInt();//图标编码
						byte function = gdis.readByte();//功能类型
						byte grade = gdis.readByte();// 品级
						gdis.readShort();//未使用
						// Masking makes the byte unsigned, so a raw byte of -56 becomes level 200
						// instead of a negative level.
						int level = gdis.readByte() & 0xFF;// 可穿戴的等级
						byte createWayType=gdis.readByte();
						String createFrom=gdis.readUTF();
						byte binging=gdis.readByte();
						Prop prop=null;
						// Type 7 records carry an extra equipment block that is read here before
						// the common setters run. Equipment with category 1 to 9 goes to vector 0,
						// and any other category goes to vector 1.
						if(type == 7){
							prop = new Equipment();
							Equipment equipment = (Equipment) prop;
							equipment.setEquiplevel(gdis.readByte());
							equipment.setSlot(gdis.readByte());
							equipment.setAtk(gdis.readShort());
							equipment.setMag(gdis.readShort());
							equipment.setDef(gdis.readShort());
							equipment.setInv(gdis.readShort());
							equipment.setCri(gdis.readShort());
							equipment.setHit(gdis.readShort());
							equipment.setAvo(gdis.readShort());
							equipment.setRat(gdis.readShort());
							equipment.setStr(gdis.readShort());
							equipment.setCon(gdis.readShort());
							equipment.setSpi(gdis.readShort());
							equipment.setWis(gdis.readShort());
							equipment.setAgi(gdis.readShort());
							equipment.setLuk(gdis.readShort());
							equipment.setCate(gdis.readByte());
							equipment.setDurable(gdis.readShort());
							equipment.setMaxDurable(gdis.readShort());
							switch (equipment.getCate()) {
								case 1:
								case 2:
								case 3:
								case 4:
								case 5:
								case 6:
								case 7:
								case 8:
								case 9:
									cargo = new Cargo(prop);
									props[0].addElement(cargo);
									break;
								default:
									cargo = new Cargo(prop);
									props[1].addElement(cargo);
									break;
								}
							}else if ((type == 1) || (type == 2) || (type == 33)) {
								prop = new Prop();
								cargo = new Cargo(prop);
								props[2].addElement(cargo);
							}else if(type == 3){
								prop = new Prop();
								cargo = new Cargo(prop);
								props[3].addElement(cargo);
							}else if(type == 9){
								prop = new Prop();
								cargo = new Cargo(prop);
								props[3].addElement(cargo);
							}else{
								prop = new Prop();
								cargo = new Cargo(prop);
								props[4].addElement(cargo);
							}
							
							// The common fields are applied after the branch because prop is only
							// created inside it. prop.create() runs after every setter.
							prop.setCode(code);
							prop.setName(name);
							prop.setExplain(explain);
							prop.setType(type);
							prop.setId(id);
							prop.setAmounts(amounts);
							prop.setIconCode(iconCode);
							prop.setFunction(function);
							prop.setGrade(grade);
							prop.setSellPrice(price);
							prop.setLevel(level);
							prop.setCreateWayType(createWayType);
							prop.setCreateFrom(createFrom);
							prop.setBinging(binging);
							prop.create();
							cargo.setSeller(seller);
							cargo.setPrice(price);
							cargo.setTimeLeft(timeLeft);
							// Each cargo is also added to the all-items vector, which is why
							// remove must scan every vector.
							props[5].addElement(cargo);
						}
					gdis.close();
					// finish is set only after the whole list parsed and create ran. If an
					// exception interrupts parsing, finish stays false, although the reply is
					// still unregistered below.
					create(RedemptionData.this);
					finish = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				// The reply is removed whether parsing succeeded or not, so a later request with
				// key 33 can register its own handler.
				GameManage.net.removeReply(getKey());
			}
			
		}
		
		/**
		 * Removes the cargo from every vector, which drops both of its entries: its category
		 * vector and vector 5.
		 */
		public void remove(Cargo cargo){
			for (int i = 0; i < props.length; i++) {
				props[i].remove(cargo);
			}
		}
	}
	
	private class LabelList extends JObject{
		private PreciseList list;
		private Label selected;
		
		/**
		 * Adds one label per category, 0 to 5, and preselects the last one to match the initial
		 * index of 5.
		 */
		public LabelList(int width, int height) {
			initialization(x, y, width, height, anchor);
			
			list = new PreciseList(width, height);
			for (int i = 0; i < 6; i++) {
				list.addOption(new Label(i));
			}
			if(!list.isEmpty()){
				selected = ((Label)list.elementAt(5));
				selected.selected(true);
			}
		}
		
		/**
		 * Out-of-range indexes are ignored. Otherwise every label is deselected, the chosen one is
		 * marked, and its action reloads the cargo list.
		 */
		public void select(int index){
			if(list.isEmpty() || index>=list.size()){
				return;
			}
			for (int i = 0; i < list.size(); i++) {
				((Label)list.elementAt(i)).selected(false);
			}
			selected = (Label)list.elementAt(index);
			selected.selected(true);
			selected.action();
		}
		
		/**
		 * Passes each vector's element count to its label. This relies on the list holding at
		 * least as many labels as props has vectors, which the constructor's six labels guarantee.
		 */
		public void init(RedemptionData data){
			for (int i = 0; i < data.props.length; i++) {
				((Label)list.elementAt(i)).setSize(data.props[i].size(),0);
			}
		}
		
		@Override
		public void paint(Graphics g) {
			list.position(getLeft(), getTop(), 20);
			list.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if(list.collideWish(x, y)){
				list.pointerPressed(x, y);
				// Marks only the first label under the point as pushed; the selection itself waits
				// for release.
				for (int i = 0; i < list.size(); i++) {
					Label label = (Label)list.elementAt(i);
					if(label.collideWish(x, y)){
						label.push(true);
						break;
					}
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			for (int i = 0; i < list.size(); i++) {
				Label label = (Label)list.elementAt(i);
				// A label acts only if it was pushed and the release lands on it too. Re-releasing
				// on the current selection does not reload the list.
				if(label.ispush() && label.collideWish(x, y)){
					if(selected != label){
						selected = label;
						selected.action();
					}
					break;
				}
			}
			// Clears every push and deselects all but the current label, so an aborted press never
			// leaves a second label highlighted.
			for (int i = 0; i < list.size(); i++) {
				Label label = (Label)list.elementAt(i);
				label.push(false);
				if(label != selected){
					label.selected(false);
				}
			}
		}

		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
		}
		
	}
	
	private class CargoArea extends JObject{
		private List list;
		
		/**
		 * The inner list is 8 pixels narrower than the area, which leaves room for the scroll
		 * indicator that List.paint draws 8 pixels past its right edge.
		 */
		public CargoArea(int width, int height) {
			initialization(x, y, width, height, anchor);
			list = new List(getWidth() - 8, getHeight());
		}
		
		public Cargo getOption(long code){
			return list.getOption(code);
		}
		
		public void remove(Cargo cargo){
			list.remove(cargo);
		}
		
		/**
		 * Discards the old frames and builds one RedemptionInfoFrame per cargo, in vector order.
		 */
		public void init(Vector vector){
			list.removeAllElements();
			for (int i = 0; i < vector.size(); i++) {
				Cargo cargo = (Cargo) vector.elementAt(i);
				RedemptionInfoFrame frame = new RedemptionInfoFrame();
				frame.create(cargo);
				list.addOption(frame);
			}
		}

		@Override
		public void paint(Graphics g) {
			list.position(getLeft(), getTop(), 20);
			list.paint(g);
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
		
	}
	
	private class List extends JList{
		private RedemptionInfoFrame selected;
		private JSlipC slip;
		
		public List(int width, int height) {
			super(width, height);
			setDelay(8);
			setAlwaysCanDragged(true);
			// The scroll indicator is six sevenths of the list height; for example, 6/7 of a
			// 328-pixel list is 281 in integer arithmetic.
			slip = new JSlipC(getHeight() * 6 / 7);
		}
		
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			if(!isEmpty()){
				slip.position(getRight() + 8, getMiddleY(), 6);
				// The scroll indicator is updated from the first element's current top, so it
				// tracks drag offset every frame.
				slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
				slip.paint(g);
			}else if(allfinish){
				g.setColor(0xc0c0c0);
				g.setFont(Config.FONT_20);
				g.drawString("\u6ca1\u6709\u53ef\u4ee5\u8d4e\u56de\u7684\u9053\u5177", getMiddleX(), getMiddleY() - (Config.FONT_20.getHeight()>>1), 17);
				g.setFont(GameCanvas.font);
			}
		}
		
		/**
		 * 根据code 获取Option
		 * @param code
		 * @return 没有则返回空
		 */
		public Cargo getOption(long code){
			// Compares each frame's cargo code with the given code and returns the first match, or
			// null if the list is empty or nothing matches.
			if(!isEmpty()){
				RedemptionInfoFrame frame;
				for (int i = 0; i < size(); i++) {
					frame = (RedemptionInfoFrame)elementAt(i);
					if(frame != null && frame.getCargo() != null 
							&& frame.getCargo().getCode() == code){
						return frame.getCargo();
					}
				}
			}
			return null;
		}
		
		/**
		 * Matches by reference, not by code, and removes only the first frame holding that cargo.
		 */
		public void remove(Cargo cargo){
			if(!isEmpty()){
				RedemptionInfoFrame frame;
				for (int i = 0; i < size(); i++) {
					frame = (RedemptionInfoFrame)elementAt(i);
					if(frame != null && frame.getCargo() != null 
							&& frame.getCargo() == cargo){
						removeOption(frame);
						return;
					}
				}
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if(collideWish(x, y)){
				for (int i = 0; i < size(); i++) {
					// The frame is found from the pointer position, not from i, so the first hit
					// ends the loop.
					RedemptionInfoFrame frame = (RedemptionInfoFrame)getObject(x,y);
					if(frame != null){
						frame.push(true);
						selected = frame;
						break;
					}
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			// A frame still pushed at release opens the detail panel for its cargo; the push is
			// cleared either way.
			if(selected != null){
				if(selected.ispush()){
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					if(selected.getCargo() != null){
						GameManage.loadModule(new InfoRequestScreen(selected.getCargo()));
					}
				}
				selected.push(false);
			}
		}

		@Override
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			if(isDragged()){
				slip.startTime();
			}
			// Dragging past the threshold cancels the pending push, so scrolling does not open the
			// detail panel on release.
			if(overDraggedHeight(y)){
				if(selected != null)
					selected.push(false);
			}
		}
	}
	
	private class InfoRequestScreen extends Module{
		/**
		 * The panel is centred on the canvas with anchor 3; its width is used below by the Context
		 * and FunctionBtnArea sizes.
		 */
		private InfoPlate plate = new InfoPlate(GameCanvas.width >> 1, GameCanvas.height >> 1, 368, 3);
		
		public InfoRequestScreen(Cargo cargo) {
			plate.setTitle(new Title(cargo));
			plate.setContext(new Context(cargo));
			plate.setBottomContext(new RightBottom(cargo));
			plate.addFunctionBtn(new CloseBtn());
		}

		@Override
		public void paint(Graphics g) {
			plate.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if(plate.collideWish(x, y)){
				plate.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			plate.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			plate.pointerDragged(x, y);
		}
		
		@Override
		public void end() {
			if(plate != null){plate.clear();}
		}
		
		private void exit(){
			GameManage.remove(this);
		}
		
		private class Title extends JObject{
			private PropIcon icon;
			private CString context;
			private StarLevel level;
			public Title(Cargo cargo) {
				icon = new PropIcon(cargo.getProp());
				StringBuffer buffer = new StringBuffer();
				// Prefixes the name with the colour code for its type and grade. Non-equipment
				// items (type other than 7) also get their amount appended in white.
				buffer.append("\u00a4" + ItemData.getLevelColor(cargo.getType(), cargo.getGrade()) + cargo.getName());
				if(cargo.getType() != 7){
					buffer.append("\u00a4ffffff" + " x" + cargo.getAmounts());
				}
				context = new CString(Font.getFont(0, 3, 28),buffer.toString());
				context.setInsideColor(0xffffff);
				// Stars are shown only for a positive grade; grade 0 or below leaves level null,
				// which paint checks.
				if(cargo.getGrade() > 0){
					level = new StarLevel(ItemData.getGradeStar(cargo.getGrade()));
				}
				
				
				// Width is icon plus text plus an 8-pixel gap. paint right-anchors the text so it
				// sits after the icon.
				initialization(x, y, icon.getWidth() + context.getWidth() + 8, context.getHeight(), anchor);
			}
			
			@Override
			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY(), 6);
				icon.paint(g);
				
				context.position(getRight(), getMiddleY(), 10);
				context.paint(g);
				
				if(level != null){
					level.position(context.getRight() + 16, context.getMiddleY(), 6);
					level.paint(g);
				}
			}
		}
		
		private class CloseBtn extends GlassButton{

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				InfoRequestScreen.this.exit();
			}
		
		}
		
		private class RightBottom extends JObject{
			private Image word;
			private JObject price;
			
			public RightBottom(Cargo cargo) {
				word = getImage("word_ui_cargoprice.png", 7);
				price = new GoldPrice(cargo.getPrice());
				// Fixed 256 wide; paint puts the caption on the left edge and right-aligns the
				// price.
				initialization(x, y, 256, word.getHeight(), anchor);
			}
			
			@Override
			public void paint(Graphics g) {
				g.drawImage(word, getLeft(), getMiddleY(), 6);
				price.position(getRight(), getMiddleY(), 10);
				price.paint(g);
			}
			
		}
		
		public class Context extends JObject{
			private ImageObject titleStrip;
			private CString titleContext;
			private FunctionBtnArea btnArea;
			private CString explain;
			private Image line;
			
			public Context(Cargo cargo) {
				initialization(x, y, plate.getWidth(), 216, anchor);
				titleStrip = new ImageObject(getImage("name_strip.png", 5));
				titleContext = new CString(Font.getFont(0, 1, 24), 
						ItemData.getTypeName(cargo.getType()) + " \u00B7 " + "Lv" + cargo.getLevel());
				titleContext.setInsideColor(0xffffff);
				btnArea = new FunctionBtnArea(cargo);
				line = getImage("line9.png", 5);
				explain = new CString(Config.FONT_22, cargo.getExplain() + "", 448, 20);
				explain.setInsideColor(0xffffff);
			}
			
			@Override
			public void paint(Graphics g) {
				titleStrip.position(getLeft(), getTop(), 20);
				titleStrip.paint(g);
				
				titleContext.position(titleStrip.getLeft() + 40, titleStrip.getMiddleY(), 6);
				titleContext.paint(g);
				
				// The button area is bottom-anchored first because the explain text is centred
				// between the strip bottom and the button area top, shifted up 4.
				btnArea.position(getMiddleX(), getBottom(), 33);
				btnArea.paint(g);
				
				explain.position(getMiddleX(), titleStrip.getBottom() + ((btnArea.getTop() - titleStrip.getBottom())>>1) - 4 , 3);
				explain.paint(g);
				for (int i = 0; i < 2; i++) {
					// Draws two divider lines at 22 and 62 pixels below the explain text's top.
					g.drawImage(line, explain.getMiddleX(), explain.getTop() + 22 + 40*i, 3);
				}
			}
			
			@Override
			public void pointerPressed(int x, int y) {
				if(btnArea.collideWish(x, y)){
					btnArea.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				btnArea.pointerReleased(x, y);
			}

			public class FunctionBtnArea extends JObject{
				private Vector btn;
				private JButton selected;
				private final int buttonSpacing = 120;
				private Cargo cargo;
				
				public FunctionBtnArea(Cargo cargo) {
					initialization(x, y, plate.getWidth(), 64, anchor);
					this.cargo = cargo;
					btn = new Vector();
					btn.addElement(new InfoBtn());
					btn.addElement(new BuyBtn());
				}
				
				@Override
				public void paint(Graphics g) {
					int size = btn.size();
					for (int i = 0; i < size; i++) {
						JButton button = (JButton) btn.elementAt(i);
						// Centres the buttons on the area. With two buttons and 120 spacing, the
						// offsets are -120+60 = -60 and +60 from the middle.
						button.position(getMiddleX() - (buttonSpacing * size >> 1) + (buttonSpacing>>1) + i * buttonSpacing, getMiddleY(), 3);
						button.paint(g);
					}
				}
				
				@Override
				public void pointerPressed(int x, int y) {
					int size = btn.size();
					for (int i = 0; i < size; i++) {
						JButton button = (JButton)btn.elementAt(i);
						if(button.collideWish(x, y)){
							button.push(true);
							selected = button;
							break;
						}
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					if(selected != null){
						// The action runs only if the same button is pushed and released; the push
						// is cleared even if the release missed.
						if(selected.ispush() && selected.collideWish(x, y)){
							selected.action();
						}
						selected.push(false);
					}
				}
				
				private class InfoBtn extends LagerGlassButton{

					@Override
					public Image getWordImage() {
						return getImage("function_icon_info.png", 5);
					}

					@Override
					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						// Opens the item detail screen by prop code, centred on the plate.
						ItemInfoScreenData data = new ItemInfoScreenData(new RedemptionItemInfo(cargo.getProp().getCode()));
						data.position(plate.getMiddleX(), plate.getMiddleY(), 3);
						GameManage.loadModule(data);
					}
					
				}
				
				private class BuyBtn extends LagerGlassButton{
					@Override
					public Image getWordImage() {
						return getImage("function_icon_redemption.png", 5);
					}

					@Override
					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						GameManage.loadModule(new BuyRequest(cargo));
					}
				}
				
			}
		
			private class BuyRequest extends RequestScreen{
				private Cargo cargo;
				
				public BuyRequest(Cargo cargo) {
					this.cargo = cargo;
					init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
				}

				@Override
				protected String getContext() {
					// Builds the confirmation text with the item name in its grade colour and the
					// price in FFD700, then switches back to white.
					return new StringBuffer()
						.append("\u8d4e\u56de\u7269\u54c1")
						.append("\u300e\u00a4" + ItemData.getLevelColor(cargo.getType(), cargo.getGrade()))
						.append(cargo.getName() + "\u00D7" + cargo.getAmounts())
						.append("\u00a4ffffff\u300f")
						.append("\u9700\u300e\u00a4" + "FFD700")
						.append(cargo.getPrice() + "\u91D1\u5E01")
						.append("\u00a4ffffff\u300f\uFF0C\u786E\u5B9A\u8D2D\u4E70\u5417\uFF1F")
						.toString();
				}

				@Override
				protected void confirm() {
					// Both dialogs close and the screen is locked before sending; the reply
					// handler unlocks it. The reply is registered before the send so a fast
					// response is not missed. On any exception the lock is released here.
					InfoRequestScreen.this.exit();
					GameManage.remove(this);
					Config.lockScreen();
					try{
						GameManage.net.addReply(new RedemptionReply(cargo));
						ByteArrayOutputStream b = new ByteArrayOutputStream();
						GameDataOutputStream  dos = new GameDataOutputStream(b);
						// The body is a 1 byte followed by the prop code as an int.
						dos.writeByte((byte)1);							//操作类型
						dos.writeInt(cargo.getProp().getCode());	//购买道具代码
						byte[] body = b.toByteArray();
						b.close();
						dos.close();
						GameManage.net.sendData((byte)33, body);
					}catch (Exception e) {
						e.printStackTrace();
						Config.UnlockScreen();
					}
				}

				@Override
				protected void cancel() {
					GameManage.remove(this);
					
				}
				
			}
			
			private class RedemptionReply implements NetReply{
				private Cargo cargo;
				public RedemptionReply(Cargo cargo) {
					this.cargo = cargo;
				}
				
				@Override
				public String getKey() {
					return String.valueOf(33);
				}

				@Override
				public void readData(ByteArrayInputStream is) {
					// Unlock and unregister happen before parsing, so a malformed reply cannot
					// leave the screen locked.
					Config.UnlockScreen();
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream gdis = new GameDataInputStream(is);
						gdis.readByte();//操作类型
						// Result byte: 0 succeeds, 1 shows a failure message, 2 opens
						// NotEnoughGemScreen, and 3 shows another message. Any other value does
						// nothing.
						switch (gdis.readByte()) {
						case 0:
							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
							MessageBox.getInstance().sendMessage("\u8d4e\u56de\u7269\u54c1\u6210\u529f");
							ASSETS.REFRESH();
							// On success the cargo is dropped from the visible list, from both of
							// its data vectors, and from the label counts, without a new list
							// request.
							cargoArea.remove(cargo);
							data.remove(cargo);
							labelList.init(data);
							break;
						case 1:
							MessageBox.getInstance().sendMessage("\u8d4e\u56de\u7269\u54c1\u5931\u8d25");
							break;
						case 2:
							GameManage.loadModule(new NotEnoughGemScreen(0));
							break;
						case 3:
							MessageBox.getInstance().sendMessage("\u60a8\u7684\u80cc\u5305\u6ee1\u4e86\uff0c\u8d76\u5feb\u53bb\u6269\u5145\u80cc\u5305\u5427\uff01");
							break;
						}
						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
	}

}
