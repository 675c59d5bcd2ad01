/*
 * Builds the account-registration card and routes touches on it. The constructor creates four data
 * frames: the device ID, which has no input event, then account, password and password
 * confirmation, each tied to an Event9 that opens the keyboard. It also adds a register button
 * bound to Event16. paint draws the frames and hints, then places a pen marker beside the first
 * unwritten frame among indices 1 to 3 and stores that index in indexDFrame. A tap that presses
 * and releases on the pen fires that frame's event, so paint must have run first. setSite keeps
 * the buttons' frame origin in step with the card.
 */
package A.begin.module.account1;

import A.begin.Begin;
import A.begin.card.DataFrame;
import A.others.Button;
import A.others.Event;

import HD.effect.WriteEffect;
import HD.tool.Config;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 注册新帐号 - cardAccount_1
 * 
 */
public class CardAccount1 extends JObject {

	/* 界面 */
	private Image background = getImage("frame1.png", 36);
	private Image tag = getImage("accountInfo.png", 36);// 帐号信息
	/* 界面相对坐标 */
	private int xFrame = 42; // frame x相对坐标
	private int yFrame = 88; // frame y相对坐标
	private String[] hints = { // 相关提示		
			"您尚未注册账户信息，注册后您的游戏",
			"账户将更加安全可靠。"};
	/* 数据 */
	private AccountData accountData; // 全局数据：帐号、密码、密码确认、初始密码、新密码
	/* 功能 - 鼠标状态 */
	private boolean isPenPressed; // 笔键按下
	/* 功能 - 笔/数据框 */
	private WriteEffect pen; // 笔
	private DataFrame[] dataFrame; // 数据框
	private int indexDFrame; // 被选中的dataFrame索引
	/* 按钮 */
	protected Vector vecButton;
	/* 构造函数 */
	public CardAccount1(int left, int top, AccountData accountData, Begin begin) {
		// Sizes the card from the background image. Anchor 20 is Graphics.TOP | LEFT (16 + 4),
		// which every drawImage and drawString here also uses.
		initialization(left, top, background.getWidth(), background.getHeight(), 20);
		this.accountData = accountData;
		pen = new WriteEffect();
		/* dFrame */
		dataFrame = new DataFrame[4];
		dataFrame[0] = new DataFrame("machineID.png", "line4.png");
		// Frame 0 only displays the ID and gets no event, so tapping it opens no keyboard; the pen
		// loop in paint also starts at index 1 and skips it.
		dataFrame[0].setText(accountData.getID());
		dataFrame[0].setColor(0x666666);
		dataFrame[0].setFont(Config.FONT_24);
		dataFrame[1] = new DataFrame("account2.png", "line4.png");
		dataFrame[1].setText(accountData.getAccount());
		dataFrame[1].setEvent(new Event9(dataFrame[1], accountData, Event9.ACCOUNT));
		// An empty value is replaced by a grey placeholder in the smaller font; the later checks
		// in this constructor use the same rule.
		if (accountData.getAccount().equals("")) {
			dataFrame[1].setColor(0x666666);
			dataFrame[1].setText("点此输入（英数16个字符）");
			dataFrame[1].setFont(Config.FONT_18);
		}
		dataFrame[2] = new DataFrame("password.png", "line4.png");
		dataFrame[2].setText(accountData.getPassword());
		dataFrame[2].setEvent(new Event9(dataFrame[2], accountData, Event9.PASSWORD));
		if (accountData.getPassword().equals("")) {
			dataFrame[2].setText("点此输入（英数16个字符）");
			dataFrame[2].setColor(0x666666);
			dataFrame[2].setFont(Config.FONT_18);
		} else {
			// A stored password is shown masked, one '*' per character, so "abc12" appears as
			// "*****".
			int xLength = accountData.getPassword().length();
			String xString = "";
			for (int y = 0; y < xLength; y++) {
				xString = xString + "*";
			}
			dataFrame[2].setText(xString);
			dataFrame[2].setColor(0xffffff);
			dataFrame[2].setFont(Config.FONT_24);
		}
		dataFrame[3] = new DataFrame("affirmPassword.png", "line4.png");
		dataFrame[3].setText(accountData.getPasswordAffirm());
		dataFrame[3].setEvent(new Event9(dataFrame[3], accountData, Event9.PASSWORD_AFFIRM));
		if (accountData.getPasswordAffirm().equals("")) {
			dataFrame[3].setText("点此输入（英数16个字符）");
			dataFrame[3].setColor(0x666666);
			dataFrame[3].setFont(Config.FONT_18);
		} else {
			int xLength = accountData.getPasswordAffirm().length();
			String xString = "";
			for (int y = 0; y < xLength; y++) {
				xString = xString + "*";
			}
			dataFrame[3].setText(xString);
			dataFrame[3].setColor(0xffffff);
			dataFrame[3].setFont(Config.FONT_24);
		}
		/* dFrame frame */
		for (int y = 0; y < dataFrame.length; y++) {
			// Frames are stacked 42 px apart from yFrame, so frames 0 to 3 sit at relative y 88,
			// 130, 172 and 214.
			dataFrame[y].setPixelTag(0, 16);
			dataFrame[y].setPixelText(112, 33);
			dataFrame[y].setPixelLine(85, 37);
			dataFrame[y].setPixelXModule(xFrame);
			dataFrame[y].setPixelYModule(yFrame + y * 42);
			dataFrame[y].setWidth(320);
			dataFrame[y].setHeight(36);
			dataFrame[y].setAlignText(36);
		}
		/* 按钮 */
		vecButton = new Vector<Button>();
		ButtonRegist buttonRegist = new ButtonRegist();
		buttonRegist.setEvent(new Event16(begin, accountData, dataFrame[1]));
		// Centres the button horizontally, since >>1 halves the spare width, at relative y 342.
		addButton(buttonRegist, (getWidth()-buttonRegist.getWidth())>>1, 342);
	}

