/*
 * Shows an in-game shop priced in real money and starts a purchase when an item is tapped.
 * Building a Mall sends catalogue request 83 and registers ShopReply to parse the answer into
 * Cargo entries. The entries are sorted and handed to the label list, which fills the paged
 * PropBox with one MallPropBlock per entry. Tapping a block opens an amount screen whose Event
 * sends buy request -8. A successful BuyReply stores a PayInfo, and the next paint passes it to
 * the platform SDK to pay.
 */
package HD.screen.recharge.screen;

import A.begin.Begin;

import HD.connect.PropShellConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.JLabel;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropAmountsConnect;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.RMBShopItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.object.number.NumberP;
import HD.ui.object.number.NumberR;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import gateway.ServerData;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ysj.main.GameActivity;
import ysj.sdk.PayInfo;

/**
 * RMB商城面板
 */
public class RMBShopScreen extends JObject implements Screen{
	
	/**
	 * Becomes true on the first paint after the Mall reports finish, and is what finish() returns;
	 * refresh() sets it back to false.
	 */
	private boolean allfinish;
	private ScreenEventConnect screenEvents;
	/**
	 * Set by BuyReply on the network side and consumed by logic() during paint, so the SDK payment
	 * call happens on the paint path and runs once per reply.
	 */
	private PayInfo payInfo;
	
	/**
	 * Index of the one catalogue bucket in Mall.props and the type of the single label; every
	 * parsed item goes here.
	 */
	private final byte ALL = 0;
	
	//标题
	private Image title;
	//标签列表
	private LabelList labelList;
	//道具列表
	private PropBox propList;
	//翻页控件
	private NextPage nextPage;
	//商城数据
	private Mall mall;
	
    public RMBShopScreen(
    		ScreenEventConnect screenEvents,
    		int x, int y, int w, int h, int anchor) {
    	// Geometry is set before the children are built because their positions come from
    	// getLeft()/getTop().
    	initialization(x, y, w, h, anchor);
    	this.screenEvents = screenEvents;
    	
    	title = getImage("screen_title_secret_larger.png", 5);
    	
    	//标签列表区域
    	labelList = new LabelList(getLeft(), getTop()+112, 260, 272, 20);
    	//道具列表区域
    	propList = new PropBox(labelList.getRight(), getTop()+112, 20);
    	nextPage = new NextPage(propList);
    	
    	//初始化商城数据
    	mall = new Mall();
    }
    /**
     * 建立数据
     * @param mall
     */
    private void create(Mall mall) {
    	// Each bucket is replaced by a position-sorted copy before the labels show it, so the
    	// first label action already sees sorted data.
    	for(int i = 0; i < mall.props.length; i++) {
    		mall.props[i] = sort(mall.props[i]);
    	}
    	
    	labelList.updata(mall);
    	labelList.init();
    }

	public void paint(Graphics g) {
		g.drawImage(title, getLeft()+128, getTop()+54, Graphics.HCENTER | Graphics.VCENTER);
		
		labelList.paint(g);
		propList.paint(g);
		// The page control is positioned each frame, centred 8 px left of the label list's middle
		// and 8 px below its bottom.
		nextPage.position(labelList.getMiddleX()-8, labelList.getBottom()+8, Graphics.TOP | Graphics.HCENTER);
		nextPage.paint(g);
		
		// Runs after drawing, so the finish flag and a pending payment are picked up one frame
		// after the reply sets them.
		logic();
	}
	
	private void logic() {
		if(!allfinish && mall != null) {
			if(mall.finish) {
				allfinish = true;
			}
		}
		if(payInfo != null) {
			// Clearing payInfo right after the call keeps the same order from reaching the SDK on
			// later frames.
			GameActivity.getSDK().onPay(payInfo,GameActivity.activity);
			payInfo = null;
		}
	}

