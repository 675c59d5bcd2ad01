/*
 * Builds one profession's skill lists from a binary resource named by the profession id. init
 * skips a header and then fills two vectors: exclusive skills, given as bare ids, and learnable
 * skills, given as id and level pairs. Both are looked up in SkillLibrary. The no-argument
 * constructor leaves both lists empty until init is called.
 */
package HD.service;

import HD.data.instance.Skill;
import HD.tool.SkillLibrary;

import java.io.InputStream;
import java.util.Vector;

import main.GameManage;

import streamPack.GameDataInputStream;

public class PROFESSION
{
	private Vector<Skill> exclusive;//专属技能
	private Vector<Skill> skill;//技能

	public PROFESSION(int id)
	{
		exclusive = new Vector<Skill>();
		skill = new Vector<Skill>();
		init(id);
	}
	public PROFESSION()
	{
		exclusive = new Vector<Skill>();
		skill = new Vector<Skill>();
	}
	public Vector<Skill> getExclusive()
	{
		return exclusive;
	}
	public Vector<Skill> getSkill()
	{
		return skill;
	}
	public void init(int id)
	{
		try
		{
			InputStream is = GameManage.getLocalResourceAsStream("profess"+id+".dat");
			GameDataInputStream dis = new GameDataInputStream(is);
			// Header fields: an int, a byte and two UTF strings, all read only to move past them.
			dis.readInt();
			//以下是加载职业技能
			dis.readByte();
			dis.readUTF();
			dis.readUTF();
			// The exclusive count is one byte, and each entry is a short skill id.
			byte n = dis.readByte();
			for(int i=0;i<n;i++)
			{
				Skill s = SkillLibrary.getSkill(dis.readShort());
				exclusive.addElement(s);
			}
			// The learnable count is a short, and each entry is a short id followed by a byte
			// level.
			short count = dis.readShort();
			for(int i=0;i<count;i++)
			{
				short key = dis.readShort();
				byte level = dis.readByte();
				Skill s = SkillLibrary.getSkill(key);
				// The level is written onto the Skill object that SkillLibrary returns.
				s.setStudyLevel(level);
				
				skill.addElement(s);
			}
			dis.close();
		}
		catch(Exception e)
		{
			// If reading fails, the lists keep whatever entries were added before the failure.
			e.printStackTrace();
		}
	}

}
