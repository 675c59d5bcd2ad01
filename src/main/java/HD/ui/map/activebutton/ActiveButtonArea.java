package HD.ui.map.activebutton;

import HD.ui.map.ActivityButton;
import HD.ui.map.CertificationUiButton;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The buttons that the server switches on for the map (order -42, type 14): 1 the activities, 2
 * the real-name certification. They stand in a row of 64 px cells that runs left from the
 * area's right edge.
 */
public class ActiveButtonArea extends JObject implements UIConnect
{
	public static final byte ACTIVITY = 1;
	public static final byte CERTIFICATION = 2;

	private final byte DELAY_WIDTH = 64;
	private final byte DELAY_HEIGHT = 64;

	private Vector<JButton> list;
	private Vector<Byte> ids;

	public ActiveButtonArea()
	{
		list = new Vector<JButton>();
		ids = new Vector<Byte>();
		initialization(x, y, 0, 0, anchor);
	}

	/**
	 * Adds the button of the given id once; an unknown id or one already shown is ignored.
	 */
	public void addButton(byte id)
	{
		if(ids.contains(id))
			return;
		JButton button;
		switch (id)
		{
		case ACTIVITY:
			button = new ActivityButton();
			break;
		case CERTIFICATION:
			button = new CertificationUiButton();
			break;
		default:
			return;
		}
		ids.add(id);
		list.add(button);
		initialization(x, y, list.size() * DELAY_WIDTH, DELAY_HEIGHT, anchor);
	}

	@Override
	public void paint(Graphics g)
	{
		for (int i = 0; i < list.size(); i++)
		{
			JButton button = list.elementAt(i);
			button.position(getRight() - (DELAY_WIDTH >> 1) - i * DELAY_WIDTH, getTop() + (DELAY_HEIGHT >> 1), Graphics.HCENTER | Graphics.VCENTER);
			button.paint(g);
		}
	}

	@Override
	public boolean collideWish(int px, int py)
	{
		for (int i = 0; i < list.size(); i++)
		{
			if(list.elementAt(i).collideWish(px, py))
				return true;
		}
		return false;
	}

	@Override
	public void pointerPressed(int px, int py)
	{
		for (int i = 0; i < list.size(); i++)
		{
			JButton button = list.elementAt(i);
			if(button.collideWish(px, py))
			{
				button.push(true);
				return;
			}
		}
	}

	@Override
	public void pointerReleased(int px, int py)
	{
		for (int i = 0; i < list.size(); i++)
		{
			JButton button = list.elementAt(i);
			if(button.ispush() && button.collideWish(px, py))
				button.action();
			button.push(false);
		}
	}
}
