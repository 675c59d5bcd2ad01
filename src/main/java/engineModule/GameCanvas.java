/*
 * Turns the platform's key, touch, paint and show/hide events into calls on the current
 * CanvasConnect, and optionally a second one drawn on top. Each tick, run reads every registered
 * Net, replays held keys or a held touch point, runs both connects and asks for a repaint on a new
 * thread. Key and touch input is ignored while keyLocked is true. freeKey sets the lock whenever
 * the screen changes, and paint clears it after a frame has been drawn. Almost all state is
 * static, so other classes control the canvas through the static setters without holding a
 * reference to it.
 */
package engineModule;

import torleNia.FlipConnect;
import main.SpriteTurn;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import torveRo.Net;

/**
 *<p>所有游戏的画面窗口，处理相关系统事件相应</p>
 *
 */
public final class GameCanvas extends Canvas
		implements Runnable, CommandListener {
//============================按键相应值===========================
	public static final int KEY_NUM0 = 1 << 9;
	/**
	 * Each key owns one bit, so any number of held keys can be OR-ed into one mask: digits 1-9 are
	 * bits 0-8 and 0 is bit 9, with directions at bits 16-19. For example, holding 2 and UP gives
	 * 2 | 65536 = 65538.
	 */
	public static final int KEY_NUM1 = 1 << 0;
	public static final int KEY_NUM2 = 1 << 1;
	public static final int KEY_NUM3 = 1 << 2;
	public static final int KEY_NUM4 = 1 << 3;
	public static final int KEY_NUM5 = 1 << 4;
	public static final int KEY_NUM6 = 1 << 5;
	public static final int KEY_NUM7 = 1 << 6;
	public static final int KEY_NUM8 = 1 << 7;
	public static final int KEY_NUM9 = 1 << 8;
	public static final int KEY_STAR = 1 << 10;
	public static final int KEY_POUND = 1 << 11;
	public static final int KEY_UP = 1 << 16;
	public static final int KEY_LEFT = 1 << 18;
	public static final int KEY_RIGHT = 1 << 19;
	public static final int KEY_DOWN = 1 << 17;
	public static final int KEY_SOFTLEFTKEY = 1 << 12;
	public static final int KEY_SOFTRIGHTKEY = 1 << 13;
	public static final int KEY_MIDDLE = 1 << 15;
	public static final int CANCEL = 1 << 14;

	/** 屏幕宽度 */
	public static short width;

	/** 屏幕高度 */
	public static short height;

	/** 帧间间隔时间 */
	public static short frameDelay;

	/** 按键重复间隔时间 */
	public static short keyRepeatDelay;

	/** 标准底层字体 */
	public static Font font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);

	/** 标准底层字体的宽度 */
	public static byte fontWidth = (byte)font.charWidth('一');///一个汉字的宽度

	/** 标准底层字体的高度 */
	public static byte fontHeight = (byte)font.getHeight();

	/** 触笔横坐标的缩放比率（千分比） */
	public static short xMultiple = 1000;

	/** 触笔纵坐标的缩放比率（千分比） */
	public static short yMultiple = 1000;

	/**
	 * 底平台命令键上的假象的处理码，若上<code>KEY_SOFTLEFTKEY</code>,<code>KEY_SOFTRIGHTKEY
	 * </code>有该设置将无效
	 */
	static byte softLeftCode;

	/**
	 * 底平台命令键上的假象的处理码，若上<code>KEY_SOFTLEFTKEY</code>,<code>KEY_SOFTRIGHTKEY
	 * </code>有该设置将无效
	 */
	static byte softRightCode;

	/** 当前的翻转处理类 */
	public static FlipConnect flipConnect;

	/** 当前连接的请求 */
	private static CanvasConnect connect;

	/** 当前连接的请求二 */
	private static CanvasConnect subConnect;
	/** CPU的线程数 */
	public static int thread = 0;

	/** 是否震动 */
	public static boolean opVibrate = false;

	/** 当前的屏幕类 */
	private static Display display;

	/** 游戏的监视线程 */
	private static Drive drive;

	/** 按键策略，是否组合按键 */
	public static boolean keyCombined = false;

	/** 是否发送按键反应 */
	public static boolean keyLocked = true;

	/** 过场开关 */
	private static boolean advanceSwitch;

	/** 按键重复 */
	private static int keyRepeatCode;

	/** 按键重复 */
	private static int[] pointRepeatCode;

	/** 根据时间开关 */
	public static boolean keyAction = true;

	/** 设置程序日志输出 */
	public static boolean logOut = true;

	/** 专门设为组键（不被其它组件代替）的按键Vector **/
	private static Vector specialTable;

	/** 网络连接数据改变Vector */
	private static Vector netVector;

	/** MIDlet */
	private static MainMIDlet midlet;

	/** 当前按键值 */
	private static int keyCode;

	/** 是否自动加命令到屏幕 */
	public static boolean addCommand;

	/** 上次按键重复相应的时间 */
	private long keyRepeatTime;///等于最近一次有按键输入的系统时间(毫秒数)

	/** 左命令键 */
	private Command softKeyLeftCom;

	/** 右命令件 */
	private Command softKeyRightCom;

