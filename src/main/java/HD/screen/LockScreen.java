/*
 * Module whose only content is an optional Later waiting animation: paint draws it and run
 * advances it each tick. The boolean constructor with false leaves it null, so nothing is drawn.
 */
package HD.screen;

import HD.messagebox.Later;

import javax.microedition.lcdui.Graphics;

/**
 * 主城锁屏函数
 */
public class LockScreen extends engineModule.Module{
	private Later later;
	private long time;
	
	public LockScreen() {
		later=new Later();
	}
	
	/**
	 * 锁屏
	 * @param text 未使用
	 */
	public LockScreen(String text) {
		later=new Later();
	}
	
	/**
	 * 锁屏
	 * @param type 是否显示等待动画
	 */
	public LockScreen(boolean type) {
		if(type){
			later=new Later();
		}
	}
	
	@Override
	public void paint(Graphics g) {
		if(later!=null){
			later.paint(g);
		}
	}
	
	@Override
	public void run() {
		if(later!=null){
			later.movement();
		}
	}

}
