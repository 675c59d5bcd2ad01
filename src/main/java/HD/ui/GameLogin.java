/*
 * Runs the account login screen: two text fields, a start button, a save-password toggle, a return
 * button and a column of quick-start, register and change-password buttons, all laid out around a
 * central plate. Touches go through the outer pointerPressed/pointerReleased to the first widget
 * hit, and the buttons here act only when released inside themselves after being pressed. Logging
 * in sends packet 1 with account, password and channel id, and the NetReply handlers registered
 * under keys 1, 2, 4 and 235 react to the server's answers. A successful reply stores the account
 * and, when the toggle is on, the password, then clears this screen and the network object and
 * switches to the preview screen.
 */
package HD.ui;

import A.begin.Begin;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.screen.PreviewScreen;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BigButton;
import HD.ui.object.button.menubtn.ReturnButton;
import HD.ui.object.button.menubtn.TransButton;
import HD.ui.object.frame.BigPlate;
import HD.ui.object.frame.Plate;

import JObject.JObject;

import SMG.ConnectInfo;

import android.widget.EditText;

import cover2.CoverManage;
import cover2.QuickData;
import cover2.Register;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import main.GameManage;

import telderen.game.main.R;

import torveRo.NetReply;

import other.GameConfig;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import toolPack.Record;

import ui.OutMedia;

import ysj.main.GameActivity;

public class GameLogin extends JObject {
	// Result codes of the login reply
	private final byte LOGIN = 0x00;
	private final byte QUEUE = 0x01;
	private final byte RELOAD = 0x02;
	private final byte MISSACCOUNT = 0x03;
	private final byte INVALIDPASSWORD = 0x04;
	private final byte INACTIVE = 0x05;
	
	/**
	 * Preset-account button, painted after everything else and hit-tested last, so any widget
	 * overlapping it takes the touch first.
	 */
	private LoginAccount loginAccount;
	
	/**
	 * Supplies the scenario handed to the preview screen and the rgs/select slots that the
	 * register and change-password buttons fill.
	 */
	private CoverManage cm;
	private LoginPlate plate;
	private InputPlate account;
	private InputPlate password;
	private JButton loginBtn;
	private JButton returnBtn;
	private ButtonList btnList;
	/**
	 * The saved-password choice lives in sb.btn's pressed flag; sb's own pressed flag only tracks
	 * a touch in progress.
	 */
	private SaveBtn sb;
	private MainMenuFunctionBar fb;
	
	/**
	 * Widgets are placed relative to each other, so the build order matters: plate first, then
	 * account, then password 16 px below account, then the login button 24 px below password.
	 */
	public GameLogin(CoverManage cm) {
		loginAccount = new LoginAccount();
		this.cm = cm;
		initialization(x, y, 480, 304, anchor);
		
		// The plate's centre sits 24 px below screen centre; on an 800x480 screen that is (400,
		// 264).
		this.plate = new LoginPlate(GameCanvas.width >> 1, (GameCanvas.height >> 1) + 24, 3);
		this.account = new InputPlate(getImage("word_account.png", 19), "<点触输入账号>", "输入账号", false, plate.getLeft() + 104, plate.getTop() + 104, 376, 48, 20);
		this.password = new InputPlate(getImage("word_password.png", 19), "<点触输入密码>", "输入密码", true, account.getMiddleX(), account.getBottom() + 16, 376, 48, 17);
		this.loginBtn = new LoginBtn(password.getMiddleX(), password.getBottom() + 24, 17);
		this.returnBtn = new ReturnBtn(plate.getRight() - 24, plate.getTop(), 3);
		this.btnList = new ButtonList(plate.getRight() - 82, plate.getTop() + 112, 24);
		// SaveBtn gets only a size here; its position is set in paint, relative to the login
		// button.
		this.sb = new SaveBtn(240, 64);
		this.fb = new MainMenuFunctionBar(plate.getRight() - 128, plate.getBottom() - 16, 720, 110, 10);
		
		// Restoring saved values needs account, password and sb already built; the handlers are
		// registered afterwards, before any request can be sent.
		Record();
		initNetReply();
	}
	
