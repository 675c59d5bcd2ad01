/*
 * Shows the player's mailbox and lets them open a mail, tick mails for deletion, tick every mail
 * at once, take all attachments, or switch to composing. Building a Data sends the list request,
 * and its reply parses the mail headers, fills the list through create and sets Data.finish, which
 * paint polls through logic. Ticked rows are collected in checkVec, which the tick handlers, the
 * delete dialog and the delete reply all share. A successful delete reply removes the rows from
 * the list, from data.mails and from checkVec, and passes the number removed to MAIL.remove.
 */
package HD.screen.mail.screen;

import HD.connect.EventConnect;
import HD.data.instance.Mail;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.connect.WordJumpEffect;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.CheckBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.connect.ConfirmAndCancelEventConnect;
import HD.screen.mail.MailComponent;
import HD.service.MAIL;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class MailScreen extends engineModule.Module {
	private InfoPlate plate;
	private MailList list;
	/**
	 * Holds MailCheck rows, not Mail objects; the delete request reads each row's mail code from
	 * here.
	 */
	private Vector checkVec;

	private Data data;
	private boolean finish;

	public MailScreen() {
		plate = new InfoPlate(512);
		checkVec = new Vector();

		CString title = new CString(Config.FONT_BLOD_ITALIC_28, "● 邮件");
		title.setInsideColor(0xFFFFFF);

		plate.setTitle(title);

		list = new MailList(plate.getWidth() - 32, plate.getHeight() - 96);

		plate.setContext(list);

		plate.setOnCloseListener(new EventConnect() {

			public void action() {

				GameManage.remove(MailScreen.this);
			}
		});

		plate.addFunctionBtn(new DeleteButton());

		plate.addFunctionBtn(new OneKeyButton());

		plate.addFunctionBtn(new CleanButton());

		plate.addFunctionBtn(new WriteButton());

		// Created last so that the plate and list already exist before the list request goes out
		// and its reply calls create.
		data = new Data();
	}

	/**
	 * Builds one row per parsed mail, all sharing one background image sized 40 pixels narrower
	 * than the list. Each row is inserted at position 0, so rows end up in reverse order of
	 * arrival: mails A, B, C give C, B, A.
	 */
	private void create(Data data) {
		LinearFrame lf = new LinearFrame(ImageReader.getImage("rect7.png", 5),
				list.getWidth() - 40);
		Image bg = lf.getImage();

		for (int i = 0; i < data.mails.size(); i++) {
			MailCheck mc = new MailCheck(new MailComponent(bg,
					(Mail) data.mails.elementAt(i)));

			list.insterOption(mc, 0);
		}
	}

	public boolean finish() {
		return finish;
	}

	/**
	 * The load flag is polled once per frame, after drawing, rather than set from the network
	 * reply.
	 */
	public void paint(Graphics g) {

		Config.renderBackGround(g);

		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);

		plate.paint(g);

		logic();
	}

	/**
	 * Presses outside the plate are ignored, but releases and drags are always forwarded so that a
	 * gesture started inside still ends cleanly.
	 */
	public void pointerPressed(int x, int y) {
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		list.pointerDragged(x, y);
	}

	private void logic() {
		if (!finish) {
			if (data != null && data.finish) {
				finish = true;
			}
		}
	}

	/**
	 * Opens the mail by its code and hands the reader a DeleteEvent for this row, so a delete from
	 * inside the reader also removes the row here.
	 */
	private void event(MailCheck check) {
		AcceptMailScreen screen = new AcceptMailScreen(check.mc.getData()
				.getCode());

		screen.setDeleteEvent(new DeleteEvent(check));

		GameManage.loadModule(screen);
	}

	private class MailList extends PreciseList {
		private JSlipC slip;
		private CString tip;
		/**
		 * The row whose mail component was pressed; it is kept until release so the open can be
		 * cancelled by dragging.
		 */
		private MailCheck selected;

		public MailList(int width, int height) {
			super(width, height);

			slip = new JSlipC(getHeight() - 24);

			tip = new CString(Config.FONT_ITALIC_18, "空空如也");
			tip.setInsideColor(0xC0C0C0);
		}

		public void paint(Graphics g) {
			// With no rows, only the grey placeholder text is drawn and the scroll bar is skipped.
			if (isEmpty()) {
				tip.position(getMiddleX(), getMiddleY(), 3);

				tip.paint(g);
			} else {
				super.paint(g);

				if (!isEmpty()) {

					slip.position(getRight() + 2, getMiddleY(), 6);
					// The scroll bar is fed the list top, the first row's current top and the
					// total, visible and moved heights, so it tracks scrolling.
					slip.updataradio(getTop(), firstElement().getTop(),
							getTotalHeight(), getHeight(), getMoveHeight());
					slip.paint(g);
				}
			}
		}

		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);

			// Reacts only when the base list reports isDragged() after its own press handling.
			if (isDragged()) {
				MailCheck mail = (MailCheck) getObject(x, y);
				if (mail != null) {
					// A press on the mail body arms an open, while a press on the check box
					// toggles it immediately and adds the row to or drops it from checkVec.
					if (mail.mc.collideWish(x, y)) {
						mail.mc.push(true);

						selected = mail;

					} else if (mail.checkBox.collideWish(x, y)) {
						if (!mail.checkBox.isCheck()) {
							mail.checkBox.check(true);

							if (checkVec.indexOf(mail.mc.getData()) == -1) {
								checkVec.addElement(mail);
							}
						} else {
							mail.checkBox.check(false);

							checkVec.remove(mail);
						}
					}
				}
			}
		}

		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);

			// The open fires only if the release stays within the drag threshold and the row is
			// still pushed; pointerDragged clears the push once the threshold is passed, so
			// scrolling never opens a mail.
			if (!overDraggedHeight(y)) {
				if (selected != null) {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

					if (selected.mc.ispush()) {
						event(selected);
					}
					selected.mc.push(false);

					selected = null;
				}
			}
		}

		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);

			if (overDraggedHeight(y)) {
				if (selected != null) {
					selected.mc.push(false);
				}
			}

			if (isDragged()) {
				slip.startTime();
			}
		}
	}

	private class MailCheck extends JObject {
		public MailComponent mc;
		public CheckBox checkBox;

		public MailCheck(MailComponent mc) {
			this.mc = mc;

			checkBox = new CheckBox();

			// Row width is the check box plus a 16-pixel gap plus the mail component, and row
			// height is the mail component's height.
			initialization(x, y, checkBox.getWidth() + 16 + mc.getWidth(), mc
					.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			// The check box is pinned to the row's left edge and the mail component to its right
			// edge, both centred vertically.
			checkBox.position(getLeft(), getMiddleY(), 6);
			checkBox.paint(g);

			mc.position(getRight(), getMiddleY(), 10);
			mc.paint(g);
		}
	}

	private class Data {
		public Vector mails;
		public boolean finish;

		public Data() {
			mails = new Vector();

			// The reply is registered before the request is sent, so the answer cannot arrive
			// unhandled.
			GameManage.net.addReply(new MailListReply());
			try {
				GameManage.net.sendData((byte) 0x61);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class MailListReply implements NetReply {

			public String getKey() {
				return String.valueOf(0x61);
			}

			public void readData(ByteArrayInputStream dis) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(dis);

					// The count is read as an unsigned byte, so 0 to 255 mails; each header is an
					// int code, sender and theme strings, and a long date.
					int size = gdis.readByte() & 0xFF;

					for (int i = 0; i < size; i++) {
						Mail mail = new Mail();
						mail.setCode(gdis.readInt());
						mail.setSender(gdis.readUTF());
						mail.setTheme(gdis.readUTF());
						mail.setDate(gdis.readLong());

						mails.addElement(mail);
					}
					gdis.close();

					// Rows are built before finish is set; if parsing throws, neither happens and
					// the screen never reports finished.
					create(Data.this);

					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Outside the try, so the handler is dropped whether or not parsing succeeded.
				GameManage.net.removeReply(getKey());
			}
		}
	}

	private class DeleteButton extends GlassButton {

		public Image getWordImage() {
			return getImage("word_delete.png", 7);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

			// Deleting needs at least one ticked row; otherwise only a message is shown.
			if (checkVec.isEmpty()) {
				MessageBox.getInstance().sendMessage("请先选择欲要删除的邮件！");
			} else {
				GameManage.loadModule(new DeleteRequest(
						GameCanvas.width >> 1, GameCanvas.height >> 1, 3));
			}
		}

		private class DeleteRequest extends RequestScreen {

			public DeleteRequest(int x, int y, int anchor) {
				super(x, y, anchor);
			}

			protected void confirm() {
				// The dialog removes itself first, then registers a reply with no row, which makes
				// DeleteMailReply treat the answer as a batch delete of checkVec.
				GameManage.remove(this);

				try {
					GameManage.net.addReply(new DeleteMailReply());

					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();

					int size = checkVec.size();

					// Payload is a count byte followed by one int code per ticked row.
					gdos.writeByte(size);

					for (int i = 0; i < size; i++) {
						gdos.writeInt(((MailCheck) checkVec.elementAt(i)).mc
								.getData().getCode());
					}

					// The cast keeps the low byte 0xD7, whose unsigned value 215 is the key
					// DeleteMailReply registers under.
					ss.send((byte) 0xFFFFFFD7);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			protected void cancel() {
				GameManage.remove(this);
			}

			protected String getContext() {
				return "是否删除邮件？";
			}
		}
	}

	/**
	 * Deletes the single mail open in the reader with the same payload shape as the batch delete:
	 * a count of 1, then the code.
	 */
	private class DeleteEvent implements EventConnect {
		private MailCheck mc;

		public DeleteEvent(MailCheck mc) {
			this.mc = mc;
		}

		public void action() {
			try {
				GameManage.net.addReply(new DeleteMailReply(mc));

				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();

				gdos.writeByte(1);

				gdos.writeInt(mc.mc.getData().getCode());

				ss.send((byte) 0xFFFFFFD7);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class DeleteMailReply implements NetReply {
		/**
		 * Null for a batch delete; set for a single-mail delete.
		 */
		private MailCheck mc;

		public DeleteMailReply() {
		}

		public DeleteMailReply(MailCheck mc) {
			this.mc = mc;
		}

		public String getKey() {
			return String.valueOf(215);
		}

		public void readData(ByteArrayInputStream dis) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(dis);

				byte state = gdis.readByte();

				// Only status 0 counts as success; any other value leaves the list, data.mails and
				// checkVec unchanged and shows a failure message.
				if (state == 0) {
					OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);

					int number = 1;

					if (mc != null) {
						list.removeOption(mc);

						data.mails.remove(mc.mc.getData());

						checkVec.removeElement(mc);
					} else {
						// The count is taken before checkVec is cleared, so three ticked rows
						// decrement the mail counter by 3.
						number = checkVec.size();

						for (int i = 0; i < checkVec.size(); i++) {
							MailCheck mail = (MailCheck) checkVec.elementAt(i);
							list.removeOption(mail);

							data.mails.remove(mail.mc.getData());
						}

						checkVec.removeAllElements();
					}

					MAIL.remove(number);
				} else {
					MessageBox.getInstance().sendMessage("删除邮件失败");
				}

				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			GameManage.net.removeReply(getKey());
		}
	}

	private class OneKeyButton extends GlassButton {

		public Image getWordImage() {
			return getImage("word_onekey.png", 7);
		}

		public void action() {
			// With no mails the button does nothing.
			if (!data.mails.isEmpty()) {

				GameManage.loadModule(new TakingScreen(data.mails));
			}
		}

		private class TakingScreen extends engineModule.Module {
			private Vector v;
			private boolean closed;
			private ImageObject bg;
			private WordJumpEffect effect;

			public TakingScreen(Vector mails) {
				// Works on its own copy, so removing taken mails here leaves data.mails and the
				// list untouched.
				v = new Vector();

				for (int i = 0; i < mails.size(); i++) {
					v.add(mails.elementAt(i));
				}

				bg = new ImageObject(ImageReader.getImage("frame2.png", 36));

				effect = new WordJumpEffect(Config.FONT_18, "收取附件中...",
						0xFFFFFF);
				effect.start();

				// Called from the constructor, so the first request is sent before this module is
				// loaded.
				logic();
			}

			/**
			 * Handles one mail at a time: it registers a reply for the first mail in v and sends
			 * its code, and the reply's callback removes that mail and calls logic again for the
			 * next, or exits when v is empty.
			 */
			private void logic() {
				if (v.isEmpty()) {
					return;
				}

				final Mail mail = (Mail) v.firstElement();

				GameManage.net.addReply(new AcceptMailReply(mail, new MailEvent() {

					public void action(final Mail mail) {
						if (mail.getAttachment().length > 0) {
							// Mails with attachments wait for oneKeyTake's outcome: confirm moves
							// on to the next mail, cancel ends the whole run.
							mail.oneKeyTake(new ConfirmAndCancelEventConnect() {

								public void confirm() {
									v.remove(mail);

									if (v.isEmpty()) {
										exit();
									} else {
										logic();
									}
								}

								public void cancel() {
									exit();
								}
							});
						} else {
							v.remove(mail);

							if (v.isEmpty()) {
								exit();
							} else {
								logic();
							}
						}
					}
				}));

				try {
					SendStream ss = new SendStream();
					ss.getGdos().writeInt(mail.getCode());
					// The cast keeps the low byte 0x88, the same value AcceptMailReply uses as its
					// key.
					ss.send((byte) 0xFFFFFF88);
				} catch (Exception e) {
					e.printStackTrace();
					// On a send failure the just-registered reply is dropped and closed is set, so
					// the next paint removes the screen.
					GameManage.net.removeReply(String.valueOf(0x88));
					closed = true;
				}
			}

			public void paint(Graphics g) {
				if (closed) {
					exit();
					return;
				}
				bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
				bg.paint(g);

				effect.position(bg.getMiddleX(), bg.getMiddleY(), 3);
				effect.paint(g);
			}

			private void exit() {
				GameManage.remove(this);
			}

			private class AcceptMailReply implements NetReply {
				private Mail mail;
				private MailEvent event;

				public AcceptMailReply(Mail mail, MailEvent event) {
					this.mail = mail;
					this.event = event;
				}

				public String getKey() {
					return String.valueOf(0x88);
				}

				public void readData(ByteArrayInputStream dis) {
					// The handler is removed before parsing, because event.action may call logic,
					// which registers a new reply under the same key that must stay in place.
					GameManage.net.removeReply(getKey());

					try {

						GameDataInputStream gdis = new GameDataInputStream(dis);

						if (gdis.readByte() == 0) {
							mail.setSender(gdis.readUTF());
							mail.setTheme(gdis.readUTF());
							mail.setContext(gdis.readUTF());
							mail.setDate(gdis.readLong());

							// The attachment count is a signed byte; each attachment carries
							// common fields and, for type 7, extra equipment stats that follow
							// them in the stream.
							byte size = gdis.readByte();

							Prop[] attachment = new Prop[size];

							for (int i = 0; i < size; i++) {

								int code = gdis.readInt();
								String name = gdis.readUTF();
								byte type = gdis.readByte();
								short amounts = gdis.readShort();
								int iconCode = gdis.readInt();
								byte fun = gdis.readByte();
								byte grade = gdis.readByte();
								short sellPrice = gdis.readShort();
								// Level is read unsigned, giving 0 to 255.
								int level = gdis.readByte() & 0xFF;
								byte createWayType = gdis.readByte();
								String from = gdis.readUTF();

								Prop prop = null;

								// type 7 carries the extra equipment stats
								if (type == 7) {
									prop = new Equipment();

									Equipment eprop = (Equipment) prop;
									eprop.setEquiplevel(gdis.readByte());
									eprop.setSlot(gdis.readByte());
									eprop.setAtk(gdis.readShort());
									eprop.setMag(gdis.readShort());
									eprop.setDef(gdis.readShort());
									eprop.setInv(gdis.readShort());
									eprop.setCri(gdis.readShort());
									eprop.setHit(gdis.readShort());
									eprop.setAvo(gdis.readShort());
									eprop.setRat(gdis.readShort());
									eprop.setStr(gdis.readShort());
									eprop.setCon(gdis.readShort());
									eprop.setSpi(gdis.readShort());
									eprop.setWis(gdis.readShort());
									eprop.setAgi(gdis.readShort());
									eprop.setLuk(gdis.readShort());
									eprop.setCate(gdis.readByte());
								}

								// Any type other than 7 becomes a plain Prop with only the common
								// fields.
								if (prop == null) {
									prop = new Prop();
								}

								prop.setCode(code);
								prop.setName(name);
								prop.setType(type);
								prop.setAmounts(amounts);
								prop.setIconCode(iconCode);
								prop.setFunction(fun);
								prop.setGrade(grade);
								prop.setSellPrice(sellPrice);
								prop.setLevel(level);
								prop.setCreateWayType(createWayType);
								prop.setCreateFrom(from);
								prop.create();

								attachment[i] = prop;
							}

							mail.setAttachment(attachment);

							event.action(mail);
						} else {
							// A non-zero status ends the run and reports bad mail data.
							exit();
							MessageBox.getInstance().sendMessage("邮件信息异常");
						}

						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private interface MailEvent {
		public void action(Mail mail);
	}

	private class CleanButton extends GlassButton {

		public Image getWordImage() {
			return getImage("word_allselect.png", 7);
		}

		public void action() {
			if (!data.mails.isEmpty()) {
				// Ticks every row not already ticked and adds it to checkVec; rows that are
				// already ticked are left as they are.
				for (int i = 0; i < list.size(); i++) {
					MailCheck mc = (MailCheck) list.elementAt(i);

					if (!mc.checkBox.isCheck()) {
						mc.checkBox.check(true);

						if (checkVec.indexOf(mc.mc.getData()) == -1) {
							checkVec.addElement(mc);
						}
					}
				}
			}
		}
	}

	private class WriteButton extends GlassButton {

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

			// The mailbox is removed before the compose screen is loaded, so only the compose
			// screen remains.
			GameManage.remove(MailScreen.this);

			GameManage.loadModule(new SendMailScreen());
		}

		public Image getWordImage() {
			return getImage("word_send.png", 7);
		}

	}
}
