/*
 * One 560x70 row of the recovery dialog for a single resource: a title and max on top, then the
 * current value, an arrow to the value after restoring, the restored amount and its cost. Setters
 * only update texts and stored numbers, and paint recomputes every position from those texts each
 * frame, so new values reflow without extra calls.
 */
package HD.ui.recover;

import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RecoverHpMp extends JObject
{
	private CString cstitle;	
	private CString csmax;	
	private CString cstitle2;	
	private CString currentvalue;	
	private ImageObject arrow;	
	private CString receivevalue;	
	private CString wordrecover;	
	private CString recovervalue;
	private CString wordmoney;
	private CString csmoney;	
	private Image linear;
	
	/**
	 * Kept as shorts; of these only i_money is read back, through getMoney.
	 */
	private short i_currentvalue;
	private short i_receivevalue;	
	private short i_money;
	
	public RecoverHpMp()
	{
		cstitle = new CString(Config.FONT_24BLODIT, "");
		cstitle.setInsideColor(0xffffff);
		
		csmax = new CString(Config.FONT_24BLODIT, "(Max 0)");
		csmax.setInsideColor(0xffffff);
		
		cstitle2 = new CString(Config.FONT_24BLODIT, "0");
		cstitle2.setInsideColor(0xffffff);
		
		currentvalue = new CString(Config.FONT_24BLODIT, "0");
		currentvalue.setInsideColor(0xffffff);
		
		arrow = new ImageObject(getImage("arrow.png", 5));
		
		receivevalue = new CString(Config.FONT_24BLODIT, "0");
		receivevalue.setInsideColor(0xffffff);
		
		wordrecover = new CString(Config.FONT_24BLODIT, "恢复");
		wordrecover.setInsideColor(0xffffff);
				
		recovervalue = new CString(Config.FONT_24BLODIT, "0");
		recovervalue.setInsideColor(0xffffff);
		
		wordmoney = new CString(Config.FONT_24BLODIT, "费用");
		wordmoney.setInsideColor(0xffffff);
				
		csmoney = new CString(Config.FONT_24BLODIT, "0");
		csmoney.setInsideColor(0xffffff);
		
		linear = getImage("strip8.png", 5);
		
		initialization(x, y, 560, 70, anchor);
	}
	
	public void paint(Graphics g)
	{
		cstitle.position(getLeft(), getTop(), 20);
		// csmax is placed 10 pixels right of the title, on the title's middle line.
		csmax.position(cstitle.getRight() + 10, cstitle.getMiddleY(), 6);
		
		// The second line hangs from the bottom edge, indented 30 pixels, and its middle line is
		// the y used for the strip and every later item.
		cstitle2.position(cstitle.getLeft() + 30, getBottom(), 36);	
		
		// Anchor 3 (HCENTER|VCENTER) centres the strip image across the row and on the second
		// line's middle.
		g.drawImage(linear, getMiddleX(), cstitle2.getMiddleY(), 3);
		
		currentvalue.position(cstitle2.getRight() + 12, cstitle2.getMiddleY(), 6);
		arrow.position(currentvalue.getRight() + 12, cstitle2.getMiddleY(), 6);
		receivevalue.position(arrow.getRight() + 12, cstitle2.getMiddleY(), 6);
		// The restore and cost labels sit at fixed offsets 250 and 400 from the left, while their
		// values follow them 10 pixels to the right.
		wordrecover.position(getLeft() + 250, cstitle2.getMiddleY(), 6);
		recovervalue.position(wordrecover.getRight() + 10, cstitle2.getMiddleY(), 6);
		wordmoney.position(getLeft() + 400, cstitle2.getMiddleY(), 6);
		csmoney.position(wordmoney.getRight() + 10, cstitle2.getMiddleY(), 6);
		
		cstitle.paint(g);
		csmax.paint(g);
		cstitle2.paint(g);
		currentvalue.paint(g);
		arrow.paint(g);
		receivevalue.paint(g);
		wordrecover.paint(g);
		recovervalue.paint(g);
		wordmoney.paint(g);
		csmoney.paint(g);
	}
	
	public void setTitle(String title)
	{
		cstitle.setString(title);
	}
	//最大值
	public void setMax(int max)
	{		
		csmax.setString("(Max " + max + ")");		
	}
	
	public void setTitle2(String title2)
	{
		cstitle2.setString(title2);
	}
	
	public void setCurrent(int currentvalue)
	{		
		i_currentvalue = (short)currentvalue;
		this.currentvalue.setString(currentvalue + "");
	}
	
	public void setReceive(int receivevalue)
	{
		i_receivevalue = (short) receivevalue;
		this.receivevalue.setString(receivevalue + "");		
	}
	
	public void setRecover(int recovervalue)
	{		
		this.recovervalue.setString(recovervalue + "");
	}
	
	public void setMoney(int i_money)
	{
		// getMoney returns this short, which RecoverContext adds across both rows.
		this.i_money = (short) i_money;
		this.csmoney.setString(i_money + "");
	}
	
	public int getMoney()
	{
		return i_money;
	}
}
