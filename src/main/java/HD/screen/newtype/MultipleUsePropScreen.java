/*
 * Shows a dialog for choosing how many units of a prop to use, then uses them through one server
 * round trip per unit. The outer module paints a frame and forwards all pointer input to Plate.
 * Plate's slider picks an amount from 1 up to the prop's stock. Its confirm button either starts
 * the use at once or, for type 25 props with ids 3, 57, 58 or 59, first requests command 57 so the
 * player can pick a target from the returned list. Both paths end in PropUseReply, which shows
 * UsingScreen, sends one request and sends the next after each success until the count runs out.
 */
package HD.screen.newtype;

import HD.data.ItemData;
import HD.data.instance.Player;
import HD.data.prop.Prop;
import HD.effect.connect.WordJumpEffect;
import HD.messagebox.MessageBox;
import HD.screen.component.AmountSlip;
import HD.screen.component.GlassButton;
import HD.screen.component.SelectRoleEventPlate;
import HD.screen.connect.PropFunctionConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberF;

import JObject.ImageObject;
import JObject.JObject;
import JObject.ViewClipObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * 可一次使用多个的道具
 */
public class MultipleUsePropScreen extends engineModule.Module {

	
	
	
	/***更新监听*/
	private PropFunctionConnect event;
	
	/***背景控件*/
	private ViewClipObject bg = new ViewClipObject(ImageReader.getImage("rect12.png",5),560,240);
	
	
	
	/***构造器*/
	public MultipleUsePropScreen(Prop p)
	{
		
		// Plate needs the prop, so it is built from the constructor argument; paint and the three
		// pointer methods use it without a null check.
		plate = new Plate(p);
		
	}
	
	
	/**设置监听*/
	public void setEvent(PropFunctionConnect event)
	{this.event = event;}
	
	
	@Override
	public void paint(Graphics g) 
	{
		Config.renderBackGround(g);
		// The frame is re-centred on every paint, so it follows the canvas size, and the plate is
		// then centred on the frame.
		bg.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
		bg.paint(g);
		
		
		plate.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		plate.paint(g);
		
		
	}
	
	@Override
	public void pointerPressed(int x, int y) 
	{plate.pointerPressed(x, y);}
	
	@Override
	public void pointerReleased(int x, int y) 
	{plate.pointerReleased(x, y);}
	
	@Override
	public void pointerDragged(int x, int y) 
	{plate.pointerDragged(x, y);}
	
	
	
	/****
	 * 使用道具
	 * @param p 道具
	 * @param key 使用对象的编号
	 */
	private void send(Prop p,int key)
		throws IOException
	{
		// One use request is the prop code and then the target code, both as ints, sent under
		// command byte 56; PropUseReply answers to the matching key "56".
		SendStream ss = new SendStream();
		GameDataOutputStream dos = ss.getGdos();
		dos.writeInt(p.getCode());
		dos.writeInt(key);
		ss.send((byte)56);
	}
	
	/**
	 * Latest use reply; both useitem and the target picker replace whatever was here before.
	 */
	private PropUseReply reply;
	/**
	 * This is the self-target path. Constructing the reply already registers it, shows the waiting
	 * screen and sends the first request, so this screen only has to close itself afterwards.
	 */
	private void useitem(int amount,Prop p)
	{	
		reply = new PropUseReply(p,amount);
		GameManage.remove(this);
	}
	
	
	/**
	 * Waiting screen shared with PropUseReply, which removes it on every outcome that ends the
	 * batch.
	 */
	private UsingScreen usingScreen;
	
	/**
	 * Full-screen wait notice: a frame image with a text effect that is started when the screen is
	 * constructed. It overrides only paint.
	 */
	private class UsingScreen extends engineModule.Module
	{
		public UsingScreen()
		{
			effect.start();
		}
		private 
		ImageObject bg = new ImageObject(ImageReader.getImage("frame2.png", 36));
		
