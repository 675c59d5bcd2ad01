/*
 * Shows one mercenary's details in an info plate 480 pixels wide, with a PlayerInfo panel as the
 * body and a three-part hint line at the bottom. The equip and status buttons take turns in the
 * plate's function slot. Pressing one removes itself, adds the other and calls change on the
 * panel, so the two views swap in step with the button.
 */
package HD.mercenary_componemt;

import HD.data.instance.Mercenary;
import HD.data.prop.Equipment;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.PlayerInfo;

import JObject.JObject;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

public class MercenaryInfo extends InfoPlate{
	private Mercenary mercenary;
	
	private PlayerInfo info;
	
	private EquipBtn equipBtn;
	
	private StatusBtn statusBtn;
	
	public MercenaryInfo(Mercenary m, int x, int y, int h) {
		super(x, y, 480, h);
		
		mercenary = m;
		
		// The panel spans the plate's full width at a fixed 345-pixel height.
		info = new PlayerInfo(mercenary, getWidth(), 345);
		equipBtn = new EquipBtn();
		statusBtn = new StatusBtn();
		
		setContext(info);
		setBottomContext(new RightBottom());
	}
	
	public Mercenary getMercenary(){
		return mercenary;
	}
	
	/**
	 * Hands the equipment to the panel first and only then adds the equip button, so the toggle
	 * does not appear before this call.
	 */
	public void addEquipment(Equipment[] equs){
		info.addEquipInfo(equs);
		
		addFunctionBtn(equipBtn);
	}
	
	private class EquipBtn extends GlassButton{

		@Override
		public Image getWordImage() {
			return getImage("word_equip.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			MercenaryInfo.this.removeFunctionBtn(this);
			MercenaryInfo.this.addFunctionBtn(statusBtn);
			MercenaryInfo.this.info.change();
		}
		
	}
	
	private class StatusBtn extends GlassButton{

		@Override
		public Image getWordImage() {
			return getImage("word_status.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			MercenaryInfo.this.removeFunctionBtn(this);
			MercenaryInfo.this.addFunctionBtn(equipBtn);
			MercenaryInfo.this.info.change();
		}
		
	}
	
	private class RightBottom extends JObject{
		private CString front, center, back;
		
		public RightBottom(){
			front = new CString(Config.FONT_16, "您可以在");
			front.setInsideColor(0xFFFFFF);
			center = new CString(Font.getFont(0, 1, 18), "“装备界面”");
			center.setInsideColor(0xFFFFFF);
			back = new CString(Config.FONT_16, "为雇佣兵换上新装备！");
			back.setInsideColor(0xFFFFFF);
			
			// Width is the sum of all three strings, while height comes from front alone, even
			// though center uses a different font.
			initialization(x, y, 
					front.getWidth() +
					center.getWidth() +
					back.getWidth(), 
					front.getHeight(), anchor);
		}
		
		@Override
		public void paint(Graphics g){
			// Each piece starts at the right edge of the one before it and shares its vertical
			// middle, so the three read as one line.
			front.position(getLeft(), getMiddleY(), VCENTER | LEFT);
			front.paint(g);
			
			center.position(front.getRight(), front.getMiddleY(), VCENTER | LEFT);
			center.paint(g);
			
			back.position(center.getRight(), center.getMiddleY(), VCENTER | LEFT);
			back.paint(g);
		}
	}
}
