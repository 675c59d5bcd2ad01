/*
 * Shows one guild rank row: create stores the rank, name, both counts and leader, and paint draws
 * them at the five side offsets.
 */
package HD.ui.rankarea.component;

import HD.ui.object.number.NumberP;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class RankGuild extends RankComponent
{
	private NumberP rank;
	private String name;
	private int memberAmount;
	private int stationAmount;
	private String leader;	
		
	public RankGuild(int width, int height)
	{
		super(width, height);
	}
	
	public void create(int rank, String name, int memberAmount, int stationAmount, String leader)
	{
		// Rank gets a trailing dot, so 12 becomes "12."; paint assumes create has already run.
		this.rank = new NumberP(String.valueOf(rank) + ".");
		
		this.name = name;
		this.memberAmount = memberAmount;
		this.stationAmount = stationAmount;
		this.leader = leader;
	}
	
	public void paint(Graphics g)
	{
		// Drawing is skipped unless setSide supplied exactly five offsets; unlike the player rows,
		// the colour does not depend on any online state.
		if(side != null && side.length == 5)
		{
			g.setFont(font);						
			g.setColor(0xffffff);			
			
			//0：排名
			rank.position(getLeft() + side[0], getMiddleY(), 3);
			rank.paint(g);
			//1：名字
			g.drawString(name, getLeft() + side[1], getMiddleY() - (font.getHeight() >> 1), 17);
			//2、人数
			g.drawString(String.valueOf(memberAmount), getLeft() + side[2], getMiddleY() - (font.getHeight() >> 1), 17);
			//3、堂数
			g.drawString(String.valueOf(stationAmount), getLeft() + side[3], getMiddleY() - (font.getHeight() >> 1), 17);
			//4、帮主
			g.drawString(leader, getLeft() + side[4], getMiddleY() - (font.getHeight() >> 1), 17);
			
			// Puts back the canvas-wide font so drawing after this row is not left in the row
			// font.
			g.setFont(GameCanvas.font);
		}
	}	
}