		private WordJumpEffect effect 
		= new WordJumpEffect(Config.FONT_18, "正在玩命使用物品，请稍后...",0xffffff);
		
		
		@Override
		public void paint(Graphics g) 
		{
			Config.renderBackGround(g);
			
			bg.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
			bg.paint(g);
			
			effect.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			effect.paint(g);
			
			
		}
	}
	
	

	
	/**一个</br>
	 * 使用道具的回复
	 */
	private 
	class PropUseReply implements NetReply
	{
		/**
		 * The target is the current role's code. The reply is registered before the request is
		 * sent, so it is already in place when a response is read. If the send throws, the waiting
		 * screen and the registration are undone and no message is shown.
		 */
		public PropUseReply(Prop p,int count)
		{
			
			this.p = p;
			this.count = count;
			key = MapManage.role.getCode();
			
			
			GameManage.net.addReply(this);

			usingScreen = new UsingScreen();
			GameManage.loadModule(usingScreen);
			
			try
			{send(p, key);
			}catch (IOException e)
			{
				e.printStackTrace();
				GameManage.remove(usingScreen);
				GameManage.net.removeReply(getKey());
			}
			
			
			
		}
		
		/**
		 * Same steps as the other constructor, but the target is the given player code chosen in
		 * SelectRolePlate.
		 */
		public PropUseReply(Prop p,int count,int key)
		{
			this.p = p;
			this.count = count;
			this.key = key;
			
			GameManage.net.addReply(this);
			
			usingScreen = new UsingScreen();
			GameManage.loadModule(usingScreen);
			
			try
			{send(p, key);
			}catch (IOException e)
			{
				e.printStackTrace();
				GameManage.remove(usingScreen);
				GameManage.net.removeReply(getKey());
			}
			
			
		}
		
		
		/**
		 * The key is the same value as the command byte used by send, and every removeReply call
		 * here passes this same string.
		 */
		@Override
		public String getKey() {return String.valueOf(56);}
		
		@Override
		public void readData(ByteArrayInputStream is) 
		{
			try
			{
				GameDataInputStream dis = new GameDataInputStream(is);
				
				// The first byte is a status code; codes 2 and 4, and any other value not listed,
				// fall to the default branch.
				switch (dis.readByte()) 
				{
					case CLOORSE: //成功
					{
						// count is the number of uses still to perform. With count 3, the first
						// success leaves 2 and sends again, the second leaves 1 and sends again,
						// and the third leaves 0 and finishes. Each request goes out only after
						// the previous one was acknowledged.
						if(--count<=0)
						{
							
							if(event != null)
							{event.refresh();}
							
							GameManage.remove(usingScreen);
							GameManage.net.removeReply(getKey());
						}else
						{
							// A send failure partway through the batch still refreshes the
							// listener, since the earlier units have already succeeded.
							try
							{send(p,key);}
							catch (IOException e)
							{
								e.printStackTrace();
								if(event != null)
								{event.refresh();}
								GameManage.remove(usingScreen);
								GameManage.net.removeReply(getKey());
								MessageBox.getInstance().sendMessage("不能使用");
							}
						}
					}break;
					
					// Each non-success branch ends the whole batch at once: the remaining count is
					// dropped and the listener is not refreshed, even when earlier units
					// succeeded.
					case CANOT: //正在忙
					{
						GameManage.remove(usingScreen);
						GameManage.net.removeReply(getKey());
						MessageBox.getInstance().sendMessage("您正忙哦，不能执行此项操作！");
					}break;
					
					case CAK_NULL:
					{
						GameManage.remove(usingScreen);
						GameManage.net.removeReply(getKey());
						MessageBox.getInstance().sendMessage("无此道具");
					}break;
					
					case BAG_SPACE_NO:
					{
						GameManage.remove(usingScreen);
						GameManage.net.removeReply(getKey());
						MessageBox.getInstance().sendMessage("背包空间不足哦，");
					}break;
					
					default: 
					{
						GameManage.remove(usingScreen);
						GameManage.net.removeReply(getKey());
						MessageBox.getInstance().sendMessage("不能使用");
					}break;
				}
				
				dis.close();
				
			}catch (Exception e) {e.printStackTrace();}
			
			
		}
		
		private Prop p;
		private int count;
		private int key;
		
		private static final byte CLOORSE 			= 0;//使用成功
		private static final byte CANOT				= 1;//执行错误
		private static final byte CAK_NULL 			= 3;//无此道具
		private static final byte BAG_SPACE_NO 		= 5;//背包空间不足
		
		
	}
	
	
	
	
	
	
	private Plate plate;
	
