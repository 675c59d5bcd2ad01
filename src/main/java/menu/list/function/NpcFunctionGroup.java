/*
 * Holds NpcFunctionLab entries in insertion order, lays them out in one horizontal row, paints
 * them, and routes pointer presses and releases to them. init() must run after all add() calls so
 * that the group's bounds and each label's position exist. paint re-lays the row from the group's
 * current position on every frame. The push flag records whether the last release triggered an
 * action.
 */
package menu.list.function;

import JObject.JObject;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class NpcFunctionGroup extends JObject
{
	private int tx,ty,tanchor;
	
	public Vector vec = new Vector();
	private boolean push;

	public NpcFunctionGroup(int tx,int ty ,int tanchor)
	{
		this.tx = tx;
		this.ty = ty;
		this.tanchor = tanchor;
		
	}

	public void add(NpcFunctionLab lab)
	{
		
		vec.addElement(lab);
	}
	
	public int getSize()
	{
		return vec.size();
	}
	
	public boolean ispush()
	{
		return push;
	}
	
	public NpcFunctionLab getfirstLab()
	{
		// firstElement throws on an empty Vector; the only caller, NpcFunctionList.run2, checks
		// for size 1 first.
		return (NpcFunctionLab)vec.firstElement();
	}
	
	public void init()
	{
		
		int w=0;
		NpcFunctionLab Lab = null;
		if (!vec.isEmpty())
		{
			Lab =(NpcFunctionLab)vec.firstElement();
			
			// The step between labels is the first label's width minus 20, so neighbours overlap
			// by 20 px; for example, width 60 gives a step of 40, and three labels span 120.
			w = Lab.getWidth() -20;

			initialization(tx, ty, w*vec.size(), Lab.getHeight(), tanchor);
		}

		NpcFunctionLab lab ;
		for(int i=0;i<vec.size();i++)
		{
		 lab = (NpcFunctionLab)(vec.elementAt(i));
			
			if(i==0){
				lab.getBk().position(getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
				lab.set(getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
			}
			else
			{
				
				lab.getBk().position(Lab.getBk().getLeft() +w  , getTop(), Graphics.TOP|Graphics.LEFT);
				lab.set(Lab.getBk().getLeft() +w , getTop(), Graphics.TOP|Graphics.LEFT);//偏移量
			}
			
			Lab = lab;
		}
		
		
	}
	
	public void paint(Graphics g)
	{		
		
		NpcFunctionLab Lab = null;
		for(int i=0;i<vec.size();i++)
		{

			NpcFunctionLab lab = (NpcFunctionLab)(vec.elementAt(i));
			
			if(i==0){
				// Paint starts the row 10 px left of the group and steps by each label's own width
				// minus 20.
				lab.set(getLeft() -10, getTop(), Graphics.TOP|Graphics.LEFT);
				lab.getBk().setLeft(getLeft() -10);
			}
			else
			{
				lab.set(Lab.getBk().getLeft() +(lab.getWidth() -20), getTop(), Graphics.TOP|Graphics.LEFT);
				lab.getBk().setLeft(Lab.getBk().getLeft() +(lab.getWidth() -20));//偏移量
			}
			
			Lab = lab;
		}
		
		
		for (Enumeration e = vec.elements(); e.hasMoreElements();) {
			NpcFunctionLab lab = (NpcFunctionLab) e.nextElement();
			
			lab.paint(g);

		}
	}
	

	
	public void pointerPressed(int x, int y)
	{
		
		for(int i=0,len = vec.size();i<len;i++)
		{
			ListIconManage lab = (ListIconManage)(vec.elementAt(i));
			
			if(lab.collide(x, y))
			{
				lab.push(true);
			break;
			}
				
		}
		// This is cleared on every press, so only a release that reaches action() sets it back to
		// true.
		push = false;
	}
	public void pointerReleased(int x,int y) 
	{		
		for(int i=0,len = vec.size();i<len;i++)
		{
			ListIconManage lab = (ListIconManage)(vec.elementAt(i));
			
			if(lab.ispush()&&lab.collide(x, y))
			{
				lab.action();
				push = true;
				break;
			}
		}
		
	}
	
	public void run()
	{
	}
	

	public void released() 
	{
		
		for(int i=0,len =vec.size();i<len;i++)
		{
			NpcFunctionLab lab = (NpcFunctionLab)(vec.elementAt(i));
			lab.clear();
		}
		
	}
}
