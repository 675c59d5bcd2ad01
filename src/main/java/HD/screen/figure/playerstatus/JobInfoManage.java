/*
 * Assembles the detail panel for one job: a framed background with the title badge overhanging its
 * top, a header row with the level and skill counts, and the JobInfo list below it. Construction
 * builds empty parts, create(job) fills all three from the job, and reset empties them. Pointer
 * events go only to the list.
 */
package HD.screen.figure.playerstatus;

import HD.data.instance.Job;

import JObject.JObject;
import JObject.LinearClipObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 职业信息面板
 */
public class JobInfoManage extends JObject{
	private LinearClipObject infoframe;
	private JobHeadTitle headtitle;
	private JobTitle title;
	private JobInfo info;
	private Image img_line;

	public JobInfoManage() {
		infoframe = new LinearClipObject(getImage("rect4.png", 5), 300);
		headtitle = new JobHeadTitle();
		title = new JobTitle(infoframe.getWidth() - 16, 56);
		// Both inner parts are 16 px narrower than the frame and placed at left+8, leaving 8 px on
		// each side.
		info = new JobInfo(infoframe.getWidth() - 16, 248);
		img_line = getImage("line7.png", 5);
		
		// 18 px are added above the frame so the badge, anchored by its bottom 10 px below the
		// frame top, stays inside the panel's bounds.
		initialization(x, y, infoframe.getWidth(), infoframe.getHeight() + 18, anchor);
	}


	public void paint(Graphics g) {
		infoframe.position(getLeft(), getBottom(), BOTTOM | LEFT);
		infoframe.paint(g);

		headtitle.position(infoframe.getLeft() + 8, infoframe.getTop() + 10, BOTTOM | LEFT);
		headtitle.paint(g);

		title.position(infoframe.getMiddleX(), infoframe.getTop() + 8, TOP | HCENTER);
		title.paint(g);

		info.position(infoframe.getLeft() + 8, title.getBottom() + 8, TOP | LEFT);
		info.paint(g);
		
		// The divider is drawn last, along the header's bottom edge.
		g.drawImage(img_line, title.getMiddleX(), title.getBottom(), HCENTER | BOTTOM);
	}
	
	
	public void pointerPressed(int x, int y) {
		info.pointerPressed(x, y);
	}

	
	public void pointerReleased(int x, int y) {
		info.pointerReleased(x, y);
	}

	
	public void pointerDragged(int x, int y) {
		info.pointerDragged(x, y);
	}
	
	public void released() { 
		if (infoframe != null) 
			infoframe.clear();
		
		if (headtitle != null)
			headtitle.clear();
		
		if (title != null)
			title.clear();
		
		if (info != null)
			info.clear();
	}

	
	public void growth(String name, int value) {
		info.growth(name, value);
	}
	
	
	public void reset() {
		title.reset();
		headtitle.reset();
		info.reset();
	}
	
	public void create(Job job) {
		headtitle.set(job.getId());
		title.create(job);
		info.create(job);
	}
}