	/***
	 * 平台</br>
	 * 确定道具使用数目
	 */
	public 
	class Plate extends JObject
	{	
		/***构造器
		 * @param p 被操作的道具*/
		public Plate(Prop p)
		{
			
			// x, y and anchor are inherited placeholders; paint's caller sets the real position
			// every frame, so only the 480 by 160 size takes effect here.
			initialization(x,y,480,160,anchor);
			
			this.p = p;
			
			// The slider is constructed with bounds 1 and the prop's stock, and the label shows
			// the slider's current value over that stock.
			amountSlip = new ChangeAmount(p);
			
			number = new NumberF(amountSlip.getAmounts()+"/"+p.getAmounts()); 
			
			confirmBtn = new ConfirmBtn();
			cancelBtn = new CancelBtn();
			
			propIcon = new PropIcon(p);
			
		}
		
		
		

		@Override
		public void paint(Graphics g) 
		{
			
			// Layout is keyed off the slider, which sits 40 px below the plate top. The count
			// label's bottom-right corner is 88 px in from the slider's right edge and 8 px above
			// its top. The label is placed before the icon because the icon's placement reads its
			// left edge.
			amountSlip.position(getMiddleX(), getTop()+40, Graphics.TOP|Graphics.HCENTER);
			amountSlip.paint(g);
			
			
			
			/**数目*/
			number.position(amountSlip.getRight()-88, amountSlip.getTop()-8, Graphics.BOTTOM|Graphics.RIGHT);
			number.paint(g);

			
			// The icon normally starts 72 px right of the slider's left edge. If that would come
			// within 16 px of the label, it is right-anchored 16 px left of the label instead.
			// Example: slider left 100 gives x 172; an icon 200 wide needs 372, which is more than
			// 350 - 16 = 334, so its right edge goes to 334.
			int x = amountSlip.getLeft()+72;
			/**图标*/
			if(propIcon.getWidth()+x>number.getLeft()-16)
			{
				x = number.getLeft()-16;
				propIcon.position(x, amountSlip.getTop()-17, Graphics.VCENTER|Graphics.RIGHT);
			}else
			{propIcon.position(x, amountSlip.getTop()-17, Graphics.VCENTER|Graphics.LEFT);}
			propIcon.paint(g);

			
			// Buttons sit on the plate's bottom edge with a 32 px gap centred on the middle.
			confirmBtn.position(getMiddleX()-16, getBottom(), Graphics.BOTTOM|Graphics.RIGHT);
			confirmBtn.paint(g);
			
			cancelBtn.position(getMiddleX()+16, getBottom(), Graphics.BOTTOM|Graphics.LEFT);
			cancelBtn.paint(g);
			
		}

		
		
		
		@Override
		public void pointerPressed(int x, int y) 
		{
			// A press goes to one target only, and the slider is checked first, so where they
			// overlap the slider wins.
			if(amountSlip.collideWish(x, y))
			{amountSlip.pointerPressed(x, y);}
			else if(cancelBtn.collideWish(x, y))
			{cancelBtn.push(true);}
			else if(confirmBtn.collideWish(x, y))
			{confirmBtn.push(true);}
			
		}
		
		@Override
		public void pointerReleased(int x, int y) 
		{
			// The slider receives every release, wherever it lands. A button fires only if it was
			// pushed and the release is still over it. Both buttons are then reset, so a press
			// never carries over to the next touch.
			amountSlip.pointerReleased(x, y);
			
			if(cancelBtn.ispush() && cancelBtn.collideWish(x, y))
			{cancelBtn.action();}
			else if(confirmBtn.ispush() && confirmBtn.collideWish(x, y))
			{confirmBtn.action();}
			
			confirmBtn.push(false);
			cancelBtn.push(false);
			
		}
		
		@Override
		public void pointerDragged(int x, int y) 
		{amountSlip.pointerDragged(x, y);}
		
		
		
		
		
		
		
		
		/***数量滑块*/
		private ChangeAmount amountSlip;
		
		/***数目*/
		private NumberF number;
		
		/***确定按钮*/
		private JButton confirmBtn;
		
		/***取消按钮*/
		private JButton cancelBtn;
		
