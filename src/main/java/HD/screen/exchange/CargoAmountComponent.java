/*
 * Quantity row: a rounded bar with a label image and an AmountComponent that shows amount, which
 * cut and add step between 1 and limit. A press on the middle of the amount control fires the
 * external event. Presses nearer its ends go to the AmountComponent itself.
 */
package HD.screen.exchange;

import HD.connect.EventConnect;
import HD.ui.pack.AmountComponent;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;

public class CargoAmountComponent extends JObject {
	
	private EventConnect event;
	private int amount = 1,limit;
	
	private RgbObject bg;
	private ImageObject word;
	private AmountComponent amountComponent;
	
	public CargoAmountComponent(int limit) {
		initialization(x, y, 272, 28, anchor);
		this.limit = limit;
		
		bg = new RgbObject(getWidth(), getHeight(), 0x4cdaa569);
		bg.setStyle((byte) 1);
		bg.setRoundValue(20, 20);
		
		word = new ImageObject(getImage("word_exchange_amount.png", 7));
		amountComponent = new Amount(160);
	}
	
	public void setAmountEvent(EventConnect event) {
		this.event = event;
	}

	public void paint(Graphics g) {
		bg.position(getLeft(), getTop(), 20);
		bg.paint(g);
		word.position(getLeft() + 16, getMiddleY(), 6);
		word.paint(g);
		amountComponent.position(getLeft() + 104, getMiddleY() + 1, 6);
		amountComponent.paint(g);
	}
	
	/**
	 * Stores v as given; only cut and add clamp the value.
	 */
	public void setAmount(int v) { amount = v;}
	public int getAmount() { return amount;}

	/**
	 * The central band leaves out 28 pixels at each end of amountComponent. Only points strictly
	 * inside that band and its height fire event, and with no event set every press falls through
	 * to amountComponent.
	 */
	public void pointerPressed(int x, int y) {
		if(event != null && x > amountComponent.getLeft() + 28 && x < amountComponent.getRight() - 28
				&& y > amountComponent.getTop() && y < amountComponent.getBottom())
			event.action();
		else if(amountComponent.collideWish(x, y))
			amountComponent.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y) {
		amountComponent.pointerReleased(x, y);
	}
	
	private class Amount extends AmountComponent {

		public Amount(int width) {
			super(width);
		}

		protected void cut() {
			// Example with limit 5: from 1, cut stays at 1; from 5, add stays at 5.
			amount = Math.max(1, amount - 1);
		}

		protected void add() {
			amount = Math.min(limit, amount + 1);
		}

		@Override
		public int getAmount() {
			return amount;
		}
	}
}
