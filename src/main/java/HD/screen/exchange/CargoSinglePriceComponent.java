/*
 * Unit-price row where the user steps through a fixed list of allowed prices instead of typing a
 * value. setPrice installs the list and starts at its middle entry. The inner Price control's cut
 * and add move index down or up within the list and report price[index] as its amount. A currency
 * icon chosen by setCurrency sits between the label and the stepper.
 */
package HD.screen.exchange;

import HD.ui.pack.AmountComponent;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;

public class CargoSinglePriceComponent extends JObject {
	
	/**
	 * Default single-entry list, so getPrice returns 0 until setPrice is called.
	 */
	private int[] price = {0};
	private int index;
	
	private RgbObject bg;
	private ImageObject word;
	private ImageObject currencyIcon;
	private AmountComponent amountComponent;
	
	public CargoSinglePriceComponent() {
		initialization(x, y, 272, 28, anchor);
		
		bg = new RgbObject(getWidth(), getHeight(), 0x4cdaa569);
		bg.setStyle((byte) 1);
		bg.setRoundValue(20, 20);
		
		word = new ImageObject(getImage("word_exchange_singleprice.png", 7));
		amountComponent = new Price(160);
	}

	public void paint(Graphics g) {
		bg.position(getLeft(), getTop(), 20);
		bg.paint(g);
		word.position(getLeft() + 16, getMiddleY(), 6);
		word.paint(g);
		
		amountComponent.position(getLeft() + 104, getMiddleY() + 1, 6);
		amountComponent.paint(g);
		
		if(currencyIcon != null){
			// Centres the icon halfway between the label's right edge and the stepper's left edge.
			int x = word.getRight() + (amountComponent.getLeft() - word.getRight()) / 2;
			currencyIcon.position(x, getMiddleY(), 3);
			currencyIcon.paint(g);
		}
	}
	
	public void setCurrency(int type){
		// currency type: 0 gold, 1 gem
		switch(type){
		case 0:
			currencyIcon = new ImageObject(getImage("icon_money.png", 6));
			break;
		case 1:
			currencyIcon = new ImageObject(getImage("icon_gem.png", 6));
			break;
		}
	}

	/**
	 * The start index is the middle entry, rounding up for even lengths: for {10, 20, 30, 40}
	 * index becomes 2 and getPrice returns 30. The array needs at least one entry for getPrice to
	 * read.
	 */
	public void setPrice(int[] price) { this.price = price;index = price.length / 2;}
	public int getPrice() { return price[index];}
	
	public void pointerPressed(int x, int y) {
		if(amountComponent.collideWish(x, y))
			amountComponent.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y) {
		amountComponent.pointerReleased(x, y);
	}
	
	private class Price extends AmountComponent {

		public Price(int width) {
			super(width);
		}

		/**
		 * cut and add stop at the ends of the list instead of wrapping.
		 */
		protected void cut() {
			if(index > 0)
				index--;
		}

		protected void add() {
			if(index < price.length - 1)
				index++;
		}

		@Override
		public int getAmount() {
			return getPrice();
		}
	}
}