//==========================构造函数===========================
	public GameCanvas(MainMIDlet midlet, CanvasConnect connect) {
		// display and connect are set before display.setCurrent(this), because showing the canvas
		// leads to showNotify, which needs both of them.
		GameCanvas.connect = connect;
		GameCanvas.midlet = midlet;
		display = Display.getDisplay(midlet);
		setFullScreenMode(true);
		flipConnect = new SpriteTurn();
		netVector = new Vector();
		specialTable = new Vector();
		display.setCurrent(this);		
	}

//========================实现线程====================================
	public final synchronized void run() {
		//读取网络层属性
		for(Enumeration e = netVector.elements();e.hasMoreElements();){
			// Every registered Net reads its data at the start of each tick, so the game logic
			// below sees what was just read.
			Net n = (Net) e.nextElement();
			n.readData();
		}
		//处理按键重复
		if ( !keyLocked && ( keyRepeatTime + (long) keyRepeatDelay < System.currentTimeMillis() ) ){
			//判断是否有重复按键信号,是则模仿按键传入
			if (keyRepeatCode != 0){
				// A repeat is sent only while input is unlocked and more than keyRepeatDelay ms
				// have passed since the last input. With a delay of 40 and a press at t=1000, the
				// first repeat fires after t=1040. The stored mask goes straight to connect and
				// skips getGameCode.
				connect.keyPressed(keyRepeatCode);
			}
			//判断是否有重复触笔信号,是则模仿触笔传入
			if(pointRepeatCode != null){
				// The stored point goes through this class's pointerPressed, so it is scaled by
				// xMultiple and yMultiple like a real touch. That call also updates keyRepeatTime.
				pointerPressed(pointRepeatCode[0],pointRepeatCode[1]);
			}
			
			// Resetting the timer here spaces the repeats one delay apart rather than sending one
			// every tick.
			keyRepeatTime = System.currentTimeMillis();

		}
		// The main connect runs before the sub connect, and paint uses the same order, so the sub
		// connect's logic and drawing both come after the main one's.
		connect.run();
		if(subConnect != null)
			subConnect.run();
		// thread counts the completed ticks. The repaint is started on a short-lived thread, so
		// paint runs later and only then unlocks input.
		thread++;
		//====开启新的线程=====
		( new Thread() {public void run() {repaint();}}).start();
	}

//===========================重之父类绘图界面===========================
	public final synchronized void paint(Graphics g) {
		// Both connects draw with the standard small system font unless they set their own.
		g.setFont(font);///将标准字体赋给画布便于后面绘画方法的使用
		connect.paint(g);
		if (subConnect != null)
			subConnect.paint(g);
		// Input stays locked from freeKey until this point, so no key or touch reaches a screen
		// that has not been drawn yet.
		keyLocked = false;///false是不锁的意思，此时画面绘画完毕才能接受按键事件
	}

//===========================处理按键事件=========================
	public final synchronized void keyPressed(int key) {
		//对按键信号次数多而快作策略
		if (keyLocked)
			return;
		//当前按键转换值	
		int beginCode = getGameCode(key);///转换如#键的键值
		// keyCode collects the bits of all held keys. For example, pressing 2 and then 4 gives 2|8
		// = 10: combined mode sends 10, and otherwise only 8 is sent.
		keyCode |= beginCode;
		//根据程序决定是否组合键值传入，或一次传入一个键值
		if (keyCombined){
			connect.keyPressed(keyCode);
		}else{
			connect.keyPressed(beginCode);
		}
		///记录按键时间，用于按键重复
		keyRepeatTime = System.currentTimeMillis();
	}

