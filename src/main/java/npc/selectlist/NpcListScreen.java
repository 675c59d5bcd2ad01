/*
 * Full-screen module listing the given NPCs as selectable heads: createRes wraps each Vector
 * element in a SelectNpclab, sharing the same Vector and optional path finder, and feeds them into
 * a paged SelectNpcManage centred on the background. Touches inside the background go to the list;
 * a release outside closes the module, except for the very first release.
 */
package npc.selectlist;

import HD.screen.component.Bg;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import npc.Npc;
import npc.touch.AKStar;

public class NpcListScreen extends engineModule.Module {
	private Vector objvec;
	private AKStar astar;
	private Bg bg;
	private SelectNpcManage selectlist;
	private byte first;

	public NpcListScreen(Vector objvec, AKStar astar) {
		this.objvec = objvec;
		this.astar = astar;
		bg = new Bg();
		selectlist = new SelectNpcManage(120, GameCanvas.width,
				GameCanvas.height >> 1, 6);
	}

	public NpcListScreen(Vector objvec) {
		this(objvec, null);
	}

	public void createRes() {
		initData();
	}

	private void initData() {
		for (int i = 0; i < objvec.size(); i++) {
			selectlist.add(new SelectNpclab(objvec, (Npc) objvec.elementAt(i),
					GameCanvas.width, GameCanvas.height >> 1, 6,astar));
		}
		selectlist.init();
	}

	public void paint(Graphics g) {
		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
				Graphics.HCENTER | Graphics.VCENTER);
		bg.paint(g);
		selectlist.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		selectlist.paint(g);
	}

	public void run() {
		selectlist.run();
	}

	public void pointerPressed(int x, int y) {
		selectlist.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		if (bg.collideWish(x, y)) {
			selectlist.pointerReleased(x, y);
		}else {
			// first stays 0 until one release has been handled, so the first release outside the
			// background never closes the screen.
			if (first==1) {
				GameManage.loadModule(null);
			}
		}if (first==0) {
			first=1;
		}
	}

	public void pointerDragged(int x, int y) {
		if (bg.collideWish(x, y)) {
			selectlist.pointerDragged(x, y);
		}
	}

	public void end() {
		selectlist.clear();
	}
}
