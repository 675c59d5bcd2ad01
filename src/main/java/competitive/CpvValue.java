/*
 * Draws a status bar of level, money and prestige (plus gems when type is 1) inside a frame, and
 * lets the player switch it to a compact CpvSingle view. While the bar is expanded, the setUp*
 * calls create a floating "+N" UpValue over a value. Each paint raises that label one step, then
 * fades it and finally discards it. A press and release on the left of the wordlei image opens the
 * sports or plunder screen, and on its right collapses the bar; tapping the compact view expands
 * it again. The bar keeps its width until resetW runs after setType or value changes.
 */
package competitive;

import HD.layout.Component;
import HD.screen.sports.screen.SportsBaseScreen;
import HD.ui.object.lv.LevelC;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class CpvValue extends Component
{
	/**
	 * pushleft and pushright record which side of the bar a press landed on; pointerReleased acts
	 * on them and then clears both.
	 */
	private boolean pushleft;
	private boolean pushright;
	private byte type;
	private CpvManage manage;
	private CpvIconB cpviconb;
	private LvCpv lvcpv;
	private ImageObject wordlei;
	private GemValue gem;
	private MoneyValue money;
	private PrestigeValue prestige;
	private CpvFrame frame;
	private CpvSingle cpvsingle;
	private UpValue upgem;
	private UpValue upmoney;
	private UpValue upprestige;
	/**
	 * moveh is the rise in pixels after which an UpValue starts fading; movespeed is the rise
	 * added per painted frame.
	 */
	private byte moveh = 10;
	private byte movespeed = 1;
	/**
	 * True shows the full bar, false the compact CpvSingle; only pointerReleased flips it.
	 */
	private boolean showvalue = true;
	
	public CpvValue(CpvManage manage)
	{
		this.manage = manage;
		this.cpviconb = new CpvIconB();
		this.lvcpv = new LvCpv();
		this.wordlei = new ImageObject(getImage("wordlei.png", 9));
		this.gem = new GemValue();
		this.money = new MoneyValue();
		this.prestige = new PrestigeValue();
		// getw runs while type still holds its default 0, so the first width leaves out the gem
		// column; after setType, resetW recomputes it. The frame is 5 px narrower than the bar.
		int w = getw();
		this.frame = new CpvFrame(w - 5);
		this.initialization(x, y, w, this.frame.getHeight(), anchor);
		this.cpvsingle = new CpvSingle();
	}

	public void setType(int type)
	{
		this.type = (byte)type;
	}
	
	/**
	 * Sum of the column widths plus a 15 px margin; type 0 has no gem column and any other type
	 * adds one. For example, widths 30+40+60+50 give 195 for type 0.
	 */
	private int getw()
	{
		int w = 0;
		if (this.type == 0)
		{
			w = this.cpviconb.getWidth() + this.lvcpv.getWidth() + this.money.getWidth() + this.prestige.getWidth() + 15;
		}
		else
		{
			w = this.cpviconb.getWidth() + this.lvcpv.getWidth() + this.gem.getWidth() + this.money.getWidth() + this.prestige.getWidth() + 15;
		}
		return w;
	}
	
	/**
	 * Ignored while collapsed, and only one animation exists per value at a time: a gain reported
	 * while one is still rising is dropped, not added. The money and prestige setters below follow
	 * the same rule.
	 */
	public void setUpGem(int num_add)
	{
		if (!this.showvalue)
		{
			return;
		}
		if (this.upgem == null)
		{
			this.upgem = new UpValue(num_add);
		}
	}
	
	public void setUpmoney(int num_add)
	{
		if (!this.showvalue)
		{
			return;
		}
		if (this.upmoney == null)
		{
			this.upmoney = new UpValue(num_add);
		}
	}
	
	public void setUpprestige(int num_add)
	{
		if (!this.showvalue)
		{
			return;
		}
		if (this.upprestige == null)
		{
			this.upprestige = new UpValue(num_add);
		}
	}
	
	/**
	 * Both level displays are updated, so the compact view shows the same level after toggling.
	 */
	public void setLvCpv(int value)
	{
		this.lvcpv.setLv(value);
		this.cpvsingle.setLv(value);
	}
	
	public void setGemValue(int value)
	{
		this.gem.setValue(value);
	}
	
	public void setMoneyValue(int value)
	{
		this.money.setValue(value);
	}
	
	public void setprestigeValue(int value)
	{
		this.prestige.setValue(value);
	}

	/**
	 * The bar is laid out again only when the computed width differs. getWidth is the value
	 * compared here, and while collapsed it reports the compact view's width.
	 */
	public void resetW()
	{
		int w = getw();
		if (w != getWidth())
		{
			w = getw();
			this.frame.setW(w - 5);
			this.initialization(x, y, w, this.frame.getHeight(), anchor);
		}
	}
	
	/**
	 * Width and hit testing follow whichever view is showing, so callers see the compact size
	 * while collapsed.
	 */
	public int getWidth()
	{
		if (this.showvalue)
		{
			return super.getWidth();
		}
		return this.cpvsingle.getWidth();
	}
	
	public boolean collideWish(int pX, int pY)
	{
		if (this.showvalue)
		{
			return super.collideWish(pX, pY);
		}
		return this.cpvsingle.collideWish(pX, pY);
	}
	
	/**
	 * Collapsing discards pending UpValues, so old gains do not replay when the bar is expanded
	 * again.
	 */
	public void paint(Graphics g)
	{
		if (this.showvalue)
		{
			paintValue(g);
		}
		else
		{
			paintSingle(g);
			if (this.upgem != null)
			{
				this.upgem.clear();
				this.upgem = null;
			}
			if (this.upmoney != null)
			{
				this.upmoney.clear();
				this.upmoney = null;
			}
			if (this.upprestige != null)
			{
				this.upprestige.clear();
				this.upprestige = null;
			}
		}
	}
	
	public void paintSingle(Graphics g)
	{
		this.cpvsingle.position(getLeft(), getTop(), 20);
		this.cpvsingle.paint(g);
	}
	
	/**
	 * While pressed, the frame shifts 1 px right and down for a pressed look. The icon and level
	 * are placed against the frame's centre, and the value columns are chained left to right by
	 * each one's right edge: money, prestige, then gem for type 1.
	 */
	public void paintValue(Graphics g)
	{
		if (ispush()) {
			this.frame.position(getLeft() + 24, getMiddleY() + 1, 6);
		} else {
			this.frame.position(getLeft() + 23, getMiddleY(), 6);
		}
		this.cpviconb.position(getLeft(), this.frame.getMiddleY() - 8, 6);
		this.cpviconb.paint(g);
		this.lvcpv.position(getLeft() + this.cpviconb.getWidth() + 13, this.frame.getMiddleY(), 6);
		if (this.type == 0)
		{
			this.money.position(this.lvcpv.getRight(), this.frame.getMiddleY() + 2, 6);
			this.prestige.position(this.money.getRight(), this.frame.getMiddleY() + 2, 6);
		}
		else if (this.type == 1)
		{
			this.money.position(this.lvcpv.getRight(), this.frame.getMiddleY() + 2, 6);
			this.prestige.position(this.money.getRight(), this.frame.getMiddleY() + 2, 6);
			this.gem.position(this.prestige.getRight(), this.frame.getMiddleY() + 2, 6);
		}
		// wordlei sits 13 px right of money's left edge, on the frame's top; its left x is the
		// boundary pointerPressed uses between the two touch areas.
		this.wordlei.position(this.money.getLeft() + 13, this.frame.getTop() + 2, 3);
		// The frame is painted first so the icons and numbers draw over it.
		this.frame.paint(g);
		this.cpviconb.paint(g);
		this.lvcpv.paint(g);
		if (this.type == 0)
		{
			this.money.paint(g);
			this.prestige.paint(g);
		}
		else
		{
			this.gem.paint(g);
			this.money.paint(g);
			this.prestige.paint(g);
		}
		this.wordlei.paint(g);		
		// The gem animation is advanced only for type 1, the only layout that positions the gem
		// column.
		if (this.type == 1)
		{
			if (this.upgem != null)
			{
				// Each label is drawn near its number's right edge and climbs movespeed per frame.
				// Once its rise passes moveh (at 11 with the defaults) it is told to fade, and
				// when the fade reports finished it is cleared and nulled so a new one can be
				// created. Trace: rises 0 to 11 take 12 frames, then the fade takes nine more.
				this.upgem.position(this.gem.getRightV() - 5, this.gem.getTop(), 6);
				this.upgem.paint(g);
			    if (this.upgem.getmoveh() > this.moveh)
			    {
			    	this.upgem.setdisappear(true);
			    }
			    this.upgem.setmoveh(this.upgem.getmoveh() + this.movespeed);
			    if (this.upgem.isfinish())
			    {
			    	this.upgem.clear();
			    	this.upgem = null;
			    }
			}
		}
		if (this.upmoney != null) {
			this.upmoney.position(this.money.getRightV() - 5, this.money.getTop(), 6);
			this.upmoney.paint(g);
		    if (this.upmoney.getmoveh() > this.moveh)
		    {
		    	this.upmoney.setdisappear(true);
		    }
		    this.upmoney.setmoveh(this.upmoney.getmoveh() + this.movespeed);
		    if (this.upmoney.isfinish())
		    {
		    	this.upmoney.clear();
		    	this.upmoney = null;
		    }
		}
		if (this.upprestige != null) {
			this.upprestige.position(this.prestige.getRightV() - 5, this.prestige.getTop(), 6);
			this.upprestige.paint(g);
		    if (this.upprestige.getmoveh() > this.moveh)
		    {
		    	this.upprestige.setdisappear(true);
		    }
		    this.upprestige.setmoveh(this.upprestige.getmoveh() + this.movespeed);
		    if (this.upprestige.isfinish())
		    {
		    	this.upprestige.clear();
		    	this.upprestige = null;
		    }
		}
	}
	
	/**
	 * A press inside the full bar picks a side by comparing x with wordlei's left edge; in the
	 * compact view a press only marks CpvSingle as pressed.
	 */
	public void pointerPressed(int pX, int pY)
	{
		if (this.showvalue)
		{
			if (collideWish(pX, pY))
			{
				if (pX < this.wordlei.getLeft()) {
					this.pushleft = true;
				} else {
					this.pushright = true;
				}
				push(true);
			}
		}
		else if (this.cpvsingle.collideWish(pX, pY)) {
			this.cpvsingle.push(true);
		}
	}
	
	/**
	 * An action fires only when the press began on that side and the release is still inside;
	 * otherwise the touch is cancelled. All press flags are cleared at the end in every case.
	 */
	public void pointerReleased(int pX, int pY)
	{
		if (this.showvalue)
		{
			if ((this.pushleft) && (collideWish(pX, pY)))
			{
				// manage.type 1 opens the plunder screen; any other value opens the sports screen.
				if (this.manage.type == 1) {
					GameManage.loadModule(new SportsBaseScreen(SportsBaseScreen.PLUNDER));
				} else {
					GameManage.loadModule(new SportsBaseScreen(SportsBaseScreen.SPORTS));
				}
			}
			else if ((this.pushright) && (collideWish(pX, pY)))
			{
				this.showvalue = !this.showvalue;
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
		}
		else if ((this.cpvsingle.ispush()) && (this.cpvsingle.collideWish(pX, pY)))
		{
			this.showvalue = !this.showvalue;
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		}
		push(false);
		this.cpvsingle.push(false);
		this.pushleft = false;
		this.pushright = false;
	}
	
	/**
	 * Money column: icon, number, then a divider line; the width is icon plus number plus 30,
	 * which leaves room for the line.
	 */
	private class MoneyValue extends JObject
	{
		private ImageObject imgmoney = new ImageObject(getImage("icon_money.png", 6));
		private NumberC numc = new NumberC("0");
		private ImageObject line = new ImageObject(getImage("fenline.png", 9));
		
		public MoneyValue()
		{
			initialization(x, y, this.imgmoney.getWidth() + this.numc.getWidth() + 30, this.imgmoney.getHeight(), 20);
		}
		
		public void paint(Graphics g)
		{
			this.imgmoney.position(getLeft(), getMiddleY(), 6);
			this.numc.position(this.imgmoney.getRight() + 6, this.imgmoney.getMiddleY(), 6);
			this.imgmoney.paint(g);
			this.numc.paint(g);
			// The line is centred in the gap after the number: a number right edge of 50 and a
			// column right edge of 80 put it at 65.
			this.line.position(this.numc.getRight() + ((getRight() - this.numc.getRight()) >> 1), getMiddleY() - 2, 6);
			this.line.paint(g);
		}
		
		public void setValue(int value)
		{
			this.numc.setNumber(String.valueOf(value));
			// The column is resized only when the new number changes its width.
			if (this.imgmoney.getWidth() + this.numc.getWidth() + 30 != getWidth()) {
				initialization(x, y, this.imgmoney.getWidth() + this.numc.getWidth() + 30, this.imgmoney.getHeight(), 6);
			}
		}
		
		public int getRightV()
		{
			return this.numc.getRight();
		}
	}
	
	private class GemValue extends JObject
	{
		private ImageObject imggem = new ImageObject(getImage("icon_point.png", 6));
		private NumberC numc = new NumberC("0");
		
		public GemValue()
		{
			initialization(x, y, this.imggem.getWidth() + this.numc.getWidth() + 10, this.imggem.getHeight(), 6);
		}
		
		public void paint(Graphics g)
		{
			this.imggem.position(getLeft(), getMiddleY(), 6);
			this.numc.position(this.imggem.getRight() + 6, this.imggem.getMiddleY(), 6);
			this.imggem.paint(g);
			this.numc.paint(g);
		}
		
		public void setValue(int value)
		{
			this.numc.setNumber(String.valueOf(value));
			if (this.imggem.getWidth() + this.numc.getWidth() + 10 != getWidth()) {
				initialization(x, y, this.imggem.getWidth() + this.numc.getWidth() + 10, this.imggem.getHeight(), 6);
			}
		}
		
		public int getRightV()
		{
			return this.numc.getRight();
		}
	}
	
	/**
	 * Prestige column: the divider and 30 px padding apply only to type 1, where a gem column
	 * follows; type 0 uses 10 px and no line.
	 */
	private class PrestigeValue extends JObject
	{
		private ImageObject imgprestige = new ImageObject(getImage("prestige.png", 9));
		private NumberC numc = new NumberC("0");
		private ImageObject line = new ImageObject(getImage("fenline.png", 9));
		
		public PrestigeValue()
		{
			initialization(x, y, this.imgprestige.getWidth() + this.numc.getWidth() + 30, this.imgprestige.getHeight(), 6);
		}
		
		public void paint(Graphics g)
		{
			this.imgprestige.position(getLeft(), getMiddleY(), 6);
			this.numc.position(this.imgprestige.getRight() + 6, this.imgprestige.getMiddleY(), 6);
			this.imgprestige.paint(g);
			this.numc.paint(g);
			if (CpvValue.this.type == 1)
			{
				this.line.position(this.numc.getRight() + ((getRight() - this.numc.getRight()) >> 1), getMiddleY() - 2, 6);
				this.line.paint(g);
			}
		}
		
		public void setValue(int value)
		{
			this.numc.setNumber(String.valueOf(value));
			if (CpvValue.this.type == 0)
			{
				if (this.imgprestige.getWidth() + this.numc.getWidth() + 10 != getWidth()) {
					initialization(x, y, this.imgprestige.getWidth() + this.numc.getWidth() + 10, this.imgprestige.getHeight(), 6);
				}
			}
			else if ((CpvValue.this.type == 1) && (
					this.imgprestige.getWidth() + this.numc.getWidth() + 30 != getWidth())) {
				initialization(x, y, this.imgprestige.getWidth() + this.numc.getWidth() + 30, this.imgprestige.getHeight(), 6);
			}
		}
		
		public int getRightV()
		{
			return this.numc.getRight();
		}
	}
	
	/**
	 * Level column: a LevelC number followed by the wordchang image, starting at level 1.
	 */
	private class LvCpv extends JObject
	{
		private ImageObject wordchang;
		private LevelC lv = new LevelC();
		
		public LvCpv()
		{
			this.lv.set(String.valueOf(1));
			this.wordchang = new ImageObject(getImage("wordchang.png", 9));
			initialization(x, y, this.lv.getWidth() + this.wordchang.getWidth() + 30, this.wordchang.getHeight(), 6);
		}
		
		public void paint(Graphics g)
		{
			this.lv.position(getLeft(), getMiddleY(), 6);
			this.wordchang.position(this.lv.getRight() + 2, this.lv.getMiddleY(), 6);
			this.lv.paint(g);
			this.wordchang.paint(g);
		}
		
		public void setLv(int num)
		{
			this.lv.set(String.valueOf(num));
			if (this.lv.getWidth() + this.wordchang.getWidth() + 30 != getWidth()) {
				initialization(x, y, this.lv.getWidth() + this.wordchang.getWidth() + 30, this.wordchang.getHeight(), 6);
			}
		}
	}
}
