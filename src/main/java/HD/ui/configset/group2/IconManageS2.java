/*
 * Base tile for the second settings group: it draws a pressable background, an optional icon, a
 * two-image word switch and a caption image, and leaves action to its subclasses. Subclasses fill
 * imgword, icon and wordswt in their constructors, and paint skips any that stay null.
 */
package HD.ui.configset.group2;

import HD.battle.ui.menulistbar.IconManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IconManageS2 extends IconManage{
	protected Image imgword;
	protected WordSwitch wordswt;
	
	public IconManageS2(int x,int y,int anchor){
		super(x,y,anchor);
	}
	
	@Override
	protected void render(Graphics g) {
	}
	
	@Override
	public void close() {
	}

	@Override
	public void action() {
	}
	
	@Override
	public void paint(Graphics g){
		// A pushed background moves 2 px right and down for a pressed look. The icon and switch
		// follow it because they are positioned from bk afterwards.
		if(bk.ispush())bk.position(getMiddleX()+2, getMiddleY()+2,g.HCENTER|g.VCENTER);
		else bk.position(getMiddleX(), getMiddleY(),g.HCENTER|g.VCENTER);
		bk.render1(g);
		// The icon is drawn between render1 and render2, so the background's second layer lands on
		// top of it.
		if(icon!=null){
			icon.position(bk.getMiddleX()-2, bk.getMiddleY()-1, g.HCENTER|g.VCENTER);
			icon.paint(g);
		}
		bk.render2(g);
		if(wordswt!=null){
			wordswt.position(bk.getMiddleX(), bk.getMiddleY()+32, g.HCENTER|g.VCENTER);
			wordswt.paint(g);
		}
		if(imgword!=null){
			g.drawImage(imgword, bk.getRight()-25, bk.getTop()+25, g.TOP|g.RIGHT);
		}
	}
	
	@Override
	public void push(boolean push){
		bk.push(push);
	}
}
