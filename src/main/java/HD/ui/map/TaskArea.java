/*
 * A UI component with no fields of its own, whose paint draws nothing.
 */
package HD.ui.map;

import HD.ui.map.uiinterface.UIConnect;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class TaskArea extends JObject implements UIConnect
{

    public TaskArea()
    {

    }

    @Override
    public void paint(Graphics g)
    {
    }
}
