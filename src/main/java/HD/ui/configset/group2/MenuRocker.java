/*
 * Settings tile for the rocker flag. The switch starts from Config.rocker. Each toggle flips the
 * switch, writes 1 or 0 to the ConfigRocker record at index 1, sets Config.rocker to match and
 * posts a chat line.
 */
package HD.ui.configset.group2;

import HD.tool.Config;
import HD.ui.chat.ChatString;
import HD.ui.configset.SetIcon;
import HD.ui.map.MapScreenUI;

import javax.microedition.lcdui.Graphics;

import toolPack.Record;

import ui.OutMedia;

public class MenuRocker extends IconManageS2 {
	public static final String RMS="ConfigRocker";

	public MenuRocker(int x, int y, int anchor) {
		super(x, y, anchor);
		imgword=getImage("word_rocker.png", 20);
		icon=new SetIcon("icon_rocker.png", "", getMiddleX(), getTop()+55, Graphics.HCENTER|Graphics.VCENTER);
		wordswt=new WordSwitch(getImage("word_kaiqi.png", 20), getImage("word_guanbi.png", 20));
		wordswt.push(Config.rocker);
	}
	
	@Override
	public void action() {
		// Both directions play VOICE_DEFIND. The stored value and Config.rocker are changed
		// together here, so the record and the in-memory flag agree after each toggle.
		if(wordswt.ispush()){
			ChatString temp=new ChatString(64, "", "摇杆关闭");
			MapScreenUI.chatWindow.addSystemChat(temp);
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			wordswt.push(false);
			Record.saveDate(RMS, (byte)0, 1);
			Config.rocker=false;
		}else{
			ChatString temp=new ChatString(64, "", "摇杆开启");
			MapScreenUI.chatWindow.addSystemChat(temp);
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			wordswt.push(true);
			Record.saveDate(RMS, (byte)1, 1);
			Config.rocker=true;
		}
	}
}
