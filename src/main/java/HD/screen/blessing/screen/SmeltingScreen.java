package HD.screen.blessing.screen;

import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.layout.LayoutEventConnect;
import HD.layout.PropLayout;
import HD.layout.PropPage;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.component.GlassButton;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.PropDescribe;
import HD.ui.object.ButtonInfoArea;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * Displays the smelting panel: an item-info frame on the left, a paged bag of the player's weapons
 * and armour on the right, and a confirm button. On construction it registers a pack reply and
 * sends request 41. When that reply's `event()` fires, weapons and then armour are collected and
 * spread over the bag's pages. `finish` stays false until the pack reply reports finished, which
 * the host uses to drop its wait indicator. Touching an item of type 7 locks the screen and sends
 * request 75, and `PropInfoReply` fills the info frame and unlocks it.
 */
public class SmeltingScreen extends JObject implements Screen{

	/**
	 * Host screen, used by `refresh` to show its wait indicator again.
	 */
	private ScreenEventConnect sec;
	/** 界面是否完成的标识 */
	private boolean finish;
	private Image title;
	private Context context;
	private PackEquipmentData packEquipmentData;
	/**
	 * 精炼界面
	 * @param x		绘制的左上角x
	 * @param y		绘制的左上角y
	 * @param width	宽
	 * @param height	高
	 */
	public SmeltingScreen(ScreenEventConnect sec,int x,int y,int width,int height,int anchor) {
		initialization(x, y, width, height, anchor);
		this.sec=sec;
		title=getImage("screen_title_smelting_larger.png", 5);
		context=new Context();
		
		packEquipmentData=new PackEquipmentData();
	}
	/**
	 * Clearing `finish` while the host reloads keeps the host's wait indicator up until `logic`
	 * sees the pack data finished again.
	 */
	public void refresh() {
		finish=false;
		sec.reload();
	}
	public void paint(Graphics g) {
		g.drawImage(title, getLeft()+128, getTop()+54, Graphics.HCENTER|Graphics.VCENTER);
		
		context.position(getMiddleX(), getMiddleY()-4, Graphics.HCENTER|
				Graphics.VCENTER);
		context.paint(g);
		
		// Completion is polled once per painted frame rather than set from the network reply.
		logic();
	}

	public void pointerPressed(int x, int y) {
		context.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		context.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		context.pointerDragged(x, y);
	}
	
	/**
	 * 背包数据接收完成后标记界面完成
	 * */
	private void logic(){
		if(!finish){
			// Once `finish` becomes true the check is skipped on every later frame.
			if(packEquipmentData!=null&&packEquipmentData.packData.finish()){
				finish=true;
			}
		}
	}

	public boolean finish() {
		return finish;
	}
	
