/*
 * Requests one mercenary's full state from the server and parses the reply into a Mercenary. send
 * writes the instance id. When the reply arrives, readData hands the stream to createMercenary,
 * which reads every field in fixed wire order, and then passes the result to the subclass's event.
 * The skill sections share one table keyed by skill code, so the change section can adjust skills
 * that earlier sections read.
 */
package HD.order;

import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.tool.SendStream;
import HD.tool.SkillLibrary;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

/**
 * 佣兵各状态信息
 */
public abstract class ORDER_MERCENARY_INFO implements NetReply{
	/**
	 * 请求佣兵状态信息
	 * @param id 佣兵实例 id
	 */
	public static void send(int id){
		try {
			SendStream ss = new SendStream();
			// The request body is just the mercenary id; an IOException while writing or sending
			// is only printed, and the caller gets no signal.
			ss.getGdos().writeInt(id);
			ss.send((byte) -104);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 将包数据转化到对象
	 */
	public static Mercenary createMercenary(GameDataInputStream gdis)throws IOException{
		Mercenary mercenary = new Mercenary();
		mercenary.setCode(gdis.readInt());
		mercenary.setId(gdis.readInt());
		mercenary.setName(gdis.readUTF());
		// A one-byte count is followed by that many ints, and every later read depends on
		// consuming exactly these.
		byte b = gdis.readByte();
		int[] actionData = new int[b];
		for (int i = 0; i < b; i++) {
			actionData[i] = gdis.readInt();
		}
		mercenary.setActionData(actionData);
		mercenary.setStr(gdis.readInt());
		mercenary.setCon(gdis.readInt());
		mercenary.setSpi(gdis.readInt());
		mercenary.setWis(gdis.readInt());
		mercenary.setAgi(gdis.readInt());
		mercenary.setLuk(gdis.readInt());
		
		mercenary.setConstellation(gdis.readUTF());
		String s = gdis.readUTF();
		mercenary.setJob(JobData.getJobType(s));
		mercenary.setType(gdis.readByte());
		mercenary.setLevel(gdis.readByte());
		mercenary.setExp(gdis.readInt());
		mercenary.setNextexp(gdis.readInt());
		mercenary.setHp(gdis.readInt());
		mercenary.setMaxhp(gdis.readInt());
		mercenary.setMp(gdis.readInt());
		mercenary.setMaxmp(gdis.readInt());
		mercenary.setAtk(gdis.readShort());
		mercenary.setDef(gdis.readShort());
		mercenary.setMag(gdis.readShort());
		mercenary.setInv(gdis.readShort());
		mercenary.setHit(gdis.readShort());
		mercenary.setAvo(gdis.readShort());
		mercenary.setRat(gdis.readShort());
		// These values arrive as ints but are stored as shorts, which keeps only the low 16 bits:
		// 70000 becomes 4464.
		mercenary.setLoa((short)gdis.readInt());
		mercenary.setPar((short)gdis.readInt());
		mercenary.setCtk((short)gdis.readInt());
		mercenary.setSwi((short)gdis.readInt());
		mercenary.setFoc((short)gdis.readInt());
		mercenary.setMed((short)gdis.readInt());
		mercenary.setSna((short)gdis.readInt());
		mercenary.setCom((short)gdis.readInt());
		mercenary.setEve((short)gdis.readInt());
		
		// Keyed by the decimal text of the skill code; when a later section puts the same code, it
		// replaces the earlier entry.
		Hashtable<String, Skill> skillHashTable = new Hashtable<String, Skill>(); 
		// 读取佣兵上阵技能信息
		b = gdis.readByte(); // 上阵技能数量
		for (int i = 0; i < b; i++) {
			short code = gdis.readShort(); // 技能类编号
			Skill skill = SkillLibrary.getSkill(code);
			if (skill == null) {
				continue;
			}
			// Equipped skills are flagged and entered only in the table, not added to the
			// mercenary's skill list.
			skill.setSuperior(true);
			skillHashTable.put(String.valueOf(code), skill);
		}
		
		// 读取佣兵自由技能信息
		b = gdis.readByte(); // 自由技能数量
		for (int i = 0; i < b; i++) {
			short code = gdis.readShort(); // 技能类编号
			Skill skill = SkillLibrary.getSkill(code);
			// All fields of the entry are read before the null check, so an unknown code still
			// leaves the stream aligned for the next entry.
			byte skillLevel = gdis.readByte();
			int skillExp = gdis.readInt();
			int skillNextexp = gdis.readInt();
			// Masking reads the cost as unsigned, so byte 0xC8 becomes 200, not -56.
			short skillExpend = (short)(gdis.readByte()&0xff);
			if (skill == null) {
				continue;
			}
			skill.setLevel(skillLevel);
			skill.setExp(skillExp);
			skill.setNextexp(skillNextexp);
			skill.setExpend(skillExpend);
			mercenary.addSkill(skill);
			skillHashTable.put(String.valueOf(code), skill);
		}
		
		// 读取佣兵学技能信息
		short s_b = gdis.readShort(); // 学习技能数量
		for (int i = 0; i < s_b; i++) {
			short skillCode = gdis.readShort();
			Skill skill = SkillLibrary.getSkill(skillCode);
			if (skill == null) {
				continue;
			}
			// The skill gets level 1 and goes into the table, but function types 7, 8 and 9 stay
			// off the mercenary's list.
			skill.setLevel((byte)1);
			if (skill.getFunctionType() != 7 &&
					skill.getFunctionType() != 8 &&
					skill.getFunctionType() != 9) {
				mercenary.addSkill(skill);
			}
			skillHashTable.put(String.valueOf(skillCode), skill);
		}
		
		// 读取佣兵技能变化信息
		b = gdis.readByte();
		for (int i = 0; i < b; i++) {
			short skillCode = gdis.readShort(); // 技能类编号
			byte levelVar = gdis.readByte();	// 等级变化
			byte expendVar = gdis.readByte();	// 消耗变化
			
			// A change adds to the level and replaces the cost. For example, level 3 with levelVar
			// -1 becomes 2. An unknown code gets a fresh skill first, and one the library does not
			// know either is skipped.
			Skill skill = skillHashTable.get(String.valueOf(skillCode));
			if (skill == null) {
				skill = SkillLibrary.getSkill(skillCode);
				if (skill == null) {
					continue;
				}
				skillHashTable.put(String.valueOf(skillCode), skill);
			}
			// The byte cast wraps, so level 127 plus 1 becomes -128.
			skill.setLevel((byte)(skill.getLevel()+levelVar));
			skill.setExpend((short)(expendVar&0xff));
			// This list check keeps a skill that an earlier section already added from appearing
			// twice.
			if (mercenary.getSkill().indexOf(skill) == -1) {
				mercenary.addSkill(skill);
			}
		}
		
		// 读取佣兵习得技能信息
		s_b = gdis.readShort();
		for (int i = 0; i < s_b; i++) {
			short skillCode = gdis.readShort();
			Skill skill = SkillLibrary.getSkill(skillCode);
			if (skill == null) {
				continue;
			}
			// Same handling as the learning section: level 1, entered in the table, and types 7 to
			// 9 kept off the list.
			skill.setLevel((byte)1);
			if (skill.getFunctionType() != 7 &&
					skill.getFunctionType() != 8 &&
					skill.getFunctionType() != 9) {
				mercenary.addSkill(skill);
			}
			skillHashTable.put(String.valueOf(skillCode), skill);
		}
		
		mercenary.setBase_GrowthStr(gdis.readShort());
		mercenary.setBase_GrowthCon(gdis.readShort());
		mercenary.setBase_GrowthSpi(gdis.readShort());
		mercenary.setBase_GrowthWis(gdis.readShort());
		mercenary.setBase_GrowthAgi(gdis.readShort());
		mercenary.setBase_GrowthLuk(gdis.readShort());
		mercenary.setGrowthStr(gdis.readShort());
		mercenary.setGrowthCon(gdis.readShort());
		mercenary.setGrowthSpi(gdis.readShort());
		mercenary.setGrowthWis(gdis.readShort());
		mercenary.setGrowthAgi(gdis.readShort());
		mercenary.setGrowthLuk(gdis.readShort());
		mercenary.setLoyalty(gdis.readByte());
		mercenary.setWater(gdis.readInt());
		mercenary.setFire(gdis.readInt());
		mercenary.setWind(gdis.readInt());
		mercenary.setSoil(gdis.readInt());
		mercenary.setEvolutionLevel(gdis.readByte());
		mercenary.setAbsorbLevel(gdis.readByte());
		return mercenary;
	}

	@Override
	public String getKey() {
		return String.valueOf(152);
	}

	@Override
	public void readData(ByteArrayInputStream in) {
		try {
			GameDataInputStream gdis = new GameDataInputStream(in);
			Mercenary mercenary = createMercenary(gdis);
			// The stream is closed before event runs; a read error anywhere skips event entirely.
			gdis.close();
			event(mercenary);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public abstract void event(Mercenary mercenary);

}
