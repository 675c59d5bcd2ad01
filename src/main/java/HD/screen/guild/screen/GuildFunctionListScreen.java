/*
 * Shows a pop-up grid of the guild actions the current role may use, chosen from the permission
 * bits of its entry in the guild data. The buttons live in one Vector, filled by the constructor
 * and read by the inner Center panel, which lays them out five per row and routes touches to them.
 * Alliance, hostile and authorize close this module and open another screen with the same guild
 * data. Invite, quit and disband register a one-shot NetReply and then send a packet. Each reply
 * handler removes itself, reports the result and unlocks the screen.
 */
package HD.screen.guild.screen;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.guild.GuildData;
import HD.screen.guild.GuildMember;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.JObject;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class GuildFunctionListScreen extends engineModule.Module {

	/**
	 * Guild data from the caller. It supplies the member lookup and the leader name, and is handed
	 * unchanged to the alliance, hostile and authorize screens.
	 */
	private GuildData data;

	// 按键集合
	private Vector btns;

	/**
	 * Single panel that draws everything and takes all input. It is built only after btns is
	 * filled, because its height depends on the button count.
	 */
	private Plate plate;

	public GuildFunctionListScreen(GuildData data) {

		this.data = data;

		btns = new Vector();

		// Looks up the current role's entry by its name. If the role is missing, no buttons are
		// added and only the close button appears.
		GuildMember m = (GuildMember) data.getGuildMember().get(
				MapManage.role.getName());

		if (m != null) {
			// Each permission is one bit of the purview mask, and a button is added only when its
			// bit is set. The order of these checks is also the order of the buttons in the grid.
			if ((m.getPurview() & GuildData.INVITE_MEMBER) == GuildData.INVITE_MEMBER) {
				btns.addElement(new InviteBtn());// 招募
			}
			if ((m.getPurview() & GuildData.ANTAGONIZE) == GuildData.ANTAGONIZE) {
				btns.addElement(new AllianceBtn());// 结盟
				btns.addElement(new HostileBtn());// 敌对
			}
			if ((m.getPurview() & GuildData.EDITOR_POSITION) == GuildData.EDITOR_POSITION) {
				btns.addElement(new AuthorizeBtn());// 授权
			}
			// DISBAND (0x80000000) is the int sign bit, so the masked value is negative: it is
			// -2147483648, not 2147483648.
			if ((m.getPurview() & GuildData.DISBAND) == GuildData.DISBAND) {
				btns.addElement(new DisbandBtn());// 解散公会
			}
			// A purview of -1 (all bits set) shows every permission button above but no quit
			// button. Any other value, including 0, gets the quit button.
			if (m.getPurview() != -1) {
				btns.addElement(new QuitBtn());// 退出公会
			}
		}

		// Rounds the button count up to rows of five, at 80 px per row, then adds 80 for the rest
		// of the panel. For example, 6 buttons give 6/5+1 = 2 rows and a height of 240, while 0
		// buttons give 80.
		plate = new Plate((btns.size() % 5 == 0 ? btns.size() / 5 : btns.size()
				/ 5 + 1)
				* 80 + 80);

		// Close sits in the plate's function area rather than in btns, so it is shown even when
		// btns is empty.
		plate.addFunctionBtn(new CloseBtn());

	}

	public void paint(Graphics g) {
		plate.paint(g);
	}

	/**
	 * Presses outside the plate are dropped, but release and drag are passed on wherever they
	 * land.
	 */
	public void pointerPressed(int x, int y) {
		if (plate.collideWish(x, y))
			plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	/**
	 * Removes only this module; callers that move to another screen load it right after.
	 */
	private void exit() {
		GameManage.remove(this);
	}

	private class Plate extends InfoPlate {

		public Plate(int h) {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, h,
					Graphics.HCENTER | Graphics.VCENTER);
			setTitle(new Title());
			// Subtracts the same 80 that the outer constructor added, leaving rows × 80 for the
			// button grid.
			setContext(new Center(this.getHeight() - 80));
		}

		private class Title extends JObject {

			private CString word;

			public Title() {
				word = new CString(Config.FONT_28, " ● 公会功能列表");
				word.setInsideColor(0xffffff);
				initialization(x, y, 240, 32, anchor);
			}

			public void paint(Graphics g) {
				word.position(this.getLeft(), this.getMiddleY(),
						Graphics.VCENTER | Graphics.LEFT);
				word.paint(g);
			}

		}

		private class Center extends JObject {

			public Center(int h) {
				initialization(x, y, 600, h, anchor);
			}

			public void paint(Graphics g) {
				for (int i = 0; i < btns.size(); i++) {
					JButton btn = (JButton) btns.elementAt(i);
					// Columns are 120 px apart and rows 80 px apart. Button 7, for example, lands
					// at column 7%5 = 2 and row 7/5 = 1, which is left+240, top+80. Positions are
					// reset on every paint, so hit tests use the last drawn layout.
					btn.position(this.getLeft() + i % 5 * 120, this.getTop()
							+ i / 5 * 80, Graphics.TOP | Graphics.LEFT);
					btn.paint(g);
				}
			}

			/**
			 * Only the first button under the point is pushed.
			 */
			public void pointerPressed(int x, int y) {
				for (int i = 0; i < btns.size(); i++) {
					JButton btn = (JButton) btns.elementAt(i);
					if (btn.collideWish(x, y)) {
						btn.push(true);
						break;
					}
				}
			}

			/**
			 * Runs action on every button under the release point, whether or not it was the one
			 * pushed, then clears the pushed state of all buttons.
			 */
			public void pointerReleased(int x, int y) {
				for (int i = 0; i < btns.size(); i++) {
					JButton btn = (JButton) btns.elementAt(i);
					if (btn.collideWish(x, y)) {
						btn.action();
					}
					btn.push(false);
				}
			}

		}

	}

	private class CloseBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_return.png", 7);
		}

		public void action() {// 关闭按键
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			exit();
			// After closing, control returns to the main guild screen rather than leaving nothing
			// behind.
			GameManage.loadModule(new GuildScreen());
		}

	}

	private class InviteBtn extends LagerGlassButton {

		public Image getWordImage() {
			return getImage("function_icon_invite.png", 5);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Opens a text prompt. The callback calls send only for a non-empty trimmed name, so
			// blank input sends nothing and never locks the screen.
			new AndroidInput("请输入被邀请的玩家名称", 20, new InputAction() {

				public void action(EditText text) {
					String buf = text.getText().toString();
					if (buf != null) {
						buf = buf.trim();
						if (!buf.equals("")) {
							send(buf);
						}
					}
				}

			});
		}

		/**
		 * 向服务器请求
		 */
		private void send(String buf) {
			// The lock is released in GuildInviteReply.readData, or at once when sending fails.
			Config.lockScreen();
			// The handler is registered before the packet goes out, so the answer finds it.
			// Message id -77 read as an unsigned byte is 256-77 = 179, which matches
			// GuildInviteReply's key.
			try {
				GameManage.net.addReply(new GuildInviteReply());
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(bos);
				// The payload is action byte 0 followed by the invited name as UTF.
				dos.writeByte(0x00);// 动作：邀请
				dos.writeUTF(buf);
				byte[] bs = bos.toByteArray();
				bos.close();
				dos.close();
				GameManage.net.sendData((byte) -77, bs);
			} catch (Exception e) {
				e.printStackTrace();
				GameManage.net.removeReply(String.valueOf(179));
				Config.UnlockScreen();
			}
		}

		/**
		 * 公会请求回复处理类
		 */
		private class GuildInviteReply implements NetReply {

			/**
			 * GuildQuitReply uses the same key 179. Both answer message -77 and are told apart by
			 * the first byte of the reply.
			 */
			public String getKey() {
				return String.valueOf(179);
			}

			public void readData(ByteArrayInputStream bais) {
				// Unregisters itself first, so it handles a single reply. The unlock at the end
				// runs even when reading throws.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream dis = new GameDataInputStream(bais);
					byte type = dis.readByte();
					byte result = dis.readByte();
					// Replies for another action type are read and ignored, and any unlisted
					// result code shows a generic error.
					if (type == 0x00) {// 匹配请求类型
						switch (result) {
						case 0x01:
							MessageBox.getInstance().sendMessage("你还没有公会");
							break;
						case 0x02:
							MessageBox.getInstance().sendMessage("你的权限不足");
							break;
						case 0x03:
							MessageBox.getInstance().sendMessage("对方不在线");
							break;
						case 0x04:
							MessageBox.getInstance().sendMessage("公会人数已达上限");
							break;
						case 0x05:
							MessageBox.getInstance().sendMessage("对方已经有公会");
							break;
						case 0x00:
							OutMedia.playVoice(OutMedia.VOICE_RONG, 1);
							MessageBox.getInstance().sendMessage("请求已发送");
							break;
						default:
							MessageBox.getInstance().sendMessage("公会邀请发生未知错误");
						}
					}
					dis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}

		}

	}

	private class DisbandBtn extends LagerGlassButton {

		public Image getWordImage() {
			return getImage("function_icon_disband.png", 5);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(new DisbandRequest());
		}

		private class DisbandRequest extends RequestScreen {

			public DisbandRequest() {
				super(GameCanvas.width >> 1, GameCanvas.height >> 1,
						Graphics.HCENTER | Graphics.VCENTER);
			}

			/**
			 * Closes the confirmation dialog, registers DisbandReply, then sends message -75 with
			 * action byte 3. Read unsigned, -75 is 181, the reply key.
			 */
			protected void confirm() {
				GameManage.remove(this);
				try {
					GameManage.net.addReply(new DisbandReply());
					GameManage.net.sendData((byte) -75, (byte) 0x03);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			protected void cancel() {
				GameManage.remove(this);
			}

			protected String getContext() {
				return "是否解散公会？";
			}

		}

		/**
		 * 公会解散回复处理类
		 */
		private class DisbandReply implements NetReply {

			public String getKey() {
				return String.valueOf(181);
			}

			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream dis = new GameDataInputStream(bais);
					byte type = dis.readByte();
					byte result = dis.readByte();
					// Only result 0 changes state: it closes the function list and sets
					// GuildScreen.showNotice. Unlisted codes are dropped without a message.
					if (type == 0x03) {// 匹配请求类型
						switch (result) {
						case 0x01:
							MessageBox.getInstance().sendMessage("你还没有公会");
							break;
						case 0x02:
							MessageBox.getInstance().sendMessage("你的权限不足");
							break;
						case 0x00:
							exit();
							GuildScreen.showNotice = true;
							break;
						}
					}
					dis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}

		}

	}

	private class QuitBtn extends LagerGlassButton {

		public Image getWordImage() {
			return getImage("function_icon_guildexit.png", 5);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Compares the guild's leader name with the role's name before any request is made;
			// the server also answers code 4 for this case.
			if (data.getLeader().equals(MapManage.role.getName())) {
				MessageBox.getInstance().sendMessage("会长不能退出公会");
			} else {
				GameManage.loadModule(new QuitRequest());
			}
		}

		/**
		 * Quitting sends action byte 2 with the role's own name; the lock is released by
		 * GuildQuitReply, or at once when sending fails.
		 */
		private void kick() {
			try {
				Config.lockScreen();

				try {
					GameManage.net.addReply(new GuildQuitReply());

					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(bos);

					dos.writeByte(0x02);// 动作：退出
					dos.writeUTF(MapManage.role.getName());
					byte[] bs = bos.toByteArray();
					bos.close();
					dos.close();

					GameManage.net.sendData((byte) -77, bs);
				} catch (Exception e) {
					e.printStackTrace();
					// Key 179 is GuildQuitReply's key, so this removes the handler registered just
					// above.
					GameManage.net.removeReply(String.valueOf(179));
					Config.UnlockScreen();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class QuitRequest extends RequestScreen {

			public QuitRequest() {
				super(GameCanvas.width >> 1, GameCanvas.height >> 1,
						Graphics.HCENTER | Graphics.VCENTER);
			}

			protected void confirm() {
				// The dialog is removed before the request goes out.
				GameManage.remove(this);
				kick();
			}

			protected void cancel() {
				GameManage.remove(this);

			}

			protected String getContext() {
				return "是否退出公会？";
			}

		}

		/**
		 * 公会踢出回复类
		 */
		private class GuildQuitReply implements NetReply {

			public String getKey() {
				return String.valueOf(179);
			}

			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream dis = new GameDataInputStream(bais);
					byte type = dis.readByte();
					byte result = dis.readByte();
					// On success the list closes. Codes 1 to 4 leave it open with a message, and
					// unlisted codes show nothing.
					if (type == 0x02) {// 匹配请求类型
						switch (result) {
						case 0x00:
							exit();
							MessageBox.getInstance().sendMessage("退出公会成功！");
							break;
						case 0x01:
							MessageBox.getInstance().sendMessage("你还没有公会");
							break;
						case 0x02:
							MessageBox.getInstance().sendMessage("你的权限不足");
							break;
						case 0x03:
							MessageBox.getInstance().sendMessage("未发现该成员");
							break;
						case 0x04:
							MessageBox.getInstance().sendMessage("会长不能退出公会");
							break;
						}
					}
					dis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}

		}

	}

	private class AllianceBtn extends LagerGlassButton {

		public Image getWordImage() {
			return getImage("function_icon_alliance.png", 5);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Closes this list before opening the alliance screen with the same guild data. The
			// hostile and authorize buttons do the same with their own screens.
			exit();
			GameManage.loadModule(new GuildAllianceScreen(data));
		}

	}

	private class HostileBtn extends LagerGlassButton {

		public Image getWordImage() {
			return getImage("function_icon_hostile.png", 5);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			exit();
			GameManage.loadModule(new GuildHostileScreen(data));
		}

	}

	private class AuthorizeBtn extends LagerGlassButton {

		public Image getWordImage() {
			return getImage("function_icon_authorize.png", 5);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			exit();
			GameManage.loadModule(new GuildAuthorizeScreen(data));
		}

	}

}
