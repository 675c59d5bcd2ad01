/*
 * Toggle button for quick battle, whose real state lives in the global GameActivity.quickBattle
 * flag. action flips that flag only for SVIP level 3 or above and only when the role has no team,
 * playing a sound for the new state. paint then sees that the flag differs from the cached
 * quickBattleOn, swaps between the colour and grey icon and announces the change.
 */
package HD.ui.map.rightsidearea;

import HD.messagebox.MessageBox;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.MapManage;

import ui.OutMedia;

import ysj.main.GameActivity;

public class QuickBattleBtn extends JButton {
	private boolean quickBattleOn ;
	private Image on;
	private Image off;
	
	private ImageObject im;
	private RgbObject bg;
	private CString context;

	public QuickBattleBtn() {
		Image image =getImage("d_icon_xuanzhan.png", 35);
		on =Image.createImage(image, 48, 48);
		off =Image.createGrayscaleImage(on);
		// quickBattleOn starts false, so the grey icon is shown until the first paint syncs with
		// the global flag.
		im =new ImageObject(quickBattleOn?on:off);
		
		bg =new RgbObject(image.getWidth(),20,0x72000000);
		bg.setStyle((byte) 1);
		context =new CString(Config.FONT_14, "简战");
		context.setInsideColor(0xffffff);
		

		initialization(x, y, image.getWidth(), image.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		// A change made anywhere, including before this button existed, is picked up here; if the
		// flag is already on, the first paint shows the enabled message.
		if(quickBattleOn!=GameActivity.quickBattle)
		{
			quickBattleOn=GameActivity.quickBattle;
			im =new ImageObject(quickBattleOn?on:off);
			MessageBox.getInstance().sendMessage(GameActivity.quickBattle?"极简战斗已开启":"极简战斗已关闭");
		}
		
		if (ispush()) {
			im.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.VCENTER | Graphics.HCENTER);
			bg.position(getMiddleX() + 1, getBottom() + 1, Graphics.BOTTOM | Graphics.HCENTER);
		} else {
			im.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			bg.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
		}
		im.paint(g);
		bg.paint(g);
		
		context.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
		context.paint(g);
	}

	@Override
	public void action() {
		// getSVIPLevel() > 2 means level 3 or higher; lower levels and non-SVIP roles only get the
		// message.
		if(MapManage.role.svip.isSVIP()&&MapManage.role.svip.getSVIPLevel()>2)
		{
			if (MapManage.role.team!=null) {
				MessageBox.getInstance().sendMessage("组队中不可使用该功能");
				return;
			}
			
			GameActivity.quickBattle=!GameActivity.quickBattle;
			if(GameActivity.quickBattle)
				OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
			else
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
		}else
		{
			MessageBox.getInstance().sendMessage("您的特权权限不足，无法使用该功能");
		}
	}

}
