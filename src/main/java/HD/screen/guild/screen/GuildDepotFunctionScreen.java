/*
 * Shows one guild-depot item in a popup plate and lets the player extract it, open its detail view
 * or close the popup. The outer class only forwards painting and pointer input to the InfoPlate;
 * the title, body and price footer are inner JObjects built from the same Prop. Pressing the
 * extract button dismisses the popup, locks the screen and registers a one-shot reply handler
 * before sending the request. That handler unlocks the screen, reads a result code, and then
 * either fires the EventConnect passed to setEvent or shows a message.
 */
package HD.screen.guild.screen;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.GuildDepotItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.PropIcon;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;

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

public class GuildDepotFunctionScreen extends engineModule.Module
{
	/**
	 * Fired only when the server reports result 0 for an extraction; while it is null a successful
	 * extraction gives no feedback.
	 */
	private EventConnect event;
	/**
	 * Sent in every extract request as the first int after the sub-command byte.
	 */
	private int bankCode;
	private InfoPlate plate;
	private Title title;
	private Context context;
	private RightBottom rightBottom;
	
	/**
	 * The order matters: plate must exist before Context and FunctionBtnArea are built, because
	 * both take their width from plate.getWidth().
	 */
	public GuildDepotFunctionScreen(int code,Prop p,int x,int y,int anchor)
	{
		bankCode=code;
		plate=new InfoPlate(x, y, 368, anchor);
		title=new Title(p);
		context=new Context(p);
		rightBottom=new RightBottom(p);
		plate.setTitle(title);
		plate.setContext(context);
		plate.setBottomContext(rightBottom);
		plate.addFunctionBtn(new CloseBtn());
	}
	
	public void setEvent(EventConnect e)
	{
		event=e;
	}
	