		/***被操作的道具*/
		private Prop p;
		
		/***道具图形*/
		private PropIcon propIcon;
		
		
		
		
		/**
		 * 数目滑条
		 */
		private 
		class ChangeAmount extends AmountSlip
		{

			/***构造器*/
			public ChangeAmount(Prop p)
			{
				super(1, p.getAmounts());
				this.p = p;
			}
			
			/**
			 * Each slider callback rewrites the label as chosen over stock, e.g. "3/10".
			 */
			@Override
			public void minusEvent() {Plate.this.number.setNumber(getAmounts()+"/"+p.getAmounts());}

			@Override
			public void plusEvent() {Plate.this.number.setNumber(getAmounts()+"/"+p.getAmounts());}

			@Override
			public void touchEvent() {Plate.this.number.setNumber(getAmounts()+"/"+p.getAmounts());}
			
			@Override
			public void draggedEvent() {Plate.this.number.setNumber(getAmounts()+"/"+p.getAmounts());}
			
			/***被操作的道具*/
			private Prop p;
			
			
		}
		
		
		
		
		/**
		 * 确定按钮
		 */
		private 
		class ConfirmBtn extends GlassButton
		{
			
			@Override
			public Image getWordImage() {return getImage("word_confirm.png",7);}
			
			@Override
			public void action() 
			{
				
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				/**根据道具的类型跳转到相应的模块*/					
				if(p.getType() == 25)
				{
					// For these ids the player chooses the target. This screen asks the server
					// (command 57) for candidates, and the picker is opened by the reply rather
					// than here; this screen stays open until a target is chosen.
					switch (p.getId()) 
					{
						case 3:
						case 57:
						case 58:
						case 59:
						{
							/**发送数据到服务器*/
							GameManage.net.addReply(
								new UsePropPlayerListReply(p,amountSlip.getAmounts()));
							// On failure, the reply just added is removed by its key "57" and a
							// message is shown; the amount dialog stays open.
							try
							{GameManage.net.sendData((byte)57);
							}catch (IOException e)
							{
								e.printStackTrace();
								GameManage.net.removeReply(String.valueOf(57));
								MessageBox.getInstance().sendMessage("不能使用");
							}
							
						}break;
						
						default:
						{useitem(amountSlip.getAmounts(),p);}break;
					}
				}else
				{useitem(amountSlip.getAmounts(),p);}
				
				
				
				
			}
			
		}
		
		
		private 
		class CancelBtn extends GlassButton
		{
			
			@Override
			public Image getWordImage() {return getImage("word_cancel.png",7);}
			
			@Override
			public void action() 
			{
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.remove(MultipleUsePropScreen.this);
			}
			
		}
		
		
		
		
		/**
		 * 获取玩家列表
		 */
		private 
		class UsePropPlayerListReply implements NetReply
		{
			/**
			 * amount is carried through to the picker so the chosen count reaches PropUseReply.
			 */
			public UsePropPlayerListReply(Prop p,int amount)
			{
				this.p = p;
				this.amount = amount;
			}
			
			@Override
			public String getKey() {return String.valueOf(57);}
			
