/*
 * Keeps a list of tracked tasks, each wrapped in a TaskObject and ordered by a rank taken from the
 * task's state. It draws the list in one of three modes: collapsed to the last entry over a
 * backing frame, as a plain list, or expanded to at most five rows. add and removeTask change the
 * list and rewrite the counter shown under it. Touch release toggles expansion, and the static
 * staticextend flag passes the chosen mode to instances created later.
 */
package HD.taskbar;

import HD.ui.object.number.NumberE;
import HD.ui.tracetask.TraceTask;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

import ui.OutMedia;

/**
 * 任务列表管理类
 */
public class TaskListManage extends JObject {

	/**任务集合 */
	public  TaskJList taskjlist ;
	/**数字对象  */
	private NumberE number;
	/** 底层框 */
	private TaskLinear dilinear;
	/** 设置固定长度 */
	private byte num = 5 ;
	/** 永久状态值 */
	public static boolean staticextend = true;

	/**
	 * Fixes the frame at 184 by 224 and gives the list the same bounds; the list opens in whatever
	 * expansion staticextend last held.
	 */
	public TaskListManage(int sx, int sy, int anchor) {
		/**框大小 */
		initialization(sx, sy, 184, 224, anchor);
		/**初始化集合大小 */
		taskjlist = new TaskJList(getLeft(), getTop(), getWidth(), getHeight(),
				20);
		taskjlist.setExpand(staticextend);
		/**数字 */
		number = new NumberE();
		number.setNumber("0/0");
		/** 底层框 */
		dilinear = new TaskLinear();
	}
	/**对象增加*/
	public void add(TraceTask tt) {
		/**任务集合 */
		if (taskjlist.size() == 0) {
			/**第一个添加方式 */
			taskjlist.addOption(new TaskObject(tt));
		} else {
			/**照一定规律排序添加 */
			addTaskSort(tt);
		}
		/** 设置总的高度 */
		if (taskjlist.size() <= num) {
			// With five or fewer entries the list height becomes the first entry's height times
			// the count, so three 40-pixel rows give 120; beyond five, paint clamps it instead.
			JObject temp = (JObject) taskjlist.getOptions().firstElement();
			taskjlist.initialization(x, y, temp.getWidth(), temp.getHeight()
					* taskjlist.size(), 20);
		}
		/** 设置张数值 */
		number.setNumber(taskjlist.size() == 0 ? 0 + "/" + 20 : (taskjlist
				.size() - 1)
				+ "/" + 20);
		// The counter above reads size minus one over 20, so three tasks show 2/20 and an empty
		// list shows 0/20; initpos then restacks taskx and tasky by index.
		initpos();
	}

	private void initpos() {
		/** 初始化对象值 */
		for (int i = 0; i < taskjlist.size(); i++) {
			TaskObject task = (TaskObject) taskjlist.getOptions().elementAt(i);
			task.setTaskx(taskjlist.getLeft());
			task.setTasky(taskjlist.getTop() + task.getHeight() * i);
		}
	}

	/**
	 * Inserts tt before the first entry whose rank is at least its own, else appends it; nums maps
	 * states 0 and 3 to 0, 1 to 1, 2 to 2 and 4 to 3, and a state outside 0 to 4 throws. With
	 * states 1 then 2 listed, a state 3 task lands at index 0 and a state 4 task goes last.
	 */
	private void addTaskSort(TraceTask tt) {
		/**任务优先等级 */
		byte[] nums = { 0, 1, 2, 0, 3 };
		/**任务等级 */
		byte level = tt.getState();
		boolean in = false;
		for (int i = 0; i < taskjlist.size(); i++) {
			TaskObject jb = (TaskObject) taskjlist.getOptions().elementAt(i);
			if (jb != null && jb.getTraceTask() != null) {
				byte jbstate = jb.getTraceTask().getState();
				/**等级比较 */
				if (nums[level] <= nums[jbstate]) {
					taskjlist.insterOption(new TaskObject(tt), i);
					in = true;
					break;
				}
			}
		}
		if (in == false) {
			taskjlist.addOption(new TaskObject(tt));
		}
	}
	/**删除对象 */
	public void removeTask(TaskObject to) {
		taskjlist.removeOption(to);
		/**从新调整值 */
		taskjlist.reset();
		to.clear();
		/** 设置张数值 */
		number.setNumber(taskjlist.size() == 0 ? 0 + "/" + 20 : (taskjlist
				.size() - 1)
				+ "/" + 20);
	}

