package HD.screen.recharge.screen;

import javax.microedition.lcdui.Graphics;

/**
 * One channel's recharge page, which RechargeScreen shows and passes touches to.
 */
public interface RechargeConnect {
	public boolean finish();

	public void paint(Graphics g);

	public void pointerPressed(int x, int y);

	public void pointerReleased(int x, int y);

	public void pointerDragged(int x, int y);
}
