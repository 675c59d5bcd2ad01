package HD.ui.map;

import HD.ui.map.uiinterface.UIConnect;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

/**
 * A UIConnect whose paint draws nothing.
 */
public class TaskArea extends JObject_2 implements UIConnect
{

    public TaskArea()
    {

    }

    @Override
    public void paint(Graphics g)
    {
    }
}
