/*
 * Numeric keypad: twelve buttons in a 3 by 4 grid build a digit string, getAmount clamps that
 * string to max, and each key change is reported through the AmountControlEventConnect. A press
 * marks the button under the pointer, and the release fires that button only if the pointer is
 * still on it. Event.action ignores every key until setEvent is called.
 */
package HD.screen.exchange;

import HD.connect.EventConnect;
import HD.screen.exchange.inferface.AmountControlEventConnect;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AmountControlComponent extends JObject {
	
	private AmountControlEventConnect event;
	private StringBuffer typedDigits;
	/**
	 * Index i lands in column i % 3 and row i / 3, giving rows 1-2-3, 4-5-6, 7-8-9 and
	 * c-0-confirm.
	 */
	private final String[] NAME = {"code_1","code_2","code_3","code_4","code_5","code_6","code_7","code_8","code_9","code_c","code_0","code_confirm"};
	private final byte DES_X = 96,DES_Y = 68;
	
	private ImageObject bg;
	private Btn[] btn;
	
	/**
	 * Zero until setMax is called, which clamps any typed value to 0.
	 */
	private int max;
	
	public AmountControlComponent() {
		bg = new ImageObject(new ViewFrame(ImageReader.getImage("rect14.png", 5), 300, 288).getImage());
		
		btn = new Btn[NAME.length];
		for(int i = 0 ; i < btn.length ; i++){
			btn[i] = new Btn(NAME[i]);
			btn[i].setEvent(new Event(btn[i].getName()));
		}
		
		reset();
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	
	public void setEvent(AmountControlEventConnect event){
		this.event = event;
	}
	
	public void setMax(int max) {
		this.max = max;
	}
	
	public void paint(Graphics g) {
		bg.position(getLeft(), getTop(), 20);
		bg.paint(g);
		for(int i = 0 ; i < btn.length ; i++){
			// For i % 3 = 0, 1 and 2 the centre x is middleX − 96, middleX and middleX + 96. Rows
			// start 42 px below the top and step down 68 px, and anchor 3 centres each key on that
			// point.
			btn[i].position(getMiddleX() - DES_X * 3 / 2 + DES_X / 2 + i % 3 * DES_X, getTop() + 8 + 34 + i / 3 * DES_Y, 3);
			btn[i].paint(g);
		}
	}
	
	public void reset() {
		typedDigits = new StringBuffer();
		typedDigits.append("");
	}
	
	/**
	 * A value above max rewrites the buffer to max, so later digits build on the clamped text.
	 * With max 500, typing "123" and then 4 gives "1234", which is clamped to "500". An empty
	 * buffer fails to parse and yields 1.
	 */
	public int getAmount() {
		try{
			int i = Integer.parseInt(typedDigits.toString());
			if(i > max){
				typedDigits = new StringBuffer(String.valueOf(max));
				i = max;
			}
			return i;
		}catch(Exception e){return 1;}
	}
	
	public void pointerPressed(int x, int y) {
		int i = 0;
		while(i < btn.length){
			if(btn[i].collideWish(x, y))
				break;
			i++;
		}
		if(i < btn.length)
			btn[i].push(true);
	}
	
	/**
	 * Every pushed flag is cleared on release, so a press dragged off its key fires nothing.
	 */
	public void pointerReleased(int x, int y) {
		for(int i = 0 ; i < btn.length ; i++){
			if(btn[i].ispush())
				if(btn[i].collideWish(x, y))
					btn[i].action();
			btn[i].push(false);
		}
	}
	
	private class Event implements EventConnect {
		
		private String code;

		public Event(String code){
			this.code = code;
		}
		
		/**
		 * The 0 key is ignored on an empty buffer, so no leading zero is typed. C empties the
		 * buffer and so reports 1. Confirm only forwards the confirm call.
		 */
		public void action() {
			if(event != null)
				if(code.equals("code_1")){
					typedDigits.append(1);
					event.setNumber(getAmount());
				}else if(code.equals("code_2")){
					typedDigits.append(2);
					event.setNumber(getAmount());
				}else if(code.equals("code_3")){
					typedDigits.append(3);
					event.setNumber(getAmount());
				}else if(code.equals("code_4")){
					typedDigits.append(4);
					event.setNumber(getAmount());
				}else if(code.equals("code_5")){
					typedDigits.append(5);
					event.setNumber(getAmount());
				}else if(code.equals("code_6")){
					typedDigits.append(6);
					event.setNumber(getAmount());
				}else if(code.equals("code_7")){
					typedDigits.append(7);
					event.setNumber(getAmount());
				}else if(code.equals("code_8")){
					typedDigits.append(8);
					event.setNumber(getAmount());
				}else if(code.equals("code_9")){
					typedDigits.append(9);
					event.setNumber(getAmount());
				}else if(code.equals("code_0")){
					if(typedDigits.length() > 0){
						typedDigits.append(0);
						event.setNumber(getAmount());
					}
				}else if(code.equals("code_c")){
					reset();
					event.setNumber(getAmount());
				}else if(code.equals("code_confirm")){
					event.confirm();
				}
		}
	}
	
	private class Btn extends JButton {
		
		private EventConnect event;
		private String name;
		private Image btn;
		
		public Btn(String name) {
			this.name = name;
			btn = getImage(name + ".png", 44);
			initialization(x, y, btn.getWidth(), btn.getHeight(), anchor);
		}
		
		public void setEvent(EventConnect event){this.event = event;}
		public String getName() {return name;}
		
		public void paint(Graphics g) {
			if(ispush())
				g.drawImage(btn, getMiddleX() + 1, getMiddleY() + 1, 3);
			else
				g.drawImage(btn, getMiddleX(), getMiddleY(), 3);
		}
		
		public void action() {
			if(event != null)
				event.action();
		}
	}
}
