/*
 * Posts toast messages through one shared instance whose constructor registers a SendMessage
 * module as the top display. Messages wait in list and move into render one at a time. A move
 * happens at most once per paint and only after 300 ms since the previous one. Each rendered
 * message rises 2 pixels per paint and is dropped once it reports finish.
 */
package HD.messagebox;

import HD.data.ItemData;
import HD.data.prop.Prop;

import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class MessageBox {
	private SendMessage sendModule;
	
	private static MessageBox instance;
	
	public MessageBox(){
		sendModule = new SendMessage();
		GameManage.setTopDisplay(sendModule);
	}
	
	public static MessageBox getInstance(){
		if(instance == null){
			instance = new MessageBox();
		}
		return instance;
	}
	
	public void sendMessage(Image img, String msg){
		sendModule.add(img, msg);
	}
	
	public void sendMessage(String msg){
		sendMessage(null, msg);
	}
	
	/**
	 * Null props are ignored; otherwise the name is wrapped between a colour marker chosen by type
	 * and grade and a fixed one, followed by the amount.
	 */
	public void sendGetPropMessage(Prop prop){
		if(prop == null){
			return;
		}
		
		sendMessage(new StringBuffer("获得『")
		.append("¤" + ItemData.getLevelColor(prop.getType(), prop.getGrade())).append(prop.getName())
		.append("¤FFFFFF").append("』 x" + prop.getAmounts()).toString());
	}
	
	private class SendMessage extends engineModule.Module{
		private Vector<Message> list, render;
		
		private long timecount;
		
		private final long TIME_DELAY = 300;
		
		public SendMessage(){
			list = new Vector<Message>();
			render = new Vector<Message>();
		}
		
		@Override
		public void paint(Graphics g){
			for(int i = 0;i < render.size();i++){
				Message m = render.elementAt(i);
				m.position(m.getMiddleX(), m.getMiddleY() - 2, JObject.HCENTER | JObject.VCENTER);
				m.paint(g);
				
				if(m.finish()){
					// Stepping i back stops the message that shifts into this slot from being
					// skipped.
					render.remove(m);
					i--;
				}
			}
			
			if(!list.isEmpty()){
				if(System.currentTimeMillis() - timecount > TIME_DELAY){
					Message m = list.firstElement();
					render.add(m);
					list.remove(m);
					
					timecount = System.currentTimeMillis();
				}
			}
		}
		
		/**
		 * Counts only messages still waiting, not those on screen.
		 */
		public boolean isEmpty(){
			return list.isEmpty();
		}
		
		public void add(Image img, String msg){
			Message m = new Message(img, msg);
			// New messages start centred horizontally at two fifths of the screen height.
			m.position(GameCanvas.width >> 1, GameCanvas.height * 2 / 5, JObject.HCENTER | JObject.VCENTER);
			list.add(m);
		}
		
		public void add(String msg){
			this.add(null, msg);
		}
	}
}
