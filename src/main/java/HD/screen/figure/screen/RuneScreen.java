/*
 * Rune page of the character screen. If feature 2 is open in RestrictLogic, it reads every rune
 * and its fragments from the local rune.dat into htRune. It shows them in a RuneList, shows the
 * selected rune's text in the Info panel, and offers an unlock button; otherwise it shows only a
 * closed-feature request box. Unlocking is a two-step exchange on net command 108: a query
 * (sub-type 1) whose reply gives the gem price and opens a confirm box, then a confirm (sub-type
 * 2) whose reply reports the result. The screen stays locked from each send until its reply
 * arrives.
 */
package HD.screen.figure.screen;

import HD.AskScreen;
import HD.connect.RuneInfoEventConnect;
import HD.connect.RuneListEventConnect;
import HD.data.instance.Rune;
import HD.data.instance.RuneDebris;
import HD.messagebox.MessageBox;
import HD.restrict.Request;
import HD.restrict.RestrictLogic;
import HD.screen.component.ButtonArea;
import HD.screen.connect.Screen;
import HD.screen.figure.RuneList;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.TxtConfigReader;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * 符文场景
 */
public class RuneScreen extends JObject implements Screen {
	private FigureScreen fs;
	private Image title;
	// 符文列表
	public RuneList runeList;
	// 符文信息
	private Info info;
	// 按钮区域
	private ButtonArea btnArea;
	// 请求框
	private Request request;
	/**
	 * Reported through finish() to FigureScreen; it is set once the rune list has loaded, or at
	 * once when the feature is closed.
	 */
	private boolean allfinish;
	/**
	 * Runes keyed by the decimal string of their id, as filled by getLocalRuneInfo.
	 */
	public Hashtable htRune;

	public RuneScreen(FigureScreen fs, int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		this.fs = fs;
		this.title = getImage("screen_title_destiny_larger.png", 5);
		// When feature 2 is closed, no list, info or button is built, so every handler below must
		// return early while request is set.
		if (RestrictLogic.isOpen(2)) {
			htRune = getLocalRuneInfo();
			runeList = new RuneList(htRune, getLeft() + 8, getTop() + 98, Graphics.LEFT | Graphics.TOP);
			runeList.setEvent(new RuneListEvent());
			info = new Info();
			btnArea = new ButtonArea();
			btnArea.addButton(new SoulUnlockBtn());
		} else {
			request = new Request("该功能尚未开启！", RestrictLogic.getCloseText(2));
			// Finishing at once lets FigureScreen drop its loading overlay, since no list will
			// ever load.
			allfinish = true;
		}
	}

	public boolean finish() {
		return allfinish;
	}

