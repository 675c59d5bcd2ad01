/*
 * Shows a real-name verification panel with a name row, an ID row, a confirm button and a close
 * button. Tapping a row opens an Android text input, and the entered text goes into that row.
 * Confirm checks the stored account and password and the two fields, then sends them in one
 * packet. It then swaps this module for a lock overlay, and after about five seconds a background
 * thread swaps the overlay for a screen that asks the player to log in again. A press only marks
 * an element, and the matching release on the same element triggers it.
 */
package ysj.main;

import A.begin.Begin;

import AndroidInput.InputAction;
import AndroidInput.NormalAndroidInput;

import HD.connect.EventConnect;
import HD.effect.connect.WordJumpEffect;
import HD.layout.Component;
import HD.screen.SingleReprotScreen;
import HD.screen.component.GlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.RgbObject;
import JObject.ViewClipObject;

import android.app.Activity;
import android.widget.EditText;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.GameConfig;

import streamPack.GameDataOutputStream;

public class CertificationDialog extends engineModule.Module{
	private Activity mContext = GameActivity.activity;
	//背景
	private ViewClipObject bg = new ViewClipObject(ImageReader.getImage("rect7.png", 5), 480, 240);
	//标题
	private CString title = new CString(Config.FONT_24BLODIT, "实名认证");
	//姓名
	private Context name;
	//身份证
	private Context id;
	//按钮
	private JButton btnDefine;
	private JButton btnExit;
	//锁屏
	private LockScreen lockScreen;
	/**
	 * The lock overlay is built here, so its word effect starts when the dialog is created, not
	 * when confirm is pressed.
	 */
	public CertificationDialog() {
		title.setInsideColor(0xffffff);
		name = new Context("姓名：");
		id = new Context("身份证：");
		btnDefine = new BtnDefine();
		btnExit = new BtnExit();
		lockScreen = new LockScreen();
	}
	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		// Positions are recomputed every frame from the canvas size, and every other element is
		// placed relative to bg, so bg must be positioned first.
		bg.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.VCENTER | Graphics.HCENTER);
		bg.paint(g);
		title.position(bg.getMiddleX(), bg.getTop()+16, Graphics.HCENTER | Graphics.TOP);
		title.paint(g);
		// The name row's bottom edge sits at middleY-40 and the ID row's top edge at middleY-8,
		// leaving a 32 px gap between the two rows; both are shifted 16 px right of centre.
		name.position(bg.getMiddleX()+16, bg.getMiddleY()-24-16, Graphics.HCENTER | Graphics.BOTTOM);
		name.paint(g);
		id.position(bg.getMiddleX()+16, bg.getMiddleY()-24+16, Graphics.HCENTER | Graphics.TOP);
		id.paint(g);
		// Confirm ends 24 px left of centre and close starts 24 px right of it, giving a 48 px
		// gap, with both buttons 16 px above the panel bottom.
		btnDefine.position(bg.getMiddleX()-24, bg.getBottom()-16, Graphics.RIGHT | Graphics.BOTTOM);
		btnDefine.paint(g);
		btnExit.position(bg.getMiddleX()+24, bg.getBottom()-16, Graphics.LEFT | Graphics.BOTTOM);
		btnExit.paint(g);
	}
	@Override
	public void pointerPressed(int px, int py) {
		// The else-if order gives the buttons precedence over the rows, so only the first element
		// hit is marked pushed.
		if(btnDefine.collideWish(px, py)){
			btnDefine.push(true);
		}else if(btnExit.collideWish(px, py)){
			btnExit.push(true);
		}else if(name.collideWish(px, py)){
			name.push(true);
		}else if(id.collideWish(px, py)){
			id.push(true);
		}
	}
	@Override
	public void pointerReleased(int px, int py) {
		// An element acts only if the release lands on the element that was pressed, so sliding
		// off it cancels the tap.
		if(btnDefine.ispush() && btnDefine.collideWish(px, py)){
			btnDefine.action();
		}else if(btnExit.ispush() && btnExit.collideWish(px, py)){
			btnExit.action();
		}else if(name.ispush() && name.collideWish(px, py)){
			new NormalAndroidInput("姓名", 32, new InputAction() {
				
				@Override
				public void action(EditText et) {
					String str = et.getText().toString();
					// Empty input is ignored, so the row keeps its previous text.
					if(str != null && !str.equals("")){
						name.setString(str);
					}
				}
			});
		}else if(id.ispush() && id.collideWish(px, py)){
			new NormalAndroidInput("身份证", 32, new InputAction() {
				
				@Override
				public void action(EditText et) {
					String str = et.getText().toString();
					if(str != null && !str.equals("")){
						id.setString(str);
					}
				}
			});
		}

		// All flags are cleared after every release, whether or not anything fired, so the next
		// press starts clean.
		btnDefine.push(false);
		btnExit.push(false);
		name.push(false);
		id.push(false);
	}
	private class LockScreen extends engineModule.Module{
		/**
		 * The strip is 120 px wider than the canvas, so when centred it covers the full width with
		 * 60 px to spare on each side.
		 */
		private RgbObject bg = new RgbObject(GameCanvas.width +120, 40, 0x4c000000);
		private WordJumpEffect wje = new WordJumpEffect(Config.FONT_24, "认证中…", 0xffffff);
		public LockScreen() {
			wje.start();
		}
		@Override
		public void paint(Graphics g) {
			bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
			bg.paint(g);
			wje.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			wje.paint(g);
		}
	}
	/**
	 * A labelled input row whose width is the underline image width plus 32 and whose height is
	 * 32; the underline is drawn at its bottom-right, the label ends at the underline's left edge,
	 * and the value starts 24 px into the underline.
	 */
	private class Context extends Component{

		private ImageObject line = new ImageObject(ImageReader.getImage("line13.png", 5));
		private CString t;
		private CString c;
		public Context(String word) {
			t = new CString(Config.FONT_20BLOD, word);
			t.setInsideColor(0xffffff);
			c = new CString(Config.FONT_20, "");
			c.setInsideColor(0xffffff);
			// The inherited x, y and anchor are passed as they stand; the real placement comes
			// from position() in the dialog's paint.
			initialization(x, y, line.getWidth()+32, 32, anchor);
		}

		@Override
		public void paint(Graphics g) {
			line.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
			line.paint(g);
			t.position(line.getLeft(), line.getTop()-2, Graphics.RIGHT | Graphics.BOTTOM);
			t.paint(g);
			c.position(line.getLeft()+24, line.getTop()-2, Graphics.LEFT | Graphics.BOTTOM);
			c.paint(g);
		}

		public void setString(String str){
			c.setString(str);
		}
		public String getString(){
			// Holds "" until input is accepted, which is what the empty checks in confirm compare
			// against.
			return c.getString();
		}
	}
	/**
	 * 确定
	 */
	private class BtnDefine extends GlassButton{

		@Override
		public Image getWordImage() {
			return getImage("word_confirm.png", 7);
		}

		@Override
		public void action() {
			String account = Begin.getAccountName();
			String password = Begin.getAccountPassword();
			String name1 = name.getString();
			String id1 = id.getString();
			// Checks run in this order: account and password, then empty name, then empty ID, then
			// an ID length of exactly 18; for example, a 17-character ID shows the wrong-number
			// message and nothing is sent.
			if(account != null && password != null && !account.equals("") && !password.equals("")){
				if(name1.equals("")){
					GameActivity.handlerMessage(0, "message", "姓名不能为空");
				}else if(id1.equals("")){
					GameActivity.handlerMessage(0, "message", "身份证不能为空");
				}else if(id1.length() != 18){
					GameActivity.handlerMessage(0, "message", "身份证号码有误");
				}else{
					try{
						SendStream ss = new SendStream();
						GameDataOutputStream gdos = ss.getGdos();
						// Packet fields in order: byte 1, account, password, name, ID, byte 0 and
						// an empty string, sent with type byte -42.
						gdos.writeByte(1);
						gdos.writeUTF(account);
						gdos.writeUTF(password);
						gdos.writeUTF(name1);
						gdos.writeUTF(id1);
						gdos.writeByte(0);
						gdos.writeUTF("");
						ss.send((byte) -42);
					}catch(Exception e){
						// A send failure is only printed; the dialog still proceeds to the lock
						// overlay.
						e.printStackTrace();
					}
					// The dialog is removed and the overlay shown at once, without waiting for any
					// reply.
					GameManage.remove(CertificationDialog.this);
					GameManage.loadModule(lockScreen);
					final long t = System.currentTimeMillis();
					new Thread(){
						public void run() {
							//等待5秒后提示重新登录
							while(System.currentTimeMillis() - t <= 5000){
								try{
									Thread.sleep(1000);
								}catch(InterruptedException e){
									e.printStackTrace();
								}
							}
							GameManage.remove(lockScreen);
							GameManage.loadModule(new SingleReprotScreen("请重新登录游戏", new EventConnect() {
								
								@Override
								public void action() {
									// Shuts down the game config, clears the in-game flag and
									// replaces the current module with a fresh login module.
									GameConfig.GameClose();
									Begin.hasIntoGame = false;
									GameManage.changeModule(new Begin());
								}
							}));
						};
					}.start();
				}
			}else{
				GameActivity.handlerMessage(0, "message", "账号或密码异常，请重新登陆游戏");
			}
		}

	}
	private class BtnExit extends GlassButton{

		@Override
		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}

		@Override
		public void action() {
			// Close ends the whole game, not just this dialog.
			GameActivity.destroyGame();
		}

	}
}
