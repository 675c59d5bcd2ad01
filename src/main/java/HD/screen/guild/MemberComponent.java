/*
 * One row of the guild member list, 560 by 30 pixels. create() copies a GuildMember's name, job
 * name, level, purview name and online flag into display text, replacing missing values with "-".
 * paint() draws them as five centered columns, with a highlight background only while the row is
 * pressed and grey text for offline members.
 */
package HD.screen.guild;

import HD.data.JobData;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;

import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MemberComponent extends Component {
	private String name, job;
	private CString level;
	private String constellation;
	private String postion;
	private boolean online;
	private GuildMember member;
	
	/**
	 * X offsets from the row's left edge for the centers of the name, level, job, position and
	 * status columns.
	 */
	private final int[] SIDE = new int[]{48, 160, 274, 388, 502};
	private final Font font = Config.FONT_20;
	private RgbObject bg;
	
	public MemberComponent() {
		initialization(x, y, 560, 30, anchor);
		// Sized to the whole row; paint draws it only while the row is pressed.
		bg = new RgbObject(getWidth(),getHeight(),0x3fffffff);
	}

	public void create(GuildMember member) {
		this.member = member;
		if(member.getName() == null)  name = "-";
		else name = member.getName();
		
		String job = JobData.getName(member.getJob());
		// JobData may return null or an empty string for a job; both show as "-".
		if(job == null || job.equals("")) this.job = "-";
		else this.job = job;
		
		if(member.getLevel()>0){
			int level = member.getLevel();
			// The level packs two parts: value % 1000 is the level and value / 1000 is the count
			// shown before 转, and single-digit levels get a leading space. For example 2045 shows
			// "45 [2转]" and 7 shows " 7 [0转]".
			this.level = new CString(font, ((level % 1000) < 10 ? " " : "") + (level % 1000) + " [" + (level / 1000) + "转]");
			this.level.setInsideColor(0xFFFFFF);
		}else{
			// Zero or negative levels show "-".
			this.level = new CString(font, "-");
			this.level.setInsideColor(0xFFFFFF);
		}
		
		if(member.getPurviewName() == null) postion = "-";
		else postion = member.getPurviewName();
		
		if(member.getConstellation() == null) constellation = "-";
		else constellation = member.getConstellation();
		
		online = member.getOnline();
	}
	
	public GuildMember getData() {
		return member;
	}

	@Override
	public void paint(Graphics g) {
		bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
		if(ispush()) bg.paint(g);
		g.setFont(font);
		g.setColor(online ? 0xffffff : 0xc0c0c0);
		// drawString uses a TOP anchor, so y is the row's middle minus half the font height to
		// center the text vertically.
		g.drawString(name, getLeft() + SIDE[0], getMiddleY() - (font.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
		level.position(getLeft() + SIDE[1], getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
		level.paint(g);
		g.drawString(job, getLeft() + SIDE[2], getMiddleY() - (font.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
		g.drawString(postion, getLeft() + SIDE[3], getMiddleY() - (font.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
		g.drawString(online ? "在线" : "离线", getLeft() + SIDE[4], getMiddleY() - (font.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
		// Restores the canvas default font so later drawing does not inherit FONT_20.
		g.setFont(GameCanvas.font);
	}

}
