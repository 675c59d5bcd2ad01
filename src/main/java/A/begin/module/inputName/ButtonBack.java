/*
 * Card button labelled with the back word, built from the shared card images.
 */
package A.begin.module.inputName;

import A.others.Button;

import javax.microedition.lcdui.Graphics;

/**
 * 卡片按钮 - 返回
 */
public class ButtonBack extends Button {

	public ButtonBack() {
		button = getImage("card_button.png", 36);
		btPressed = getImage("card_button_light.png", 36);
		word = getImage("word_back.png", 36);
		// 文字居中
		xPixelWord = (button.getWidth() - word.getWidth()) >> 1;
		// Vertical offset works alike, e.g. a 36-pixel button and 20-pixel word give (36 - 20) >>
		// 1 = 8.
		yPixelWord = (button.getHeight() - word.getHeight()) >> 1;
		initialization(x, y, button.getWidth(), button.getHeight(), Graphics.TOP | Graphics.LEFT);
	}
}
