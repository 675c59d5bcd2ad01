/*
 * Shows a centred prompt asking whether to reconnect after no server was found, and forwards paint
 * and pointer events to it. Confirm sets the cover back to the server-list screen with a new
 * ServerList after calling GameManage.loadModule(null), and cancel closes the app.
 */
package cover2;

import HD.AskScreen;
import HD.ui.ServerList;

import engineModule.GameCanvas;
import engineModule.Module;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class Reconnect extends Module
{
	private Ask ask;
	private CoverManage cm;

	public Reconnect(CoverManage cm)
	{
		this.cm = cm;
		// Shifting right by one halves the screen size, which gives the centre point.
		ask = new Ask("未查找到服务器,是否重新连接", GameCanvas.width >> 1,
				GameCanvas.height >> 1, 3);
	}

	public void paint(Graphics g)
	{
		ask.paint(g);
	}

	public void pointerPressed(int x, int y)
	{
		ask.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y)
	{
		ask.pointerReleased(x, y);
	}

	private class Ask extends AskScreen
	{
		public Ask(String text, int x, int y, int state)
		{
			super(text, x, y, state);
		}

		public void confirm()
		{
			cm.select = 2;
			GameManage.loadModule(null);
			cm.setSever(null);
			cm.setSever(new ServerList(cm));
		}

		public void cancel()
		{
			GameCanvas.closeApp();
		}
	}
}
