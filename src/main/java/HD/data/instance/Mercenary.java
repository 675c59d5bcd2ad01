/*
 * Extends Player with mercenary data: loyalty, six base and six current growth values, owner and
 * battle/boss flags, evolution and absorb levels, and skills. Each added skill goes into the full
 * list and also into the initiative or passive list, chosen by its id. getEvolutionBaseGrowthValue
 * picks one base growth by index and raises it by a compounding 10% per evolution level using
 * integer arithmetic.
 */
package HD.data.instance;

import java.util.Vector;

// 雇佣兵
public class Mercenary extends Player {

	private byte loyalty;					// 忠诚度
	
	// 基础成长值
	private short base_growthStr;
	private short base_growthCon;
	private short base_growthSpi;
	private short base_growthWis;
	private short base_growthAgi;
	private short base_growthLuk;
	
	// 成长值
	private short growthStr;
	private short growthCon;
	private short growthSpi;
	private short growthWis;
	private short growthAgi;
	private short growthLuk;
	
	private int id;								// 编号
	private String master;						// 所属者
	private boolean battle;						// 是否出战
	private boolean boss;						// 是否是boss级雇佣兵
	private long nCode;
	private byte evolutionLevel;				// 进化阶级
	private byte absorbLevel;					// 吸收等级
	
	/**
	 * Holds every skill in the order added, while initiative and passive split the same objects by
	 * id.
	 */
	private Vector<Skill> skill = new Vector<Skill>();
	private Vector<Skill> initiative = new Vector<Skill>();			// 主动技能
	private Vector<Skill> passive = new Vector<Skill>();			// 被动技能
	
	public Mercenary() {
		
	}
	
	/**
	 * The new mercenary gets new vectors, but the Skill objects are the same references as in m,
	 * added through addSkill so the split is rebuilt.
	 */
	public Mercenary(Mercenary m) {
		super(m);
		setLoyalty(m.getLoyalty());
		setBase_GrowthStr(m.getBase_GrowthStr());
		setBase_GrowthCon(m.getBase_GrowthCon());
		setBase_GrowthSpi(m.getBase_GrowthSpi());
		setBase_GrowthWis(m.getBase_GrowthWis());
		setBase_GrowthAgi(m.getBase_GrowthAgi());
		setBase_GrowthLuk(m.getBase_GrowthLuk());
		setGrowthStr(m.getGrowthStr());
		setGrowthCon(m.getGrowthCon());
		setGrowthSpi(m.getGrowthSpi());
		setGrowthWis(m.getGrowthWis());
		setGrowthAgi(m.getGrowthAgi());
		setGrowthLuk(m.getGrowthLuk());
		setFightPoint(m.getFightPoint());
		setId(m.getId());
		setMaster(m.getMaster());
		battle(m.isBattle());
		boss(m.isBoss());
		setnCode(m.getnCode());
		setEvolutionLevel(m.getEvolutionLevel());
		// getSkill returns a raw Vector, so each element is cast back to Skill.
		Vector s = m.getSkill();
		for (int i = 0; i < s.size(); i++) {
			addSkill((Skill) s.elementAt(i));
		}
	}
	
	public void setLoyalty(byte l) {
		loyalty = l;
	}
	
	public void setBase_GrowthStr(short v) {
		base_growthStr = v;
	}
	
	public void setBase_GrowthCon(short v) {
		base_growthCon = v;
	}
	
	public void setBase_GrowthSpi(short v) {
		base_growthSpi = v;
	}
	
	public void setBase_GrowthWis(short v) {
		base_growthWis = v;
	}
	
	public void setBase_GrowthAgi(short v) {
		base_growthAgi = v;
	}
	
	public void setBase_GrowthLuk(short v) {
		base_growthLuk = v;
	}
	
	public void setGrowthStr(short v) {
		growthStr = v;
	}
	
	public void setGrowthCon(short v) {
		growthCon = v;
	}
	
