/*
 * Builds the finish card with one button centred at y 342 (subtraction binds before >>, so x is
 * (card width minus button width) / 2), wired to an Event5.
 */
package A.begin.module.finish;

import A.begin.Begin;
import A.begin.card.Card;
import A.begin.card.CardData;
import A.begin.module.inputName.Event5;

public class CardFinish extends Card{
	public CardFinish(int wish, int high,CardData data,Begin begin) {
		super(wish, high, data,0);
		ButtonFinish buttonFinish = new ButtonFinish(); 
		addButton(buttonFinish, this.getWidth()-buttonFinish.getWidth()>>1, 342);
		buttonFinish.setEvent(new Event5(begin));
	}

}
