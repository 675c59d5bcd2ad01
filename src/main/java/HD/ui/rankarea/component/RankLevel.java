/*
 * Shows one level rank row: create packs the encoded level into its own label, and paint draws
 * rank, name, job, level and online state at the five side offsets.
 */
package HD.ui.rankarea.component;

import HD.data.JobData;
import HD.tool.CString;
import HD.ui.object.number.NumberP;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class RankLevel extends RankComponent
{
	private NumberP rank;
	private String name;
	private String job;
	private CString level;
	private boolean online;
	
	public RankLevel(int width, int height)
	{
		super(width, height);
	}
	
	public void create(int rank, String name, int job, int level, boolean online)
	{
		this.rank = new NumberP(String.valueOf(rank) + ".");
		
		this.name = name;
		this.job = JobData.getName(job);
		this.online = online;
		
		// The level value carries two parts: the remainder by 1000 is the level and the quotient
		// the 转 count, so 2045 shows "45 [2转]" and 7 shows " 7 [0转]", the space padding one-digit
		// levels.
		int playerLvl = level % 1000;
		this.level = new CString(font, (playerLvl < 10 ? " " : "") + playerLvl + " [" + (level / 1000) + "转]");
		
		this.level.setInsideColor(0xffffff);
	}
	
	public void paint(Graphics g)
	{
		if(side != null && side.length == 5)
		{
			g.setFont(font);						
			g.setColor(online ? 0xffffff : 0xc0c0c0);			
			
			//0：排名
			rank.position(getLeft() + side[0], getMiddleY(), 3);
			rank.paint(g);
			//1：名字
			g.drawString(name, getLeft() + side[1], getMiddleY() - (font.getHeight() >> 1), 17);
			//2、职业
			g.drawString(job, getLeft() + side[2], getMiddleY() - (font.getHeight() >> 1), 17);
			//3、等级
			level.position(getLeft() + side[3], getMiddleY(), 3);
			level.paint(g);
			//4、状态
			g.drawString(online ? "在线" : "离线", getLeft() + side[4], getMiddleY() - (font.getHeight() >> 1), 17);
			
			// Restores the shared canvas font after drawing this row.
			g.setFont(GameCanvas.font);
		}
	}	
}
