/*
 * Builds the system-settings panel. SystemObject fills an InfoPlate with a title (menu icon plus
 * text), a close button, and the given ConfigStatus as content. It also draws a label strip and an
 * optional bottom image loaded from app storage. Presses and releases go to both the status and
 * the plate, drags only to the status. end releases the whole SystemObject.
 */
package HD.screen;

import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.configset.ConfigStatus;
import HD.ui.map.menubar.menubtn.MenuButtonSystem;

import JObject.JObject;

import engineModule.GameCanvas;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * 系统按钮
 */
public class ConfigScreen extends engineModule.Module {
	private ConfigStatus status;
	private SystemObject sysobj;
	private InfoPlate infoplate;
	private Image imgbottom,imgstrip;

	public ConfigScreen(ConfigStatus status) {
		this.status = status;
		// Building SystemObject here also assigns infoplate, which the pointer handlers use right
		// away.
		sysobj = new SystemObject();
	}

	@Override
	public void createRes() {
	}
	
	@Override
	public void paint(Graphics g) {
		sysobj.paint(g);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		status.pointerPressed(x, y);
		infoplate.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y) {
		status.pointerReleased(x, y);
		infoplate.pointerReleased(x, y);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		// Only the status content scrolls; the plate gets no drag events.
		status.pointerDragged(x, y);
	}
	
	@Override
	public void run() {
	}
	
	@Override
	public void end() {
		sysobj.clear();
	}
		
	public class SystemObject extends JObject{
		private Title title;
		private CString csshezhi;

		public SystemObject() {
			// This assigns the outer screen's infoplate field, not a field of SystemObject.
			infoplate = new InfoPlate(getImage("rect13.png", 5), 440);
			title = new Title();
			infoplate.setTitle(title);
			infoplate.addFunctionBtn(new Function_Cancel());
			infoplate.setContext(status);
			csshezhi = new CString(Config.FONT_22BLODIT, "游戏设置");
			csshezhi.setInsideColor(0xffffff);
			imgstrip = getImage("name_strip.png", 5);
			InputStream in = null;
			try {
				in = GameActivity.activity.openFileInput("a.png");
				imgbottom = Image.createImage(in);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		@Override
		public void paint(Graphics g) {
			infoplate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			infoplate.paint(g);
			// Anchor 6 is LEFT|VCENTER in the MIDP Graphics constants, so the strip starts at the
			// plate's left edge, 38 px below its vertical middle.
			g.drawImage(imgstrip, infoplate.getLeft(), infoplate.getMiddleY() + 38, 6);
			// The label's x is based on the status content's left edge, not on the plate's.
			csshezhi.position(status.getLeft() + 15, infoplate.getMiddleY() + 38, 6);
			csshezhi.paint(g);
			// Anchor 40 is RIGHT|BOTTOM, which pins the image 21 px from the plate's right edge
			// and 30 px above its bottom.
			if(imgbottom != null)
				g.drawImage(imgbottom, infoplate.getRight() - 21, infoplate.getBottom() - 30, 40);
		}
		
		@Override
		protected void released() {
			infoplate.clear();
		}
		
		//主标题
		public class Title extends JObject{
			private CString cstitle = new CString(Config.FONT_24BLODIT, "系统选项");
			private MenuButtonSystem ms;

			public Title() {
				cstitle.setInsideColor(0xffffff);
				ms = new MenuButtonSystem();
				// The title's width is the text width plus the icon width, and its height is the
				// icon's height; x, y and anchor are the current inherited position fields.
				initialization(x, y, cstitle.getWidth() + ms.getWidth(), ms.getHeight(), anchor);
			}
			
			@Override
			public void paint(Graphics g) {
				ms.position(getLeft(), getMiddleY(), 6);
				// The icon sits at the left edge and the text starts 15 px past the icon's right
				// edge.
				cstitle.position(ms.getRight() + 15, getMiddleY(), 6);
				ms.paint(g);
				cstitle.paint(g);
			}
			
			@Override
			protected void released() {
				ms.clear();
			}
		}
		
		public class Function_Cancel extends GlassButton{

			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}
			
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// Closing is left to the status object rather than removing this screen directly.
				status.closeSend();
			}
		}
	}
}
