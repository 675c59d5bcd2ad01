/*
 * First task-tutorial screen: it queues the narration, then the priest prompt, and on exit reports
 * to TaskBlockManage so the next screen can start.
 */
package HD.newhand.connect.task_block.event0;

import HD.newhand.connect.EventScreen;
import HD.newhand.connect.task_block.TaskBlockManage;

import map.MapManage;

/**<p>Description 任务引导第一子模块</p>
*/
public class NewHandEventScreen0
	extends EventScreen
{
	public MapManage mapMange;

	public NewHandEventScreen0(MapManage mapMange)
	{
		this.mapMange = mapMange;
		//旁白
		add(new Aside(this)); 
		//旁白完毕后才会进入
		//点击大祭司
		add(new TouchPriest(this));
	} 

	protected void exit()
	{
		//回调通知本管理器该引导模块引导完毕
		TaskBlockManage.remove(this);
	} 
}
