/*
 * Requests full details for a leader or a mercenary from the server and fills the public fields
 * when the reply arrives. The constructor registers an InfoReply before sending the request, so
 * the handler is in place before any answer. readData parses the stream in a fixed order into
 * currencies, counters, skill collections and a Player or Mercenary held in info. It sets finish
 * after parsing whether that succeeded, found nothing or failed, so the fields are only meaningful
 * once finish is true.
 */
package HD;

import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.instance.Skill;
import HD.messagebox.MessageBox;
import HD.tool.SendStream;
import HD.tool.SkillLibrary;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Vector;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

public class Leader {

	public Player info;
	/**
	 * Keyed by the skill id as a decimal string; it holds every skill read, including superior
	 * ones that are in neither list.
	 */
	public Hashtable<String, Skill> skills;
	
	public Vector<Skill> initiative; // 主动职业技能
	public Vector<Skill> passive; // 被动技能
	
	public boolean finish;
	public String title;
	public int gem;
	public int gold;

	/**
	 * Current and limit counts for part-time and guard, each read as a single byte.
	 */
	public byte parttime;
	public byte parttimelimit;
	public byte guard;
	public byte guardlimit;
	
	public int soul;
	public int prestige;
	public int sportsPoint;
	public int honorPoint;
	public int towerPoint;

