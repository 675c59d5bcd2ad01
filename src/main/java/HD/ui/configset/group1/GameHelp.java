/*
 * Menu button that plays the confirm sound, closes the settings panel and opens the GameGuide
 * screen. The file also holds a private quick-battle toggle that works on global state in
 * GameActivity.
 */
package HD.ui.configset.group1;

import HD.screen.newtype.GameGuide;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.SetIcon;

import android.widget.Toast;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

import ysj.main.GameActivity;

public class GameHelp extends IconManageS1 {
	private ConfigStatus status;
	public GameHelp(ConfigStatus status, int x, int y, int achor) {
		super(x, y, achor);
		icon = new SetIcon("icon_help.png","",getMiddleX(), getTop()+55, Graphics.HCENTER | Graphics.VCENTER);
		imgword=getImage("word_help.png", 20);
		// status is assigned after the icon is built. That order is fine because the constructor
		// does not use status.
		this.status=status;
	}

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		status.closeReturnCity();
		GameManage.loadModule(new GameGuide());
	}

	public void released() {
		icon.clear();
	}
	
	private void fastestBattle(){
		// Flips the global quick-battle flag first, so the Toast below reports the new state: "开启"
		// (on) when it has just become true and "关闭" (off) otherwise. The Toast uses
		// GameActivity.activity as its Android context.
		GameActivity.quickBattle=!GameActivity.quickBattle;
		if(GameActivity.quickBattle){
			Toast.makeText(GameActivity.activity, "开启快速战斗",Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(GameActivity.activity, "关闭快速战斗",Toast.LENGTH_LONG).show();
		}
	}

	public void close() {
	}

	protected void render(Graphics g) {
	}
}
