/*
 * Shows one mercenary in a framed tile. The background comes from ViewFrame, the role image is
 * drawn bottom-centred on it, and a level label sits at its top-left. With a null mercenary only
 * the empty frame is drawn, because role and lv are never created and paint skips them. While
 * pushed, the background moves 1 px down and right, and the contents follow it because they are
 * placed relative to bg.
 */
package HD.ui.object;

import HD.data.instance.Mercenary;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.RoleImage;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

/**用于显示一个雇佣兵*/
public class RoleComponent extends Component {
	/**数据*/
	private Mercenary mercenary;
	
	/**背景*/
	private ImageObject bg;
	
	/**人物*/
	private RoleImage role;
	
	/**等级标志*/
	private CString lv;
	
	public RoleComponent(Mercenary mercenary) {
		this.mercenary = mercenary;
		// The component's size is taken from this framed image.
		bg = new ImageObject(new ViewFrame(ImageReader.getImage("r.png", 5), 72, 84).getImage());
		if(mercenary != null) {
			role = new RoleImage();
			role.init(mercenary);
			
			// For example, level 5 gives the label "Lv.5".
			lv = new CString(Config.FONT_12, "Lv." + mercenary.getLevel());
			lv.setStyle(3);
			lv.setColor(0xffffff, 0xcccccc);
		}
		
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	
	/**
	 * 
	 * @return 返回此框的数据
	 */
	public Mercenary getData() {
		return mercenary;
	}
	
	public void paint(Graphics g) {
		if(ispush()) {
			bg.position(getMiddleX() + 1, getMiddleY() + 1, 3);
		} else {
			bg.position(getMiddleX(), getMiddleY(), 3);
		}
		bg.paint(g);
		if(mercenary != null) {
			// Anchor 33 is BOTTOM|HCENTER; the figure stands 4 px above the frame's bottom edge.
			role.position(bg.getMiddleX(), bg.getBottom() - 4, 33);
			role.paint(g);
			
			lv.position(bg.getLeft() + 8, bg.getTop() + 8, 20);
			lv.paint(g);
		}
	}
}