	/* 绘制 */
	@Override
	public void paint(Graphics g) {
		// 帐号信息界面
		g.drawImage(background, getLeft(), getTop(), 20);
		g.drawImage(tag, getLeft() + 28, getTop() + 48, 20);
		// dataFrame
		for (int y = 0; y < dataFrame.length; y++) {
			// Frames get the card origin and position themselves from their module offsets.
			dataFrame[y].paint2(g, x, this.y);
		}
		// 提示
		g.setColor(0x999999);
		// Hints start 20 px below the last frame: 88 + 4*42 + 20 = 276 relative to the card.
		int yHints = this.y + yFrame + dataFrame.length * 42 + 20;
		g.drawString("●", x + xFrame - 23, yHints, 20);
		for (int y = 0; y < hints.length; y++) {
			g.drawString(hints[y], x + xFrame, yHints + (y * 24), 20);
		}
		// 笔：指向第一个未填写的数据框
		int yPen = 0;
		boolean isPenPaint = false;
		// Only the first unwritten frame counts; the break keeps indexDFrame on it. If all are
		// written, the pen is hidden and indexDFrame keeps its old value.
		for (int y = 1; y < dataFrame.length; y++) {
			if (dataFrame[y].getIsWrite() == false) {
				// Aligns the pen with frame y, e.g. y = 2 gives this.y + 88 + 84 - 3 = this.y +
				// 169.
				yPen = this.y + yFrame + 42 * y - 3;
				indexDFrame = y;
				isPenPaint = true;
				break;
			}
		}
		if (isPenPaint) {
			pen.position(x + 345, yPen, 20);
			pen.paint(g);
		}
		// 按钮
		for (int y = 0; y < vecButton.size(); y++) {
			((Button) vecButton.elementAt(y)).paint(g);
		}
	}

	/* 添加button */
	public void addButton(Button button, int x, int y) {
		button.setPixel(x, y);
		// A button keeps its offset and the card origin separately, so moving the card only needs
		// setFrameSite.
		button.setFrameSite(this.x, this.y);
		vecButton.addElement(button);
	}

	/* moveX */
	public void moveX(int xD) {
		x = x + xD;
		// Goes through setSite so the buttons follow horizontal moves too.
		setSite(x, y);
	}

	/**
	 * 设置坐标
	 * 
	 * @param x
	 *            X轴
	 * @param y
	 *            Y轴
	 */
	public void setSite(int x, int y) {
		this.x = x;
		this.y = y;
		position(x, y, 20);
		// Without this loop the buttons would keep drawing and hit-testing at the old origin.
		for (int y0 = 0; y0 < vecButton.size(); y0++) {
			((Button) vecButton.elementAt(y0)).setFrameSite(x, y);
		}
	}

	/* 触屏按下 */
	@Override
	public void pointerPressed(int xPRESS, int yPRESS) {
		for (int y = 0; y < dataFrame.length; y++) {
			dataFrame[y].pointerPressed(xPRESS, yPRESS, x, this.y);
		}
		for (int y = 0; y < vecButton.size(); y++) {
			((Button) vecButton.elementAt(y)).pointerPressed(xPRESS, yPRESS);
		}
		// Only the press is recorded here; the event fires in pointerReleased if the release also
		// lands on the pen.
		if (pen.collideWish(xPRESS, yPRESS)) {
			isPenPressed = true;
		}
	}

	/* 触屏抬起 */
	@Override
	public void pointerReleased(int xPRESS, int yPRESS) {
		for (int y = 0; y < dataFrame.length; y++) {
			dataFrame[y].pointerReleased(xPRESS, yPRESS, x, this.y);
		}
		for (int y = 0; y < vecButton.size(); y++) {
			((Button) vecButton.elementAt(y)).pointerReleased(xPRESS, yPRESS);
		}
		if (isPenPressed) {
			isPenPressed = false;
			if (pen.collideWish(xPRESS, yPRESS)) {
				if (indexDFrame >= 0 && indexDFrame < dataFrame.length) {
					// The getIsWrite check stops a stale indexDFrame from reopening a frame that
					// is already filled.
					if (!dataFrame[indexDFrame].getIsWrite()) {
						Event event = dataFrame[indexDFrame].getEvent();
						if (event != null) {
							event.event();
						}
					}
				}
			}
		}
	}

}
