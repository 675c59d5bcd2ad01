/*
 * Builds the queue of actions for one attack turn under script number 12. Each constructor looks
 * up the attacker and target connections by id, records both ids in vecRole, and appends actions
 * to vecSuperAction in a fixed order. That order is a camera action on the attacker, the attack
 * itself (built by generalAttack, jianwuAttack or lirenAttack), a closing step for the attack, and
 * then one retort sequence per counter-attacking role. Unless the attack is a sneak attack,
 * closing actions for the attacker come last. All three paths share the retort helper and the same
 * placement formulas keyed on the attacker's facing.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction16;
import battle.superaction.SuperAction17;
import battle.superaction.SuperAction18;
import battle.superaction.SuperAction19;
import battle.superaction.SuperAction2;
import battle.superaction.SuperAction20;
import battle.superaction.SuperAction21;
import battle.superaction.SuperAction22;
import battle.superaction.SuperAction23;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction36;
import battle.superaction.SuperAction4;
import battle.superaction.SuperAction5;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction9;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script12
  extends Script
{
  /**
   * getScriptNo returns the literal 12 rather than reading this field, so the two values must be
   * changed together.
   */
  public final int scriptNo = 12;
  
  public int getScriptNo()
  {
    return 12;
  }
  
  /**
   * Variant for an attack with a single hp value. attackNo chooses the animation inside
   * generalAttack and, when it is 7, adds two extra actions first. The retort arrays are read in
   * parallel by index up to retortRoleIds.length, so retortHps, retortTargetIds, retortBouts,
   * retortDefenseFlags and retortLikes must each be at least that long. An empty retortRoleIds
   * skips the loop entirely.
   */
  public Script12(Vector vecScriptRun, Hashtable connectHashtable, Vector vecHit, Vector vecAction, Vector vecStage, BattleCam battleCam, ImageManage imageManage, DamageShow damageShow, int hp, int roleId, int targetId, byte bout, byte defenseFlag, byte attackNo, boolean isSneakAttack, int[] retortHps, int[] retortRoleIds, int[] retortTargetIds, byte[] retortBouts, byte[] retortDefenseFlags, boolean[] retortLikes, ZData[] zData, short skillId)
  {
    super(vecScriptRun);
    // Connections are keyed by the decimal string of the role id, so role 105 is looked up as
    // "105". Both ids must be present, because attack and target are dereferenced below without a
    // null check.
    BattleRoleConnect attack = (BattleRoleConnect)connectHashtable.get(String.valueOf(roleId));
    BattleRoleConnect target = (BattleRoleConnect)connectHashtable.get(String.valueOf(targetId));
    // The attacker id is stored first and the target id second in vecRole.
    this.vecRole.addElement(new Integer(roleId));
    this.vecRole.addElement(new Integer(targetId));
    
    // The camera action on the attacker is queued first in all three constructors.
    this.vecSuperAction.addElement(new SuperAction57(this.vecSuperAction, battleCam, (ShowConnect)attack));
    // Attack number 7 gets a label action with its own string and an extra attacker action ahead
    // of the shared sequence. generalAttack also lists 7 among its basic attack numbers, so the
    // strike itself is still queued there.
    if (attackNo == 7) {
      this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction, imageManage, "凝神一击", this.vecScriptRun, vecStage, attack));
      this.vecSuperAction.addElement(new SuperAction36(this.vecSuperAction, vecStage, attack, imageManage));
    }
    
    // generalAttack can queue nothing when the facing is neither 0 nor 1 or attackNo is not one it
    // lists. The stand step on the next line is still added in that case.
    generalAttack(vecHit, vecAction, vecStage, attack, target, imageManage, damageShow, hp, bout, defenseFlag, attackNo, zData, skillId);
    // Sets both roles back to their stand frames after the main attack and before any retort is
    // queued.
    this.vecSuperAction.addElement(new SuperAction22(this.vecSuperAction, attack, target, attack.getStand(), target.getStand()));
    
    int i = 0;
    for (i = 0; i < retortRoleIds.length; i++)
    {
      BattleRoleConnect retortRole = (BattleRoleConnect)connectHashtable.get(String.valueOf(retortRoleIds[i]));
      BattleRoleConnect retortTarget = (BattleRoleConnect)connectHashtable.get(String.valueOf(retortTargetIds[i]));
      // Passing i and the retort count lets retort tell the last counter-attack from the earlier
      // ones. In this variant the main skillId is reused for every retort.
      retort(vecHit, vecAction, vecStage, retortRole, retortTarget, imageManage, damageShow, retortHps[i], retortBouts[i], retortDefenseFlags[i], retortLikes[i], attack, i, retortRoleIds.length, skillId);
    }
    // A sneak attack stops here, so neither of the attacker's closing actions is queued.
    if (isSneakAttack) {
      return;
    }
    // The closing action receives this script's number 12 as its last argument.
    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecAction, this.vecScriptRun, attack, imageManage, 12));
    // The low eight bits of getBody are read unsigned, from 0 to 255, and only 35 through 58
    // inclusive get the extra action. For example, 40 qualifies, while 0xC8 reads as 200 rather
    // than a negative byte and is skipped.
    if (((attack.getBody() & 0xFF) >= 35) && ((attack.getBody() & 0xFF) <= 58)) {
      this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction, vecAction, this.vecScriptRun, attack, imageManage, 12));
    }
  }
  
  /**
   * Variant with an hp array that always routes through jianwuAttack and takes no attackNo or
   * zData. It closes the attack with SuperAction23 on the attacker alone with argument 20, instead
   * of the two-role stand step.
   */
  public Script12(Vector vecScriptRun, Hashtable connectHashtable, Vector vecHit, Vector vecAction, Vector vecStage, BattleCam battleCam, ImageManage imageManage, DamageShow damageShow, int[] hp, int roleId, int targetId, byte bout, byte defenseFlag, boolean isSneakAttack, int[] retortHps, int[] retortRoleIds, int[] retortTargetIds, byte[] retortBouts, byte[] retortDefenseFlags, boolean[] retortLikes, short skillId)
  {
    super(vecScriptRun);
    BattleRoleConnect attack = (BattleRoleConnect)connectHashtable.get(String.valueOf(roleId));
    BattleRoleConnect target = (BattleRoleConnect)connectHashtable.get(String.valueOf(targetId));
    this.vecRole.addElement(new Integer(roleId));
    this.vecRole.addElement(new Integer(targetId));
    
    this.vecSuperAction.addElement(new SuperAction57(this.vecSuperAction, battleCam, (ShowConnect)attack));
    jianwuAttack(vecHit, vecAction, vecStage, attack, target, imageManage, damageShow, hp, bout, defenseFlag, skillId);
    this.vecSuperAction.addElement(new SuperAction23(this.vecSuperAction, attack, attack.getStand(), 20));
    
    int i = 0;
    for (i = 0; i < retortRoleIds.length; i++)
    {
      BattleRoleConnect retortRole = (BattleRoleConnect)connectHashtable.get(String.valueOf(retortRoleIds[i]));
      BattleRoleConnect retortTarget = (BattleRoleConnect)connectHashtable.get(String.valueOf(retortTargetIds[i]));
      // Each retort here receives skill id 0, unlike the other two constructors, which pass real
      // skill ids.
      retort(vecHit, vecAction, vecStage, retortRole, retortTarget, imageManage, damageShow, retortHps[i], retortBouts[i], retortDefenseFlags[i], retortLikes[i], attack, i, retortRoleIds.length, (short)0);
    }
    if (isSneakAttack) {
      return;
    }
    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecAction, this.vecScriptRun, attack, imageManage, 12));
    if (((attack.getBody() & 0xFF) >= 35) && ((attack.getBody() & 0xFF) <= 58)) {
      this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction, vecAction, this.vecScriptRun, attack, imageManage, 12));
    }
  }
  
  /**
   * Variant where bout and skill ids are also arrays, routed through lirenAttack. The retort loop
   * reads skillIds[i] by retort index, so skillIds must hold at least retortRoleIds.length
   * entries, in addition to what lirenAttack's action reads from it.
   */
  public Script12(Vector vecScriptRun, Hashtable connectHashtable, Vector vecHit, Vector vecAction, Vector vecStage, BattleCam battleCam, ImageManage imageManage, DamageShow damageShow, int[] hp, int roleId, int targetId, byte[] bout, byte defenseFlag, boolean isSneakAttack, int[] retortHps, int[] retortRoleIds, int[] retortTargetIds, byte[] retortBouts, byte[] retortDefenseFlags, boolean[] retortLikes, short[] skillIds)
  {
    super(vecScriptRun);
    BattleRoleConnect attack = (BattleRoleConnect)connectHashtable.get(String.valueOf(roleId));
    BattleRoleConnect target = (BattleRoleConnect)connectHashtable.get(String.valueOf(targetId));
    this.vecRole.addElement(new Integer(roleId));
    this.vecRole.addElement(new Integer(targetId));
    
    this.vecSuperAction.addElement(new SuperAction57(this.vecSuperAction, battleCam, (ShowConnect)attack));
    lirenAttack(vecHit, vecAction, vecStage, attack, target, imageManage, damageShow, hp, bout, defenseFlag, skillIds);
    this.vecSuperAction.addElement(new SuperAction23(this.vecSuperAction, attack, attack.getStand(), 20));
    
    int i = 0;
    for (i = 0; i < retortRoleIds.length; i++)
    {
      BattleRoleConnect retortRole = (BattleRoleConnect)connectHashtable.get(String.valueOf(retortRoleIds[i]));
      BattleRoleConnect retortTarget = (BattleRoleConnect)connectHashtable.get(String.valueOf(retortTargetIds[i]));
      retort(vecHit, vecAction, vecStage, retortRole, retortTarget, imageManage, damageShow, retortHps[i], retortBouts[i], retortDefenseFlags[i], retortLikes[i], attack, i, retortRoleIds.length, skillIds[i]);
    }
    if (isSneakAttack) {
      return;
    }
    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecAction, this.vecScriptRun, attack, imageManage, 12));
    if (((attack.getBody() & 0xFF) >= 35) && ((attack.getBody() & 0xFF) <= 58)) {
      this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction, vecAction, this.vecScriptRun, attack, imageManage, 12));
    }
  }
  
  /**
   * Queues one counter-attack by attack on target. It adds a preparation action, then a strike
   * chosen by the attacker's weapon code, always with byte 11, an empty ZData array and a trailing
   * true. Weapon codes 0, 1, 2 and 3, and 7 through 9 select a strike; any other code adds no
   * strike, but the preparation and stand steps are still queued.
   */
  private void retort(Vector vecHit, Vector vecAction, Vector vecStage, BattleRoleConnect attack, BattleRoleConnect target, ImageManage imageManage, DamageShow damageShow, int hp, byte bout, byte defenseFlag, boolean isLike, BattleRoleConnect attackConnect, int index, int length, short skillId)
  {
    this.vecSuperAction.addElement(new SuperAction21(this.vecSuperAction, vecStage, attack, imageManage));
    switch (attack.getWeapon())
    {
    case 1: 
      this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction, vecHit, vecAction, vecStage, this.vecScriptRun, attack, target, imageManage, damageShow, bout, defenseFlag, hp, isLike, (byte)11, new ZData[0], skillId, true));
      break;
    case 0: 
      this.vecSuperAction.addElement(new SuperAction2(this.vecSuperAction, vecHit, vecAction, vecStage, this.vecScriptRun, attack, target, imageManage, damageShow, bout, defenseFlag, hp, isLike, (byte)11, new ZData[0], skillId, true));
      break;
    case 2: 
    case 3: 
      this.vecSuperAction.addElement(new SuperAction5(this.vecSuperAction, vecHit, vecAction, vecStage, this.vecScriptRun, attack, target, imageManage, damageShow, bout, defenseFlag, hp, isLike, (byte)11, new ZData[0], skillId, true));
      break;
    case 7: 
    case 8: 
    case 9: 
      this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, vecHit, vecAction, vecStage, this.vecScriptRun, attack, target, imageManage, damageShow, bout, defenseFlag, hp, isLike, (byte)11, new ZData[0], skillId, true));
    }
    // Every retort except the last gets the two-role stand step. For example, with length 3,
    // indexes 0 and 1 take this branch and index 2 falls to the check below. The last retort gets
    // a stand step only when its role's hash code differs from the original attacker's; otherwise
    // nothing follows the strike.
    if (index < length - 1)
    {
      this.vecSuperAction.addElement(new SuperAction22(this.vecSuperAction, attack, target, attack.getStand(), target.getStand()));
    }
    else if (attack.hashCode() != attackConnect.hashCode())
    {
      // Without isLike, both roles return to stand. With isLike, a type 0 target is given its
      // getReel frame instead, a type 1 target its stand frame, and any other type gets no step at
      // all.
      if (!isLike) {
        this.vecSuperAction.addElement(new SuperAction22(this.vecSuperAction, attack, target, attack.getStand(), target.getStand()));
      } else if (target.getType() == 0) {
        this.vecSuperAction.addElement(new SuperAction22(this.vecSuperAction, attack, target, attack.getStand(), target.getReel()));
      } else if (target.getType() == 1) {
        this.vecSuperAction.addElement(new SuperAction22(this.vecSuperAction, attack, target, attack.getStand(), target.getStand()));
      }
    }
  }
  
  /**
   * Queues an action given a point beside the target, followed by a strike, both chosen by the
   * attacker's facing (getSiteDirect 0 or 1) and attackNo. Attack numbers 31, 17, 7, 9, 47 and 49
   * pick the strike by weapon code, as retort does, but with isLike false and the supplied zData.
   * Attack number 33 adds a label action and uses SuperAction16 with skillId regardless of weapon.
   * Any other facing or number queues nothing.
   */
  private void generalAttack(Vector vecHit, Vector vecAction, Vector vecStage, BattleRoleConnect attack, BattleRoleConnect target, ImageManage imageManage, DamageShow damageShow, int hp, byte bout, byte defenseFlag, byte attackNo, ZData[] zData, short skillId)
  {
    if (attack.getSiteDirect() == 0)
    {
      if ((attackNo == 31) || (attackNo == 17) || (attackNo == 7) || (attackNo == 9) || (attackNo == 47) || (attackNo == 49))
      {
        switch (attack.getWeapon())
        {
        case 0: 
          // Facing 0 puts the point 30 less than target.getX(), at half the target height minus an
          // offset that depends on the weapon. The offset is 37 here, 42 for weapon 1, and 32 for
          // weapons 2, 3 and 7 to 9. For example, a target at y 100 with height 60 gives weapon 0
          // a y of 100 + 30 - 37 = 93.
          this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecAction, this.vecScriptRun, attack, imageManage, 12, target.getX() - 30, target.getY() + (target.getHeight() >> 1) - 37));
          this.vecSuperAction.addElement(new SuperAction2(this.vecSuperAction, vecHit, vecAction, vecStage, this.vecScriptRun, attack, target, imageManage, damageShow, bout, defenseFlag, hp, false, (byte)11, zData));
          break;
        case 1: 
          this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecAction, this.vecScriptRun, attack, imageManage, 12, target.getX() - 30, target.getY() + (target.getHeight() >> 1) - 42));
          this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction, vecHit, vecAction, vecStage, this.vecScriptRun, attack, target, imageManage, damageShow, bout, defenseFlag, hp, false, (byte)11, zData));
          break;
        case 2: 
        case 3: 
          this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecAction, this.vecScriptRun, attack, imageManage, 12, target.getX() - 30, target.getY() + (target.getHeight() >> 1) - 32));
          this.vecSuperAction.addElement(new SuperAction5(this.vecSuperAction, vecHit, vecAction, vecStage, this.vecScriptRun, attack, target, imageManage, damageShow, bout, defenseFlag, hp, false, (byte)11, zData));
          break;
        case 7: 
        case 8: 
        case 9: 
          this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecAction, this.vecScriptRun, attack, imageManage, 12, target.getX() - 30, target.getY() + (target.getHeight() >> 1) - 32));
          this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, vecHit, vecAction, vecStage, this.vecScriptRun, attack, target, imageManage, damageShow, bout, defenseFlag, hp, false, (byte)11, zData));
        }
      }
      else if (attackNo == 33)
      {
        // With attack number 33 the point uses the same minus 32 offset as weapons 2 and 3,
        // whatever weapon is held.
        this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction, imageManage, "力斩", this.vecScriptRun, vecStage, attack));
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecAction, this.vecScriptRun, attack, imageManage, 12, target.getX() - 30, target.getY() + (target.getHeight() >> 1) - 32));
        this.vecSuperAction.addElement(new SuperAction16(this.vecSuperAction, vecHit, vecAction, vecStage, this.vecScriptRun, attack, target, imageManage, damageShow, bout, defenseFlag, hp, false, (byte)11, skillId));
      }
    }
    else if (attack.getSiteDirect() == 1) {
      if ((attackNo == 31) || (attackNo == 17) || (attackNo == 7) || (attackNo == 9) || (attackNo == 47) || (attackNo == 49))
      {
        switch (attack.getWeapon())
        {
        case 0: 
          // Facing 1 uses the target's right edge plus 16 and half the height minus 4 for every
          // weapon. For example, x 200, width 40, y 100 and height 60 give the point (256, 126).
          this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecAction, this.vecScriptRun, attack, imageManage, 12, target.getX() + target.getWidth() + 16, target.getY() + (target.getHeight() >> 1) - 4));
          this.vecSuperAction.addElement(new SuperAction2(this.vecSuperAction, vecHit, vecAction, vecStage, this.vecScriptRun, attack, target, imageManage, damageShow, bout, defenseFlag, hp, false, (byte)11, zData));
          break;
        case 1: 
          this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecAction, this.vecScriptRun, attack, imageManage, 12, target.getX() + target.getWidth() + 16, target.getY() + (target.getHeight() >> 1) - 4));
          // Only this weapon 1 case adds an extra (short)0 argument; the facing 0 weapon 1 case
          // omits it.
          this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction, vecHit, vecAction, vecStage, this.vecScriptRun, attack, target, imageManage, damageShow, bout, defenseFlag, hp, false, (byte)11, zData, (short)0));
          break;
        case 2: 
        case 3: 
          this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecAction, this.vecScriptRun, attack, imageManage, 12, target.getX() + target.getWidth() + 16, target.getY() + (target.getHeight() >> 1) - 4));
          this.vecSuperAction.addElement(new SuperAction5(this.vecSuperAction, vecHit, vecAction, vecStage, this.vecScriptRun, attack, target, imageManage, damageShow, bout, defenseFlag, hp, false, (byte)11, zData));
          break;
        case 7: 
        case 8: 
        case 9: 
          this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecAction, this.vecScriptRun, attack, imageManage, 12, target.getX() + target.getWidth() + 16, target.getY() + (target.getHeight() >> 1) - 4));
          this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, vecHit, vecAction, vecStage, this.vecScriptRun, attack, target, imageManage, damageShow, bout, defenseFlag, hp, false, (byte)11, zData));
        }
      }
      else if (attackNo == 33)
      {
        this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction, imageManage, "力斩", this.vecScriptRun, vecStage, attack));
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecAction, this.vecScriptRun, attack, imageManage, 12, target.getX() + target.getWidth() + 16, target.getY() + (target.getHeight() >> 1) - 4));
        this.vecSuperAction.addElement(new SuperAction16(this.vecSuperAction, vecHit, vecAction, vecStage, this.vecScriptRun, attack, target, imageManage, damageShow, bout, defenseFlag, hp, false, (byte)11, skillId));
      }
    }
  }
  
  /**
   * Queues a label action with its own string and an attacker action, then a point beside the
   * target and SuperAction17, which receives the whole hp, bout and skill id arrays. Facing 1 here
   * uses the target width plus 22, not the 16 used elsewhere. A facing other than 0 or 1 queues
   * only the first two actions.
   */
  private void lirenAttack(Vector vecHit, Vector vecAction, Vector vecStage, BattleRoleConnect attack, BattleRoleConnect target, ImageManage imageManage, DamageShow damageShow, int[] hp, byte[] bout, byte defenseFlag, short[] skillIds)
  {
    this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction, imageManage, "剑刃之舞", this.vecScriptRun, vecStage, attack));
    this.vecSuperAction.addElement(new SuperAction18(this.vecSuperAction, vecAction, vecStage, attack, imageManage));
    if (attack.getSiteDirect() == 0)
    {
      this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecAction, this.vecScriptRun, attack, imageManage, 12, target.getX() - 30, target.getY() + (target.getHeight() >> 1) - 42));
      this.vecSuperAction.addElement(new SuperAction17(this.vecSuperAction, vecHit, vecAction, vecStage, this.vecScriptRun, attack, target, imageManage, damageShow, bout, defenseFlag, hp, false, skillIds));
    }
    else if (attack.getSiteDirect() == 1)
    {
      this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecAction, this.vecScriptRun, attack, imageManage, 12, target.getX() + target.getWidth() + 22, target.getY() + (target.getHeight() >> 1) - 4));
      this.vecSuperAction.addElement(new SuperAction17(this.vecSuperAction, vecHit, vecAction, vecStage, this.vecScriptRun, attack, target, imageManage, damageShow, bout, defenseFlag, hp, false, skillIds));
    }
  }
  
  /**
   * Follows the same shape as lirenAttack, but with a different label and a SuperAction20 lead-in.
   * SuperAction19 receives the hp array together with a single bout and skillId. Facing 0 offsets
   * by minus 42 vertically, and facing 1 by width plus 16 and minus 4.
   */
  private void jianwuAttack(Vector vecHit, Vector vecAction, Vector vecStage, BattleRoleConnect attack, BattleRoleConnect target, ImageManage imageManage, DamageShow damageShow, int[] hp, byte bout, byte defenseFlag, short skillId)
  {
    this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction, imageManage, "爆裂斩", this.vecScriptRun, vecStage, attack));
    this.vecSuperAction.addElement(new SuperAction20(this.vecSuperAction, vecAction, attack, imageManage));
    if (attack.getSiteDirect() == 0)
    {
      this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecAction, this.vecScriptRun, attack, imageManage, 12, target.getX() - 30, target.getY() + (target.getHeight() >> 1) - 42));
      this.vecSuperAction.addElement(new SuperAction19(this.vecSuperAction, vecHit, vecAction, vecStage, this.vecScriptRun, attack, target, imageManage, damageShow, bout, defenseFlag, hp, false, (byte)11, skillId));
    }
    else if (attack.getSiteDirect() == 1)
    {
      this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecAction, this.vecScriptRun, attack, imageManage, 12, target.getX() + target.getWidth() + 16, target.getY() + (target.getHeight() >> 1) - 4));
      this.vecSuperAction.addElement(new SuperAction19(this.vecSuperAction, vecHit, vecAction, vecStage, this.vecScriptRun, attack, target, imageManage, damageShow, bout, defenseFlag, hp, false, (byte)11, skillId));
    }
  }
}
