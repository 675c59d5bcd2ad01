/*
 * Draws a help button and a music toggle in a row from the bar's right edge and passes taps to
 * them. A press pushes the first button hit; a release fires every pushed button it lands on and
 * unpushes all of them. The music toggle saves its state under the ConfigMusic record and switches
 * Media and Voice sound on or off.
 */
package HD.ui;

import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.MenuButton;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Media;
import belroVel.Voice;

import toolPack.Record;

import ui.OutMedia;

public class MainMenuFunctionBar extends JObject{
	private Vector buttons;
	public MainMenuFunctionBar(int px, int py, int w, int h, int ach) {
		initialization(px, py, w, h, ach);
		buttons=new Vector();
		buttons.addElement(new HelpBtn());
		buttons.addElement(new MusicBtn());
	}

	@Override
	public void paint(Graphics g) {
		JButton btn;
		for(int i=0;i<buttons.size();i++){
			btn=(JButton)buttons.elementAt(i);
			// Button i is right-anchored i*96 left of the right edge and centered 24 above the
			// middle.
			btn.position(getRight()-i*96, getMiddleY()-24, Graphics.RIGHT | Graphics.VCENTER);
			btn.paint(g);
		}
	}
	@Override
	public void pointerPressed(int x, int y) {
		JButton btn;
		for(int i=0;i<buttons.size();i++){
			btn=(JButton)buttons.elementAt(i);
			if(btn.collideWish(x, y)){
				btn.push(true);
				break;
			}
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		JButton btn;
		for(int i=0;i<buttons.size();i++){
			btn=(JButton)buttons.elementAt(i);
			if(btn.ispush()&&btn.collideWish(x, y))
				btn.action();
			// Every button is unpushed on release, including one released outside.
			btn.push(false);
		}
	
	}
	
	
	private class HelpBtn extends MenuButton{

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		}

		@Override
		protected Image getWordOn() {
			return getImage("menu_word_help.png", 7);
		}

		@Override
		protected Image getWordOff() {
			return getImage("label_word_help.png", 7);
		}

		@Override
		protected Image getIcon() {
			return getImage("menu_icon_help.png", 6);
		}
	}
	
	
	private class MusicBtn extends MenuButton{
		/**
		 * 1 means sound on and 0 off; getIcon reloads the value from the record.
		 */
		private byte open=1;
		@Override
		public void action() {
			if(open==1){
				open=0;
				// Turning off saves 0 and silences both Media and Voice.
				Record.saveDate("ConfigMusic", (byte) 0, 1);
				Media.soundOFF();
				Voice.soundOFF();
			}else{
				open=1;
				Record.saveDate("ConfigMusic", (byte) 1, 1);
				Media.soundON();
				Voice.soundON();
				// Turning on saves 1, re-enables both and starts music with -1.
				Media.playMusic(-1);
			}
			// The click sound is requested after the toggle in both branches.
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		}

		@Override
		protected Image getWordOn() {
			return getImage("menu_word_music.png", 7);
		}

		@Override
		protected Image getWordOff() {
			return getImage("label_word_music.png", 7);
		}

		@Override
		protected Image getIcon() {
			// Defaults to on when no ConfigMusic record exists; otherwise the saved byte picks the
			// on or off icon and also resets the toggle.
			open=1;
			if(Record.getRmsState("ConfigMusic"))
				open=Record.loadDate("ConfigMusic", open, 1);
			System.out.println(open+"Record.getRmsState()"+Record.getRmsState("ConfigMusic"));
			if(open==1){
				System.out.println("音乐开启");
				return getImage("menu_icon_music_on.png", 6);
			}else {
				System.out.println("音乐关闭");
				return getImage("menu_icon_music_off.png", 6);
			}
		}
	}
	
	private class AboutBtn extends MenuButton{

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		}

		@Override
		protected Image getWordOn() {
			return getImage("menu_word_about.png", 7);
		}

		@Override
		protected Image getWordOff() {
			return getImage("label_word_about.png", 7);
		}

		@Override
		protected Image getIcon() {
			return getImage("menu_icon_about.png", 6);
		}
	}
	
	private class ExitBtn extends MenuButton{
		
		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		}
		
		@Override
		protected Image getWordOn() {
			return getImage("menu_word_exit.png", 7);
		}
		
		@Override
		protected Image getWordOff() {
			return getImage("label_word_exit.png", 7);
		}
		
		@Override
		protected Image getIcon() {
			 return getImage("menu_icon_exit.png", 6);
		}
	}

}