			@Override
			public void readData(ByteArrayInputStream is) 
			{
				try
				{
					GameDataInputStream dis = new GameDataInputStream(is);
					
					Vector v = new Vector();
					Player ps;
					
					// Two lists follow, each led by a one-byte count and sharing one per-player
					// layout. Each player is a code, a name, a byte-counted int array, hp, max hp,
					// mp and max mp as shorts, and a level byte. Both lists are merged into one
					// array in arrival order.
					byte len = dis.readByte();
					for (int i = 0; i < len; i++) 
					{
						ps = new Player();
						ps.setCode(dis.readInt());
						ps.setName(dis.readUTF());
						int[] actionData = new int[dis.readByte()];
						for (int j = 0; j < actionData.length; j++)
						{actionData[j] = dis.readInt();}
						ps.setActionData(actionData);
						ps.setHp(dis.readShort());
						ps.setMaxhp(dis.readShort());
						ps.setMp(dis.readShort());
						ps.setMaxmp(dis.readShort());
						ps.setLevel(dis.readByte());
						
						v.addElement(ps);
					}

					byte len_2 = dis.readByte();
					for (int i = 0; i < len_2; i++) 
					{
						ps = new Player();
						ps.setCode(dis.readInt());
						ps.setName(dis.readUTF());
						int[] actionData = new int[dis.readByte()];
						for (int j = 0; j < actionData.length; j++)
						{actionData[j] = dis.readInt();}
						ps.setActionData(actionData);
						ps.setHp(dis.readShort());
						ps.setMaxhp(dis.readShort());
						ps.setMp(dis.readShort());
						ps.setMaxmp(dis.readShort());
						ps.setLevel(dis.readByte());
						
						v.addElement(ps);
					}
					
					dis.close();
					
					// The Vector is copied into a Player array, which is the form the picker
					// takes.
					int size = v.size();
					Player[] players = new Player[size];
					
					for (int i = 0; i < size; i++) 
					{players[i] = (Player)v.elementAt(i);}
					
					v.removeAllElements();
					
					GameManage.loadModule(new SelectRoleScreen(amount, p, players));
					
				}catch (Exception e) {e.printStackTrace();}
				
				// These run outside the try, so the reply is unregistered and UnlockScreen is
				// called whether or not parsing succeeded.
				GameManage.net.removeReply(getKey());
				Config.UnlockScreen();
			}
			
			
			/***被使用的道具*/
			private Prop p;
			
			/***使用的数目*/
			private int amount;
			
			
		}
		
		
		
		
		/**
		 * 选择人物界面
		 */
		private 
		class SelectRoleScreen extends engineModule.Module
		{

			public SelectRoleScreen(int amount,Prop p,Player[] players)
			{plate = new SelectRolePlate(amount, p, players);
			}
			
			@Override
			public void paint(Graphics g) 
			{
				plate.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
				plate.paint(g);
			}
			
			@Override
			public void pointerPressed(int x, int y) 
			{plate.pointerPressed(x, y);}
			
			@Override
			public void pointerReleased(int x, int y) 
			{plate.pointerReleased(x, y);}
			
			@Override
			public void pointerDragged(int x, int y) 
			{plate.pointerDragged(x, y);}
			
			
			/**
			 * This module's own plate field, separate from the outer screen's Plate.
			 */
			private SelectRolePlate plate;
			
			
			
			
			
			private 
			class SelectRolePlate extends SelectRoleEventPlate
			{
				
				public SelectRolePlate(int amount,Prop p,Player[] players)
				{
					super(p, players);
					this.amount = amount;
				}

				@Override
				public void exitEvent()
				{GameManage.remove(SelectRoleScreen.this);}

				@Override
				public void actionEvent(Player p)
				{
					// The parameter p shadows the prop name, so Plate.this.p is needed for the
					// prop. The chosen player's code becomes the target, and both the picker and
					// the amount dialog close, leaving UsingScreen on top.
					reply = new PropUseReply(Plate.this.p, amount,p.getCode());
					
					GameManage.remove(SelectRoleScreen.this);
					GameManage.remove(MultipleUsePropScreen.this);
				}
				
				
				private int amount;
				
				
			}
			
			
		}
		
		
		
		
		/**
		 * 图标以及道具名字
		 */
		private 
		class PropIcon extends JObject
		{
			public PropIcon(Prop p)
			{
				
				Image im = Image.createImage(p.getIcon(), 32, 32);
				icon = new ImageObject(im);
				
				name = new CString(Config.FONT_22BLODIT, p.getName());
				name.setInsideColor(ItemData.getLevelColorInt(p.getType(), p.getGrade()));
				
				
				// Width is the icon plus the name plus a 4 px gap, and height follows the icon.
				// paint pins the icon to the left edge and the name to the right edge.
				initialization(x, y, icon.getWidth()+name.getWidth()+4, icon.getHeight(), anchor);
				
				
			}
			
			@Override
			public void paint(Graphics g) 
			{
				icon.position(getLeft(), getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
				icon.paint(g);
				
				name.position(getRight(), getMiddleY(), Graphics.VCENTER|Graphics.RIGHT);
				name.paint(g);
				
			}
			
			/***图标*/
			private ImageObject icon;
			
			/***道具名字*/
			private CString name;
			
			
			
		}
		
		
		
		
	}
	
	

}
