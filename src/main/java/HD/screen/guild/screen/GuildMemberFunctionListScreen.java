/*
 * Shows a popup of actions for one guild member, built from the viewer (own) and the chosen
 * member. The plate holds a close button and a grid of action buttons chosen from own's purview
 * bits. Each action either opens a confirmation dialog (a RequestScreen) or switches screens. A
 * confirmed request registers a NetReply under a string key before it sends its packet, and the
 * reply handler removes itself, unlocks the screen and shows the message for the returned code.
 * Kick and appoint results go back to the caller through the GuildMemberEventConnect passed to
 * setEvent.
 */
package HD.screen.guild.screen;

import HD.data.JobData;
import HD.messagebox.MessageBox;
import HD.screen.ChatScreen;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.guild.GuildData;
import HD.screen.guild.GuildMember;
import HD.screen.guild.GuildMemberEventConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;

import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class GuildMemberFunctionListScreen extends engineModule.Module {

	/**
	 * Callback into the member list. It stays null unless setEvent is called, and a successful
	 * kick skips the list update when it is null.
	 */
	private GuildMemberEventConnect event;

	/**
	 * own is the viewer, whose purview decides which buttons appear; member is the target, whose
	 * name is written into every request payload.
	 */
	private GuildMember own, member;

	private Plate plate;

	public GuildMemberFunctionListScreen(GuildMember own, GuildMember member) {

		this.own = own;

		this.member = member;

		// 192 is the height of the plate's content area.
		plate = new Plate(192);

		plate.addFunctionBtn(new CloseBtn());
	}

	public void setEvent(GuildMemberEventConnect event) {

		this.event = event;
	}

	@Override
	public void paint(Graphics g) {

		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {

		// A press is forwarded only when it lands inside the plate. Release and drag are always
		// forwarded, so a pushed button is reset even when the finger ends outside.
		if (plate.collideWish(x, y)) {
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

	/**
	 * Removes only this popup; each confirmation dialog removes itself separately.
	 */
	private void exit() {

		GameManage.remove(this);
	}

	private class Plate extends InfoPlate {

		public Plate(int centerheight) {
			// Anchor 3 is Graphics.HCENTER | Graphics.VCENTER, so the plate is centred on the
			// canvas.
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, centerheight,
					3);

			setTitle(new Title());

			setContext(new Center());
		}

		private class Center extends JObject {

			/**
			 * The insertion order of the buttons decides each one's grid slot.
			 */
			private Vector btns = new Vector();

			public Center() {

				// When own is null, no action buttons are added and the grid stays empty.
				if (own != null) {

					btns.addElement(new WhisperBtn());

					btns.addElement(new ConveyBtn());

					// This is a bit test: own's purview must contain every bit of APPOINT. KICK is
					// checked the same way with REMOVE_MEMBER.
					if ((own.getPurview() & GuildData.APPOINT) == GuildData.APPOINT) {
						btns.addElement(new AppointBtn());
					}

					if ((own.getPurview() & GuildData.REMOVE_MEMBER) == GuildData.REMOVE_MEMBER) {
						btns.addElement(new KickBtn());
					}

				}

				// Rows are ceil(count / 5), and each row is 80 px high with the last row's 16 px
				// gap dropped. For example, 4 buttons give 1 row and a height of 64, while 6
				// buttons give 2 rows and 144. The width of 600 fits five 120 px columns.
				initialization(x, y, 600, ((btns.size() % 5 == 0) ? btns.size() / 5
						: btns.size() / 5 + 1)
						* 80 - 16, anchor);
			}

			public void paint(Graphics g) {

				for (int i = 0; i < btns.size(); i++) {

					JButton btn = (JButton) btns.elementAt(i);

					// Slot i goes to column i % 5 and row i / 5, so i = 6 lands at left + 120, top
					// + 80. Positions are recomputed on every paint, so the buttons follow the
					// plate if it moves.
					btn.position(getLeft() + ((i % 5) * 120), getTop()
							+ (i / 5) * 80, Graphics.LEFT | Graphics.TOP);

					btn.paint(g);
				}
			}

			public void pointerPressed(int x, int y) {

				for (int i = 0; i < btns.size(); i++) {

					JButton btn = (JButton) btns.elementAt(i);

					// Only the first button hit is pushed; the break stops overlapping buttons
					// from also being pushed.
					if (btn.collideWish(x, y)) {

						btn.push(true);

						break;
					}
				}
			}

			public void pointerReleased(int x, int y) {

				for (int i = 0; i < btns.size(); i++) {

					JButton btn = (JButton) btns.elementAt(i);

					// An action fires when the release lands over a button, and afterwards every
					// button is unpushed, including the ones not hit.
					if (btn.collideWish(x, y)) {
						btn.action();
					}
					btn.push(false);
				}
			}
		}

		private class Title extends JObject {
			private CString word = new CString(Config.FONT_28, " ● 功能列表");

			public Title() {

				word.setInsideColor(0xFFFFFF);

				initialization(x, y, 240, 32, anchor);
			}

			public void paint(Graphics g) {

				word.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);

				word.paint(g);
			}
		}
	}

	// --------------------关闭按键-----------------------
	private class CloseBtn extends GlassButton {

		public Image getWordImage() {

			return getImage("word_return.png", 7);
		}

		public void action() {

			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);

			exit();
		}
	}

	// --------------------好友按键-----------------------
	private class FriendBtn extends LagerGlassButton {

		public Image getWordImage() {

			return getImage("function_icon_friend.png", 5);
		}

		public void action() {

			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

			GameManage.loadModule(new FriendRequest());

		}

		private class FriendRequest extends RequestScreen {

			public FriendRequest() {
				super(GameCanvas.width >> 1, GameCanvas.height >> 1,
						3);
			}

			@Override
			protected String getContext() {
				return new StringBuffer("是否将").append("¤"+JobData.getJobColor( member.getJob()))
						.append("["+member.getName()+"]").append(
						"¤ffffff"+"添加为你的好友？").toString();
			}

			@Override
			protected void confirm() {

				GameManage.remove(this);

				try {
					GameManage.net.addReply(new AddFriendReply());

					SendStream stream = new SendStream();
					GameDataOutputStream gdos = stream.getGdos();
					gdos.writeByte(1);
					gdos.writeUTF(member.getName());

					stream.send((byte) -96);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void cancel() {

				GameManage.remove(this);
			}

			public class AddFriendReply implements NetReply {

				@Override
				public String getKey() {

					return String.valueOf(241);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {

					GameManage.net.removeReply(getKey());

					Config.UnlockScreen();

					try {

						GameDataInputStream in = new GameDataInputStream(bais);

						byte reply = in.readByte();

						switch (reply) {
						case 0:

							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);

							MessageBox.getInstance().sendMessage("添加好友成功");
							break;

						case 1:
							MessageBox.getInstance().sendMessage("对象不在线！");
							break;

						case 2:
							MessageBox.getInstance().sendMessage("对方好友功能未开启!");
							break;

						case 5:
							MessageBox.getInstance().sendMessage("你的好友列表已达上限！");
							break;

						case 6:
							MessageBox.getInstance().sendMessage("对方好友列表已达上限！");
							break;

						case 7:
							MessageBox.getInstance().sendMessage("对方已经是好友了！");
							break;

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
		}

	}

	// --------------------传送按键-----------------------
	private class ConveyBtn extends LagerGlassButton {

		public Image getWordImage() {

			return getImage("function_icon_convey.png", 5);
		}

		public void action() {

			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

			GameManage.loadModule(new ConveyRequest());
		}

		private class ConveyRequest extends RequestScreen {

			public ConveyRequest() {

				super(GameCanvas.width >> 1, GameCanvas.height >> 1,
						3);
			}

			@Override
			protected String getContext() {

				StringBuffer sb = new StringBuffer("传送至¤c79c6e").append(
						member.getName()).append(
						"¤ffffff身边，需消耗『¤ba55d8时空水晶¤ffffff』（特权用户不消耗）"
								+ "$确定要传送吗？");

				return sb.toString();
			}

			@Override
			protected void confirm() {

				GameManage.remove(this);

				// The screen stays locked until FriendTransferReply receives the answer under key
				// 247 and unlocks it.
				Config.lockScreen();

				// The reply is registered before sendData, so an answer that arrives quickly still
				// finds its handler.
				GameManage.net.addReply(new FriendTransferReply());

				try {

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream out = new GameDataOutputStream(baos);
					// The payload is the byte 1 followed by the member's name as UTF, sent with
					// command byte -9.
					out.writeByte(1);
					out.writeUTF(member.getName());

					// The bytes are copied out before the streams are closed.
					byte[] datas = baos.toByteArray();
					baos.close();
					out.close();

					GameManage.net.sendData((byte) -9, datas);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			protected void cancel() {

				GameManage.remove(this);
			}

			private class FriendTransferReply implements NetReply {

				@Override
				public String getKey() {

					return String.valueOf(247);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {

					// The handler unregisters itself first, so only one answer is handled per
					// request.
					GameManage.net.removeReply(getKey());

					Config.UnlockScreen();

					try {

						GameDataInputStream in = new GameDataInputStream(bais);

						byte reply = in.readByte();

						// Code 0, and any code not listed, shows no message.
						switch (reply) {

						case 1:
							MessageBox.getInstance().sendMessage("他还不是你的好友！");
							break;

						case 2:
							MessageBox.getInstance().sendMessage("好友不在线！");
							break;

						case 3:
							MessageBox.getInstance().sendMessage("¤ffffff"+"『¤ba55d8时空水晶¤ffffff』不足");
							break;

						case 4:
							MessageBox.getInstance().sendMessage("不在空闲状态");
							break;

						case 5:
							MessageBox.getInstance().sendMessage("好友所处区域无法传送！");
							break;

						case 6:
							MessageBox.getInstance().sendMessage("传送失败");
							break;

						}

						in.close();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	// --------------------私聊按键-----------------------
	private class WhisperBtn extends LagerGlassButton {

		public Image getWordImage() {
			return getImage("chat_icon_type_2.png", 30);
		}

		public void action() {

			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

			// The popup is removed before the chat screen with the member's name is loaded.
			GameManage.remove(GuildMemberFunctionListScreen.this);

			GameManage.loadModule(null);

			GameManage.loadModule(new ChatScreen(member.getName()));

			GuildScreen.showNotice = true;
		}
	}

	// --------------------踢出按键-----------------------
	private class KickBtn extends LagerGlassButton {

		public Image getWordImage() {
			return getImage("function_icon_kick.png", 5);
		}

		public void action() {

			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

			GameManage.loadModule(new KickRequest());
		}

		private class KickRequest extends RequestScreen {

			public KickRequest() {
				super(GameCanvas.width >> 1, GameCanvas.height >> 1,
						3);
			}

			@Override
			protected String getContext() {

				return new StringBuffer("是否将").append("¤"+JobData.getJobColor( member.getJob()))
						.append("["+member.getName()+"]").append(
						"¤ffffff"+"驱逐出公会？").toString();
			}

			@Override
			protected void confirm() {

				// Both the dialog and the popup close before sending. KickReply can still reach
				// member and event through its enclosing instances.
				GameManage.remove(this);

				exit();

				try {
					// The handler for key 179 is registered before the packet is sent.
					GameManage.net.addReply(new KickReply());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream out = new GameDataOutputStream(baos);
					// The leading byte 2 comes back as the type that KickReply checks before
					// reading the result.
					out.writeByte(2);
					out.writeUTF(member.getName());

					byte[] datas = baos.toByteArray();
					baos.close();
					out.close();

					GameManage.net.sendData((byte) -77, datas);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void cancel() {

				GameManage.remove(this);
			}
		}

		private class KickReply implements NetReply {

			public String getKey() {
				return String.valueOf(179);
			}

			public void readData(ByteArrayInputStream bais) {

				GameManage.net.removeReply(getKey());

				try {

					GameDataInputStream in = new GameDataInputStream(bais);

					byte type = in.readByte();
					byte reply = in.readByte();

					// A reply with any other type is ignored, but it is still consumed and the
					// screen is still unlocked.
					if (type == 2) {

						switch (reply) {

						case 0:

							OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);

							MessageBox.getInstance().sendMessage("操作成功");

							// Through the member list's Event, this removes the kicked member from
							// GuildData and deletes the matching row.
							if (event != null) {
								event.removeMember(member.getName());
							}
							break;

						case 1:
							MessageBox.getInstance().sendMessage("你还没有公会");
							break;

						case 2:
							MessageBox.getInstance().sendMessage("你的权限不足");
							break;

						case 3:
							MessageBox.getInstance().sendMessage("未找到该会员");
							break;

						case 4:
							MessageBox.getInstance().sendMessage("会长无法被踢出公会");
							break;

						}
					}

					in.close();

				} catch (Exception e) {

					e.printStackTrace();
				}

				// The unlock sits after the try, so it runs even when reading the reply throws.
				Config.UnlockScreen();
			}
		}
	}

	// --------------------任命按键-----------------------
	private class AppointBtn extends LagerGlassButton {

		public Image getWordImage() {
			return getImage("function_icon_appoint.png", 5);
		}

		public void action() {

			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

			// The popup closes first, and the same event is handed to AuthorizeEventScreen so its
			// member changes reach the list.
			exit();

			AuthorizeEventScreen screen = new AuthorizeEventScreen(member);

			screen.setEvent(event);

			GameManage.loadModule(screen);
		}
	}

}
