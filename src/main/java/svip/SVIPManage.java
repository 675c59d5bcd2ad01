/*
 * Tracks a membership level and the moment it runs out, and announces the current level to the
 * player. setLevel and setEndtime store the two values that isSVIP, getSVIPLevel and getEndTime
 * later read back. sendNotify builds one text from the stored level and end time and sends it both
 * to the message box and to the system chat window.
 */
package svip;

import HD.messagebox.MessageBox;
import HD.tool.Tool;
import HD.ui.chat.ChatString;
import HD.ui.map.MapScreenUI;

public class SVIPManage
{
	public static final byte NONE = 0;
	
	public static final byte PLATINUM = 1;
	
	public static final byte GOLD = 2;
	
	public static final byte DIAMOND = 3;
	
	public static final byte TEMP_PROMIS = 99;
	
	private byte svip;
	
	private long endtime;
	
	public void setLevel(byte level)
	{
		this.svip = level;
	}
	
	public void setEndtime(long et)
	{
		this.endtime = et;
	}
	
	public boolean isSVIP()
	{
		// Any positive level counts, TEMP_PROMIS (99) included, but only while endtime is later
		// than System.currentTimeMillis(). For example, GOLD with an endtime of 0 returns false.
		return (svip > 0 && endtime > System.currentTimeMillis());
	}
	
	public boolean isTempCard()
	{
		return svip == TEMP_PROMIS;
	}
	
	public byte getSVIPLevel()
	{
		return svip;
	}
	
	public long getEndTime()
	{
		return endtime;
	}
	
	public void sendNotify()
	{
		// Only the level decides which text is sent, not whether endtime has passed. A level
		// outside the five constants matches no case, so nothing is shown.
		switch(svip)
		{
			case NONE:
				MessageBox.getInstance().sendMessage("\u5f88\u62b1\u6b49\uff0c\u60a8\u7684\u6743\u9650\u5df2\u5230\u671f");
				ChatString cs = new ChatString(64, "", "\u5f88\u62b1\u6b49\uff0c\u60a8\u7684\u6743\u9650\u5df2\u5230\u671f");
				MapScreenUI.chatWindow.addSystemChat(cs);
				break;
			case PLATINUM:
			case GOLD:
			case DIAMOND:
			case TEMP_PROMIS:
				// getLevelString is only reached for the four named levels, so the level name put
				// into this text is never null.
				String tempString = "\u60a8\u7684" + getLevelString(svip)
						+ "\u6743\u9650\u5df2\u6fc0\u6d3b\uff0c\u5230\u671f\u65e5\u4e3a\u00a4FFFF00"
						+ Tool.getTimeInCnMeticulous(endtime);
				MessageBox.getInstance().sendMessage(tempString);
				ChatString cb = new ChatString(64, "", tempString);
				MapScreenUI.chatWindow.addSystemChat(cb);
				break;
		}
	}
	
	private String getLevelString(int svipLevel)
	{
		// Stays null for NONE and for any unlisted level.
		String str = null;
		
		switch(svipLevel)
		{
			case PLATINUM:
				str = "\u767d\u91d1";
				break;
			case GOLD:
				str = "\u9ec4\u91d1";
				break;
			case DIAMOND:
				str = "\u94bb\u77f3";
				break;
			case TEMP_PROMIS:
				str = "\u8d35\u5bbe\u4f53\u9a8c";
				break;
			case NONE:
				break;
		}
		
		return str;
	}
}
