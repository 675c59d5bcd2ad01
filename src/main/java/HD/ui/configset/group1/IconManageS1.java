/*
 * Base for the settings-menu buttons. It draws the inherited background bk, then the icon, then a
 * word image, all placed from bk's centre. Subclasses set icon and imgword in their constructors
 * and override action. push changes only bk's state, which paint reads back to offset the whole
 * button.
 */
package HD.ui.configset.group1;

import HD.battle.ui.menulistbar.IconManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IconManageS1 extends IconManage {
	protected Image imgword;
	public IconManageS1(int x, int y, int achor) {
		super(x, y, achor);
	}

	public void paint(Graphics g) {
		// pressed buttons are drawn shifted by 2 pixels
		if (bk.ispush()) {
			bk.position(getMiddleX() + 2, getMiddleY() + 2, Graphics.HCENTER | Graphics.VCENTER);
		} else {
			bk.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		}
		bk.paint(g);
		if (icon != null) {
			// The icon sits 2 left of and 13 above bk's centre, and the word image 32 below it.
			// With bk centred at (100,50), the icon is at (98,37) and the word at (100,82). When
			// pressed, bk moves to (102,52) and both follow it.
			icon.position(bk.getMiddleX() - 2, bk.getMiddleY() - 13,
					Graphics.HCENTER | Graphics.VCENTER);
			icon.paint(g);
		}
		if(imgword!=null){
			g.drawImage(imgword, bk.getMiddleX(), bk.getMiddleY()+32, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
	
	public void push(boolean push) {
		bk.push(push);
	}

	/**
	 * The default action does nothing; each button subclass supplies its own.
	 */
	public void action() {
		
	}

	public void close() {
		
	}

	protected void render(Graphics g) {
		
	}
}
