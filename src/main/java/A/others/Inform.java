/*
 * Module that paints one FrameInfo and, once it finishes, clears Tools.inform and removes itself
 * from GameManage.
 */
package A.others;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class Inform extends engineModule.Module{
	private FrameInfo info;
	
	public Inform(String msg){
		info=new FrameInfo(msg);
	}
	
	public void paint(Graphics g) {
		info.paint(g);
		
		if(info.finish()){
			// Clearing the shared slot lets Tools.addInformAuto show the next message.
			Tools.inform=null;
			GameManage.remove(this);
		}
	}
	
	public void exit(){
		info.exit();
	}
}
