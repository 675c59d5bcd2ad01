/*
 * Plain public fields set by callers; rank is text and the rest are ints.
 */
package A.others;

/**
 * 角色预览数据：声望、PK值、爵位、活跃度、经验、下级经验
 */
public class RData2 {
	public int prestige;
	public int pk;
	public String rank;
	public int active;
	public int exp;
	public int nextExp;
}
