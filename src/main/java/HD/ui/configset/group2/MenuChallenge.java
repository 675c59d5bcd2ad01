/*
 * Settings tile that toggles slot 2 of the ConfigStatus it is given. The word switch shows the
 * flag, and each change is announced in the map chat with a sound. The switch starts pushed when
 * slot 2 holds a value above zero, and action keeps the switch and the slot in step.
 */
package HD.ui.configset.group2;

import HD.ui.chat.ChatString;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.SetIcon;
import HD.ui.map.MapScreenUI;

import javax.microedition.lcdui.Graphics;

import ui.OutMedia;

public class MenuChallenge extends IconManageS2 {
	private ConfigStatus cs;
	
	public MenuChallenge(ConfigStatus cs,int x,int y,int anchor) {
		super(x, y, anchor);
		this.cs=cs;
		imgword=getImage("word_duizhan.png", 20);
		icon=new SetIcon("icon_duizhan.png", "", getMiddleX(), getTop()+55, Graphics.HCENTER|Graphics.VCENTER);
		wordswt=new WordSwitch(getImage("word_yunxu.png", 20), getImage("word_jinzhi.png", 20));
		if(cs.getValue(2)>0)wordswt.push(true);
	}

	@Override
	protected void render(Graphics g) {
	}

	@Override
	public void close() {
	}
	
	@Override
	public void action() {
		// Pushed means enabled. Turning off clears slot 2 and plays VOICE_BACK; turning on sets it
		// and plays VOICE_DEFIND.
		if(wordswt.ispush()){
			wordswt.push(false);
			cs.NullValue(2);
			ChatString temp=new ChatString(64, "", "挑战关闭");
			MapScreenUI.chatWindow.addSystemChat(temp);
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
		}else{
			wordswt.push(true);
			cs.setValue(2);
			ChatString temp=new ChatString(64, "", "挑战开启");
			MapScreenUI.chatWindow.addSystemChat(temp);
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		}
	}
	
	@Override
	public void released() {
		icon.clear();
	}
}
