/*
 * Shows the age-appropriateness notice: every line of a bundled text resource goes into an 800 by
 * 480 plate, followed by a scaled image. The text and image are loaded once, when the screen is
 * built. Touch events go straight to the plate, and its close listener removes the module.
 */
package HD.screen;

import HD.connect.EventConnect;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JList;

import engineModule.GameCanvas;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ysj.main.GameActivity;

/**
 * 适龄提示，展示
 * 
 * 游戏有相应的阈龄提示内容
 * 文件保存在dat文件格式 /res/source/age_appropriate.dat 直接读行
 *
 */
public class AgeAppropriateScreen extends engineModule.Module{
	private Plate plate;
	
	public AgeAppropriateScreen() {
		plate=new Plate();
	}
	
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.position(GameCanvas.width>>1, GameCanvas.height>>1,Graphics.VCENTER|Graphics.HCENTER);
		plate.paint(g);
	}
	
	/**
	 * Unlike the other popups, every press is forwarded without a hit test on the plate.
	 */
	public void pointerPressed(int x, int y) {
		plate.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}
	
	private class Plate extends InfoPlate{
		private JList list;
		
		public Plate() {
			super(800, 480);
			CString title=new CString(Config.FONT_28, " ● 适龄提示");
			title.setInsideColor(0xffffff);
			setTitle(title);
			Vector<String> tips=loadText();
			// The list leaves 96 pixels of width and 112 of height inside the plate for margins
			// and title.
			list=new JList(getWidth()-96, getHeight()-112);
			for (int i = 0; i < tips.size(); i++) {
				String tip=tips.elementAt(i);
				// Each line is logged as it is turned into a list entry.
				GameActivity.print(tip);
				// Lines wrap to the list width; empty lines still become entries and keep the
				// paragraph spacing.
				CString option=new CString(Config.FONT_20, tip, list.getWidth(), 8);
				option.setInsideColor(0xeeeeee);
				list.addOption(option);
			}
			// The image is appended after all the text. Height = image height * list width /
			// image width, e.g. 100 * 300 / 200 = 150.
			Image age=getImage("gamehelp0.png", 27);
			int height=(age.getHeight()*list.getWidth())/age.getWidth();
			age=Image.createImage(age, list.getWidth(), height);
			list.addOption(new ImageObject(age));
			setContext(list);
			
			setOnCloseListener(new EventConnect() {
				@Override
				public void action() {
					GameManage.remove(AgeAppropriateScreen.this);
				}
			});
		}
		private Vector<String> loadText(){
			Vector<String> text=new Vector<String>();
			InputStream is=GameManage.getResourceAsStream("/res/source/age_appropriate.dat");
			// The reader uses the platform default charset, and the resource must exist, because a
			// null stream fails here.
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			try {
				String msg;
				// readLine strips line terminators, so each vector element is one line without its
				// newline.
				while ((msg = br.readLine()) != null) {
					text.add(msg);
				}
				is.close();
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return text;
		}
	}


}
