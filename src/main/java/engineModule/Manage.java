/*
 * Arranges game Modules as a desktop, which is a Vector of folds, and each fold is a Vector of
 * Modules. The last fold is the active one, and controlModule is the module that receives input. A
 * Module whose loadModule is not null is still loading: its loadModule is painted and run in its
 * place, and input to it is dropped until LoadThread finishes. An optional snapshot image can be
 * drawn under the folds, and a top module is drawn over them. All of this state is static and
 * shared across instances.
 */
package engineModule;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *<p>提供程序中最基本组件的处理 *
 */
public abstract class Manage implements CanvasConnect {

	/** 桌子 */
	private static Vector desktop;

	/** 活动折(子) */
	private static Vector activeVector;

	/** 控制类 */
	private static Module controlModule;

	/** 缓冲层，仅为一个Frame */
	private static Image layerImage;///相当于暂存区域保存画面

	/** 缓冲层的层码 */
	private static int layerCode;

	/** 桌布写入 */
	private static Vector layerPaint;

	/** 绘制层 */
	private static Module topDisplay;

//================================Manage构造函数==
	public Manage(Module m) {
		// Replaces the static desktop, so building a Manage drops any earlier folds without
		// calling end on them.
		desktop = new Vector();
		createActiveVector(m);
	}

//========================初始化第一个活动折==============
	/** 新建活动折并加入桌子 */
	private static final void createActiveVector(Module m) {
		// The new fold is added at the end of the desktop, which makes it the active fold, with m
		// as its only module and as the controlling module.
		activeVector = new Vector();
		activeVector.addElement(m);
		desktop.addElement(activeVector);
		loadThread(m);
		
		controlModule = m;///新折的控制类就是他了
	}

//=======================载入方法入口===========================================
	/** 载入方法入口 */
	private static final void loadThread(Module m) {
		//没有加载类时直接创建资源，否则开线程载入
		if (m.loadModule == null) {
			m.createRes();
		} else
			new LoadThread(m).start();
	}
	
//================================更改活动折===================
	/** 更改活动折，完全清除原有的加载数据，再把自身重建，非安全，必须锁定 */
	public static final synchronized void changeModule(Module gModule) {
		// Every module in the active fold is ended and the fold is replaced; the other folds are
		// left as they are.
		if (gModule == null) {
			return;
		}
		// 初始
		for (Enumeration elements = activeVector.elements(); elements.hasMoreElements();) {
			Module m = (Module) elements.nextElement();
			m.end();
		}
		// 删除。
		desktop.removeElement(activeVector);///即先删除上一个折
		// 置空，加快释放
		activeVector = null; 
		System.gc();
		//重建
		createActiveVector(gModule);
	}

//================================更改桌子===================
	public static final synchronized void changeDesk(Module gModule) {
		// Every module on every fold is ended, and the desktop starts again with a single fold.
		if (gModule == null) {
			return;
		}
		//初始所有桌子上的所有折的所有类
		for (Enumeration enumDesk = desktop.elements(); enumDesk.hasMoreElements();) {
			Vector v = (Vector) enumDesk.nextElement();
			for (Enumeration enumDeskDo = v.elements(); enumDeskDo.hasMoreElements();) {
				Module m = (Module) enumDeskDo.nextElement();
				m.end();
			}
		}
		// 置空，加快释放
		desktop = activeVector = null; 
		System.gc();
		//重建
		desktop = new Vector();
		createActiveVector(gModule);
	}
	
//================================关闭活动折===================
	/** 关闭活动折(子)，或在传入模块时新建活动折 */
	public static final synchronized void foldModule(Module gModule) {
		//为空时自动关闭
		if (gModule == null) {
			//当只有一个桌面时则不清除环境
			if (desktop.size() > 1) {
				//首先初始所有存在的
				for (Enumeration elements = activeVector.elements(); elements.hasMoreElements();) {
					// Folding is skipped when only one fold exists, so the desktop is never left
					// empty.
					Module m = (Module) elements.nextElement();
					m.end();
				}
				desktop.removeElement(activeVector);
				//删除了该桌布
				if (desktop.size() <= layerCode)
					layerImage = null;
				System.gc();///主动去让垃圾收集机制回收掉无用的内存
				activeVector = (Vector) desktop.lastElement();
				controlModule = (Module) activeVector.lastElement();
			}
		} else {
			// Before a new fold covers the current one, its modules are drawn into the snapshot so
			// they stay visible under the new fold.
			if (layerImage != null) {///把当前活动折画到缓冲层上
				for (Enumeration elements = activeVector.elements(); elements.hasMoreElements();) {
					Module m = (Module) elements.nextElement();
					Module l = m.loadModule;
					if (l == null) {
						Graphics g = layerImage.getGraphics();
						g.setFont(GameCanvas.font);
						m.paint(g);
					} else {
						l.paint(layerImage.getGraphics());						
					}
				}				
			}
			//创建新的活动折
			activeVector = null;
			createActiveVector(gModule);
		}
	}
	
//================================关闭控制类===================
	/**
	 * 为空时关闭活动折最后一个非锁定类，并把控制类重置成活动折的最后一个类；否则加载并添加新的控制类
	 */
	public static final synchronized void loadModule(Module gModule) {
		if (gModule == null) {
			//当只有一个类时则不清除环境
			if (activeVector.size() > 1) {
				Module m = (Module) activeVector.lastElement();
				//锁定的物件不删除
				if (m.lock)
					return;
				m.end();
				activeVector.removeElement(m);
				System.gc();				
				//设定为上一个控制类的新控制类
				controlModule = (Module) activeVector.lastElement();
			}
		} else {
			//额外载入
			loadThread(gModule);
			//添加到新项目
			activeVector.addElement(gModule);
			//新控制类
			controlModule = gModule;
		}
	}
		
//================================重新设置控制类===================
	public static final synchronized void setControl(Module gModule) {
		controlModule = gModule;
	}

