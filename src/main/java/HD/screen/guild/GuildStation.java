/*
 * A list entry for one guild station. set() stores a StationData and builds its labels, and
 * paint() always draws the background but draws the name, level, area level range and two buttons
 * only once data is set. The pointer handlers turn a press and release on the same button into
 * that button's action. The transfer button opens a confirmation dialog; on confirm it locks the
 * screen, registers a one-shot reply handler and sends the request, and the reply unlocks the
 * screen and reports failure codes. The depot button runs an optional exit callback, then opens
 * the depot screen for the station's area code.
 */
package HD.screen.guild;

import HD.connect.EventConnect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.guild.screen.GuildDepotScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;
import HD.ui.object.lv.LevelF;

import JObject.ImageObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class GuildStation extends Component {
	private CString name;
	private CString areaLevel;
	private StationData data;
	private ImageObject bg;
	private BaseBtn transferBtn, depotBtn;
	private ImageObject line;
	private CString areaLevelStr;
	private LevelF level;
	
	public GuildStation(Image img) {
		bg = new ImageObject(img);
		transferBtn = new TransferBtn();
		depotBtn = new DepotBtn();
		line = new ImageObject(getImage("line6.png", 5));
		areaLevelStr = new CString(Config.FONT_18, "区域等级");
		areaLevelStr.setInsideColor(0xffffff);
		
		// The height is the background image plus 7 pixels; the component's existing x, y and
		// anchor are passed through, so the caller positions it afterwards.
		initialization(x, y, img.getWidth(), img.getHeight() + 7, anchor);
	}
	
	/**
	 * Must be called before the component shows anything beyond its background, since paint skips
	 * the details while name is null. Each call rebuilds every label from the new data; for
	 * example a minimum of 20 and a maximum of 40 give the range text "20 ~ 40".
	 */
	public void set(StationData data) {
		this.data = data;
		name = new CString(Config.FONT_24, data.getArea());
		name.setInsideColor(0xffffff);
		areaLevel = new CString(Config.FONT_18, data.getAreaLevelMin() + " ~ " + data.getAreaLevelMax());
		areaLevel.setInsideColor(0xffffff);
		level = new LevelF();
		level.set(String.valueOf(data.getLevel()));
	}
	
	public StationData getData() {
		return data;
	}

	@Override
	public void paint(Graphics g) {
		bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
		bg.paint(g);
		// Only after set() has run, because level, areaLevel and the button requests depend on
		// that data.
		if(name != null) {
			name.position(bg.getLeft() + 32, bg.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			name.paint(g);
			level.position(name.getRight() + 8, name.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			level.paint(g);
			// The divider is centered on the background, with the area level caption 2 pixels
			// above it and the range 2 pixels below it.
			line.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			line.paint(g);
			areaLevelStr.position(line.getMiddleX(), line.getTop() - 2, Graphics.HCENTER | Graphics.BOTTOM);
			areaLevelStr.paint(g);
			areaLevel.position(line.getMiddleX(), line.getBottom() + 2, Graphics.HCENTER | Graphics.TOP);
			areaLevel.paint(g);
			transferBtn.position(bg.getRight() - 16, bg.getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
			transferBtn.paint(g);
			// Right-anchoring at the transfer button's left edge puts the depot button directly to
			// its left.
			depotBtn.position(transferBtn.getLeft(), transferBtn.getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
			depotBtn.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Only one button is marked pressed per touch; transfer wins where the hit areas overlap.
		if(transferBtn.collideWish(x, y)) transferBtn.push(true);
		else if(depotBtn.collideWish(x, y)) depotBtn.push(true);
	}

	@Override
	public void pointerReleased(int x, int y) {
		// An action fires only when the release lands on the button that was pressed; both flags
		// are then cleared regardless, so dragging off a button cancels it.
		if(transferBtn.ispush() && transferBtn.collideWish(x, y)) transferBtn.action();
		else if(depotBtn.ispush() && depotBtn.collideWish(x, y)) depotBtn.action();
		transferBtn.push(false);
		depotBtn.push(false);
	}

	@Override
	protected void released() {
		if(transferBtn != null) transferBtn.clear();
		if(depotBtn != null) depotBtn.clear();
	}
	
	private abstract class BaseBtn extends JButton {
		private ImageObject frame;
		private Image imgLight, word;
		
		public BaseBtn() {
			frame = new ImageObject(getImage("frame_button1.png", 5));
			imgLight = getImage("frame_button1_light.png", 5);
			word = getWord();
			// The hit area is 24 pixels narrower than the frame image, which is drawn centered on
			// it, so the frame overhangs by 12 pixels on each side.
			initialization(x, y, frame.getWidth() - 24, frame.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			if(ispush()) g.drawImage(imgLight,  frame.getMiddleX(), frame.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			if(frame != null) {
				frame.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				frame.paint(g);
			}
			if(word != null) g.drawImage(word, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);

		}
		
		protected abstract Image getWord();

		@Override
		public void action() {
			// Both buttons play the same sound before their own event.
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			event();
		}
		
		public abstract void event();
		
	}

	private class TransferBtn extends BaseBtn {

		@Override
		protected Image getWord() {
			return getImage("word_transfer.png", 7);
		}

		@Override
		public void event() {
			GameManage.loadModule(new Request());
		}
		
		private class GuildStationTransferReply implements NetReply {
			@Override
			public String getKey() {
				return String.valueOf(181);
			}

			@Override
			public void readData(ByteArrayInputStream bis) {
				// Unlocks the screen locked in confirm and unregisters itself, so each handler
				// serves a single reply.
				Config.UnlockScreen();
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream dis = new GameDataInputStream(bis);
					// The first byte is skipped; the second is a result code, and only codes 1, 2
					// and 3 show a message, so any other value shows nothing.
					dis.readByte();
					switch (dis.readByte()) {
					case 1: MessageBox.getInstance().sendMessage("没有公会驻地");break;
					case 2: MessageBox.getInstance().sendMessage("该驻地不属于己方公会");break;
					case 3: MessageBox.getInstance().sendMessage("您还没有公会");break;
					}
					dis.close();
				} catch (Exception e) {
					// A read failure is only printed; the screen has already been unlocked above.
					e.printStackTrace();
				}
			}
		}
		
		private class Request extends RequestScreen {
			
			public Request() {
				super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
			}
			
			@Override
			protected String getContext() {
				// The color markers switch the area name and the item name to other colors and
				// then back to white; the area comes from the outer station's data.
				return new StringBuffer("传送至")
				.append("¤c79c6e")
				.append(data.getArea())
				.append("¤ffffff")
				.append("，需消耗『")
				.append("¤ba55d8")
				.append("时空水晶")
				.append("¤ffffff")
				.append("』（特权用户不消耗）$确定要传送吗？")
				.toString();
			}

			@Override
			protected void confirm() {
				GameManage.remove(this);
				Config.lockScreen();
				// The reply handler is registered before sending so it is already in place when
				// the response arrives.
				GameManage.net.addReply(new GuildStationTransferReply());
				try {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(bos);
					// The payload is two bytes: the fixed value 18, then the station's area code.
					dos.writeByte(18);
					dos.writeByte(data.getAreaCode());
					// This local array hides the station data field from here on; the area code
					// was already written above.
					byte[] data = bos.toByteArray();
					bos.close();
					dos.close();
					GameManage.net.sendData((byte) 0xb5, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void cancel() {
				GameManage.remove(this);
			}
			
		}
		
	}
	
	private class DepotBtn extends BaseBtn {

		@Override
		protected Image getWord() {
			return getImage("word_btn_depot.png", 7);
		}

		@Override
		public void event() {
			// The optional exit callback runs before the depot screen loads.
			if(exitEvent != null) exitEvent.action();
			GameManage.loadModule(new GuildDepotScreen(data.getAreaCode()));
		}
		
	}
	
	/**
	 * Null until setExitEvent is called; DepotBtn checks for null before using it.
	 */
	private EventConnect exitEvent;

	public void setExitEvent(EventConnect exitEvent) {
		this.exitEvent = exitEvent;
	}
}
