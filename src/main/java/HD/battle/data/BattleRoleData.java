/*
 * Reads one battle role from the stream field by field, with optional blocks whose presence
 * depends on bytes read earlier, and exposes the values through getters, several of them for
 * RoleConnect. The constructor is called once per role in stream order, and createFetterData is
 * called later, after every role's base record has been read. Read failures are reported to the
 * server and swallowed, so a role can come back partly filled and the stream can be left in the
 * middle of a record.
 */
package HD.battle.data;

import HD.battle.connect.RoleConnect;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import main.GameManage;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

/**
 *<br/>角色数据：
 *
 */
public class BattleRoleData implements RoleConnect{

	/**
	 * Matched against the local role key in BattleInitData to find the player's own record.
	 */
	private int code;
	private byte job;
	/**
	 * Read as a byte; CpvLoad shows a figure only for identity 0.
	 */
	private int identity;
	/** @see #getShape() */
	private byte shape;
	/** @see #getActionData()*/
	private int[] actionData;
		
	/** @see #getType() */
	private byte type;
	
	private int npcNo;
	
	private byte raceno;
	
	/** @see RoleConnect#getReincarnationLevel()*/
	private byte reincarnationLevel;
	/** @see RoleConnect#getLevel()*/
	private byte level;
	/** @see #getTypeEngage()*/
	private byte typeEngage;
	/** @see #getPartnerCode()*/
	private int[] partner;
	/** @see #getStarLev()*/
	private byte starlevel;
	
	/** @see #getAct()*/
	private int act;
	/** @see #getSiteNumber()*/
	private byte siteNumber;
	/** @see #getDirect()*/
	private byte direct;
	/** @see #getEffectState()*/
	private byte effectState;
	/** @see #getDiedType()*/
	private byte diedtype;
	
	private boolean isDied;
	
