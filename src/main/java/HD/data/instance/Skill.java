/*
 * Describes one skill as mutable data: its identity and display fields, its progress, its cost and
 * effect range, and its flags. Each setter stores its value as given with no range or consistency
 * checks. The copy constructor gives a separate instance holding the same values, so either one
 * can be changed afterwards without affecting the other.
 */
package HD.data.instance;

public class Skill {
	private short id;											//技能ID
	private String name;									//技能名称
	private byte level;											//技能等级
	private int exp;												//升级经验
	private int nextexp;										//下一级所需经验
	private byte type;											//技能类型（0被动，1主动）
	private byte kind;											//技能道类型0	体系技能	1	道系技能	2	神系技能	3	位阶技能
	private short icon;											//技能UI图标
	private short studyLevel;							    	//学习等级
	private short expend;										//MP消耗
	private boolean superior; 									//优先选中
	/**
	 * Stored independently; nothing here keeps min at or below max.
	 */
	private short min;											//技能数值最低
	private short max;											//技能数值最高
	private byte scope; 										//作用范围, 0 单体, 1 随机多体, 2 全体, 3 自身, 4 敌全体, 5 随机1个, 6 敌随机1个
	/**
	 * A Java byte holds -128 to 127, so the 255 code in the comment above reads back from getRule
	 * as -1 unless the caller masks it with & 0xFF.
	 */
	private byte rule;											//作用规则： 0 加血, 1 掉血,2 绝招,3 加冰属性,4 加火属性, 5 加无属性, 6 加风属性, 7 加毒属性, 8 力量降, 9 力量升, 10 防御降, 11 防御升, 12 加震属性, 13 复活, 255 无
	private byte condition; 									//执行几率
	private String explain=""; 										//技能描述
	private byte functionType;                                    								// 出手方式
	private boolean only;									//只能装备一个的技能

	public void setId(short id){
		this.id = id;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public void setLevel(byte level){
		this.level = level;
	}
	
	public void setExp(int exp){
		this.exp = exp;
	}
	
	public void setNextexp(int nextexp){
		this.nextexp = nextexp;
	}
	
	public void setType(byte type){
		this.type = type;
	}
	
	public void setKind(byte kind){
		this.kind = kind;
	}
	
	public void setFunctionType(byte functionType){
		this.functionType = functionType;
	}
	
	public void setIcon(short icon){
		this.icon = icon;
	}
	
	public void setStudyLevel(short studyLevel){
		this.studyLevel = studyLevel;
	}
	
	public void setExpend(short expend){
		this.expend = expend;
	}
	
	public void setExplain(String explain){
		this.explain = explain;
	}
	
	public void setSuperior(boolean superior){
		this.superior = superior;
	}
	
	public void setMin(short min){
		this.min = min;
	}
	
	public void setMax(short max){
		this.max = max;
	}
	
	public void setScope(byte scope){
		this.scope = scope;
	}
	
	public void setRule(byte rule){
		this.rule = rule;
	}
	
	public void setCondition(byte condition){
		this.condition = condition;
	}
	
	/**
	 * Setter for the single-equip flag; unlike the other setters it has no set prefix, and isOnly
	 * reads the flag back.
	 */
	public void only(boolean only){
		this.only = only;
	}
	
	public short getId(){
		return id;
	}
	
	public String getName(){
		return name;
	}
	
	public byte getLevel(){
		return level;
	}
	
	public int getExp(){
		return exp;
	}
	
	public int getNextexp(){
		return nextexp;
	}
	
	public byte getType(){
		return type;
	}
	
	public byte getKind(){
		return kind;
	}
	
	public byte getFunctionType(){
		return functionType;
	}
	
	public short getIcon(){
		return icon;
	}
	
	public short getStudyLevel(){
		return studyLevel;
	}
	
	public short getExpend(){
		return expend;
	}
	
	public String getExplain(){
		return explain;
	}
	
	/**
	 * Boolean getter named with get rather than is, unlike isOnly.
	 */
	public boolean getSuperior(){
		return superior;
	}
	
	public short getMin(){
		return min;
	}
	
	public short getMax(){
		return max;
	}
	
	public byte getScope(){
		return scope;
	}
	
	public byte getRule(){
		return rule;
	}
	
	public byte getCondition(){
		return condition;
	}
	
	public boolean isOnly(){
		return only;
	}
	
	/**
	 * Copies all 19 fields straight from the source's getters; the two String fields share the
	 * same objects, which cannot change because String is immutable. A null argument throws
	 * NullPointerException.
	 */
	public Skill(Skill skill){
		this.id = skill.getId();
		this.name = skill.getName();
		this.level = skill.getLevel();
		this.exp = skill.getExp();
		this.nextexp = skill.getNextexp();
		this.type = skill.getType();
		this.kind = skill.getKind();
		this.icon = skill.getIcon();
		this.studyLevel = skill.getStudyLevel();
		this.expend = skill.getExpend();
		this.explain = skill.getExplain();
		this.superior = skill.getSuperior();
		this.min = skill.getMin();
		this.max = skill.getMax();
		this.scope = skill.getScope();
		this.rule = skill.getRule();
		this.condition = skill.getCondition();
		this.functionType = skill.getFunctionType();
		this.only = skill.isOnly();
	}
	
	/**
	 * Leaves explain as an empty string, name null, every number at 0 and both flags false.
	 */
	public Skill(){
		
	}
}
