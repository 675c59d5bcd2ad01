/*
 * Shows one wrapped text block inside a scrollable list on a centered w-by-h panel, with a scroll
 * indicator beside it. Presses inside the list go to the list, and a press and release both
 * outside the panel close the screen.
 */
package HD.ui;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import other.JSlipC;

public class ExplainScreen extends engineModule.Module{
	private JList list;
	private JSlipC slip;
	private boolean push;
	
	private ImageObject bg;
	public ExplainScreen(String explain,int w,int h) {
		bg = new ImageObject(new ViewFrame(ImageReader.getImage("rect14.png", 5),w,h).getImage());
		// The list is 48 smaller than the panel each way, which leaves a 24 margin on each side
		// once both are centered.
		list = new JList(bg.getWidth()-48, bg.getHeight()-48);
		CString cs = new CString(Config.FONT_18, explain, list.getWidth(),4);
		cs.setInsideColor(0xffffff);
		list.addOption(cs );
		// The indicator is 5/7 of the list height, e.g. a list 300 high gives 214 by integer
		// division.
		slip = new JSlipC(list.getHeight()*5/7);
	}
	
	

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		bg.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
		bg.paint(g);
		list.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		list.paint(g);
		if (!list.isEmpty()) {
			slip.position(list.getRight() + 8, list.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			slip.updataradio(list.getTop(), list.firstElement().getTop(), 
					list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
			slip.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if(!bg.collideWish(x, y))
			push=true;
		if(list.collideWish(x, y))
			list.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if(push &&!bg.collideWish(x, y))
			GameManage.remove(this);
		list.pointerReleased(x, y);
		// Cleared on every release, so a later release cannot close the screen without its own
		// outside press.
		push=false;
	}

	@Override
	public void pointerDragged(int x, int y) {
		list.pointerDragged(x, y);
		if(list.isDragged())
			slip.startTime();
	}

}
