/*
 * Shows a centered pop-up with a title, a divider image and wrapped white description text, tagged
 * with a colored label when built from a Skill. Paint places the background first and derives
 * every other position from it, and a tap that both starts and ends outside the background removes
 * the module from GameManage.
 */
package HD.ui;

import HD.data.instance.Skill;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class ExplainInfoScreen extends engineModule.Module{
	private CString explain;
	private CString name;
	private CString sklInfo;

	private ImageObject bg;
	private ImageObject line;
	private boolean touch;
	public ExplainInfoScreen(String name,String explain) {
		this.explain = new CString(Config.FONT_18, explain, 432,4);
		this.explain.setInsideColor(0xffffff);
		// The panel is 480 wide and at least 120 high: a description 100 pixels tall gives
		// max(120, 172) = 172.
		bg = new ImageObject(new ViewFrame(ImageReader.getImage("rect5.png", 5),480,Math.max(120,this.explain.getHeight()+72)).getImage());
		this.name = new CString(Config.FONT_22BLODIT, name);
		this.name.setInsideColor(0xffffff);
		line = new ImageObject(ImageReader.getImage("line13.png", 5));
	}
	
	
	public ExplainInfoScreen(Skill skl) {
		this(skl.getName(),skl.getExplain());
		// Type 1 gets a yellow tag and type 2 a purple one only if isOnly(); otherwise sklInfo
		// stays null and paint skips it.
		if(skl.getType()==1){
			sklInfo = new CString(Config.FONT_ITALIC_16,"主动");
			sklInfo.setInsideColor(0xffff00);
		}else if(skl.getType()==2&&skl.isOnly()){
			sklInfo = new CString(Config.FONT_ITALIC_16,"唯一");
			sklInfo.setInsideColor(0xcc99ff);
		}
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		bg.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
		bg.paint(g);
		
		line.position(bg.getLeft()+24, bg.getTop()+50, Graphics.LEFT|Graphics.TOP);
		line.paint(g);
		
		name.position(line.getLeft(), line.getTop()-8, Graphics.LEFT | Graphics.BOTTOM);
		name.paint(g);
		
		explain.position(line.getLeft(), line.getBottom()+8, Graphics.LEFT | Graphics.TOP);
		explain.paint(g);
		if(sklInfo!=null){
			sklInfo.position(name.getRight() + 24, name.getBottom(), Graphics.LEFT | Graphics.BOTTOM);
			sklInfo.paint(g);
		}
		
	}

	@Override
	public void pointerPressed(int x, int y) {
		touch=!bg.collideWish(x, y);
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		if(touch&&!bg.collideWish(x, y))
			GameManage.remove(this);
	}

}
