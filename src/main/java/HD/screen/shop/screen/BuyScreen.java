/*
 * Shows a shop's buy list and carries out purchases over the network. Building the screen creates
 * Data, which at once asks the server for the shop's goods with message 60. ShopReply parses each
 * item into a category vector and into the "all" vector. create then sorts every vector by getLoc
 * and fills the label list. The selected label rebuilds the PropBox grid of Cargo cells. Tapping a
 * cell opens PropAmountScreen, whose Event sends purchase message 61. BuyReply reports the result
 * and may remove the item from the grid and from every vector. paint polls logic, so finish()
 * turns true only after the item list has been built.
 */
package HD.screen.shop.screen;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.JLabel;
import HD.screen.component.PropAmountScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.PropAmountsConnect;
import HD.screen.connect.Screen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.ShopItemInfo;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.ui.fitting.price.GoldPrice;
import HD.ui.pack.NextPageShell;
import HD.ui.pack.PropBoxShell;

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

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class BuyScreen extends JObject implements Screen
{
	/**
	 * These category constants are used three ways: as indices into data.props, as positions of
	 * the labels in LabelList, and as Label types, so all three must keep the same order.
	 */
	private  final byte WEAPON=0;//武器
	private  final byte ARMAR=1;//防具
	private  final byte CONSUMABLE=2;//消耗品
	private  final byte MATERIAL=3;//材料
	private  final byte SPECIAL=4;//特殊
	private  final byte ALL=5;//全部
	/**
	 * Set once, by logic, after Data.finish turns true; finish() reports it to the screen manager.
	 */
	private boolean allfinish;
	
    private ShopBaseScreen sbs;
    private Image title;
    
    private LabelList labelList;
    private PropBox propList;
	private NextPage nextPage;
    
    private Data data;
    
    
    public BuyScreen(ShopBaseScreen sbs,int x,int y,int w,int h,int anchor)
    {
        initialization(x,y,w,h,anchor);
        this.sbs = sbs;
        
        title = getImage("screen_title_shop_larger.png",5);
        
        labelList = new LabelList(260,272);
        propList = new PropBox();
        nextPage=new NextPage(propList);
        // Created last because Data's constructor sends the request straight away and reads
        // sbs.getShopCode(), so sbs must already be assigned.
        data = new Data();
        
    }

    
    /**
     * Replaces each category vector with a sorted copy before the labels read it. init then
     * selects the "all" label on first use and fills the grid.
     */
    private void create(Data data)
    {
    	for(int i=0;i<data.props.length;i++)
    	{
    		data.props[i]=sort(data.props[i]);
    	}
        labelList.updata(data);
        labelList.init();
    }

    public void paint(Graphics g)
    {
        g.drawImage(title,getLeft()+128,getTop()+54,HCENTER|VCENTER);
        
        labelList.position(getLeft(),getTop()+112,LEFT|TOP);
        labelList.paint(g);
        
        propList.position(labelList.getRight()+8,getTop()+112,LEFT|TOP);
        propList.paint(g);
        
    	// Anchor 17 is Graphics.HCENTER|Graphics.TOP, so the page control is centred 8 px left of
    	// the label list's middle, just under it.
    	nextPage.position(labelList.getMiddleX()-8, labelList.getBottom()+8, 17);
        nextPage.paint(g);
        
        // Runs on every repaint, so the finish flag follows the network reply within one frame.
        logic();
    }

    private void logic()
    {
        if(!allfinish)
        {
            if(data!=null)
            {
                if(data.finish)
                    allfinish = true;
            }
        }
    }

    /**
     * Only the first component hit, in the order page control, labels, grid, receives the press.
     */
    public void pointerPressed(int x,int y)
    {
    	if(nextPage.collideWish(x, y))
    	{
    		nextPage.pointerPressed(x, y);
    	}
    	else
        if(labelList.collideWish(x,y))
        {
            labelList.pointerPressed(x,y);
        }
        else
        if(propList.collideWish(x,y))
        {
            propList.pointerPressed(x,y);
        }
    }
    
    /**
     * Releases and drags go to all three components, so each can clear its pressed state even when
     * the pointer ends outside it.
     */
    public void pointerReleased(int x,int y)
    {
    	nextPage.pointerReleased(x, y);
        labelList.pointerReleased(x,y);
        propList.pointerReleased(x,y);
    }

    public void pointerDragged(int x,int y)
    {
    	nextPage.pointerDragged(x, y);
        labelList.pointerDragged(x,y);
        propList.pointerDragged(x,y);
    }

    public boolean finish()
    {
        return allfinish;
    }

    protected void released()
    {
        if(labelList!=null)
            labelList.clear();
        if(propList!=null)
            propList.clear();
    }
    
    /**
     * Grid of Cargo cells, 680 by 328 px with 20 px spacing by default.
     */
    public class PropBox extends PropBoxShell
    {
        public PropBox()
        {
            this(0,0,20);
        }
        
         public PropBox(int x,int y,int space)
        {
            super(x,y,680,328,space);
        }
        
        /**
         * Matches by object identity against the Prop held by each cell. It removes the first
         * match from the grid and from all six category vectors, then refreshes the label counts.
         * If no cell holds p, nothing changes.
         */
        public void removeCargo(Prop p)
        {
            for(int i=0;i<size();i++)
            {
                Cargo cargo=(Cargo)elementAt(i);
                if(cargo.getProp()==p)
                {
                    remove(cargo);
                    for(int k=0;k<data.props.length;k++)
                    {
                    	data.props[k].remove(cargo.getProp());
                    }
                    labelList.updata(data);
                    break;
                }
            }
        }
        
        /**
         * Opens the amount picker centred on this screen; the Event carries p, so the later
         * purchase and info requests use this item's code.
         */
        protected void action(PropShellConnect psc)
        {
            Prop p = psc.getProp();
            
            PropAmountScreen screen = new PropAmountScreen(p,BuyScreen.this.getMiddleX(),BuyScreen.this.getMiddleY(),368,HCENTER|VCENTER);
            screen.setEvent(new Event(p));
            GameManage.loadModule(screen);
        }

        /**
         * A page shows at most 14 items.
         */
        protected int getPagePropLimit()
        {
            return 14;
        }
    }
	
	/**
	 * Forwards paging to the grid. With no grid it reports page 0 of 1, so the control still has a
	 * valid range.
	 */
	private class NextPage extends NextPageShell
	{
    	private PropBoxShell pbs;
    	
    	public NextPage(PropBoxShell pbs)
    	{
    		super(200);
    		
    		this.pbs = pbs;
    	}
    	
		protected void pageUp() 
    	{
    		if(pbs==null) return;
    		pbs.pageUp();
		}

		protected void pageDown() 
    	{
    		if(pbs==null) return;
    		pbs.pageDown();
		}

		protected int getPage() 
    	{
    		if(pbs==null) return 0;
    		
    		return pbs.getPage();
		}

		protected int getPageLimit() 
    	{
    		if(pbs==null)
    		    return 1;
    		else
    		    return pbs.getPageLimit();
		}
	}
    
    /**
     * Vertical list of the six category labels, 260 by 272 px; at most one label is selected at a
     * time.
     */
    private class LabelList extends PreciseList
    {
        private Label selected;
        
        public LabelList(int w,int h)
        {
            super(0,0,w,h,20);

            // Names are indexed by the category constants, so their order must match those
            // constants.
            String[] name = new String[]{
            		"武器",
            		"防具",
            		"消耗品",
            		"材料",
            		"特殊",
            		"全部"
            };

            Font f=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,22);

            super.addOption(new Label(f,name[WEAPON],WEAPON));//武器
            super.addOption(new Label(f,name[ARMAR],ARMAR));//防具
            super.addOption(new Label(f,name[CONSUMABLE],CONSUMABLE));//消耗品
            super.addOption(new Label(f,name[MATERIAL],MATERIAL));//材料
            super.addOption(new Label(f,name[SPECIAL],SPECIAL));//特殊
            super.addOption(new Label(f,name[ALL],ALL));//全部
            
        }

        /**
         * Passes each category vector's current size to its label, so this must run again after
         * any vector changes, as removeCargo does.
         */
        public void updata(Data data)
        {
            ((Label)elementAt(WEAPON)).setSize(data.props[WEAPON].size(),0);
            ((Label)elementAt(ARMAR)).setSize(data.props[ARMAR].size(),0);
            ((Label)elementAt(CONSUMABLE)).setSize(data.props[CONSUMABLE].size(),0);
            ((Label)elementAt(MATERIAL)).setSize(data.props[MATERIAL].size(),0);
            ((Label)elementAt(SPECIAL)).setSize(data.props[SPECIAL].size(),0);
            ((Label)elementAt(ALL)).setSize(data.props[ALL].size(),0);
        }

        /**
         * On the first call it selects the last label, "all". Later calls keep the current
         * selection and only rebuild the grid from it.
         */
        public void init()
        {
            if(selected==null)
            {
                selected = (Label)lastElement();
                selected.selected(true);
            }
            selected.action();
        }
        

        public Label getSelected()
        {
            return selected;
        }

        /**
         * The label under the pointer is marked pushed only when isDragged() reports true after
         * the base class has handled the press.
         */
        public void pointerPressed(int x,int y)
        {
            super.pointerPressed(x,y);
            
            if(isDragged())
            {
                Label label = (Label)getObject(x,y);
                if(label!=null)
                    label.push(true);
            }
        }

        /**
         * The selection changes only when the release is within the drag height, lands on a pushed
         * label and that label is not already selected. For example, tapping the current label
         * changes nothing, while tapping "武器" selects it and rebuilds the grid from props[0].
         * Afterwards every label's pushed flag is cleared.
         */
        public void pointerReleased(int x,int y)
        {
            super.pointerReleased(x,y);
            
            if(!overDraggedHeight(y))
            {
                Label label = (Label)getObject(x,y);
                if(label!=null)
                {
                    if(label.ispush())
                    {
                        if(selected!=label)
                        {
                            if(selected!=null)
                            {
                                selected.push(false);
                                selected.selected(false);
                            }
                            
                            label.selected(true);
                            selected = label;
                            label.action();
                        }
                    }
                }
            }
            Vector v = getOptions();
            int length = v.size();
            for(int i=0;i<length;i++)
            {
                Label label = (Label)v.elementAt(i);
                label.push(false);
            }
        }

        /**
         * Moving past the drag height cancels the pushed flag of the selected label, so the
         * following release does not count as a tap on it.
         */
        public void pointerDragged(int x,int y)
        {
            super.pointerDragged(x,y);
            
            if(overDraggedHeight(y))
            {
                if(selected!=null)
                    selected.push(false);
            }
        }
    }

    /**
     * type is the index into data.props whose items this label shows.
     */
    private class Label extends JLabel
    {
        private int type;
        
        
        public Label(Font f,String text,int type)
        {
            super(f,text);
            
            this.type = type;
        }
        
        public int getType()
        {
            return type;
        }
        
        

        /**
         * Rebuilds the grid from scratch with one Cargo per Prop of this category, in the sorted
         * order stored in data.props.
         */
        public void action()
        {
            propList.removeAllElements();
            
            Vector v = data.props[type];
            
            Vector cargos = new Vector();
            
            for(int i=0;i<v.size();i++)
            {
                Prop p = (Prop)v.elementAt(i);
                
                Cargo cargo = new Cargo();
                cargo.add(p);
                
                cargos.addElement(cargo);
            }
            propList.init(cargos);
        }
    }
    
    /**
     * One grid cell: the item block with its buy price 8 px below it.
     */
    private class Cargo extends Component implements PropShellConnect
    {
        private PropBlock pb;
        
        private GoldPrice price;
        
        
        public Cargo()
        {
            pb = new PropBlock();
            price = new GoldPrice(0);
            
            // Height is the block height plus an 8 px gap plus the price height; x, y and anchor
            // are whatever the inherited fields hold at this point.
            initialization(x, y, pb.getWidth(), pb.getHeight()+8+price.getHeight(), anchor);
        }
        
        public void push(boolean b)
        {
            pb.push(b);
        }

        public boolean ispush()
        {
            return pb.ispush();
        }

        public Prop getProp()
        {
            return pb.getProp();
        }

        public void add(Prop p)
        {
            pb.add(p);
            
            // The price shown is the item's buy price as read from the shop reply.
            price.setPrice(p.getBuyPrice());
        }
        
        public void paint(Graphics g)
        {
            pb.position(getMiddleX(),getTop(),HCENTER|TOP);
            pb.paint(g);
            
            price.position(pb.getMiddleX(),pb.getBottom()+8,HCENTER|TOP);
            price.paint(g);
        }
        
        protected void released()
        {
            if(pb!=null)
                pb.clear();
            if(price!=null)
                price.clear();
        }
        
        public void choiceInit()
        {
            pb.choiceInit();
        }
        
        public void choiceClear()
        {
            pb.choiceClear();
        }
        
        public void select(boolean b)
        {
            pb.select(b);
        }
        
        public boolean hasSelected()
        {
            return pb.hasSelected();
        }
    }
    
    /**
     * Holds the shop reply: props[0..4] are the categories and props[5] holds every item. finish
     * is set only after parsing and create have both completed.
     */
    private class Data
    {
        public boolean finish;
        
        public String shopname;
        public int size;
        
        public Vector[] props=new Vector[6];
        
        
        public Data()
        {
        	for(int i=0;i<props.length;i++)
        	{
        		props[i]=new Vector();
        	}
            sendOrder();
        }
        
        private void sendOrder()
        {
            // The reply handler is registered before the request is sent, so the response cannot
            // arrive with no handler waiting.
            GameManage.net.addReply(new ShopReply());
            try
            {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                GameDataOutputStream out = new GameDataOutputStream(bos);
                
                // The request body is only the shop code, as one int, sent as message 60.
                out.writeInt(sbs.getShopCode());
                
                byte[] b = bos.toByteArray();
                out.close();
                bos.close();
                
                GameManage.net.sendData((byte)60,b);
            }
            catch(Exception e)
            {e.printStackTrace();}
        }
        
        private class ShopReply implements NetReply
        {
            /**
             * The key "60" ties this handler to the message code used in sendOrder.
             */
            public String getKey()
            {
                return String.valueOf(60);
            }

            public void readData(ByteArrayInputStream bais)
            {
                
                // Unregisters itself before parsing, so it handles only one reply.
                GameManage.net.removeReply(getKey());
                try
                {
                    GameDataInputStream in = new GameDataInputStream(bais);
                    
                    shopname = in.readUTF();
                    // The item count is a single byte.
                    size = in.readByte();
                    
                    for(int i=0;i<size;i++)
                    {
                    	Prop prop;
                        // Each item record is read in this fixed field order, and equipment
                        // records carry extra fields after it, so the read order must match the
                        // server's layout exactly.
                        int code=in.readInt();//代码
                        String name=in.readUTF();//名称
                        byte type=in.readByte();//类型
                        short stack=in.readShort();//可叠加数
						int iconCode=in.readInt();//图标代码
						byte function=in.readByte();//功能
						byte fitting=in.readByte();
						// Masked to an unsigned value, 0 to 255.
						int level=in.readByte()&0xff;//需要等级
						byte createWayType=in.readByte();//获得方式
						String createFrom=in.readUTF();//获得途径
						int buyPrice=in.readInt();//购入价
						String explain=in.readUTF();//说明
						// Type 7 is equipment. Types 1, 2 and 33 go to consumables, types 3 and 9
						// to materials, and every other type to special.
						switch(type)
						{
							case 7:
							{
								Equipment eq=new Equipment();
								prop=eq;
								eq.setValue(in.readByte());
								eq.setEquiplevel(in.readByte());
								eq.setSlot(in.readByte());
								eq.setAtk(in.readShort());
								eq.setMag(in.readShort());
								eq.setDef(in.readShort());
								eq.setInv(in.readShort());
								eq.setCri(in.readShort());
								eq.setHit(in.readShort());
								eq.setAvo(in.readShort());
								eq.setRat(in.readShort());
								eq.setStr(in.readShort());
								eq.setCon(in.readShort());
								eq.setSpi(in.readShort());
								eq.setWis(in.readShort());
								eq.setAgi(in.readShort());
								eq.setLuk(in.readShort());
								// Equipment whose category is 1 to 9 goes to weapons and 10 to 23
								// to armour. Any other category is added to no category vector,
								// only to "all" below.
								eq.setCate(in.readByte());
								switch(eq.getCate())
								{
									case 1:
									case 2:
									case 3:
									case 4:
									case 5:
									case 6:
									case 7:
									case 8:
									case 9:
										props[WEAPON].addElement(prop);//武器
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
										props[ARMAR].addElement(prop);//防具
									break;
								}
							}
							break;
							
							case 1:
							case 2:
							case 33:
								prop = new Prop();
								props[CONSUMABLE].addElement(prop);//消耗品
							break;
							
							case 3:
							case 9:
								prop = new Prop();
								props[MATERIAL].addElement(prop);//材料
							break;
							
							default:
								prop = new Prop();
								props[SPECIAL].addElement(prop);//特殊
							break;
						}
						// The fields common to every kind are set after construction, and every
						// item is added to "all" whatever its type.
						prop.setCode(code);
						prop.setName(name);
						prop.setType(type);
						prop.setStack(stack);
						prop.setIconCode(iconCode);
						prop.setFunction(function);
                        prop.setGrade(fitting);
						prop.setLevel(level);
						prop.setBuyPrice(buyPrice);
						prop.setExplain(explain);
						prop.setCreateWayType(createWayType);
						prop.setCreateFrom(createFrom);
						props[ALL].addElement(prop);//全部
                    }
                    in.close();
                    
                    // Lists are sorted and labels filled before finish is set, so logic never
                    // reports the screen ready while the lists are empty.
                    create(Data.this);
                    
                    Data.this.finish = true;
                }
                catch(Exception e)
                {e.printStackTrace();}
            }
        }
    }
    
    /**
     * Binary insertion sort by getLoc into a new vector; the input is left unchanged, and an empty
     * input returns an empty vector. Example with locs 5, 3, 5: start with [5]. Then 3 < 5 inserts
     * at 0, giving [3, 5]. The last 5 is not smaller than 3 or 5, so it goes in at w+1 = 2, giving
     * [3, 5, 5] with the two fives in their original order.
     */
    private Vector sort(Vector vector)
    {
    	Vector newVector=new Vector();
    	if(vector.isEmpty())
    	{
    		return newVector;
    	}
    	newVector.addElement(vector.firstElement());
    	int size=vector.size();
    	for(int i=1;i<size;i++)
    	{
    		Prop prop=(Prop)vector.elementAt(i);
    		int end=newVector.size()-1;
    		int start=0;
    		int w=0;
    		boolean smaller=false;
    		while(start<=end)
    		{
    			w=(end+start)>>1;
    			Prop pro=(Prop)newVector.elementAt(w);
    			if(prop.getLoc()< pro.getLoc())
    			{
    				smaller=true;
    				end=w-1;
    			}
    			else	//当有相同的权重值的时候放在后面
    			{
    				smaller=false;
    				start=w+1;
    			}
    		}
    		// If the final comparison found the new item smaller, w is its slot; otherwise it
    		// belongs just after w.
    		if(smaller)
    		{
    			newVector.insertElementAt(vector.elementAt(i), w);
    		}
    		else
        	{
        		newVector.insertElementAt(vector.elementAt(i), w+1);	
        	}
    	}
    	return newVector;
    }
    
    private class Event implements PropAmountsConnect
    {
        private Prop p;
        
        public Event(Prop p)
        {
            this.p = p;
        }
        
        /**
         * Opens item details using this shop's code and the item's code.
         */
        public void detailed(Prop p)
        {
            GameManage.loadModule(new ItemInfoScreenData(new ShopItemInfo(sbs.getShopCode(),p.getCode())));
        }
        
        public void action(int amounts)
        {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            
            try
            {
                // The screen stays locked until BuyReply arrives, which unlocks it for any reply
                // code, or until sending fails.
                Config.lockScreen();
                
                // As with the shop request, the reply handler is registered before the purchase is
                // sent.
                GameManage.net.addReply(new BuyReply(p,amounts));
                
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                GameDataOutputStream out = new GameDataOutputStream(bos);
            
                // Purchase body: shop code as an int, item code as an int, amount as a short and a
                // trailing zero byte, sent as message 61.
                out.writeInt(sbs.getShopCode()) ;
                out.writeInt(p.getCode());
                out.writeShort(amounts);
                out.writeByte(0);
                
                byte[] b = bos.toByteArray();
                bos.close();
                out.close();
                
                GameManage.net.sendData((byte)61,b);
            }
            catch(Exception e)
            {e.printStackTrace(); Config.UnlockScreen();}
        }
        
        private class BuyReply implements NetReply
        {
            private Prop p;
            private int amounts;
            
            public BuyReply(Prop p,int amounts)
            {
                this.p = p;
                // Keeps only the low eight bits of the amount; this value is used only in the
                // success message.
                this.amounts = amounts&0xff;
            }

            public String getKey()
            {
                return String.valueOf(61);
            }

            public void readData(ByteArrayInputStream bais)
            {
                try
                {
                    // Unlocks first, so the screen is released whatever result code comes back.
                    Config.UnlockScreen();
                    
                    GameDataInputStream in = new GameDataInputStream(bais);
                    // 0 means success. Codes 1 to 9 each show a message, and code 6 also drops the
                    // item from the shop. Any other code shows nothing.
                    switch(in.readByte())
                    {
                        case 0:
                            OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
                             ASSETS.REFRESH();
                            // Remaining stock is read as an unsigned byte; at 0 the item is
                            // removed from the grid and from every category vector.
                            int remain=in.readByte()&0xFF;
                            p.setStack(remain);
                            if(remain<=0)
                                propList.removeCargo(p);
                            // The success message holds the item's level colour from
                            // ItemData.getLevelColor, its name and the amount bought.
                            StringBuffer buf=new StringBuffer("获得¤ffffff『¤");
                            buf.append(ItemData.getLevelColor(p.getType(),p.getGrade()));
                            buf.append(p.getName());
                            buf.append("¤ffffff』×");
                            buf.append(amounts);
                            MessageBox.getInstance().sendMessage(buf.toString());
                            
                        break;
                        
                        case 1:
                            MessageBox.getInstance().sendMessage("目标人物不存在");
                        break;
                        case 2:
                            OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
                            MessageBox.getInstance().sendMessage("东西塞不下啦，记得及时扩充背包哟！");
                        break;
                        case 3:
                            OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
                            MessageBox.getInstance().sendMessage("您的金钱不足");
                        break;
                        case 4:
                            MessageBox.getInstance().sendMessage("距离太远");
                        break;
                        case 5:
                            MessageBox.getInstance().sendMessage("无商店功能");
                        break;
                        case 6:
                        	propList.removeCargo(p);
                            MessageBox.getInstance().sendMessage("商品不存在");
                        break;
                        case 7:
                        	MessageBox.getInstance().sendMessage("数量错误");
                        break;
                        case 8:
                        	MessageBox.getInstance().sendMessage("添加道具失败");
                        break;
                        case 9:
                            OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
                            MessageBox.getInstance().sendMessage("您的宝石不够了，充值送宝石哦！");
                        break;
                    }
                    in.close();
                }
                catch(Exception e)
                {e.printStackTrace();}
                // Placed after the catch, so the handler is unregistered even when reading the
                // reply throws.
                GameManage.net.removeReply(getKey());
            }
        }
    }

}