//=========================释放按键事件===========================
	public final synchronized void keyReleased(int key) {
		//对按键信号次数多而快作策略
		if (keyLocked)
			return;
		//当前按键转换值
		int gameCode = getGameCode(key);
		// AND with the complement removes the released key's bit from the held mask.
		keyCode &= ~gameCode;
		//当按键释放时，将重复按键一并释放
		if ( (keyRepeatCode & gameCode) != 0){
			// The XOR runs only when the bit is set, so it always clears that bit and never sets
			// it.
			keyRepeatCode = keyRepeatCode ^ gameCode;///这里与keyCode中发生的一样
		} 
		// Only the released key's bit is passed on, even in combined mode.
		connect.keyReleased(gameCode);
	}

//============================点击鼠标左键事件===========================
	public final synchronized void pointerPressed(int x, int y) {
		//对按键信号次数多而快作策略
		if (keyLocked)
			return;

		//屏幕的缩放比率
		int xm = x * 1000 / xMultiple;
		// Coordinates are scaled by the per-mille ratios. With xMultiple 500, x=120 becomes
		// 120*1000/500 = 240. A ratio of 0 throws ArithmeticException.
		int ym = y * 1000 / yMultiple;
		connect.pointerPressed(xm, ym);		
		///触笔的动作是要有时间间隔的
		keyRepeatTime = System.currentTimeMillis();
	}

//======================释放鼠标左键事件===============================
	public final synchronized void pointerReleased(int x, int y) {
		//对按键信号次数多而快作策略
		if (keyLocked)
			return;

		int xm = x * 1000 / xMultiple;
		int ym = y * 1000 / yMultiple;

		connect.pointerReleased(xm, ym);

		// Lifting the pointer stops any touch repeat set through keyPressedRepeat(x, y).
		pointRepeatCode = null;///触笔放开就没有重复的事件
	}

//========================拖动鼠标左键事件==================================
	public final synchronized void pointerDragged(int x, int y) {
		//对按键信号次数多而快作策略
		if (keyLocked)
			return;

		int xm = x * 1000 / xMultiple;
		int ym = y * 1000 / yMultiple;

		connect.pointerDragged(xm, ym);

	}
	
	/**
	 * The step overloads scale and lock exactly like the two-argument ones, and pass step through
	 * unchanged.
	 */
	public final synchronized void pointerPressed(int step,int x, int y) {
		//对按键信号次数多而快作策略
		if (keyLocked)
			return;

		//屏幕的缩放比率
		int xm = x * 1000 / xMultiple;
		int ym = y * 1000 / yMultiple;

		connect.pointerPressed(step,xm, ym);
		
		keyRepeatTime = System.currentTimeMillis();
	}

//======================释放鼠标左键事件===============================
	public final synchronized void pointerReleased(int step,int x, int y) {
		//对按键信号次数多而快作策略
		if (keyLocked)
			return;

		int xm = x * 1000 / xMultiple;
		int ym = y * 1000 / yMultiple;

		connect.pointerReleased(step,xm, ym);

		pointRepeatCode = null;
	}

//========================拖动鼠标左键事件==================================
	public final synchronized void pointerDragged(int step,int x, int y) {
		//对按键信号次数多而快作策略
		if (keyLocked)
			return;

		int xm = x * 1000 / xMultiple;
		int ym = y * 1000 / yMultiple;

		connect.pointerDragged(step,xm, ym);

	}

//=================================显示函数===================开始显示画面
	public final void showNotify() {
		//组件监视开始
		if (advanceSwitch)	{
			// While a transition screen set through setAdvance is showing, showing the canvas
			// again neither starts the driver nor resets the keys.
			return;
		}
		if (drive == null) {
			// The Drive is created only once; closeApp sets it to null, so a later showNotify
			// would create a new one.
			drive = new Drive(display, this);
			drive.start();
		}
		
		// Resetting the keys here locks input until the next paint.
		freeKey();//重设所有按键属性
		if(connect != null){
			connect.showNotify();
		}
	}

