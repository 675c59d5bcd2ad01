/*
 * A list row showing one Skill: a translucent dark bar, the name coloured by id range, a level tag
 * for type 1 skills, a centred type label, and an MP cost or uniqueness marker on the right.
 * loadData creates the bar and the texts, so it must run before paint. Pushing swaps the bar for a
 * lighter one.
 */
package HD.screen.figure.area.comprehensive.component;

import HD.data.instance.Skill;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;

import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;

public class SkillComponent extends Component{
	private RgbObject bg;
	
	private Skill data;
	
	private CString name, type, level, depletion;
	
	public SkillComponent(){
		// The default row size is 320x29.
		this(320, 29);
	}
	
	public SkillComponent(int width, int height){
		initialization(x, y, width, height, anchor);
		
	}
	
	public void loadData(Skill skill){
		data = skill;
		
		// The bar is 2 px shorter than the row and uses alpha 0x99.
		bg = new RgbObject(getWidth(), getHeight()-2, 0x99000000);
		
		name = new CString(Config.FONT_16BLODIT, skill.getName());
		// Ids below 3500 get a teal-grey name and all others a red name.
		if(skill.getId() < 3500){
			name.setInsideColor(0x86AEAE);
		}else{
			name.setInsideColor(0xB22222);
		}
		
		// Only type 1 skills get a level tag; the level is truncated to an int, so 3.7 shows as
		// "Lv.3".
		if(skill.getType() == 1){
			level = new CString(Config.FONT_ITALIC_14, "Lv."+(int)skill.getLevel());
			
			level.setInsideColor(0xffffff);
		}
		
		type = new CString(Config.FONT_16, getType(skill));
		type.setInsideColor(getTypeColor(skill));
		
		// A positive cost shows "MP: " followed by the truncated value in white; for example, 12.5
		// shows "MP: 12". Otherwise the text is a purple "唯一" marker for unique skills, or just
		// the colour code with no visible text.
		String isLimit = skill.getExpend() > 0 ? "MP: ¤ffffff"+(int)skill.getExpend() : "¤CC99FF"+(skill.isOnly() ? "唯一" : "");
		depletion = new CString(Config.FONT_14, isLimit);
		
		depletion.setInsideColor(0xfff000);
	}
	
	public Skill getData(){
		return data;
	}
	
	public void paint(Graphics g){
		bg.position(getLeft(), getMiddleY(), LEFT|VCENTER);
		bg.paint(g);
		
		if(name != null){
			name.position(getLeft()+8, getMiddleY(), LEFT|VCENTER);
			name.paint(g);
			
			if(level != null){
				level.position(name.getRight()+8, name.getBottom(), LEFT|BOTTOM);
				level.paint(g);
			}
		}
		
		if(type != null){
			type.position(getMiddleX(), getMiddleY(), VCENTER|HCENTER);
			type.paint(g);
		}
		
		if(depletion != null){
			depletion.position(getRight()-64, getMiddleY(), LEFT|VCENTER);
			depletion.paint(g);
		}
	}
	
	public void push(boolean press){
		super.push(press);
		
		if(ispush()){
			// A new bar is built on each push; pressed uses alpha 0x4c and released uses 0x99.
			bg = new RgbObject(getWidth(), getHeight()-2, 0x4c000000);
		}else{
			bg = new RgbObject(getWidth(), getHeight()-2, 0x99000000);
		}
	}
	
	/**
	 * Type 1 gets an empty label, drawn green, and every other type gets "特质" in yellow.
	 */
	private String getType(Skill skill){
		if(skill.getType() == 1)
			return "";
		
		return "特质";
	}
	
	private int getTypeColor(Skill skill){
		if(skill.getType() == 1)
			return 0x00ff00;
			
		return 0xffff00;
	}
}
