/*
 * Shows the player's mailbox as a scrollable list of checkable mail rows with delete, write,
 * one-key collect and select-all buttons. Building Data sends command 97, and its reply fills
 * data.mails, builds the rows and sets a flag that logic() copies into finish during painting.
 * Ticked rows are kept in checkVec, which the list, the select-all button, the delete dialog and
 * DeleteMailReply all read or change. Each network request registers a NetReply whose key is the
 * unsigned value of the command byte it answers: -41 is answered by 215 and -120 by 136. While
 * request is non-null it is painted in place of the list and pointer input is ignored.
 */
package HD.screen.mail.screen;

import HD.connect.EventConnect;
import HD.data.instance.Mail;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.connect.WordJumpEffect;
import HD.messagebox.MessageBox;
import HD.restrict.Request;
import HD.screen.RequestScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.CheckBox;
import HD.screen.connect.ConfirmAndCancelEventConnect;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.mail.MailComponent;
import HD.service.MAIL;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class MailListScreen extends JObject implements Screen {

	private boolean finish;
	private Request request;
	private ScreenEventConnect sec;
	/**
	 * Holds MailCheck rows that are currently ticked. Bulk deletion sends their mail codes, and a
	 * successful reply removes those rows.
	 */
	private Vector checkVec;
	
	private Image title;
	
	private MailList list;
	private ButtonArea btnArea;
	
	/**
	 * Created last in the constructor because its reply calls create(), which inserts into list.
	 */
	private Data data;
	
	public MailListScreen(ScreenEventConnect sec,int x, int y, int width,int height, int anchor) {
		initialization(x, y, width, height, anchor);
		this.sec = sec;
		this.checkVec = new Vector();
		title = this.getImage("screen_title_mail_larger.png", 5);
		// The list is 96 pixels narrower than the screen and 336 pixels tall.
		list = new MailList(getWidth()-96, 336);
		btnArea = new ButtonArea();
		btnArea.addButton(new DeleteButton());
		btnArea.addButton(new WriteButton());
		btnArea.addButton(new OneKeyButton());
		btnArea.addButton(new CleanButton());
		data = new Data();
	}
	
	/**
	 * Builds one row background from rect7.png stretched to the list width minus 40 and shares it
	 * across every MailComponent. Each loaded mail is then wrapped with a checkbox and inserted.
	 */
	private void create(Data data) {
		Image image = new LinearFrame(getImage("rect7.png", 5), list.getWidth()-40).getImage();
		for (int i = 0; i < data.mails.size(); i++) {
			list.insterOption(new MailCheck(new MailComponent(image, (Mail)data.mails.elementAt(i))), 0);
		}
	}

	public boolean finish() {
		return finish;
	}

	/**
	 * Also drives logic() once per frame while no request is shown, so finish can only become true
	 * during painting.
	 */
	public void paint(Graphics g) {
		g.drawImage(title, getLeft()+128, getTop()+54, 3);
		if(request==null){
			this.btnArea.position(getRight()-16, getTop()+96, 40);
			this.btnArea.paint(g);
			
			this.list.position(getMiddleX(), getTop()+104, 17);
			this.list.paint(g);
			
			logic();
		}else{
			request.position(getMiddleX(), getMiddleY(), 3);
			this.request.paint(g);
		}
	}
	
	public void pointerPressed(int x, int y) {
		if(request!=null)
			return;
		// Buttons get the press first, and the list receives it only when the point is outside the
		// button area.
		if (this.btnArea.collideWish(x, y))
			this.btnArea.pointerPressed(x, y);
		else if (list.collideWish(x, y))
			list.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		if(request!=null)
			return;
		// Release goes to both parts unconditionally, so whichever one saw the press can clear its
		// pushed state.
		this.btnArea.pointerReleased(x, y);
		this.list.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		if (request != null)
			return;
		this.list.pointerDragged(x, y);
	}
	
	/*****************************************************************
	 * 
	 * Logic
	 * 
	 *****************************************************************/
	private void logic() {
		// Copies Data.finish into the screen's flag once. Nothing in this class sets it back to
		// false.
		if (!this.finish) {
			if (data != null)
				if (data.finish)
					finish = true;
		}
	}
	
	/*****************************************************************
	 * 
	 * Private Event
	 * 
	 *****************************************************************/
	private void event(MailCheck mailCheck) {
		// Opens the detail screen for this mail's code and gives it a DeleteEvent bound to this
		// row. A delete made there removes the same row from this list.
		AcceptMailScreen screen = new AcceptMailScreen(mailCheck.mc.getData()
				.getCode());
		screen.setDeleteEvent(new DeleteEvent(mailCheck));
		GameManage.loadModule(screen);
	}

	/*****************************************************************
	 * 
	 * JObject
	 * 
	 *****************************************************************/
	private class MailCheck extends JObject {
		public MailComponent mc;
		public CheckBox checkBox;

		public MailCheck(MailComponent mc) {
			this.mc = mc;
			checkBox = new CheckBox();
			// Width is the checkbox width plus a 16-pixel gap plus the mail component width, and
			// the height follows the mail component.
			initialization(this.x, this.y, checkBox.getWidth() + 16 + mc.getWidth(),
					mc.getHeight(), this.anchor);
		}

		public void paint(Graphics g) {
			// The checkbox is anchored to the left edge and the mail component to the right edge,
			// which leaves the 16-pixel gap between them.
			checkBox.position(this.getLeft(), this.getMiddleY(), 6);
			checkBox.paint(g);
			mc.position(this.getRight(), this.getMiddleY(), 10);
			mc.paint(g);
		}
	}

	/*****************************************************************
	 * 
	 * TypeObject
	 * 
	 *****************************************************************/
	private class MailList extends PreciseList {
		/**
		 * The row whose mail area was pressed. It is kept until release, or until a drag passes
		 * the threshold.
		 */
		private MailCheck selected;
		private JSlipC slip;

		public MailList(int width, int height) {
			super(width, height);
			// The scroll bar is 24 pixels shorter than the list.
			slip = new JSlipC(getHeight() - 24);
		}

		public void paint(Graphics g) {
			super.paint(g);
			if (!this.isEmpty()) {
				this.slip.position(getRight() + 2, this.getMiddleY(), 6);
				// Feeds the scroll bar the list top, the first row's top, the total content
				// height, the visible height and the scrolled amount.
				slip.updataradio(getTop(), this.firstElement().getTop(), getTotalHeight(),
						this.getHeight(), getMoveHeight());
				this.slip.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			// Hits are resolved only when the base list reports isDragged after handling the
			// press.
			if (this.isDragged()) {
				MailCheck mc = (MailCheck) getObject(x, y);
				if (mc != null)
					if (mc.mc.collideWish(x, y)) {
						mc.mc.push(true);
						selected = mc;
					} else if (mc.checkBox.collideWish(x, y)) {
						if (!mc.checkBox.isCheck()) {
							mc.checkBox.check(true);
							if (checkVec.indexOf(mc.mc.getData()) == -1)
								checkVec.addElement(mc);
						} else {
							mc.checkBox.check(false);
							checkVec.remove(mc);
						}
					}
			}
		}

		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			// A release within the drag threshold opens the mail only if it is still pushed. In
			// both cases the push and the selection are cleared.
			if (!overDraggedHeight(y) && selected != null) {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if (selected.mc.ispush())
					event(selected);
				selected.mc.push(false);
				selected = null;
			}
		}

		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// Dragging past the threshold un-pushes the selected row, so the later release will
			// not open it.
			if (this.overDraggedHeight(y) && selected != null)
				selected.mc.push(false);
			if (this.isDragged())
				this.slip.startTime();
		}
	}

	private class WriteButton extends BlackButton {

		public WriteButton() {
			this.setContext("撰写");
		}

		/**
		 * Opens the mail composing screen.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(new SendMailScreen());
		}

	}

	private class OneKeyButton extends BlackButton {

		public OneKeyButton() {
			this.setContext("一键领取");
		}

		@Override
		public void action() {
			// With no mails loaded, nothing happens.
			if (!data.mails.isEmpty()) 
				GameManage.loadModule(new TakingScreen(data.mails));
		}
		
		/*****************************************************************
		 * 
		 * Module
		 * 
		 *****************************************************************/
		private class TakingScreen extends  engineModule.Module{
			/**
			 * A separate Vector filled from the mail list, so removals here leave data.mails
			 * untouched.
			 */
			private Vector pending;
			/**
			 * Set when sending fails. The next paint call then closes this screen.
			 */
			private boolean closed;
			private ImageObject bg;
			private WordJumpEffect effect;
			
			public TakingScreen(Vector mails) {
				pending = new Vector();
				for (int i = 0; i < mails.size(); i++) 
					pending.add(mails.elementAt(i));
				
				bg = new ImageObject(ImageReader.getImage("frame2.png", 36));
				effect = new WordJumpEffect(Config.FONT_18, "收取附件中...", 0xffffff);
				effect.start();
				// Starts the first request at once. Later requests are chained from the reply
				// callback.
				logic();
			}
			
			/**
			 * Takes the first pending mail, registers an AcceptMailReply for it and sends its code
			 * under -120. The callback removes that mail and calls logic() again, so the mails go
			 * out strictly one at a time. For example, three mails take three round trips, and the
			 * screen exits after the third reply.
			 */
			private void logic() {
				if (pending.isEmpty()) return;
				final Mail mail = (Mail)pending.firstElement();
				GameManage.net.addReply(new AcceptMailReply(mail, new MailEvent() {
					public void action(final Mail mail) {
						if (mail.getAttachment().length>0) {
							// For a mail with attachments, collection is handed to
							// mail.oneKeyTake. Confirm continues with the next mail, while cancel
							// ends the whole run and leaves the remaining mails untaken.
							mail.oneKeyTake(new ConfirmAndCancelEventConnect() {
								public void confirm() {
									pending.remove(mail);
									if (pending.isEmpty()) exit();
									else logic();
								}
								public void cancel() {
									exit();
								}
							});
						} else {
							pending.remove(mail);
							if (pending.isEmpty()) exit();
							else logic();
						}
					}
				}));
				try {
					SendStream out = new SendStream();
					out.getGdos().writeInt(mail.getCode());
					out.send((byte) -120);
				} catch (Exception e) {
					e.printStackTrace();
					// Drops the handler keyed 136 so that no reply is waited for after a failed
					// send.
					GameManage.net.removeReply(String.valueOf(136));
					closed = true;
				}
			}
			
			public void paint(Graphics g) {
				if (closed) {
					exit();
					return;
				}
				// Centred on the canvas, with the jumping text centred on the frame.
				bg.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
				bg.paint(g);
				effect.position(bg.getMiddleX(), bg.getMiddleY(), 3);
				effect.paint(g);
			}
			
			private void exit() {
				GameManage.remove(this);
			}
			
			/*****************************************************************
			 * 
			 * NetReply
			 * 
			 *****************************************************************/
			private class AcceptMailReply implements NetReply {
				private Mail mail;
				private MailEvent event;
				
				public AcceptMailReply(Mail mail, MailEvent event) {
					this.mail = mail;
					this.event = event;
				}
				
				public String getKey() {
					return String.valueOf(136);
				}

				public void readData(ByteArrayInputStream in) {
					// The reply is removed before anything is parsed, so the next logic() call,
					// made inside event.action, can register a fresh one under the same key.
					GameManage.net.removeReply(this.getKey());
					try {
						GameDataInputStream gdin = new GameDataInputStream(in);
						byte state = gdin.readByte();
						// A nonzero state closes the progress screen and shows an error, which
						// stops the remaining mails.
						if (state != 0) {
							exit();
							MessageBox.getInstance().sendMessage("邮件信息异常");
						} else {
							mail.setSender(gdin.readUTF());
							mail.setTheme(gdin.readUTF());
							mail.setContext(gdin.readUTF());
							mail.setDate(gdin.readLong());
							
							// Attachment count is read as a signed byte. Each prop record has
							// fixed fields in a set order, with extra fields for equipment.
							byte num = gdin.readByte();
							Prop[] props = new Prop[num];
							for (int i = 0; i < props.length; i++) {
								int code = gdin.readInt();
								String name = gdin.readUTF();
								byte type = gdin.readByte();
								short amounts = gdin.readShort();
								int iconCode = gdin.readInt();
								byte function = gdin.readByte();
								byte grade = gdin.readByte();
								short sellPrice = gdin.readShort();
								// Masked to 0 to 255, so a byte of -1 gives level 255.
								int level = gdin.readByte()&0xff;
								byte createWayType = gdin.readByte();
								String createFrom = gdin.readUTF();
								Prop prop =null;
								// type 7 carries the extra equipment attributes
								if ((type == 7)) {
										Equipment equipment = new Equipment();
										prop = equipment;
										equipment.setEquiplevel(gdin.readByte());
										equipment.setSlot(gdin.readByte());
										equipment.setAtk(gdin.readShort());
										equipment.setMag(gdin.readShort());
										equipment.setDef(gdin.readShort());
										equipment.setInv(gdin.readShort());
										equipment.setCri(gdin.readShort());
										equipment.setHit(gdin.readShort());
										equipment.setAvo(gdin.readShort());
										equipment.setRat(gdin.readShort());
										equipment.setStr(gdin.readShort());
										equipment.setCon(gdin.readShort());
										equipment.setSpi(gdin.readShort());
										equipment.setWis(gdin.readShort());
										equipment.setAgi(gdin.readShort());
										equipment.setLuk(gdin.readShort());
										equipment.setCate(gdin.readByte());
								}
								if(prop ==null){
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
								prop.setCreateWayType(createWayType);
								prop.setCreateFrom(createFrom);
								// Called only after every common field has been set on the prop.
								prop.create();
								props[i] = prop;
							}
							mail.setAttachment(props);
							// Runs after setAttachment, so the callback can test the attachment
							// length.
							event.action(mail);
						}
						gdin.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
		}

	}

	private class DeleteButton extends BlackButton {

		public DeleteButton() {
			this.setContext("删除");
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// At least one ticked row is required before the confirmation dialog opens.
			if (checkVec.isEmpty())
				MessageBox.getInstance().sendMessage("请先选择欲要删除的邮件！");
			else
				GameManage.loadModule(new DeleteRequest(
						GameCanvas.width >> 1, GameCanvas.height >> 1, 3));
		}

		/*****************************************************************
		 * 
		 * Sub Screen
		 * 
		 *****************************************************************/
		private class DeleteRequest extends RequestScreen {

			public DeleteRequest(int x, int y, int anchor) {
				super(x, y, anchor);
			}

			/**
			 * Closes the dialog and registers a DeleteMailReply with no row, which makes the reply
			 * clear all ticked rows. It sends a count byte followed by each ticked mail's code.
			 */
			protected void confirm() {
				GameManage.remove(this);
				try {
					GameManage.net.addReply(new DeleteMailReply());
					
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					int size = checkVec.size();
					gdos.writeByte(size);
					for (int i = 0; i < size; i++) 
						gdos.writeInt(((MailCheck)checkVec.elementAt(i)).mc.getData().getCode());
					byte[] content = baos.toByteArray();
					baos.close();
					gdos.close();
					
					GameManage.net.sendData((byte) -41, content);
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

	private class CleanButton extends BlackButton {

		public CleanButton() {
			this.setContext("全选");
		}

		public void action() {
			// Ticks every unticked row and adds it to checkVec. Rows already ticked are skipped.
			if (!data.mails.isEmpty())
				for (int i = 0; i < list.size(); i++) {
					MailCheck mail = (MailCheck) list.elementAt(i);
					if (!mail.checkBox.isCheck()) {
						mail.checkBox.check(true);
						if (checkVec.indexOf(mail.mc.getData()) == -1)
							checkVec.addElement(mail);
					}
				}
		}

	}

	/*****************************************************************
	 * 
	 * NetReply
	 * 
	 *****************************************************************/
	private class DeleteMailReply implements NetReply {
		/**
		 * Null means a bulk delete of checkVec, while a row means a single delete started from the
		 * detail screen.
		 */
		private MailCheck mc;
		
		public DeleteMailReply(){
		}
		
		public DeleteMailReply(MailCheck mc){
			this.mc = mc;
		}
		
		public String getKey() {
			return String.valueOf(215);
		}

		public void readData(ByteArrayInputStream in) {
			try {
				GameDataInputStream gdin = new GameDataInputStream(in);
				byte state = gdin.readByte();
				if (state != 0)
					MessageBox.getInstance().sendMessage("删除邮件失败");
				else {
					OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
					if (mc != null) {
						list.removeOption(mc);
						data.mails.remove(mc.mc.getData());
						checkVec.removeElement(mc);
						// MAIL.remove is passed the number of deleted mails: 1 here, and the
						// ticked count in the bulk branch.
						MAIL.remove(1);
					} else {
						// The count is taken before checkVec is emptied below.
						int num = checkVec.size();
						for (int i = 0; i < checkVec.size(); i++) {
							MailCheck mc = (MailCheck) checkVec.elementAt(i);
							list.removeOption(mc);
							data.mails.remove(mc.mc.getData());
						}
						MAIL.remove(num);
						checkVec.removeAllElements();
					}
				}
				gdin.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Removed after parsing, even when parsing throws.
			GameManage.net.removeReply(this.getKey());
		}
	}
	
	private class DeleteEvent implements EventConnect {
		private MailCheck mc;
		
		public DeleteEvent(MailCheck mc){
			this.mc = mc;
		}
		
		public void action() {
			try {
				GameManage.net.addReply(new DeleteMailReply(mc));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				// Uses the same format as a bulk delete, with a count of 1 followed by the single
				// code.
				gdos.writeByte(1);
				gdos.writeInt(mc.mc.getData().getCode());
				byte[] content = baos.toByteArray();
				baos.close();
				gdos.close();
				
				GameManage.net.sendData((byte) -41, content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/*****************************************************************
	 * 
	 * Data
	 * 
	 *****************************************************************/
	private class Data {
		public boolean finish;
		public Vector mails;

		public Data() {
			this.mails = new Vector();
			// The handler is registered before the request is sent, so a reply cannot arrive with
			// nothing waiting for it.
			GameManage.net.addReply(new MailListReply());
			try {
				GameManage.net.sendData((byte) 97);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class MailListReply implements NetReply {
			public String getKey() {
				return String.valueOf(97);
			}

			public void readData(ByteArrayInputStream in) {
				try {
					GameDataInputStream gdin = new GameDataInputStream(in);
					// The mail count is read as unsigned, giving 0 to 255 summary records of code,
					// sender, theme and date.
					int num = gdin.readByte()&0xff;
					for (int i = 0; i < num; i++) {
						Mail mail = new Mail();
						mail.setCode(gdin.readInt());
						mail.setSender(gdin.readUTF());
						mail.setTheme(gdin.readUTF());
						mail.setDate(gdin.readLong());
						Data.this.mails.addElement(mail);
					}
					gdin.close();
					// Rows are built before finish is set, so they exist by the time the screen
					// reports finished.
					create(Data.this);
					Data.this.finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}
	}
	
	/**
	 * Callback that AcceptMailReply invokes once the mail's details and attachments are filled in.
	 */
	private interface MailEvent {
		public void action(Mail mail);
	}
	
}
