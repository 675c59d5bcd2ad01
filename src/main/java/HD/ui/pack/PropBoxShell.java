/*
 * Shows a large collection of items one page at a time. box holds every item, and render, an inner
 * list, holds only the current page's slice of at most getPagePropLimit() items. init, remove,
 * pageUp and pageDown change box or page, then rebuild render from box so the two stay in step.
 * Paging wraps around at both ends, and clicks in render reach the abstract action hook.
 */
package HD.ui.pack;

import HD.connect.PropShellConnect;
import HD.screen.component.PropComponentList;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class PropBoxShell extends JObject
{
	/**
	 * Zero-based page index; init resets it to 0 when the new data has no item on that page.
	 */
	private int page;
	protected PropList render;
	protected Vector box;
	
	public PropBoxShell(int x, int y, int width, int height, int anchor)
	{
		initialization(x, y, width, height, anchor);
		box = new Vector();
		render = new PropList(x, y, width, height, anchor);
	}
	
	public PropBoxShell(int width, int height)
	{
		this(0, 0, width, height, LEFT | TOP);
	}
	
	public void init(Vector temp)
	{
		// Stores the caller's Vector itself, so later changes to it appear in box.
		box = temp;
		if (page * getPagePropLimit() >= box.size())
			page = 0;
		refresh();
	}
	
	public int size()
	{
		return box.size();
	}
	
	public boolean isEmpty()
	{
		return box.isEmpty();
	}
	
	public void remove(JObject object)
	{
		box.remove(object);
		render.removeOption(object);
		// If removing the page's last item empties render, step back a page (or wrap to the last)
		// so a page stays filled.
		if (render.isEmpty() && !box.isEmpty())
			pageUp();
	}
	
	public JObject firstElement()
	{
		return (JObject)box.firstElement();
	}
	
	public JObject elementAt(int index)
	{
		return (JObject)box.elementAt(index);
	}
	
	public void removeAllElements()
	{
		box.removeAllElements();
		render.removeAllElements();
	}
	
	private void refresh()
	{
		render.removeAllElements();
		if (page * getPagePropLimit() < box.size())
		{
			// Example: 50 items on page 2 give start 42 and end 42 + min(21, 8) = 50.
			int end = page * getPagePropLimit() + Math.min(getPagePropLimit(), box.size() - page * getPagePropLimit());
			for (int i = page * getPagePropLimit(); i < end; i++)
				render.addOption((JObject)box.elementAt(i));
		}
	}
	
	public void pageUp()
	{
		if (page > 0)
			page--;
		else
			page = (box.size() - 1) / getPagePropLimit();
		render.removeAllElements();
		int end = page * getPagePropLimit() + Math.min(getPagePropLimit(), box.size() - page * getPagePropLimit());
		for (int i = page * getPagePropLimit(); i < end; i++)
			render.addOption((JObject)box.elementAt(i));
	}
	
	public void pageDown()
	{
		if ((page + 1) * getPagePropLimit() < box.size())
			page++;
		else
			page = 0;
		render.removeAllElements();
		int end = page * getPagePropLimit() + Math.min(getPagePropLimit(), box.size() - page * getPagePropLimit());
		for (int i = page * getPagePropLimit(); i < end; i++)
			render.addOption((JObject)box.elementAt(i));
	}
	
	public int getPage()
	{
		return page;
	}
	
	public int getPageLimit()
	{
		// Rounds up: 43 items give 2 + 1 = 3 pages.
		return box.size() / getPagePropLimit() + (box.size() % getPagePropLimit() == 0 ? 0 : 1);
	}
	
	public void paint(Graphics g)
	{
		render.position(getLeft(), getTop(), LEFT | TOP);
		render.paint(g);
		// Refills render when a removal left the page short while items past it still exist.
		if ((page + 1) * getPagePropLimit() < box.size() && render.size() < getPagePropLimit())
			refresh();
	}
	
	public Vector getOptions()
	{
		return box;
	}
	
	public void pointerPressed(int x, int y)
	{
		render.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y)
	{
		render.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y)
	{
		render.pointerDragged(x, y);
	}
	
	protected abstract void action(PropShellConnect object);
	
	protected int getPagePropLimit()
	{
		return 21;
	}
	
	public class PropList extends PropComponentList
	{
		public PropList(int x, int y, int width, int height, int anchor)
		{
			super(x, y, width, height, anchor);
			super.setRowDes(8);
			super.setColDes(24);
		}
		
		protected void action(PropShellConnect object)
		{
			// Passes the click to the enclosing shell's action.
			PropBoxShell.this.action(object);
		}
	}
}
