/*
 * Settlement line under the recovery dialog: a caption image, a coin icon and the total cost, laid
 * out left to right on each paint.
 */
package HD.ui.recover;

import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class RecoverEnd extends JObject
{
	private ImageObject imgword;
	private ImageObject iconmoney;
	private CString csmoney;
	private int money;
	
	public RecoverEnd()
	{
		imgword = new ImageObject(getImage("word_settlement.png", 7));
		iconmoney = new ImageObject(getImage("icon_money.png", 6));
		
		csmoney = new CString(Config.FONT_24BLODIT, "0");
		csmoney.setInsideColor(0xffffff);
		
		initialization(x, y, 200, 50, anchor);
	}
	
	public void paint(Graphics g)
	{
		imgword.position(getLeft(), getMiddleY(), 6);
		// Gaps of 50 and 6 pixels are measured from the previous item's right edge, so a longer
		// number only widens the line to the right.
		iconmoney.position(imgword.getRight() + 50, getMiddleY(), 6);
		csmoney.position(iconmoney.getRight() + 6, getMiddleY(), 6);
		
		imgword.paint(g);
		iconmoney.paint(g);
		csmoney.paint(g);
	}
	
	public void setMoney(int money)
	{
		this.money = money;
		csmoney.setString(money + "");
	}
	
	public int getMoney()
	{
		return money;
	}
}
