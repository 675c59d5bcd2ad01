/*
 * Base for one rank-list row: holds the row font and the five column offsets that every subclass's
 * paint uses to place its fields.
 */
package HD.ui.rankarea.component;

import HD.tool.Config;

import JObject.JObject;

import javax.microedition.lcdui.Font;

public abstract class RankComponent extends JObject
{
	protected Font font;
	//0：排名
	//1：名字
	//2：职业
	//3：数据
	//4：在线状态（帮派的为帮主）
	protected int[] side;
	
	public RankComponent(int width, int height)
	{
		font = Config.FONT_18;
		
		initialization(x, y, width, height, anchor);
	}
	
	public void setSide(int[] side)
	{
		this.side = side;
	}
}
