/*
 * Runs the chat window. It builds a title plate with a row of channel tabs, a scrolling ChatPanel
 * with a slider, send and insert buttons, and an input line, and routes each touch to the part
 * that was hit. Text typed in Android input dialogs and item names picked from a MiniPack collect
 * in the static strinput and in the chatdata item list. Sending writes the channel byte, the
 * filtered text, the item entries and, for channel 2, the target name into a -101 packet, then
 * clears the text and the items. Channel 32 first requests a price with a -6 packet and sends only
 * after the player confirms. Clicking a name in the chat list stores it in the static privatename,
 * which the input prefix shows and private messages carry.
 */
package HD.ui.chat;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;
import AndroidInput.NormalAndroidInput;

import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.order.ORDER_REQUEST_PRICE;
import HD.screen.ChatScreen;
import HD.screen.RequestScreen;
import HD.screen.component.MiniPack;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.OtherPackInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.askframe.SingleRequestFrame;
import HD.ui.chat.componemt.ChatLabel;
import HD.ui.chat.componemt.ChatLabel_Comprehensive;
import HD.ui.chat.componemt.ChatLabel_Exit;
import HD.ui.chat.componemt.ChatLabel_Guild;
import HD.ui.chat.componemt.ChatLabel_Private;
import HD.ui.chat.componemt.ChatLabel_Team;
import HD.ui.chat.componemt.ChatLabel_World;
import HD.ui.chat.componemt.FunctionButton;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.frame.NormalTitlePlate;

import JObject.ImageObject;
import JObject.JObject;

import android.widget.EditText;
import android.widget.Toast;

import engineModule.GameCanvas;

import torleNia.Brush;
import torleNia.ImageManage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import map.MapManage;

import telderen.game.main.R;

import other.JSlipC;

import streamPack.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * 聊天界面
 */
public class JChat extends JObject
{
	/**
	 * Static, so the private target and the pending text outlive a single JChat instance. Inner
	 * classes read and write both directly.
	 */
	private static String privatename = "";
	/**
	 * Pending message text. Changes go through InputList.updatatext so the drawn CString matches
	 * it, and it is reset to "" after each send.
	 */
	private static String strinput="";

	private ImageManage im;
	private ImageObject bottomground;
	private NormalTitlePlate plate = new NormalTitlePlate();
	private Image title;
	
	private JSlipC jslip;
	/**
	 * Items inserted into the message, held as a ChatData with parallel text, key and grade lists.
	 * Null means no items.
	 */
	private JCharData chatdata;
	private LabelLayout label;
	private FunctionLayout function;
	private ChatPanel panel;
	private InputList inputlist;
	/**
	 * Target given by friendchat. When it is set before the first paint, the window opens on the
	 * private tab and LabelLayout skips its default tab choice.
	 */
	private String privatefirstname;
	/**
	 * Set by the first paint so the panel is resized only once.
	 */
	private boolean first;

