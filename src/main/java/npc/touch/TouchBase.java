/*
 * Each tick calls run, and the mode receives releases and drags; setmark passes in a byte mark.
 */
package npc.touch;

/**
 * 地图触屏处理（点击行走、拖动行走、点NPC、点物件等），由 TouchManage 每次选一个
 */
public interface TouchBase {
	public void run();

	public void pointerRealsed(int x, int y);

	public void pointerDragged(int x, int y);

	public void setmark(byte mark);
}
