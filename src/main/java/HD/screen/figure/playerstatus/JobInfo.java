/*
 * Builds and draws a scrolling list of rows for one job over alternating background stripes:
 * attribute-growth rows, talent rows and skill-progress rows. create(job) appends talents and then
 * skills, read from a PROFESSION loaded with the job id. growth inserts rows at a running index,
 * so they form a block at the top in call order. paint lays the list at the panel's top-left and
 * shows the scroll indicator only when the list has rows. Pointer events go to the list, and reset
 * empties it so the panel can be refilled.
 */
package HD.screen.figure.playerstatus;

import HD.data.instance.Job;
import HD.data.instance.Skill;
import HD.service.PROFESSION;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.JSlipC;

public class JobInfo extends JObject{
    private Image strip;
    
    private PreciseList list;
    private JSlipC slip;
	      				  

	/**
	 * Next insertion position for growth rows. It starts at 0 and reset sets it back to 0, so
	 * growth rows stay above the rows that create appends.
	 */
	private int index;//成长插入位置
	
	public JobInfo(int x, int y, int width, int height, int anchor) {
		initialization(x, y, width, height, anchor);
		strip = getImage("strip3.png", 5);
		
        // The list height is cut down to a whole number of strip rows; e.g. a 248 px height with a
        // 40 px strip gives 6 rows and a 240 px list.
        int count=height/strip.getHeight();
		list=new PreciseList(width, count*strip.getHeight());
		
		slip=new JSlipC(list.getHeight());
	}
	
	public JobInfo(int width, int height) {
		this(0, 0, width, height, LEFT | TOP);
	}

	/**
	 * 更新属性成长
	 */
	public void growth(String name, int value) {
		list.insterOption(new Growth(name, value), index);
		index++;
	}
	
	/**
	 * 创建技能显示列表
	 */
	public void create(Job job) {
	    PROFESSION p=new PROFESSION();
	    p.init(job.getId());
	    
	    // Exclusive skills become talent rows, and they are appended before any skill row.
	    Vector<Skill> talent_vector=p.getExclusive();
	    for (int i=0; i<talent_vector.size(); i++) {
	        Talent talent=new Talent(talent_vector.elementAt(i));
	        list.addOption(talent);
	    }
	    
	    Vector<Skill> skill_vector=p.getSkill();
	    // old_skill holds the previous skill, so each skill's progress is measured from the prior
	    // skill's study level.
	    Skill old_skill=null;
	    if (!skill_vector.isEmpty()) {
	        for (int i=0; i<skill_vector.size(); i++) {
	            Skill skill=skill_vector.elementAt(i);
	            
	            int current;
	            int max;
	            // The first skill's progress runs from 0 to its own study level. Each later
	            // skill's progress runs between the previous study level and its own, clamped to
	            // 0..max. E.g. study levels 5, 10 and 20 at job level 12 give 5/5, 5/5 and 2/10.
	            if (old_skill == null) {
	                old_skill=skill_vector.firstElement();
	                max=old_skill.getStudyLevel();
	                current=Math.min(max, job.getLevel());
	            } else {
	                max=skill.getStudyLevel()-old_skill.getStudyLevel();
	                current=Math.min(max, Math.max(0, job.getLevel()-old_skill.getStudyLevel()));
	                old_skill=skill;
	            }
	            SkillInfo skillinfo=new SkillInfo(skill, current, max);
	            list.addOption(skillinfo);
	        }
	    }
	}

	public void reset() {
		list.clear();
		slip.reset();
		index = 0;
	}
	
	public void paint(Graphics g) {
		list.position(getLeft(), getTop(), LEFT | TOP);
		
		// Uses the same row count as the constructor. A stripe is drawn on each even row, with the
		// rows stacked downward from the list's vertical middle minus half their total height.
		int count=list.getHeight()/strip.getHeight();
		for (int i=0; i<count; i++) {
            if (i%2 == 0) {
                g.drawImage(strip, list.getMiddleX(), list.getMiddleY() - (strip.getHeight() * count >> 1) + strip.getHeight() * i, TOP | HCENTER);
	        }
	    }
		
		// The scroll indicator reads the first row's top, so it is only updated and drawn when the
		// list has rows.
		if (!list.isEmpty()) {
			list.paint(g);
			
			// The indicator sits 15 px in from the list's right edge, over the rows.
			slip.position(list.getRight() - 15, list.getMiddleY(), LEFT | VCENTER);
			slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
			slip.paint(g); 
		}
	}
	
	
	public void pointerPressed(int x, int y) {
		// Presses outside the list are dropped. Releases and drags are always forwarded, so a
		// press that started inside the list can still finish.
		if (list.collideWish(x, y))
			list.pointerPressed(x, y);
	}

	
	public void pointerReleased(int x, int y) {
		list.pointerReleased(x, y);
	}

	
	public void pointerDragged(int x, int y) {
		list.pointerDragged(x, y);
		// The indicator's timer is started only while the list reports a drag.
		if (list.isDragged())
			slip.startTime();
	}

	
	public void released() {
		if (list != null)
			list.clear();
	}

