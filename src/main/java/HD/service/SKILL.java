/*
 * Parses the skill database resource into a table of Skill objects, keyed by the skill id as a
 * decimal string. A lookup by int id converts the id the same way. The copy constructor starts a
 * new table that holds references to the same Skill objects as its source.
 */
package HD.service;

import HD.data.instance.Skill;

import java.io.InputStream;
import java.util.Hashtable;

import main.GameManage;

import streamPack.GameDataInputStream;

/**
 * 游戏技能类
 *
 */
public class SKILL
{
	private Hashtable<String,Skill> ht;
	
	public SKILL()	// 创建全部数据库
	{
		ht = new Hashtable<String,Skill>();
		create();
	}
	
	public SKILL(SKILL s)	// 复制另一个技能库的数据
	{
		ht = new Hashtable<String,Skill>();
		// putAll copies only the entries, so changing a Skill through either table is seen by
		// both.
		ht.putAll(s.getHt());
	}
	
	public Hashtable<String,Skill> getHt()
	{
		return ht;
	}
	
	public Skill getSkill(int id)
	{
		return ht.get(String.valueOf(id));
	}
	
	/**
	 * 解析数据库
	 */
	private void create()
	{
		try
		{
			InputStream is = GameManage.getLocalResourceAsStream("skill.dat");
			GameDataInputStream dis = new GameDataInputStream(is);
			// The leading int is skipped, and then a short gives the record count.
			dis.readInt();
			short n = dis.readShort();
			for(int i=0;i<n;i++)
			{
				// Each record's field order is id, type, kind, function type, name, icon,
				// explanation and the only flag; this must match the file's layout.
				Skill s = new Skill();
				s.setId(dis.readShort());
				s.setType(dis.readByte());
				s.setKind(dis.readByte());
				s.setFunctionType(dis.readByte());
				s.setName(dis.readUTF());
				s.setIcon(dis.readShort());
				s.setExplain(dis.readUTF());
				s.setStudyLevel((short)1);//默认等级为1
				s.only(dis.readBoolean());
				// A duplicate id replaces the earlier record.
				ht.put(String.valueOf(s.getId()), s);
			}
			dis.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
