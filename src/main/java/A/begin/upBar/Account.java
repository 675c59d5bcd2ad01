/*
 * Top-bar button labelled with the account word, using the bar images rather than the card ones.
 */
package A.begin.upBar;

import A.others.Button;

import javax.microedition.lcdui.Graphics;

/**
 * 上部按钮 - 帐号
 */
public class Account extends Button {

	public Account() {
		button = getImage("bar_button.png", 36);
		btPressed = getImage("bar_button_light.png", 36);
		word = getImage("word_account.png", 36);
		// 文字居中
		xPixelWord = (button.getWidth() - word.getWidth()) >> 1;
		yPixelWord = (button.getHeight() - word.getHeight()) >> 1;
		initialization(x, y, button.getWidth(), button.getHeight(), Graphics.TOP | Graphics.LEFT);
	}
}
