/*
 * Supplies the profession as a byte and the three appearance codes as ints.
 */
package A.others;

/**
 * ActionBrowse 显示角色动作所需的数据：职业、身体、服装、发型
 */
public interface ActionBrowseData {
	public byte getProfess();

	public int getBody();

	public int getClothing();

	public int getHair();
}