	public static final synchronized void setControl(int index) {
		// Out-of-range indexes throw ArrayIndexOutOfBoundsException from Vector.elementAt.
		Module m = (Module) activeVector.elementAt(index);
		controlModule = m;
	}

//================================重新设置本折的控制类===================
	/** 把指定项移到活动折末尾并设为控制类 */
	public static final synchronized void setModule(Module gModule) {
		//删除目标项
		activeVector.removeElement(gModule);
		// If gModule is not in the fold, the remove does nothing and gModule is simply added to
		// the end.
		activeVector.addElement(gModule);
		//设置成当前控制项
		controlModule = gModule;
	}
	/** 把指定位置的项移到活动折末尾并设为控制类 */
	public static final synchronized void setModule(int index) {
		Module m = (Module) activeVector.elementAt(index);
		//删除目标项
		activeVector.removeElement(m);
		activeVector.addElement(m);
		//设置成当前控制项
		controlModule = m;
	}
	
//================================重新设置本折===================
	public static final synchronized void setFold(int index) {
		// Moving the fold to the end of the desktop makes it the active fold, and its last module
		// becomes the controlling module.
		Vector v = (Vector) desktop.elementAt(index);
		desktop.removeElement(v);
		desktop.addElement(v);
		activeVector = v;
		controlModule = (Module) v.lastElement();
	}

//=========================设置本层为PaintModule的背景==================================
	public static final synchronized void repaintLayer(int w, int h) {
		layerImage = null;
		// Calling with (0, 0) only drops the snapshot. layerCode records how many folds existed
		// when the image was made.
		if (w > 0 || h > 0) {
			layerImage = Image.createImage(w, h);
			layerCode = desktop.size();
		}
	}
	
//===========================绘图函数===========================
	public final synchronized void paint(Graphics g) {
		//绘制缓冲层
		if (layerImage != null) {
			// Drawing order is the snapshot first, then the folds, then topDisplay, so each layer
			// covers the one before it.
			g.drawImage(layerImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		}

		//绘制本桌，设置过了本桌的所有项(子折)等待重写
		if (layerPaint != null) {
			//重写所有指定的折
			for (Enumeration enumDesk = layerPaint.elements(); enumDesk.hasMoreElements();) {
				Vector v = (Vector) enumDesk.nextElement();
				// Each fold's modules are painted in order, so later modules draw over earlier
				// ones.
				paintFold(g, v);///子折都按顺序重画一遍
			}
			//恢复成默认值
			layerPaint = null;
		} else {
			paintFold(g, activeVector);
		}
		//绘制加强层
		if (topDisplay != null) {
			topDisplay.paint(g);
		}
	}

//===========================绘图函数,恢复本桌布===========================
	private final void paintFold(Graphics g, Vector v) {
		for (Enumeration enumFold = v.elements(); enumFold.hasMoreElements();) {
			Module m = (Module) enumFold.nextElement();
			Module l = m.loadModule;
			if (l == null) {
				m.paint(g);			
			} else {
				l.paint(g);
			}
		}
	}
	
//==================画面的线程===========================
	public final synchronized void run() {
		//刷新所有在活动折的数据
		for (Enumeration elements = activeVector.elements(); elements.hasMoreElements();) {
			// Only the active fold runs each tick, and modules in the other folds do not change.
			Module m = (Module) elements.nextElement();
			Module l = m.loadModule;
			//判断是否有存在加载类
			if (l == null) 
				m.run();
			else
				l.run();
		}
		//刷新绘制层
		if (topDisplay != null) 
			topDisplay.run();
	}

//=============================处理按键事件==============================
	public final synchronized void keyPressed(int keyCode) {
		//不加载才执行
		if (controlModule.loadModule == null) {		
			// Input is passed on only when the controlling module is not loading; events that
			// arrive during loading are discarded.
			controlModule.keyPressed(keyCode);
		}
	}

	public final synchronized void keyReleased(int keyCode) {
		//不加载才执行
		if (controlModule.loadModule == null) {
			controlModule.keyReleased(keyCode);
		}
	}

	public final synchronized void pointerDragged(int stepStage, int x, int y) {
		//不加载才执行
		if (controlModule.loadModule == null) {
			controlModule.pointerDragged(stepStage, x, y);
		}
	}
	
	public final synchronized void pointerPressed(int stepStage, int x, int y) {
		//不加载才执行
		if (controlModule.loadModule == null) {
			controlModule.pointerPressed(stepStage, x, y);
		}
	}
	
	public final synchronized void pointerReleased(int stepStage, int x, int y) {
		//不加载才执行
		if (controlModule.loadModule == null) {
			controlModule.pointerReleased(stepStage, x, y);
		}
	}
	
	public final synchronized void pointerDragged(int x, int y) {
		//不加载才执行
		if (controlModule.loadModule == null) {
			controlModule.pointerDragged(x, y);
		}
	}

	public final synchronized void pointerPressed(int x, int y) {
		//不加载才执行
		if (controlModule.loadModule == null) {
			controlModule.pointerPressed(x, y);
		}
	}

	public final synchronized void pointerReleased(int x, int y) {
		//不加载才执行
		if (controlModule.loadModule == null) {
			controlModule.pointerReleased(x, y);
		}
	}
	
	public abstract void hideNotify();
	
	public abstract void showNotify();
		 
//==============================下级Module刷新方法==========================================

	/** 刷新所有折的显示，等仅刷一次 */
	public static final synchronized void updataAll() {
		//默认更新
		layerPaint = desktop;
	}
	
	/** 刷新一张折，等仅刷一次 */
	public static final synchronized void updataFold(int index) {
		//默认更新
		layerPaint = new Vector();		
		// Only the chosen fold is repainted on the next frame, without the active fold, unless it
		// is the active fold.
		layerPaint.addElement(desktop.elementAt(index));
	}
	
	/** 删除折子里的项 */
	public static final synchronized boolean remove(Module gModule) {
		//寻找所有折子，并删除项
		for (Enumeration elements = desktop.elements(); elements.hasMoreElements();) {
			Vector v = (Vector) elements.nextElement();
			// Only the first fold that contains the module is changed. Control then goes to the
			// last module of the active fold, even if the module was removed from another fold.
			if (v.removeElement(gModule)) {
				gModule.end();
				System.gc();
				if (!activeVector.isEmpty())
					controlModule = (Module) activeVector.lastElement();
				return true;///删除某个element就返回true
			}
		}
		return false;
	}

//============================导入加强层绘制==============================
	public static final synchronized void setTopDisplay(Module gModule) {
		topDisplay = gModule;
	}

//====================================加载文件===================	
	public static synchronized InputStream loadFile(String path) {
		// Class.getResourceAsStream is used with Vector's class, so a path without a leading slash
		// is looked up relative to the java.util package. It returns null when nothing is found.
		return desktop.getClass().getResourceAsStream(path);
	}
	
//===========================类加载线程,每次加载只为一个模块处理=======================
	/**
	 * <p>
	 * 类加载线程,每次加载只为一个类处理
	 * </p>
	 * 
	 */
	private final static class LoadThread extends Thread {
		Module m;

		private LoadThread(Module e) {
			m = e;
		}
		public void run() {
			m.createRes();
			//强制性要求垃圾清理
			m.loadModule.end();
			m.loadModule = null;
			
			System.gc();
		}
	}
}
