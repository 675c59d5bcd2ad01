/*
 * Lets the player consign unbound pack items on a black market and review their own consignments.
 * If feature 8 is open, the constructor builds an item plate and a listing plate. It then sends
 * two requests: a pack request whose reply fills the item plate with unbound props, and a "my
 * consignments" query through BlackMarketManage whose reply fills the listing plate. If the
 * feature is closed, it shows a Request notice and reports finished at once. paint polls logic(),
 * which sets finish once both replies have arrived. Placing or pulling off a consignment registers
 * an event that calls refresh(), which clears both plates and sends both requests again.
 */
package HD.screen.blackmarket.screen;

import HD.connect.EventConnect;
import HD.connect.EventVectorConnect;
import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.instance.Cargo;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.restrict.Request;
import HD.restrict.RestrictLogic;
import HD.screen.RequestScreen;
import HD.screen.blackmarket.BlackMarketManage;
import HD.screen.blackmarket.CargoInfoLinearFrame;
import HD.screen.blackmarket.CargoInfoLinearShortFrame;
import HD.screen.blackmarket.PropConsignConnect;
import HD.screen.component.ButtonArea;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.PropComponentList;
import HD.screen.component.StarLevel;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.BlacMarketItemInfo;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.fitting.PropIcon;
import HD.ui.fitting.price.GemPrice;
import HD.ui.object.button.JButton;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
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

