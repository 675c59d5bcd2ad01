/*
 * A clipped vertical list of task entries that can expand, collapse, scroll by dragging and spring
 * back at the ends. Entries live in v. des holds the sum of each entry's height plus the gap, and
 * it is kept up to date by add, insert and remove. paint runs ListExpand to animate the entries
 * into place, and only once expansion is finished does updata handle scrolling and bouncing.
 * Pointer events set isDragged and speedlimit, and updata consumes them on the next paint.
 */
package HD.taskbar;

import HD.tool.Config;
import HD.ui.tracetask.TraceTask;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import other.Tools;

public class TaskJList extends JObject 
{
	/**
	 * Gap in pixels between consecutive entries.
	 */
	private int delay;		//------------各任务间距
	/**
	 * Total content height; it is reset to 0 only by released.
	 */
	private int des;
	private byte movespeed = 30;	//------------滚动速度
	/**
	 * 0 is free scrolling, 1 is easing back to the top, and 2 is easing back to the bottom.
	 */
	protected byte moveStats;			//------------开启滚动状态
	private boolean expand;
	private boolean expandfinish;
	protected Vector v;
	protected boolean isDragged;	//------------是否在滚动栏目上
	private int pointerStartY;	//------------指针按下时的坐标
	/**
	 * Pixels moved since the last drag event; updata halves it every frame.
	 */
	private int speedlimit;		//------------移动速率速率
	/**
	 * Y coordinate where the current press started, used by overDraggedHeight.
	 */
	private int starty;
	
	public TaskJList(int x,int y,int w,int h,int anchor)
	{
		//---------------------------------------------初始化各项控件
		initialization(x, y, w, h, anchor);
		v = new Vector();
	}
	public void paint(Graphics g) 
	{
		ListExpand();
		if(expand)	
		{
			if(expandfinish)
				updata();
		}
		else
			expandfinish=false;
		int s = v.size();
		g.setClip(getLeft(), getTop(), getWidth(), getHeight());
		for(int i = 0;i<s;i++)
		{
			JObject o = (JObject)v.elementAt(i);
			// Only entries that overlap the view at least partly are painted, and the clip hides
			// the overflow.
			if(isDraw(o))	
				o.paint(g);
		}
		Config.resetClip(g);
	}
	public void movement() 
	{
		int s = v.size();
		for(int i =0;i<s;i++)
		{
			((JObject)v.elementAt(i)).movement();
		}
	}
	protected void updata()
	{
		if(!v.isEmpty())
		{
			JObject o0 = (JObject)v.firstElement();
			JObject o1 = (JObject)v.lastElement();
			// While a finger is down, the previous moveStats is kept and only speedlimit moves the
			// list.
			if(!isDragged)
			{
				//分别对应 0：自由滚动 1：回弹到顶部 2：回弹到底部
				if(haveSurplus())//有多余的
				{
					if(o0.getTop()>getTop())
						moveStats=1;
					else if(o0.getTop()!=getTop()&&o1.getBottom()<getBottom())
						moveStats=2;
					else
						moveStats=0;
				}
				else
				{
					if(o0.getTop()!=getTop())
						moveStats=1;
					else
						moveStats=0;
				}
			}
			//---------------------状态改变-------
			switch (moveStats) 
			{
			case 0:
				// Only the first entry is moved; the loop below restacks the rest under it.
				o0.position(getLeft(),o0.getTop()+speedlimit, Graphics.TOP|Graphics.LEFT);
				break;
			case 1://---------需要衡迹时
				if(getTop()==o0.getTop())
					moveStats=0;
				else
					o0.position(getLeft(),Tools.wavex(getTop(), o0.getTop()), Graphics.TOP|Graphics.LEFT);
				break;
			case 2://---------需要衡迹时
				if(getBottom()==o1.getBottom())
				{
					moveStats=0;
				}
				else
				{
					// The target puts the first entry des pixels above the view's bottom.
					o0.position(getLeft(), Tools.wavex(getBottom()-des, o0.getTop()), Graphics.TOP|Graphics.LEFT);
				}
				break;
			}
			int s = v.size();
			for(int i = 1 ; i < s ; i++)
			{
				JObject o2 = (JObject)v.elementAt(i);
				JObject o3 = (JObject)v.elementAt(i-1);
				o2.position(getLeft(),o3.getBottom()+delay, Graphics.TOP|Graphics.LEFT);
			}
			// Integer halving gives drag inertia that dies out: 20, 10, 5, 2, 1, 0.
			speedlimit = speedlimit/2;
		}
	}
	public JObject firstElement()
	{
		return (JObject)v.firstElement();
	}
	public JObject lastElement()
	{
		return (JObject)v.lastElement();
	}
	public JObject elementAt(int i)
	{
		return (JObject)v.elementAt(i);
	}
	public int size()
	{
		return v.size();
	}
	public boolean isEmpty()
	{
		return v.isEmpty();
	}
	/**
	 * 功能：设置间距，这里所说的是在各项中所设定的间距
	 * 
	 * @param delay 间距值（单个像素）；
	 */
	public void setDelay(int delay)
	{
		this.delay = delay;
	}
	
