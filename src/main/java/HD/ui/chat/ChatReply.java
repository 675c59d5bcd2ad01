/*
 * Handles network reply key "155", which carries one chat message. readData reads the channel,
 * speaker, NPC key, text and an item list, and builds a ChatString whose item names are replaced
 * by markers. It then gives the message to NewDialog, may open an NPC speech dialog, stores it in
 * ChatManage by channel, and appends it to whichever panels were registered through addMapPanel
 * and addScreenPanel.
 */
package HD.ui.chat;

import HD.data.ItemData;
import HD.data.prop.Prop;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import main.Shield;

import map.MapManage;

import menu.list.function.dialog.NpcDialogPlate;

import torveRo.NetReply;

import newdialog.NewDialog;

import npc.Npc;
import npc.RoleManage;

import streamPack.GameDataInputStream;

public class ChatReply implements NetReply {

	/**
	 * The panels are set from outside; a null panel is skipped in readData.
	 */
	private ChatPanel screen_cp;// 聊天框
	private ChatPanel map_cp;//地图上的聊天框

	@Override
	public String getKey() {
		return String.valueOf(155);
	}
	
	public void addMapPanel(ChatPanel cp){
		map_cp=cp;
	}

	public void addScreenPanel(ChatPanel cp) {
		screen_cp = cp;
	}

	public void removeScreenPanel() {
		screen_cp = null;
	}

	public ChatPanel getScreen_cp() {
		return screen_cp;
	}
	public ChatPanel getMap_cp() {
		return map_cp;
	}
	@Override
	public void readData(ByteArrayInputStream byteArrayInputStream) {
		try {

			GameDataInputStream in = new GameDataInputStream(
					byteArrayInputStream);
			byte type = in.readByte();// 聊天频道
			String name = in.readUTF();// 发言人名字
			
			// Messages from names for which IsPing returns true are dropped before the rest of the
			// packet is read.
			if(MapManage.role.IsPing(name)){
				in.close();
				byteArrayInputStream.close();
				return;
			}
			
			int npckey=in.readInt();
			String message = in.readUTF();
			// The timestamp follows a grey color code; del later strips everything from that code
			// on.
			String timedMessage = message + "\u00a4A0A0A0  " + getTime();
			// Collects the timed message followed by every item name; this becomes the NPC dialog
			// text.
			String messageWithItemNames=""+timedMessage;
			ChatString cs = new ChatString(type, name, timedMessage);
			 // The speaker data holds the NPC key and the channel color.
			 cs.addnpckey(npckey);
			 cs.addnpccolor(getChatColorInt(type));

			Vector props = new Vector();

			byte count = in.readByte();// 物品数量
			// Each item is a name, an int code and a grade byte. Name, code and grade color go
			// into the chat data as parallel lists, and a Prop goes into the list for NewDialog. A
			// count of zero or less reads no items.
			for (int i = 0; i < count; i++) {
				String itemName = in.readUTF();// 物品名称
				messageWithItemNames=messageWithItemNames + itemName;
				int itemCode = in.readInt();// 物品Code
				byte itemGrade = in.readByte();// 物品品级
				cs.addtext(itemName);
				cs.addkey(itemCode);
				cs.addcolor(ItemData
						.getLevelColorInt(0,
								itemGrade));

				Prop prop = new Prop();
				prop.setName(itemName);
				prop.setCode(itemCode);
				prop.setGrade(itemGrade);
				props.add(prop);
			}
			
			// NewDialog receives the text before item names are replaced with markers.
			NewDialog.getInstance().addChat(type, name, timedMessage, props);
			
			// Replaces the first occurrence of each item name with WORD_MARKA, walking backward so
			// that removals do not shift entries not yet visited. Items whose name is not in the
			// text are removed from all three lists, so the remaining entries match the markers.
			if (count > 0) {
				int len = cs.getChatdata().getsize();
				for (int i = len - 1; i >= 0; i--) {
					String re = cs.getChatdata().gettext(i);
					int index = timedMessage.indexOf(re);
					if (index >= 0)
						timedMessage = timedMessage.substring(0, index) + Context.WORD_MARKA
								+ timedMessage.substring(index + re.length(), timedMessage.length());
					else {
						cs.getChatdata().removekey(i);
						cs.getChatdata().removecolor(i);
						cs.getChatdata().removetext(re);
					}
					
				}
			}

			cs.setContext(timedMessage);
			
			/**
			 * NPC 聊天
			 */
			if((type==1 || type==16 || type==32 ) && 
					RoleManage.npcHash!=null && RoleManage.npcHash.containsKey(String.valueOf(npckey))){
				// NPC speech happens only on channels 1, 16 and 32 when the key is in npcHash. The
				// filtered text, without its timestamp, is shown in a dialog attached to both the
				// NPC and the role manager.
				Npc npc=(Npc) RoleManage.npcHash.get(String.valueOf(npckey));
				if(npc!=null){
					if(MapManage.role.getRoleManage()!=null){
						String str=Shield.doFilter(messageWithItemNames);//过滤聊天
						String strnext=del(str);
				        Log.i("telderen", strnext);

						NpcDialogPlate  dialog= new NpcDialogPlate(strnext,npc);// NPC 对话框
						MapManage.role.getRoleManage().addDialogFun(dialog);
						npc.setDialogCon(dialog);
						
					}
				}
				
			}
			
			

			// Channel values other than these seven are not stored in ChatManage.
			switch (type) {
			case 1:
				ChatManage.addPublic(cs);
				break;
			case 2:
				ChatManage.addPrivate(cs);
				break;
			case 4:
				ChatManage.addTeam(cs);
				break;
			case 8:
				ChatManage.addGuild(cs);
				break;
			case 16:
				ChatManage.addArea(cs);
				break;
			case 32:
				ChatManage.addWorld(cs);
				break;
			case 64:
				ChatManage.addSystem(cs);
				break;
			}
			
			
		/**
		 * 小聊天框		
		 */	
		if(map_cp!=null){
			// The map panel receives the text with the timestamp removed.
			map_cp.addChatsmall(cs.getType(), Context.WORD_NPCNAMEA + "", del(cs.getContext()), cs.getChatNpc(),
						cs.getChatdata());
		}
		/**
		 * 面板聊天
		 */
		if(screen_cp!=null){
			// A screen panel of type 1 takes every channel; any other type takes only its own
			// channel.
			if (screen_cp.getChatType() == 1) {
					screen_cp.addChat(cs.getType(), Context.WORD_NPCNAMEA + "", cs.getContext(), cs.getChatNpc(),
							cs.getChatdata());
			} else if (screen_cp.getChatType() == type) {
				screen_cp.addChat(cs.getType(), Context.WORD_NPCNAMEA + "", cs.getContext(), cs.getChatNpc(),
						cs.getChatdata());
			}
		}
			
		} catch (Exception e) {
			// Any read or processing failure ends handling of this message; steps already done
			// remain.
			e.printStackTrace();
		}
	}

