/*
 * Fills an existing Mercenary from a GameDataInputStream, reading the fields in a fixed order:
 * code, name, a byte-counted int array of action data, stats, constellation, job, level data, exp,
 * hp, mp, combat values, nine ints narrowed to short, a byte-counted skill list, growth values,
 * loyalty and four element ints. Each read's order and width must match the sender, or every later
 * field shifts. An IOException from any read propagates and leaves the mercenary partly filled.
 */
package velrodor;

import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;

import java.io.IOException;

import streamPack.GameDataInputStream;

public class MercenaryGetData
{
  public static void getData(GameDataInputStream stream, Mercenary mercenary)
    throws IOException
  {
    mercenary.setCode(stream.readInt());
    mercenary.setName(stream.readUTF());
    // The count is a signed byte, so a value above 127 reads as negative and new int[] throws
    // NegativeArraySizeException.
    int[] actionData = new int[stream.readByte()];
    // Each pass reads one action entry at the loop's end. Only when i reaches the array length
    // does the rest of the record get read, so a zero count skips straight to the stats.
    for (int i = 0; ; i++)
    {
      if (i >= actionData.length)
      {
        mercenary.setActionData(actionData);
        mercenary.setStr(stream.readShort());
        mercenary.setCon(stream.readShort());
        mercenary.setSpi(stream.readShort());
        mercenary.setWis(stream.readShort());
        mercenary.setAgi(stream.readShort());
        mercenary.setLuk(stream.readShort());
        mercenary.setConstellation(stream.readUTF());
        mercenary.setJob(JobData.getJobType(stream.readUTF()));
        mercenary.setType(stream.readByte());
        mercenary.setLevel(stream.readByte());
        mercenary.setEvolutionLevel(stream.readByte());
        mercenary.setExp(stream.readInt());
        mercenary.setNextexp(stream.readInt());
        mercenary.setHp(stream.readShort());
        mercenary.setMaxhp(stream.readShort());
        mercenary.setMp(stream.readShort());
        mercenary.setMaxmp(stream.readShort());
        mercenary.setAtk(stream.readShort());
        mercenary.setDef(stream.readShort());
        mercenary.setMag(stream.readShort());
        mercenary.setInv(stream.readShort());
        mercenary.setHit(stream.readShort());
        mercenary.setAvo(stream.readShort());
        mercenary.setRat(stream.readShort());
        // These values arrive as 4-byte ints but are stored as short, keeping only the low 16
        // bits; for example, 70000 becomes 4464.
        mercenary.setLoa((short)stream.readInt());
        mercenary.setPar((short)stream.readInt());
        mercenary.setCtk((short)stream.readInt());
        mercenary.setSwi((short)stream.readInt());
        mercenary.setFoc((short)stream.readInt());
        mercenary.setMed((short)stream.readInt());
        mercenary.setSna((short)stream.readInt());
        mercenary.setCom((short)stream.readInt());
        mercenary.setEve((short)stream.readInt());
        // A zero or negative count reads no skills, since the loop check j >= skillCount holds at
        // once.
        byte skillCount = stream.readByte();
        for (int j = 0; ; j++)
        {
          if (j >= skillCount)
          {
            mercenary.setGrowthStr(stream.readShort());
            mercenary.setGrowthCon(stream.readShort());
            mercenary.setGrowthSpi(stream.readShort());
            mercenary.setGrowthWis(stream.readShort());
            mercenary.setGrowthAgi(stream.readShort());
            mercenary.setGrowthLuk(stream.readShort());
            mercenary.setLoyalty(stream.readByte());
            mercenary.setWater(stream.readInt());
            mercenary.setFire(stream.readInt());
            mercenary.setWind(stream.readInt());
            mercenary.setSoil(stream.readInt());
            // This return is the only normal exit; all growth, loyalty and element fields are read
            // only after the last skill.
            return;
          }
          Skill skill = new Skill();
          skill.setId(stream.readShort());
          skill.setName(stream.readUTF());
          skill.setLevel(stream.readByte());
          skill.setIcon(stream.readShort());
          skill.setType(stream.readByte());
          // The study level is not in the stream; each skill read here is set to 1.
          skill.setStudyLevel((short)1);
          mercenary.addSkill(skill);
        }
      }
      actionData[i] = stream.readInt();
    }
  }
}
