package ysj.sdk;

import javax.microedition.lcdui.Graphics;

/**
 * A channel's logo that SP_LogoScreen shows until it finishes.
 */
public interface SDKLogoConnect {

	void position(int x, int y, int anchor);

	void paint(Graphics g);

	boolean finish();
}
