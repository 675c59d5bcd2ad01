/*
 * Dialog for paying an NPC to restore HP and MP. The caller fills it from network data through
 * addHp, addMp and setbagmoney and sets the bottom total with setEndMoney; confirm sends the
 * restore request and registers RestoreReply, which applies the result and reports it in chat,
 * while cancel sends a close message. Both buttons call GameManage.loadModule(null).
 */
package HD.ui.recover;

import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.Config;
import HD.ui.chat.ChatString;
import HD.ui.map.MapScreenUI;

import JObject.ImageObject;
import JObject.JObject;

import effect.Collect_Up;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import menu.list.function.dialog.NpcDialogPlate;

import torveRo.NetReply;

import npc.Npc;
import npc.RoleManage;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class RecoverPlate extends JObject
{		
	private InfoPlate infoplate;
	private ImageObject imgtitle;
	private RecoverContext context;
	private RecoverEnd end; 	
	private Npc npc;
	private RoleManage rolemg;
	/**
	 * Funds the player carries, read by setbagmoney; it stays 0 if that is never called, so any
	 * cost above zero then counts as too little.
	 */
	private int bagmoney;	
	
	public RecoverPlate(RoleManage rolemg, Npc npc)
	{
		infoplate = new InfoPlate(getImage("rect13.png", 5), 360);
		//标题
		imgtitle = new ImageObject(getImage("word_askrestore.png", 7));
		infoplate.setTitle(imgtitle);		
		//功能按钮
		infoplate.addFunctionBtn(new Function_Cancel());
		infoplate.addFunctionBtn(new Function_Confirm());
		//内容
		context = new RecoverContext();
		infoplate.setContext(context);
		//结算
		end = new RecoverEnd();	
		infoplate.setBottomContext(end);		
				
		this.npc = npc;
		this.rolemg = rolemg;
	}
	
	public void paint(Graphics g)
	{
		// Re-centred on the canvas half-width and half-height every frame, so no extra call is
		// needed when it is shown.
		infoplate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		infoplate.paint(g);
	}
	
	public void addHp(GameDataInputStream in)
	{
		context.addHp(in);
	}
	
	public void addMp(GameDataInputStream in)
	{
		context.addMp(in);
	}
	
	/**
	 * Sum of the HP and MP costs, e.g. 40 + 25 = 65, not the bottom figure set through
	 * setEndMoney.
	 */
	public int getHpMpMoney()
	{
		return context.getMoney();
	}
	
	public void setEndMoney(int money)
	{
		end.setMoney(money);
	}
	

	public void setbagmoney(GameDataInputStream in)
	{
		try 
		{
			bagmoney = in.readInt();
		} 
		catch (IOException e) 
		{			
			e.printStackTrace();
		}
		
	}
	
	protected void released()
	{
		infoplate.clear();
	}

	public void pointerPressed(int px, int py) 
	{
		infoplate.pointerPressed(px, py);
	}
	public void pointerReleased(int px, int py) 
	{
		infoplate.pointerReleased(px, py);
	}

	public class Function_Confirm extends GlassButton
	{
		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(null);
			try 
			{
				Config.lockScreen();
				// The reply handler is registered before sending, so the answer cannot arrive
				// unclaimed. The screen lock taken above is released in RestoreReply.readData,
				// or in the catch below when sending fails.
				GameManage.net.addReply(new RestoreReply());
				ByteArrayOutputStream out=new ByteArrayOutputStream();
				GameDataOutputStream dataOut=new GameDataOutputStream(out);
				// The request body is the NPC's int key only.
				dataOut.writeInt(npc.key);
				byte[] data = out.toByteArray();
				out.close();
				dataOut.close();
				// The reply key 165 equals the unsigned value of this request byte, 256 - 91.
				GameManage.net.sendData((byte)-91, data);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				Config.UnlockScreen();
				// A fresh RestoreReply is built only to fetch the key, which is the same constant
				// for every instance.
				GameManage.net.removeReply(new RestoreReply().getKey());
			}
			// This check runs after the request is sent, whether or not sending failed; it only
			// adds the NPC's dialog and a chat line about lacking money.
			if(RecoverPlate.this.context.getMoney() > bagmoney )
			{				
				NpcDialogPlate dialog = new NpcDialogPlate("您身上带的金钱有点不够！",npc);
				
				rolemg.addDialogFun(dialog);
				npc.setDialogCon(dialog);				
				
				ChatString con = new ChatString(128,npc.name,"¤" + "ffffff" + "您的金钱不足！");
				con.addnpckey(npc.key);
				MapScreenUI.chatWindow.addChat(con);
			}			
		}
		
		public Image getWordImage()
		{
			return getImage("word_confirm.png", 7);
		}
	}
	
	public class Function_Cancel extends GlassButton
	{
		public void action()
		{
			try 
			{
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// Sends the same byte -83 that RestoreReply sends after reading a restore reply.
				GameManage.net.sendData((byte)-83);
				GameManage.loadModule(null);
			} 
			catch (Exception e) 
			{				
				e.printStackTrace();
			}			
		}

		public Image getWordImage() 
		{			
			return getImage("word_cancel.png", 7);
		}
	}
	
	public class RestoreReply implements NetReply
	{
		public String getKey() 
		{			
			return String.valueOf(165);
		}

		public void readData(ByteArrayInputStream in)
		{			
			try 
			{				
				// The screen lock taken in Function_Confirm is released first, before any read can
				// throw.
				Config.UnlockScreen();
				GameDataInputStream dataIn=new GameDataInputStream(in);
				// Payload order is a UTF name, the HP amount, the MP amount, then a UTF money
				// string.
				String mername = dataIn.readUTF();
				short atrecover = dataIn.readShort();
				short mgrecover = dataIn.readShort();
				String recover = mername+" ";
				
				Collect_Up atup = null;
				// A negative amount skips that resource entirely; zero still posts the chat line
				// and fills it, but shows no floating effect.
				if(atrecover >=0)
				{
					if(atrecover >0)
					{
						atup = new Collect_Up(MapManage.role, "4.png", 2,"生命恢复"+atrecover, MapManage.role.row, MapManage.role.col, 0);
						atup.setOffh(-55);
						rolemg.addCaiManage(atup);
					}
					ChatString con = new ChatString(64,"", "¤ffffff"+"生命恢复 "+"¤009900" + MapManage.role.name + " ¤ffffff" + "生命¤FF4500+"+ atrecover);
					MapScreenUI.chatWindow.addSystemChat(con);
					MapManage.role.MerFullHp();
				}
				
				if(mgrecover >=0)
				{
					if(mgrecover >0)
					{
						Collect_Up mgup = new Collect_Up(MapManage.role, "8.png", 2,"魔力恢复"+mgrecover, MapManage.role.row, MapManage.role.col, 0);
						mgup.setOffh(-55);					
						// Chains the MP effect to the HP effect, which is null when HP restored
						// nothing.
						mgup.setCollectUP(atup);
						rolemg.addCaiManage(mgup);
					}
					ChatString con = new ChatString(64,"", "¤ffffff"+"魔力恢复 "+"¤009900" + MapManage.role.name + " ¤ffffff" + "魔力¤3399FF+"+ mgrecover);
					MapScreenUI.chatWindow.addSystemChat(con);
					MapManage.role.MerFullMp();
				}	
				String money = dataIn.readUTF();				
				GameManage.net.sendData((byte)-83);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			// Outside the try, so the handler is unregistered even when reading the payload fails.
			GameManage.net.removeReply(getKey());
		}
	}
}