//================================隐藏函数===================不显示画面的时机
	public final void hideNotify() {
		///不可以切换
		if (advanceSwitch)
			return;
		freeKey();//重设所有按键属性
		if(connect != null){
			connect.hideNotify();
		}
	}

//======================命令处理====================
	public final void commandAction(Command c, Displayable d) {
		// softLeftCode goes back through keyPressed, and getGameCode maps it to KEY_SOFTLEFTKEY,
		// so the command keys reach connect like the hardware soft keys. The input lock still
		// applies to them.
		if (c == softKeyLeftCom) {//如果点的命令键是左键的
			keyPressed(softLeftCode);
		} else if (c == softKeyRightCom) {
			keyPressed(softRightCode);
		}
	}

//===============================震动函数=================================
	/** 设置屏幕震动时间,只有在opVibrate开启时才有效 */
	public static final void vibrate(int time) {
		// Vibration is off unless opVibrate has been set, and only Display.vibrate is used.
		if (opVibrate) {
			display.vibrate(time);
		}
	}
	
//==================设置可视的绘图组件==============================================
	public static final void setDisplayable(Displayable d) {
		//设置当前绘图组件为空时则取系统值
		if (d == null) {
			// Passing null returns the display to the canvas that MainMIDlet created.
			display.setCurrent(MainMIDlet.canvas);
			freeKey(); 
		} else {///不空时
			freeKey();
			display.setCurrent(d);
		}	 
	}

//==================设置过场组件==============================================
	public static final void setAdvance(Displayable d) {
		// Passing null returns to the main canvas and clears the transition flag once the switch
		// has been requested.
		if ( d == null ) {
			display.setCurrent( MainMIDlet.canvas );
			freeKey();
			advanceSwitch = false;
		} else {
			// The flag is set before the switch, so a hideNotify that runs while it is set returns
			// without resetting the keys or notifying connect.
			advanceSwitch = true;
			freeKey();
			display.setCurrent( d );
		}
	}
	
//======================设置命令键的显示======================================
	/** 设置左右命令键的文字 */
	public final void setCommand(String str, int keyCode) {
		// A new Command replaces the old one for that side; the left one gets OK type with
		// priority 2 and the right one BACK with priority 1. Any other keyCode creates nothing.
		if (keyCode == KEY_SOFTLEFTKEY) {///KEY_SOFTLEFTKEY = 1 << 12
			if (softKeyLeftCom != null)
				this.removeCommand(softKeyLeftCom);
			softKeyLeftCom = null;
			softKeyLeftCom = new Command(str, Command.OK, 2);
		} else if (keyCode == KEY_SOFTRIGHTKEY) {
			if (softKeyRightCom != null)
				this.removeCommand(softKeyRightCom);
			softKeyRightCom = null;
			softKeyRightCom = new Command(str, Command.BACK, 1);
		}
		// When addCommand is false, the Command is only stored and is not put on the canvas.
		if (addCommand) {///自动添加命令到活动屏幕上
			if (keyCode == KEY_SOFTLEFTKEY) {
				addCommand(softKeyLeftCom);
			} else if (keyCode == KEY_SOFTRIGHTKEY) {
				addCommand(softKeyRightCom);
			}
			setCommandListener(this);
		}
	}

//=============================设置当前处理界面请求==========================================
	public final static void setCurrent(CanvasConnect c) {
		// The connect is swapped with no showNotify or hideNotify call on either the old or the
		// new one.
		connect = c;
	}
	
	/**
	 * Setting null turns off the second connect in both run and paint.
	 */
	public final static void setSubCurrent(CanvasConnect c) {
		subConnect = c;
	}
//============================按键一直按着的情况================================
	/** 长期按着键时使用；组合按键时加入当前按键值 */
	public final static void keyPressedRepeat(int keyRepeatCode) {
		///根据不同情况，将按键信号值传入
		if (keyCombined)
			GameCanvas.keyRepeatCode |= keyCode;
		else
			GameCanvas.keyRepeatCode = keyRepeatCode;
	}
	/** 长期按着按键，可能带着值，如进度条 */
	public final static void keyPressedRepeat(int x, int y) {
		// Each call stores a new array. run replays the point each repeat period until a pointer
		// release or freeKey sets it to null.
		pointRepeatCode = new int[2];
		pointRepeatCode[0] = x;
		pointRepeatCode[1] = y;
	}