	private int hp;
	/** @see RoleConnect#getMp()*/
	private int mp;
	/** @see RoleConnect#getHpMax()*/
	private int hpMax;
	/** @see RoleConnect#getMpMax()*/
	private int mpMax;
	/** @see RoleConnect#getName()*/
	private String name;
	/** @see #getShenfen()*/
	private String shenfen;
	/** @see #getSkillNo()*/
	private short[] skillNo;
	/** @see #getFetters()*/
	private Vector<Fetter> fetters;
	/**构造方法
	 * @param gdis*/
	public BattleRoleData(GameDataInputStream gdis){
		// 解析
		byte imagenum = 0;
		try {
			code = gdis.readInt();
			job = gdis.readByte();
			identity = gdis.readByte();
			shape = gdis.readByte();
			// Shapes 0 and 1 both read an image count, that many action ints, type, npcNo and
			// race. Any other shape skips this block, leaving actionData null and those three
			// values zero.
			if(shape==0){
				imagenum = gdis.readByte();
				actionData = new int[imagenum];
				for(int i=0;i<actionData.length;i++){
					actionData[i] = gdis.readInt();
				}
				type = gdis.readByte();//类型
				npcNo= gdis.readInt();		
				raceno = gdis.readByte();//种族
				
			}else if(shape==1){
				imagenum = gdis.readByte();
				actionData = new int[imagenum];
				for(int i=0;i<actionData.length;i++){
					actionData[i] = gdis.readInt();
				}
				type = gdis.readByte();//类型
				npcNo= gdis.readInt();	
				raceno = gdis.readByte();//种族
			}
			reincarnationLevel = gdis.readByte();
			level = gdis.readByte();
			typeEngage = gdis.readByte();
			// typeEngage 1 reads a byte count and that many partner codes, and 2 reads one partner
			// code and a star level. Other values leave partner null and starlevel 0.
			if(typeEngage == 1){// 有侣伴
				byte length = gdis.readByte();
				partner = new int[length];
				for(int i=0;i<length;i++){
					partner[i] = gdis.readInt();
				}
			}else if(typeEngage == 2){
				partner = new int[1];
				partner[0] = gdis.readInt();
				starlevel = gdis.readByte();
			}
			
			act = gdis.readInt();
			siteNumber = gdis.readByte();
			// CpvLoad puts direct 0 on team A and direct 1 on team B.
			direct = gdis.readByte();
			effectState = gdis.readByte();
			diedtype = gdis.readByte();
			// diedtype 1 and 2 both mean dead; 0 and any other value leave isDied false.
			switch(diedtype){
			case 0: isDied = false;
				break;
			case 1: isDied = true;
				break;
			case 2: isDied = true;
				break;
			}
			hp = gdis.readInt();
			mp = gdis.readInt();
			hpMax = gdis.readInt();
			mpMax = gdis.readInt();
			name = gdis.readUTF();
			shenfen = gdis.readUTF();
			// Counts here are bytes, so there are at most 127 entries; a negative count throws
			// NegativeArraySizeException, which the catch below swallows.
			byte issnum = gdis.readByte();
			skillNo = new short[issnum];
			for(int i=0;i<issnum;i++){
				skillNo[i] = gdis.readShort();
			}
		} catch (Exception e) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();		
			GameDataOutputStream out = new GameDataOutputStream(bos);
			try {
				out.writeByte(1);
				out.writeUTF(e.toString());
				out.writeUTF(String.valueOf(e.getMessage()));
				StackTraceElement [] s = e.getStackTrace();
				out.writeInt(s.length);
				for(int i=0;i<s.length;i++){
					out.writeUTF(s[i].toString());
				}
				
				byte[] data = bos.toByteArray();
				GameManage.net.sendData((byte) -49, data);
				bos.close();

				out.close();			
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	/**
	 * Reads a short count and that many names, each stored as a name-only Fetter. When the count
	 * is positive, one more Fetter is read in full, so a count of 3 yields 4 entries and a count
	 * of 0 yields an empty vector. Errors are printed, and the vector keeps whatever was added.
	 */
	public void createFetterData(GameDataInputStream gdis){
		try {
			fetters = new Vector<Fetter>();
			short length = gdis.readShort();
			for(short i=0;i<length;i++){
				Fetter fetter =	new Fetter();
				fetter.setName(gdis.readUTF());
				fetters.add(fetter);
			}
			if(length>0){
				Fetter fetter =	new Fetter();
				fetter.read(gdis);
				fetters.add(fetter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public int getCode() {
		return code;
	}
	public byte getJob() {
		return job;
	}
	public int getIdentity() {
		return identity;
	}
	public int getAct(){
		return act;
	}
	/**
	 * The four part getters index actionData 0 to 3 and throw when the array is null or too short.
	 */
	public int getBody(){
		return actionData[0];
	}
	public int getClothing() {
		return actionData[1];
	}
	/** @see RoleConnect#getHair()*/
	public int getHair() {
		return actionData[2];
	}
	public int getWeapon() {
		return actionData[3];
	}
	public int[] getActionData() {
		return actionData;
	}
	public byte getShape() {
		return shape;
	}
	public byte getSiteNumber() {
		return siteNumber;
	}
	public byte getType() {
		return type;
	}
	public byte getDirect() {
		return direct;
	}
	public byte getEffectState() {
		return effectState;
	}
	/** @see RoleConnect#getReincarnationLevel()*/
	public int getReincarnationLevel() {
		return reincarnationLevel;
	}
	public Vector<Fetter> getFetters() {
		return fetters;
	}
	/** @see RoleConnect#getLevel()*/
	public byte getLevel() {
		return level;
	}
	public boolean isDied() {
		return isDied;
	}
	/** @see RoleConnect#getHp()*/
	public int getHp() {
		return hp;
	}
	/** @see RoleConnect#getMp()*/
	public int getMp() {
		return mp;
	}
	/** @see RoleConnect#getHpMax()*/
	public int getHpMax() {
		return hpMax;
	}
	/** @see RoleConnect#getMpMax()*/
	public int getMpMax() {
		return mpMax;
	}
	/** @see RoleConnect#getName()*/
	public String getName() {
		return name;
	}
	public String getShenfen() {
		return shenfen;
	}
	/** @see RoleConnect#getBuffVec()*/
	public Vector getBuffVec() {
		// Always returns null, so callers must handle a missing buff list.
		return null;
	}
	public byte getTypeEngage() {
		return typeEngage;
	}
	public int[] getPartnerCode() {
		return partner;
	}
	/** Npc编号 */
	public int getNpcNo() {
		return npcNo;
	}
	public byte getRace() {
		return raceno;
	}
	public short[] getSkillNo() {
		return skillNo;
	}
	public byte getDiedType() {
		return diedtype;
	}
	public byte getStarLev() {
		return starlevel;
	}
	/**
	 * These three RoleConnect methods return fixed values for battle roles.
	 */
	@Override
	public int jobicon() {
		return 0;
	}
	
	@Override
	public byte getEvolutionLevel() {
		return 0;
	}
	@Override
	public boolean isMer() {
		return false;
	}
}
