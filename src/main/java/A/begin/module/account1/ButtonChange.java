/*
 * Card button labelled with the change-account word, built from the shared card images.
 */
package A.begin.module.account1;

import A.others.Button;

import javax.microedition.lcdui.Graphics;

/**
 * 卡片按钮 - 切换帐号
 */
public class ButtonChange extends Button {

	public ButtonChange() {
		button = getImage("card_button.png", 36);
		btPressed = getImage("card_button_light.png", 36);
		word = getImage("word_change.png", 36);
		// 文字居中
		xPixelWord = (button.getWidth() - word.getWidth()) >> 1;
		yPixelWord = (button.getHeight() - word.getHeight()) >> 1;
		initialization(x, y, button.getWidth(), button.getHeight(), Graphics.TOP | Graphics.LEFT);
	}
}
