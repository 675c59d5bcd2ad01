/*
 * Settings tile that switches music and voice output on or off. The choice is kept as byte 1 or 0
 * at index 1 of the ConfigMusic record. The constructor restores the switch from that record, and
 * action flips the switch, the record and the Media and Voice players together.
 */
package HD.ui.configset.group2;

import HD.ui.chat.ChatString;
import HD.ui.configset.SetIcon;
import HD.ui.map.MapScreenUI;

import javax.microedition.lcdui.Graphics;

import belroVel.Media;
import belroVel.Voice;

import toolPack.Record;

import ui.OutMedia;

public class MenuMusic extends IconManageS2 {

	public MenuMusic(int x, int y, int anchor) {
		super(x, y, anchor);
		imgword=getImage("word_shengyin.png", 20);
		icon=new SetIcon("icon_shengyin.png", "", getMiddleX(), getTop()+55, Graphics.HCENTER|Graphics.VCENTER);
		wordswt=new WordSwitch(getImage("word_kaiqi.png", 20), getImage("word_guanbi.png", 20));
		// With no ConfigMusic record yet, sound starts on. Otherwise only a stored 1 means on, so
		// any other value reads as off.
		if(Record.getRmsState("ConfigMusic")){
			if(Record.loadDate("ConfigMusic", (byte)0, 1)==1){
				wordswt.push(true);
			}else{
				wordswt.push(false);
			}
		}else{
			wordswt.push(true);
		}
	}

	@Override
	protected void render(Graphics g) {
	}

	@Override
	public void close() {
	}
	
	@Override
	public void action() {
		// Turning off: the feedback voice is requested and the record written before Media and
		// Voice are switched off.
		if(wordswt.ispush()){
			ChatString temp=new ChatString(64, "", "音乐关闭");
			MapScreenUI.chatWindow.addSystemChat(temp);
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			wordswt.push(false);
			Record.saveDate("ConfigMusic", (byte)0, 1);
			Media.soundOFF();
			Voice.soundOFF();
		}else{
			ChatString temp=new ChatString(64, "", "音乐开启");
			MapScreenUI.chatWindow.addSystemChat(temp);
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			wordswt.push(true);
			Record.saveDate("ConfigMusic", (byte)1, 1);
			// Once sound is back on, music playback is started again with argument -1.
			Media.soundON();
			Media.playMusic(-1);
			Voice.soundON();
		}
	}
	
	@Override
	public void released() {
		icon.clear();
	}
}
