/*
 * Shows one stored item in an info plate: a title with icon, coloured name and count, a body with
 * type and level, an explanation and function buttons, and a sell-price footer. The extract button
 * closes the screen, locks input and sends the bank code and item code to the server. A one-shot
 * reply handler then unlocks input and either reports failure or runs the event callback. Pointer
 * input is passed down from the plate to the button area, which acts on release.
 */
package HD.screen.component;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.BankItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.PropIcon;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class BankFunctionScreen extends engineModule.Module {

	/**
	 * Runs only after the server confirms a successful extraction.
	 */
	private EventConnect event;
	private InfoPlate plate;
	private Title title;
	private Context context;
	private RightBottom rightBottom;
	/**
	 * 银行类型
	 */
	private int bankCode;

	/**
	 * plate must be built before Context, because Context and its button area size themselves from
	 * plate.getWidth().
	 */
	public BankFunctionScreen(int bankCode, Prop p, int x, int y, int h) {
		this.bankCode = bankCode;
		plate = new InfoPlate(x, y, 368, h);
		title = new Title(p);
		context = new Context(p);
		rightBottom = new RightBottom(p);
		plate.setTitle(title);
		plate.setContext(context);
		plate.setBottomContext(rightBottom);
		plate.addFunctionBtn(new CloseBtn());
	}

	public void setEvent(EventConnect event) {
		this.event = event;
	}

	@Override
	public void paint(Graphics g) {
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x,y);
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

	private class RightBottom extends JObject{

		private Image word;
		private NumberC money;
		private Image gold;
		
		public RightBottom(Prop p){
			word = getImage("word_shopprice.png",7);
			gold = getImage("icon_money.png",6);
			money = new NumberC(String.valueOf(p.getSellPrice()));
			initialization(x, y, 256,word.getHeight(), anchor);
		}
		
		@Override
		public void paint(Graphics g) {
			// The gold icon is placed to the left of the number, so money has to be positioned
			// first.
			g.drawImage(word, getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			money.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			money.paint(g);
			g.drawImage(gold, money.getLeft() - 2, money.getMiddleY(),
					Graphics.RIGHT | Graphics.VCENTER);
		}
		
		@Override
		protected void released() {
			if(money != null){
				money.clear();
			}
		}
	}
	
	@Override
	public void end() {
		if (plate != null) {
			plate.clear();
		}
	}

	/**
	 * Extra buttons come after the built-in info and extract buttons and share their centred row.
	 */
	public void addPropFunctionButton(JButton b){
		context.addBtn(b);
	}
	
	private class Context extends JObject {

		private ImageObject titleStrip;
		private CString titleContext;
		private Image line;
		private CString explain;
		private FunctionBtnArea btnArea;

		/**
		 * A fixed 216 px body has its title strip at the top and the button row at the bottom.
		 */
		public Context(Prop p) {
			initialization(x, y, plate.getWidth(), 216, anchor);
			titleStrip = new ImageObject(getImage("name_strip.png",5));
			titleContext = new CString(Font.getFont(0, 1, 24), ItemData
					.getTypeName(p.getType()) + " · Lv" + p.getLevel());
			titleContext.setInsideColor(0xffffff);
			btnArea = new FunctionBtnArea(p);
			line = getImage("line9.png", 5);
			explain = new CString(Config.FONT_22, p.getExplain() + "", 448, 20);
			explain.setInsideColor(0xffffff);
		}

		public void addBtn(JButton b){
			btnArea.addBtn(b);
		}
		
		@Override
		public void paint(Graphics g) {
			titleStrip.position(getLeft(), getTop(), Graphics.LEFT
					| Graphics.TOP);
			titleStrip.paint(g);
			titleContext.position(titleStrip.getLeft() + 40, titleStrip
					.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			titleContext.paint(g);

			// 绘制功能按钮区域
			btnArea.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
			btnArea.paint(g);

			// The explanation is centred in the gap between the title strip and the button row, so
			// btnArea must be positioned first.
			explain.position(getMiddleX(), titleStrip.getBottom()
					+ ((btnArea.getTop() - titleStrip.getBottom()) >> 1),
					Graphics.HCENTER | Graphics.VCENTER);
			explain.paint(g);
			// Draws two separator lines, at 22 px and 62 px below the top of the explanation.
			for (int i = 0; i < 2; i++) {
				g.drawImage(line, explain.getMiddleX(), explain.getTop() + 22
						+ i * 40, Graphics.HCENTER | Graphics.VCENTER);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (btnArea.collideWish(x, y)) {
				btnArea.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			btnArea.pointerReleased(x, y);
		}

		private class FunctionBtnArea extends JObject{
			
			/**
			 * Horizontal distance between button centres.
			 */
			private final int DES = 120;
			private JButton selected;
			private Prop p;
			private Vector btn;
			
			public FunctionBtnArea(Prop p){
				initialization(x, y, plate.getWidth(), 64, anchor);
				this.p = p;
				btn = new Vector();
				btn.addElement(new InfoBtn());
				btn.addElement(new ExtractBtn(p));
			}
			
			public void addBtn(JButton b){
				btn.addElement(b);
			}
			
			@Override
			public void paint(Graphics g) {
				int len = btn.size();
				for(int j = 0 ; j < len ; j ++){
					JButton b = (JButton) btn.elementAt(j);
					// Centres the row of len buttons on the area. With len 3 and a centre at 400,
					// this gives 400 - 180 + 60 + j*120, or 280, 400 and 520.
					b.position(getMiddleX() - ((len * DES) >> 1) + (DES >> 1) + j * DES,
							getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
					b.paint(g);
				}
			}
			
			@Override
			public void pointerPressed(int x, int y) {
				int len = btn.size();
				// Only the first button under the pointer is pushed and remembered.
				for(int j = 0 ; j < len ; j ++){
					JButton b = (JButton) btn.elementAt(j);
					if(b.collideWish(x, y)){
						b.push(true);
						selected = b;
						break;
					}
				}
			}
			
			@Override
			public void pointerReleased(int x, int y) {
				if(selected != null){
					// Acts only when the remembered button is still pushed and the release is over
					// it.
					if(selected.ispush() && selected.collideWish(x, y)){
						selected.action();
					}
					selected.push(false);
				}
			}
			
			private class InfoBtn extends LagerGlassButton{

				@Override
				public Image getWordImage() {
					return getImage("function_icon_info.png",5);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// Opens an item info module for this item's code, centred on the plate.
					ItemInfoScreenData d = new ItemInfoScreenData(new BankItemInfo(p.getCode()));
					d.position(plate.getMiddleX(), plate.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
					GameManage.loadModule(d);
				}
			}
			
			private class ExtractBtn extends LagerGlassButton{

				private Prop prop;
				
				public ExtractBtn(Prop p) {
					this.prop = p;
				}

				@Override
				public Image getWordImage() {
					return getImage("function_icon_extract.png",5);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// Closes this screen first, then locks the screen until the reply arrives.
					GameManage.loadModule(null);
					try{
						Config.lockScreen();
						// The reply handler is registered before the request is sent.
						GameManage.net.addReply(new ExtractReply());
						ByteArrayOutputStream bo = new ByteArrayOutputStream();
						GameDataOutputStream so = new GameDataOutputStream(bo);
						// The payload is two ints: bank code, then item code.
						so.writeInt(bankCode);
						so.writeInt(prop.getCode());
						byte[] b = bo.toByteArray();
						bo.close();
						so.close();
						// Opcode 0xaa is 170, which matches the reply key.
						GameManage.net.sendData((byte)0xaa, b);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				private class ExtractReply implements NetReply{

					@Override
					public String getKey() {
						return String.valueOf(170);
					}

					@Override
					public void readData(ByteArrayInputStream b) {
						// Unlocks before parsing, so input is freed even if reading throws.
						Config.UnlockScreen();
						try{
							GameDataInputStream si = new GameDataInputStream(b);
							byte code = si.readByte();
							// A status byte of 0 means success and triggers the callback. Any
							// other value shows the extraction-failed message.
							if(code != 0){
								MessageBox.getInstance().sendMessage("取出物品失败");
							}else if(event != null){
								event.action();
							}
							si.close();
						}catch(Exception e){
							e.printStackTrace();
						}
						// Removing itself after one reply makes the handler one-shot.
						GameManage.net.removeReply(getKey());
					}
					
				}
				
			}
			
		}
	}

	private class Title extends JObject {

		private PropIcon p;
		private CString context;

		public Title(Prop prop) {
			p = new PropIcon(prop);
			// Wraps the name in ¤-prefixed colour codes: the level colour from ItemData, then
			// ffffff for the count.
			String title = "¤"
					+ ItemData.getLevelColor(prop.getType(), prop.getGrade())
					+ prop.getName() + "¤ffffff x" + prop.getAmounts();
			context = new CString(Font.getFont(0, 3, 28), title);
			context.setInsideColor(0xffffff);
			// The width is the icon plus the text plus an 8 px gap, with the icon drawn on the
			// left and the text right-aligned.
			initialization(x, y,p.getWidth() + context.getWidth() + 8,
					context.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			p.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			p.paint(g);
			context.position(getRight(), getMiddleY(), Graphics.RIGHT| Graphics.VCENTER);
			context.paint(g);
		}
		
		
		
	}
	
	/**
	 * 关闭按钮
	 */
	private class CloseBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_close.png",7);
		}

		@Override
		public void action() {
			// Plays the back sound and unloads the module.
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			GameManage.loadModule(null);
		}

	}
	
}
