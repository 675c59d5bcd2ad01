/*
 * Keeps chat history per channel in static Vectors, each a bounded queue that drops its oldest
 * message when full. Every channel add also appends the message to the comprehensive list, which
 * has its own larger cap. create must run before any other method, since until then every list is
 * null. getTransNumber converts a channel's bit flag into a small sequential number.
 */
package HD.ui.chat;

import java.util.Vector;

public class ChatManage {
	/**
	 * Channel identifiers are single-bit flags, except comprehensive, which is 0.
	 */
	public static final short CHAT_COMPREHENSIVE = 0x0000;//综合
	public static final short CHAT_PUBLIC = 0x0001;// 公聊
	public static final short CHAT_PRIVATE = 0x0002;// 密聊
	public static final short CHAT_TEAM = 0x0004;// 队伍
	public static final short CHAT_GUILD = 0x0008;// 帮派
	public static final short CHAT_AREA = 0x0010;// 地区
	public static final short CHAT_WORLD = 0x0020;// 世界频道
	public static final short CHAT_SYSTEM = 0x0040;// 系统
	public static final short CHAT_NPC = 0x0080;// npc
	public static final short CHAT_MEGAPHONE = 0x0100;// 喇叭
	public static final short CHAT_NOTICE = 0x0400;// 公告

	private static Vector chat_comprehensive;
	private static Vector chat_public;
	private static Vector chat_private;
	private static Vector chat_team;
	private static Vector chat_guild;
	private static Vector chat_area;
	private static Vector chat_world;
	private static Vector chat_system;
	
	public final static byte CHAT_LIMIT=50;//聊天长度
	public final static byte CHAT_NPCLIMIT=10;//聊天长度
	public final static byte COMPREHENSIVE_LIMIT=100;//聊天长度

	/**
	 * Replaces every list with a new empty one, while clean empties the existing Vectors in place.
	 */
	public static void create() {
		chat_comprehensive = new Vector();
		chat_world = new Vector();
		chat_public = new Vector();
		chat_private = new Vector();
		chat_team = new Vector();
		chat_guild = new Vector();
		chat_area = new Vector();
		chat_system = new Vector();
	}

	/**
	 * Channels without a list of their own, such as CHAT_NPC, CHAT_MEGAPHONE and CHAT_NOTICE, and
	 * any unknown value get the comprehensive list. The stored Vector itself is returned, so a
	 * caller's changes alter the history.
	 */
	public static Vector getChatList(int type) {
		switch (type) {
			case CHAT_PUBLIC: {
				return chat_public;
			}
			case CHAT_PRIVATE: {
				return chat_private;
			}
			case CHAT_TEAM: {
				return chat_team;
			}
			case CHAT_GUILD: {
				return chat_guild;
			}
			case CHAT_AREA: {
				return chat_area;
			}
			case CHAT_WORLD: {
				return chat_world;
			}
			case CHAT_SYSTEM: {
				return chat_system;
			}
		}
		return chat_comprehensive;
	}

	/**
	 * Trims before adding so the size never passes 100: at 100 entries the oldest is removed and
	 * the new one appended, leaving 100.
	 */
	public static void addComprehensive(ChatString data) {
		if (chat_comprehensive.size() >= COMPREHENSIVE_LIMIT) {
			chat_comprehensive.removeElementAt(0);
		}
		chat_comprehensive.addElement(data);
	}

	/**
	 * With 50 world messages the oldest is dropped before appending, so the list stays at 50. The
	 * message then also goes to the comprehensive list.
	 */
	public static void addWorld(ChatString data) {
		if (chat_world.size() >= CHAT_LIMIT) {
			chat_world.removeElementAt(0);
		}
		chat_world.addElement(data);
		addComprehensive(data);
	}

	public static void addPublic(ChatString data) {
		if (chat_public.size() >= CHAT_LIMIT) {
			chat_public.removeElementAt(0);
		}
		chat_public.addElement(data);
		addComprehensive(data);
	}

	public static void addPrivate(ChatString data) {
		if (chat_private.size() >= CHAT_LIMIT) {
			chat_private.removeElementAt(0);
		}
		chat_private.addElement(data);
		addComprehensive(data);
	}

	public static void addTeam(ChatString data) {
		if (chat_team.size() >= CHAT_LIMIT) {
			chat_team.removeElementAt(0);
		}
		chat_team.addElement(data);
		addComprehensive(data);
	}

	public static void addGuild(ChatString data) {
		if (chat_guild.size() >= CHAT_LIMIT) {
			chat_guild.removeElementAt(0);
		}
		chat_guild.addElement(data);
		addComprehensive(data);
	}

	public static void addArea(ChatString data) {
		if (chat_area.size() >= CHAT_LIMIT) {
			chat_area.removeElementAt(0);
		}
		chat_area.addElement(data);
		addComprehensive(data);
	}

	public static void addSystem(ChatString data) {
		if (chat_system.size() >= CHAT_LIMIT) {
			chat_system.removeElementAt(0);
		}
		chat_system.addElement(data);
		addComprehensive(data);
	}

	public static void clean() {
		chat_comprehensive.removeAllElements();
		chat_world.removeAllElements();
		chat_public.removeAllElements();
		chat_private.removeAllElements();
		chat_team.removeAllElements();
		chat_guild.removeAllElements();
		chat_area.removeAllElements();
		chat_system.removeAllElements();
	}

	/**
	 * Maps flags to 0 through 8 in bit order, e.g. CHAT_WORLD 0x0020 gives 6. CHAT_MEGAPHONE
	 * shares 0 with comprehensive, and any other value, such as CHAT_NOTICE, falls through to 1.
	 */
	public static byte getTransNumber(int channel){
		switch(channel){
			case CHAT_COMPREHENSIVE:
				return 0;
			case CHAT_PUBLIC : 
				return 1; 
			case CHAT_PRIVATE: 
				return 2; 
			case CHAT_TEAM : 
				return 3; 
			case CHAT_GUILD: 
				return 4; 
			case CHAT_AREA : 
				return 5; 
			case CHAT_WORLD: 
				return 6; 
			case CHAT_SYSTEM: 
				return 7; 
			case CHAT_NPC: 
				return 8; 
			case CHAT_MEGAPHONE : 
				return 0; 
			default : 
				return 1; 
		}
	}
}