	public Leader(int id) {
		skills = new Hashtable<String, Skill>();
		initiative = new Vector<Skill>();
		passive = new Vector<Skill>();
		GameManage.net.addReply(new InfoReply());
		try {
			SendStream send = new SendStream();
			GameDataOutputStream gdos = send.getGdos();
			// The first byte tells the server which kind is asked for: 0 when id equals the map
			// role's own key, otherwise 1.
			gdos.writeByte(MapManage.role.key == id ? 0 : 1); // 领主 0,佣兵 1
			gdos.writeInt(id);
			send.send((byte) -36);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class InfoReply implements NetReply {
		
		/**
		 * Returns 220 as a string, which is the key this handler is registered under.
		 */
		public String getKey() {
			return String.valueOf(220);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte(); // 0=成功
				// Status 0 means data follows; 1 shows the not-found message; any other value
				// reads nothing more.
				if (type == 0) {
					gem = gdis.readInt();
					gold = gdis.readInt();
					title = gdis.readUTF();

					String name = gdis.readUTF();
					int code = gdis.readInt();
					byte job = gdis.readByte();
					int joblevel = gdis.readInt();
					int level = gdis.readInt();
					String split = gdis.readUTF();
					byte induction = gdis.readByte();
					byte reincarnation = gdis.readByte();
					int exp = gdis.readInt();
					int nextexp = gdis.readInt();
					int hp = gdis.readInt();
					int maxhp = gdis.readInt();
					int mp = gdis.readInt();
					int maxmp = gdis.readInt();
					byte ys_Size = gdis.readByte();
					// The element count arrives as one byte, followed by that many ints.
					int[] actionData = new int[ys_Size];
					for (int a = 0; a < actionData.length; a++) {
						actionData[a] = gdis.readInt();
					}
					short atk = gdis.readShort();
					short mag = gdis.readShort();
					short def = gdis.readShort();
					short inv = gdis.readShort();
					short cri = gdis.readShort();
					short abs = gdis.readShort();
					short hit = gdis.readShort();
					short avo = gdis.readShort();
					short loa = gdis.readShort();
					short rat = gdis.readShort();
					int str = gdis.readInt();
					int con = gdis.readInt();

					
					int spi = gdis.readInt();
					int wis = gdis.readInt();
					int agi = gdis.readInt();
					int luk = gdis.readInt();
					short par = gdis.readShort();
					short ctk = gdis.readShort();
					short swi = gdis.readShort();
					short foc = gdis.readShort();
					short med = gdis.readShort();
					short sna = gdis.readShort();
					short com = gdis.readShort();
					short eve = gdis.readShort();

					int soil = gdis.readInt();
					int water = gdis.readInt();
					int fire = gdis.readInt();
					int wind = gdis.readInt();
					int defencerate = gdis.readInt();
					int invincirate = gdis.readInt();
					int fightPoint = gdis.readInt();
					int jobexp = gdis.readInt();
					int jobnextexp = gdis.readInt();
					
					parttime = gdis.readByte();//兼职次数
					parttimelimit = gdis.readByte();
					guard = gdis.readByte();//保护次数
					guardlimit = gdis.readByte();
					
					soul = gdis.readInt();
					prestige = gdis.readInt();
					sportsPoint = gdis.readInt();
					honorPoint = gdis.readInt();//荣誉币
					towerPoint = gdis.readInt();//无尽值
					
					byte size = gdis.readByte(); //骑士技能
					// These skills are only looked up and marked superior; they go into the lookup
					// table but into neither list, and ids the library does not know are dropped.
					for (int i = 0; i < size; i++) {
						short skillId = gdis.readShort();
						Skill skill = SkillLibrary.getSkill(skillId);
						if (skill != null) {
							skill.setSuperior(true);
							skills.put(String.valueOf(skillId), skill);
						}
					}
										
					size = gdis.readByte(); //主动技能
					// Each entry carries an id, level, exp, next exp and cost, and all of them are
					// read before the null check so the stream stays aligned even when the library
					// lacks the id.
					for(int i = 0; i < size; i++) {
						short skillId = gdis.readShort();
						Skill skill = SkillLibrary.getSkill(skillId);
						byte skillLevel = gdis.readByte();
						int skillExp = gdis.readInt();
						int skillNextexp = gdis.readInt();
						short skillExpend = gdis.readShort();
						if (skill == null) {
							continue;
						}
						skill.setLevel(skillLevel);
						skill.setExp(skillExp);
						skill.setNextexp(skillNextexp);
						skill.setExpend(skillExpend);
						initiative.addElement(skill);
						skills.put(String.valueOf(skillId), skill);  //记录所有技能 方便查找
					}
					
					int num = gdis.readShort(); //被动技能
					// The count for this section is a short rather than a byte, and every passive
					// skill starts at level 1.
					for(int i = 0; i < num; i++) {
						short id = gdis.readShort();
						Skill skill = SkillLibrary.getSkill(id);
						if (skill == null) {
							continue;
						}
						skill.setLevel((byte)1);
						passive.addElement(skill);
						skills.put(String.valueOf(id), skill);
					}
										
					size = gdis.readByte(); //职业变更
					for(int i = 0; i < size; i++) {
						short skillId = gdis.readShort();
						byte lvl = gdis.readByte();
						short stone = gdis.readShort();
						short nextStone = gdis.readShort();
						Skill skill = skills.get(String.valueOf(skillId));
						if (skill == null) {
							skill = SkillLibrary.getSkill(skillId);
							if (skill == null) {
								continue;
							}
							skills.put(String.valueOf(skillId), skill);
						}
						// The job-change level is added to the level already set above, not
						// assigned; a skill missing from the table is created first, and one the
						// library does not know either is skipped.
						skill.setLevel((byte)(skill.getLevel()+lvl));
						skill.setExpend(nextStone);
						
						// Ids 1 to 99 go to the active list and every other id to passive; indexOf
						// keeps a skill from being added twice to the same list.
						if (skillId > 0 && skillId < 100) {
							if (initiative.indexOf(skill) == -1) {
								initiative.addElement(skill);
							}
						}else{
							if (passive.indexOf(skill) == -1) {
								passive.addElement(skill);
							}
						}
					}

					// Signal 0 marks the leader, who receives only a top level; any other value is
					// the mercenary's id and is followed by six base growth shorts, six growth
					// shorts and a loyalty byte.
					int signal = gdis.readInt(); //0 = 领主
					short str_grow = 0, con_grow = 0, spi_grow = 0, wis_grow = 0, agi_grow = 0, luk_grow = 0; 
					short b_str_grow = 0, b_con_grow = 0, b_spi_grow = 0, b_wis_grow = 0, b_agi_grow = 0, b_luk_grow = 0;
					byte loyalty = 0;
					int top = 0;
					// An exception here is printed and parsing continues, so any growth values not
					// yet read keep their zero defaults.
					try {
						if (signal == 0) {
							top = gdis.readInt();
						}else{
							b_str_grow = gdis.readShort();
							b_con_grow = gdis.readShort();
							b_spi_grow = gdis.readShort();
							b_wis_grow = gdis.readShort();
							b_agi_grow = gdis.readShort();
							b_luk_grow = gdis.readShort();
							
							str_grow = gdis.readShort();
							con_grow = gdis.readShort();
							spi_grow = gdis.readShort();
							wis_grow = gdis.readShort();
							agi_grow = gdis.readShort();
							luk_grow = gdis.readShort();
							loyalty = gdis.readByte();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// The kind of info object follows the signal alone, not the request byte sent
					// by the constructor.
					info = signal == 0 ? new Player() : new Mercenary();
					if (signal == 0) {
						info.setToplevel(top);
					}
					info.setName(name);
					info.setCode(code);
					info.setJob(job);
					info.setJoblevel(joblevel);
					info.setLevel(level);
					info.setConstellation(split);
					info.setType(induction);
					info.setReincarnation(reincarnation);
					info.setExp(exp);
					info.setNextexp(nextexp);
					info.setHp(hp);
					info.setMaxhp(maxhp);
					info.setMp(mp);
					info.setMaxmp(maxmp);
					info.setActionData(actionData);
					info.setAtk(atk);
					info.setMag(mag);
					info.setDef(def);
					info.setInv(inv);
					info.setCri(cri);
					info.setAbs(abs);
					info.setHit(hit);
					info.setAvo(avo);
					info.setLoa(loa);
					info.setRat(rat);
					info.setStr(str);
					info.setCon(con);
					info.setSpi(spi);
					
					info.setWis(wis);
					info.setAgi(agi);
					info.setLuk(luk);
					info.setPar(par);
					info.setCtk(ctk);
					info.setSwi(swi);
					info.setFoc(foc);
					info.setMed(med);
					info.setSna(sna);
					info.setCom(com);
					info.setEve(eve);
					info.setSoil(soil);
					info.setWater(water);
					info.setFire(fire);
					info.setWind(wind);
					info.setDefRate(defencerate);
					info.setInvRate(invincirate);
					info.setFightPoint(fightPoint);
					info.setJobexp(jobexp);
					info.setJobnextexp(jobnextexp);
					
					// Growth and loyalty apply only to a Mercenary, whose id is the signal value
					// read above.
					if (info instanceof Mercenary) {
						Mercenary merce = (Mercenary)info;
						merce.setId(signal);
						merce.setBase_GrowthStr(b_str_grow);
						merce.setBase_GrowthCon(b_con_grow);
						merce.setBase_GrowthSpi(b_spi_grow);
						merce.setBase_GrowthWis(b_wis_grow);
						merce.setBase_GrowthAgi(b_agi_grow);
						merce.setBase_GrowthLuk(b_luk_grow);
						merce.setGrowthStr(str_grow);
						merce.setGrowthCon(con_grow);
						merce.setGrowthSpi(spi_grow);
						merce.setGrowthWis(wis_grow);
						merce.setGrowthAgi(agi_grow);
						merce.setGrowthLuk(luk_grow);
						merce.setLoyalty(loyalty);
					}	
				}else if(type == 1) {
					MessageBox.getInstance().sendMessage("对象不存在");
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Placed after the try block, so finish turns true on success, on not-found and on a
			// parse failure alike.
			finish = true;
		}
	}
}