	/**
	 * One skill row: the name on the left, current/max progress on the right, and an activated
	 * label once the skill is fully learned.
	 */
	private class SkillInfo extends JObject{

	    private CString name;
        private CString point;
        
        private CString active;
        
		public SkillInfo(Skill skill, int current, int max) {
            name = new CString(Config.FONT_18, "●  " + skill.getName());
            name.setInsideColor(0xFFFFFF);
            
            StringBuffer buffer=new StringBuffer();
            // Only a partly learned skill (0 < current < max) gets the markup-wrapped text. 0/max
            // and max/max both show plain "current/max".
            if (current>0 && current<max) {
                buffer.append("\u00a4ff0000");
                buffer.append(current);
                buffer.append("\u00a4ffffff/");
                buffer.append(max);
            } else {
                buffer.append(current+"/"+max);
            }
            point=new CString(Config.FONT_18, buffer.toString());
            point.setInsideColor(0xFFFFFF);
            
            // Unstarted skills are greyed, including a 0/0 skill whose study level equals the
            // previous one.
            if (current == 0) {
                point.setInsideColor(0x777777);
                name.setInsideColor(0x777777);
            }
            
            // A skill whose progress is full and nonzero gets the green "已激活" label.
            if (current != 0 && current==max) {
                active = new CString(Config.FONT_18, "已激活");
                active.setInsideColor(0x00FF00);
            }
            // Every row is as wide as the panel and one strip tall, so it lines up with the
            // background stripes.
            initialization(x, y, JobInfo.this.getWidth(), strip.getHeight(), anchor);
		}

		
		public void paint(Graphics g) {
	        name.position(getLeft()+24, getMiddleY(), LEFT | VCENTER);
		    name.paint(g);
		    
            point.position(getRight()-24, getMiddleY(), RIGHT | VCENTER);
            point.paint(g);
		    
		    if (active != null) {
                active.position(getLeft()+204, getMiddleY(), RIGHT | VCENTER);
                active.paint(g);
		    }
		}
	}
	
	/**
	 * One attribute-growth row: "【属性】" plus the name on the left, the percentage right-aligned at
	 * 192 px, and the growth word image at the right edge.
	 */
	private class Growth extends JObject{
		private ImageObject word;
		private CString context;
		private CString value;
		
		public Growth(String name, int value) {
		    word = new ImageObject(getImage("word_growth.png", 7));
		    
		    context = new CString(Config.FONT_18, "【属性】" + name);
		    context.setInsideColor(0xFAFFF0);
		    this.value = new CString(Config.FONT_18, value + "%");
		    this.value.setInsideColor(0xFAFFF0);
		    initialization(x, y, JobInfo.this.getWidth(), strip.getHeight(), anchor);
		}
		
		
		public void paint(Graphics g) {
			word.position(getRight() - 24, getMiddleY(), RIGHT | VCENTER);
			word.paint(g);
			
			context.position(getLeft() + 24, getMiddleY(), LEFT | VCENTER);
			context.paint(g);
			
			value.position(getLeft() + 192, getMiddleY(), RIGHT | VCENTER);
			value.paint(g);
		}
	}
	
	/**
	 * One talent row: a gold name with the talent word image at the right edge. A skill of type 1
	 * also gets the "(特殊技)" tag beside its name.
	 */
	private class Talent extends JObject{
		private CString name;
		private CString add;
		private ImageObject word;
		
		public Talent(Skill skill) {
			name = new CString(Config.FONT_18, "●  "+skill.getName());
			name.setInsideColor(0xBCB97C);
			
			if (skill.getType() == 1) {
				add = new CString(Config.FONT_16, "(特殊技)");
				add.setInsideColor(0xFFFF00);
			}
			
			word = new ImageObject(getImage("word_talent.png", 7));
			
			initialization(x, y, JobInfo.this.getWidth(), strip.getHeight(), anchor);
		}
		
		
		public void paint(Graphics g) {
			word.position(getRight() - 24, getMiddleY(), RIGHT | VCENTER);
			word.paint(g);
			
			name.position(getLeft() + 24, getMiddleY(), LEFT | VCENTER);
			name.paint(g);
			
			if (add != null){
				add.position(getLeft() + 138, getMiddleY(), LEFT | VCENTER);
				add.paint(g);
			}
		}
	}
}
