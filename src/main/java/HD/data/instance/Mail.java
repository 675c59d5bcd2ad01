/*
 * Holds one mail's fields and attachments and takes all the attachments from the server one at a
 * time. OneKeyTakeLogic sends a request for the attachment at index, registers a TakeReply for the
 * answer, and advances index. A status-0 reply calls take again, so at most one request is
 * outstanding, and once every attachment has been taken take calls confirm. oneKeyTakeOnScreen
 * runs this behind a loading module, while oneKeyTake runs it with no screen.
 */
package HD.data.instance;

import HD.connect.EventConnect;
import HD.data.prop.Prop;
import HD.effect.connect.WordJumpEffect;
import HD.messagebox.MessageBox;
import HD.screen.connect.ConfirmAndCancelEventConnect;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;

import JObject.ImageObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

public class Mail {

	private int code;
	private String sender;			// 发件人
	private String addressee;		// 收件人
	private String theme;			// 标题
	private String context;			// 内容
	private long date;				// 日期
	private Prop[] attachment;		// 附件
	
	public void setCode(int code) {
		this.code = code;
	}
	
	public void setSender(String sender) {
		this.sender = sender;
	}
	
	public void setAddressee(String addressee) {
		this.addressee = addressee;
	}
	
	public void setTheme(String theme) {
		this.theme = theme;
	}
	
	public void setContext(String context) {
		this.context = context;
	}
	
	public void setDate(long date) {
		this.date = date;
	}
	
	public void setAttachment(Prop[] prs) {
		this.attachment = prs;
	}
	
	public int getCode() {
		return code;
	}
	
	public String getSender() {
		return sender;
	}
	
	public String getAddressee() {
		return addressee;
	}
	
	public String getTheme() {
		return theme;
	}
	
	public String getContext() {
		return context;
	}
	
	public long getDate() {
		return date;
	}
	
	public Prop[] getAttachment() {
		return attachment;
	}
	
	// 全部收取
	public void oneKeyTakeOnScreen(EventConnect e) {
		// With no attachments the event fires at once and no screen is loaded, because the take
		// logic would return without calling confirm or cancel and would leave the screen up.
		if (attachment == null || attachment.length <= 0) {		// 无附件
			if (e != null) {
				e.action();
			}
			return;
		}
		// The constructor has already sent the first request when setEvent runs. Because the array
		// is non-empty here, confirm can only come from a later server reply.
		TakingScreen ts = new TakingScreen();
		ts.setEvent(e);
		GameManage.loadModule(ts);
	}
	
	// 全部收取
	public void oneKeyTake(ConfirmAndCancelEventConnect e) {
		// Runs without a screen. confirm() fires after the last attachment has been taken, and
		// cancel() fires when the bag is full or the server reports a bad mail or attachment.
		new OneKeyTakeLogic(e);
	}
	
	private class TakingScreen extends engineModule.Module {

		private EventConnect event;
		private ImageObject bg = new ImageObject(ImageReader.getImage("frame2.png", 36));
		private WordJumpEffect effect = new WordJumpEffect(Config.FONT_18, "收取附件中...", 0xFFFFFF);
		
		public TakingScreen() {
			effect.start();
			// Confirm removes the screen and then fires the event. Cancel only removes the screen,
			// so on a full bag or an error status the event never fires.
			new OneKeyTakeLogic(new ConfirmAndCancelEventConnect() {
				
				@Override
				public void confirm() {
					exit();
				}
				
				@Override
				public void cancel() {
					GameManage.remove(TakingScreen.this);
				}
			});
		}
		
		@Override
		public void paint(Graphics g) {
			// Both positions are recomputed on every frame: the frame at the screen centre, then
			// the text at the frame's middle.
			bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			bg.paint(g);
			effect.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			effect.paint(g);
		}
		
		public void setEvent(EventConnect e) {
			event = e;
		}
		
		/**
		 * The module is removed before the callback runs, so the event sees the screen already
		 * gone.
		 */
		private void exit() {
			GameManage.remove(this);
			if (event != null) {
				event.action();
			}
		}
		
	}
	
	// 一键收取逻辑
	private class OneKeyTakeLogic {
		private ConfirmAndCancelEventConnect event;
		/**
		 * Counts the requests sent. It is incremented right after each send, so when a status-0
		 * reply arrives it already points at the next attachment.
		 */
		private int index;
		
		public OneKeyTakeLogic(ConfirmAndCancelEventConnect e) {
			event = e;
			take();
		}

		// 开始领取
		private void take() {
			// With no attachments, neither confirm nor cancel is ever called.
			if (attachment == null || attachment.length <= 0) {		// 无附件
				return;
			}
			if (index < attachment.length) {
				Prop prop = attachment[index];
				
				// 告诉服务器领取当前附件
				GameManage.net.addReply(new TakeReply());
				try {
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					// The payload is two ints: the mail code, then the attachment's code.
					gdos.writeInt(code);		// 邮件编号
					gdos.writeInt(prop.getCode());
					ss.send((byte) -118);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				index++;
			} else {
				// This is reached only from a status-0 reply after the last attachment, because
				// the first call always has index 0 below a positive length.
				event.confirm();
			}
		}
		
		// 领取附件的回复
		private class TakeReply implements NetReply {
			@Override
			public String getKey() {
				return String.valueOf(138);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// The handler removes itself first, so take() on status 0 can register a fresh
				// TakeReply under the same key.
				GameManage.net.removeReply(getKey());
				
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					
					// 0 continues the chain. 1 and 3 stop it with a message and call cancel.
					// 2 means the bag is full and calls cancel.
					switch (gdis.readByte()) {
						case 0:
							take();
							break;

						case 1:
							if (event != null) {
								event.cancel();
							}
							MessageBox.getInstance().sendMessage("邮件信息错误！");
							break;

						case 2:
							if (event != null) {
								event.cancel();
							}
							MessageBox.getInstance().sendMessage("您的背包满了，赶快去扩充背包吧！");
							break;
						
						case 3:
							if (event != null) {
								event.cancel();
							}
							MessageBox.getInstance().sendMessage("附件信息错误！");
							break;
					}
					
					// In case 0 the next request has already been sent before this stream is
					// closed.
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}

}