	private class Context extends JObject{
		private ImageObject itembg;
		private CString tip;
		private PropLayout bag;
		private ButtonInfoArea smelting;	//精炼按钮
		private PropDescribe pd;
		public Context() {
			// The context is 960 by 340. Its position is reset every frame by the outer `paint`.
			initialization(x, y, 960, 340, anchor);
			// A frame 296 wide and as tall as the context, used as the backdrop for either the
			// item description or the placeholder text.
			itembg=new ImageObject(new ViewFrame(ImageReader.getImage("r.png",
			5), 296, getHeight()).getImage());
			tip = new CString(Config.FONT_18, "物品信息");
			tip.setInsideColor(0xcccccc);
			
			// The bag starts with one 4 by 4 page; `refreshEquipmentPack` adds further pages as
			// needed.
			bag=new PropLayout(344, 328);
			bag.addPage(new PropPage(bag.getWidth(), bag.getHeight(), 4, 4));
			bag.setEvent(new EquipmentEvent());
			
			
			smelting=new ButtonInfoArea(320, 64, "", new SmeltingBtn());
			
		}
		public void paint(Graphics g) {
			itembg.position(getLeft()+16, getMiddleY(), Graphics.LEFT
					| Graphics.VCENTER);
			itembg.paint(g);
			
			// `pd` stays null until the first item-info reply arrives, so the placeholder text
			// shows until then.
			if(pd!=null){
				pd.position(itembg.getMiddleX(), itembg.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
				pd.paint(g);
			}else {
				tip.position(itembg.getMiddleX(), itembg.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
				tip.paint(g);
			}
			
			bag.position(getRight()-16, getMiddleY()-16, Graphics.RIGHT
					| Graphics.VCENTER);
			bag.paint(g);
			
			
			smelting.position(getMiddleX()-8, getBottom(), Graphics.BOTTOM
					| Graphics.HCENTER);
			smelting.paint(g);
			smelting.drawRect(g,0xff0000);
		}
		public void pointerPressed(int x, int y) {
			if(pd!=null)
				pd.pointerPressed(x, y);
			// The bag only gets presses inside its bounds, but releases and drags are always
			// passed to it.
			if(bag.collideWish(x, y)) {
				bag.pointerPressed(x, y);
			}
			smelting.pointerPressed(x, y);
		}
		public void pointerReleased(int x, int y) {
			if(pd!=null)
				pd.pointerReleased(x, y);
			bag.pointerReleased(x, y);
			smelting.pointerReleased(x, y);
		}
		public void pointerDragged(int x, int y) {
			if(pd!=null)
				pd.pointerDragged(x, y);
			bag.pointerDragged(x, y);
		}
		private class EquipmentEvent implements LayoutEventConnect {

			public void onceTouch(Component cmp) {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                ItemBlock block = (ItemBlock) cmp;
                if (block.hasItem()) {
                    final Prop p = block.getItem().getProp();
                    // Only items of type 7 request details. The screen is locked before sending
                    // and unlocked here only if sending throws; otherwise `PropInfoReply` unlocks
                    // it.
                    if(p.getType()==7){
                        Config.lockScreen();
                        try {
                            // The reply is registered before the request is sent, so it is in
                            // place when the answer comes back.
                            GameManage.net.addReply(new PropInfoReply());

                            SendStream ss = new SendStream();
                            GameDataOutputStream gdos = ss.getGdos();

                            // The request carries byte 1 and the item code and is sent as command
                            // 75, matching the reply key "75".
                            gdos.writeByte(1);
                            gdos.writeInt(p.getCode());

                            ss.send((byte) 75);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Config.UnlockScreen();
                        }
                    }
                }
			}

			public void twiceTouch(Component cmp) {
			}
			
		}
		/**
		 * 点击查看物品的时候从服务器接受的回应
		 * 
		 */
		private class PropInfoReply implements NetReply {

			public String getKey() {
				return String.valueOf(75);
			}

			public void readData(ByteArrayInputStream in) {
				// The handler unregisters itself first, so each request is answered once and the
				// next touch registers a new handler.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream inStream = new GameDataInputStream(
							in);
					// The first byte must be 1, and the second picks the outcome: 0 builds a
					// description sized to the frame's height, 1 shows an error. Any other value
					// changes nothing, and the screen is unlocked afterwards in every case,
					// exceptions included.
					if (inStream.readByte() == 1) {
						switch (inStream.readByte()) {
						case 0:
							pd = new PropDescribe(inStream,itembg.getHeight());
							pd.noBg(true);
							break;
						case 1:
							MessageBox.getInstance().sendMessage("物品信息错误");
							break;
						}
					}
					inStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}
		}
		
		
		private class SmeltingBtn extends GlassButton{
			public Image getWordImage() {
				return getImage("word_confirm.png",7);
			}
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
		}
		private class MidArea extends JObject{
			private Prop p;
			private ImageObject passiveWord;
			private ImageObject line;
			private CString passiveInfo;
			
			public MidArea() {
				
				passiveWord = new ImageObject(getImage("word_title_qualityglance.png",7));//被动属性标题
				line = new ImageObject(getImage("line7.png", 5));//竖线
				passiveInfo = new CString(Config.FONT_16, "");//被动属性描述
				
			}
			public void init(Prop p){
				this.p=p;
				for (int i = 0; i < pd.layout.size(); i++) {
					JObject o = (JObject) pd.layout.getOptions().elementAt(
							i);
				}
				
			}
			public void paint(Graphics g) {
				
			}
			
		}
	}
	
	/**
	 * 取得背包数据
	 * */
	private class PackEquipmentData{
		/** 物品集合 */
		public Vector equipment;
		/**
		 * 背包数据的回复
		 * */
		public PackReply packData;
		public PackEquipmentData() {
			packData=new PackReply();
			GameManage.net.addReply(packData);
			try {
				GameManage.net.sendData((byte) 41);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class PackReply extends ORDER_PACK {
			/**
			 * Weapons are added before armour, so weapons fill the bag's first slots.
			 */
			protected void event() {
				equipment=new Vector();
				
				Vector temp;
				temp=this.getPropOfSide(WEAPON);
				for (int i = 0; i < temp.size(); i++) {
					equipment.addElement(temp.elementAt(i));
				}
				
				temp=this.getPropOfSide(ARMAR);
				for (int i = 0; i < temp.size(); i++) {
					equipment.addElement(temp.elementAt(i));
				}
				refreshEquipmentPack();
			}
		}
	}
	
	
	/**
	 * Runs from the pack reply. It resets the bag, then places items in order, moving to the next
	 * page when the current one is full. For example, if page 0 is full and the bag has no second
	 * page, a new 4 by 4 page is created, receives the item and is appended, and later items go
	 * there until it fills too.
	 */
	private void refreshEquipmentPack(){
		if(packEquipmentData != null){
			context.bag.reset();
			int page_count = 0;
			Vector pagep = context.bag.getPages();
			for (int i = 0; i < packEquipmentData.equipment.size(); i++) {
				Equipment p = (Equipment) packEquipmentData.equipment.elementAt(i);
				PropPage pp = (PropPage) pagep.elementAt(page_count);
				if (!pp.propFull()) {
					pp.addProp(p);
				} else {
					page_count++;
					if (page_count < pagep.size()) {
						pp = (PropPage) pagep.elementAt(page_count);
						pp.addProp(p);
					} else {
						pp = new PropPage(context.bag.getWidth(),
								context.bag.getHeight(), 4, 4);
						pp.addProp(p);
						context.bag.addPage(pp);
					}
				}
			}
		}
	}
}