	public JChat()
	{
		title = getImage("title_liaotian.png",30);

		function = new FunctionLayout(plate.getTitleRight() - 40,
				plate.getTitleBottom() - 48, 10);
		// The height of 350 is only provisional; the first paint replaces it with the space left
		// above the bottom bar.
		panel = new ChatPanel(plate.getTitleLeft()+40+0, plate.getTitleBottom()
				+ 10+0, 870, 350, 3, new ChatList());
		panel.setFont(Config.FONT_24);
		
		label=new LabelLayout(
				plate.getTitleLeft()+210, plate.getTitleBottom()+6, 36);
		
		// A black 960x74 image, shaded by Brush.shadeImage, forms the strip behind the input line
		// and the buttons.
		Image bg=Image.createImage(960, 74);
		Graphics g=bg.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, bg.getWidth(), bg.getHeight());
		bottomground=new ImageObject(Brush.shadeImage(bg,229,0,0,0));
		// The height fits two lines of FONT_24: (font height + 2) * 2.
		inputlist=new InputList(plate.getLeft()+28, plate.getBottom()-65
				, 680, (Config.FONT_24.getHeight()+2)*2, 20);
		
	}

	/**
	 * 私聊某人
	 * @param str
	 */
	public void  friendchat(String str)
	{
		// Only stored here; paint reads it once, on the first frame.
		privatefirstname=str;
	}
	
	public ChatPanel getChatPanel()
	{
		return panel;
	}
	
	public void paint(Graphics g)
	{
		plate.paint(g);
		
		g.drawImage(title, plate.getLeft()+10, plate.getTitleBottom()-5, 
					36);
		
		// If the plate runs past the screen, the bar is pinned 20 px above the screen bottom
		// instead of 16 px above the plate bottom, so the input line stays visible.
		if (plate.getBottom() > GameCanvas.height)
		{
			bottomground.position(plate.getLeft(),
					GameCanvas.height - 20,36);
		}
		else
		{
			bottomground.position(plate.getLeft(),
					plate.getBottom() - 16,36);
		}
		
		// Everything is re-laid out every frame because it depends on the bar, whose place depends
		// on the screen height.
		function.position(bottomground.getRight()-30, 
				bottomground.getMiddleY(), 10);
		
		panel.position(plate.getTitleLeft()+50, plate.getTitleBottom()+10,
				20);
		
		label.position(plate.getTitleLeft()+210, plate.getTitleBottom()-11,
				36);
		
		inputlist.position(bottomground.getLeft()+28, bottomground.getMiddleY()
				, 6);
		
		// First frame only: the panel height becomes the gap between the panel top and the bar
		// top, so this must follow the bar positioning above. Example: panel top 100 and bar top
		// 540 give a height of 440.
		if(!first)
		{
			first=true;
			int h=bottomground.getTop()-panel.getTop();
			panel.initialization(panel.getLeft(), panel.getTop(), 
					panel.getWidth(), h, 20);
			if(privatefirstname!=null)
			{
				// Type 1 is the index that labletype stores for the private tab (label type 2).
				ChatScreen.type=1;
				panel.ClickPrivate(privatefirstname);
			}
		}
		
		bottomground.paint(g);
		// LabelFirst acts once and does nothing when a friend name was given, so the private
		// selection made just above is not overridden.
		label.LabelFirst();
		label.paint(g);
		panel.paint(g);
		
		// The slider is built lazily once the panel exists. The position given here is replaced on
		// the next line.
		if (jslip == null)
		{
			jslip =new JSlipC(plate.getRight() - 5, plate.getTop() + 32, 
					panel.getHeight(), 24);
		}

		jslip.position(panel.getRight()+5,panel.getTop(), 20);
		// Fed the panel geometry every frame so the thumb follows scrolling.
		jslip.updataradio(panel.getTop(), panel.getfirstTop(), panel.getTotalHeight(),
				panel.getHeight(), panel.getMoveH());
		jslip.paint(g);
		
		function.paint(g);
		inputlist.paint(g);
		
	}

	public void pointerPressed(int x, int y)
	{
		// Parts are hit-tested in priority order and only the first hit gets the press. While the
		// panel shows type 64, the function buttons are skipped.
		if(label.collideWish(x, y))
		{
			label.pointerPressed(x, y);
		}
		else if(panel.getChatType()!=64&&function.collideWish(x, y))
		{
			function.pointerPressed(x, y);
		}
		else if(panel.collideWish(x, y))
		{
			if(jslip!=null)
			{
				jslip.startTime();
			}
			panel.pointerPressed(x, y);
		}
		else if(inputlist.collideWish(x, y))
		{
			inputlist.pointerPressed(x, y);	
		}
	}

	public void pointerReleased(int x, int y)
	{
		// Every part gets the release. Each one acts only if it was pushed and the point is still
		// inside it, so dragging off a control cancels it.
		label.pointerReleased(x, y);
		function.pointerReleased(x, y);
		panel.pointerReleased(x, y);
		inputlist.pointerReleased(x, y);	
	}

	public void pointerDragged(int x, int y)
	{
		// The drag reaches the panel wherever the finger is, but the slider timer restarts only
		// while the point lies inside the panel.
		panel.pointerDragged(x, y);
		if(panel.collideWish(x,y))
		{
			if(jslip!=null)
			{
				jslip.startTime();
			}
		}
		
	}

	/**
	 * 插入物品信息
	 * @param str
	 */
	public void insterContext(String str, int code, byte grade)
	{
		// Created on the first insert; sendText sets it back to null.
		if(chatdata==null)
		{
			chatdata=new ChatData();
		}
		
		// At 9 items, entries whose bracketed text the player has deleted from strinput are
		// dropped first. If 9 remain, the insert is ignored, so there are never more than 9.
		if(chatdata.getsize()>=9)
		{
			checkChatData();
		}
		if(chatdata.getsize()>=9)
		{
			return;
		}
		
		// A prop code already present is not added again. Example: name "长剑" with code 111 appends
		// "[长剑]" to the input and stores 111 and the grade.
		if(!chatdata.isHaveKey(code))
		{
			String s="["+str+"]";
			((ChatData)chatdata).addtext(s);
			((ChatData)chatdata).addkey(code);
			((ChatData)chatdata).addgrade(grade);
			strinput+=s;
			
			inputlist.updatatext(strinput);
		}
		
	}
	/**
	 * 检测chatdata中是否有需要清除的详细信息
	 */
	private void checkChatData()
	{
		if(chatdata==null)
		{
			return;
		}
		String str;
		// Walks backward so that removing index i does not shift entries not yet visited. Text is
		// removed by value, key and grade by index.
		for (int i = chatdata.getsize()-1; i >= 0; i--)
		{
			str=chatdata.gettext(i);
			
			if(strinput.indexOf(str)<0)
			{
				((ChatData)chatdata).removekey(i);
				((ChatData)chatdata).removetext(str);
				((ChatData)chatdata).removegrade(i);
			}
		}
	}

	private void sendText()
	{
		// Null or empty input sends nothing and keeps chatdata.
		if(strinput==null){return;}
		if(strinput.length()==0)
		{
			return;
		}
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			// First byte is the channel. Channel 2 with no chosen target and channel 0 are both
			// written as 1; other channels are written as their panel type.
			if(panel.getChatType() == 2)
			{
				if(privatename.length()==0)
				{
					gdos.writeByte(1);
				}
				else
				{
					gdos.writeByte(panel.getChatType());
				}
			}
			else if(panel.getChatType() == 0)
			{
				gdos.writeByte(1);
			}
			else
			{
				gdos.writeByte(panel.getChatType());
			}
			
			// A null filter result is sent as "*".
			String dofilter = Shield.doFilter(strinput);
			gdos.writeUTF(dofilter == null ? "*" : dofilter); // 这个地方需要屏蔽字检测
			
			// An item-count byte, then for each item its text (UTF), key (int) and grade (byte),
			// in insertion order.
			if (chatdata == null)
			{
				gdos.writeByte(0);
			}
			else
			{
				gdos.writeByte(chatdata.getsize());
				for (int i = 0; i < chatdata.getsize(); i++)
				{
					gdos.writeUTF(chatdata.gettext(i));
					gdos.writeInt(chatdata.getkey(i));
					gdos.writeByte(chatdata.getgrade(i));
				}
			}
			// The name field is appended whenever the panel type is 2, including when the channel
			// byte was written as 1, in which case it is " ".
			if(panel.getChatType() == 2)
			{
				if (privatename.length() > 0)
				{
					gdos.writeUTF(privatename);
				}
				else
				{
					gdos.writeUTF(" ");
				}
			}
			byte[] data = baos.toByteArray();
			baos.close();
			gdos.close();
			GameManage.net.sendData((byte) -101, data);
		}
		catch (IOException e)
		{
			// On failure the packet is dropped; the input and items are still cleared below.
			e.printStackTrace();
			chatdata = null;
		}
		strinput = "";
		inputlist.updatatext(strinput);
		chatdata = null;
	}

	public void released()
	{
		plate.clear();
		
		function.clear();
		panel.clear();
		label.clear();
		inputlist.clear();
	}
	
	/**
	 * 测试用：生成一条带物品信息的聊天
	 */
	private void sendTexttest()
	{
		// Builds a local-only chat line. Each item text found in the fixed sentence has its first
		// occurrence replaced by Context.WORD_MARKA, items not found are dropped, and the result
		// goes to the panel without using the network.
		String str="现出售现出出售现出售现出售长剑，宝，盔甲，谁要啊！";
		if(chatdata!=null)
		{
			String s;
			for (int i = chatdata.getsize()-1; i >= 0; i--)
			{
				s=chatdata.gettext(i);
				int index=str.indexOf(s);
				if(index>=0)
				{
					str=str.substring(0,index)+Context.WORD_MARKA+str.substring(index+s.length(),str.length());
				}
				else
				{
					((ChatData)chatdata).removekey(i);
					((ChatData)chatdata).removecolor(i);
					((ChatData)chatdata).removetext(s);
				}
			}
		}
		// Copies the remaining items, each flagged downline, into a fresh ChatData. npcdata
		// supplies the speaker entry with key 8765.
		ChatData data=new ChatData();
		if(chatdata!=null)
		{
			for (int i = 0; i < chatdata.getsize(); i++)
			{
				data.addtext(chatdata.gettext(i));
				data.addkey(chatdata.getkey(i));
				data.adddownline(true);
				data.addcolor(chatdata.getcolor(i));
			}
		}
		ChatData npcdata=new ChatData();
		npcdata.addtext("教主");
		npcdata.addkey(8765);
		npcdata.addcolor(0xff0000);
		// Clears the input the same way sendText does.
		chatdata=null;
		strinput="";
		inputlist.updatatext("");
		panel.addChat(1, String.valueOf(Context.WORD_NPCNAMEA), str, npcdata, data);
	}
	
	/**
	 * 测试用：向各频道插入聊天
	 */
	private void insterTexttest()
	{
		String str="出售长剑谁要啊！";
		// Same marker substitution for one ChatString, whose item list is edited in place before
		// setContext stores the marked text.
		ChatString cs=new ChatString(0, "名字", "出售长剑谁要啊！");
		cs.addnpckey(147);
		cs.addnpccolor(0x00ff00);
		cs.addtext("长剑");
		cs.addkey(111);
		cs.addcolor(0xff0000);
		String s;
		for (int i = cs.getChatdata().getsize()-1; i >= 0; i--)
		{
			s=cs.getChatdata().gettext(i);
			System.out.println("变色："+s);
			int index=str.indexOf(s);
			if(index>=0)
			{
				str=str.substring(0,index)+Context.WORD_MARKA+str.substring(index+s.length(),str.length());
			}
			else
			{
				cs.getChatdata().removekey(i);
				cs.getChatdata().removecolor(i);
				cs.getChatdata().removetext(s);
			}
		}
		cs.setContext(str);
		// The same ChatString instance is added 10 times to each of seven ChatManage lists.
		for (int i = 0; i < 10; i++)
		{
			ChatManage.addComprehensive(cs);
			ChatManage.addWorld(cs);
			ChatManage.addPublic(cs);
			ChatManage.addPrivate(cs);
			ChatManage.addTeam(cs);
			ChatManage.addGuild(cs);
			ChatManage.addArea(cs);
		}
	}
	
	
	/**
	 * Row of tabs; exactly one is held in selected. The order in which they are added fixes the
	 * indices selectLab uses: 0 comprehensive through 5 exit.
	 */
	private class LabelLayout extends JObject
	{
		private Vector labels;
		private ChatLabel selected;
		private boolean first;
		
		public LabelLayout(int x,int y,int anchor)
		{
			initialization(x, y, 800,64, anchor);
			labels=new Vector();
			// JChat creates panel before this layout, so every tab receives a non-null panel.
			addLabel(new ChatLabel_Comprehensive(panel));
			addLabel(new ChatLabel_Private(panel));
			addLabel(new ChatLabel_Team(panel));
			addLabel(new ChatLabel_Guild(panel));
			addLabel(new ChatLabel_World(panel));
			addLabel(new ChatLabel_Exit(panel));
		}
		
		private void addLabel(ChatLabel l)
		{
			labels.addElement(l);
		}
		
		/**
		 * 第一次进入处理
		 */
		public void LabelFirst()
		{
			// With no friend name, builds the input prefix, then reopens the tab index saved in
			// ChatScreen.type if chat was open before, or else selects the first tab.
			if(!first)
			{
				first=true;
				//非私聊
				if(privatefirstname==null)
				{
					inputlist.createprivate();
					if(ChatScreen.ischatopen)
					{
						label.selectLab(ChatScreen.type);
					}
					else
					{
						selected=(ChatLabel)labels.firstElement();
						selected.action();
					}
				}
				
			}
		}
		
		public void paint(Graphics g)
		{
			ChatLabel cl;
			for (int i = 0; i < labels.size(); i++)
			{
				cl=(ChatLabel)labels.elementAt(i);
				// Tabs are spaced 119 px apart and anchored to the layout bottom.
				cl.position(getLeft()+(i*119), getBottom(),36);
				cl.paint(g);
			}
		}
		
		public void pointerPressed(int x,int y)
		{
			ChatLabel cl;
			for (int i = 0; i < labels.size(); i++)
			{
				cl=(ChatLabel)labels.elementAt(i);
				if(cl.collideWish(x,y))
				{
					cl.push(true);
					break;
				}
			}
		}
		
		public void pointerReleased(int x,int y)
		{
			ChatLabel cl;
			for (int i = 0; i < labels.size(); i++)
			{
				cl=(ChatLabel)labels.elementAt(i);
				// The tab switches only on release over the same pushed tab. Releasing over the
				// already selected tab does nothing, and every push flag is cleared.
				if(cl.ispush()&&cl.collideWish(x, y))
				{
					if(!cl.getselect())
					{
						// Relies on selected having been set earlier by LabelFirst or selectLab.
						selected.select(false);
						selected=cl;
						selected.action();
						labletype(selected);
					}
				}
				cl.push(false);
			}
		}
		
		private void labletype(ChatLabel cl)
		{
			int type=cl.getType();
			
			// Maps the tab type to the index saved for the next opening: 0 and 1 give 0, 2 gives
			// 1, 4 gives 2, 8 gives 3, 32 gives 4. Other types leave it unchanged. Example: the
			// world tab (type 32) saves 4, its place in labels.
			switch(type)
			{
			case 0:
			case 1:
				ChatScreen.type=0;
				break;
			case 2:
				ChatScreen.type=1;
				break;
			case 4:
				ChatScreen.type=2;
				break;
			case 8:
				ChatScreen.type=3;
				break;
			case 32:
				ChatScreen.type=4;
				break;
			}
			
		}
		
		public void selectLab(int type)
		{
			// type is a list index and must be 0..5, or elementAt throws.
			ChatLabel cl= (ChatLabel)labels.elementAt(type);
			if(!cl.getselect())
			{
				if(selected!=null)
				{
					selected.select(false);
				}
				selected=cl;
				selected.action();
			}
		}

		public void released()
		{
			for (int i = 0; i < labels.size(); i++)
			{
				((ChatLabel)labels.elementAt(i)).clear();
			}
		}
	}
	
	
	/**
	 * Holds the two buttons, right-aligned: send at the right edge, insert 95 px to its left.
	 */
	private class FunctionLayout extends JObject
	{
		private Vector buttons;
		
		public FunctionLayout(int x,int y,int anchor)
		{
			initialization(x,y, 200,44,anchor);
			buttons=new Vector();
			add(new Function_Send(im));
			add(new Function_Insert(im));
		}
		
		private void add(FunctionButton fc)
		{
			buttons.addElement(fc);
		}
		
		public void paint(Graphics g)
		{
			FunctionButton fc;
			for (int i = 0; i < buttons.size(); i++)
			{
				fc=(FunctionButton)buttons.elementAt(i);
				fc.position(getRight()-(95*i), getMiddleY(),10);
				fc.paint(g);
			}
			
		}
		
		public void pointerPressed(int x,int y)
		{
			FunctionButton fc;
			for (int i = 0; i < buttons.size(); i++)
			{
				fc=(FunctionButton)buttons.elementAt(i);
				if(fc.collideWish(x, y))
				{
					fc.push(true);
					break;
				}
			}
		}
		
		public void pointerReleased(int x,int y)
		{
			FunctionButton fc;
			for (int i = 0; i < buttons.size(); i++)
			{
				fc=(FunctionButton)buttons.elementAt(i);
				if(fc.ispush()&&fc.collideWish(x, y))
				{
					// Fires only when released over the same button that was pressed.
					fc.action();
				}
				fc.push(false);
			}
		}

		public void released()
		{
			for (int i = 0; i < buttons.size(); i++)
			{
				((FunctionButton)buttons.elementAt(i)).clear();
			}
		}
	}

	
    /**
     * Module wrapping a one-button frame; pressing it unloads the module with
     * GameManage.loadModule(null). It tells the player that channel 64 accepts no input.
     */
    public class SFrame extends engineModule.Module
	{
		private SystemRequest frame;
		public SFrame(String content,int x,int y,int anchor)
		{
			frame=new SystemRequest(content, x, y, anchor);
		}
		
		public void paint(Graphics g)
		{
			frame.paint(g);
		}
		
		public void pointerPressed(int x,int y)
		{
			frame.pointerPressed(x, y);
		}
		
		public void pointerReleased(int x,int y)
		{
			frame.pointerReleased(x, y);
		}

		public void end()
		{
			frame.clear();
		}

        public class SystemRequest extends SingleRequestFrame
		{
			public SystemRequest(String content, int x, int y, int anchor)
			{
				super(content, x, y, anchor);
			}

			public void action()
			{
				GameManage.loadModule(null);
			}
		}
	}
	
	/**
	 * Input line: a channel prefix followed by strinput wrapped in a CString, clipped to this box.
	 */
	public class InputList extends JObject
	{
		private int inputtype;
		private TitleString titlestring;
		private In in;
		private CString incs;
		private boolean push;
		
		public InputList(int x,int y,int w,int h,int anchor)
		{
			// -1 makes the first paint record the panel type.
			inputtype=-1;
			initialization(x, y, w, h, anchor);
			titlestring=new TitleString(x, y, h, 20);
			in=new In();
			incs=new CString(2,Config.FONT_24,strinput);
			incs.setInsideColor(0xffffff);
		}
		
		public void paint(Graphics g)
		{
			g.setFont(Config.FONT_24);
			titlestring.position(getLeft(),getMiddleY(), 6);
			titlestring.paint(g);
			g.setClip(getLeft(), getTop(), getWidth(), getHeight());
			g.setColor(0xffffff);
			// Text is re-laid out only when switching to or from channel 2, whose prefix may
			// include the "to name:" part and so has a different width.
			if(inputtype!=getJChat().panel.getChatType())
			{
				if(inputtype==2 ||
						getJChat().panel.getChatType()==2)
				{
					updatatext(strinput);
				}
				
				inputtype = getJChat().panel.getChatType();
			}
			// A single line is centred vertically; more lines are top-aligned so they grow
			// downward.
			if(incs.getlineNum()<=1)
			{
				incs.position(getLeft()+titlestring.getWidth()+6,getMiddleY(), 6);
			}
			else
			{
				incs.position(getLeft()+titlestring.getWidth()+6,getTop(), 20);
			}
			incs.paint(g);
			g.setFont(GameCanvas.font);
			// Restores the full-screen clip and default font for whatever paints next.
			g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		}
		
		public void updatatext(String str)
		{
			// Also writes strinput, keeping the two equal. The wrap width is the box width minus
			// the prefix width and a 6 px gap.
			strinput=str;
			incs.setString(str,getLeft()+titlestring.getWidth()+6,
					getMiddleY(),
					(getWidth()-(titlestring.getWidth()+6)),6);
		}
		
		public void push(boolean b)
		{
			push=b;
		}
		
		public boolean ispush()
		{
			return push;
		}
		
		public void createprivate()
		{
			titlestring.createprivate();
		}
		
		public void pointerPressed(int x, int y)
		{
			if (collideWish(x, y))
			{
				push(true);
			}
		}

		public void pointerReleased(int x, int y)
		{
			
			if (ispush() && collideWish(x, y))
			{
				// Channel 64 shows the notice module instead of opening input.
				if(JChat.this.panel.getChatType() != 64)
				{
					in.Input();
				}
				else
				{
					GameManage.loadModule(new SFrame("系统功能，您不能输入！",
							GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER
									| Graphics.HCENTER));
				}
			}
			push(false);
		}

		public void released()
		{
			titlestring.clear();
		}
		
		/**
		 * Draws the channel icon in the channel colour and, on channel 2 with a target, the "to
		 * name:" text. Its width w is the icon width plus that text width.
		 */
		public class TitleString  extends JObject
	    {
			private int chattype;
			private String headtile;
			private int iconw;
			
			public TitleString(int x,int y,int h,int anchor )
			{
				// -1 makes createString load the icon on the first paint.
				chattype=-1;
				headtile="";
				toprivatename="";
				initialization(x, y,4, h, anchor);
			}
			
			public void paint(Graphics g)
			{
				createString();
				g.setColor(getChatColor(getJChat().panel.getChatType()));
				
				if(img_icon!=null)
				g.drawImage(img_icon, getLeft(), getMiddleY(), 6);	
				// w is reset each frame and widened only while the name text is drawn.
				w=iconw;
				g.setFont(Config.FONT_24);
				if(getJChat().panel.getChatType()==2&&privatename.length()>0)
				{
					w=iconw+privatenamew;
					g.drawString(toprivatename,
							x+iconw+2,getMiddleY()-Config.FONT_24.getHeight()/2-2,20);
				}
				
			}
			
			private int privatenamew;
			private String toprivatename;
			public void createprivate()
			{
				// Width is summed char by char with FONT_24.charWidth. This must be rerun after
				// privatename changes, as ClickPrivate does.
				toprivatename="to "+privatename+":";
				int len=toprivatename.length();
				privatenamew=0;
				char c;
				for (byte i = 0; i < len; i++)
				{
					c=toprivatename.charAt(i);
					privatenamew+=Config.FONT_24.charWidth(c);
				}
			}
			
			private Image img_icon;
			public void createString()
			{
				// The icon is reloaded only when the channel changes. Its file name uses
				// ChatManage.getTransNumber of the type.
				if(chattype==getJChat().panel.getChatType())
				{
					return;
				}
				
				img_icon=getImage("chat_icon_type_"+(int)ChatManage.getTransNumber(getJChat().panel.getChatType())+".png"
	    		  ,30);
				getChatTypeString(getJChat().panel.getChatType()).length();
				
				iconw=0;
			    if(img_icon!=null)
			    iconw=img_icon.getWidth();
			    w=iconw+privatenamew;
				chattype = getJChat().panel.getChatType();
			}
			
	    }
		
		public class In extends engineModule.Module
		{
			public void Input()
			{
				// Opens an Android text dialog limited to 50 characters, prefilled with the
				// current text if any. A null or empty filtered result clears the input; anything
				// else goes to readString.
				if(strinput.length()>0)
				{
					new NormalAndroidInput(strinput, "输入想要发表的内容", 50,
							new InputAction()
							{
								public void action(EditText editText)
								{
									String str = editText.getText().toString();
									str=Shield.doFilter(str);
									if(str==null)
									{
										inputlist.updatatext("");
									}
									if (str != null && str.length() == 0)
									{
										inputlist.updatatext("");
									}
									if (str == null || str.equals(""))
									{
										return;
									}
									readString(str,0);
								}
							});
				}
				else
				{
					new NormalAndroidInput("输入想要发表的内容", 50,
							new InputAction()
							{
								public void action(EditText editText)
								{
									String str = editText.getText().toString();
									str=Shield.doFilter(str);
									if(str==null)
									{
										inputlist.updatatext("");
									}
									if (str != null && str.length() == 0)
									{
										inputlist.updatatext("");
									}
									if (str == null || str.equals(""))
									{
										return;
									}
									readString(str,0);
								}
							});
				}
				
				
			}
			
			public void readString(String str,int type)
			{
				// Two fixed phrases create or delete test.cfg in the app's private storage and
				// show a toast without touching the input. Any other text replaces the input
				// entirely.
				if(str.equals("open test mode"))
				{
					try
					{
						GameActivity.activity.openFileOutput("test.cfg", 0).close();
						Toast.makeText(GameActivity.activity, "开启测试模式", Toast.LENGTH_LONG).show();
					}
					catch (IOException e)
					{
						Toast.makeText(GameActivity.activity, "开启测试模式发生异常", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}
				else if(str.equals("close test mode"))
				{
					GameActivity.activity.deleteFile("test.cfg");
					Toast.makeText(GameActivity.activity, "关闭测试模式", Toast.LENGTH_LONG).show();
				}
				else
				{
					strinput=str;
					inputlist.updatatext(str);
				}
			}
		}
		
		private int getChatColor(int ctype)
		{
			// RGB colour for the prefix; unknown types get white.
			switch(ctype)
			{
			case 2:
				return 0xBA55D3;
			case 4:
				return 0x6A5ACD;
			case 8:
				return 0x00FA9A;
			case 16:
				return 0xED9121;
			case 32:
				return 0xFF0000;
			case 64:
			case 256:
				return 0xFFCC33;
			case 1024://公告
				return 0xFFFF00;
			}
			return 0xFFFFFF;
		}
		private String getChatTypeString(int ctype)
		{
			// Bracketed tag per channel type; "" for unknown types.
			switch(ctype)
			{
			case 1:
				return "『普通』";
			case 2:
				return "『密语』";
			case 4:
				return "『队伍』";
			case 8:
				return "『公会』";
			case 16:
				return "『区域』";
			case 32:
				return "『世界』";
			case 64:
				return "『系统』";
			case 256:
				return "『号角』";
			case 1024://公告
				return "『公告』";
			}
			return "";
		}
		
		/**
		 * Lets nested classes reach the enclosing JChat.
		 */
		final JChat getJChat()
		{
			return JChat.this;
		}
		
	}
	
	
	public class Function_Send extends FunctionButton
	{
		public Function_Send(ImageManage im)
		{
			super(im);
		}

		protected Image getWordOn()
		{
			return getImage("word_fasong.png",30);
		}
		
		protected Image getWordOff()
		{
			return null;
		}
		
		
		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// World chat (32) goes through a price check first; other channels send at once.
			if(panel.getChatType() == 32)
			{
				// The reply handler is registered before the request. The screen stays locked
				// until the reply arrives or the send fails.
				GameManage.net.addReply(new RequestMoneyReply());
				Config.lockScreen();
				try
				{
					GameManage.net.sendData((byte) -6,
							(byte) 1);
				}
				catch (IOException e)
				{
					e.printStackTrace();
					Config.UnlockScreen();
				}
			}
			else
			{
				sendText();
			}
			
		}
		
		public class RequestMoneyReply extends ORDER_REQUEST_PRICE
		{
			/**
			 * On the reply, unlocks the screen and acts only when getType() is 1. Example: price
			 * 10 with 8 gold shows NoEnoughScreen; with 12 gold, MoneyRequest asks to confirm.
			 */
			@Override
			protected void event()
			{
				Config.UnlockScreen();
				
				if(getType() == 1)
				{
					if(getGoldPrice() <= getCurrentGoldPrice())
					{
						GameManage.loadModule(new MoneyRequest(getGoldPrice()));
					}
					else
					{
						GameManage.loadModule(new NoEnoughScreen(getGoldPrice()));
					}
				}
			}
		}
		
		private class NoEnoughScreen extends engineModule.Module
		{
			/**
			 * One-button notice that removes its own module.
			 */
			private SingleRequestFrame frame;
			public NoEnoughScreen(int price)
			{
				String info = "¤ffffff您的金币不足¤F3F317"+price+"¤ffffff个，不能使用世界聊天！";
				frame = new SingleRequestFrame(info,GameCanvas.width >> 1, 
						GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER)
				{
					@Override
					public void action()
					{
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						GameManage.remove(NoEnoughScreen.this);
					}
				};
			}
			
			@Override
			public void paint(Graphics g)
			{
				frame.paint(g);
			}
			
			
			@Override
			public void pointerPressed(int x, int y)
			{
				// Presses are forwarded only inside the frame; releases always are.
				if(frame.collideWish(x, y))
				{
					frame.pointerPressed(x, y);
				}
			}
			
			@Override
			public void pointerReleased(int x, int y)
			{
				frame.pointerReleased(x, y);
			}
		}
		
		private class MoneyRequest extends RequestScreen
		{
			private int money;
			private ChoiceBlock choiceBlock;
			
			public MoneyRequest(int money)
			{
				this.money = money;
				choiceBlock = new ChoiceBlock();
				init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER
						| Graphics.HCENTER);
			}

			protected String getContext()
			{
				StringBuffer buf = new StringBuffer();
				buf.append("¤ffffff『¤ff0000世界¤ffffff』发送需消耗¤FFD700");
				buf.append(money + "金币");
				buf.append("¤ffffff确定要发送吗？");
				return buf.toString();
			}
			
			public void paint(Graphics g)
			{
				super.paint(g);
			}
		    
			/**
			 * Confirming removes the dialog and then sends. Cancelling keeps the input and items
			 * for later.
			 */
			protected void confirm()
			{
				GameManage.remove(this);
				sendText();
			}

			protected void cancel()
			{
				GameManage.remove(this);
			}
		}
	}
	
	
	public class Function_Insert extends FunctionButton
	{

		public Function_Insert(ImageManage im)
		{
			super(im);
		}

		protected Image getWordOn()
		{
			return getImage("word_charu.png",30);
		}
		
		protected Image getWordOff()
		{
			return null;
		}
		
		
		/**
		 * Opens a MiniPack. The chosen prop's name, code and grade go to insterContext; closing
		 * without a choice changes nothing.
		 */
		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			MiniPack mini=new MiniPack();
			mini.setEvent(new MiniPackEvent());
			GameManage.loadModule(mini);
		}

		private class MiniPackEvent implements MiniPackEventConnect
		{
			public void confiremEvent(Prop prop)
			{
				insterContext(prop.getName(), prop.getCode(), prop.getGrade());
			}

			public void exitEvent()
			{

			}
		}

	}
	
	
	/**
	 * Callbacks that ChatPanel receives in its constructor, for clicks inside chat lines.
	 */
	public class ChatList implements ChatConnect
	{
		 private In in=new In();
         /**
          * Time of the last accepted input in ms. It starts at 0, so the first input passes.
          */
         long time;

		 public void ClickPrivate(String name)
		 {
			 // Null becomes " ", and the player's own name is ignored. Otherwise: select the
			 // private tab, store the target, rebuild the prefix and open input.
			 if(name==null)
			 {
				 name=" ";
			 }
		    if(name.equals(MapManage.role.name))
            {
            	return;
            }

		    if(label!=null)
		    {
		       label.selectLab(1);
		    }
		    privatename=name;	
		    inputlist.createprivate();
		    
            in.Input();
		    
		}
		
	
		public void ClickBlack(String name)
		{
		}
		
		public void ClickNpcInfo(int code)
		{
		}
		
		public void ClickItemInfo(String Topname, int code)
		{
			// Opens item info for the item's owner name and code.
			GameManage.loadModule(new ItemInfoScreenData(
					new OtherPackInfo(Topname, code)));
		}
		
		public void ClickTeam()
		{
		}
		
		public class In extends engineModule.Module
		{
			public void Input()
			{
				 // Dialog built from layout chatinput. After any outcome, including empty text, it
				 // removes the last child view of GameActivity.fl.
				 new AndroidInput("请输入聊天内容！",
							R.layout.chatinput, R.id.chatEditText, 50, new InputAction()
							{
								public void action(EditText editText)
								{
									String str = editText.getText().toString();
									str=Shield.doFilter(str);
									if(str==null)
									{
										inputlist.updatatext("");
									}
									if (str != null && str.length() == 0)
									{
										inputlist.updatatext("");
									}
									if (str != null && !str.equals(""))
									{
										readString(str,0);
									}
									GameActivity.removeView(GameActivity.fl.getChildCount()-1);
								}
							});
			}
			
			public void readString(String str,int type)
			{
				// Rate limit: text is accepted only if more than 3000 ms have passed since the
				// last accepted input; otherwise it is dropped with a message. Example: accepted
				// at 10000, rejected at 12500, accepted at 13001.
				if(System.currentTimeMillis()-time>3000)
				{
					strinput=str;
					inputlist.updatatext(str);
					time=System.currentTimeMillis();
				}
				else
				{
					MessageBox.getInstance().sendMessage("您说话太快了，坐下来喝杯茶休息下吧！");
				}
			}
		}
		
	}
	
}
