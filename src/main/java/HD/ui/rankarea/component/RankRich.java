/*
 * Shows one wealth rank row: create stores the gold amount and resolves the job name once, and
 * paint draws rank, name, job, gold and online state at the five side offsets.
 */
package HD.ui.rankarea.component;

import HD.data.JobData;
import HD.ui.object.number.NumberP;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class RankRich extends RankComponent
{
	private NumberP rank;
	private String name;
	private String job;
	private int gold;
	private boolean online;
	
	public RankRich(int width, int height)
	{
		super(width, height);
	}
	
	public void create(int rank, String name, int job, int gold, boolean online)
	{
		this.rank = new NumberP(String.valueOf(rank) + ".");
		
		this.name = name;
		this.job = JobData.getName(job);
		this.gold = gold;
		this.online = online;
	}
	
	public void paint(Graphics g)
	{
		// Returns without drawing unless exactly five column offsets were set.
		if(side != null && side.length == 5)
		{
			// Anchor 17 (HCENTER|TOP) with the half-font-height lift below centres each string on
			// its column and on the row's middle.
			g.setFont(font);						
			g.setColor(online ? 0xffffff : 0xc0c0c0);			
			
			//0：排名
			rank.position(getLeft() + side[0], getMiddleY(), 3);
			rank.paint(g);
			//1：名字
			g.drawString(name, getLeft() + side[1], getMiddleY() - (font.getHeight() >> 1), 17);
			//2、职业
			g.drawString(job, getLeft() + side[2], getMiddleY() - (font.getHeight() >> 1), 17);
			//3、财富
			g.drawString(String.valueOf(gold), getLeft() + side[3], getMiddleY() - (font.getHeight() >> 1), 17);
			//4、状态
			g.drawString(online ? "在线" : "离线", getLeft() + side[4], getMiddleY() - (font.getHeight() >> 1), 17);
			
			g.setFont(GameCanvas.font);
		}
	}	
}
