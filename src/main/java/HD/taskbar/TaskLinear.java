/*
 * A button drawn as a LinearFrame built from "r.png" with the argument 176. Its bounds come from
 * the frame's size, and action does nothing.
 */
package HD.taskbar;

import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.LinearFrame;

import javax.microedition.lcdui.Graphics;

public class TaskLinear extends JButton
{
	private LinearFrame linear;
	public TaskLinear()
	{
		linear = new LinearFrame(getImage("r.png", 5), 176);
		initialization(0,0,linear.getWidth(), linear.getHeight(), Graphics.TOP|Graphics.LEFT);
	}
	public void paint(Graphics g) 
	{
		// The frame is moved to the button's top-left on every paint, so it follows any change in
		// the button's position.
		linear.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
		linear.paint(g);
	}
	
	public void action() 
	{
		
	}
}