//===========================重设按键属性===========================
	/** 重设按键属性 */
	private final static void freeKey() {
		// Locks input and forgets all held and repeated keys and points. Every screen change goes
		// through this.
		keyLocked =  true;
		pointRepeatCode = null;
		keyRepeatCode = 0;
		keyCode = 0;
	}

//=================================返回按键值=========================================
	private final int getGameCode(int keyCode) {
		// 系统按键值
		int gameCode = 0;

		///该按键值在按键列表上，即让按键信号不转化
		if(specialTable.contains(String.valueOf(keyCode)))
			return keyCode;

		//底平台命令键上的假象处理
		if (keyCode == softLeftCode) {
			// The soft-key codes are checked before the digit table, so if a soft-key code equals
			// a digit code, the soft key wins.
			gameCode = KEY_SOFTLEFTKEY;
			return gameCode;
		}
		if (keyCode == softRightCode) {
			gameCode = KEY_SOFTRIGHTKEY;
			return gameCode;
		}
		//底平台数值处理
		switch (keyCode) {
		// These cases are the MIDP standard key codes, which are the character codes of '1'-'9',
		// '0', '*' and '#'.
		case 49:
			return KEY_NUM1;
		case 50:
			return KEY_NUM2;
		case 51:
			return KEY_NUM3;
		case 52:
			return KEY_NUM4;
		case 53:
			return KEY_NUM5;
		case 54:
			return KEY_NUM6;
		case 55:
			return KEY_NUM7;
		case 56:
			return KEY_NUM8;
		case 57:
			return KEY_NUM9;
		case 48:
			return KEY_NUM0;
		case 42:
			return KEY_STAR;
		case 35:
			return KEY_POUND;
		}
		//如果游戏动作处理则返回游戏按键值
		int gameAction = getGameAction(keyCode);
		
		// Any code that has no game action falls through to CANCEL, so an unknown key sets the
		// CANCEL bit in keyCode.
		switch (gameAction) {
		case UP:
			return KEY_UP;
		case RIGHT:
			return KEY_RIGHT;
		case LEFT:
			return KEY_LEFT;
		case DOWN:
			return KEY_DOWN;
		case FIRE:
			return KEY_MIDDLE;
		}
		//如果都异常返回一个除了上面已定义的按键外的仅为中断值CANCEL
		gameCode = CANCEL;

		return gameCode;
	}
	
//=============================设置特殊按键值======================================================
	public static final void addSpecialKey(int keyCode){
		// Codes are stored as strings, so Vector.contains in getGameCode matches them with
		// String.equals.
		specialTable.addElement(String.valueOf(keyCode));
	}
	
	/** 加进网络层属性*/
	public static final void addNet(Net n) {
		// Registered Nets are read at the start of every run tick until they are removed.
		netVector.addElement(n);
	}
	/** 从网络层属性中清除*/
	public static final void removeNet(Net n) {
		netVector.removeElement(n);
	}
//============================关闭程序=============================================
	public static void closeApp() {
		// drive exists only after the first showNotify, and the same is true for getMultiple and
		// setMultiple.
		drive.stopThread();
		drive = null;
		midlet.notifyDestroyed();
	}

//============================平台请求========================================
	public static void platformRequest(String url)
			throws ConnectionNotFoundException {
		// Passes the request to the MIDlet's platformRequest, which may throw
		// ConnectionNotFoundException.
		midlet.platformRequest(url);
	}
	
//========================取得MainMIDlet=====================
	public static MainMIDlet getMidlet(){
		return midlet;
	}
	
//================输出测试=============================== 	
	public static void logOut( Object o ) {
		// Printing is controlled by the static logOut flag, which startApp(w, h, logout) can set.
		if ( logOut ) {
			System.out.println( o );	
		}
	}
	public static void logOut( int i ) {
		if ( logOut ) {
			System.out.println( i );
		}		
	}
	
//===========================取得drive的multiple ======
	public static final int getMultiple(){
		return drive.getMultiple();
	}
	
//===========================设置drive的multiple ======
	public static final void setMultiple(boolean multiple){
		drive.setMultiple(multiple);
	}
	
}