	public void pointerPressed(int x, int y) {
		// Only the first control hit gets the press, checked in this order: page buttons, labels,
		// items.
		if(nextPage.collideWish(x, y)) {
			nextPage.pointerPressed(x, y);
		} else
		if(labelList.collideWish(x, y)) {
			labelList.pointerPressed(x, y);
		} else
		if(propList.collideWish(x, y)) {
			propList.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		// Releases go to every control, not just the pressed one, so each can clear its own pushed
		// state.
		nextPage.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
		propList.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		labelList.pointerDragged(x, y);
		propList.pointerDragged(x, y);
	}
	
	public boolean finish() {
		return allfinish;
	}

	
	protected void released() {
		if(labelList != null)
			labelList.clear();
		if(propList != null) {
			propList.clear();
		}
	}
	/**
	 * 刷新
	 */
	private void refresh() {
		// Empties the items, asks the screen events to reload, and builds a new Mall, which sends
		// a fresh catalogue request; allfinish stays false until that reply is parsed.
		propList.removeAllElements();
		screenEvents.reload();
		allfinish = false;
		mall = new Mall();
	}
	/**
	 * 按位置对商品进行插入排序
	 */
	private Vector sort(Vector tabs) {
		Vector tab;
		Vector data;
	
		tab = new Vector();
		
		if(!tabs.isEmpty()) {
			tab.addElement(tabs.firstElement());
		}
		
	    for (int i = 1; i < tabs.size(); i++) {
			//取得一个数据
	    	Prop key = ((Cargo)tabs.elementAt(i)).prop;
			//取得当前数据
	    	data = tab;
			//建立查找范围
			int lower = 0, upper = data.size() - 1;
			int mid = 0;
			boolean b = false;
			while (lower <= upper) {
				mid = (lower + upper) >> 1;
				
				Prop msg = ((Cargo)data.elementAt(mid)).prop;
				
				// Only a strictly smaller key moves the search left, and b records the direction
				// of the final comparison to decide between mid and mid+1.
				if (key.getLoc() < msg.getLoc()) {
					upper = mid - 1;
					b = true;
				} else {
					lower = mid + 1;
					b = false;
				}
			}
			if (b) {
				//插入元素的位置
				data.insertElementAt(tabs.elementAt(i), mid);
			} else {
				//插入元素的位置
				data.insertElementAt(tabs.elementAt(i), mid + 1);
			}
		}
		return tab;
	}
	
	/**
	 * 商品
	 */
	private class Cargo {
		public Prop prop;
		public int price;
		/** 限时,依靠存服务器时间 */
		public long lasttime;
	}
	
	/**
	 * Holds the parsed catalogue. finish turns true only after create() has run on the parsed
	 * data, and size is the item count the server sent.
	 */
	private class Mall {
		public Vector[] props;
		public int size;
		public boolean finish;
		
		public Mall() {
			
			// Only one bucket exists, matching the single label.
			props = new Vector[1];
			for(int i = 0; i < props.length; i++) {
				props[i] = new Vector();
			}
			
			sendOrder();
		}
		//发送命令
		private void sendOrder() {
			try {
				// The reply handler is registered before sending so a quick response is not
				// missed.
				GameManage.net.addReply(new ShopReply());
				GameManage.net.sendData(
						(byte)83,
						(byte)0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//商城数据回复
		private class ShopReply implements NetReply {

			public String getKey() {
				return String.valueOf(83);
			}

			public void readData(ByteArrayInputStream bais) {
				// The handler unregisters itself first, so only one catalogue reply is handled per
				// request.
				GameManage.net.removeReply(getKey());
				
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte result = gdis.readByte();
					
					// A non-zero result skips parsing, but create() still runs and finish still
					// becomes true, so the screen shows an empty list.
					if(result == 0) {
						Prop prop;
						Cargo cargo;
						Hashtable tab = new Hashtable();
						
						// The count is a signed byte, so a value read as negative makes the loop
						// run zero times.
						size = gdis.readByte();
						for(int i = 0; i < size; i++) {
							int itemCode = gdis.readInt();
				
							String itemName = gdis.readUTF();
							byte itemType = gdis.readByte();
							// The id and level are read as unsigned bytes (0 to 255) through the
							// 0xFF mask.
							int itemId = gdis.readByte() & 0xFF;
							byte need = gdis.readByte();
							int itemIconCode = gdis.readInt();
							byte function = gdis.readByte();
							byte grade = gdis.readByte();
							int level = gdis.readByte() & 0xFF;
							int buyPrice = gdis.readInt();
							String introduce = gdis.readUTF();
							
							cargo = new Cargo();
							cargo.price = buyPrice;
							
							// Type 7 carries an extra block of equipment stats in this fixed
							// order, and reading it must match the server layout or later fields
							// shift. Every other type, including the listed ones, becomes a plain
							// Prop.
							switch(itemType) {
							case 7 : {
								prop = new Equipment();
								cargo.prop = prop;
								
								Equipment equipment = (Equipment)prop;
								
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
							} break;
							case 1 :
							case 2 :
							case 3 :
							case 9 :
							case 33 :
							default : {
								prop = new Prop();
								cargo.prop = prop;
							} break;
							}
							
							if(cargo.prop != null) {
								cargo.prop.setCode(itemCode);
								cargo.prop.setId(itemId);
								cargo.prop.setName(itemName);
								cargo.prop.setType(itemType);
								// The byte read as need is stored as the prop's amount, which
								// later becomes the amount screen's cargo amount.
								cargo.prop.setAmounts(need);
								cargo.prop.setStack(1);
								cargo.prop.setIconCode(itemIconCode);
								cargo.prop.setFunction(function);
								cargo.prop.setGrade(grade);
								cargo.prop.setLevel(level);
								cargo.prop.setBuyPrice(buyPrice);
								cargo.prop.setExplain(introduce);
								
								// The display price is taken back from the prop after setBuyPrice,
								// and Price.set compares it with getBuyPrice() to decide whether
								// to draw a struck-out old price.
								cargo.price = cargo.prop.getBuyPrice();
								cargo.prop.create();
								
								props[ALL].addElement(cargo);
								tab.put(String.valueOf(itemCode), cargo);
							}
							// The time-limit field is read after every item whatever its type, and
							// the stream depends on it.
							cargo.lasttime = gdis.readLong();
						}
					}
					gdis.close();
				
					//建立界面数据
					create(Mall.this);
					// Set only after create(), so logic() sees finish no earlier than the label
					// list is filled; an exception while parsing leaves it false.
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 事件处理 
	 */
	private class Event implements PropAmountsConnect {
		private Prop prop;
		
		public Event(Prop prop) {
			this.prop = prop;
		}

		public void detailed(Prop prop) {
			GameManage.loadModule(
    				new ItemInfoScreenData(
    						new RMBShopItemInfo(prop.getCode())));
		}

		public void action(int amount) {
			//发送命令
			try {
				// The screen stays locked until BuyReply arrives or sending fails.
				Config.lockScreen();
				
				GameManage.net.addReply(new BuyReply());
				
				SendStream ss = new SendStream();
				GameDataOutputStream gdos;
				
				gdos = ss.getGdos();
				// The SDK channel id is sent as a one-character string, followed by the item code,
				// a count byte of 1 and the SDK firm value as a short.
				gdos.writeUTF(String.valueOf((char)GameActivity.getSDK().getChannelID()));
				gdos.writeInt(prop.getCode());
				gdos.writeByte(1);
				gdos.writeShort(GameActivity.getSDK().getFirm());
				// Opcode -8 as an unsigned byte is 248, the key BuyReply registers under.
				ss.send((byte)-8);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
				// On a send failure, the screen is unlocked and the handler registered above is
				// removed through a new instance's key, which is the same value.
				GameManage.net.removeReply(new BuyReply().getKey());
			}
		}
		
		private class BuyReply implements NetReply {

			public String getKey() {
				return String.valueOf(248);
			}

			public void readData(ByteArrayInputStream bais) {
				// Unlocks before parsing, so a malformed reply still frees the screen.
				Config.UnlockScreen();
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte data = gdis.readByte();
					
					switch(data) {
					case 0 : {
						// Role name, level and the current server's service code come from local
						// state; the order data comes from the reply in this read order.
						PayInfo ci = new PayInfo();
						ci.roleName = MapManage.role.getName();
						ci.roleLevel = MapManage.role.getLevel();
						ServerData si = (ServerData)Config.serviceData.get(Begin.serverName);
						if(si != null) {
							ci.serviceCode = si.getServiceCode();
						}
						ci.payOrder = gdis.readUTF();
						ci.cargoName = gdis.readUTF();
						ci.price = gdis.readInt();
						ci.amount = gdis.readByte();
						ci.explain = gdis.readUTF();
						ci.type = gdis.readByte();
						ci.id = gdis.readByte();
						ci.icon = gdis.readInt();
						// The info count is an int from the stream and sets the array size, then
						// one UTF string is read per entry.
						ci.info = new String[gdis.readInt()];
						for(int i = 0; i < ci.info.length; i++) {
							ci.info[i] = gdis.readUTF();
						}
						payInfo = ci;
					} break;
					case 1 : {
						MessageBox.getInstance().sendMessage("操作失败");
					} break;
					case 2 : {
						MessageBox.getInstance().sendMessage("商品编号错误");
					} break;
					case 3 : {
						MessageBox.getInstance().sendMessage("充值功能暂未开放");
					} break;
					default : {
						MessageBox.getInstance().sendMessage("未知错误");
					} break;
					}
					
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Removal runs after the try block, so the handler is removed even when parsing
				// throws.
				GameManage.net.removeReply(getKey());
			}
		}
	}
	
	/**
	 * 标签列表
	 */
	private class LabelList extends PreciseList {
		private Label selected;
		
		public LabelList(int x, int y, int w, int h, int ceil) {
			super(x, y, w, h, ceil);
		
			String[] str = new String[]{"全部"};
			Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 22);
			int i = 0;
			super.addOption(new Label(f, str[i], i));
		}
		/**
		 * 更新
		 */
		public void updata(Mall mall) {
			((Label)elementAt(ALL)).setSize(mall.size, 0);
		}
		/**
		 * 初始化
		 */
		public void init() {
			// Picks the last label on first use only; later calls just re-run the current label's
			// action to rebuild the item list.
			if(selected == null) {
				selected = (Label)lastElement();
				selected.selected(true);
			}
			selected.action();
		}
		
		/**
		 * An out-of-range index is ignored. If a label is already selected, it is re-run instead
		 * of the label at index.
		 */
		public void labelSelect(int index) {
			if(index < 0 || index > size()-1) {
				return;
			}
			if(selected == null) {
				selected = (Label)elementAt(index);
				selected.selected(true);
			}
			selected.action();
		}
		/**
		 * 取得选择的标签
		 */
		public int getLabelSide() {
			return indexOf(selected);
		}
		
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			
			// A label is marked pushed only when isDragged() reports true for this press, and
			// release checks that mark.
			if(isDragged()) {
				Label l = (Label)getObject(x, y);
				if(l != null) {
					l.push(true);
				}
			}
		}
		
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			
			// A release counts as a tap only if the drag stayed under the height threshold and the
			// label under the finger is pushed. Tapping the current label again does nothing.
			if(!overDraggedHeight(y)) {
				Label l = (Label)getObject(x, y);
				if(l != null && l.ispush()) {
					if(selected != l) {
						if(selected != null) {
							selected.push(false);
							selected.selected(false);
						}
						
						l.selected(true);
						selected = l;
						
						//行动
						l.action();
					}
				}
			}
			/** 恢复 */
			Label l;
			// Every label's pushed state is cleared after each release, whatever happened above.
			Vector v = getOptions();
			int leng = v.size();
			for(int i = 0; i < leng; i++) {
				l = (Label)v.elementAt(i);
				l.push(false);
			}
		}
		
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			/** 拖动的时候 */
			if(overDraggedHeight(y)) {
				/** 禁止选择时需要判断 */
				if(selected!= null) {
					selected.push(false);
				}
			}
		}
	}
	/**
	 * 标签
	 */
	private class Label extends JLabel {
		private int type;
		
		public Label(Font f, String st, int type) {
			super(f, st);
			
			this.type = type;
		}
		
		/**
		 * 动作
		 * 列表改变
		 */
		public void action() {
			// Rebuilds the item area from this label's bucket, wrapping each Cargo in a new
			// MallPropBlock in bucket order.
			propList.removeAllElements();
			
			Vector m = mall.props[type];
			Vector list = new Vector();
			
			MallPropBlock pb;
			Cargo cargo;
			
			for(int i = 0; i < m.size(); i++) {
				cargo = (Cargo)m.elementAt(i);
				
				pb = new MallPropBlock();
				pb.add(cargo);
				
				list.addElement(pb);
			}
			
			
			propList.init(list);
		}
	}
	
	/**
	 * 道具块
	 */
	private class MallPropBlock extends Component implements PropShellConnect {
		/** 封面 */
		private PropBlock pb;
		/** 价格 */
		private Price price;
		/** 商品 */
		private Cargo cargo;
		/** 限时时间 */
		private CString lasttime;
		/** 计时开始时间 */
		private long time;
		
		public MallPropBlock() {
			pb = new PropBlock();
			price = new Price();
			
			// Height stacks the prop cover, an 8 px gap and the price row.
			initialization(x, y, 
					pb.getWidth(), 
					pb.getHeight()+8+price.getHeight(),
					anchor);
		}
		
		public Prop getProp() {
			return pb.getProp();
		}
		
		public void add(Cargo cargo) {
			this.cargo = cargo;
			pb.add(cargo.prop);
			price.set(cargo.price, cargo.prop.getBuyPrice());
			
			// A countdown is shown only for a positive limit, and the wall-clock start is stored
			// so paint can subtract elapsed time.
			if(cargo.lasttime > 0) {
				lasttime = new CString(Config.FONT_12, Tool.getLastTimeDHMinCn(cargo.lasttime));
				lasttime.setInsideColor(0xFFFF00);
				/** 初始时间 */
				time = System.currentTimeMillis();
			}
		}
		
		public void paint(Graphics g) {
			pb.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
			pb.paint(g);
			price.position(pb.getMiddleX(), pb.getBottom()+8, Graphics.HCENTER | Graphics.TOP);
			price.paint(g);
			
			if(lasttime != null) {
				// Remaining time is the limit minus the milliseconds since add(). Example: a limit
				// of 90000 after 30000 ms shows 60000. Once it reaches zero or less, the text is
				// drawn one last time and then dropped.
				long l = cargo.lasttime-(System.currentTimeMillis()-time);
				lasttime.setString(Tool.getLastTimeDHMinCn(l));
				lasttime.position(price.getMiddleX(), price.getBottom(), Graphics.HCENTER | Graphics.TOP);
				lasttime.paint(g);
				/** 已经到时间 */
				if(l <= 0) {
					lasttime = null;
				}
			}
		}
		
		public void push(boolean push) {
			pb.push(push);
		}

		public boolean ispush() {
			return pb.ispush();
		}
		/** 这几个全部转发给PropBlock进行的 */
		public void choiceInit() {
			pb.choiceInit();
		}
		
		public void choiceClear() {
			pb.choiceClear();
		}
		
		public void select(boolean select) {
			pb.select(select);
		}
		
		public boolean hasSelected() {
			return pb.hasSelected();
		}
		
		/**
		 * 价格
		 */
		private class Price extends JObject {
			/** 现价钱 */
			private NumberP number;
			/** 原价钱 */
			private NumberR oldnumber;
			private ImageObject icon;
			
			public Price() {
				icon = new ImageObject(getImage("rmb.png", 8));
				
				initialization(x, y, 0, 32, anchor);
			}
			
			/**
			 * Prices are in hundredths and formatted with two decimals. Example: 1505 gives n=5
			 * and "15.05", 1230 gives "12.30" and 700 gives "7.00". An old price is built only
			 * when the two values differ, and the width covers the icon, a 4 px gap and the
			 * current number.
			 */
			public void set(int price, int buyprice) {
				int n = price%100;
				number = new NumberP((price/100)+"."+(n > 9? String.valueOf(n): "0"+n));
				
				if(price != buyprice) {
					int bn = buyprice%100;
					oldnumber = new NumberR((buyprice/100)+"."+(bn > 9? String.valueOf(bn): "0"+bn));
				}
				initialization(x, y, icon.getWidth()+4+number.getWidth(), getHeight(), anchor);
			}
			
			public void paint(Graphics g) {
				if(number == null) {
					return;
				}
				
				icon.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				icon.paint(g);
				
				// With an old price, the current price sits bottom-right and the old one top-right
				// with a grey line across it, dropping 4 px from left to right. Otherwise the
				// current price is centred vertically.
				if(oldnumber != null) {
					number.position(getRight(), getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
					number.paint(g);
					oldnumber.position(getRight(), getTop(), Graphics.TOP | Graphics.RIGHT);
					oldnumber.paint(g);
					g.setColor(0xCCCCCC);
					g.drawLine(oldnumber.getLeft()-4, oldnumber.getMiddleY()-2, oldnumber.getRight()+4, oldnumber.getMiddleY()+2);
				} else {
					number.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
					number.paint(g);
				}
			}
		}
	}
	
	/**
	 * 道具区域
	 */
	public class PropBox extends PropBoxShell {
		
		public PropBox(int x, int y, int page) {
			super(x, y, 680, 328, page);
		}
		/**
		 * 出发动作
		 */
		protected void action(PropShellConnect connect) {
			// Opens an amount screen centred on the shop, 368 wide, using the prop's amount as the
			// cargo amount and currency type 2. Its Event sends the buy request for this prop.
			Prop prop = connect.getProp();
			
			PropAmountScreen pas = new PropAmountScreen(
					prop,
					RMBShopScreen.this.getMiddleX(),
					RMBShopScreen.this.getMiddleY(),
					368,
					Graphics.VCENTER | Graphics.HCENTER);
			pas.setCargoAmount(prop.getAmounts());
			pas.setCurrency((byte)2);
			pas.setEvent(new Event(prop));
			
			GameManage.loadModule(pas);
		}

		/**
		 * Up to 14 blocks are shown per page.
		 */
		protected int getPagePropLimit() {
			return 14;
		}
	}
	
	/**
	 * 翻页按钮
	 */
	private class NextPage extends NextPageShell {
		private PropBoxShell pbs;
		
		public NextPage(PropBoxShell pbs) {
			super(200);
			
			this.pbs = pbs;
		}
		
		protected void pageUp() {
			// Without a box, paging does nothing and reports page 0 of a limit of 1.
			if(pbs == null) {
				return;
			}
			pbs.pageUp();
		}
		
		protected void pageDown() {
			if(pbs == null) {
				return;
			}
			pbs.pageDown();
		}
		
		protected int getPage() {
			if(pbs == null) {
				return 0;
			}
			return pbs.getPage();
		}
		
		protected int getPageLimit() {
			if(pbs == null) {
				return 1;
			}
			return pbs.getPageLimit();
		}
	}
	
}
