/*
 * Shows one combat-power rank row. create turns the raw values into display text once; paint then
 * draws rank, name, job, power and online state at the five side offsets.
 */
package HD.ui.rankarea.component;

import HD.data.JobData;
import HD.ui.object.number.NumberP;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class RankFighting extends RankComponent
{
	private NumberP rank;
	private String name;
	private String job;
	private int value;
	private boolean online;
	
	public RankFighting(int width, int height)
	{
		super(width, height);
	}
	
	public void create(int rank, String name, int job, int value, boolean online)
	{
		// Rank gets a trailing dot, so 3 becomes "3."; paint needs create to have run first,
		// because rank starts null.
		this.rank = new NumberP(String.valueOf(rank) + ".");
		
		this.name = name;
		this.job = JobData.getName(job);
		
		this.value = value;
		this.online = online;
	}
	
	public void paint(Graphics g)
	{
		if(side != null && side.length == 5)
		{
			g.setFont(font);						
			// Online rows draw white and offline rows grey; anchor 17 (HCENTER|TOP) plus the
			// half-font-height lift centres each string on its column and on the row middle.
			g.setColor(online ? 0xffffff : 0xc0c0c0);			
			
			//0：排名
			rank.position(getLeft() + side[0], getMiddleY(), 3);
			rank.paint(g);
			//1：名字
			g.drawString(name, getLeft() + side[1], getMiddleY() - (font.getHeight() >> 1), 17);
			//2、职业
			g.drawString(job, getLeft() + side[2], getMiddleY() - (font.getHeight() >> 1), 17);
			//3、战力
			g.drawString(String.valueOf(value), getLeft() + side[3], getMiddleY() - (font.getHeight() >> 1), 17);
			//4、状态
			g.drawString(online ? "在线" : "离线", getLeft() + side[4], getMiddleY() - (font.getHeight() >> 1), 17);
			
			g.setFont(GameCanvas.font);
		}
	}	
}
