/*
 * Draws the header row of a job panel: the level on the left and two skill-count blocks on the
 * right. Nothing is drawn until create(job) builds the parts. reset calls clear, and create can be
 * called again to rebuild the row for another job.
 */
package HD.screen.figure.playerstatus;

import HD.data.instance.Job;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class JobTitle extends JObject{
	private TitleLv level;

    private SkillAmountComponent passive;
    private SkillAmountComponent initiative;

	public JobTitle(int width, int height) {
		initialization(x, y, width, height, anchor);
	}
	
	/**
	 * 创建
	 */
	public void create(Job job) {
		// All three parts are created together, which paint relies on when it places initiative
		// next to passive.
		level = new TitleLv(job.getLevel());
		initiative = new SkillAmountComponent(ImageReader.getImage("j_word_specialskill_small.png", 7), 
				job.getInitiativeSkillAmount(), job.getInitiativeSkillLimit());
		passive = new SkillAmountComponent(ImageReader.getImage("j_word_intensify.png", 7), 
				job.getPassiveSkillAmount(), job.getPassiveSkillLimit());
	}
	
	/**
	 * 重置
	 */
	public void reset(){
		this.clear();
	}
	
	public void paint(Graphics g) {
		// Nothing is shown before create, because level is still null.
		if (level != null){
			level.position(getLeft() + 16, getMiddleY(), LEFT | VCENTER);
			level.paint(g);
			
			if (passive != null){
				// Both counts sit 4 px above the level's centre. Passive is right-aligned 16 px in
				// from the right edge, and initiative sits 16 px to its left.
				passive.position(getRight() - 16, level.getMiddleY() - 4, RIGHT | VCENTER);
				passive.paint(g);
			}
			
			if (initiative != null){
				initiative.position(passive.getLeft() - 16, level.getMiddleY() - 4, RIGHT | VCENTER);
				initiative.paint(g);
			}
		}
	}
	
	private class SkillAmountComponent extends JObject{

        private Image word;
        private CString amount;
        
        /**
         * A fixed 64 by 40 block; e.g. 3 of 5 shows "3/5", while a total of 0 shows "--/--".
         */
        public SkillAmountComponent(Image word, int have, int total) {
        	initialization(x, y, 64, 40, anchor);
            this.word=word;
            
            String amount = have + "/" + total;
            if (total == 0) {
            	amount = "--/--";
            }
            	
            this.amount=new CString(Config.FONT_16, amount);
            this.amount.setInsideColor(0xFFFFFF);
        }
        
        /**
         * 设置为灰色
         */
        public void gray(){
        	amount.setInsideColor(0xCCCCCC);
        }
        
		public void paint(Graphics g) {
            g.drawImage(word, getLeft(), getTop(), LEFT | TOP);
            amount.position(getRight(), getBottom(), RIGHT | BOTTOM);
            amount.paint(g);
			
		}
        
		protected void released() {
			if (amount != null)
				amount.clear();

		}
    }
}