	public void setGrowthSpi(short v) {
		growthSpi = v;
	}
	
	public void setGrowthWis(short v) {
		growthWis = v;
	}
	
	public void setGrowthAgi(short v) {
		growthAgi = v;
	}
	
	public void setGrowthLuk(short v) {
		growthLuk = v;
	}
	
	public void setId(int i) {
		id = i;
	}
	
	public void setMaster(String m) {
		master = m;
	}
	
	public void battle(boolean b) {
		battle = b;
	}
	
	public void boss(boolean b) {
		boss = b;
	}
	
	public void setnCode(long c) {
		nCode = c;
	}
	
	/**
	 * Ids below 100 are initiative and the rest passive, so id 99 goes to initiative and id 100 to
	 * passive. Duplicates are not checked.
	 */
	public void addSkill(Skill skill) {
		if (skill.getId() < 100) {
			initiative.add(skill);
		} else {
			passive.add(skill);
		}
		this.skill.add(skill);
	}
	
	public void setEvolutionLevel(byte level) {
		evolutionLevel = level;
	}
	
	public void setAbsorbLevel(byte level) {
		absorbLevel = level;
	}
	
	public byte getLoyalty() {
		return loyalty;
	}
	
	public short getBase_GrowthStr() {
		return base_growthStr;
	}
	
	public short getBase_GrowthCon() {
		return base_growthCon;
	}
	
	public short getBase_GrowthSpi() {
		return base_growthSpi;
	}
	
	public short getBase_GrowthWis() {
		return base_growthWis;
	}
	
	public short getBase_GrowthAgi() {
		return base_growthAgi;
	}
	
	public short getBase_GrowthLuk() {
		return base_growthLuk;
	}
	
	public short getGrowthStr() {
		return growthStr;
	}
	
	public short getGrowthCon() {
		return growthCon;
	}
	
	public short getGrowthSpi() {
		return growthSpi;
	}
	
	public short getGrowthWis() {
		return growthWis;
	}
	
	public short getGrowthAgi() {
		return growthAgi;
	}
	
	public short getGrowthLuk() {
		return growthLuk;
	}
	
	public int getId() {
		return id;
	}
	
	public String getMaster() {
		return master;
	}
	
	public boolean isBattle() {
		return battle;
	}
	
	public boolean isBoss() {
		return boss;
	}

	public long getnCode() {
		return nCode;
	}
	
	/**
	 * Returns the live list; adding to it directly bypasses the initiative/passive split.
	 */
	public Vector getSkill() {
		return skill;
	}
	
	public Vector<Skill> getInitiative() {
		return initiative;
	}
	
	public Vector<Skill> getPassive() {
		return passive;
	}
	
	public byte getEvolutionLevel() {
		return evolutionLevel;
	}
	
	public byte getAbsorbLevel() {
		return absorbLevel;
	}
	
	// 是否拥有某个技能
	public boolean hasSkill(int id) {
		for (int i = 0; i < skill.size(); i++) {
			Skill s = skill.elementAt(i);
			if (s.getId() == id) {
				return true;
			}
		}
		return false;
	}
	
	// 进化等级基础成长值
	public int getEvolutionBaseGrowthValue(byte index) {
		int baseGrowth = 0;
		switch (index) {
			case 0:
				baseGrowth = getBase_GrowthStr();
				break;
			case 1:
				baseGrowth = getBase_GrowthCon();
				break;
			case 2:
				baseGrowth = getBase_GrowthSpi();
				break;
			case 3:
				baseGrowth = getBase_GrowthWis();
				break;
			case 4:
				baseGrowth = getBase_GrowthAgi();
				break;
			case 5:
				baseGrowth = getBase_GrowthLuk();
				break;
		}
		// 每一进化阶级增加10%
		for (byte i = 0; i < evolutionLevel; i++) {
			baseGrowth += baseGrowth * 10 / 100;
		}
		return baseGrowth;
	}
	
}
