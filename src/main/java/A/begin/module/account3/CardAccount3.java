/*
 * Builds the login card, which holds an account field, a password field, a tip text, a pen marker
 * and two buttons (enter and register). The constructor fills the fields from the account data.
 * The password is masked with asterisks, and a grey placeholder replaces either value when it is
 * empty. Each paint draws everything relative to the card's x/y and puts the pen beside the first
 * field whose getIsWrite is false, remembering that field's index. A press and release on the pen
 * then fires that field's event. setSite and moveX keep the card and its buttons moving together.
 */
package A.begin.module.account3;

import A.begin.Begin;
import A.begin.card.DataFrame;
import A.begin.module.account1.AccountData;
import A.begin.module.account1.ButtonRegist;
import A.begin.module.account1.Event9;
import A.begin.module.enter.Event88;
import A.others.Button;
import A.others.Event;

import HD.effect.WriteEffect;
import HD.tool.Config;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CardAccount3 extends JObject{
	private int indexDFrame;
	private boolean isPenPressed;
	private String[]tips=new String[]{
			"如遇到问题您可在线联系客服处理，",
			"我们会尽快处理！"
	};
	/**
	 * Offset of the first field inside the card. Each next field sits 0x2a (42) pixels lower, so
	 * the password field's y offset is 0x82+0x2a = 0xac.
	 */
	private int xFrame=0x36;
	private int yFrame=0x82;
	private Image frameImage=getImage("frame1.png",36);
	private Image tag=getImage("accountInfo.png",36);
	private AccountData accountData;
	private WriteEffect pen;
	private DataFrame[]dataFrame;
	protected Vector vecButton;
	public CardAccount3(int left, int top,AccountData accountData,Begin begin) {
		// The card takes its size from frameImage, which field initialisers load before this body
		// runs.
		initialization(left, top, frameImage.getWidth(), frameImage.getHeight(),Graphics.LEFT|Graphics.TOP);
		this.accountData=accountData;
		pen=new WriteEffect();
		dataFrame=new DataFrame[2];
		dataFrame[0]=new DataFrame("account2.png", "line4.png");
		dataFrame[0].setFont(Config.FONT_24);
		dataFrame[0].setText(accountData.getAccount());
		dataFrame[0].setEvent(new Event9(dataFrame[0],accountData,(byte) 1,(byte) 1));
		// An empty account shows a grey placeholder in the smaller font, so the field's text no
		// longer equals the account.
		if(accountData.getAccount().equals("")){
			dataFrame[0].setText("点此输入（英文16个字符）");
			dataFrame[0].setColor(0x666666);
			dataFrame[0].setFont(Config.FONT_18);
		}
		dataFrame[1]=new DataFrame("password.png", "line4.png");
		dataFrame[1].setText(accountData.getPassword());
		dataFrame[1].setEvent(new Event9(dataFrame[1],accountData,(byte) 2));
		if(accountData.getPassword().equals("")){
			dataFrame[1].setFont(Config.FONT_18);
			dataFrame[1].setText("点此输入（英文16个字符）");
			dataFrame[1].setColor(0x666666);
		}else{
			// The real password is never displayed; each character becomes one asterisk, so "abc"
			// shows as "***".
			String pw="";
			int pwsIze=accountData.getPassword().length();
			for (int i = 0; i < pwsIze; i++) {
				pw+="*";
			}
			dataFrame[1].setText(pw);
			dataFrame[1].setColor(0xffffff);
			dataFrame[1].setFont(Config.FONT_24);
		}
		for (int i = 0; i < dataFrame.length; i++) {
			dataFrame[i].setPixelTag(0, 0x10);
			dataFrame[i].setPixelText(0x70,0x21);
			dataFrame[i].setPixelLine(0x55,0x25);
			dataFrame[i].setPixelXModule(xFrame);
			dataFrame[i].setPixelYModule(yFrame+i*0x2a);
			dataFrame[i].setWidth(0x140);
			dataFrame[i].setHeight(0x24);
			dataFrame[i].setAlignText(36);
		}
		vecButton=new Vector();
		ButtonEnter buttonEnter=new ButtonEnter();
		buttonEnter.setEvent(new Event13(begin,accountData));
		ButtonRegist buttonRegist=new ButtonRegist();
		buttonRegist.setEvent(new Event88(begin));
		// With equally wide buttons, the pair is centred with a 20-pixel gap. For example, a card
		// width of 400 and widths of 120 put enter at (400-120-120-20)>>1 = 70, ending at 190, and
		// register at 200+10 = 210.
		addButton(buttonEnter, (getWidth()-buttonEnter.getWidth()-buttonRegist.getWidth()-20)>>1, 0x156);
		addButton(buttonRegist, (getWidth()>>1)+10, 0x156);
	}
	@Override
	public void paint(Graphics g) {
		g.drawImage(frameImage,getLeft(),getTop(),Graphics.LEFT|Graphics.TOP);
		g.drawImage(tag,getLeft()+0x1c,getTop()+0x30,Graphics.LEFT|Graphics.TOP);
		for (int i = 0; i < dataFrame.length; i++) {
			dataFrame[i].paint2(g, x, y);
		}
		g.setColor(0x999999);
		g.drawString("●", x+0x3c-0x17, y+0x116, Graphics.LEFT|Graphics.TOP);
		for (int i = 0; i < tips.length; i++) {
			g.drawString(tips[i], x+0x3c, y+0x116+0x18*i, Graphics.LEFT|Graphics.TOP);
		}
		
		// Finds the first field whose getIsWrite is false and puts the pen 3 pixels above its row.
		// If none is found, the pen is not drawn and indexDFrame keeps its earlier value.
		int ys=y+yFrame;
		boolean isFound=false;
		for (int i = 0; i < dataFrame.length; i++) {
			if(!dataFrame[i].getIsWrite()){
				ys=y+yFrame+i*0x2a-0x03;
				isFound=true;
				indexDFrame=i;
				break;
			}
		}
		if(isFound){
			pen.position( x+0x159, ys, Graphics.LEFT|Graphics.TOP);
			pen.paint(g);
		}
		for (int i = 0; i < vecButton.size(); i++) {// 绘制按钮
			((Button) vecButton.elementAt(i)).paint(g);
		}
	}
	/**
	 * Goes through setSite so the buttons are re-anchored along with the card.
	 */
	public void moveX(int dx) {
		this.x += dx;
		this.setSite(x, y);
	}
	/**
	 * Buttons keep their own offsets from addButton, so each one only needs the card's new origin.
	 */
	public void setSite(int x, int y) {
		this.x = x;
		this.y = y;
		position(x,y,Graphics.LEFT|Graphics.TOP);
		for (int i = 0; i < vecButton.size(); i++) {
			((Button) vecButton.elementAt(i)).setFrameSite(x, y);
		}
	}
	@Override
	public void pointerPressed(int x, int y) {
		for (int i = 0; i < dataFrame.length; i++) {
			dataFrame[i].pointerPressed(x, y,this.x,this.y);
		}
		for (int i = 0; i < vecButton.size(); i++) {// 按钮
			((Button) vecButton.elementAt(i)).pointerPressed(x, y);
		}
		// The pen press is only noted here; the action waits for the release.
		if(pen.collideWish(x, y)){
			isPenPressed=true;
		}
	}
	@Override
	public void pointerReleased(int x, int y) {
		for (int i = 0; i < dataFrame.length; i++) {
			dataFrame[i].pointerReleased(x, y,this.x,this.y);
		}
		for (int i = 0; i < vecButton.size(); i++) {// 按钮
			((Button) vecButton.elementAt(i)).pointerReleased(x, y);
		}
		// A tap counts only when both the press and the release hit the pen. It fires the event of
		// the field chosen during the last paint, and only if that field is still unwritten.
		if(isPenPressed){
			isPenPressed=false;
			if(pen.collideWish(x, y)){
				if(indexDFrame>=0&&indexDFrame<dataFrame.length&&!dataFrame[indexDFrame].getIsWrite()){
					Event event=dataFrame[indexDFrame].getEvent();
					if(event!=null){
						event.event();
					}
				}
			}
		}
	}
	/**
	 * x/y are offsets inside the card. Buttons added in the constructor are anchored at the card's
	 * position at that moment, and a later setSite moves them.
	 */
	public void addButton(Button button, int x, int y) {
		button.setPixel(x, y);
		button.setFrameSite(this.x,this.y);
		vecButton.addElement(button);
	}
}
