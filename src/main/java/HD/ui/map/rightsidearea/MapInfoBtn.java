/*
 * Location button for the map's right-side column: a 48x48 icon with a translucent caption bar
 * along its bottom edge, drawn 1 px down and right while pressed. A tap opens the map transport
 * screen only when the role is out of battle; otherwise it shows a message and does nothing.
 */
package HD.ui.map.rightsidearea;

import HD.messagebox.MessageBox;
import HD.screen.MapObjectTransportScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

public class MapInfoBtn extends JButton {
	private ImageObject im;
	
	private RgbObject bg;
	private CString context;

	public MapInfoBtn() {
		// The icon is scaled to 48x48, and the button bounds and caption bar width come from this
		// scaled image.
		Image image = Image.createImage(getImage("ui_icon_maplocation.png", 5), 48, 48);
		im =new ImageObject(image);
		
		bg =new RgbObject(image.getWidth(),20,0x72000000);
		bg.setStyle((byte) 1);
		context =new CString(Config.FONT_14, "定位");
		context.setInsideColor(0xffffff);
		

		initialization(x, y, image.getWidth(), image.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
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
		if (!MapManage.role.getoutBattle()) {
			MessageBox.getInstance().sendMessage("战斗中该功能不可用");
			return;
		}
		
		GameManage.loadModule(new MapObjectTransportScreen());
	}

}
