/*
 * Draws one task row and opens the matching screen when the row is tapped. A row is built either
 * from a type and title, with no TraceTask or finish label, or from a TraceTask, whose state picks
 * the flashing icon, the title colour and, for state 4, a rotating highlight. paint lays out the
 * frame, the icons, the divider, the title and the label relative to the frame, and pushes the
 * task's finish status into the label on every frame. Press and release together decide whether
 * action fires and set isselect.
 */
package HD.taskbar;

import HD.connect.EventConnect;
import HD.screen.task.EveryDayTaskScreen;
import HD.screen.task.TaskInfoScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.tracetask.TraceTask;
import HD.ui.tracetask.TraceTaskManage;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RotateObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import npc.RoleManage;

import ui.OutMedia;

/**
 * 任务菜单
 */
public class TaskObject extends JObject {

	/**选择状态值 */
	private boolean bool_select;
	/** 任务底层框 */
	private TaskLinear linear;
	/** 图片动画对象 */
	private FlyObject fly;
	/** 任务名字 */
	private CString cstitle;
	/** 中间分隔线 */
	private ImageObject line;
	/** 任务 */
	private TraceTask tt;
	/**  任务类*/
	private TaskLab lab;
	/**活动的话 */
	private RotateObject roate;
	/** 活动对象 */
	private Image imgtypeTe;
	/**任务类型图片 */
	private Image imgtype;
	/** 执行事件 */
	private EventConnect event;
	/**坐标 */
	private int taskx ,tasky;
	
	/**
	 * Without a TraceTask, action works only after setEvent supplies an event.
	 */
	public TaskObject(int type, String title) {
		linear = new TaskLinear();
		fly = new FlyObject(getImage(type), 3, 2, 3);
		// The title uses FONT_16BLODIT once its weighted length passes 10, so six CJK characters
		// (12) switch font while ten ASCII characters (10) do not.
		if (getLength(title) > 10) {
			cstitle = new CString(Config.FONT_16BLODIT, title);
		} else {
			cstitle = new CString(Config.FONT_BLOD_ITALIC_20, title);
		}
		cstitle.setInsideColor(0x7fff00);
		/**分隔线 */
		line = new ImageObject(getImage("fenline.png", 9));
		initialization(0, 0, linear.getWidth(), linear.getHeight(),
				20);
	}
	
	public TaskObject(TraceTask te) {
		tt = te;
		linear = new TaskLinear();
		fly = new FlyObject(getImage(tt.getState()), 3, 2, 3);
		lab = new TaskLab(false);
		if (getLength(tt.getName()) > 10) {
			cstitle = new CString(Config.FONT_16BLODIT, tt.getName());
		} else {
			cstitle = new CString(Config.FONT_BLOD_ITALIC_20, tt.getName());
		}
		// State 4 tasks get a gold title, a centred type icon and a light image rotating about its
		// own centre; all other states get a white title and the type icon under the flashing
		// image.
		if (tt.getState() == 4) {
			cstitle.setInsideColor(0xffcc33);
			imgtypeTe = getImage(tt.getState() + ".png", 39);
			Image image = getImage("telight.png", 39);
			roate = new RotateObject(image, 2, 20, image.getWidth() >> 1,image.getHeight() >> 1);
		} else {
			cstitle.setInsideColor(0xffffff);
			imgtype = getImage(tt.getState() + ".png", 39);
		}
		/**分隔线 */
		line = new ImageObject(getImage("fenline.png", 9));
		initialization(0, 0, linear.getWidth(), linear.getHeight(),
				20);
	}
	
	public void setEvent(EventConnect event) {
		this.event = event;
	}
	/** 任务闪动图片 */
	public Image[] getImage(int index) {
		Image[] im = new Image[2];

		if (index == 1) {
			im[0] = getImage("task_flya0.png", 4);
			im[1] = getImage("task_flya1.png", 4);
		} else if (index == 2) {
			im[0] = getImage("task_flyc0.png", 4);
			im[1] = getImage("task_flyc1.png", 4);
		} else if (index == 3) {
			im[0] = getImage("task_flyb0.png", 4);
			im[1] = getImage("task_flyb1.png", 4);
		} else if (index == 4) {
			im[0] = getImage("task_flyd0.png", 4);
			im[1] = getImage("task_flyd1.png", 4);
		}
		if (im[0] == null || im[1] == null) {
			im[0] = getImage("task_flya0.png", 4);
			im[1] = getImage("task_flya1.png", 4);
		}
		return im;
	}

