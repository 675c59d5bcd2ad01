/*
 * Shows one received mail. The constructor sends a request for the mail's code and registers a
 * reply handler. A Later overlay is painted, and pointer input is ignored, until the reply sets
 * the finish flag. Each paint then calls logic, which fills the plate with the parsed mail or
 * closes the screen if no mail arrived. The plate's buttons close the screen, open a reply screen
 * addressed to the sender, or run the opener's delete callback, asking for confirmation first when
 * attachments remain.
 */
package HD.screen.mail.screen;

import HD.connect.EventConnect;
import HD.data.instance.Mail;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.mail.MailAcceptPlate;
import HD.tool.Config;
import HD.tool.SendStream;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

public class AcceptMailScreen extends engineModule.Module {

	private MailAcceptPlate plate;
	private Data data;
	private Later later;

	/**
	 * Set by the opener through setDeleteEvent; when it is null, deleting a mail without
	 * attachments does nothing, and confirming a delete only closes the screens.
	 */
	private EventConnect deleteEvent;

	public AcceptMailScreen(int mailCode) {
		plate = new MailAcceptPlate();

		plate.setExitEvent(new ExitEvent());
		plate.setReplyEvent(new ReplyEvent());
		plate.setDeleteEvent(new DeleteEvent());

		// Building Data sends the network request at once, so the reply can arrive before the
		// screen is first painted.
		data = new Data(mailCode);
		later = new Later();
	}

	public void setDeleteEvent(EventConnect deleteEvent) {
		this.deleteEvent = deleteEvent;
	}

	private void create(Mail mail) {
		plate.init(mail);
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);

