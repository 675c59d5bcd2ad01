/*
 * Sequences the task tutorial's sub-guides as engine modules. init allocates ten completion flags,
 * one per EVENT constant. next loads a module and advances screen only once the previous slot is
 * flagged 1; remove unloads the current module and sets the flag for slot screen-1. save and load
 * persist the flag array under a record name built from getRmsTitle(). clear drops the flags and
 * the module reference, so init or load must set the array again before next or remove.
 */
package HD.newhand.connect.task_block;

import HD.newhand.NewHandManage;

import engineModule.Module;

import main.GameManage;

import toolPack.Record;

/**<p>Description  任务引导的管理类</p>
*/
public class TaskBlockManage
{
	//第一子引导
	public  final static byte EVENT0 = 0;
	//第二子引导
	public  final static byte EVENT1 = 1;
	//第三子引导
	public  final static byte EVENT2 = 2;
	//第四子引导
	public  final static byte EVENT3 = 3;
	//第五子引导
	public  final static byte EVENT4 = 4;
	//第六子引导
	public  final static byte EVENT5 = 5;
	//第七子引导
	public  final static byte EVENT6 = 6;
	//第八子引导
	public  final static byte EVENT7 = 7;
	//第九子引导
	public  final static byte EVENT8 = 8;
	//第十子引导
	public  final static byte EVENT9 = 9;
	//显示哪一个子事件的引导
	public  static byte screen;
	//每一个子引导画面是否完毕
	private static byte[] finish_screen;
	//当前加载的子引导模块
	private static Module currentModule;
	
	/**
	 * 初始化各子引导的完成状态
	 */
	public static void init()
	{
		finish_screen = new byte[10];
	}
	/**
	 * 进入下一个子事件引导
	 * 注意，只有上一个引导的状态为 1 时，即完毕状态，才可以启动下一引导
	 * @param module
	 */
	public static void next(Module module)
	{
		// Example: with screen at 2 the call proceeds only if finish_screen[1] is 1; otherwise it
		// is ignored and screen is unchanged.
		if(screen == 0 || finish_screen[screen-1] == 1)
		{
			currentModule = module;
			
			GameManage.loadModule(module);
						
			// screen counts the modules started, so the running module's slot is screen-1, which
			// remove relies on.
			++ screen;
		}		
	}	
	/**
	 * 将某一子事件引导移除游戏
	 * @param module 
	 *  将要移除的子事件容纳
	 */
	public static void remove(Module module)
	{
		// Any module other than the current one is ignored, so a second remove of the same module
		// does nothing.
		if(currentModule == module)
		{
			GameManage.remove(module);
			
			currentModule  = null;
			
			finish_screen[screen-1] = 1;
		}
	}
	//=============================存储方法==========================================//
	public static void save()
	{
		// Only the flag array is stored, not screen; nothing is written after clear.
		if(finish_screen != null)
		Record.saveDate(NewHandManage.getRmsTitle()+"_TaskBlock", finish_screen, 1);
	}
	
	public static void load()
	{
		//如果还没有存过档就返回
		if(!Record.getRmsState(NewHandManage.getRmsTitle()+"_TaskBlock"))
		{
			return;
		}
		finish_screen = Record.loadDate(NewHandManage.getRmsTitle()+"_TaskBlock", finish_screen,1);
	}
	/**
	 * 清除数据
	 */
	public static void clear()
	{
		finish_screen = null;
		currentModule = null;
	}
	
}