	public void paint(Graphics g) {
		/** 底层按下图片 */
		if (linear.ispush()) {
			linear.position(getLeft() + 1, getTop() + 1, 20);
		} else {
			linear.position(getLeft(), getTop(), 20);
		}
		linear.paint(g);

		/** 闪动任务图片 */
		fly.position(linear.getLeft() + 7, linear.getMiddleY() - 10, 6);
		/**在绘制飞  */
		if (imgtype != null) 
			g.drawImage(imgtype,fly.getMiddleX() + 4, linear.getBottom() + 2, 33);
		fly.paint(g);
		
		/**活动的话 */
		if (imgtypeTe != null) {
			/**注意位置调整 */
			roate.position(linear.getLeft() + 24, linear.getMiddleY(),
					3);
			roate.paint(g);
			g.drawImage(imgtypeTe, linear.getLeft() + 24, linear.getMiddleY(),
					3);// 任务类型图标
		}
		// 任务是否完成
		if (tt != null) {
			// Finish status is read from the task on every paint, so the label follows the task
			// without a separate update call.
			if (tt.finish()) {
				setfinish(true);
			} else {
				setfinish(false);
			}
		}
		/**分隔线*/
		line.position(linear.getLeft() + 46, linear.getMiddleY() + 1,6);
		line.paint(g);

		/** 任务名字 */
		cstitle.position(linear.getLeft() + 53, linear.getMiddleY() + 1,6);
		cstitle.paint(g);

		if (lab != null) {
			lab.position(linear.getRight(),linear.getBottom(), 40);
			lab.paint(g);
		}

	}
	/**触发事件 */
	public void action() {
		if (event != null) {
			event.action();
		} else {
			
			EveryDayTaskScreen scr = null;
			TaskInfoScreen tis = null;
			try {
				if (tt.finish() && tt.getType() == 5) {/**日常任务 */
					scr = new EveryDayTaskScreen(tt);
					GameManage.loadModule(scr);
				} else {/**通用的界面 */
					tis = new TaskInfoScreen(tt.getKey());
					GameManage.loadModule(tis);
				}
			} catch (Exception e) {
				e.printStackTrace();
				/**删除一个任务 */
				if (scr != null) {
					GameManage.remove(scr);
				}
				if (tis != null) {
					GameManage.remove(tis);
				}
				TraceTaskManage.remove(tt.getKey());
				/**刷新任务列表  */
				RoleManage.taskRefresh();
			}
		}
	}
	/**触屏按下 */
	public void pointerPressed(int eventx, int eventy) {
		linear.push(true);
	}
	/**触屏释放*/
	public void pointerReleased(int eventx, int eventy) {
		// bool_select ends true only when this row was pressed and the release lands inside it,
		// which is also when action runs; the push state is cleared either way.
		bool_select = false;
		if (linear.ispush()) {
			if (collideWish(eventx, eventy)) {
				action();
				bool_select = true;
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			}
		}
		linear.push(false);
	}
	
	public boolean isselect() {
		return bool_select;
	}
	
	public void setfinish(boolean bool) {
		if (lab != null) {
			lab.setfinish(bool);
		}
	}
	/**取道任务 */
	public TraceTask getTraceTask(){
		return tt;
	}
	/**清理 */
	public void released() {
		fly.clear();
		if (lab != null) {
			lab.clear();
		}
		linear.clear();
		line.clear();
	}
	
	/**
	 * Characters below 255 count one and all others count two, so a string "ab" plus two CJK
	 * characters measures 6.
	 */
	private int getLength(String str) {
		char[] chars = str.toCharArray();
		int length = 0;
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] < 255) {
				length += 1;
			} else {
				length += 2;
			}
		}
		return length;
	}
	/**
	 * 设置
	 * @param taskx
	 */
	public void setTaskx(int taskx) {
		this.taskx = taskx;
	}
	/**
	 * 设置
	 * @param tasky
	 */
	public void setTasky(int tasky) {
		this.tasky = tasky;
	}
	/**
	 * 获得
	 */
	public int getTaskx() {
		return taskx;
	}
	/**
	 * 获得
	 */
	public int getTasky() {
		return tasky;
	}
}
