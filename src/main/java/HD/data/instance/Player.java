/*
 * Holds one player's profile, progress, combat figures and appearance as plain mutable state,
 * filled through setters and read back through getters with no checks on the values. Most getters
 * return the stored value as is. The hp and mp getters mask it to 16 bits, and the appearance
 * getters read fixed slots of the actionData array. The copy constructor builds a new player by
 * feeding each getter into the matching setter, so it inherits both of these behaviours.
 */
package HD.data.instance;

public class Player {
	/**
	 * Codes 0 to 5 name the six growth attributes in the same order as the str, con, spi, wis, agi
	 * and luk fields; nothing in this class reads them, so callers use them as plain byte tags.
	 */
	public static final byte GROWTH_TYPE_STR = 0;//力量
	public static final byte GROWTH_TYPE_CON = 1;//体质
	public static final byte GROWTH_TYPE_SPI = 2;//精神
	public static final byte GROWTH_TYPE_WIS = 3;//智慧
	public static final byte GROWTH_TYPE_AGI = 4;//敏捷
	public static final byte GROWTH_TYPE_LUK = 5;//幸运
	
	private String name="";									//玩家昵称
	private int code;												//唯一ID
	private int level;												//玩家等级
	private int joblevel;											//剧情等级
	private String constellation="";						//星座
	private byte job;												//晋升职业
	private byte type;												//玩家职业
	private byte reincarnation;							//转生次数
	private int exp;												//经验值
	private int nextexp;											//升级所需经验值
	/**
	 * hp, maxhp, mp and maxmp are stored as full ints, but their getters return only the low 16
	 * bits, so any value set outside 0 to 65535 reads back changed.
	 */
	private int hp;												//精神
	private int maxhp;												//精神上限
	private int mp;												//体力
	private int maxmp;											//体力上限
	/**
	 * Appearance slots read by fixed index: 0 body, 1 cloth, 2 hair, 3 weapon, 4 wings, 5 head, 6
	 * cap; the array is kept by reference, so later writes by whoever passed it in show through
	 * here.
	 */
	private int[] actionData;									//主角着装数据
	private int toplevel;								//排行榜位次
	private long topNextExp;							//排行榜下一级经验
	
	/**
	 * Stored as given; nothing in this class derives it from the attributes below.
	 */
	private int fightPoint;//战斗力
	
	private short atk;												//物攻
	private short mag;												//魔攻
	private short def;												//物防
	private short inv;												//魔防
	private short cri;												//暴击
	private short abs;												//吸收
	private short hit;												//命中
	private short avo;												//回避
	private short loa;												//负重
	private short rat;												//照明
	
	private int str;												//力量
	private int con;												//体质
	private int spi;												//精神
	private int wis;												//智慧
	private int agi;												//敏捷
	private int luk;                                                //幸运
	
	private short  par ;     // 招架几率
	private short  ctk ;     // 反击几率
	private short  swi ;     // 闪现几率
	private short  foc ;     // 集中几率
	private short  med ;     // 冥思几率
	private short  sna ;     // 偷窃几率
	private short  com ;     // 景仰几率
	private short  eve ;     // 闪躲几率
	
	private int soil;												//土属性
	private int water;												//水属性
	private int fire;												//火属性
	private int wind;												//风属性
	private int jobexp;										//元气
	private int jobnextexp;									//元气下一级
	private int defRate;										//防御率
	private int invRate;											//闪避率

	public void setName(String name){
		this.name = name;
	}
	
	public void setCode(int code){
		this.code = code;
	}
	
	public void setJoblevel(int joblevel){
		this.joblevel = joblevel;
	}
	
	public void setLevel(int level){
		this.level = level;
	}
	
	public void setConstellation(String constellation){
		this.constellation = constellation;
	}
	
	public void setJob(byte job){
		this.job = job;
	}
	
	public void setType(byte typeIndex){
		this.type = typeIndex;
	}
	
	public void setReincarnation(byte reNum){
		this.reincarnation = reNum;
	}
	
	public void setExp(int exp){
		this.exp = exp;
	}
	
