/*
 * Loads the normal, pressed and label images, centres the label on the button, and sizes the
 * button to its image at the current x and y.
 */
package ysj.login;

import A.others.Button;

import javax.microedition.lcdui.Graphics;

/**
 * The account-centre button of the top bar.
 */
public class GuardianShipBtn extends Button {

	public GuardianShipBtn() {
		button = getImage("bar_button.png", 36);
		btPressed = getImage("bar_button_light.png", 36);
		word = getImage("word_account.png", 36);
		// Shifting right by one halves the gap, so a 100-wide button with a 60-wide label puts the
		// label 20 pixels in.
		xPixelWord = (button.getWidth() - word.getWidth()) >> 1;
		yPixelWord = (button.getHeight() - word.getHeight()) >> 1;
		initialization(x, y, button.getWidth(), button.getHeight(), Graphics.TOP | Graphics.LEFT);
	}
}
