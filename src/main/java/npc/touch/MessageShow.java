/*
 * Shows a MessageFrame as a whole module; a tap closes it by loading a null module, unless
 * setBool(false) has blocked taps.
 */
package npc.touch;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class MessageShow extends engineModule.Module{
    private MessageFrame msgframe;
    private String strtext;
    private boolean canPressed=true;
    public MessageShow(String message,int x,int y,int width,int height,int anchor){
        msgframe=new MessageFrame(message,x,y,width,height,anchor);
    }
    public void createRes(){}
    public void paint(Graphics g) {
    	msgframe.paint(g);
    }
    public void setBool(boolean bl){
		canPressed=bl;
	}
    public void pointerPressed(int x, int y) {
    	if(!canPressed){
    		return;
    	}
      GameManage.loadModule(null);
    }
}