public class ConsignScreen
extends JObject
implements Screen
{
	/**
	 * Reloaded on every refresh().
	 */
	private ScreenEventConnect	sec;

	private Image	title;
	
	/**
	 * The plates, button area and data holders are built only when feature 8 is open; otherwise
	 * they stay null.
	 */
	private PropsPlate	propsPlate;
	private ConsignListPlate	consignListPlate;
	
	private ButtonArea	btnArea;
	
	private PropsData	propsData;
	private ConsignListData	consignListData;
	
	/**
	 * Non-null only when the feature is closed; paint and every pointer handler test it first,
	 * because in that case the plates were never built.
	 */
	private Request	request;
	
	private boolean	finish;

	public ConsignScreen(ScreenEventConnect sec, int x, int y,int width,int height, int anchor)
	{
		//设置容器
		initialization(x, y, width, height, anchor);
		
		this.sec = sec;

		title=getImage("screen_title_consign_larger.png",5);
		
		//判断功能是否开启
		if(RestrictLogic.isOpen(8))
		{
			propsPlate=new PropsPlate(376,328);
			consignListPlate=new ConsignListPlate(520,328);

			btnArea=new ButtonArea();

			// The sold-notice reply is registered here and not in refresh(), so it is registered
			// only once for each screen.
			GameManage.net.addReply(new HasSelledReply());
			propsData=new PropsData();
			consignListData=new ConsignListData();
		}
		else
		{
			// The closed branch sets finish right away, so the caller sees the screen as done with
			// only the notice to show.
			request=new Request("该功能尚未开启！",RestrictLogic.getCloseText(8));

			finish=true;
		}
	}
	
	//刷新
	public void refresh()
	{
		// Only reached through consign and pull-off events, which are registered only in the open
		// branch, so the plates exist here. finish is cleared so that logic() waits for the new
		// replies.
		finish=false;

		sec.reload();

		// The plates are emptied before the new data objects are made, because their init methods
		// append rows and do not replace them.
		propsPlate.clean();
		consignListPlate.clean();

		// Each data constructor registers its own reply handler and sends its request again.
		propsData=new PropsData();
		consignListData=new ConsignListData();
	}

	public boolean finish()
	{
		return finish;
	}

	public void paint(Graphics g)
	{		
		//界面标题
		g.drawImage(title, this.getLeft()+128, this.getTop()+54,Graphics.HCENTER|Graphics.VCENTER);

		if(request==null)
		{
			//待委托物品区
			propsPlate.position(this.getRight()-16, this.getTop()+112, Graphics.TOP|Graphics.RIGHT);
			propsPlate.paint(g);

			//委托列表区
			consignListPlate.position(this.getLeft()+16, this.getTop()+112,Graphics.TOP|Graphics.LEFT);
			consignListPlate.paint(g);

			//按钮区
			btnArea.position(this.getRight()-16, this.getTop()+96, Graphics.BOTTOM|Graphics.RIGHT);
			btnArea.paint(g);
			
			// Called every frame to poll whether both lists have loaded.
			logic();
		}	
		else
		{
			request.position(this.getMiddleX(), this.getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
			request.paint(g);
		}
	}
	
	public void	pointerPressed(int x, int y)
	{
		//请求界面开启时不响应
		if(request!=null)
		{
			return;
		}

		// A press goes only to the first component it hits, checked in the order buttons, item
		// plate, listing plate.
		if(btnArea.collideWish(x, y))
		{
			btnArea.pointerPressed(x, y);
		}
		else if(propsPlate.collideWish(x, y))
		{
			propsPlate.pointerPressed(x, y);	
		}
		else if(consignListPlate.collideWish(x, y))
		{
			consignListPlate.pointerPressed(x, y);	
		}
	}

	public void	pointerReleased(int x, int y) 
	{
		//请求界面开启时不响应
		if(request!=null)
		{
			return;
		}

		// A release is passed to all three components, so a component can undo its pressed state
		// even when the finger lifts outside it.
		btnArea.pointerReleased(x, y);
		propsPlate.pointerReleased(x, y);	
		consignListPlate.pointerReleased(x, y);	
	}

	public void	pointerDragged(int x, int y)
	{
		//请求界面开启时不响应
		if(request!=null)
		{
			return;
		}

		propsPlate.pointerDragged(x, y);	
		consignListPlate.pointerDragged(x, y);	
	}

	//处理逻辑
	private void logic()
	{
		// Both replies are needed: consignListData.finish is set by its CargoListEvent, and
		// propsData.finish() defers to its pack reply.
		if(consignListData!=null&&consignListData.finish)
		{
			if(propsData!=null&&propsData.finish())
			{
				finish=true;
			}
		}
	}
	
	public void	released()
	{
	}
	
	//得到委托类型index
	private int getType(int type,int stage)
	{
		switch(type)
		{
		case(1)://斩妖锥    斩妖剑   斩妖斧   手杖  
		case(2)://攻击类法器戒指   //金镯项链
			return 1;
		case(3)://防御类法器戒指
			return 2;
		case(33)://翅膀
			return 1;
		case(32)://防御类法器帽子
			return 4;
		case(19)://重甲类防具,轻甲类防具,灵物涂装,灵物皇冠,灵物翅膀,灵物尾翼,
		case(20):
		case(21):
		case(22):
		case(23):
		case(24):
			return 3;
		case(37)://貂皮,软甲,护甲
		case(38):
		case(39):
		case(25):
		case(40):
		case(41):
		case(42):
			return 4;
		case(9):	//衣服
			return 2;
		case(7)://武器分类
			// Weapon stages are grouped in bands: 1-3 give 5, 4-6 give 6, up to 20-23, which give
			// 12. Any stage outside 1-23, including 0, falls through to 13.
			switch(stage)
			{
			case(1):
			case(2):
			case(3):
				return 5;
			case(4):
			case(5):
			case(6):
				return 6;
			case(7):
			case(8):
			case(9):
				return 7;
			case(10):
			case(11):
			case(12):
			case(13):
				return 8;
			case(14):
			case(15):
				return 9;
			case(16):
			case(17):
				return 10;
			case(18):
			case(19):
				return 11;
			case(20):
			case(21):
			case(22):
			case(23):
				return 12;
			}
			return 13;
		}
		
		return 13;
	}

	//------------------货物已售出的应答

	private class HasSelledReply
	implements NetReply
	{
		public String getKey()
		{
			// The network layer dispatches server message 199 to this handler.
			return String.valueOf(199);
		}

		public void readData(ByteArrayInputStream in)
		{
			try
			{
				GameDataInputStream gdis=new GameDataInputStream(in);

				// Reads one long cargo id. An id that is not in the listing plate is ignored.
				long cargoCode=gdis.readLong();//委托id
				
				if(consignListPlate!=null)
				{
					Cargo cargo=consignListPlate.getOption(cargoCode);
					if(cargo!=null)
					{
						// The flag makes a later tap on that row show a "sold" message instead of
						// opening the info screen.
						cargo.setHasSelled(true);
					}
				}

				gdis.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	//待委托物品区域
	private class PropsPlate
	extends JObject
	{
		private PropList	list;

		private ImageObject	line,
							word;

		public PropsPlate(int width, int height)
		{
			// Built with the outer fields x, y and anchor; paint positions the plate again before
			// each draw.
			initialization(x, y, width, height, anchor);

			// The list leaves 28 px at the bottom for the footer caption and divider.
			list=new PropList(this.getMiddleX(),this.getTop(),this.getWidth(),this.getHeight()-28,Graphics.HCENTER|Graphics.TOP);

			line=new ImageObject(getImage("line7.png", 5));
			word=new ImageObject(getImage("word_proplist.png",7));
		}

		public void clean()
		{
			list.removeAllElements();
		}

		//初始化
		public void init(Vector vector)
		{
			for(int i=0;i<vector.size();i++)
			{
				Prop prop=(Prop)vector.elementAt(i);

				ItemBlock itemBlock=new ItemBlock();
				itemBlock.add(new CompItem(prop));

				list.addOption(itemBlock);
			}
		}

		public void paint(Graphics g)
		{
			list.position(this.getMiddleX(),this.getTop(),Graphics.HCENTER|Graphics.TOP);
			list.paint(g);

			word.position(this.getRight()-24, this.getBottom(), Graphics.BOTTOM|Graphics.RIGHT);
			word.paint(g);

			// The divider sits 4 px above the caption, which is pinned to the bottom-right corner.
			line.position(this.getMiddleX(), word.getTop()-4, Graphics.BOTTOM|Graphics.HCENTER);
			line.paint(g);
		}

		public void pointerPressed(int x, int y)
		{
			if(list.collideWish(x, y))
			{
				list.pointerPressed(x, y);
			}

		}

		public void pointerReleased(int x, int y)
		{
			list.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y)
		{
			list.pointerDragged(x, y);
		}

		//道具列表
		private class PropList
		extends PropComponentList
		{
			public PropList(int x, int y,int width, int height, int anchor)
			{
				super(x, y, width, height, anchor);

				this.setRowDes(8);
				this.setColDes(12);
			}

			/**
			 * A tap on an empty cell only plays the sound. A tap on a prop opens the consign
			 * dialog, whose callbacks go to PropConsignEvent.
			 */
			protected void action(PropShellConnect psc)
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);//播放声音

				if(psc.getProp()!=null)
				{
					PropConsignScreen propConsignScreen=new PropConsignScreen(psc.getProp());
					propConsignScreen.setEvent(new PropConsignEvent());

					GameManage.loadModule(propConsignScreen);
				}
			}
		}
	}

	//委托道具事件
	private class PropConsignEvent
	implements PropConsignConnect
	{
		public void detailed(Cargo cargo)
		{
			// Opens the pack item info view for the prop's code, centred on the canvas.
			ItemInfoScreenData itemInfoScreenData=
				new ItemInfoScreenData(new PackItemInfo(cargo.getProp().getCode()));
			itemInfoScreenData.position(GameCanvas.width>>1, GameCanvas.height>>1,Graphics.HCENTER|Graphics.VCENTER);
			
			GameManage.loadModule(itemInfoScreenData);
		}

		//设置委托
		public void defineAction(Cargo cargo)
		{
			BlackMarketManage.getInstance().addConsignEvent(new ConsignEvent());
			try
			{
				SendStream ss = new SendStream();
				GameDataOutputStream gdos=ss.getGdos();
				
				// Request layout: bytes 0, 0, then int prop code, int price, byte consign days,
				// byte category, and two zero bytes.
				gdos.writeByte(0);			//外系
				gdos.writeByte(0);	    	//子系
				
				gdos.writeInt(cargo.getProp().getCode());      //道具code
				gdos.writeInt(cargo.getPrice());                           //委托价格
				gdos.writeByte(cargo.getConsignDay());                    //委托时间（天）
				// The stage is read from Equipment only for type 7. Other types send stage 0,
				// which getType ignores for them.
				byte cate=0;
				if(cargo.getProp().getType()==7)
				{
					cate=((Equipment)cargo.getProp()).getCate();
				}
				gdos.writeByte(getType(cargo.getProp().getType(),cate));                                //委托品类型 
				gdos.writeByte(0);
				gdos.writeByte(0);                 // 装备各部分属性id
				
				BlackMarketManage.getInstance().send(ss);
			} 
			catch(Exception e) 
			{
				e.printStackTrace();
			}
		}
	}

	//委托事件
	private class ConsignEvent
	implements EventConnect
	{

		public void action()
		{
			refresh();
		}

	}

	//待委托物品数据
	private class PropsData
	{
		/**
		 * Registers a pack reply and then sends order 41; finish() reports whether that reply has
		 * been handled.
		 */
		private PackReply packReply;

		public PropsData()
		{
			packReply=new PackReply();

			// The handler is added before the send so that an early reply still finds it.
			GameManage.net.addReply(packReply);
			
			try
			{
				GameManage.net.sendData((byte)41);
			} 
			catch(Exception e) 
			{
				e.printStackTrace();
			}
		}

		public boolean finish()
		{
			return packReply.finish();
		}

		
		private class PackReply
		extends ORDER_PACK
		{
			protected void event()
			{
				// Keeps only props whose isBinging() is false, in pack order, and hands them to
				// the item plate. An empty pack leaves the plate empty.
				Vector props=getPropOfSide(ALL);		//得到委托类行包裹里的物品
				Vector cacheProps=new Vector();//缓存非绑定的物品
				
				for(int i=0;i<props.size();i++)     //得到非绑定物品
				{
					Prop prop=(Prop)props.elementAt(i);
					
					if(!prop.isBinging())
					{
						cacheProps.add(prop);
					}
				}
				
				propsPlate.init(cacheProps);
			}
		}
	}

	//委托列表数据
	private class ConsignListData
	{
		/**
		 * Read by the outer logic(); set only when the consignment list arrives.
		 */
		public boolean finish;

		public Vector cargos;

		public ConsignListData()
		{
			cargos=new Vector();
			try
			{
				//添加委托列表事件
				BlackMarketManage.getInstance().addCargoListEvent(new CargoListEvent());

				SendStream ss = new SendStream();
				GameDataOutputStream gdos=ss.getGdos();

				// Query layout: bytes 0, 1, then 4 to select the player's own consignments, the
				// role name, an int 0, and an int 100, which the inline note names the result
				// count.
				gdos.writeByte(0);                                //外系
				gdos.writeByte(1);                               //子系
				gdos.writeByte(4);                                 //我的委托
				gdos.writeUTF(MapManage.role.getName());    //操作用户名
				gdos.writeInt(0);
				gdos.writeInt(100);                                   //searchResultNum
				
				BlackMarketManage.getInstance().send(ss);
			} 
			catch(Exception e) 
			{
				e.printStackTrace();
			}
		}

		//委托列表事件
		private class CargoListEvent
		implements EventVectorConnect
		{
			public void action(Vector vector)
			{
				// The server's vector replaces the empty placeholder and is shown before finish is
				// raised, so the screen never reports done with an empty listing plate.
				cargos=vector;

				consignListPlate.init(cargos);

				finish=true;
			}
		}
	}
	
	//委托列表区域
	private class ConsignListPlate
	extends JObject
	{
		/**
		 * The row pressed last; a release acts only if it lands on this same row.
		 */
		private CargoInfoLinearShortFrame	selected;

		private JList	list;

		private ImageObject	line,
							word;
		
		/**
		 * The scroll indicator is 24 px shorter than the list.
		 */
		private JSlipC slip;
		
		/**
		 * Shows "[count/limit]", where the limit is 15 for a VIP role and 5 otherwise. It reads
		 * "[0/limit]" until the list arrives.
		 */
		private CString amounts;
		
		public ConsignListPlate(int width, int height)
		{
			initialization(x, y, width, height, anchor);
			
			list=new JList(this.getWidth(),this.getHeight()-28);
			line=new ImageObject(getImage("line9.png", 5));
			word=new ImageObject(getImage("word_cargolist.png",7));
			slip=new JSlipC(list.getHeight()-24);
			
			amounts=new CString(Config.FONT_16,"[0/"+(MapManage.role.isVip()?15:5)+"]");
			amounts.setInsideColor(0xffffff);
		}
		
		/**
		 * Scans the rows in order and returns the cargo of the first row whose code matches, or
		 * null if there is none. Each row is treated as a CargoInfoLinearFrame.
		 */
		public Cargo getOption(long cargoCode)
		{
			if(!list.isEmpty())
			{
				for(int i=0;i<list.size();i++)
				{
					CargoInfoLinearFrame cargoInfoLinearFrame=
					(CargoInfoLinearFrame)list.elementAt(i);
					if(cargoInfoLinearFrame!=null&&
							cargoInfoLinearFrame.getCargo()!=null&&
							cargoInfoLinearFrame.getCargo().getCode()==cargoCode)
					{
						return cargoInfoLinearFrame.getCargo();
					}
				}
			}
			
			return null;
		}

		/**
		 * Appends one short frame for each cargo, then rewrites the counter. For example, 3 cargos
		 * on a non-VIP role show "[3/5]".
		 */
		public void init(Vector cargos)
		{
			for(int i=0;i<cargos.size();i++)
			{
				Cargo cargo=(Cargo)cargos.elementAt(i);

				CargoInfoLinearShortFrame cargoInfoLinearShortFrame=new CargoInfoLinearShortFrame();
				cargoInfoLinearShortFrame.create(cargo);

				list.addOption(cargoInfoLinearShortFrame);
			}
			
			amounts.setString("["+cargos.size()+"/"+(MapManage.role.isVip()?15:5)+"]");
		}
		
		/**
		 * Removes only the rows; the counter keeps its old text until the next init.
		 */
		public void clean()
		{
			list.removeAllElements();
		}

		public void paint(Graphics g)
		{
			list.position(this.getMiddleX(), this.getTop(), Graphics.TOP|Graphics.HCENTER);
			list.paint(g);
			
			word.position(this.getLeft()+24, this.getBottom(), Graphics.BOTTOM|Graphics.LEFT);
			word.paint(g);
			
			line.position(this.getMiddleX(), word.getTop()-4, Graphics.BOTTOM|Graphics.HCENTER);
			line.paint(g);
			
			// The indicator needs the first row's top to work out the scroll ratio, so it is drawn
			// only when rows exist.
			if(!list.isEmpty())
			{
				slip.position(list.getRight()+16, list.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
				slip.updataradio(list.getTop(),list.firstElement().getTop(),list.getTotalHeight(),list.getHeight(),list.getMoveHeight());
				
				slip.paint(g);
			}
			
			amounts.position(word.getRight()+8, word.getBottom(), Graphics.BOTTOM|Graphics.LEFT);
			amounts.paint(g);
			
			if(list.isEmpty())
			{
				g.setFont(Config.FONT_18);
				g.setColor(0x999999);
				// The placeholder is centred on the list by starting half the font height above
				// the middle. The shared canvas font is restored afterwards.
				g.drawString("您还没有委托的货物", list.getMiddleX(), list.getMiddleY()-(Config.FONT_18.getHeight()>>1), Graphics.HCENTER|Graphics.TOP);
				g.setFont(GameCanvas.font);
			}
		}

		public void pointerPressed(int x, int y)
		{
			if(list.collideWish(x,y))
			{
				list.pointerPressed(x,y);

				// The row under the finger is pushed and remembered for the release check.
				CargoInfoLinearShortFrame cargoInfoLinearShortFrame=
					(CargoInfoLinearShortFrame)list.getObject(x, y);
				if(cargoInfoLinearShortFrame!=null)
				{
					selected=cargoInfoLinearShortFrame;
					selected.push(true);
				}
			}
		}

		public void pointerReleased(int x, int y)
		{
			list.pointerReleased(x,y);

			CargoInfoLinearShortFrame cargoInfoLinearShortFrame=
				(CargoInfoLinearShortFrame)list.getObject(x, y);
			// Acts only when press and release fall on the same row, so sliding onto a different
			// row does nothing.
			if(cargoInfoLinearShortFrame!=null&&cargoInfoLinearShortFrame==selected)
			{
				cargoInfoLinearShortFrame.push(false);

				action(cargoInfoLinearShortFrame);
			}
		}

		public void pointerDragged(int x, int y)
		{
			list.pointerDragged(x,y);
			
			// Restarts the indicator's timer while the list is scrolling.
			if(list.isDragged())
			{
				slip.startTime();
			}

			// Dragging past the threshold drops the pushed look and the selection, so a scroll is
			// not taken as a tap.
			if(list.overDraggedHeight(y)&&selected!=null)
			{
				selected.push(false);
				selected=null;
			}
		}

		private void action(CargoInfoLinearShortFrame cargoInfoLinearShortFrame)
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);//播放声音

			if(cargoInfoLinearShortFrame.getCargo()!=null)
			{
				// A row already marked sold by message 199 shows a notice and opens nothing.
				if(cargoInfoLinearShortFrame.getCargo().hasSelled())
				{
					MessageBox.getInstance().sendMessage("该商品已出售");
					
					return;
				}
				CargoInfoScreen cargoInfoScreen
				=new CargoInfoScreen(cargoInfoLinearShortFrame.getCargo());
				GameManage.loadModule(cargoInfoScreen);
			}	
		}
	}

	//货物信息界面
	private class CargoInfoScreen
	extends engineModule.Module
	{
		/**
		 * A modal module centred on the canvas, 368 px wide. It combines a title, a body with Info
		 * and Cancel buttons, a price footer and a close button.
		 */
		private InfoPlate plate;
		
		public CargoInfoScreen(Cargo cargo)
		{
			plate=new InfoPlate(GameCanvas.width>>1,GameCanvas.height>>1,368,Graphics.HCENTER|Graphics.VCENTER);
			
			plate.setTitle(new Title(cargo));
			plate.setContext(new Context(cargo));
			plate.setBottomContext(new RightBottom(cargo));
			plate.addFunctionBtn(new CloseBtn());
		}
		
		public void paint(Graphics g)
		{
			plate.paint(g);
		}
		
		public void pointerPressed(int x, int y)
		{
			if(plate.collideWish(x, y))
			{
				plate.pointerPressed(x, y);
			}
		}
		
		public void pointerReleased(int x, int y)
		{
			plate.pointerReleased(x, y);
		}
		
		public void pointerDragged(int x, int y)
		{
			plate.pointerDragged(x, y);
		}
		
		/**
		 * Clears the plate when the module is ended.
		 */
		public void end()
		{
			if(plate!=null)
			{
				plate.clear();
			}
		}
		
		private void exit()
		{
			// Removes only this module; the listing underneath is untouched.
			GameManage.remove(this);
		}
		
		public class Context
		extends JObject
		{
			private ImageObject titleStrip;
			private CString titleContext;
			
			private FunctionBtnArea btnArea;
			
			private Image line;
			
			private CString explain;
			
			public Context(Cargo cargo)
			{
				// The body is as wide as the plate and 216 px tall.
				initialization(x, y, plate.getWidth(),216, anchor);
				
				titleStrip=new ImageObject(getImage("name_strip.png",5));
				
				// The heading reads the type name, then " · Lv" and the level.
				titleContext=new CString(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,24),ItemData.getTypeName(cargo.getType())+" · "+"Lv"+cargo.getLevel());
				titleContext.setInsideColor(0xffffff);
				
				btnArea=new FunctionBtnArea(cargo);
				
				line=getImage("line9.png", 5);
				
				explain=new CString(Config.FONT_22,""+cargo.getExplain(),28*16,20);
				explain.setInsideColor(0xffffff);
			}
			
			public void paint(Graphics g)
			{				
				titleStrip.position(getLeft(), getTop(),Graphics.TOP|Graphics.LEFT);
				titleStrip.paint(g);
				
				titleContext.position(titleStrip.getLeft()+40, titleStrip.getMiddleY(),Graphics.LEFT|Graphics.VCENTER);
				titleContext.paint(g);
				
				btnArea.position(getMiddleX(), getBottom(),Graphics.BOTTOM|Graphics.HCENTER);
				btnArea.paint(g);
				
				// The explanation is centred in the gap between the name strip and the button row,
				// moved up 4 px.
				explain.position(getMiddleX(), titleStrip.getBottom()+((btnArea.getTop()-titleStrip.getBottom())>>1)-4,Graphics.VCENTER|Graphics.HCENTER);
				explain.paint(g);
				
				// Draws two divider lines, 22 px and 62 px below the explanation's top.
				for(int i=0;i<2;i++)
				{
					g.drawImage(line,explain.getMiddleX(),explain.getTop()+22+i*40,Graphics.HCENTER|Graphics.VCENTER);
				}
			}
			
			public void pointerPressed(int x, int y)
			{
				if(btnArea.collideWish(x, y))
				{
					btnArea.pointerPressed(x, y);
				}
			}
			
			public void pointerReleased(int x, int y)
			{
				btnArea.pointerReleased(x, y);
			}
			
			public class FunctionBtnArea
			extends JObject
			{
				private JButton selected;

				/**
				 * Distance in px between adjacent button centres.
				 */
				private final int	DES=120;

				private Cargo	cargo;

				private Vector	btn;

				public FunctionBtnArea(Cargo cargo)
				{
					initialization(x, y, plate.getWidth(), 64, anchor);

					this.cargo=cargo;

					btn=new Vector();

					btn.addElement(new InfoBtn());
					btn.addElement(new CancelBtn());
				}

				public void paint(Graphics g)
				{
					for(int i=0,b=btn.size();i<b;i++)
					{
						JButton infoBtn=(JButton)btn.elementAt(i);
						// The button centres are middleX - b*DES/2 + 60 + i*DES. With 2 buttons
						// that gives -120+60 = -60 and +60, so the pair is symmetric about the
						// middle.
						infoBtn.position(this.getMiddleX()+((-b*DES)>>1)+60+i*DES, this.getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
						infoBtn.paint(g);
					}
				}

				public void pointerPressed(int x, int y)
				{
					for(int i=0,b=btn.size();i<b;i++)
					{
						JButton button=(JButton)btn.elementAt(i);
						// Only the first button hit is pushed; the loop stops there.
						if(button.collideWish(x, y))
						{
							button.push(true);
							selected=button;

							break;
						}
					}

				}

				public void pointerReleased(int x, int y)
				{
					if(selected!=null)
					{
						// Acts only if the button is still pushed and the release falls inside it.
						// The push is cleared either way.
						if(selected.ispush()&&selected.collideWish(x, y))
						{
							selected.action();
						}

						selected.push(false);
					}
				}

				private class InfoBtn
				extends LagerGlassButton
				{
					public Image getWordImage()
					{
						return getImage("function_icon_info.png",5);
					}

					public void action()
					{
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

						// Opens the black market item view by cargo code, centred on the info
						// plate.
						ItemInfoScreenData itemInfoScreenData=
							new ItemInfoScreenData(new BlacMarketItemInfo(cargo.getCode()));
						itemInfoScreenData.position(plate.getMiddleX(), plate.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);

						GameManage.loadModule(itemInfoScreenData);
					}
				}

				private class CancelBtn
				extends LagerGlassButton
				{
					public Image getWordImage()
					{
						return getImage("function_icon_cancel.png",5);
					}

					public void action()
					{
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

						// Opens a confirmation dialog instead of withdrawing at once.
						GameManage.loadModule(new PullOffRequest(cargo));
					}
				}
			}

		}
		
		private class Title
		extends JObject
		{
			private PropIcon	icon;

			private CString		context;
			
			private StarLevel	level;

			public Title(Cargo cargo)
			{
				icon=new PropIcon(cargo.getProp());

				StringBuffer buffer=new StringBuffer();
				// The text puts ¤ and the colour from ItemData.getLevelColor before the name.
				// Types other than 7 add "¤ffffff x" and the amount.
				buffer.append("¤"+ItemData.getLevelColor(cargo.getType(),cargo.getGrade())+cargo.getName());

				if(cargo.getType()!=7) 
				{
					buffer.append("¤ffffff x"+cargo.getAmounts());
				}

				context=new CString(Font.getFont(Font.FACE_SYSTEM,
					Font.STYLE_BOLD|Font.STYLE_ITALIC,
					28),buffer.toString());
				context.setInsideColor(0x00ffffff);
				
				// Stars are shown only for a positive grade.
				if(cargo.getGrade()>0)
				{
					level=new StarLevel(ItemData.getGradeStar(cargo.getGrade()));
				}

				// The width is icon plus text plus 8 px and does not include the stars. Those are
				// drawn 16 px to the right of the text, outside this object's bounds.
				initialization(x, y, icon.getWidth()+context.getWidth()+8, context.getHeight(),
					anchor);
			}

			public void paint(Graphics g)
			{
				icon.position(this.getLeft(), this.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
				icon.paint(g);

				context.position(this.getRight(), this.getMiddleY(),Graphics.RIGHT|Graphics.VCENTER);
				context.paint(g);
				
				if(level!=null)
				{
					level.position(context.getRight()+16, context.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
					level.paint(g);
				}
			}
		}
		
		private class RightBottom
		extends JObject
		{
			private Image	word;

			private JObject	price;

			/**
			 * A label image on the left and the gem price right-aligned in a fixed 256 px width.
			 */
			public RightBottom(Cargo cargo)
			{
				word=getImage("word_ui_cargoprice.png", 7);
				price=new GemPrice(cargo.getPrice());

				initialization(x, y, 256, word.getHeight(), anchor);
			}

			public void paint(Graphics g)
			{
				g.drawImage(word, this.getLeft(), this.getMiddleY(),Graphics.LEFT|Graphics.VCENTER);

				price.position(this.getRight(), this.getMiddleY(),Graphics.RIGHT|Graphics.VCENTER);
				price.paint(g);
			}
		}
		
		private class CloseBtn
		extends GlassButton
		{
			public Image getWordImage()
			{
				return getImage("word_close.png",7);
			}

			public void action()
			{
				// Plays the back sound, then closes only the info module.
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);

				exit();
			}
		}
		
		//取消委托事件
		private class PullOffEvent
		implements EventConnect
		{

			public void action()
			{
				// Calls the outer ConsignScreen.refresh(), so the listing reloads after a
				// withdrawal.
				refresh();
			}

		}
		
		//取消委托的请求界面
		private class PullOffRequest
		extends RequestScreen
		{
			private Cargo cargo;

			public PullOffRequest(Cargo cargo)
			{
				this.cargo=cargo;

				this.init(GameCanvas.width>>1,GameCanvas.height>>1,Graphics.HCENTER|Graphics.VCENTER);
			}

			protected String getContext()
			{
				StringBuffer buffer=new StringBuffer();

				buffer.append("取消对商品『¤"+ItemData.getLevelColor(cargo.getType(),cargo.getGrade())+
						cargo.getName()+"×"+cargo.getAmounts()+
						"¤ffffff』的委托，确定这样做吗？");

				return buffer.toString();
			}
			
			/**
			 * Both the info module and this dialog are removed before the request is sent.
			 * PullOffEvent is then registered, and bytes 0, 2 and the long cargo id are sent.
			 */
			protected void confirm()
			{
				GameManage.remove(CargoInfoScreen.this);
				
				GameManage.remove(this);
				
				try
				{
					BlackMarketManage.getInstance().addPullOffEvent(new PullOffEvent());
					
					SendStream ss = new SendStream();
					GameDataOutputStream gdos=ss.getGdos();
					
					gdos.writeByte(0);//外系
					gdos.writeByte(2);//子系
					
					gdos.writeLong(cargo.getCode());//货物id
					
					BlackMarketManage.getInstance().send(ss);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			protected void cancel()
			{
				// Closes only the dialog; the info module stays open.
				GameManage.remove(this);
			}
		}
	}
}