	/**
	 * Collapsed and not at top paints the list as is; collapsed at top paints only the last entry,
	 * over a frame offset 3 pixels when others sit behind it; expanded sizes the list to min(size,
	 * 5) rows first.
	 */
	public void paint(Graphics g) {
		if (taskjlist.size() == 0) {
			return;
		}
		if(taskjlist.getExpand()!=true&&taskjlist.getAtTop()!=true){
			taskjlist.paint(g);
		}else if(taskjlist.getExpand()!=true&&taskjlist.getAtTop()==true){
			if(!taskjlist.getOptions().isEmpty()){
				/**执行对象方法 */
				JObject tjb = (JObject)taskjlist.getOptions().lastElement();
				dilinear.position(tjb.getLeft()+3, tjb.getTop()+3, 20);
				if(taskjlist.size()>1){
					dilinear.paint(g);
				}
				tjb.paint(g);
				taskjlist.initialization(getLeft(), getTop(), getWidth(), taskjlist.firstElement().getHeight(), 20);
			}
		}else if (taskjlist.getExpand() == true) {
			/** 冲底层算出一个对象位置和大小 */
			JObject temp = (JObject) taskjlist.getOptions().firstElement();
			if (taskjlist.size() <= num) {
				taskjlist.initialization(getLeft(), getTop(), getWidth(),
						temp.getHeight() * taskjlist.size(), 20);
			} else {
				taskjlist.initialization(getLeft(), getTop(), getWidth(),
						temp.getHeight() * num, 20);
			}
			taskjlist.paint(g);
		}
		/**数字对象 */
		if (number != null && taskjlist.size() > 1) {
			// Drawn only for two or more entries: 8 above the frame bottom past five entries,
			// otherwise 5 below the last visible one.
			number.position(taskjlist.getRight() - 28, taskjlist.size() > num ? getBottom() - 8
				: taskjlist.elementAt(Math.min(num, taskjlist.size()) - 1).getBottom()+5, 24);
			number.paint(g);
		}
	}
	/**碰撞检测 */
	public boolean collideWish(int x, int y) {
		if (taskjlist.size() == 0) {
			return false;
		}
		return x > taskjlist.getLeft() && x < taskjlist.getRight()
				&& y > taskjlist.getTop()
				&& y < taskjlist.getBottom() + 40 ? true : false;
	}
	/**按下触屏 */
	public void pointerPressed(int x, int y) {
		if (taskjlist.size() == 0) {
			return;
		}
		if(taskjlist.size()==1){
			taskjlist.pointerPressed(x, y);
		}else{
			if (taskjlist.getExpand() == true) {
				taskjlist.pointerPressed(x, y);
			}
		}
	}
	/**释放触屏 */
	public void pointerReleased(int x, int y) {
		if (taskjlist.size() == 0) {
			return;
		}
		if(taskjlist.size()==1){
			if(!taskjlist.overDraggedHeight(y)){
				taskjlist.pointerReleased(x,y);
			}
		}else{
			// An expanded list collapses on a release inside the hit area, with overDraggedHeight
			// false, that hits no entry or an entry whose isselect is false.
			if (taskjlist.getExpand() == true) {
				if(!taskjlist.overDraggedHeight(y)){
					taskjlist.pointerReleased(x,y);
				}
				/** 取得一个对象 */
				TaskObject temp = (TaskObject)taskjlist.getObject(x, y);
					if (collideWish(x, y)) {
						/*设置状态值*/
						if ( temp == null && !taskjlist.overDraggedHeight(y)){
							staticextend = false;
							taskjlist.setExpand(false);
							OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
						}
						if (temp != null && temp.isselect() != true&&!taskjlist.overDraggedHeight(y)) {
							//缩小任务项
							staticextend = false;
							taskjlist.setExpand(false);
							OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
						}
					}
			} else if(taskjlist.size()>1){
				/** 碰撞检测 */
				if (collideWish(x, y)) {
					/**放大状态 */
					staticextend = true;
					taskjlist.setExpand(true);
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				}
			}
		}
		// Every release on a non-empty list ends here with a list release at 0,0.
		taskjlist.pointerReleased(0,0);
	}
	
	public void pointerDragged(int x, int y){
		taskjlist.pointerDragged(x, y);
	}
}