	/**
	 * @功能：功能：获取选中或者触屏的对象。
	 * @param tx 触屏的x
	 * @param ty 触屏的y
	 * @return 返回一个JOject对象
	 */
	
	public JObject getObject(int tx,int ty)
	{
		int s = v.size();
		for(int i = 0;i<s;i++)
		{
			JObject o =(JObject)v.elementAt(i);
			if(o.collideWish(tx, ty))
				return o;
		}
		return null;
	}
	public void pointerPressed(int x, int y)
	{
		if(v.isEmpty())		return;
		pointerStartY = y;
		starty = y;
		// The press goes to the first entry hit, and only if the press is inside the list.
		if(collideWish(x, y))
		{
			isDragged = true;
			int s = v.size();
			for(int i =0; i < s; i++)
			{
				JObject o = (JObject)v.elementAt(i);
				if(o.collideWish(x, y)){
					o.pointerPressed(x, y);
					break;
				}
			}
		}
	}
	public void pointerDragged(int x, int y) 
	{
		// Scrolling happens only while dragging and only when des exceeds h.
		if(isDragged&&des>h)
		{
			speedlimit = y - pointerStartY;
			pointerStartY = y;
			int s = v.size();
			for(int i=0;i<s;i++)
			{
				JObject o = (JObject)v.elementAt(i);
				o.pointerDragged(x, y);
			}
		}
	}
	public void pointerReleased(int x, int y) 
	{
		isDragged = false;
		int s = v.size();
		for(int i=0;i<s;i++)
		{
			JObject o = (JObject)v.elementAt(i);
			o.pointerReleased(x, y);
		}
	}
	public Vector getOptions()
	{
		return v;
	}
	public void released()
	{
		v.removeAllElements();
		des = 0;
	}
	public boolean haveSurplus()
	{
		return des>getHeight();
	}
	public void addOption(JObject o)
	{
		// The new entry starts at the list top; ListExpand, reset or updata moves it to its real
		// slot.
		o.position(getLeft(), getTop() , Graphics.TOP|Graphics.LEFT);
		v.addElement(o);
		des += o.getHeight()+delay;
	}
	public void removeOption(int i)
	{
		if(!v.isEmpty())
		{
			// An out-of-range index throws, and des is left unchanged when that happens.
			JObject o = (JObject)v.elementAt(i);
			des -= o.getHeight()+delay;
			v.removeElementAt(i);
		}
	}
	public void removeOption(JObject o)
	{
		if(!v.isEmpty())
		{
			des -= o.getHeight()+delay;
			v.removeElement(o);
		}
	}
	public void reset()
	{
		if(v.isEmpty())return;
		JObject o0 = (JObject)v.firstElement();
		o0.position(getLeft(),getTop(), Graphics.TOP|Graphics.LEFT);
		int s = v.size();
		for(int i = 1 ; i < s ; i++)
		{
			JObject o1 = (JObject)v.elementAt(i);
			JObject o2 = (JObject)v.elementAt(i-1);
			// Restacks entries under the first one, with delay pixels between each pair.
			o1.setTop(o2.getBottom() + delay);
		}
	}
	public void insterOption(JObject o,int index)
	{
		o.position(getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
		v.insertElementAt(o,index);
		des += o.getHeight()+delay;
	}
	protected boolean isDraw(JObject o)
	{
		// Partly visible: the entry overlaps the view's vertical span.
		return o.getTop()<=getBottom() && o.getBottom()>=getTop();
	}
	protected boolean isopenDraw(JObject o)
	{
		// Fully visible: the entry lies wholly inside the view.
		return o.getTop()>=getTop() && o.getBottom()<=getBottom();
	}
	public int getTotalHeight()
	{
		return des;
	}
	public void setExpand(boolean expand)
	{
		this.expand = expand;
	}
	public void ListExpand()
	{
		if(v.isEmpty())return;
		if(expand)
		{
			movespeed = 30;
			int s = v.size();
			for(int i=1;i<s;i++)
			{
				JObject o1 = (JObject)v.elementAt(i);
				JObject o0 = (JObject)v.elementAt(i-1);
				
				// When expanding, each entry slides down at most 30 pixels per call until it sits
				// delay below the one before it. Entries that are lower than that snap straight to
				// it.
				if(o1.getTop()<o0.getBottom()+delay)
				{
					if(o1.getTop()+movespeed>o0.getBottom()+delay)
					{
						o1.setTop(o0.getBottom()+delay);
					}
					else
					{
						o1.setTop(o1.getTop()+movespeed);
					}
				}
				else
				{
					o1.setTop(o0.getBottom()+delay);
				}
				// Expansion counts as finished once any entry's top reaches the view's bottom.
				if(o1.getTop() >= getBottom())
					expandfinish = true;
			}
		}
		else
		{
			movespeed = 60;
			// When collapsing, the first entry is pinned to the top, and the others slide up 60
			// pixels per call until they share their predecessor's top.
			JObject o0 = (JObject)v.firstElement();
			if(o0.getTop()!=getTop())
				o0.setTop(getTop());
			int s = v.size();
			for(int i=1;i<s;i++)
			{
				JObject o1 = (JObject)v.elementAt(i);
				JObject o2 = (JObject)v.elementAt(i-1);
				if(o1.getTop()>o2.getTop())
				{
					if(o1.getTop()-movespeed<o2.getTop())
					{
						o1.setTop(o2.getTop());
					}
					else
					{
						o1.setTop(o1.getTop()-movespeed);
					}
				}
				else
				{
					o1.setTop(o2.getTop());
				}
			}
		}
	}
	public boolean getAtTop()
	{
		// True when the last entry's top equals the list top, which is the fully collapsed state.
		return !v.isEmpty() && ((JObject)v.lastElement()).getTop()==getTop();
	}
	public boolean overDraggedHeight(int y)
	{
		// A move of more than 8 pixels from the press point counts as a drag, not a tap.
		return Math.abs(starty-y)>8;
	}
	/**
	 * 判断该对象是否已经在当前任务查看的列表中。
	 * @param tt
	 * @return
	 */
	public boolean hasObject(TraceTask tt){
		if(tt == null)
			return false;
		
		for(int i =0; i<size(); i++)
		{
			// Every entry is cast to TaskObject, so the list must hold only that type when this is
			// called.
			TaskObject temp = (TaskObject)elementAt(i);
			if( temp != null ){
				TraceTask otherTT = temp.getTraceTask();
				// Entries match by TraceTask key equality, not by object identity.
				if( otherTT != null && tt.getKey().equals(otherTT.getKey()) ){
					return true;
				}
			}
		}
		
		return false;
	}
	public boolean getExpand() 
	{
		return expand;
	}
}
