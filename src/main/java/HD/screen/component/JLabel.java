/*
 * Draws a label on a rectangular background: text set 40 pixels in from the background's left,
 * followed by an optional count string. The count's colour follows the selected state, as does the
 * text colour.
 */
package HD.screen.component;

import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * <p>Title: 標示</p>
 */
public class JLabel extends Component {

	private boolean selected;
	private ImageObject bg;
	private CString context;

	private int size;
	private String amounts;

	public JLabel(Font f, String name) {
		bg = new ImageObject(getImage("rect8.png", 5));
		context = new CString(f, name);
		context.setInsideColor(0xFFFFFF);

		// The height is 12 more than the background, and paint centres the background, leaving 6
		// pixels above and below.
		initialization(x, y, bg.getWidth(), bg.getHeight()+12, anchor);
	}

	/**
	 * Builds "(size/max)", or "(size)" when max is zero or less; for example, 3 and 10 give
	 * "(3/10)", and 3 and 0 give "(3)".
	 */
	public void setSize(int size,int max) {
		this.size = size;
		StringBuffer sb = new StringBuffer("(");
		sb.append(size);
		if (max > 0) {
			sb.append('/');
			sb.append(max);
		}
		sb.append(')');
		amounts = sb.toString();
	}

	public int getSize() {
		return size;
	}

	public void paint(Graphics g) {
		bg.position(getMiddleX(),getMiddleY(),3);
		bg.paint(g);

		context.position(bg.getLeft() + 40, bg.getMiddleY(), 6);
		context.paint(g);

		if (amounts != null) {
			g.setFont(Config.FONT_18);
			if(selected){
				g.setColor(0xffcc33);
			}else{
				g.setColor(0xffffff);
			}
			// Subtracting half the font height centres the count vertically on the text; the
			// default font is restored afterwards so later drawing is unaffected.
			g.drawString(amounts, context.getRight() + 4, context.getMiddleY() - ( Config.FONT_18.getHeight() >> 1 ), 20);
			g.setFont(GameCanvas.font);
		}
	}

	public void selected(boolean appear) {
		this.selected = appear;
		if(appear){
			context.setInsideColor(0xffcc33);
		}else{
			context.setInsideColor(0xffffff);
		}
	}
}
