/*
 * Mail button that loads the mail screen when tapped. When MAIL.hasMail() reports mail, it also
 * overlays a tip image scaled to 0.75 near its top-right corner.
 */
package HD.ui.map.bottomfunctionbar;

import HD.screen.mail.screen.MailScreen;
import HD.service.MAIL;
import HD.tool.ImageReader;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 邮件按钮
 */
public class BottomFunctionMail extends BottomMenuButton
{
	private Image tip;
	private Matrix matrix;
	
	public BottomFunctionMail()
	{
		tip = getImage("roundtips.png", 5);
		// 创建变化矩阵
		matrix = new Matrix();
		// 缩放到0.75
		matrix.setScale(0.75f, 0.75f);
	}
	
	protected Image getIcon()
	{
		return ImageReader.getImage("menu_icon_mail.png", 49);
	}

	public void action()
	{
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new MailScreen());
	}
	
	public void paint(Graphics g)
	{
		super.paint(g);
		if(MAIL.hasMail())
		{
			// The origin moves to 16 pixels left of the right edge and 2 above the top, the tip is
			// drawn there, and the next line undoes the exact shift so later painting is
			// unaffected.
			g.translate(getRight() - 16, getTop() - 2);
			g.drawImage(tip, matrix);
			g.translate(16 - getRight(), 2 - getTop());
		}
	}
}