	@Override
	public void paint(Graphics g)
	{
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y)
	{
		// Presses outside the plate are dropped, but releases and drags always reach it, so a
		// press that began inside can still finish.
		if(plate.collideWish(x, y))
		{
			plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y)
	{
		plate.pointerReleased(x, y);
	}
	
	@Override
	public void pointerDragged(int x, int y)
	{
		plate.pointerDragged(x, y);
	}

	@Override
	public void end()
	{
		if(plate!=null)
		plate.clear();
	}
	
	/**
	 * Added buttons go after the info and extract buttons and are laid out left to right in the
	 * order they were added.
	 */
	public void addPropFunctionButton(JButton b)
	{
		context.addBtn(b);
	}
	
	private class Title extends JObject
	{
		private PropIcon icon;
		private CString context;
		
		public Title(Prop p)
		{
			icon=new PropIcon(p);
			
			String con="¤"+ItemData.getLevelColor(p.getType(),p.getGrade())+p.getName()+"¤ffffff x"+p.getAmounts();
			context=new CString(Font.getFont(0, 3, 28), con);
			context.setInsideColor(0xffffff);
			
			// The width is the icon plus the text plus an 8 px gap; paint puts the icon at the
			// left edge and the text at the right edge, so the gap falls between them.
			initialization(x, y, icon.getWidth()+context.getWidth()+8, context.getHeight(), anchor);
		}
		
		@Override
		public void paint(Graphics g)
		{
			icon.position(getLeft(), getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			icon.paint(g);
			
			context.position(getRight(), getMiddleY(),Graphics.RIGHT|Graphics.VCENTER);
			context.paint(g);
		}
	}
	
	private class Context extends JObject
	{
		private ImageObject titleStrip;
		private CString titleContext;
		private FunctionBtnArea btnArea;
		private Image line;
		private CString explain;
		
		public Context(Prop p)
		{
			// Full plate width with a fixed height of 216; the button area is pinned to the bottom
			// and the explanation fills the space above it.
			initialization(x, y, plate.getWidth(), 216, anchor);
			
			titleStrip=new ImageObject(getImage("name_strip.png",5));
			
			titleContext=new CString(Font.getFont(0, 1, 24), ItemData.getTypeName(p.getType())+" · Lv"+p.getLevel());
			titleContext.setInsideColor(0xffffff);
			
			btnArea=new FunctionBtnArea(p);
			
			line=getImage("line9.png",5);
			
			explain=new CString(Config.FONT_22, p.getExplain()+"", 340+108, 20);
			explain.setInsideColor(0xffffff);
		}
		
		public void addBtn(JButton b)
		{
			btnArea.addBtn(b);
		}
		
		@Override
		public void paint(Graphics g)
		{
			titleStrip.position(getLeft(), getTop(), Graphics.LEFT|Graphics.TOP);
			titleStrip.paint(g);
			
			titleContext.position(titleStrip.getLeft()+40, titleStrip.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			titleContext.paint(g);
			
			btnArea.position(getMiddleX(), getBottom(), Graphics.HCENTER|Graphics.BOTTOM);
			btnArea.paint(g);
			
			// Centres the explanation vertically between the strip and the buttons; >> binds
			// looser than -, so the difference is halved, e.g. strip bottom 60 and button top 160
			// give 60+50=110.
			explain.position(getMiddleX(), titleStrip.getBottom()+(btnArea.getTop()-titleStrip.getBottom() >> 1), Graphics.VCENTER|Graphics.HCENTER);
			explain.paint(g);
			
			// Draws two divider lines under the explanation, at its top +22 and +62.
			for(int i=0;i<2;i++)
				g.drawImage(line,explain.getMiddleX(), explain.getTop()+22+i*40, Graphics.VCENTER|Graphics.HCENTER);
		}
		
		@Override
		public void pointerPressed(int x, int y)
		{
			if(btnArea.collideWish(x, y))
			{
				btnArea.pointerPressed(x, y);
			}
		}
		
		@Override
		public void pointerReleased(int x, int y)
		{
			btnArea.pointerReleased(x, y);
		}
		
		private class FunctionBtnArea extends JObject
		{
			/**
			 * Remembers which button took the press so that the release acts on that button only;
			 * it is not reset after the release.
			 */
			private JButton selected;
			/**
			 * Horizontal distance, in pixels, between the centres of neighbouring buttons.
			 */
			private final int DES=120;
			private Prop p;
			
			private Vector btn;
			
			public FunctionBtnArea(Prop p)
			{
				initialization(x, y, plate.getWidth(), 64, anchor);
				this.p=p;
				btn=new Vector();
				btn.addElement(new InfoBtn());
				btn.addElement(new ExtractBtn(p));
			}
			
			public void addBtn(JButton b)
			{
				btn.addElement(b);
			}
			
			@Override
			public void paint(Graphics g)
			{
				int number=btn.size();
				for(int i=0;i<number;i++)
				{
					JButton b=(JButton)btn.elementAt(i);
					// Centres the whole row on the area, e.g. two buttons with middle M give
					// (M-120)+60 = M-60 and M+60.
					b.position((getMiddleX()-(number*DES>>1))+DES/2+i*DES, getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
					b.paint(g);
				}
			}
			
			@Override
			public void pointerPressed(int x, int y)
			{
				int number=btn.size();
				for(int i=0;i<number;i++)
				{
					JButton b=(JButton)btn.elementAt(i);
					// The first button hit takes the press, and the loop stops there.
					if(b.collideWish(x, y))
					{
						b.push(true);
						selected=b;
						break;
					}
				}
			}
			
			@Override
			public void pointerReleased(int x, int y)
			{
				if(selected!=null)
				{
					// The action runs only if the button is still pushed and the pointer is
					// released over it, so sliding off cancels it; the push state is cleared
					// either way.
					if(selected.ispush()&&selected.collideWish(x, y))
					{
						selected.action();
					}
					selected.push(false);
				}
			}
			
			private class InfoBtn extends LagerGlassButton
			{
				
				@Override
				public Image getWordImage()
				{
					return getImage("function_icon_info.png", 5);
				}

				@Override
				public void action()
				{
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// Opens the detail module for this item's code, centred on the popup plate.
					ItemInfoScreenData d=new ItemInfoScreenData(new GuildDepotItemInfo(p.getCode()));
					d.position(plate.getMiddleX(), plate.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
					GameManage.loadModule(d);
				}
				
			}
			
			private class ExtractBtn extends LagerGlassButton
			{
				private Prop p;
				
				public ExtractBtn(Prop p)
				{
					this.p=p;
				}
				
				@Override
				public Image getWordImage()
				{
					return getImage("function_icon_extract.png", 5);
				}

				@Override
				public void action()
				{
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// Clears the loaded module, as CloseBtn does, before the request goes out.
					GameManage.loadModule(null);
					try
					{
						// The lock is released only by ExtractReply.readData. The reply is
						// registered before sendData so that the handler is already there when the
						// response arrives.
						Config.lockScreen();
						GameManage.net.addReply(new ExtractReply());
						
						ByteArrayOutputStream bo=new ByteArrayOutputStream();
						GameDataOutputStream go=new GameDataOutputStream(bo);
						// Payload: sub-command byte 0x0f, then the bank code and the item code as
						// ints, all sent under command 0xb5.
						go.writeByte(0x0f);
						go.writeInt(bankCode);
						go.writeInt(p.getCode());
						
						byte[] b = bo.toByteArray();
						bo.close();
						go.close();
						
						GameManage.net.sendData((byte)0xb5, b);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				
				private class ExtractReply implements NetReply
				{

					@Override
					public String getKey()
					{
						// 0xb5+"" is the decimal text "181", which matches the command byte used
						// by sendData.
						return 0xb5+"";
					}

					@Override
					public void readData(ByteArrayInputStream n)
					{
						// The handler removes itself, so it handles a single response. The screen
						// is unlocked before parsing, so a parse failure still leaves the screen
						// usable.
						GameManage.net.removeReply(getKey());
						Config.UnlockScreen();
						try
						{
							GameDataInputStream gi=new GameDataInputStream(n);
							// The first byte is skipped; the second byte is the result code.
							gi.readByte();
							byte result=gi.readByte();
							switch(result)
							{
							// 0 fires the success callback; 1 to 8 each show a fixed message; any
							// other value shows a generic failure message.
							case 0:
								if(event!=null)
									event.action();
								break;
							case 1:
								MessageBox.getInstance().sendMessage("没有公会建筑");
								break;
							case 2:
								MessageBox.getInstance().sendMessage("建筑物没有该功能");
								break;
							case 3:
								MessageBox.getInstance().sendMessage("不是自己公会的建筑");
								break;
							case 4:
								MessageBox.getInstance().sendMessage("您还没有公会");
								break;
							case 5:
								MessageBox.getInstance().sendMessage("道具键值错误");
								break;
							case 6:
								MessageBox.getInstance().sendMessage("背包已满");
								break;
							case 7:
								MessageBox.getInstance().sendMessage("取出物品失败");
								break;
							case 8:
								MessageBox.getInstance().sendMessage("您的权限不足");
								break;
							default:
								MessageBox.getInstance().sendMessage("取出物品发生未知错误");
								break;
							
							}
							gi.close();
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
					
				}
			}
		}
	}
	
	private class RightBottom extends JObject
	{
		private Image word;
		private Image gold;
		private NumberC money;
		
		public RightBottom(Prop p)
		{
			word=getImage("word_shopprice.png",7);
			gold=getImage("icon_money.png",6);
			money=new NumberC(p.getSellPrice()+"");
			
			// The footer is 256 wide with the label at the left, the sell price at the right and
			// the coin icon 2 px left of the number.
			initialization(x, y, 256, word.getHeight(), anchor);
		}
		
		@Override
		public void paint(Graphics g)
		{
			g.drawImage(word, getLeft(), getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			
			money.position(getRight(), getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
			money.paint(g);
			
			g.drawImage(gold, money.getLeft()-2, money.getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
		}
		
		@Override
		protected void released()
		{
			// Frees the number renderer when the footer is released.
			if(money!=null)
			money.clear();
		}
	}
	
	private class CloseBtn extends GlassButton
	{
		
		@Override
		public Image getWordImage()
		{
			return getImage("word_close.png", 7);
		}

		@Override
		public void action()
		{
			// Plays the back sound and clears the loaded module, which dismisses the popup without
			// sending anything.
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			GameManage.loadModule(null);
		}
		
	}
}
