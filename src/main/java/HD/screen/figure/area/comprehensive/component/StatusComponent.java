/*
 * A status row with an icon, a bold title, and a value aligned to the right edge. The value starts
 * as a white "--" placeholder. It can be updated as text, replaced by any JObject, and restored to
 * the placeholder by reset. The constructor sets no size, so setSize must be called before the row
 * is laid out.
 */
package HD.screen.figure.area.comprehensive.component;

import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StatusComponent extends Component{
	
	private String sTitle;
	private ImageObject icon;
	private CString title;
	private JObject context;
	
	public StatusComponent(Image icon, String title){
		this.sTitle = title;
		this.icon = new ImageObject(icon);
		
		this.title = new CString(Config.FONT_16BLODIT, title);
		this.title.setInsideColor(0x86AEAE);
		
		CString str = new CString(Config.FONT_16, "--");
		str.setInsideColor(0xffffff);
		context = str;
	}
	
	public void paint(Graphics g){
		icon.position(getLeft()+16, getMiddleY(), HCENTER|VCENTER);
		icon.paint(g);
		
		title.position(icon.getMiddleX()+16, getMiddleY(), LEFT|VCENTER);
		title.paint(g);
		
		// The value is right-aligned 8 px inside the right edge, whatever object it currently is.
		context.position(getRight()-8, getMiddleY(), RIGHT|VCENTER);
		context.paint(g);
	}
	
	public void set(String context){
		// Text updates apply only while the context is a CString. After set(JObject) with
		// another type, they are ignored until reset().
		if(this.context instanceof CString){
			((CString)this.context).setString(context == null || context.equals("") ? "--" : context);
		}
	}
	
	public void set(JObject target){
		this.context = target;
	}
	
	/**
	 * setSize is the only place a size is set.
	 */
	public void setSize(int width, int height){
		initialization(x, y, width, height, anchor);
	}
	
	public String getTitle(){
		return sTitle;
	}
	
	public void reset(){
		CString str = new CString(Config.FONT_16, "--");
		str.setInsideColor(0xffffff);
		context = str;
	}
}