	/**
	 * Closes the game config and returns to the Begin desk; the return button calls this.
	 */
	private void end() {
		GameConfig.GameClose();
		GameManage.changeDesk(new Begin());
	}
	
	/**
	 * The password goes through the masking setter, so only asterisks are drawn for it.
	 */
	public void set(String a, String s) {
		account.setContext(a);
		password.setContext(s);
	}
	
	/**
	 * Each handler's key is a packet id as a decimal string, matching what is sent: 1 for login, 4
	 * for activation, 2 for the queue, and 235, which is 0xEB, for quick connect.
	 */
	private void initNetReply() {
		GameManage.net.addReply(new LoginReply());
		GameManage.net.addReply(new ActivityReply());
		GameManage.net.addReply(new QueueReply());
		GameManage.net.addReply(new QuickConnectReply());
	}
	
	// Restores the saved account and, if stored, the saved password
	private void Record() {
		// gamestart writes the ACCOUNT record only when the account is not empty.
		if (Record.getRmsState("ACCOUNT")) {
			account.setContext(Record.loadDate("ACCOUNT", account.getContext(), 1));
		}
		if (Record.getRmsState("PASSWORD")) {
			// A stored password means the toggle was on at the last successful login, so the
			// toggle is restored as on.
			sb.btn.push(true);
			password.setContext(Record.loadDate("PASSWORD", password.getContext(), 1));
		}
	}

