/*
 * Draws a fixed 120x24 label: prompt text in bold blue at the left edge, followed on the same
 * vertical centre by an optional object placed right after the text.
 */
package HD.crossservice;

import HD.tool.CString;
import HD.tool.Config;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class TipWord extends JObject {
	private JObject obj;
	private CString tip;
	
	public TipWord(String msg, JObject obj) {
		initialization(x, y, 120, 24, anchor);
		this.obj = obj;
		tip = new CString(Config.FONT_16BLODIT, msg);
		tip.setInsideColor(0x33A1C9);
	}
	
	public void paint(Graphics g) {
		tip.position(getLeft(), getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
		tip.paint(g);
		// A null object leaves only the prompt drawn.
		if (obj != null) {
			obj.position(tip.getRight(), getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			obj.paint(g);	
		}
	}
}
