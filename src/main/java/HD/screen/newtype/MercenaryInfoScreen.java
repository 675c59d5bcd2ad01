/*
 * Shows one mercenary's details in a MercenaryInfo panel centred on screen, with a white
 * bold-italic title. The module removes itself when the panel's close listener fires, and it
 * forwards touch input to the panel. addEquipment passes equipment through to the panel for
 * display.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.instance.Mercenary;
import HD.data.prop.Equipment;
import HD.mercenary_componemt.MercenaryInfo;
import HD.tool.CString;
import HD.tool.Config;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class MercenaryInfoScreen extends engineModule.Module {

	private MercenaryInfo info;
	
	public MercenaryInfoScreen(Mercenary mercenary) {
		info=new MercenaryInfo(mercenary, GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
		CString title=new CString(Config.FONT_BLOD_ITALIC_28, "● 佣兵信息");
		title.setInsideColor(0xffffff);
		info.setTitle(title);
		info.setOnCloseListener(new EventConnect() {
			
			@Override
			public void action() {
				GameManage.remove(MercenaryInfoScreen.this);
			}
		});
	}
	
	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		info.paint(g);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// Presses count only inside the panel, while releases and drags are always forwarded so a
		// gesture that leaves the panel still ends.
		if(info.collideWish(x, y)){
			info.pointerPressed(x, y);
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		info.pointerReleased(x, y);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		info.pointerDragged(x, y);
	}
	
	public void addEquipment(Equipment[] equipments){
		info.addEquipment(equipments);
	}

}