		// The plate is re-centred every frame on half the canvas size, so a 240x320 canvas places
		// it at (120, 160).
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
				Graphics.HCENTER | Graphics.VCENTER);
		plate.paint(g);

		if (later != null) {
			later.paint(g);
		}

		// logic runs after drawing, so the overlay is still painted on the frame in which the mail
		// becomes ready.
		logic();
	}

	/**
	 * Runs once per paint; when the data is ready it fills the plate and drops the overlay, which
	 * also unblocks input. When no mail came back the screen closes.
	 */
	private void logic() {
		if (later != null && data != null && data.finish) {
			if (data.mail != null)
				create(data.mail);
			else
				exit();
			// Clearing later makes this block run only once, and it stops the pointer handlers
			// from returning early.
			later = null;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses are ignored while the reply is pending; the release and drag handlers follow the
		// same rule.
		if (later != null)
			return;

		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later != null)
			return;

		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later != null)
			return;

		plate.pointerDragged(x, y);
	}

	private void exit() {
		GameManage.remove(this);
	}

	@Override
	public void end() {
		plate.clear();
	}

	private class ExitEvent implements EventConnect {

		@Override
		public void action() {
			exit();
		}

	}

	private class ReplyEvent implements EventConnect {

		@Override
		public void action() {
			if (data != null && data.mail != null
					&& data.mail.getSender() != null) {
				GameManage.loadModule(new SendMailScreen(data.mail.getSender()));
			}
			// This screen closes whether or not a reply screen was opened.
			exit();
		}

	}

	// 删除事件执行器
	private class DeleteEvent implements EventConnect {

		@Override
		public void action() {
			if (plate.hasAttachment()) {
				GameManage.loadModule(new DeleteRequest());
			} else {
				if (deleteEvent != null) {
					// The mail screen is removed before the callback runs, so the callback sees it
					// already gone.
					exit();

					deleteEvent.action();
				}
			}
		}

		// 删除询问请求
		private class DeleteRequest extends RequestScreen {

			public DeleteRequest() {
				super.init(GameCanvas.width >> 1, GameCanvas.height >> 1,
						Graphics.HCENTER | Graphics.VCENTER);
			}

			@Override
			protected void confirm() {
				// The mail screen and then this dialog are removed before the delete callback
				// runs.
				exit();

				GameManage.remove(this);

				if (deleteEvent != null) {
					deleteEvent.action();
				}
			}

			@Override
			protected void cancel() {
				GameManage.remove(this);
			}

			@Override
			protected String getContext() {
				return "还有未提取的附件，是否继续删除该邮件？";
			}

		}
	}

	private class Data {

		public boolean finish;
		public Mail mail;

		public Data(int mailCode) {
			// 请求数据
			GameManage.net.addReply(new AcceptMailReply(mailCode));
			try {
				SendStream ss = new SendStream();
				ss.getGdos().writeInt(mailCode);
				// The same command byte, turned into a string, is the key the reply handler
				// registers under.
				ss.send((byte) 0x88);
			} catch (Exception ex) {
				ex.printStackTrace();
				// If sending fails, the handler is unregistered and finish is set while mail stays
				// null, so logic closes the screen.
				GameManage.net.removeReply(String.valueOf(0x88));
				finish = true;
			}
		}

		private class AcceptMailReply implements NetReply {

			private int code;

			public AcceptMailReply(int code) {
				this.code = code;
			}

			@Override
			public String getKey() {
				return String.valueOf(0x88);
			}

			@Override
			public void readData(ByteArrayInputStream arr) {
				// Unregistering first means this handler only ever processes a single reply.
				GameManage.net.removeReply(getKey());

				try {
					GameDataInputStream gdis = new GameDataInputStream(arr);

					// Any nonzero status byte means no mail is built; finish is still set so
					// the screen closes.
					if (gdis.readByte() != 0) {
						MessageBox.getInstance().sendMessage("邮件信息异常");
						finish = true;
					} else {
						mail = new Mail();
						mail.setCode(code);
						mail.setSender(gdis.readUTF());
						mail.setTheme(gdis.readUTF());
						mail.setContext(gdis.readUTF());
						mail.setDate(gdis.readLong());

						// 载入附件
						byte amount = gdis.readByte();
						// The attachment count is a single byte; zero gives an empty attachment
						// array.
						Prop[] props = new Prop[amount];

						for (int i = 0; i < props.length; i++) {
							int code = gdis.readInt();
							String name = gdis.readUTF();
							byte type = gdis.readByte();
							short amounts = gdis.readShort();
							int iconCode = gdis.readInt();
							byte function = gdis.readByte();
							byte grade = gdis.readByte();
							short sellPrice = gdis.readShort();
							// Masking with 0xFF reads the level as unsigned, so a byte of -1
							// becomes 255.
							int level = gdis.readByte() & 0x00FF;
							byte binging = gdis.readByte();
							String createFrom = gdis.readUTF();

							Prop prop = null;

							// Type 7 items carry an extra block of equipment stats, read in this
							// fixed order; all other types become a plain Prop with only the
							// common fields.
							if (type == 7) {
								Equipment equip = new Equipment();

								equip.setEquiplevel(gdis.readByte());
								equip.setSlot(gdis.readByte());
								equip.setAtk(gdis.readShort());
								equip.setMag(gdis.readShort());

								equip.setDef(gdis.readShort());
								equip.setInv(gdis.readShort());
								equip.setCri(gdis.readShort());
								equip.setHit(gdis.readShort());

								equip.setAvo(gdis.readShort());
								equip.setRat(gdis.readShort());
								equip.setStr(gdis.readShort());
								equip.setCon(gdis.readShort());

								equip.setSpi(gdis.readShort());
								equip.setWis(gdis.readShort());
								equip.setAgi(gdis.readShort());
								equip.setLuk(gdis.readShort());

								equip.setCate(gdis.readByte());

								prop = equip;
							}

							if (prop == null) {
								prop = new Prop();
							}

							prop.setCode(code);
							prop.setName(name);
							prop.setType(type);
							prop.setAmounts(amounts);
							prop.setIconCode(iconCode);

							prop.setFunction(function);
							prop.setGrade(grade);
							prop.setSellPrice(sellPrice);
							prop.setLevel(level);

							prop.setBinging(binging);
							prop.setCreateFrom(createFrom);

							/* 粘附参数 */
							prop.create();

							props[i] = prop;
						}
						mail.setAttachment(props);

						finish = true;
					}

					gdis.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

	}
}
