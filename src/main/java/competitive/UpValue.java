/*
 * Shows a "+N" gain label that is drawn once into an offscreen image and then blitted each frame,
 * raised by moveh. The caller raises moveh, calls setdisappear to start the fade and drops the
 * object once isfinish is true.
 */
package competitive;

import HD.ui.object.number.NumberN;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class UpValue extends JObject
{
	private ImageObject imgjia = new ImageObject(getImage("jia.png", 9));
	private NumberN number;
	private boolean disappear;
	private short alpha = 255;
	private boolean finish;
	private Image imgbuffer;
	private byte moveh;
	
	public UpValue(int num)
	{
		this.number = new NumberN(String.valueOf(num));
		initialization(x, y, this.imgjia.getWidth() + this.number.getWidth() + 5, this.number.getHeight(), 20);
		// The buffer matches the component size and is filled once, so paint never redraws the
		// sprite.
		this.imgbuffer = GameManage.shadeImage(getWidth(), getHeight());
		render(this.imgbuffer.getGraphics());
	}
	
	public void paint(Graphics g)
	{
		// The fade lowers alpha by 30 per frame: 255, 225 … 15, then -15, which is clamped to 0
		// and marks the label finished.
		if (this.disappear)
		{
			if (this.alpha > 11) {
				this.alpha -= 30;
			}
			if (this.alpha < 10)
			{
				this.alpha = 0;
				this.finish = true;
			}
			Paint p = g.getPaint();
			// Alpha is set on g's Paint only for this draw and restored to 255 so later drawing
			// stays opaque.
			p.setAlpha(this.alpha);
			g.drawImage(this.imgbuffer, getLeft(), getTop() - this.moveh, 20);
			p.setAlpha(255);
		}
		else
		{
			g.drawImage(this.imgbuffer, getLeft(), getTop() - this.moveh, 20);
		}
	}
	
	private void render(Graphics g)
	{
		this.imgjia.position(getLeft(), getMiddleY(), 6);
		this.number.position(this.imgjia.getRight(), getMiddleY(), 6);
		this.imgjia.paint(g);
		this.number.paint(g);
	}
	
	public void setdisappear(boolean d)
	{
		this.disappear = d;
	}
	
	public byte getmoveh()
	{
		return this.moveh;
	}
	
	public void setmoveh(int h)
	{
		this.moveh = (byte)h;
	}
	
	public boolean isfinish()
	{
		return this.finish;
	}
}
