/*
 * A map button that draws a background, an icon and a caption, with a looping flash animation on
 * top. On action it plays a sound and sends a two-byte message through the game's network link.
 * All of its images share one matrix that scales them to three quarters size.
 */
package HD.ui.map;

import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import android.graphics.Matrix;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class CertificationUiButton extends JButton implements UIConnect{
	
	private final ImageObject bg, icon, word;
	
	private final ImageObject[] effect;
	
	private int effectIndex;
	
	private final Matrix matrix;
	
	public CertificationUiButton() {
		matrix = new Matrix();
		// Every image below is given this same matrix, so changing the scale here resizes the
		// whole button at once.
		matrix.setScale(0.75f, 0.75f);
		
		bg = new ImageObject(getImage("block.png", 5));
		icon = new ImageObject(getImage("icon_certification.png", 20));
		word = new ImageObject(getImage("word_certification.png", 20));
		effect = new ImageObject[16];
		for(int i = 0; i < effect.length; i ++) {
			effect[i] = new ImageObject(getImage("block_flash" + i + ".png", 4));
			effect[i].setMatrix(matrix);
		}
		
		bg.setMatrix(matrix);
		icon.setMatrix(matrix);
		word.setMatrix(matrix);
		
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		bg.position(getMiddleX(), getMiddleY(), 3);
		bg.paint(g);
		icon.position(bg.getMiddleX(), bg.getMiddleY(), 3);
		icon.paint(g);
		word.position(bg.getMiddleX(), bg.getMiddleY(), 3);
		word.paint(g);
		// One flash frame is drawn per paint, advancing through the frames in turn.
		effect[effectIndex].position(bg.getMiddleX(), bg.getMiddleY(), 3);
		effect[effectIndex].paint(g);
		// The modulo wraps the index, so after frame 15 it returns to 0 and the 16 frames repeat.
		effectIndex = (effectIndex + 1) % effect.length;
	}

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		try {
			GameManage.net.sendData((byte) -42, (byte) 2);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
