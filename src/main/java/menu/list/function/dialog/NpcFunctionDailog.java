/*
 * Holds the dialog text as a CString wrapped to width ww with white inside colour; the plate
 * positions and paints it through getcs.
 */
package menu.list.function.dialog;

import HD.tool.CString;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

//对话功能中的文本功能
public class NpcFunctionDailog{
	
	private CString cs;  
	
	public NpcFunctionDailog(String s,Font font,int ww) 
	{
		cs = new CString(font,s,ww,2);
		cs.setInsideColor(0xffffff);
	}

	public void paint(Graphics g) {
		cs.paint(g);
		
	}
	
	public CString getcs(){
		return cs;
	}
	
}
