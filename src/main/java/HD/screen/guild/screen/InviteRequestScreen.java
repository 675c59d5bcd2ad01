/*
 * Shows a guild invitation as a modal dialog with three glass buttons: view the guild's details,
 * accept, or decline. paint lays out the background first, then the button row, then the text
 * panel, because the text panel's vertical position is read from the first button's top. Accepting
 * closes the dialog, locks the screen and sends a join request. JoinGuildReply then reports the
 * result and unlocks the screen.
 */
package HD.screen.guild.screen;

import HD.messagebox.MessageBox;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.guild.GuildData;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.RgbObject;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class InviteRequestScreen extends Module {

	private final int DES = 96;

	private GuildData guildData;
	private Background background;
	private JButton[] btn;
	private CString message;
	private RgbObject bg;

	public InviteRequestScreen(String name, GuildData data) {

		guildData = data;

		background = new Background(168);

		btn = new JButton[3];
		btn[0] = new DetailedButton();
		btn[1] = new ConfirmButton();
		btn[2] = new CancelButton();

		StringBuffer buffer = new StringBuffer();
		buffer.append("\u00a4FFFF00").append(name)
				.append("\u00a4FFFFFF邀请你加入『\u00a433A1C9")
				.append(data.getName()).append("\u00a4FFFFFF』公会，是否接受请求？");
		// Text wraps at 14/16 of the background width and paint indents it by 1/16, so a 320-wide
		// background gives 280 px of text with 20 px margins on each side.
		message = new CString(Config.FONT_22, buffer.toString(),
				background.getWidth() * 14 / 16, 4);
		message.setInsideColor(0xFFFFFF);
		// Dark panel behind the text, as wide as the background and 24 px taller than the wrapped
		// message.
		bg = new RgbObject(background.getWidth(), message.getHeight() + 24,
				0xE5000000);
	}

	@Override
	public void paint(Graphics g) {

		background.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		background.paint(g);

		for (int i = 0; i < btn.length; i++) {
			// Row centred on the background: with three buttons and DES 96 the offset is
			// -(3*96>>1)+48 = -96, so centres fall at middleX-96, middleX and middleX+96; anchor
			// 33 equals Graphics.HCENTER | Graphics.BOTTOM.
			btn[i].position(background.getMiddleX() - (btn.length * DES >> 1)
					+ (DES >> 1) + i * DES, background.getBottom() - 8, 33);
			btn[i].paint(g);
		}

		// Buttons must already be positioned here, because getOrigin reads btn[0]'s top.
		bg.position(background.getMiddleX(), getOrigin(), 3);
		bg.paint(g);
		message.position(background.getLeft() + (background.getWidth() >> 4),
				getOrigin() + 8, 6);
		message.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		int i = 0;
		// Only the first button under the point is pushed.
		for (; i < btn.length; i++) {
			if (btn[i].collideWish(x, y)) {
				break;
			}
		}
		if (i < btn.length) {
			btn[i].push(true);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		int i = 0;
		// Every button under the point fires, and every button's pushed state is cleared, even
		// when the release lands elsewhere.
		for (; i < btn.length; i++) {
			if (btn[i].collideWish(x, y)) {
				btn[i].action();
			}
			btn[i].push(false);
		}
	}

	private void exit() {
		GameManage.remove(this);
	}

	@Override
	public void end() {
		if (background != null) {
			background.clear();
		}
		if (bg != null) {
			bg.clear();
		}
		if (btn != null) {
			for (int i = 0; i < btn.length; i++) {
				btn[i].clear();
			}
		}
	}

	public int getOrigin() {
		// Midpoint between the background top and the first button's top; the subtraction binds
		// before >> 1.
		return background.getTop()
				+ (btn[0].getTop() - background.getTop() >> 1);
	}

	private class DetailedButton extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_detailed.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(new GuildScreen(guildData));
		}
	}

	private class ConfirmButton extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_confirm.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Dialog removed and screen locked before sending; JoinGuildReply unlocks it.
			exit();
			Config.lockScreen();
			// Handler registered before the request goes out, so it is in place when the answer
			// arrives.
			GameManage.net.addReply(new JoinGuildReply());
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				// Payload: mode byte 1, guild code, guild name, sent under command byte 0xB3.
				dos.writeByte(1);
				dos.writeInt(guildData.getCode());
				dos.writeUTF(guildData.getName());

				byte[] data = baos.toByteArray();

				dos.close();
				baos.close();
				GameManage.net.sendData((byte) 0xB3, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class CancelButton extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_cancel.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			exit();
		}
	}

	private class JoinGuildReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(0xB3);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Removed first, so it handles one answer per request.
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream dis = new GameDataInputStream(bais);
				byte mode = dis.readByte();
				byte result = dis.readByte();

				// Any mode other than 1 shows no message.
				if (mode == 1) {
					switch (result) {
					case 0:// 公会受邀成功
						OutMedia.playVoice(OutMedia.VOICE_RONG, 1);
						MessageBox.getInstance().sendMessage("加入公会成功");
						break;
					case 1:// 公会不存在
						MessageBox.getInstance().sendMessage("公会不存在");
						break;
					case 2:// 公会信息错误
						MessageBox.getInstance().sendMessage("公会信息错误");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("公会人数已达上限");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("对方已经有公会");
						break;
					default:
						MessageBox.getInstance().sendMessage("公会受邀请求发生未知错误");
						break;
					}
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Placed after the try/catch, so the lock from ConfirmButton is released even if
			// reading fails.
			Config.UnlockScreen();
		}
	}
}
