/*
 * Single callback that the buttons and actions here implement; event runs the action.
 */
package A.others;

/**
 * 事件：按钮、数据框被点击后执行
 */
public interface Event {
	public void event();
}
