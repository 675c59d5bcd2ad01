/*
 * Builds the member-function menu: it picks which function buttons to show from the role's SVIP
 * status and level, lays them out six per row in a centred info plate, and removes itself when a
 * grid button or the close button is released. Presses reach the plate only when they land inside
 * it. The grid marks the first button under the pointer as pushed, and on release it fires a
 * pushed button that is still under the pointer. After building the plate, the constructor also
 * sends a one-off request over SendStream.
 */
package HD.screen.newtype.vipfunction;

import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.fitting.GlassRectButton;

import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class VipFunctionScreen extends engineModule.Module {
	/**
	 * Columns per grid row. Together with COL_WIGHT and ROW_HEIGHT it fixes each button's cell, so
	 * button index 7 lands in column 1, row 1, at left+96 and top+144.
	 */
	private final byte COLUMN_SIZE = 6;
	private final int COL_WIGHT = 96;
	private final int ROW_HEIGHT = 144;
	private Vector menu = new Vector();
	private Plate plate;

	public VipFunctionScreen(){
		// The buttons must exist before the plate is built, because the row count and so the plate
		// height come from menu.size(). For example, 5 buttons give 5/6+1 = 1 row, and 6 buttons
		// give exactly 1 row.
		initBtns();
		
		// 计算行数
		int rows = (menu.size() % COLUMN_SIZE == 0 ? menu.size() / COLUMN_SIZE : (menu.size() / COLUMN_SIZE + 1));
		
		// 初始化Plate
		plate = new Plate(rows);
		
		// Write or send failures are only printed, so the screen still opens if the request cannot
		// be sent.
		try {
			SendStream send = new SendStream();
			GameDataOutputStream stream = send.getGdos();
			stream.writeByte(1);
			stream.writeShort(22);
			send.send((byte) -52);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initBtns() {
		
		// Level examples: a non-SVIP role gets only the bank. Level 3 gets daily props, auto-sell,
		// shop, one-key coin and bank, which is 5 buttons. Level 99 passes the >1 and >2 tests but
		// skips daily props, which gives 4.
		if(MapManage.role.svip.isSVIP()){
			// 每日领取道具
			if(MapManage.role.svip.getSVIPLevel() != 99)
				menu.add(new SVIPDailyPropsFunction());
			
			// 自动出售、商店
			if(MapManage.role.svip.getSVIPLevel() > 1){
				menu.add(new AutoSellFunction());
				
				menu.add(new ShopFunction());
			}
			
			// 一键使用金币
			if(MapManage.role.svip.getSVIPLevel() > 2){
				menu.add(new OneKeyUseCoinFunction());
			}
		}
		
		menu.add(new BankFunction());
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
	}

	private void exit(){
		GameManage.remove(this);
	}

	public void pointerPressed(int x, int y) {
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}
	
	private class Plate extends InfoPlate{
		private int row;
		
		public Plate(int rows) {
			// The plate is centred on screen with anchor 3. Its height is 144 per row plus 80, so
			// one row gives 224.
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, rows * ROW_HEIGHT + 80, 3);
			this.row = rows;
			
			addFunctionBtn(new CloseBtn());
			setTitle(new Title());
			// The grid area is 80 px narrower and 104 px shorter than the plate.
			setContext(new Center(getWidth() - 80, getHeight() - 104));
		}
		
		private class Title extends JObject {
			private CString text = new CString(Config.FONT_BLOD_ITALIC_28, " ● 会员功能列表");
			
			public Title() {
				text.setInsideColor(0xffffff);
				initialization(x, y, text.getWidth(), text.getHeight(), anchor);
			}
			
			public void paint(Graphics g) {
				text.position(getLeft(), getMiddleY(), 6);
				text.paint(g);
			}
		}
		
		private class Center extends JObject{
			public Center(int width, int height) {
				initialization(x, y, width, height, anchor);
			}
			
			public void paint(Graphics g) {
				for (int i = 0; i < menu.size(); i++) {
					GlassRectButton rB = (GlassRectButton) menu.elementAt(i);
					
					// Anchor 20 is top-left. Button i goes to column i % 6 and row i / 6.
					rB.position(getLeft() + COL_WIGHT * (i % COLUMN_SIZE), getTop() + ROW_HEIGHT * (i / COLUMN_SIZE), 20);
					rB.paint(g);
				}
			}
			
			public void pointerPressed(int x, int y) {
				final int size = menu.size();
				GlassRectButton glassRectButton;
				
				for (int i = 0; i < size; i++) {
					glassRectButton = (GlassRectButton) menu.elementAt(i);
					if (glassRectButton.collideWish(x, y)) {
						// Only the first button that hits is pushed.
						glassRectButton.push(true);
						break;
					}
				}
			}

			public void pointerReleased(int x, int y) {
				final int size = menu.size();
				GlassRectButton glassRectButton;
				
				for (int i = 0; i < size; i++) {
					glassRectButton = (GlassRectButton) menu.elementAt(i);

					// A button fires only if it is both pushed and still under the pointer. The
					// menu screen is removed before the button's action runs.
					if (glassRectButton.ispush() && glassRectButton.collideWish(x, y)) {
						VipFunctionScreen.this.exit();
						glassRectButton.action();						
						break;
					}
					glassRectButton.push(false);
				}
			}
		}

		private class CloseBtn extends GlassButton{

			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				VipFunctionScreen.this.exit();
			}
			
		}
		
	}
	
}
