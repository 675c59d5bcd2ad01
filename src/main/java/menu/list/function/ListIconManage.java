/*
 * Base for a tappable list icon: a NpcFunctionBKIcon background handles hit tests and the pushed
 * state, and the subclass action() runs when a press is released over the icon.
 */
package menu.list.function;

import JObject.JObject;

import javax.microedition.lcdui.Image;

public abstract class ListIconManage extends JObject
{


	protected NpcFunctionBKIcon bk;
	
	protected Image imgicon;
	
	protected Image img_word;
	
	  

	   public abstract void action();

	public ListIconManage(int x,int y,int anchor)
	{
		bk = new NpcFunctionBKIcon(x,y,anchor );
		initialization(x, y, bk.getWidth(), bk.getHeight(), anchor);
	}
	
	public boolean collide(int x,int y)
	{
		if(bk.collideWish(x, y))
			return true;
		

		return false;
	}

	/**
	 * Returns true and fires action() only on a release over an icon that was already pushed; in
	 * any other case it clears the pushed flag.
	 */
	public boolean collideselect(int x,int y)
	{
		if(bk.ispush()&&bk.collideWish(x, y)){
			action();
			return true;
		}
		
		bk.push(false);

		return false;
	}
	public void pointerReleased(int x, int y)
	{
		if(bk.ispush()&&bk.collideWish(x, y)){
			action();
		}else
			bk.push(false);
	}
	
	public void push(boolean p)
	{
		bk.push(p);
	}
	
	public boolean ispush()
	{
		return bk.ispush();
	}

	@Override
	public abstract void released();
}
