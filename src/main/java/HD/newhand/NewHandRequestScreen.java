/*
 * Shows a centred plate that offers the tutorial, with a description, a bottom caption and skip
 * and open buttons. Opening removes the screen, starts each block manager whose flag is 1 and
 * saves state 2. Skipping removes it and saves state 3. Presses reach the plate only inside its
 * bounds, while releases and drags are always forwarded.
 */
package HD.newhand;

import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.tranfer_block.TranferBlockManage;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class NewHandRequestScreen extends engineModule.Module{
	private Plate plate;
	
	public NewHandRequestScreen(){
		this.plate = new Plate("· 新手教学会指导您该游戏最基本操作，如任务、装备、使用道具等。$" +
				"· 如果您之前有RPG游戏经验，可以直接跳过该教程。$" +
				"· 教学过程中可以点触右上角“跳过”按钮终止教程，终止后教程将不再出现。",
				GameCanvas.width >> 1, GameCanvas.height >> 1, HCENTER | VCENTER);
	}
	
	@Override
	public void paint(Graphics g) {
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if(plate.collideWish(x, y)){
			plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}
	
	@Override
	public void end() {
		if(plate != null){
			plate.clear();
		}
	}
	
	private class Plate extends InfoPlate{
		public Plate(String info, int x, int y, int anchor){
			// Fixed 368-pixel width.
			super(x, y, 368, anchor);
			super.setBgImage(getImage("rect13.png", 5));
			super.setTitle(new ImageObject(getImage("word_newhand_title.png", 7)));
			super.setContext(new Center(info));
			CString cstr = new CString(Config.FONT_24, "众神之殿公告板");
			cstr.setInsideColor(0xFFFFFF);
			super.setBottomContext(cstr);
			
			// Skip is added before open.
			super.addFunctionBtn(new CancelBtn());
			super.addFunctionBtn(new ConfirmBtn());
		}
		
		private class ConfirmBtn extends GlassButton{

			@Override
			public Image getWordImage() {
				return getImage("word_open.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
				// The screen is removed first, then each block flagged 1 is started in index order
				// 0 to 3.
				GameManage.remove(NewHandRequestScreen.this);
				
				if(NewHandManage.block[0] == 1){
					TaskBlockManage.init();
				}
				
				if(NewHandManage.block[1] == 1){
					UseItemBlockManage.init();
				}
				
				if(NewHandManage.block[2] == 1){
					EquipmentBlockManage.init();
				}
				
				if(NewHandManage.block[3] == 1){
					TranferBlockManage.init();
				}
				
				// State 2 is the value canStart checks.
				NewHandManage.newhandstate = 2;
				NewHandManage.saveState();
			}
			
		}
		
		private class CancelBtn extends GlassButton{

			@Override
			public Image getWordImage() {
				return getImage("word_skip.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK,1);
				GameManage.remove(NewHandRequestScreen.this);
				// Only the state is saved here, and block flags are left as they are, unlike
				// giveup, which also sets all four to 2.
				NewHandManage.newhandstate = 3;
				NewHandManage.saveState();
			}
			
		}
		
		private class Center extends JObject{
			private ImageObject title_strip;
			private CString title_word, context;
			
			
			public Center(String info){
				// The body is as wide as the plate and a fixed 208 pixels tall.
				initialization(x, y, Plate.this.getWidth(), 208, anchor);
				
				title_strip = new ImageObject(getImage("name_strip.png", 5));
				title_word = new CString(Config.FONT_24, "说明");
				title_word.setInsideColor(0xFFFFFF);
				// Wrap width is the body width less 64, which matches the 32-pixel left indent in
				// paint on both sides.
				context = new CString(Config.FONT_22, info, getWidth() - 64, 8);
				context.setInsideColor(0xFFFFFF);
			}

			@Override
			public void paint(Graphics g) {
				title_strip.position(getLeft() + 6, getTop(), TOP | LEFT);
				title_strip.paint(g);
				
				// The label sits 36 pixels into the strip, vertically centred on it.
				title_word.position(title_strip.getLeft() + 36, title_strip.getMiddleY(), VCENTER | LEFT);
				title_word.paint(g);
				
				context.position(getLeft() + 32, title_strip.getBottom() + 8, TOP | LEFT);
				context.paint(g);
			}
			
		}
	}
}
