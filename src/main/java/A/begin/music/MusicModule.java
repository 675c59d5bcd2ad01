/*
 * Builds and runs the sound settings panel: a background, the music switch with its on/off label,
 * and a cancel button. createRes must run before paint or any pointer event, because it creates
 * every field. It also restores the switch from the saved "ConfigMusic" record, and turns it on
 * when nothing is saved. A press sets isPressed, and only a release that follows it acts. Outside
 * the background the release calls Manage.loadModule(null), and inside it the release goes to the
 * switch.
 */
package A.begin.music;

import HD.screen.component.Bg;
import HD.screen.component.GlassButton;

import engineModule.GameCanvas;
import engineModule.Manage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import toolPack.Record;

/**
 * <p>Title: 设置音量模块</p>
 */
public class MusicModule extends engineModule.Module {
	private Bg bg;
	private Music music;
	private VolumeWord volumeWord;
	private Vector vecButton;
	private boolean isPressed;
	
	public void createRes() {
		bg = new Bg();
		bg.setAnchor(17);
		bg.position(GameCanvas.width >> 1, (GameCanvas.height - bg.getHeight()) >> 1, 17);// 不要删除
	
		int yPos = 0;
		music = new Music(0, 100);
		music.setAnchor(20);
		music.setLeft((GameCanvas.width >> 1) - 290);
		// The switch sits 38 pixels above the background's bottom edge, and the label 38 pixels
		// below its top.
		music.setTop(bg.getTop() + bg.getHeight() - music.getHeight() - 38);
		yPos = bg.getTop() + 38;
		volumeWord = new VolumeWord(music, yPos);
		
		vecButton = new Vector();
		ButtonCancel back = new ButtonCancel();
		vecButton.addElement(back);
		boolean flagConfig = Record.getRmsState("ConfigMusic");
		
		if(flagConfig) {
			int amounts = Record.loadDate("ConfigMusic", (byte)0, 1);
			
			// A stored 1 means on, which matches what Music.plusEvent saves; any other value means
			// off.
			if(amounts == 1) {
				music.setAmounts(100);
			} else {
				music.setAmounts(1);
			}
		} else {
			music.setAmounts(100);
		}
	}

	public void paint(Graphics g) {
		bg.paint(g);//这个背景不用删
		music.paint(g);
		volumeWord.paint(g);
		
		for (int i = 0; i < vecButton.size(); i++) {
			GlassButton temp = (GlassButton) vecButton.elementAt(i);
			// Buttons are placed again on every paint, 200 pixels right of centre and then 150
			// apart, centred vertically.
			int x = (GameCanvas.width >> 1) + 200 + i * 150;
			int y = (GameCanvas.height - temp.getHeight()) >> 1;
			temp.position(x, y, 20);
			temp.paint(g);
		}
	}

	public void pointerPressed(int x, int y) {
		isPressed = true;
		
		if(music.collideWish(x, y)) {
			music.pointerPressed(x, y);
		}
		
		for (int i = 0; i < vecButton.size(); i++) {
			GlassButton temp = (GlassButton) vecButton.elementAt(i);					
			temp.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (!isPressed) {
			return;
		}
		
		isPressed = false;
		
		if (!bg.collideWish(x, y)) {
			Manage.loadModule(null);
		} else {
			if(music.collideWish(x, y)) {
				music.pointerReleased(x, y);
			}
		}
		
		for (int i = 0; i < vecButton.size(); i++) {
			GlassButton temp = (GlassButton) vecButton.elementAt(i);
			temp.pointerReleased(x, y);
			if (temp.collideWish(x, y)){
				temp.action();
			}
		}
	}
}
