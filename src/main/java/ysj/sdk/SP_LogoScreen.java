/*
 * Shows a platform logo screen: each paint centres the connect object on screen, draws it, and
 * once it reports finish, replaces the desk with the health advice screen.
 */
package ysj.sdk;

import engineModule.GameCanvas;
import engineModule.Manage;

import javax.microedition.lcdui.Graphics;

import ysj.main.HealthAdvice;

public class SP_LogoScreen extends engineModule.Module
{
	private SDKLogoConnect connect;

	public SP_LogoScreen(SDKLogoConnect c)
	{
		connect = c;
	}

	@Override
	public void paint(Graphics g)
	{
		connect.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		connect.paint(g);
		if (connect.finish())
		{
			next();
		}
	}

	private void next()
	{
		Manage.changeDesk(new HealthAdvice());
	}
}
