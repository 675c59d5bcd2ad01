/*
 * Wraps a joint attack by several roles on one target into a single queued action. Each
 * constructor records every attacker id, then the target id, in vecRole and passes all arrays
 * unchanged to SuperAction41. The two constructors differ only in whether an mp value is
 * forwarded.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.superaction.SuperAction41;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script14
  extends Script
{
  public final int scriptNo = 14;
  
  public int getScriptNo()
  {
    return 14;
  }
  
  public Script14(Vector vecScriptRun, Hashtable connectHashtable, Vector vecHit, Vector vecAction, Vector vecStage, BattleCam battleCam, ImageManage imageManage, DamageShow damageShow, int[] roleIds, int targetId, byte[] bouts, byte[] defenseFlags, int[] hps, boolean[] likes, short[] skillIds)
  {
    super(vecScriptRun);
    // Attacker ids are added in array order, so the target id always ends up last in vecRole. An
    // empty roleIds leaves the target as the only entry.
    for (int i = 0; i < roleIds.length; i++) {
      this.vecRole.addElement(new Integer(roleIds[i]));
    }
    this.vecRole.addElement(new Integer(targetId));
    this.vecSuperAction.addElement(new SuperAction41(this.vecSuperAction, connectHashtable, vecHit, vecAction, vecStage, battleCam, imageManage, damageShow, roleIds, targetId, bouts, defenseFlags, hps, likes, skillIds));
  }
  
  public Script14(Vector vecScriptRun, Hashtable connectHashtable, Vector vecHit, Vector vecAction, Vector vecStage, BattleCam battleCam, ImageManage imageManage, DamageShow damageShow, int[] roleIds, int targetId, byte[] bouts, byte[] defenseFlags, int[] hps, boolean[] likes, short[] skillIds, int mp)
  {
    super(vecScriptRun);
    for (int i = 0; i < roleIds.length; i++) {
      this.vecRole.addElement(new Integer(roleIds[i]));
    }
    this.vecRole.addElement(new Integer(targetId));
    this.vecSuperAction.addElement(new SuperAction41(this.vecSuperAction, connectHashtable, vecHit, vecAction, vecStage, battleCam, imageManage, damageShow, roleIds, targetId, bouts, defenseFlags, hps, likes, skillIds, mp));
  }
}
