/*
 * Draws an experience bar: an "Exp" label, a full-width shadow strip, a filled strip scaled to
 * current/max, and the numbers right-aligned above the bar. The values are fixed at construction;
 * setColor changes only the label and number colour.
 */
package HD.screen.figure.playerstatus;

import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.viewframe.LinearFrame;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import other.Tools;

/**
 * 信息面板中的经验条
 */
public class TitleExp extends JObject{
	private LinearFrame line;
	private LinearFrame lineshadow;
	private CString csexp;
	private int expw;
	private String exp;
	private Font expFont = Config.FONT_16;
	private int expColor = 0xFFFFFF;
	
	public TitleExp(int width, int height, int currentexp, int maxexp) {
		Font font = Font.getFont(0, 2, 18);
		
		// 0/0 shows "--/--" and a bar filled as for a 1/1 ratio.
		if (maxexp == 0 && currentexp == 0){
			exp = "--/--";
			expw = Tools.getPercent(1, 1, width);
		} else {
			exp = currentexp + "/" + maxexp;
			// Text over 12 characters, e.g. "1234567/12345678", switches to the smaller font.
			if (exp.length() > 12){
				expFont = Config.FONT_12;
			}
			expw = Tools.getPercent(currentexp, maxexp, width);
		}
		
		// The fill is capped at the full width when current exceeds max.
		line = new LinearFrame(getImage("exp_strip.png", 5), Math.min(width, expw));
		lineshadow = new LinearFrame(getImage("exp_strip_shadow.png", 5), width);
		
		csexp = new CString(font, "Exp");
		csexp.setInsideColor(0xFFFFFF);
		
		initialization(x, y, width, height, anchor);
	}
	
	/**
	 * 设置经验的显示颜色
	 */
	public void setColor(int color){
		this.csexp.setInsideColor(color);
		this.expColor = color;
	}
	
	public void paint(Graphics g) {
		csexp.position(getLeft(), getTop() - 2, TOP | LEFT);
		csexp.paint(g);
		
		line.position(getLeft(), csexp.getBottom() + 3, TOP | LEFT);
		lineshadow.position(getLeft(), csexp.getBottom() + 3, TOP | LEFT);
		
		// The shadow is painted first, so the filled strip lies over it.
		lineshadow.paint(g);
		line.paint(g);
		g.setColor(expColor);
		g.setFont(expFont);
		g.drawString(exp, getRight() - 6, line.getTop() - 3,  RIGHT | BOTTOM);
		// The canvas font is restored, so later drawing does not inherit the number font.
		g.setFont(GameCanvas.font);
	}
	
	
	public void released() {
		if (line != null)
			line.clear();
		
		if (lineshadow != null)
			lineshadow.clear();
	}
}
