/*
 * Shows the items received from an immolation at a priest NPC and offers a gem-priced recast.
 * Confirm closes the screen. Recast checks the gem balance, asks for confirmation, then hides this
 * screen behind a progress screen whose event registers a reply handler and sends the recast
 * request with the NPC code. On a success reply, the handler closes this screen and opens a new
 * one with the returned equipment and the next recast price. CloseEvent and the not-enough-gems
 * reply make the screen visible again, and the show flag is the state these pieces share.
 */
package HD.screen.priest.screen;

import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.BoomEffect;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.Background;
import HD.screen.component.PropComponentList;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.screen.newtype.ProgressScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.price.GemPrice;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.button.menubtn.ObjectBlackButton;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class ImmolateSuccessScreen extends engineModule.Module {
	/**
	 * Cleared while the recast progress screen is up; paint draws nothing while it is false.
	 */
	private boolean show = true;
	private int npcCode;
	private ImmolateSuccessPlate plate;

	public ImmolateSuccessScreen(int npcCode, Vector vector, int resetPrice) {
		this.npcCode = npcCode;
		plate = new ImmolateSuccessPlate(resetPrice);
		
		// Each element must be a Prop, and each one becomes one cell of the list.
		for (int i = 0; i < vector.size(); i++) {
			plate.add((Prop) vector.elementAt(i));
		}
	}
	
	public void paint(Graphics g) {
		if (show) {
			// The plate is re-centred every frame with anchor 3, which means centre.
			plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			plate.paint(g);
		}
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
	
	private void exit() {
		GameManage.remove(this);
	}
	
	private class ImmolateSuccessPlate extends JObject{
		private Background bg = new Background(360);
		private ImageObject line = new ImageObject(getImage("line9.png", 5));
		private ImageObject titleWord = new ImageObject(getImage("word_title_immolate_success.png", 7));
		private ImageObject word = new ImageObject(getImage("word_get_item.png", 7));
		private PropList list;
		private DefineBtn defineBtn;
		private ResetBtn resetBtn;
		private BoomEffect effect;
		
		public ImmolateSuccessPlate(int resetPrice) {
			// The starting position does not matter, because paint repositions the list every
			// frame. The list is 188 px narrower than the background and 144 px tall.
			list = new PropList(getMiddleX(), getMiddleY(), bg.getWidth() - 188, 144, 3);
			defineBtn = new DefineBtn();
			resetBtn = new ResetBtn(resetPrice);
			effect = new BoomEffect();
			// The burst effect starts once, when the plate is built, and is drawn behind the
			// title.
			effect.start();
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), 3);
			bg.paint(g);
			
			effect.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			effect.paint(g);
			
			titleWord.position(bg.getMiddleX(), bg.getTop() + 56, 3);
			titleWord.paint(g);
			
			// Anchor 33 puts the divider's bottom centre 120 px below the background top. The
			// caption and the list are then placed relative to the divider.
			line.position(bg.getMiddleX(), bg.getTop() + 120, 33);
			line.paint(g);
			
			word.position(line.getLeft() + 32, line.getTop() - 4, 36);
			word.paint(g);
			
			list.position(line.getMiddleX(), line.getBottom() + 8, 17);
			list.paint(g);
			
			// Anchor 40 (right-bottom) and anchor 36 (left-bottom) put confirm and recast on
			// either side of the centre, with a 64 px gap, 24 px above the bottom.
			defineBtn.position(bg.getMiddleX() - 32, bg.getBottom() - 24, 40);
			defineBtn.paint(g);
			
			resetBtn.position(bg.getMiddleX() + 32, bg.getBottom() - 24, 36);
			resetBtn.paint(g);
		}

		public void pointerPressed(int x, int y) {
			// The buttons take priority over the list, and only one target receives the press.
			if (defineBtn.collideWish(x, y)) {
				defineBtn.push(true);
			} else if (resetBtn.collideWish(x, y)) {
				resetBtn.push(true);
			} else if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			if (defineBtn.ispush() && defineBtn.collideWish(x, y)) {
				defineBtn.action();
			} else if (resetBtn.ispush() && resetBtn.collideWish(x, y)) {
				resetBtn.action();
			}
			
			// The list always gets the release and both buttons are un-pushed, so dragging off a
			// button before release cancels it.
			list.pointerReleased(x, y);
			defineBtn.push(false);
			resetBtn.push(false);
		}

		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
		}
		
		public void add(Prop prop) {
			// Each Prop is wrapped in a CompItem that shows its name, inside its own ItemBlock
			// cell.
			ItemBlock block = new ItemBlock();
			CompItem item = new CompItem(prop);
			item.showName(true);
			block.add(item);
			list.addOption(block);
		}
		
	}
	
	private class DefineBtn extends BlackButton{
		public DefineBtn() {
			setContext("确定");
		}
		
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.remove(ImmolateSuccessScreen.this);
		}
		
	}
	
	private class ResetBtn extends ObjectBlackButton{
		private int price;
		
		public ResetBtn(int price) {
			this.price = price;
			setContext(new Context(price));
		}
		
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// This balance check only decides whether to show the confirmation dialog; the server
			// can still answer code 5 if gems turn out short.
			if (ASSETS.GET_GEM() >= price) {
				GameManage.loadModule(new RecastRequestPlate(price));
			} else {
				GameManage.loadModule(new NotEnoughGemScreen(1));
			}
		}
		
		private class Context extends JObject{
			private CString word = new CString(Config.FONT_20, "重铸");
			private GemPrice gemPrice;

			public Context(int price) {
				word.setInsideColor(0xffffff);
				gemPrice = new GemPrice(price);
				gemPrice.changeSide();
				// The width is the text width plus an 8 px gap plus the price width, and the
				// height is fixed at 20.
				initialization(x, y, word.getWidth() + 8 + gemPrice.getWidth(), 20, anchor);
			}
			
			public void paint(Graphics g) {
				word.position(getLeft(), getMiddleY(), 6);
				word.paint(g);
				
				// Anchor 10 is right plus vertical centre, so the price sits flush right, opposite
				// the left-anchored word.
				gemPrice.position(getRight(), getMiddleY(), 10);
				gemPrice.paint(g);
			}
			
		}
	}
	
	private class RecastRequestPlate extends RequestScreen{
		private int resetPrice;
		
		public RecastRequestPlate(int resetPrice) {
			this.resetPrice = resetPrice;
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}
		
		protected String getContext() {
			// For example, a price of 30 puts "30宝石" into the middle of the prompt.
			return new StringBuffer("进行『¤ffff00重铸¤ffffff』需『¤6666cc").append(resetPrice + "宝石").append("¤ffffff』，确定这样做吗？").toString();
		}
		
		protected void confirm() {
			// The screen is hidden before the progress screen loads; CloseEvent or reply code 5
			// shows it again.
			ImmolateSuccessScreen.this.show = false;
			GameManage.remove(this);
			ProgressScreen screen = new ProgressScreen("重铸中...", GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			screen.setEvent(new RecastEvent());
			screen.setCloseEvent(new CloseEvent());
			GameManage.loadModule(screen);
		}
		
		protected void cancel() {
			GameManage.remove(this);
		}
		
	}
	
	private class CloseEvent implements EventConnect{
		public void action() {
			show = true;
		}
	}
	
	private class RecastEvent implements EventConnect{
		public void action() {
			Config.UnlockScreen();
			try {
				// The handler is registered before the request is sent, so it is already in place
				// when the reply comes back.
				GameManage.net.addReply(new RecastReply());
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(out);
				gdos.writeByte(1);
				// The payload is byte 1 followed by the NPC code as an int.
				gdos.writeInt(npcCode);
				byte arr[] = out.toByteArray();
				out.close();
				gdos.close();
				GameManage.net.sendData((byte) -4, arr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private class RecastReply implements NetReply{
		public String getKey() {
			// 252 is the unsigned value of the byte -4 that RecastEvent uses as the request type.
			return String.valueOf(252);
		}

		public void readData(ByteArrayInputStream in) {
			// The handler unregisters itself first, so it runs only once per request.
			GameManage.net.removeReply(getKey());
			Config.UnlockScreen();
			try {
				GameDataInputStream gdis = new GameDataInputStream(in);
				OutMedia.playVoice(OutMedia.VOICE_RONG, 1);
				gdis.readByte();// 返回类型
				byte reply = gdis.readByte();
				switch (reply) {
				// On success the fields must be read in this order: int code, UTF name, int icon
				// code, byte grade, then the int price of the next recast.
				case 0:
					ASSETS.REFRESH();	// 刷新宝石数量
					// This screen is removed before its replacement is loaded with the same NPC
					// code.
					exit();
					Equipment equipment = new Equipment();
					equipment.setCode(gdis.readInt());
					equipment.setName(gdis.readUTF());
					equipment.setIconCode(gdis.readInt());
					equipment.setGrade(gdis.readByte());
					equipment.create();	// 引擎初始化创建，重要
					int resetPrice = gdis.readInt();
					Vector vector = new Vector();
					vector.addElement(equipment);
					GameManage.loadModule(new ImmolateSuccessScreen(npcCode, vector, resetPrice));
					break;
				case 1:
					MessageBox.getInstance().sendMessage("NPC不存在");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("你离的太远了");
					break;
				case 3:
					MessageBox.getInstance().sendMessage("没有献祭功能");
					break;
				case 4:
					MessageBox.getInstance().sendMessage("这件装备已经不能重铸了");
					break;
				case 5:
					// Only this failure restores show here. Codes 1 to 4 just post a message, and
					// any other code does nothing.
					show = true;
					GameManage.loadModule(new NotEnoughGemScreen(1));
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private class PropList extends PropComponentList{
		public PropList(int x, int y, int width, int height, int anchor) {
			super(x, y, width, height, anchor);
			super.setRowDes(8);
			super.setColDes(12);
		}
		
		protected void action(PropShellConnect p) {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// A cell without a prop opens no item info.
			if (p.getProp() != null) {
				GameManage.loadModule(new ItemInfoScreenData(new PackItemInfo(p.getProp().getCode())));
			}
		}
		
	}
	
}
