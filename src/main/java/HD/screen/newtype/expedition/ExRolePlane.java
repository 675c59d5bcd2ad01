/*
 * Shows a mercenary in a RoleRect slot with either a lock icon or the job-coloured name beneath
 * it; the flag set through lock chooses which one paint draws.
 */
package HD.screen.newtype.expedition;

import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.RoleRect;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

public class ExRolePlane extends RoleRect {

	private Mercenary data;
	private boolean islocked;
	private CString name;
	private ImageObject lock;

	public ExRolePlane() {
		lock = new ImageObject(getImage("lock.png", 5));
	}

	public Mercenary getData() {
		return data;
	}

	/**
	 * The name label is rebuilt on each call, so it always matches the latest mercenary passed in.
	 */
	public void add(Mercenary merc) {
		data = merc;
		super.add(merc);
		super.showLevel();
		name = new CString(Config.FONT_16, merc.getName());
		name.setInsideColor(JobData.getJobColorInt(merc.getJob()));
	}

	public void clean() {
		data = null;
		name = null;
		super.clean();
	}
	
	public void lock(boolean islocked){
		this.islocked = islocked;
	}
	
	public boolean islocked(){
		return islocked;
	}

	public void paint(Graphics g) {
		super.paint(g);
		// A locked slot never shows the name, and the name is drawn only between add and clean,
		// because clean nulls it.
		if(islocked){
			lock.position(bg.getLeft() + 8, bg.getBottom() - 8, Graphics.BOTTOM | Graphics.LEFT);
			lock.paint(g);
		} else {
			if (name != null) {
				name.position(bg.getMiddleX() - 2, bg.getBottom() - 6, Graphics.BOTTOM | Graphics.HCENTER);
				name.paint(g);
			}
		}
	}
}
