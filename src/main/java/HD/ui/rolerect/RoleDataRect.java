/*
 * A fixed-size card for one Mercenary, drawn as a framed background with the character image
 * centered on it, a level figure in the upper-left corner and the name along the bottom in the
 * job's color. set builds the text pieces, and paint places every piece relative to the background
 * on each call.
 */
package HD.ui.rolerect;

import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.RoleImage;
import HD.ui.object.lv.LevelF;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

public class RoleDataRect extends Component{
	private ImageObject bg = new ImageObject(new ViewFrame(ImageReader.getImage("r.png" , 5) , 89 , 112).getImage());
	private RoleImage roleImage;
	private Mercenary m;
	private LevelF level;
	private CString name;
	public RoleDataRect(){
		roleImage = new RoleImage();
		// The bounds come from the 89x112 frame, so the component is the same size as its
		// background.
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	public RoleDataRect(Mercenary vi){
		this();
		set(vi);
	}
	public void set(Mercenary vi){
		m = vi;
		level = new LevelF();
		level.set(""+vi.getLevel());
		name = new CString(Config.FONT_16 , m.getName());
		name.setInsideColor(JobData.getJobColorInt(m.getJob()));
		roleImage.init(vi);
	}
	public Mercenary getData(){
		return m;
	}
	public void paint(Graphics g) { 
		bg.position(getMiddleX(), getMiddleY(), VCENTER|HCENTER);
		bg.paint(g);
		roleImage.position(getMiddleX(), getMiddleY(), VCENTER|HCENTER);
		roleImage.paint(g);
		// level and name stay null until set runs, so a card from the no-argument constructor
		// draws only the background and the image.
		if(level!=null){
			level.position(bg.getLeft()+8 , bg.getTop()+4, TOP|LEFT);
			level.paint(g);
		}
		if(name!=null){
			name.position(bg.getMiddleX()-2, bg.getBottom()-6, BOTTOM|HCENTER);
			name.paint(g);
		}
	}
}
