/*
 * Builds the password-change card: a frame, five input rows and two buttons. Rows 0 and 1 show the
 * account and a grey spacer line. Rows 2–4 hold the initial, new and confirmation passwords, shown
 * as asterisks or as a grey placeholder when empty. Each paint draws a pen marker beside the first
 * of rows 2–4 whose getIsWrite() is false and remembers that row in indexDFrame. Pressing and then
 * releasing on the pen runs that row's event. Touches go to every row and button, and setSite or
 * moveX carries the card's origin to the buttons.
 */
package A.begin.module.account2;

import A.begin.Begin;
import A.begin.card.DataFrame;
import A.begin.module.account1.AccountData;
import A.begin.module.account1.ButtonChange;
import A.begin.module.account1.Event12;
import A.begin.module.account1.Event9;
import A.others.Button;
import A.others.Event;

import HD.effect.WriteEffect;
import HD.tool.Config;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CardAccount2 extends JObject{
	//框架
	private Image frameImage, tagImage;
	/**
	 * Card-relative origin of the rows; row i sits at yFrame + i*42 unless overridden below.
	 */
	private int xFrame = 42, yFrame = 82;
	//输入数据框
	private DataFrame dataFrame[];
	//光标
	private WriteEffect pen;
	/**
	 * Set only when a press lands on the pen, and cleared on the next release, so a release fires
	 * the pen only after a press that also hit it.
	 */
	private boolean isPenPressed;
	/**
	 * Written by paint, so pointerReleased acts on the row chosen at the last paint.
	 */
	private int indexDFrame;//光标指向的选框索引
	//提示框
	private Hint hint;//完善信息提示
	
	//数据源
	private AccountData accountData; 
	//按钮容器
	protected Vector vecButton;

	public CardAccount2(int x, int y, AccountData accountData, Begin begin) {
		this.frameImage = getImage("frame1.png", 36);
		this.tagImage = getImage("accountInfo.png", 36);
		initialization(x, y, frameImage.getWidth(), frameImage.getHeight(), 20);
		this.accountData = accountData;
		//光标
		pen = new WriteEffect();
		 
		// Row order matters: paint looks for the pen target only in indexes 2 to 4, so the account
		// row and the spacer never get the pen.
		dataFrame = new DataFrame[5];
		//帐号
		dataFrame[0] = new DataFrame("account2.png", "line4.png");
		dataFrame[0].setFont(Config.FONT_24);
		dataFrame[0].setText(accountData.getAccount());
		dataFrame[0].setColor(0xffffff);
		
		//空白
		dataFrame[1] = new DataFrame(null, "line5.png");
		//初始密码
		dataFrame[2] = new DataFrame("initPassword.png", "line4.png");
		dataFrame[2].setText(accountData.getPasswordInit());
		// The row, the shared accountData and a per-row code go to Event9; the codes are 4 for
		// this row, 5 for the new password and 3 for the confirmation.
		dataFrame[2].setEvent(new Event9(dataFrame[2], accountData, (byte)4));
  		String stra = "";
		// An empty value shows the placeholder ("tap here to enter, 16 English characters") in
		// grey at the smaller font. Otherwise one asterisk is shown per character, so "abc" shows
		// as "***" in white at FONT_24.
		if (accountData.getPasswordInit().equals("")) {
			
			dataFrame[2].setText("点此输入（英文16个字符）");
			dataFrame[2].setColor(0x666666);
			dataFrame[2].setFont(Config.FONT_18);
		}else {
			int len = accountData.getPasswordInit().length();
			stra = "";
			for (int i = 0; i < len; i++) {
				stra+= "*";
			}
			dataFrame[2].setText(stra);
			dataFrame[2].setColor(0xffffff);
			dataFrame[2].setFont(Config.FONT_24);
		}
		//新密码
		dataFrame[3] = new DataFrame("newPassword.png", "line4.png");
		dataFrame[3].setText(accountData.getPasswordNew());
		dataFrame[3].setEvent(new Event9(dataFrame[3], accountData, (byte)5));
		if (accountData.getPasswordNew().equals("")) {
			
			dataFrame[3].setText("点此输入（英文16个字符）");
			dataFrame[3].setColor(0x666666);
			dataFrame[3].setFont(Config.FONT_18);
		}else {
			int len = accountData.getPasswordNew().length();
			stra = "";
			for (int i = 0; i < len; i++) {
				stra+= "*";
			}
			dataFrame[3].setText(stra);
			dataFrame[3].setColor(0xffffff);
			dataFrame[3].setFont(Config.FONT_24);
		}
		//确认密码
		dataFrame[4] = new DataFrame("affirmPassword.png", "line4.png");
		dataFrame[4].setText(accountData.getPasswordAffirm());
		dataFrame[4].setEvent(new Event9(dataFrame[4], accountData, (byte)3));
		if (accountData.getPasswordAffirm().equals("")) {
			
			dataFrame[4].setText("点此输入（英文16个字符）");
			dataFrame[4].setColor(0x666666);
			dataFrame[4].setFont(Config.FONT_18);
		}else {
			int len = accountData.getPasswordAffirm().length();
			stra = "";
			for (int i = 0; i < len; i++) {
				stra+= "*";
			}
			dataFrame[4].setText(stra);
			dataFrame[4].setColor(0xffffff);
			dataFrame[4].setFont(Config.FONT_24);
		}
		
		//设置显示位置
		for (int i = 0; i < dataFrame.length; i++) {
			dataFrame[i].setPixelTag(0, 16);
			dataFrame[i].setPixelText(112, 33);
			dataFrame[i].setPixelLine(85, 37);
			dataFrame[i].setPixelXModule(xFrame);
			dataFrame[i].setPixelYModule(yFrame+i*42);
			dataFrame[i].setWidth(320);
			dataFrame[i].setHeight(36);
			dataFrame[i].setAlignText(36);
		}
		
		dataFrame[0].setPixelYModule(yFrame + 10);//帐号框多出10个像素
		
		// The spacer row gets its own tag, text and line offsets and a grey colour, replacing the
		// shared values set above.
		dataFrame[1].setPixelTag(285, -8);
		dataFrame[1].setPixelText(0, 31);
		dataFrame[1].setPixelLine(-25, 37);
		dataFrame[1].setColor(0x999999);
		
		//按钮
		vecButton = new Vector();
		ButtonPassword buttonPassword = new ButtonPassword();
		buttonPassword.setEvent(new Event15(begin, accountData));
		ButtonChange buttonChange = new ButtonChange();
		buttonChange.setEvent(new Event12(begin));
		int space = 20;
		// The pair is centred with a 20-pixel gap. For a 400-wide card and two 150-wide buttons
		// the total is 320, so the first starts at 40 and ends at 190, and the second starts at
		// 210.
		int buttonAllWidth = buttonPassword.getWidth() + buttonChange.getWidth() + space;
		// 322 is the buttons' top offset inside the card.
		addButton(buttonPassword, (getWidth() - buttonAllWidth) >> 1, 322);
		addButton(buttonChange, (getWidth() >> 1) + space/2, 322);
		
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(frameImage, getLeft(), getTop(), 20);
		g.drawImage(tagImage, getLeft() + 28, getTop() + 48, 20);
		for (int i = 0; i < dataFrame.length; i++) {
			dataFrame[i].paint2(g, x, y);
		}
		int yPen = y + yFrame;
		boolean isShow = false;
		// Pen target: with rows 2 and 3 written and row 4 not, yPen = y + 82 + 168 - 3 = y + 247.
		// The pen stays hidden once all three password rows report written.
		for (int i = 2; i < dataFrame.length; i++) {
			if (dataFrame[i].getIsWrite() == false) {
				yPen = y + yFrame + i*42 - 3;
				indexDFrame = i;
				isShow = true;
				break;
			}
		}
		if (isShow == true) {
			pen.position(x + 345 , yPen, 20);
			pen.paint(g);
		}
		for (int i = 0; i < vecButton.size(); i++) {
			((Button)vecButton.elementAt(i)).paint(g);
		}
	}
	
	/**
	 * Goes through setSite so the buttons move with the card.
	 */
	public void moveX(int addx) {
		x += addx;
		setSite(x,y);
	}
	
	public void setSite(int x,int y){
		this.x = x;
		this.y = y;
		// Buttons keep their pixel offsets; only the frame origin they add to those offsets
		// changes.
		this.position(x, y, 20);
		for(int i=0;i<vecButton.size();i++){
			((Button)vecButton.elementAt(i)).setFrameSite(x, y);
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		//选框触屏
		for (int i = 0; i < dataFrame.length; i++) {
			// Rows get the raw touch point plus the card origin and resolve hits against their own
			// offsets.
			dataFrame[i].pointerPressed(x, y, this.x, this.y);
		}
		//按钮
		for(int i=0;i<vecButton.size();i++){
			Button button = ((Button)vecButton.elementAt(i));
			button.pointerPressed(x, y);
		}
		// Hit-tested against the pen's last painted position.
		if (pen.collideWish(x, y)) {
			isPenPressed = true;
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		//选框触屏
		for (int i = 0; i < dataFrame.length; i++) {
			dataFrame[i].pointerReleased(x, y, this.x, this.y);
		}
		//按钮
		for(int i=0;i<vecButton.size();i++){
			Button button = ((Button)vecButton.elementAt(i));
			button.pointerReleased(x, y);
		}
		if (isPenPressed == true) {
			isPenPressed = false;
			if (pen.collideWish(x, y)) {
				// Rechecks the remembered index and its unwritten state before running that row's
				// event, because a paint can happen between press and release.
				if (indexDFrame >= 0 && indexDFrame < dataFrame.length && dataFrame[indexDFrame].getIsWrite() == false) {
					Event event = dataFrame[indexDFrame].getEvent();
					if (event != null) {
						event.event();
					}
				}
			}
		}
	}

	/**
	 * The offset is relative to the card, and the current origin is applied now. Later setSite
	 * calls re-apply the origin to every added button.
	 */
	public void addButton(Button button, int x, int y) {
		button.setPixel(x, y);
		button.setFrameSite(this.x, this.y);
		vecButton.addElement(button);
	}
}
