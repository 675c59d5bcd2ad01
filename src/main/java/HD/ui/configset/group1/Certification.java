/*
 * Menu button that, when pressed, plays the confirm sound and sends a two-byte request to the
 * server through GameManage.net.
 */
package HD.ui.configset.group1;

import HD.ui.configset.SetIcon;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class Certification extends IconManageS1 {
	public Certification(int x, int y, int achor) {
		super(x, y, achor);
		icon = new SetIcon("icon_certification.png", "",
				getMiddleX(), getTop()+55, Graphics.HCENTER | Graphics.VCENTER);
		imgword=getImage("word_certification.png", 20);
	}

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		try {
			// The send is given two raw bytes. An IOException is only printed, so the button gives
			// no feedback when the send fails.
			GameManage.net.sendData((byte) -42, (byte)2);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
