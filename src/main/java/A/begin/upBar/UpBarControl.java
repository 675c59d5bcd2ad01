/*
 * Controls a top bar created above the screen at y = -115. Nothing is drawn while state is 0.
 * resetSite sets state 1, after which each run call slides the bar down 10 pixels and then fixes
 * it at 0 with state 2. Presses and releases reach the bar only when the point hits it.
 */
package A.begin.upBar;

import javax.microedition.lcdui.Graphics;

/**
 * <p>Title: 上部</p>
 */
public class UpBarControl {
	private UpBarConnect upBar;//线条
	private byte state;
	private byte type;
	
	public UpBarControl() {
		upBar = new UpBar2(0, -115);
	}
	
	//上部bar的状态执行动作
	public void run(){
		if(state == 1) {
			if(upBar.getPositionY() + 10 < 0) {
				upBar.setY(upBar.getPositionY() + 10);
			}else {
				upBar.setY(0);
				state = 2;
			}
		}
		upBar.run();
	}
	
	//绘制
	public void paint(Graphics g) {
		if(state > 0) {
			upBar.paint(g);
		}
	}

	public void pointerPressed(int x, int y) {
		if(upBar.collideWish(x, y)) {
			upBar.pointerPressed(x, y);		
		}
	}
	
	public void pointerReleased(int x, int y) {
		if(upBar.collideWish(x, y)) {
			System.out.println("upBarControl pointerReleased");
			upBar.pointerReleased(x, y);
		}
	}
	
	public void pointerDragged(int x, int y) {
		upBar.pointerDragged(x, y);
	}
	
	//重置bar的位置
	public void resetSite() {
		upBar.setY(-115);
		state = 1;
	}
}
