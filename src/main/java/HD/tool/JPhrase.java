/*
 * Groups a sequence of JWord components into one clickable phrase. Its key is the words'
 * characters joined in order, presses and hit tests are passed on to every word, and action runs
 * the attached EventConnect if one is set.
 */
package HD.tool;

import HD.connect.EventConnect;
import HD.layout.Component;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class JPhrase extends Component{

	private String key="";
	private Vector<JWord> phrase=new Vector<JWord>();
	private EventConnect event;
	
	/**
	 * Words are copied in order, so the words 'a' and 'b' give the key "ab".
	 */
	public JPhrase(Vector<JWord> v){
		for(int i=0;i<v.size();i++){
			JWord jw=v.elementAt(i);
			phrase.add(jw);
			key+=jw.getChar();
		}
	}
	
	public void addEvent(EventConnect event){
		this.event=event;
	}

	public String getKey(){
		return key;
	}
	
	public void paint(Graphics g) {
	
	}

	public void action() {
		if(event!=null){
			event.action();
		}
	}

	public void push(boolean key) {
		super.push(key);
		for(int i=0;i<phrase.size();i++){
			JWord jw=phrase.elementAt(i);
			jw.push(key);
		}
	}

	/**
	 * Only the words' bounds are tested, never the phrase's own bounds.
	 */
	public boolean collideWish(int x, int y) {
		for(int i=0;i<phrase.size();i++){
			JWord jw=phrase.elementAt(i);
			if(jw.collideWish(x, y)){
				return true;
			}
		}
		return false;
	}
	
}