	public void setNextexp(int nextexp){
		this.nextexp = nextexp;
	}
	
	/**
	 * No range check on store; the 16-bit masking happens only when the value is read.
	 */
	public void setHp(int hp){
		this.hp = hp;
	}
	
	public void setMaxhp(int maxhp){
		this.maxhp = maxhp;
	}
	
	public void setMp(int mp){
		this.mp = mp;
	}
	
	public void setMaxmp(int maxmp){
		this.maxmp = maxmp;
	}
	
	public void setActionData(int[] actionData){
		this.actionData = actionData;
	}
	
	public void setAtk(short atk){
		this.atk = atk;
	}
	
	public void setMag(short mag){
		this.mag = mag;
	}
	
	public void setDef(short def){
		this.def = def;
	}
	
	public void setInv(short inv){
		this.inv = inv;
	}
	
	public void setCri(short cri){
		this.cri = cri;
	}
	
	public void setAbs(short abs){
		this.abs = abs;
	}
	
	public void setHit(short hit){
		this.hit = hit;
	}
	
	public void setAvo(short avo){
		this.avo = avo;
	}
	
	public void setLoa(short loa){
		this.loa = loa;
	}
	
	public void setRat(short rat){
		this.rat = rat;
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
	
	public void setPar(short par){
		this.par = par;
	}
	
	public void setCtk(short ctk){
		this.ctk = ctk;
	}
	
	public void setSwi(short swi){
		this.swi = swi;
	}
	
	public void setFoc(short foc){
		this.foc = foc;
	}
	
	public void setMed(short med){
		this.med = med;
	}
	
	public void setSna(short sna){
		this.sna = sna;
	}
	
	public void setCom(short com){
		this.com = com;
	}
	
	public void setEve(short eve){
		this.eve = eve;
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
	
	public void setFightPoint(int fightPoint){
		this.fightPoint = fightPoint;
	}
	
	public void setJobexp(int jobexp){
		this.jobexp = jobexp;
	}
	
	public void setJobnextexp(int jobnextexp){
		this.jobnextexp = jobnextexp;
	}
	
	public void setDefRate(int defRate){
		this.defRate = defRate;
	}
	
	public void setInvRate(int invRate){
		this.invRate = invRate;
	}
	
	public void setToplevel(int toplevel){
		this.toplevel = toplevel;
	}
	
	public void setTopNextExp(long topNextExp){
		this.topNextExp = topNextExp;
	}
	
	public String getName(){
		return name;
	}
	
	public int getCode(){
		return code;
	}
	
	public int getLevel(){
		return level;
	}
	
	public int getJoblevel(){
		return joblevel;
	}
	
	public String getConstellation(){
		return constellation;
	}
	
	public byte getJob(){
		return job;
	}
	
	public byte getType(){
		return type;
	}
	
	public byte getReincarnation(){
		return reincarnation;
	}
	
	public int getExp(){
		return exp;
	}
	
	public int getNextexp(){
		return nextexp;
	}
	
	public int getHp(){
		// Masking with 0xFFFF reads the value as an unsigned 16-bit number: 1200 stays 1200, 70000
		// becomes 4464 and -1 becomes 65535.
		return hp&0xFFFF;
	}
	
	public int getMaxhp(){
		return maxhp&0xFFFF;
	}
	
	public int getMp(){
		return mp&0xFFFF;
	}
	
	public int getMaxmp(){
		return maxmp&0xFFFF;
	}
	
	public int getFightPoint(){
		return fightPoint;
	}
	
	/**
	 * Each appearance getter returns one slot of actionData; if the array is null or too short the
	 * exception is caught, its stack trace printed and 0 returned, so a 0 result can mean either a
	 * real slot value or an unset array.
	 */
	public int getBody(){
		try{
			return actionData[0];
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Hair sits at index 2 and cloth at index 1, the reverse of the order in which these two
	 * getters appear.
	 */
	public int getHair(){
		try{
			return actionData[2];
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}
	
	public int getCloth(){
		try{
			return actionData[1];
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}
	
	public int getWeapon(){
		try{
			return actionData[3];
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}
	
	public int getWings(){
		try{
			return actionData[4];
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}
	
	public int getHead(){
		try{
			return actionData[5];
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}
	
	public int getCap(){
		try{
			return actionData[6];
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}
	
	public short getAtk(){
		return atk;
	}
	
	public short getMag(){
		return mag;
	}
	
	public short getDef(){
		return def;
	}
	
	public short getInv(){
		return inv;
	}
	
	public short getCri(){
		return cri;
	}
	
	public short getAbs(){
		return abs;
	}
	
	public short getHit(){
		return hit;
	}
	
	public short getAvo(){
		return avo;
	}
	
	public short getLoa(){
		return loa;
	}
	
	public short getRat(){
		return rat;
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
	
	public short getPar(){
		return par;
	}
	
	public short getCtk(){
		return ctk;
	}
	
	public short getSwi(){
		return swi;
	}
	
	public short getFoc(){
		return foc;
	}
	
	public short getMed(){
		return med;
	}
	
	public short getSna(){
		return sna;
	}
	
	public short getCom(){
		return com;
	}
	
	public short getEve(){
		return eve;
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
	
	public int getJobexp(){
		return jobexp;
	}
	
	public int getJobnextexp(){
		return jobnextexp;
	}
	
	public int getDefRate(){
		return defRate;
	}
	
	public int getInvRate(){
		return invRate;
	}
	
	/**
	 * Returns the stored array itself, so writes through it change this player's appearance and
	 * that of any copy made from it.
	 */
	public int[] getActionData(){
		return actionData;
	}
	
	public int getToplevel(){
		return toplevel;
	}
	
	public long getTopNextExp(){
		return topNextExp;
	}
	
	/**
	 * Copies field by field through the getters and setters, so hp, maxhp, mp and maxmp arrive
	 * already masked to 0 to 65535. fightPoint, toplevel and topNextExp are not copied and stay at
	 * 0. A null argument throws NullPointerException on the first call.
	 */
	public Player(Player player){
		this.setName(player.getName());
		this.setCode(player.getCode());
		this.setJoblevel(player.getJoblevel());
		this.setLevel(player.getLevel());
		this.setConstellation(player.getConstellation());
		this.setJob(player.getJob());
		this.setType(player.getType());
		this.setReincarnation(player.getReincarnation());
		this.setExp(player.getExp());
		this.setNextexp(player.getNextexp());
		this.setHp(player.getHp());
		this.setMaxhp(player.getMaxhp());
		this.setMp(player.getMp());
		this.setMaxmp(player.getMaxmp());
		// Shares the source's array rather than duplicating it, so both players see the same
		// appearance data.
		this.setActionData(player.getActionData());
		this.setAtk(player.getAtk());
		this.setMag(player.getMag());
		this.setDef(player.getDef());
		this.setInv(player.getInv());
		this.setCri(player.getCri());
		this.setAbs(player.getAbs());
		this.setHit(player.getHit());
		this.setAvo(player.getAvo());
		this.setLoa(player.getLoa());
		this.setRat(player.getRat());
		this.setStr(player.getStr());
		this.setCon(player.getCon());
		this.setSpi(player.getSpi());
		this.setWis(player.getWis());
		this.setAgi(player.getAgi());
		this.setLuk(player.getLuk());
		this.setPar(player.getPar());
		this.setCtk(player.getCtk());
		this.setSwi(player.getSwi());
		this.setFoc(player.getFoc());
		this.setMed(player.getMed());
		this.setSna(player.getSna());
		this.setCom(player.getCom());
		this.setEve(player.getEve());
		this.setSoil(player.getSoil());
		this.setWater(player.getWater());
		this.setFire(player.getFire());
		this.setWind(player.getWind());
		this.setJobexp(player.getJobexp());
		this.setJobnextexp(player.getJobnextexp());
		this.setDefRate(player.getDefRate());
		this.setInvRate(player.getInvRate());
	}
	
	/**
	 * Leaves name and constellation as empty strings, every number at 0 and actionData null, so
	 * the appearance getters print a stack trace and return 0 until setActionData is called.
	 */
	public Player(){
		
	}
}
