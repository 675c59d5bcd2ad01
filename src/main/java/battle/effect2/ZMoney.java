/*
 * Satisfies the effect, show and run interfaces with no state and no behaviour: it draws nothing,
 * its run and reset do nothing, its getters return 0, and isEnd returns false.
 */
package battle.effect2;

import battle.RunConnect;
import battle.ShowConnect;
import battle.effect.EffectConnect;

import javax.microedition.lcdui.Graphics;

public class ZMoney implements EffectConnect, ShowConnect, RunConnect{
	
	public void addEffect(byte index){}
	public byte getType(){return 0;}
	public void setAnchor(int anchor){}
	public void setAddEffect(byte index){}
	public void setRoleDirect(byte index){}
	public void setTurn(byte index){}
	public void setAngle(int a){}
	public byte getFrame(){return 0;}
	public void setFrame(byte frame){}
	public int getX(){return 0;}
	public int getY(){return 0;}
	public int getSortY(){return 0;}
	public void setSortY(int y){}
	public int getWidth(){return 0;}
	public int getHeight(){return 0;}
	/**
	 * Because this never returns true, any loop that waits for isEnd will not see this effect end.
	 */
	public boolean isEnd(){return false;}
	public int getCenterX(){return 0;}
	public int getCenterY(){return 0;}
	public void paint(Graphics g, int sx, int sy){}
	public void reset(){}
	public void run(){}

	
	public void setSpeed(int i){}

	public void setX(int i){}

	public void setY(int i){}

}
