/*
 * Represents a named map stone with a bar value. It draws itself through an inner innStone that
 * shows either the resting stump with its label or a rise animation. Each frame, paint queues
 * innStone and any live effects from effVec into a DrawObject and flushes it. renderUP steps a
 * three-stage state held in select: rise, fill the bar, then wait for the smoke to finish. After
 * that it clears iswillshow, so later frames draw the resting stump.
 */
package map.cellobj;

import HD.tool.ImageReader;

import Object.DrawObject;
import Object.Eff_SmokeC;
import Object.MapShell;
import Object.ShowConnect;

import battle.effect.EffectConnect;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.Map;

import other.Tools;

public class UnionStone extends innerObj {
	private String name;// 名
	private short upY = 140;// 升起高
	private short upH;
	private byte LRValue = 1;// 左右波动
	private byte select;
	private byte tiaoh;// 元血条高
	private byte tiaoscore;// 升起满血条高
	private byte offx, offy;// 显示位置
	private int scoreval;// 满血循环值
	private Image[] smokeImage;// 烟雾
	private innStone innstone;// 阵营石
	private Map map;// 所属地图
	private int val;// 原血条值
	public short collidex, collidey;// 碰撞格子
	private byte count;
	public boolean iswillshow;// 升起状态
	private String key;
	private Hashtable hashval;
	private DrawObject inndraw; // 用于渲染的绘图类

	public UnionStone(MapShell ms, int objcol, int objrow, String strkey, int kind, String name, int maxvalue,
			int currentvalue, Map mapinfo, int id, boolean show) {
		super(ms, objcol, objrow, strkey, kind);
		collidex = (short) objcol;
		collidey = (short) objrow;
		this.name = name;
		this.map = mapinfo;
		offx = ms.objdata.offx;
		offy = ms.objdata.offy;
		iswillshow = show;
		// Ids 217 to 219 get a taller rise height; every other id keeps the default of 140.
		if (id == 217) {
			upY = 210;
		} else if (id == 218) {
			upY = 240;
		} else if (id == 219) {
			upY = 240;
		}
		setValue(currentvalue, maxvalue);
		this.effVec = new Vector<ShowConnect>();
		// maxY has already been set by the superclass constructor, so the inner stone shares the
		// outer object's depth-sort value.
		this.innstone = new innStone(ms, maxY);
		this.inndraw = new DrawObject();
	}

	/** 设置血量 */
	public void setValue(int current, int max) {
		// tiaoh is derived from current and max on a scale of 55, and val is the rest of 55. If
		// tiaoh comes out as 0, val starts at 55, then tiaoh is forced to 2 and val recomputed to
		// 53. That keeps a visible bar.
		tiaoh = (byte) Tools.getPercent(current, max, 55);
		val = 55 - tiaoh;
		if (tiaoh == 0) {
			tiaoh = 2;
		}
		if (val == 55) {
			val = 55 - tiaoh;
		}
	}

	@Override
	public void paint(Graphics g) {
		// Screen position for effects, three 48-pixel cells past the map origin minus the scroll
		// offset. It is separate from the stone's own sx and sy.
		int x = (map.x + 3) * 48 - map.offsetx;
		int y = (map.y + 3) * 48 - map.offsety;
		innstone.setsx(sx);
		innstone.setsy(sy);
		inndraw.Add(innstone);
		for (int i = 0; i < effVec.size(); i++) {
			EffectConnect paper = (EffectConnect) effVec.elementAt(i);
			// A finished effect is reset and skipped for this frame instead of being drawn.
			if (paper.isEnd()) {
				paper.reset();
			} else {
				ShowConnect effe = (ShowConnect) effVec.elementAt(i);
				effe.setsx(x);
				effe.setsy(y);
				inndraw.Add(effe);
			}
		}
		// Every effect advances, including ones just reset, after the queue has been filled.
		for (int i = 0; i < effVec.size(); i++) {
			((ShowConnect) effVec.elementAt(i)).run();
		}
		// The queue is cleared after painting so the next frame starts empty.
		inndraw.paint(g);
		inndraw.clear();
	}

	public String getName() {
		return name;
	}

	public boolean isshowUP() {
		return iswillshow;
	}

	@Override
	public short getCldCol() {
		return collidex;
	}