	public void paint(Graphics g) {
		// The title is centred 128 px right of and 54 px below the page's top-left corner.
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER | Graphics.VCENTER);
		if (request == null) {
			runeList.paint(g);
			info.position(getRight() - 8, getTop() + 114, Graphics.RIGHT | Graphics.TOP);
			info.paint(g);
			btnArea.position(getRight() - 16, getTop() + 96, Graphics.RIGHT | Graphics.BOTTOM);
			btnArea.paint(g);
			// Checked on each paint until the list reports finish().
			logic();
		} else {
			request.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			request.paint(g);
		}
	}

	private void logic() {
		if (!allfinish) {
			if (runeList != null) {
				if (runeList.finish()) {
					// The first rune is selected exactly once; setting allfinish stops any further
					// checks.
					runeList.firstSelect();
					allfinish = true;
				}
			}
		}
	}

	public void pointerPressed(int x, int y) {
		if (request != null) {
			return;
		}
		// A press goes to the first of list, info and button area that the point hits, in that
		// order.
		if (runeList.collideWish(x, y)) {
			runeList.pointerPressed(x, y);
		} else if (info.collideWish(x, y)) {
			info.pointerPressed(x, y);
		} else if (btnArea.collideWish(x, y)) {
			btnArea.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (request != null) {
			return;
		}
		// Releases go to every part so that each can end its own gesture.
		runeList.pointerReleased(x, y);
		info.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (request != null) {
			return;
		}
		runeList.pointerDragged(x, y);
		info.pointerDragged(x, y);
	}

	public void released() {
		if (runeList != null) {
			runeList.clear();
		}
	}

	/** 刷新符文列表 */
	public void refreshRuneList() {
		runeList.refresh();
	}

	/** 符文信息 */
	private class Info extends JObject {
		private RuneInfoEventConnect event;
		private ImageObject line;
		private JList list;
		private JSlipC slip;
		private ImageObject bg;
		private CString title;
		private Rune rune;

		public Info() {
			// Fixed 368x336 panel; RuneScreen.paint sets its position before each draw.
			initialization(x, y, 368, 336, anchor);
			Image img = getImage("rect13.png", 5);
			ViewFrame frame = new ViewFrame(img, getWidth(), getHeight());
			// The frame from rect13.png is built to the panel size once and reused as the
			// background.
			bg = new ImageObject(frame.getImage());
		}

		/**
		 * Builds the text view for a rune on each list selection. Until the first call, rune,
		 * list, slip, line and title are null, which is why paint checks rune and the pointer
		 * handlers check list.
		 */
		public void init(Rune rune) {
			this.rune = rune;
			// The text area is the background less 48 px in width and 96 px in height, leaving
			// room for the title and the line.
			list = new JList(bg.getWidth() - 48, bg.getHeight() - 96);
			list.setDelay(8);
			try {
				// The rune's text is the paragraph in runeinfo.dat keyed by its name, passed
				// through replaceWrap with '$'. A read error is printed and leaves the list empty,
				// and paint then skips the scrollbar.
				TxtConfigReader config = new TxtConfigReader(GameManage.getLocalResourceAsStream("runeinfo.dat"));
				String text = config.getParagraph(rune.getName());
				text = config.replaceWrap(text, String.valueOf('$'));
				CString cs = new CString(Config.FONT_18, text, list.getWidth(), 4);
				cs.setInsideColor(0xFFFFFF);
				list.addOption(cs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The scrollbar is 24 px shorter than the list.
			slip = new JSlipC(list.getHeight() - 24);
			line = new ImageObject(getImage("line13.png", 5));
			title = new CString(Config.FONT_BLOD_ITALIC_28, rune.getName());
			title.setInsideColor(0xFFFFFF);
		}

		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			bg.paint(g);
			if (rune != null) {
				title.position(bg.getLeft() + 24, bg.getTop() + 16, Graphics.LEFT | Graphics.TOP);
				title.paint(g);
				line.position(bg.getMiddleX(), title.getBottom() + 16, Graphics.HCENTER | Graphics.VCENTER);
				line.paint(g);
				list.position(getMiddleX(), getBottom() - 16, Graphics.HCENTER | Graphics.BOTTOM);
				list.paint(g);
				if (!list.isEmpty()) {
					slip.position(line.getRight() + 3, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
					// Each frame the scrollbar gets the list's top, the first item's top, the
					// total and visible heights, and getMoveHeight().
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}
		}

		public void pointerPressed(int x, int y) {
			if (list != null && list.collideWish(x, y)) {
				list.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			if (list == null) {
				return;
			}
			list.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			if (list == null) {
				return;
			}
			list.pointerDragged(x, y);
			if (list.isDragged()) {
				slip.startTime();
			}
		}

		/** 设置事件处理器 */
		public void setEvent(RuneInfoEventConnect event) {
			this.event = event;
		}
	}

	/** 获取符文信息 */
	private Hashtable getLocalRuneInfo() {
		// Layout of rune.dat: a short count, then for each rune a short id, short label, UTF name,
		// a byte count of UTF family names (skipped), a UTF explanation and a byte fragment count.
		// Each fragment is a short id, a byte, two UTF strings and a byte (all skipped), then a
		// byte icon, a byte status type and a short status value.
		Hashtable runeHashtable = new Hashtable();
		try {
			InputStream is = GameManage.getLocalResourceAsStream("rune.dat");
			GameDataInputStream gis = new GameDataInputStream(is);
			int len = gis.readShort();
			// A read error is printed, and the runes read before it are still returned.
			for (int i = 0; i < len; i++) {
				Rune rune = new Rune();
				rune.setId(gis.readShort()); // 设置id
				rune.setLabel(gis.readShort()); // label
				rune.setName(gis.readUTF()); // 设置名称
				// 跳过系族
				byte familyNum = gis.readByte();
				// The counts are signed bytes, so a count above 127 reads as negative and its loop
				// reads nothing.
				for (int j = 0; j < familyNum; j++) {
					gis.readUTF();
				}
				rune.setExplain(gis.readUTF()); // 设置介绍
				// 录入碎片
				byte debrisNum = gis.readByte();
				for (int j = 0; j < debrisNum; j++) {
					RuneDebris runeDebris = new RuneDebris();
					runeDebris.setId(gis.readShort()); // 设置碎片id
					gis.readByte();
					gis.readUTF();
					gis.readUTF();
					gis.readByte();
					runeDebris.setIcon(gis.readByte()); // 设置碎片图标
					runeDebris.setStatusType(gis.readByte()); // 设置碎片属性类型
					runeDebris.setStatusValue(gis.readShort()); // 设置碎片属性值
					rune.addDebris(runeDebris);
				}
				// A repeated id replaces the earlier rune in the table.
				runeHashtable.put(String.valueOf(rune.getId()), rune);
			}
			gis.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return runeHashtable;
	}

	/** 符文列表事件 */
	private class RuneListEvent implements RuneListEventConnect {
		public void action(Rune rune) {
			// 设置符文信息及其解锁事件
			info.init(rune);
			info.setEvent(new RuneInfoEventConnect() {
				public void unlock(Rune rune) {
					try {
						// 等待回复期间锁屏
						Config.lockScreen();
						// The reply handler is registered before sending, keyed by command 108.
						GameManage.net.addReply(new SoulUnlockReply(rune));
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream gos = new GameDataOutputStream(baos);
						// Price query: sub-type 1 followed by the rune id.
						gos.writeByte(1);
						gos.writeShort(rune.getId());
						byte[] temp = baos.toByteArray();
						baos.close();
						gos.close();
						GameManage.net.sendData((byte) 108, temp);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The list is refreshed right after sending, without waiting for the reply.
					runeList.refresh();
				}
			});
		}

	}

	/** 解锁强魂按钮 */
	private class SoulUnlockBtn extends BlackButton {
		public SoulUnlockBtn() {
			setContext("¤6666cc宝石解锁");
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			Rune rune = runeList.getSelectedRune();
			// If nothing is selected, or the rune is already active, only a message is shown and
			// nothing is sent.
			if (rune == null) {
				MessageBox.getInstance().sendMessage("请先选择一个符纹");
			} else if (rune.isActivity()) {
				MessageBox.getInstance().sendMessage("该强魂已经被激活");
			} else {
				try {
					// 等待回复期间锁屏
					Config.lockScreen();
					GameManage.net.addReply(new SoulUnlockReply(rune));
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gos = new GameDataOutputStream(baos);
					gos.writeByte(1);
					gos.writeShort(rune.getId());
					byte[] temp = baos.toByteArray();
					baos.close();
					gos.close();
					GameManage.net.sendData((byte) 108, temp);
				} catch (Exception e) {
					e.printStackTrace();
				}
				runeList.refresh();
			}
		}
	}

	/** 解锁强魂询问框 */
	private class SoulUnlockRequest extends Module {
		private Rune rune;
		private AskScreen ask;

		/**
		 * jewel is the gem price taken from the query reply and shown in the prompt.
		 */
		public SoulUnlockRequest(Rune rune, int jewel) {
			this.rune = rune;
			StringBuffer text = new StringBuffer();
			text.append("解锁符文『¤7d5886").append(rune.getName()).append("¤ffffff』");
			text.append("需『¤6666cc").append(jewel + "宝石").append("¤ffffff』");
			text.append("，确定这样做吗？");
			ask = new AskScreen(text.toString(), GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER
					| Graphics.VCENTER) {
				public void confirm() {
					// On both confirm and cancel, the dialog removes itself first.
					GameManage.remove(SoulUnlockRequest.this);
					try {
						// 等待回复期间锁屏
						Config.lockScreen();
						GameManage.net.addReply(new SoulUnlockReply(rune));
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream gos = new GameDataOutputStream(baos);
						// Sub-type 2 commits the unlock; its reply arrives in a new
						// SoulUnlockReply for the same rune.
						gos.writeByte(2);
						gos.writeShort(rune.getId());
						byte[] temp = baos.toByteArray();
						baos.close();
						gos.close();
						GameManage.net.sendData((byte) 108, temp);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				public void cancel() {
					GameManage.remove(SoulUnlockRequest.this);
				}
			};
		}

		public void paint(Graphics g) {
			ask.paint(g);
		}

		public void pointerPressed(int x, int y) {
			if (ask.collideWish(x, y)) {
				ask.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			ask.pointerReleased(x, y);
		}
	}

	/** 解锁强魂面板回复 */
	private class SoulUnlockReply implements NetReply {
		private Rune rune;

		public SoulUnlockReply(Rune rune) {
			this.rune = rune;
		}

		public String getKey() {
			// Matches the command byte 108 used by every send in this screen.
			return String.valueOf(108);
		}

		public void readData(ByteArrayInputStream bais) {
			// 收到回复后解除锁屏
			Config.UnlockScreen();
			try {
				GameDataInputStream gis = new GameDataInputStream(bais);
				// Reply layout: a type byte, then a result byte. For type 1, 0 is followed by an
				// int gem price that opens the confirm dialog, and 1 means the rune is missing.
				// For type 2, 0 is success, 1 means the rune is missing and 2 means not enough
				// gems.
				byte type = gis.readByte();
				switch (type) {
				case 1:
					byte confirm = gis.readByte();
					switch (confirm) {
					case 0:
						int jewel = gis.readInt();
						GameManage.loadModule(new SoulUnlockRequest(rune, jewel));
						break;
					case 1:
						MessageBox.getInstance().sendMessage("符文不存在");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}
					break;
				case 2:
					byte failed = gis.readByte();
					switch (failed) {
					case 0: // 成功
						OutMedia.playVoice(OutMedia.VOICE_RONG, 1);
						// On success the list is reloaded, the unlocked rune's effect plays, and
						// the assets are refreshed.
						runeList.refresh();
						runeList.effect(rune.getId());
						ASSETS.REFRESH();
						break;
					case 1: // 符文不存在
						MessageBox.getInstance().sendMessage("符文不存在");
						break;
					case 2: // 没有足够的宝石
						MessageBox.getInstance().sendMessage("您的宝石不足，充值就能获得宝石哦！");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}
					break;
				}
				gis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The handler removes itself after every reply, whatever it held, so each send
			// registers a new one.
			GameManage.net.removeReply(getKey());
		}
	}
}
