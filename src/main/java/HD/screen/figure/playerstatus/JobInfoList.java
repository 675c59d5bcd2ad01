/*
 * Hosts one of two views in the same area: the detail panel of a single job or a scrollable list
 * of job cards. create stores the job vector and opens the detail panel for its first job. Tapping
 * the top 80 px of that panel swaps to the card list, and pressing and releasing on the same card
 * opens that job's panel. The context field holds whichever view is current and receives paint and
 * pointer events. The card background is built once and shared by all cards.
 */
package HD.screen.figure.playerstatus;

import HD.data.instance.Job;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.JSlipC;

import ui.OutMedia;

public class JobInfoList extends JObject{
	/**
	 * The current view, either a JobInfoManage or a JobList. It stays null until create finds a
	 * job.
	 */
	private JObject context;
    private Vector joblist;

    private Image bg;
	
	public JobInfoList(int width, int height) {
		initialization(x, y, width, height, anchor);
		
		// Built once as a 300 by 72 frame and shared by every SmallInfo card.
		bg = (new ViewFrame(getImage("rect14.png", 5), 300, 72)).getImage();
	}
	
	/**
	 * 创建任职选择列表
	 */
	public void create(Vector joblist) {
		this.joblist = joblist;
		// An empty vector leaves context null, so paint and pointer events do nothing.
		if (!joblist.isEmpty())
	        selectedJob((Job)joblist.firstElement());
	}
	
    public void paint(Graphics g) {
        if (context != null){
    		context.position(getMiddleX(), getMiddleY(), HCENTER | VCENTER);
            context.paint(g);
        }
    }
	
    public void pointerPressed(int x, int y) {
    	//点击任职状态切换到任职列表
		if (context instanceof JobInfoManage && x > context.getLeft()&& x < context.getRight() && y > context.getTop() && y < context.getTop() + 80) {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);//点击特效声音
			if (context != null){
				// The old view is cleared before the card list is built from the stored vector.
				context.clear();
				context = null;
			}
			
			context = new JobList(joblist);
		} else {
			if (context != null && context.collideWish(x, y))
				context.pointerPressed(x, y);
		}
    }
    
    
    public void pointerReleased(int x, int y) {
        if (context != null)
            context.pointerReleased(x, y);
    }

    
    public void pointerDragged(int x, int y) {
        if (context != null)
            context.pointerDragged(x, y);
    }

    /**
     * Replaces context with a fresh detail panel. It is called from create and when a card is
     * chosen.
     */
    private void selectedJob(Job job) {
    	context = new JobInfoManage();
    	((JobInfoManage)context).create(job);
	}
    
    /**
     * 职业选择列表
     */
    private class JobList extends JObject{
    	private JList list;
    	private JSlipC slip;

    	private SmallInfo selected;
    	
    	public JobList(Vector joblist) {
			initialization(x, y, JobInfoList.this.getWidth(), JobInfoList.this.getHeight(), anchor);
			list = new JList(getWidth(), getHeight());
			list.setDelay(4);
			// The scroll indicator covers six sevenths of the list height.
			slip = new JSlipC(list.getHeight() * 6 / 7);
			for (int i = 0 ; i < joblist.size() ; i ++) {
				Job one = (Job)joblist.elementAt(i);
				list.addOption(new SmallInfo(bg, one));
			}
    	}
    	
    	public void paint(Graphics g) {
			list.position(getMiddleX(), getMiddleY(), HCENTER | VCENTER);
			list.paint(g);
			
			// The indicator is shown only when the cards overflow the list.
			if (list.haveSurplus()){
				slip.position(list.getRight() + 6, list.getMiddleY(), LEFT | VCENTER);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
	            slip.paint(g);
			}
    	}
    	
    	public void pointerPressed(int x, int y) {
    		if (list.collideWish(x, y)){
    			list.pointerPressed(x, y);
    			// The card under the press is remembered and shown pressed until release, or until
    			// a long enough drag.
    			selected = (SmallInfo)list.getObject(x, y);
    			if (selected != null){
    				selected.push(true);
    			}
    		}
    	}
    	
    	public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
    		if (selected != null){
				// A job is opened only if the card is still pressed and the release lands on it.
				// The pressed state is cleared either way.
				if (selected.ispush() && selected.collideWish(x, y)){
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);//点击特效声音
					selectedJob(selected.getSource());
				}
			
				selected.push(false);
    		}
    	}
    	
    	public void pointerDragged(int x, int y) {
    		list.pointerDragged(x, y);
				// Dragging past the list's threshold cancels the press, so scrolling does not
				// select a card.
				if (selected != null && list.overDraggedHeight(y)){
					selected.push(false);
				}
			
			if (list.isDragged())
				slip.startTime();
    	}
    }
    
    /**
     * 技能数量显示
     */
	private class SkillAmountComponent extends JObject {
		private Image word;
		private CString amount;

		/**
		 * A 64 by 40 block with a word image at the top-left and "have/total" at the bottom-right.
		 * A total of 0 shows "--/--".
		 */
		public SkillAmountComponent(Image word, int have, int total) {
			initialization(x, y, 64, 40, anchor);
			this.word = word;

			String amount = have + "/" + total;
			if (total == 0) {
				amount = "--/--";
			}
			this.amount = new CString(Config.FONT_16, amount);
			this.amount.setInsideColor(0xFFFFFF);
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
	
	/**
	 * 职业信息小窗口
	 */
	private class SmallInfo extends Component{
		private Job job;
		private ImageObject frame;
		private JobHeadTitle head;
		private TitleLv level;
		
		private JobInfoList.SkillAmountComponent initiative;
		private JobInfoList.SkillAmountComponent passive;
		
		public SmallInfo(Image background, Job job) {
			this.job = job;
			
			frame = new ImageObject(background);
			
			head = new JobHeadTitle();
			head.set(job.getId());
			
			level = new TitleLv(job.getLevel());
			
			initiative = new JobInfoList.SkillAmountComponent(ImageReader.getImage("j_word_specialskill_small.png", 7), 
					job.getInitiativeSkillAmount(), job.getInitiativeSkillLimit());
			passive = new JobInfoList.SkillAmountComponent(ImageReader.getImage("j_word_intensify.png", 7), 
					job.getPassiveSkillAmount(), job.getPassiveSkillLimit());

			// The height adds 16 px to the frame, so the title badge has room above it; the badge
			// is anchored by its bottom 10 px below the frame top.
			initialization(x, y, frame.getWidth(), frame.getHeight() + 16, anchor);
		}
		
		public Job getSource(){
			return job;
		}
		
		public void paint(Graphics g) {
			frame.position(getLeft(), getBottom(), BOTTOM | LEFT);
			frame.paint(g);
			
			head.position(frame.getLeft() + 8, frame.getTop() + 10, BOTTOM | LEFT);
			head.paint(g);
			
			level.position(frame.getLeft() + 28, frame.getMiddleY(), LEFT | VCENTER);
			level.paint(g);
			
			passive.position(getRight() - 16, level.getMiddleY() - 4, RIGHT | VCENTER);
			passive.paint(g);
			
			// The active count is placed 16 px left of the passive count, so passive must be
			// positioned first.
			initiative.position(passive.getLeft() - 16, level.getMiddleY() - 4, RIGHT | VCENTER);
			initiative.paint(g);
		}
	}
}
