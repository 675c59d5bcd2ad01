/*
 * Draws one card in a mercenary list: a supplied background image holding the character figure,
 * name, job in its job colour, constellation and level badge, plus a title for a Mercenary.
 * createRole builds all of these from a Player in one pass. Until it runs, paint draws only the
 * background, since every other part is null.
 */
package HD.ui;

import HD.UnitAction;
import HD.data.JobData;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.lv.LevelE;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SacrificeMercenaryRect extends Component {
	
	private CString name;
	private CString job;
	private LevelE level;
	private CString grade;
	private CString constellation;
	private Player p;
	private ImageObject background;
	private UnitAction act;

	public SacrificeMercenaryRect(Image img){
		background = new ImageObject(img);
		// The component takes its size from the supplied image.
		initialization(x, y, background.getWidth(), background.getHeight(), anchor);
	}
	
	
	public void createRole(Player p){
		this.p = p;
		act = new UnitAction(p);
		name = new CString(Config.FONT_22,p.getName());
		name.setInsideColor(0xffffff);
		job = new CString(Config.FONT_18,JobData.getName(p.getJob()));
		job.setInsideColor(JobData.getJobColorInt(p.getJob()));
		constellation = new CString(Config.FONT_18,p.getConstellation());
		constellation.setInsideColor(0xffffff);
		// Only a Mercenary has an id to look up a title, so other players get no grade text.
		if(p instanceof Mercenary){
			int id = ((Mercenary)p).getId();
			grade = new CString(Config.FONT_ITALIC_18,MercenaryTitleData.getInstance().getTitle(id));
			grade.setInsideColor(MercenaryTitleData.getInstance().getTitleColorEx(id));
		}
		level = new LevelE();
		level.set(String.valueOf(p.getLevel()));
	}
	
	public Player getData(){
		return p;
	}
	
	public void replace(Player p){
		// This only swaps the player that getData returns; the figure and text keep showing the
		// earlier player until createRole is called.
		this.p = p;
	}

	@Override
	public void paint(Graphics g) {
		if(this.ispush()){
			// Anchor 33 (HCENTER|BOTTOM) pins the card's bottom centre to the component's;
			// pressing shifts it one pixel right and down.
			this.background.position(getMiddleX() + 1, getBottom() + 1, 33);
		}else
			this.background.position(getMiddleX(), getBottom(), 33);
		
		background.paint(g);

		if(act != null){
			act.position(background.getLeft() + 32, background.getMiddleY() + 2, 3);
			act.paint(g);
		}

		if(name != null){
			name.position(background.getLeft() + 64, background.getTop() + 14, 20);
			name.paint(g);
		}
		
		if(level != null){
			// Level is anchored TOP|RIGHT (24) and constellation BOTTOM|RIGHT (40), both 16 pixels
			// from the right edge, opposite the left-aligned name and job.
			level.position(background.getRight() - 16, background.getTop() + 18, 24);
			level.paint(g);
		}
		if(job != null){
			job.position(background.getLeft() + 64, background.getBottom() - 14, 36);
			job.paint(g);
		}
		
		if(constellation != null ){
			constellation.position(background.getRight() - 16, background.getBottom() - 14, 40);
			constellation.paint(g);
		}
		if(grade != null){
			grade.position(background.getMiddleX() + 12, background.getBottom() - 14, 33);
			grade.paint(g);
		}

	}
	
}
