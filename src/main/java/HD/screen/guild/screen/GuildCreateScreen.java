/*
 * Runs the guild-creation dialog: a centered plate where the player enters a guild name and an
 * optional introduction, then confirms. Both text fields write into the shared GuildData, which
 * ConfirmBtn checks and Request serializes. Confirming opens a confirmation screen, and its
 * confirm step registers CreateGuildReply before sending the request. The reply reads a status
 * byte and either closes this screen and fires the optional event, or shows an error message.
 */
package HD.screen.guild.screen;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.connect.EventConnect;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class GuildCreateScreen extends engineModule.Module {
	/**
	 * Optional callback fired only after a successful creation reply. It stays null unless
	 * setEvent is called, and the reply checks for null.
	 */
	private EventConnect event;
	/**
	 * Its code is sent as the first int of the create request.
	 */
	private Prop prop;
	
	/**
	 * Holds the accepted input shared by both text fields, ConfirmBtn and Request.
	 */
	private GuildData guildData;
	
	private Plate plate;
	
	public GuildCreateScreen(Prop prop){
		this.prop = prop;
		
		guildData = new GuildData();
		
		plate = new Plate(320);
	}
	
	public void setEvent(EventConnect event){
		this.event = event;
	}

	@Override
	public void paint(Graphics g) {
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses reach the plate only inside its bounds, while releases and drags are always
		// forwarded so an in-progress press can finish.
		if (plate.collideWish(x, y)){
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
	
	private void exit(){
		// Called by CloseBtn and by a successful CreateGuildReply, so the whole dialog closes in
		// both cases.
		GameManage.remove(this);
	}
	
	private class GuildData{
		public String name;
		public String introduction;
		
		public GuildData(){
			// Introduction starts as an empty string so writeUTF in Request.confirm never receives
			// null when the player skips it. Name stays null until a valid name is accepted.
			introduction = "";
		}
	}
	
	private class Plate extends InfoPlate{
		public Plate(int width){
			// Centers the plate on the canvas using half the canvas width and height.
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, width, 3);
			
			setTitle(new Title());
			setContext(new Center());
			
			addFunctionBtn(new CloseBtn());
			// Close is added before Confirm, which sets the order the buttons are registered on
			// the plate.
			addFunctionBtn(new ConfirmBtn());
		}
		private class Title extends JObject{
			private ImageObject icon;
			private CString context;
			
			public Title(){
				icon = new ImageObject(getImage("thumbtack.png", 6));
				context = new CString(Config.FONT_BLOD_ITALIC_28, "创建公会");
				context.setInsideColor(0xffffff);
				
				// Width covers the icon, a 16 px gap and the title text.
				initialization(x, y, icon.getWidth() + 16 + context.getWidth(), context.getHeight(), anchor);
			}
			@Override
			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY() + 4, 36);
				icon.paint(g);
				
				context.position(getRight(), getMiddleY(), 10);
				context.paint(g);
				
			}
			
		}
		private class Center extends JObject{
			private GuildName guildName;
			private GuildIntroduction guildIntroduction;
			
			public Center(){
				initialization(x, y, Plate.this.getWidth() - 96, 200, anchor);
				
				guildName = new GuildName();
				guildIntroduction = new GuildIntroduction();
			}
			@Override
			public void paint(Graphics g) {
				guildName.position(getLeft(), getTop(), 20);
				guildName.paint(g);
				
				guildIntroduction.position(getLeft(), getBottom(), 36);
				guildIntroduction.paint(g);
			}
			@Override
			public void pointerPressed(int x, int y) {
				if (guildName.collideWish(x, y)){
					guildName.push(true);
				} else if (guildIntroduction.collideWish(x, y)){
					guildIntroduction.push(true);
				}
			}
			@Override
			public void pointerReleased(int x, int y) {
				// An action runs only when the release lands on the same field that was pressed.
				// Both flags are then cleared, so a drag off a field cancels it.
				if (guildName.ispush() && guildName.collideWish(x, y)) {
					guildName.action();
				} else if (guildIntroduction.ispush() && guildIntroduction.collideWish(x, y)){
					guildIntroduction.action();
				}
				
				guildName.push(false);
				guildIntroduction.push(false);
			}
			
			private class GuildName extends JButton{
				private ImageObject word;
				private ImageObject line;
				
				private CString context;
				
				public GuildName(){
					word = new ImageObject(getImage("word_title_guildname.png", 7));
					line = new ImageObject(getImage("line11.png", 5));
					
					context = new CString(Config.FONT_18, "点此输入公会名称");
					context.setInsideColor(0xc0c0c0);
					
					initialization(x, y, 560, 32, anchor);
				}
				
				/**
				 * Replaces the grey placeholder with the accepted name in a larger white font.
				 */
				public void setContext(String context){
					this.context = new CString(Config.FONT_20, context);
					this.context.setInsideColor(0xffffff);
				}
				@Override
				public void paint(Graphics g) {
					word.position(getLeft(), getMiddleY() + 2, 6);
					word.paint(g);
					
					line.position(getRight(), getBottom(), 40);
					line.paint(g);
					
					// The text is placed relative to the underline, so it follows the line's
					// position set just above.
					context.position(line.getLeft() + 24, line.getTop() - 2, 36);
					context.paint(g);
				}
				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					new AndroidInput("请输入公会名称，最多5个汉字或10个英文字母", 10, new InputAction() {
						@Override
						public void action(EditText editText) {
							String name = editText.getText().toString();
							
							// The do/while(false) lets each failed check break out before anything
							// is stored. A blank or whitespace-only entry is ignored silently.
							do {
								if (name == null) break;
								
								name = name.trim();
								if (name.equals("")) break;
								
								// Tool.getLength must not exceed 10; longer names are rejected and
								// the previous name is kept.
								if (Tool.getLength(name) > 10) {
									MessageBox.getInstance().sendMessage("公会名称至多5个汉字或10个英文字母");
									break;
								}
								
								if (Shield.hasWord(name)) {
									MessageBox.getInstance().sendMessage("输入的内容含有非法字符");
									break;
								}
								
								// The name is saved into guildData and the label refreshed only
								// after both the length check and the Shield check pass.
								guildData.name = name;
								GuildName.this.setContext(name);
							} while (false);
						}
					});
				}
				
			}
			private class GuildIntroduction extends JButton{
				private ImageObject word, line;
				private CString context;
				
				/**
				 * Last text the player submitted, used to prefill the next edit. It can hold
				 * rejected text that guildData does not.
				 */
				private String introduction;
				
				public GuildIntroduction(){
					initialization(x, y, 560, 160, anchor);
					
					word = new ImageObject(getImage("word_title_guildintroduction.png", 7));
					line = new ImageObject(getImage("line11.png", 5));
					
					context = new CString(Config.FONT_18, "点此输入公会简介", 
							this.getWidth() - 120, 12);
					context.setInsideColor(0xc0c0c0);
				}
				
				public void setContext(String str){
					// Line breaks are stripped for display because the input box is multi-line,
					// but the stored introduction keeps them.
					str = str.replaceAll("\n", "");
					str = str.replaceAll("\r", "");
					
					context = new CString(Config.FONT_20, str, 
							this.getWidth() - 120, 12);
					context.setInsideColor(0xffffff);
				}
				@Override
				public void paint(Graphics g) {
					word.position(getLeft(), getTop() + 7, 20);
					word.paint(g);
					
					// Draws five underlines 32 px apart, starting at the bottom. After the loop,
					// line sits at the topmost one (bottom minus 128), and the text is anchored
					// there.
					for (int i = 0; i < 5; i++){
						line.position(getRight(), getBottom() - i * 32, 40);
						line.paint(g);
					}
					
					context.position(line.getLeft() + 24, line.getTop() - 4 - Config.FONT_18.getHeight(), 
							20);
					context.paint(g);
				}
				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					new AndroidInput((introduction == null ? "" : introduction), "请输入公会简介，最多100个汉字", 100, new InputAction() {
						@Override
						public void action(EditText editText) {
							String name = editText.getText().toString();
							do {
								if (name == null) break;
								
								name = name.trim();
								if (name.equals("")) break;
								
								// Uses the same measure as the name check with a limit of 200.
								if (Tool.getLength(name) > 200) {
									MessageBox.getInstance().sendMessage("公会简介最多100个汉字");
									break;
								}
								
								if (Shield.hasWord(name)) {
									// Text containing a shielded word is kept only in
									// introduction, so reopening the input shows it for editing,
									// but it never reaches guildData or the label.
									introduction = name;
									MessageBox.getInstance().sendMessage("输入的内容含有非法字符");
									break;
								}
								
								introduction = name;
								guildData.introduction = name;
								GuildIntroduction.this.setContext(name);
							} while (false);
						}
						
					}).setSingleLine(false);
				}
				
			}
		}
	}
	private class ConfirmBtn extends GlassButton{

		@Override
		public Image getWordImage() {
			return getImage("word_confirm.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			
			// A name is required; the introduction may stay empty.
			if (guildData.name == null || guildData.name.equals("")){
				MessageBox.getInstance().sendMessage("请先决定公会名称");
				return;
			}
			
			// Opens a separate confirmation screen instead of sending the request immediately.
			GameManage.loadModule(new Request(guildData.name));
		}
		
	}
	private class Request extends RequestScreen{
		private String guildname;

		public Request(String guildname){
			this.guildname = guildname;
			
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}
		
		@Override
		protected String getContext() {
			StringBuffer buffer = new StringBuffer();
			buffer.append("创建公会『");
			// Markers around the name style it inside the confirmation text.
			buffer.append("\u00a433A1C9");
			buffer.append(guildname);
			buffer.append("\u00a4FFFFFF");
			buffer.append("』，确定这么做吗？");
			
			return buffer.toString();
		}

		@Override
		protected void confirm() {
			// The confirmation screen closes first, while the creation dialog stays open until a
			// success reply arrives.
			GameManage.remove(this);
			
			try {
				// The reply handler is registered before sending, so a fast response is not
				// missed.
				GameManage.net.addReply(new CreateGuildReply());
				
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(bos);
				
				// Payload order is item code (int), name (UTF), then introduction (UTF), and the
				// reader on the other side must match this order.
				dos.writeInt(prop.getCode());
				dos.writeUTF(guildData.name);
				dos.writeUTF(guildData.introduction);
				
				byte[] data = bos.toByteArray();
				
				bos.close();
				dos.close();
				
				// Any exception is only printed; in that case no message is shown and the
				// registered reply is not removed here.
				GameManage.net.sendData((byte) -78, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
		
	}
	private class CloseBtn extends GlassButton{

		@Override
		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			exit();
		}
		
	}
	
	private class CreateGuildReply implements NetReply{

		@Override
		public String getKey() {
			// "178" equals the unsigned value of the byte -78 used to send the request.
			return String.valueOf(178);
		}

		@Override
		public void readData(ByteArrayInputStream bis) {
			// The handler unregisters itself first, so it handles just one reply.
			GameManage.net.removeReply(getKey());
			
			try {
				GameDataInputStream dis = new GameDataInputStream(bis);
				
				byte status = dis.readByte();
				switch (status){
				case 0:
					// On success the whole dialog is removed before the message is shown and the
					// optional event fires. Every other status only shows a message and leaves the
					// dialog open so the player can retry.
					exit();
					MessageBox.getInstance().sendMessage("公会创建成功！");
					
					if (event != null) event.action();
					
					break;
				case 3:
					MessageBox.getInstance().sendMessage("创建公会失败");
					break;
				case 4:
					MessageBox.getInstance().sendMessage("公会名称已经存在");
					break;
				case 1:
					MessageBox.getInstance().sendMessage("你还未获得“盟约之石”");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("你已经有公会了");
					break;
				default:
					MessageBox.getInstance().sendMessage("创建公会出现未知错误");
					break;
				}
				
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