	@Override
	public void paint(Graphics g) {
		plate.paint(g);
		account.paint(g);
		password.paint(g);
		loginBtn.paint(g);
		returnBtn.paint(g);
		btnList.paint(g);
		// sb is moved every frame to 16 px below the login button, so its hit area follows the
		// last painted layout.
		sb.position(loginBtn.getMiddleX(), loginBtn.getBottom() + 16, 17);
		sb.paint(g);
		fb.paint(g);
		
		loginAccount.paint(g);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// Only the first widget in this order that contains the point gets the press: fields
		// first, then buttons, with the preset-account button checked last.
		if (account.collideWish(x, y)) {
			account.pointerPressed(x, y);
		} else if (password.collideWish(x, y)) {
			password.pointerPressed(x, y);
		} else if (loginBtn.collideWish(x, y)) {
			loginBtn.push(true);
		} else if (returnBtn.collideWish(x, y)) {
			returnBtn.push(true);
		} else if (btnList.collideWish(x, y)) {
			btnList.pointerPressed(x, y);
		} else if (sb.collideWish(x, y)) {
			sb.push(true);
		} else if (fb.collideWish(x, y)) {
			fb.pointerPressed(x, y);
		}
		
		else if (loginAccount.collideWish(x, y)) {
			// The preset-account button acts on press, while the other buttons act on release.
			loginAccount.action();
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// An action fires only if the widget was pressed and the finger is still inside it at
		// release, so sliding off cancels the tap.
		if (loginBtn.ispush() && loginBtn.collideWish(x, y)) {
			loginBtn.action();
		} else if (returnBtn.ispush() && returnBtn.collideWish(x, y)) {
			returnBtn.action();
		} else if (sb.ispush() && sb.collideWish(x, y)) {
			sb.action();
		}
		account.pointerReleased(x, y);
		password.pointerReleased(x, y);
		
		// Every pressed flag is cleared on each release, whether or not an action ran, so no
		// button stays stuck down.
		sb.push(false);
		loginBtn.push(false);
		returnBtn.push(false);
		btnList.pointerReleased(x, y);
		fb.pointerReleased(x, y);
	}
	
	/**
	 * Locks the screen, serialises the credentials and sends them as packet 1; LoginReply lifts
	 * the lock, or this method does if building or sending throws.
	 */
	private void login(String a, String p) {
		try {
			Config.lockScreen("登录中");
			
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			GameDataOutputStream bufOut = new GameDataOutputStream(buf);
			bufOut.writeUTF(a);
			bufOut.writeUTF(p);
			// Without an SDK the channel id is sent as 0.
			if (GameActivity.getSDK() != null) {
				bufOut.writeInt(GameActivity.getSDK().getChannelID());
			} else {
				bufOut.writeInt(0);
			}
			byte[] bs = buf.toByteArray();
			buf.close();
			bufOut.close();
			// toByteArray has already copied the bytes, so closing the streams first does not
			// affect what is sent.
			GameManage.net.sendData((byte) 1, bs);
		} catch (Exception e) {
			Config.UnlockScreen();
			e.printStackTrace();
		}
	}
	
	/**
	 * Called only on a LOGIN result: saves the login details, then tears this screen down and
	 * opens the preview screen.
	 */
	private void gamestart(QuickData qd) {
		if (!account.getContext().equals("")) {
			Record.saveDate("ACCOUNT", account.getContext(), 1);
		}
		// Toggle on stores the real password, since getContext returns unmasked text; toggle off
		// deletes any stored copy, so the next visit no longer restores it.
		if (sb.btn.ispush()) {
			Record.saveDate("PASSWORD", password.getContext(), 1);
		} else {
			if (Record.getRmsState("PASSWORD")) {
				try {
					RecordStore.deleteRecordStore("PASSWORD");
				} catch (RecordStoreNotFoundException e) {
					e.printStackTrace();
				} catch (RecordStoreException e) {
					e.printStackTrace();
				}
			}
		}
		// This screen and the network object are cleared before the desk changes to a
		// PreviewScreen built from cm's scenario.
		clear();
		GameManage.net.clear();
		ConnectInfo.setXY(GameCanvas.width - 15, 1);
		GameManage.changeDesk(new PreviewScreen(cm.scenario));
	}
	
	/**
	 * A label plus an on/off toggle; only the toggle is a hit target, and a completed tap is
	 * forwarded to it.
	 */
	private class SaveBtn extends JButton {
		private Image word;
		public OpenBtn btn;
		
		public SaveBtn(int width, int height) {
			initialization(x, y, width, height, anchor);
			
			word = getImage("word_savepassword.png", 19);
			btn = new OpenBtn();
		}
		
		@Override
		public void action() {
			btn.action();
		}

		@Override
		public void paint(Graphics g) {
			g.drawImage(word, getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			btn.position(getRight() - 8, getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			btn.paint(g);
		}
		
		@Override
		public boolean collideWish(int x, int y) {
			// Because this delegates to btn, touching the label image does nothing.
			return btn.collideWish(x, y);
		}
		
		/**
		 * Its own pressed flag is the lasting on/off state, drawn as the opened or closed image.
		 */
		private class OpenBtn extends BigButton {
			private Image on;
			private Image off;
			
			public OpenBtn() {
				on = getImage("word_opened.png", 7);
				off = getImage("word_closed.png", 7);
			}

			@Override
			public void paint(Graphics g) {
				super.paint(g);
				if (ispush()) {
					g.drawImage(on, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				} else {
					g.drawImage(off, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				}
			}
			
			@Override
			public void action() {
				// Each tap flips the state, playing VOICE_BACK when turning off and VOICE_DEFIND
				// when turning on.
				if (ispush()) {
					OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
					push(false);
				} else {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					push(true);
				}
			}
		}
	}
	
	/**
	 * A labelled text field: the label image sits at the left, and the tappable line is
	 * right-aligned and 96 px narrower than the plate.
	 */
	private class InputPlate extends JObject {
		// For a secret plate this holds the real text while the field shows asterisks
		private String explain;
		private boolean secret;
		private Image word;
		private InputLinear inputLinear;
		
		public InputPlate(Image word, String frontExplain, String explain, boolean secret, int x, int y, int width, int height, int anchor) {
			initialization(x, y, width, height, anchor);
			
			// A secret plate starts with empty real text; a plain plate keeps its prompt here but
			// reads its text from inputLinear.
			this.explain = secret ? "" : explain;
			this.secret = secret;
			this.word = word;
			this.inputLinear = new InputLinear(frontExplain, explain, getRight(), getMiddleY(), getWidth() - 96, getHeight(), Graphics.RIGHT | Graphics.VCENTER);
		}
		
		public void setContext(String context) {
			// A secret plate keeps the real text and gives the line one asterisk per character, so
			// "abc" is shown as "***".
			if (secret) {
				explain = context;
				String s = "";
				for (int k = 0; k < explain.length(); k ++) {
					s = s + "*";
				}
				inputLinear.setContext(s);
			} else {
				inputLinear.setContext(context);
			}
		}
		
		public String getContext() {
			if (secret) {
				return explain;
			} else {
				return inputLinear.getContext();
			}
		}
		
		@Override
		public void paint(Graphics g) {
			inputLinear.paint(g);
			g.drawImage(word, getLeft(), inputLinear.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			// A press only marks the line; the input view opens on release in pointerReleased.
			if (inputLinear.collideWish(x, y)) {
				inputLinear.push(true);
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			if (inputLinear.ispush() && inputLinear.collideWish(x, y)) {
				inputLinear.action();
			}
			inputLinear.push(false);
		}
		
		/**
		 * A tappable line that shows its text, or a placeholder while no text is set, and opens an
		 * Android input view when tapped.
		 */
		private class InputLinear extends TransButton {
			private String context;
			private String frontExplain;
			private String explain;
			
			public InputLinear(String frontExplain, String explain, int x, int y, int width, int height, int anchor) {
				super(x, y, width, height, anchor);
				initialization(x, y, width, height, anchor);
				
				this.frontExplain = frontExplain;
				this.explain = explain;
			}
			
			@Override
			public Image getImage() {
				return getImage("linear.png", 5);
			}
			
			public void setContext(String context) {
				this.context = context;
			}
			
			public String getContext() {
				if (context != null) {
					return context;
				} else {
					return "";
				}
			}
			
			@Override
			public void paint(Graphics g) {
				super.paint(g);
				// The placeholder shows only while context is null; after setContext("") an empty
				// string is drawn instead.
				if (context != null) {
					// When pressed, the text shifts 1 px right and 1 px down so it looks pushed.
					if (ispush()) {
						Tool.borderString2(g, Config.FONT_24, context, getLeft() + 25, getMiddleY() - 1 - (Config.FONT_24.getHeight() >> 1), 20, 5260836, 12423686);
					} else {
						Tool.borderString2(g, Config.FONT_24, context, getLeft() + 24, getMiddleY() - 2 - (Config.FONT_24.getHeight() >> 1), 20, 5260836, 12423686);
					}
				} else {
					g.setColor(9469253);
					g.setFont(Config.FONT_24);
					if (ispush()) {
						g.drawString(frontExplain, getMiddleX(), getMiddleY() - 1 - (Config.FONT_24.getHeight() >> 1), 17);
					} else {
						g.drawString(frontExplain, getMiddleX(), getMiddleY() - 2 - (Config.FONT_24.getHeight() >> 1), 17);
					}
					g.setFont(GameCanvas.font);
				}
			}
			
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				new AndroidInput(explain, R.layout.logininput, R.id.loginEditText, 50,
						new InputAction() {
							@Override
							public void action(EditText editText) {
								// Input is trimmed, and a blank result leaves the current text
								// unchanged.
								String text = editText.getText().toString().trim();
								if (text != null && !text.equals("")) {
									// Goes through the outer plate's setter, so secret text is
									// masked.
									InputPlate.this.setContext(text);
								}
								// Removes the last child of GameActivity.fl, the view on top,
								// after the text has been read.
								GameActivity.removeView(GameActivity.fl.getChildCount() - 1);
							}
						});
			}
		}
	}
	
	// Debug shortcut that cycles through preset accounts
	private class LoginAccount extends JButton {
		/**
		 * Each row holds an account and then its password.
		 */
		private final String[][] ACCOUNT = {
			new String[] {
				"sample_gm5",
				"<PASSWORD>"
			},
			new String[] {
				"9990",
				"<PASSWORD>"
			},
			new String[] {
				"9993",
				"<PASSWORD>"
			},
			new String[] {
				"9994",
				"<PASSWORD>"
			}
		};
		private int index;
		
		public LoginAccount() {
			// A 64x64 square anchored to the top-right corner of the screen.
			initialization(GameCanvas.width, 0, 64, 64, Graphics.RIGHT | Graphics.TOP);
		}
		
		@Override
		public void paint(Graphics g) {
			g.setColor(0xff3300);
			g.fillRect(getLeft(), getTop(), getWidth(), getHeight());
			g.setColor(0xffffff);
			g.drawString("账号", getMiddleX(), getMiddleY() - (GameCanvas.fontHeight >> 1), 17);
		}
		
		@Override
		public void action() {
			account.setContext(ACCOUNT[index][0]);
			password.setContext(ACCOUNT[index][1]);
			// The index wraps: with four rows it runs 0, 1, 2, 3 and then back to 0.
			if (index < ACCOUNT.length - 1) {
				index ++;
			} else {
				index = 0;
			}
		}
	}
	
	/**
	 * Wraps a BigPlate and takes its size, so the other widgets' layout follows that plate's
	 * dimensions.
	 */
	private class LoginPlate extends Plate {
		private BigPlate bigPlate;
		
		public LoginPlate(int x, int y, int anchor) {
			bigPlate = new BigPlate(x, y, anchor);
			initialization(x, y, bigPlate.getWidth(), bigPlate.getHeight(), anchor);
		}
		
		@Override
		public void paint(Graphics g) {
			bigPlate.paint(g);
		}
		
		@Override
		public void released() {
			// The null check makes a second release harmless.
			if (bigPlate != null) {
				bigPlate.clear();
				bigPlate = null;
			}
		}
	}
	
	private class LoginBtn extends TransButton {
		private Image icon;
		private Image word;
		
		/**
		 * A 376x80 button, as wide as the input plates.
		 */
		public LoginBtn(int x, int y, int anchor) {
			super(x, y, 376, 80, anchor);
			icon = getImage("icon0.png", 19);
			word = getImage("word_startgame.png", 19);
		}
		
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			if (ispush()) {
				g.drawImage(icon, getLeft() + 101, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(word, getRight() - 59, getMiddleY() + 1, Graphics.RIGHT | Graphics.VCENTER);
			} else {
				g.drawImage(icon, getLeft() + 100, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(word, getRight() - 60, getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			}
		}
		
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// An empty account or password is rejected with a message before any network request
			// is made.
			if (account.getContext().equals("")) {
				MessageBox.getInstance().sendMessage("账号不能为空");
			} else if (password.getContext().equals("")) {
				MessageBox.getInstance().sendMessage("密码不能为空");
			} else {
				login(account.getContext(), password.getContext());
			}
		}
		
		@Override
		public Image getImage() {
			return getImage("linear.png", 5);
		}
		
		public Image getIcon() {
			return getImage("icon0.png", 19);
		}
	}
	
	private class ReturnBtn extends ReturnButton {
		
		public ReturnBtn(int x, int y, int anchor) {
			super(x, y, anchor);
		}
		
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			GameLogin.this.end();
		}
	}
	
	/**
	 * A column of three 268x80 buttons whose positions are recomputed in each paint.
	 */
	private class ButtonList extends JObject {
		private Vector buttons;
		
		public ButtonList(int x, int y, int anchor) {
			initialization(x, y, 280, 276, anchor);
			
			buttons = new Vector();
			buttons.addElement(new QuickBtn(268, 80));
			buttons.addElement(new RegisterBtn(268, 80));
			buttons.addElement(new ChangePasswordBtn(268, 80));
		}
		
		@Override
		public void paint(Graphics g) {
			for (int k = 0; k < buttons.size(); k ++) {
				JButton btn = (JButton)buttons.elementAt(k);
				// Row k starts at top + k*92, so the 80 px buttons have 12 px gaps and the third
				// starts 184 px down.
				btn.position(getMiddleX(), getTop() + k * 92, 17);
				btn.paint(g);
			}
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			// The break means only the first matching button is pressed.
			for (int k = 0; k < buttons.size(); k ++) {
				JButton btn = (JButton)buttons.elementAt(k);
				if (btn.collideWish(x, y)) {
					btn.push(true);
					break;
				}
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			// There is no break here, so every button is released whichever one acted.
			for (int k = 0; k < buttons.size(); k ++) {
				JButton btn = (JButton)buttons.elementAt(k);
				if (btn.ispush() && btn.collideWish(x, y)) {
					btn.action();
				}
				btn.push(false);
			}
		}
		
		private class QuickBtn extends TransButton {
			private Image icon;
			private Image word;
			
			public QuickBtn(int width, int height) {
				super(0, 0, width, height, 20);
				icon = getImage("icon2.png", 19);
				word = getImage("word_quickstart.png", 19);
			}

			@Override
			public void paint(Graphics g) {
				super.paint(g);
				if (ispush()) {
					g.drawImage(icon, getLeft() + 49, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
					g.drawImage(word, getRight() - 19, getMiddleY() + 1, Graphics.RIGHT | Graphics.VCENTER);
				} else {
					g.drawImage(icon, getLeft() + 48, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
					g.drawImage(word, getRight() - 20, getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				}
			}
			
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				try {
					// The quick flag is set first so that a LOGIN result in LoginReply builds a
					// QuickData with the account name.
					GameConfig.b_quick = 1;
					// Credentials saved by an earlier quick connect are reused; otherwise packet
					// 0xEB asks for new ones, and QuickConnectReply answers it.
					if (Record.getRmsState("Q_ACCOUNT") && Record.getRmsState("Q_PASSWORD")) {
						String q_a = Record.loadDate("Q_ACCOUNT", "", 1);
						String q_p = Record.loadDate("Q_PASSWORD", "", 1);
						login(q_a, q_p);
					} else {
						// 快速体验连接
						GameManage.net.sendData((byte)0xEB);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public Image getImage() {
				return getImage("linear.png", 5);
			}
		}
		
		private class RegisterBtn extends TransButton {
			private Image icon;
			private Image word;
			
			public RegisterBtn(int width, int height) {
				super(0, 0, width, height, 20);
				icon = getImage("icon3.png", 19);
				word = getImage("word_register.png", 19);
			}

			@Override
			public void paint(Graphics g) {
				super.paint(g);
				if (ispush()) {
					g.drawImage(icon, getLeft() + 49, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
					g.drawImage(word, getRight() - 19, getMiddleY() + 1, Graphics.RIGHT | Graphics.VCENTER);
				} else {
					g.drawImage(icon, getLeft() + 48, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
					g.drawImage(word, getRight() - 20, getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				}
			}
			
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				try {
					// Packet 7 is sent on every tap, but a Register panel is created only while
					// cm.rgs is null.
					GameManage.net.sendData((byte)0x07);
					if (cm.rgs == null) {
						cm.rgs = new Register(cm, false, GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
						cm.select = 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public Image getImage() {
				return getImage("linear.png", 5);
			}
		}
		
		private class ChangePasswordBtn extends TransButton {
			private Image icon;
			private Image word;
			
			public ChangePasswordBtn(int width, int height) {
				super(0, 0, width, height, 20);
				icon = getImage("icon1.png", 19);
				word = getImage("word_changepassword.png", 19);
			}

			@Override
			public void paint(Graphics g) {
				super.paint(g);
				if (ispush()) {
					g.drawImage(icon, getLeft() + 49, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
					g.drawImage(word, getRight() - 19, getMiddleY() + 1, Graphics.RIGHT | Graphics.VCENTER);
				} else {
					g.drawImage(icon, getLeft() + 48, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
					g.drawImage(word, getRight() - 20, getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				}
			}
			
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if (cm.rgs == null) {
					// Opens the same panel with the flag set to true, and sends no packet.
					cm.rgs = new Register(cm, true, GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
					cm.select = 1;
				}
			}
			
			@Override
			public Image getImage() {
				return getImage("linear.png", 5);
			}
		}
	}
	
	/**
	 * Answers packet 1: unlocks the screen, reads one result byte and reacts to it; values with no
	 * case are ignored.
	 */
	public class LoginReply implements NetReply {
		
		@Override
		public String getKey() {
			return String.valueOf(1);
		}
		
		@Override
		public void readData(ByteArrayInputStream dataInput) {
			Config.UnlockScreen();
			
			try {
				GameDataInputStream in = new GameDataInputStream(dataInput);
				byte foo = in.readByte();
				switch (foo) {
					case LOGIN: {
						QuickData qd;
						// QuickData is built only after a quick start; a normal login passes null.
						if (GameConfig.b_quick == 1) {
							qd = new QuickData();
							qd.setName(account.getContext());
						} else {
							qd = null;
						}
						gamestart(qd);
					} break;
					case QUEUE: {
						try {
							MessageBox.getInstance().sendMessage("进入等待队列");
							// Sends packet 2, whose reply QueueReply reports the queue position.
							GameManage.net.sendData((byte) 2);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} break;
					case RELOAD: {
						MessageBox.getInstance().sendMessage("用户名重复");
					} break;
					case MISSACCOUNT: {
						MessageBox.getInstance().sendMessage("账户不存在");
					} break;
					case INVALIDPASSWORD: {
						MessageBox.getInstance().sendMessage("密码错误");
					} break;
					// An inactive account triggers an activation request (packet 4) carrying an
					// empty string, under a new screen lock that ActivityReply lifts.
					case INACTIVE: {
						try {
							Config.lockScreen("账号激活中");
							
							ByteArrayOutputStream buf = new ByteArrayOutputStream();
							GameDataOutputStream bufOut = new GameDataOutputStream(buf);
							bufOut.writeUTF("");
							byte[] bs = buf.toByteArray();
							
							GameManage.net.sendData((byte) 4, bs);
							
							buf.close();
							bufOut.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} break;
					// Code 6 has no named constant and only shows a message.
					case 0x06: {
						// 帐户封停:
						MessageBox.getInstance().sendMessage("您的账号已冻结，请联系客服");
					} break;
				}
				
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * On success, login is retried with the current field contents, which locks the screen again.
	 */
	public class ActivityReply implements NetReply {
		
		@Override
		public String getKey() {
			return String.valueOf(4);
		}
		
		@Override
		public void readData(ByteArrayInputStream dataInput) {
			Config.UnlockScreen();
			
			try {
				GameDataInputStream in = new GameDataInputStream(dataInput);
				byte foo = in.readByte();
				switch (foo) {
					case 0x00: {
						login(account.getContext(), password.getContext());
						MessageBox.getInstance().sendMessage("游戏激活成功");
					} break;
					case 0x01: {
						MessageBox.getInstance().sendMessage("游戏激活失败");
					} break;
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public class QueueReply implements NetReply {
		
		@Override
		public String getKey() {
			return String.valueOf(2);
		}
		
		@Override
		public void readData(ByteArrayInputStream dataInput) {
			try {
				GameDataInputStream in = new GameDataInputStream(dataInput);
				short index = in.readShort();
				// The server's index starts at zero, so 0 is shown as place 1.
				MessageBox.getInstance().sendMessage("当前位置第" + (index + 1) + "位");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Answers the 0xEB request: on 0 it receives fresh credentials and logs in with them, and on 1
	 * it shows a failure message.
	 */
	public class QuickConnectReply implements NetReply {
		
		@Override
		public String getKey() {
			return String.valueOf(235);
		}
		
		@Override
		public void readData(ByteArrayInputStream dataInput) {
			try {
				GameDataInputStream in = new GameDataInputStream(dataInput);
				byte foo = in.readByte();
				switch (foo) {
					case 0: {
						String a = in.readUTF();
						String p = in.readUTF();
						
						// Record 一些信息:
						Record.saveDate("Q_ACCOUNT", a, 1);
						Record.saveDate("Q_PASSWORD", p, 1);
						
						// 赋值到登录界面:
						account.setContext(a);
						password.setContext(p);
						
						// 默认热保存:
						sb.btn.push(true);
						
						// Reading back through getContext returns the unmasked password, not the
						// asterisks.
						login(account.getContext(), password.getContext());
					} break;
					case 1: {
						MessageBox.getInstance().sendMessage("快速体验连接失败");
					} break;
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
