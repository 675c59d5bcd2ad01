/*
 * Mutable holder for one character's card details, filled through setters and read through
 * matching getters. Card hands it to its ActionBrowse and its data groups. String fields start as
 * empty strings and numbers at zero, while role and actionData stay null until set.
 */
package A.begin.card;

import A.others.ActionBrowseData;

import npc.Role;

public class CardData implements ActionBrowseData{
	private String name = "";
	/**
	 * Level, reincarnation level, profession and constellation are bytes, so their values must fit
	 * in -128..127.
	 */
	private byte level;
	private byte reincarnationLevel;
	private int exp;
	private byte profess;
	private byte constellation;
	private String knighthood = "";
	private int prestige;
	private int pk;
	private int active;
	private boolean isOldServer;
	private String oldServerName = "";
	
	private Role role;
	private int[] actionData;
	
	/**
	 * Stored as given rather than copied, so later changes to the caller's array show through the
	 * getters below.
	 */
	public void setActionData(int[] actionData){
		this.actionData = actionData;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public void setLevel(byte level){
		this.level = level;
	}
	
	public void setReincarnationLevel(byte reincarnationLevel){
		this.reincarnationLevel = reincarnationLevel;
	}
	
	public void setExp(int exp){
		this.exp = exp;
	}
	
	public void setProfess(byte profess){
		this.profess = profess;
	}
	
	public void setConstellation(byte constellation){
		this.constellation = constellation;
	}
	
	public void setKnighthood(String knighthood){
		this.knighthood = knighthood;
	}
	
	public void setPrestige(int prestige){
		this.prestige = prestige;
	}
	
	public void setPK(int pk){
		this.pk = pk;
	}
	
	public void setActive(int active){
		this.active = active;
	}
	
	public void setRole(Role role){
		this.role = role;
	}
	
	public void setOldServer(boolean isOldServer){
		this.isOldServer = isOldServer;
	}
	
	public void setOldServerName(String oldServerName){
		this.oldServerName = oldServerName;
	}
	
	// ================================== 行动资料 ==================================
	public int getBody() {
		// actionData holds body, clothing and hair at indexes 0, 1 and 2, so it needs at least
		// three entries before any of these getters is called.
		return actionData[0];
	}
	
	public int getClothing() {
		return actionData[1];
	}
	
	public int getHair() {
		return actionData[2];
	}
	
	// ================================== 数据1 ==================================
	// 姓名
	public String getName(){
		return name;
	}
	
	// 等级
	public byte getLevel(){
		return level;
	}
	
	// 转数
	public byte getReincarnationLevel(){
		return reincarnationLevel;
	}
	
	// 经验
	public int getExp(){
		return exp;
	}
	
	// 职业
	public byte getProfess(){
		return profess;
	}
	
	// 星座
	public byte getConstellation(){
		return constellation;
	}
	
	// 爵位
	public String getKnighthood(){
		return knighthood;
	}
	
	// ================================== 数据2 ==================================
	// 声望
	public int getPrestige(){
		return prestige;
	}
	
	// PK值
	public int getPK(){
		return pk;
	}
	
	// 活跃度
	public int getActive(){
		return active;
	}
	
	/**
	 * Null until setRole is called.
	 */
	public Role getRole(){
		return role;
	}
	
	public boolean isOldServer(){
		return isOldServer;
	}
	
	public String getOldServerName(){
		return oldServerName;
	}
}
