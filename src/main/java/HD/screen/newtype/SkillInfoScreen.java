/*
 * Shows one skill's details as a screen: the shared background is painted, then a centered info
 * plate built from the skill. The plate joins a title row with icon and name, a scrollable
 * description read from a resource file, a bottom line with level and experience or a
 * passive-skill note, and a close button. The screen passes pointer events to the plate. The close
 * button plays a sound and removes the screen from the game manager, and end() clears the plate.
 */
package HD.screen.newtype;

import HD.data.instance.Skill;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.TxtConfigReader;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.JSlipC;

import ui.OutMedia;

public class SkillInfoScreen extends engineModule.Module
{
	private Plate plate;
	public SkillInfoScreen(Skill skill)
	{
		this.plate = new Plate(skill);
	}
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
	}

	/**
	 * Presses start only inside the plate, but releases and drags always go through, so a gesture
	 * begun inside still finishes after the pointer leaves.
	 */
	public void pointerPressed(int x, int y) {
		if(plate.collideWish(x, y))
			plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}
	public void end() {
		// The null check lets end() run safely whatever the state of the plate field.
		if(plate!=null)plate.clear();
	}
	private void exit() {
		GameManage.remove(this);
	}
	private class Plate extends InfoPlate{
		public Plate(Skill skill)
		{
			// The plate is centered on the canvas, since shifting right by one halves its width
			// and height.
			super(GameCanvas.width>>1, GameCanvas.height>>1, 400, 3);
			super.setBgImage(getImage("rect13.png", 5));
			super.addFunctionBtn(new CloseBtn());
			super.setTitle(new Title(skill));
			super.setContext(new Center(skill,super.getWidth()-64,super.getHeight()-136));
			super.setBottomContext(new RightBottom(skill));
		}
		private class RightBottom extends JObject {
			private CString lv;
			private CString exp;
			private CString c;
			public RightBottom(Skill skill) {
				// Only type 1 skills show level and experience; any other type gets one line
				// saying passive skills cannot level up.
				if(skill.getType()==1){ 
					lv=new CString(Config.FONT_20,"Lv. "+(int)skill.getLevel());
					// 16777215 is 0xFFFFFF, so every text in this screen is drawn white.
					lv.setInsideColor(16777215);
					exp=new CString(Config.FONT_20,"Exp  "+skill.getExp()+"/"+skill.getNextexp());
					exp.setInsideColor(16777215);
				}else{ 
					c=new CString(Config.FONT_20,"被动技能无法提升等级");
					c.setInsideColor(16777215);
				}
				super.initialization(x, y, 320, 24,anchor);	
			}

			public void paint(Graphics g) {
				// c is set only for non-type-1 skills, so its presence picks the layout; otherwise
				// lv and exp are both set.
				if(c!=null){
					c.position(getMiddleX(), getMiddleY(),Graphics.HCENTER | Graphics.VCENTER);
					c.paint(g);
				}else{
					lv.position(getLeft(),getMiddleY(),Graphics.LEFT | Graphics.VCENTER);
					lv.paint(g);
					exp.position(getRight(), getMiddleY(),Graphics.RIGHT | Graphics.VCENTER);
					exp.paint(g);
				}
			}
		}
		private class Center extends JObject {
			private JList list;
			private JSlipC slip;

			public Center(Skill skill,int w,int h) {
				list=new JList(w,h);
				list.setDelay(8);
				try 
				{
					TxtConfigReader re = new TxtConfigReader(GameManage
							.getLocalResourceAsStream("jobinfo.dat"));
					// The description is looked up by skill name, and '$' is handed to replaceWrap
					// as the marker for line breaks.
					String info=re.getSkillInfo(skill.getName());
					String context = re.replaceWrap(info,String.valueOf('$'));
					CString cs=new CString(Config.FONT_22,context,list.getWidth(),4);
					cs.setInsideColor(16777215);
					list.addOption(cs);
				} catch (Exception e)
				{e.printStackTrace();}
				
				slip=new JSlipC(list.getHeight()-24);
				super.initialization(x, y, w, h,anchor);
			}

			@Override
			public void paint(Graphics g) {
				list.position(this.getMiddleX(), this.getMiddleY(),
						Graphics.VCENTER | Graphics.HCENTER);
				list.paint(g);
				// firstElement needs at least one option, so the scrollbar is drawn only for a
				// non-empty list.
				if(!list.isEmpty())
				{
					slip.position(getRight()-30, getMiddleY(),
							Graphics.VCENTER|Graphics.LEFT);
					// The scroll ratio is recomputed every frame from the list's current offset
					// and total height.
					slip.updataradio(list.getTop(), list.firstElement()
							.getTop(), list.getTotalHeight(), list
							.getHeight(),list.getMoveHeight());
					slip.paint(g);
				}	
			}
			
			public void pointerPressed(int x, int y) {
				if(list.collideWish(x, y))
					list.pointerPressed(x, y);
			}

			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}

			protected void released() {
				if (list != null)
					list.clear();
			}
		}
		private class Title extends JObject {
			private ImageObject icon;
			private CString context;

			public Title(Skill skill) {
				// Type 1 skills take their image from the id, others from the icon field; the int
				// cast drops any fraction, so id 12 loads "12.png".
				if(skill.getType()==1)icon = new ImageObject(getImage((int)skill.getId()+".png", 3));
				else icon = new ImageObject(getImage((int)skill.getIcon()+".png", 3));
				context = new CString(Config.FONT_BLOD_ITALIC_28, skill
						.getName());
				context.setInsideColor(16777215);
				// The title is the icon width plus a 16-pixel gap plus the name width, as tall as
				// the name text.
				super.initialization(x, y, (icon.getWidth() + 16)
						+ context.getWidth(), context.getHeight(), anchor);
			}
			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY()+4,
						Graphics.LEFT|Graphics.BOTTOM);
				icon.paint(g);

				context.position(getRight(), getMiddleY(),
						Graphics.RIGHT|Graphics.VCENTER);
				context.paint(g);
			}
		}

		private class CloseBtn extends GlassButton {

			public CloseBtn() {}

			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// exit() is private to the outer screen, so it is called through
				// SkillInfoScreen.this.
				SkillInfoScreen.this.exit();
			}
		}
	}
}
