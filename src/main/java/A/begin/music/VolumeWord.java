/*
 * Draws the volume label image with an on or off image beside it. The image is chosen on every
 * paint from the given Music switch's amount, so below 50 shows off.
 */
package A.begin.music;

import JObject.JObject;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>Title: 音量标志</p>
 */
public class VolumeWord extends JObject {
	private Image volume;
	private Font font;
	private Music music;
	private Image imgOn, imgOff;
	private int onOffX;
	
	public VolumeWord(Music music, int y) {
		this.music = music;
		volume = getImage("volume1.png", 36);
		// Placed 225 pixels right of the switch's left edge, at the given y.
		initialization(music.getLeft() + 225, y, volume.getWidth(), volume.getHeight(), Graphics.TOP | Graphics.LEFT);
		font = Font.getFont(0, 3, 26);
		imgOn = getImage("on.png", 36);
		imgOff = getImage("off.png", 36);
		onOffX = music.getLeft() + music.getWidth();
	}
	
	public void paint(Graphics g) {
		g.drawImage(volume, x, y, anchor);
		
		if(music.getAmounts() < 50) {
			g.drawImage(imgOff, x + 85, y, anchor);
		} else {
			g.drawImage(imgOn, x + 85, y, anchor);
		}
	}
}