	@Override
	public short getCldRow() {
		return collidey;
	}

	/**
	 * Reads the outer stone's fields (iswillshow, tiaoh, val, upY, upH, select) directly, so both
	 * objects share the animation state.
	 */
	public class innStone extends innerObj {
		private Eff_SmokeC smokeA;// 烟雾
		private Eff_SmokeC smokeB;
		private Eff_SmokeC smokeC;
		private Eff_SmokeC smokeD;

		public innStone(MapShell ms, int maxy) {
			this.ms = ms;
			this.maxY = maxy;
			addSmoke();
		}

		@Override
		public void paint(Graphics g) {
			// Graphics anchor 16|1 is TOP|HCENTER. The name is drawn white, then black one pixel
			// down and right, giving a shadowed label.
			if (!iswillshow) {
				ms.paint(g, sx, sy, 7, tiaoh, val);// 渲染元树桩
				g.setColor(0xffffff);
				GameManage.drawString(g, name, sx + offx + 1 + 25, sy + offy - upY + 1 - 19, 16 | 1);
				g.setColor(0);
				GameManage.drawString(g, name, sx + offx + 1 + 26, sy + offy - upY + 1 - 18, 16 | 1);
			} else {
				renderUP(g);// 渲染升起
			}
		}

		public void renderUP(Graphics g) {
			smokeD.paint(g, sx + offx - 10, sy + offy - 17);
			smokeA.paint(g, sx + offx - 10, sy + offy - 13);
			// The clip covers the upY+2 pixels above the base, and the stone is drawn upY-upH
			// lower. At upH=0 it sits fully below the clip; at upH=upY it stands in place. The
			// clip is then restored to the whole canvas.
			g.setClip(sx + offx - 25, sy + offy - 3 - upY, 180, upY + 2);
			ms.paint(g, sx + LRValue, sy + upY - upH, 7, tiaoscore, scoreval);
			g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
			smokeB.paint(g, sx + offx - 10, sy + offy - 8);
			smokeC.paint(g, sx + offx - 10, sy + offy - 4);
			smokeA.run();
			smokeB.run();
			smokeC.run();
			smokeD.run();
			runUP();
		}

		/**
		 * Case 0 jitters sideways by ±1 each frame and raises upH by one until it reaches upY.
		 * Case 1 counts scoreval up to val. Case 2 waits for all four smokes. select 100 matches
		 * no case, so nothing runs after that.
		 */
		private void runUP() {
			switch (select) {
			case 0:
				if (LRValue == 1) {
					LRValue = -1;
				} else if (LRValue == -1) {
					LRValue = 1;
				}
				if (upH < upY) {
					upH++;
				} else {
					select = 1;
				}
				break;
			case 1:
				if (scoreval < val) {
					scoreval++;
					tiaoscore = tiaoh;
				} else {
					scoreval = val;
					smokeA.setstable(false);
					smokeB.setstable(false);
					smokeC.setstable(false);
					smokeD.setstable(false);
					select = 2;
				}
				break;
			case 2:
				if (smokeA.getisfinish() && smokeB.getisfinish() && smokeC.getisfinish() && smokeD.getisfinish()) {
					smokeA = null;
					smokeB = null;
					smokeC = null;
					smokeD = null;
					iswillshow = false;
					select = 100;
				}
				break;
			}
		}

		@Override
		public int getmaxy() {
			return maxY;
		}

		public void addSmoke() {
			// The grayed smoke frames are loaded once and shared by all four effects. Each effect
			// starts stable until stage 1 of runUP releases it.
			if (smokeImage == null) {
				smokeImage = new Image[3];
				for (byte i = 0; i < 3; i++) {
					Image image = ImageReader.getImage("smoke" + i + ".png", 22);
					image = Brush.grayImage(image, 0);
					smokeImage[i] = image;
				}
			}
			smokeA = new Eff_SmokeC(smokeImage, 50, 140, 24);
			smokeA.setstable(true);
			smokeB = new Eff_SmokeC(smokeImage, 50, 140, 24);
			smokeB.setstable(true);
			smokeC = new Eff_SmokeC(smokeImage, 50, 140, 24);
			smokeC.setstable(true);
			smokeD = new Eff_SmokeC(smokeImage, 50, 140, 24);
			smokeD.setstable(true);
		}
	}
}