	/**
	 * Formats the current time as zero-padded hour-of-day, minute and second (Calendar fields 11,
	 * 12 and 13), for example 9:05:07 becomes "09:05:07".
	 */
	private String getTime() {
		int[] timeint = new int[3];
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(System.currentTimeMillis()));
		String[] timestr = new String[3];
		timeint[0] = cal.get(11);
		timeint[1] = cal.get(12);
		timeint[2] = cal.get(13);
		for (int i = 0; i < timestr.length; i++) {
			if (timeint[i] < 10) {
				timestr[i] = "0" + timeint[i];
			} else {
				timestr[i] = "" + timeint[i];
			}
		}

		return timestr[0] + ":"
				+ timestr[1]
				+ ":" + timestr[2];
	}
	
	/**
	 * Cuts at the last grey marker, checking the "**" form before the ¤ form; text without either
	 * marker is returned unchanged.
	 */
	private String del(String s){
		if(s.indexOf("**A0A0A0")!=-1){
			return s.substring(0,s.lastIndexOf("**A0A0A0"));
		}else if(s.indexOf("\u00a4A0A0A0")!=-1){
			return s.substring(0,s.lastIndexOf("\u00a4A0A0A0"));
		}
		return s;
	}
	/**
	 * This table differs from ChatPanel's: 32 is red, 64 is gold, and 1 falls back to white.
	 */
	private int getChatColorInt(int type) {
		int color =0;

		switch (type) {
		case 2:
			color = 0xDA70D6;
			break;
		case 16:
			color = 0xed9121;
			break;
		case 8:
			color = 0x00FA9A;
			break;
		case 4:
			color = 0x6a5acd;
			break;
		case 32:
			color = 0xFF0000;
			break;
		case 64:
			color = 0xFFCC33;
			break;
		default:
			color = 0xffffff;
			break;
		}
		return color;
	}
}
