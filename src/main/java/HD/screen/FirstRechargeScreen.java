/*
 * Shows a first-recharge popup: a centered background with one button near its bottom. Pressing
 * the button marks it pushed, and releasing on it closes this screen and opens RechargeBaseScreen.
 * Pressing the close square near the top-right closes the popup. So does releasing outside the
 * background while the button is not pushed. An IOException while loading images is only printed.
 */
package HD.screen;

import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import engineModule.GameCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class FirstRechargeScreen extends engineModule.Module{
	private ImageObject bg; //背景
	private Btn btn; //按钮
	
	public FirstRechargeScreen(){
		try {
			bg=new ImageObject(ImageReader.getImage("firstrecharge.png", 21));
			btn=new Btn();
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}
	
	@Override
	public void end() {
		bg.released();
		
		btn.released();
	}
	
	@Override
	public void paint(Graphics g) {
		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		bg.paint(g);
		
		// Anchor 33 is HCENTER|BOTTOM, so the button's bottom sits 16 px above the background's
		// bottom, centered horizontally.
		btn.position(bg.getMiddleX(), bg.getBottom()-16, 33);
		btn.paint(g);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		if(btn.collideWish(x, y)){
			btn.push(true);
		}else{
			//关闭按钮
			if(x>bg.getRight()-48 && x<bg.getRight()-16 && y>bg.getTop()+28 && y<bg.getTop()+60){
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.remove(this);
			}
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		if(btn.ispush()){
			// The action runs only when the release lands on the button that was pressed; sliding
			// off cancels it.
			if(btn.collideWish(x, y)){
				btn.action();
			}
		}else{
			//关闭
			if(!bg.collideWish(x, y)){
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.remove(this);
			}
		}
		// The pushed state is cleared after every release, so each press starts fresh.
		btn.push(false);
	}
	
	
	//按钮
	private class Btn extends JButton{
		private ImageObject on;
		private ImageObject off;
		
		public Btn() throws IOException {
			on=new ImageObject(getImage("firstrecharge_btn_on.png", 21));
			off=new ImageObject(getImage("firstrecharge_btn_off.png", 21));
			// The hit area takes the pressed-up image's size.
			super.initialization(x, y, on.getWidth(), on.getHeight(), anchor);
		}
		
		@Override
		public void paint(Graphics g) {
			// While pushed, the button draws the off image; otherwise it draws the on image.
			if(ispush()){
				off.position(getMiddleX(), getMiddleY(), 3);
				off.paint(g);
			}else{
				on.position(getMiddleX(), getMiddleY(), 3);
				on.paint(g);
			}
		}
		
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// This screen is removed before the recharge screen is loaded.
			GameManage.remove(FirstRechargeScreen.this);
			GameManage.loadModule(new RechargeBaseScreen());
		}
		
		@Override
		public void released() {
			on.released();
			off.released();
		}
	}

}
