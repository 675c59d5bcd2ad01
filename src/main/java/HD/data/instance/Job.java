/*
 * Holds one job's id, name, level, experience and skill counts and limits in mutable fields that
 * callers fill through setters. getName supplies a name from JobData by id when none was set, and
 * print writes every field on a single console line.
 */
package HD.data.instance;

import HD.data.JobData;

public class Job {

	private int id;
	private String name;
	private int level;
	private int exp;
	private int nextexp;
	private String explain;
	
	private int initiativeSkillAmount;
	private int initiativeSkillLimit;
	
	private int passiveSkillAmount;
	private int passiveSkillLimit;
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public void setExp(int exp) {
		this.exp = exp;
	}
	
	public void setNextexp(int nextexp) {
		this.nextexp = nextexp;
	}
	
	public void setExplain(String explain) {
		this.explain = explain;
	}
	
	public void setInitiativeSkillAmount(int n) {
		initiativeSkillAmount = n;
	}
	
	public void setInitiativeSkillLimit(int n) {
		initiativeSkillLimit = n;
	}
	
	public void setPassiveSkillAmount(int n) {
		passiveSkillAmount = n;
	}
	
	public void setPassiveSkillLimit(int n) {
		passiveSkillLimit = n;
	}
	
	public String getName() {
		// A null name, whether never set or set to null, falls back to JobData.getName(id), so the
		// id must be set before the name is read.
		return name == null ? JobData.getName(id) : name;
	}
	
	public int getId() {
		return id;
	}
	
	public int getLevel() {
		return level;
	}
	
	public int getExp() {
		return exp;
	}
	
	public int getNextexp() {
		return nextexp;
	}
	
	public String getExplain() {
		return explain;
	}
	
	public int getInitiativeSkillAmount() {
		return initiativeSkillAmount;
	}
	
	public int getInitiativeSkillLimit() {
		return initiativeSkillLimit;
	}
	
	public int getPassiveSkillAmount() {
		return passiveSkillAmount;
	}
	
	public int getPassiveSkillLimit() {
		return passiveSkillLimit;
	}
	
	// 打印出所有详细信息
	public void print() {
		// Uses getName() rather than the name field so the JobData fallback applies; a null
		// explain is printed as the text "null" by string concatenation.
		StringBuffer buf = new StringBuffer();
		buf.append("名称：" + getName())
				.append("  ")
				.append("编号：" + id)
				.append("  ")
				.append("等级：" + level)
				.append("  ")
				.append("当前经验：" + exp)
				.append("  ")
				.append("下级经验：" + nextexp)
				.append("  ")
				.append("说明：" + explain)
				.append("  ")
				.append("已学会主动技能数量：" + initiativeSkillAmount)
				.append("  ")
				.append("可学会主动技能总数：" + initiativeSkillLimit)
				.append("  ")
				.append("已学会被动技能数量：" + passiveSkillAmount)
				.append("  ")
				.append("可学会被动技能总数：" + passiveSkillLimit);
		System.out.println(buf.toString());
	}
	
}
