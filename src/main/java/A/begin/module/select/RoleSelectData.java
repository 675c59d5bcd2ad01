/*
 * Holds one character's attributes, profession, constellation, next-level experience and
 * appearance indices for the role-selection browsing screen; a caller fills it through the setters
 * and the screen reads it back through the getters.
 */
package A.begin.module.select;

import A.others.ActionBrowseData;

/**
 * 角色选择界面浏览角色数据
 */
public class RoleSelectData implements ActionBrowseData {
	private short strength;
	private short physique;
	private short intellect;
	private short wisdom;
	private short agility;
	private short luck;
	private int nextExp;
	/**
	 * Appearance indices: entry 0 is body, 1 clothing and 2 hair; it must be set with at least
	 * three entries before getBody, getClothing or getHair is called, or those getters throw.
	 */
	private int[] actionData;
	private byte profess;// 职业
	private byte constellation;

	public void setActionData(int[] actionData) {
		// The array reference is stored as passed, so later writes by the caller show through
		// getActionData and the three appearance getters.
		this.actionData = actionData;
	}

	public void setProfess(byte profess) {
		this.profess = profess;
	}

	public void setConstellation(byte constellation) {
		this.constellation = constellation;
	}

	public void setStrength(short strength) {
		this.strength = strength;
	}

	public void setPhysique(short physique) {
		this.physique = physique;
	}

	public void setIntellect(short intellect) {
		this.intellect = intellect;
	}

	public void setWisdom(short wisdom) {
		this.wisdom = wisdom;
	}

	public void setAgility(short agility) {
		this.agility = agility;
	}

	public void setLuck(short luck) {
		this.luck = luck;
	}

	public void setNextExp(int nextExp) {
		this.nextExp = nextExp;
	}

	public int getBody() {
		return actionData[0];
	}

	public int getClothing() {
		return actionData[1];
	}

	public int getHair() {
		return actionData[2];
	}

	public byte getProfess() {
		return profess;
	}

	public byte getConstellation() {
		return constellation;
	}

	public short getStrength() {
		return strength;
	}

	public short getPhysique() {
		return physique;
	}

	public short getIntellect() {
		return intellect;
	}

	public short getWisdom() {
		return wisdom;
	}

	public short getAgility() {
		return agility;
	}

	public short getLuck() {
		return luck;
	}

	public int getNextExp() {
		return nextExp;
	}

	public int[] getActionData() {
		return actionData;
	}
}
