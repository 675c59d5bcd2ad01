/*
 * Holds one set of stat bonuses and the skills that go with it, loaded from a game data stream.
 * read fills every field through the setters in a fixed order: a UTF name, 29 int stats, 6 float
 * percentages, then a counted list of skill entries looked up through SkillLibrary. The getters
 * then expose the values, and getRules hands out the skill list itself. Until read runs, every int
 * stat is 0, every percentage is 0.0 and the name is null.
 */
package HD.battle.data;

import HD.data.instance.Skill;
import HD.tool.SkillLibrary;

import java.io.IOException;
import java.util.Vector;

import streamPack.GameDataInputStream;

public class Fetter {
	/**
	 * Created in the constructor, so getRules never returns null even before read; read only
	 * appends to it.
	 */
	private Vector<Skill> pSkill;
	private String name;
	private int str;
	private int con;
	private int spi;
	private int wis; 
	private int agi;
	private int luk;
	private int maxHp;
	private int maxMp;
	private int act;
	private int def;
	private int mag;
	private int inv;
	private int avo;
	private int hit;
	private int fat;
	private int abs;
	private int rat;
	private int soil;
	private int water;
	private int fire;
	private int wind;
	private int block;
	private int retort;
	private int swif;
	private int focus;
	private int meditation;
	private int plunder;
	private int commanded;
	private int joint;
	/**
	 * The six float percentages are read after all the int stats, in the order maxHp, maxMp, act,
	 * def, mag, inv.
	 */
	private float percentMaxHp;
	private float percentMaxMp;
	private float percentAct;
	private float percentDef;
	private float percentMag; 
	private float percentInv;
	public Fetter(){
		pSkill = new Vector<Skill>();
	}
	public void setName(String name){
		this.name = name;
	}
	public void setStr(int str){
		this.str = str;
	}
	public void setCon(int con){
		this.con = con;
	}
	public void setSpi(int spi){
		this.spi = spi;
	}
	public void setWis(int wis){
		this.wis = wis;
	}
	public void setAgi(int agi){
		this.agi = agi;
	}
	public void setLuk(int luk){
		this.luk = luk;
	}
	public void setMaxHp(int maxHp){
		this.maxHp = maxHp;
	}
	public void setMaxMp(int maxMp){
		this.maxMp = maxMp;
	}
	public void setAct(int act){
		this.act = act;
	}
	public void setDef(int def){
		this.def = def;
	}
	public void setMag(int mag){
		this.mag = mag;
	}
	public void setInv(int inv){
		this.inv = inv;
	}
	public void setAvo(int avo){
		this.avo = avo;
	}
	public void setHit(int hit){
		this.hit = hit;
	}
	public void setFat(int fat){
		this.fat = fat;
	}
	public void setAbs(int abs){
		this.abs = abs;
	}
	public void setRat(int rat){
		this.rat = rat;
	}
	public void setSoil(int soil){
		this.soil = soil;
	}
	public void setWater(int water){
		this.water = water;
	}
	public void setFire(int fire){
		this.fire = fire;
	}
	public void setWind(int wind){
		this.wind = wind;
	}
	public void setBlock(int block){
		this.block = block;
	}
	public void setRetort(int retort){
		this.retort = retort;
	}
	public void setSwif(int swif){
		this.swif = swif;
	}
	public void setFocus(int focus){
		this.focus = focus;
	}
	public void setMeditation(int meditation){
		this.meditation = meditation;
	}
	public void setPlunder(int plunder){
		this.plunder = plunder;
	}
	public void setCommanded(int commanded){
		this.commanded = commanded;
	}
	public void setJoint(int joint){
		this.joint =joint;
	}
	public void setPercentMaxHp(float percentMaxHp){
		this.percentMaxHp = percentMaxHp;
	}
	public void setPercentMaxMp(float percentMaxMp){
		this.percentMaxMp = percentMaxMp;
	}
	public void setPercentAct(float percentAct){
		this.percentAct = percentAct;
	}
	public void setPercentDef(float percentDef){
		this.percentDef = percentDef;
	}
	public void setPercentMag(float percentMag){
		this.percentMag = percentMag;
	}
	public void setPercentInv(float percentInv){
		this.percentInv = percentInv;
	}
	public String getName(){
		return name;
	}
	public int getStr(){
		return str;
	}
	public int getCon(){
		return con;
	}
	public int getSpi(){
		return spi;
	}
	public int getWis(){
		return wis;
	}
	public int getAgi(){
		return agi;
	}
	public int getLuk(){
		return luk;
	}
	public int getMaxHp(){
		return maxHp;
	}
	public int getMaxMp(){
		return maxMp;
	}
	public int getAct(){
		return act;
	}
	public int getDef(){
		return def;
	}
	public int getMag(){
		return mag;
	}
	public int getInv(){
		return inv;
	}
	public int getAvo(){
		return avo;
	}
	public int getHit(){
		return hit;
	}
	public int getFat(){
		return fat;
	}
	public int getAbs(){
		return abs;
	}
	public int getRat(){
		return rat;
	}
	public int getSoil(){
		return soil;
	}
	public int getWater(){
		return water;
	}
	public int getFire(){
		return fire;
	}
	public int getWind(){
		return wind;
	}
	public int getBlock(){
		return block;
	}
	public int getRetort(){
		return retort;
	}
	public int getSwif(){
		return swif;
	}
	public int getFocus(){
		return focus;
	}
	public int getMeditation(){
		return meditation;
	}
	public int getPlunder(){
		return plunder;
	}
	public int getCommanded(){
		return commanded;
	}
	public int getJoint(){
		return joint;
	}
	public float getPercentMaxHp(){
		return percentMaxHp;
	}
	public float getPercentMaxMp(){
		return percentMaxMp;
	}
	public float getPercentAct(){
		return percentAct;
	}
	public float getPercentDef(){
		return percentDef;
	}
	public float getPercentMag(){
		return percentMag;
	}
	public float getPercentInv(){
		return percentInv;
	}
	/**
	 * Returns the same vector that read fills, not a copy, so changes made by the caller show up
	 * in this object.
	 */
	public Vector<Skill> getRules(){
		return pSkill;
	}
	/**
	 * The stream carries no field tags, so values must be consumed in exactly this order; reading
	 * one value out of place shifts every later field. An IOException propagates, leaving the
	 * fields read so far set and the rest unchanged.
	 */
	public void read(GameDataInputStream stream) throws IOException {
		setName(stream.readUTF());// 名称
		setStr(stream.readInt());// 体力
		setCon(stream.readInt());//生命力
		setSpi(stream.readInt());// 意志力
		setWis(stream.readInt());// 智力
		setAgi(stream.readInt());// 速度
		setLuk(stream.readInt());// 幸运
		setMaxHp(stream.readInt());// 最大血量
		setMaxMp(stream.readInt());// 最大蓝量
		setAct(stream.readInt());// 攻击力
		setDef(stream.readInt());// 防御力
		setMag(stream.readInt());// 魔法攻击
		setInv(stream.readInt());// 魔法防御
		setAvo(stream.readInt());// 回避
		setHit(stream.readInt());// 命中
		setFat(stream.readInt());// 大硬直
		setAbs(stream.readInt());// 小硬直
		setRat(stream.readInt());// 率力
		setSoil(stream.readInt());//土属性抗性
		setWater(stream.readInt());//水属性抗性
		setFire(stream.readInt());//火属性抗性
		setWind(stream.readInt());//风属性抗性
		setBlock(stream.readInt());// 格挡
		setRetort(stream.readInt());// 返击
		setSwif(stream.readInt());// 组队速度
		setFocus(stream.readInt());// 集中
		setMeditation(stream.readInt());// 冥想
		setPlunder(stream.readInt());// 掠夺
		setCommanded(stream.readInt());// 指挥
		setJoint(stream.readInt());//连携
		setPercentMaxHp(stream.readFloat());//最大血量加成
		setPercentMaxMp(stream.readFloat());//最大蓝量加成
		setPercentAct(stream.readFloat());//攻击力加成
		setPercentDef(stream.readFloat());//防御力加成
		setPercentMag(stream.readFloat());//魔法攻击加成
		setPercentInv(stream.readFloat());//魔法防御加成
		
		// After the floats come a count and then count records of one byte plus one short; a count
		// of zero or less reads no records.
		int count = stream.readInt();
		for (int i = 0; i < count; i++) {
			// The byte is read and dropped, but it must still be consumed so the next short lines
			// up.
			stream.readByte();// 技能类型
			// The short goes to SkillLibrary.getSkill. An entry it returns null for is skipped, so
			// the list can end up shorter than count. Skills are appended to any already present,
			// so a second read on the same object keeps the first read's skills.
			Skill skill = SkillLibrary.getSkill(stream.readShort());// 获取指定技能
			if (skill != null) {
				pSkill.add(skill);
			}
		}
	}
}
