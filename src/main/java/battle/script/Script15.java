/*
 * Builds the ordered step list for one cast of a skill from a fixed family of three names, in four
 * forms: a single target, a single target plus a second role that dies, several targets, and
 * several targets plus roles that die on the counter. Each constructor looks up role ids in
 * hTRoleConnect, keyed by the id as a decimal string. It records every involved id in vecRole and
 * appends SuperAction steps to vecSuperAction in play order. Every step is given vecSuperAction
 * itself, so all steps share one list; getSkillName chooses the name by skillIndex.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction29;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction43;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction59;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction94;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script15 extends Script{
	/**
	 * Single-target cast: the skill-name step, the attacker step, camera moves, then one
	 * SuperAction29 step that carries all the hit data.
	 */
	public Script15(Vector vecScript,Hashtable hTRoleConnect,Vector vecBattleRole,Vector vecImage,Vector vecNUAL,
	BattleCam cam,ImageManage manage,DamageShow damageShow,
	int attacker,int target, byte orderType,byte hitResult,int damage,
	byte mutilDamageType, boolean isCounterAttack, byte skillIndex){
		super(vecScript);
		// An id that is not in the table makes Hashtable.get return null, and that null is passed
		// on to the steps as it is.
		BattleRoleConnect attackerRole=(BattleRoleConnect)hTRoleConnect.get(String.valueOf(attacker));
		BattleRoleConnect targetRole=(BattleRoleConnect)hTRoleConnect.get(String.valueOf(target));
		// vecRole gets the attacker id first and the target id second, boxed as Integer.
		vecRole.addElement(new Integer(attacker));
		vecRole.addElement(new Integer(target));
		String skillName = getSkillName(skillIndex);
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,manage,skillName,vecScriptRun,vecNUAL,attackerRole));
		vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecImage,attackerRole,manage));
		// With hitResult 3 the camera goes to the target, SuperAction59 runs on the target with
		// mode 2, and the camera comes back to the attacker. Any other value only moves the camera
		// to the target.
		if(hitResult==3){
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,cam,(ShowConnect)targetRole));
			vecSuperAction.addElement(new SuperAction59(vecSuperAction,vecImage,targetRole,manage,(byte)2));
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,cam,(ShowConnect)attackerRole));
		}else{
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,cam,(ShowConnect)targetRole));
		}
		vecSuperAction.addElement(new SuperAction29(vecSuperAction,vecBattleRole,vecImage,vecNUAL,vecScriptRun,attackerRole,targetRole,
		manage,damageShow,orderType,hitResult,damage,mutilDamageType,isCounterAttack,false,skillIndex));
	}
	
	// 多个目标
	public Script15(Vector vecScript,Hashtable hTRoleConnect,Vector vecBattleRole,Vector vecImage,Vector vecNUAL,
	BattleCam cam,ImageManage manage,DamageShow damageShow, int attacker,int[] targetArray,byte[] attackType,
	byte[] damageWay,int[] damageArray,byte counterDamageType,boolean[] isDead, boolean hasFatalHit, boolean counterAvoid, byte skillIndex){
		// Multi-target cast: vecRole holds the attacker, then each id of targetArray in array
		// order, duplicates included.
		super(vecScript);
		vecRole.addElement(new Integer(attacker));
		for(int i=0;i<targetArray.length;i++){
			vecRole.addElement(new Integer(targetArray[i]));
		}
		BattleRoleConnect attackerRole=(BattleRoleConnect)hTRoleConnect.get(String.valueOf(attacker));
		String skillName = getSkillName(skillIndex);
		// Both branches add the same SuperAction32 and SuperAction43 steps. hasFatalHit therefore
		// matters only with counterAvoid: the name step is added only when both flags are true.
		// For example, true/false gives two steps and true/true gives three.
		if(hasFatalHit){
			if(counterAvoid){
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,manage,skillName,vecScriptRun,vecNUAL,attackerRole));
			}
			vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecImage,attackerRole,manage));
			// SuperAction43 gets the parallel per-target arrays (attackType, damageWay,
			// damageArray, isDead), indexed the same way as targetArray.
			vecSuperAction.addElement(new SuperAction43(vecSuperAction,hTRoleConnect,vecBattleRole,vecImage,vecNUAL,manage,
			damageShow,attacker,targetArray,attackType,damageWay,damageArray,counterDamageType,isDead,skillIndex));
		}else{
			vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecImage,attackerRole,manage));
			vecSuperAction.addElement(new SuperAction43(vecSuperAction,hTRoleConnect,vecBattleRole,vecImage,vecNUAL,manage,
			damageShow,attacker,targetArray,attackType,damageWay,damageArray,counterDamageType,isDead,skillIndex));
		}
	}
	
	
	/**
	 * 攻击方攻击人物1,死亡
	 */
	@SuppressWarnings("unchecked")
	public Script15(Vector vecScript,Hashtable hTRoleConnect,Vector vecBattleRole,Vector vecImage,Vector vecNUAL,
	BattleCam cam,ImageManage manage,DamageShow damageShow,
	int attacker,int target, byte orderType,byte hitResult,int damage,
	byte mutilDamageType, boolean isCounterAttack, int targetDie, byte skillIndex){
		// Single-target cast that can add a dying role; targetDie 0 means no role dies.
		super(vecScript);
		BattleRoleConnect attackerRole=(BattleRoleConnect)hTRoleConnect.get(String.valueOf(attacker));
		BattleRoleConnect targetRole=(BattleRoleConnect)hTRoleConnect.get(String.valueOf(target));
		BattleRoleConnect dieTargetRole=(BattleRoleConnect)hTRoleConnect.get(String.valueOf(targetDie));
		vecRole.addElement(new Integer(attacker));
		vecRole.addElement(new Integer(target));
		// the counter attack flag goes to the last attack of the sequence
		boolean firstCounterAttack;
		// When a role dies, hitResult is forced to 4, so the three-step camera path below cannot
		// run. The first hit also loses the counter flag, while the original isCounterAttack is
		// kept for the dying-role step. Otherwise the first hit takes the flag and isCounterAttack
		// is cleared. Example: isCounterAttack true with targetDie 7 gives false for the first hit
		// and true for SuperAction94.
		if(targetDie!=0){
			dieTargetRole=(BattleRoleConnect)hTRoleConnect.get(String.valueOf(targetDie));
			vecRole.addElement(new Integer(targetDie));
			hitResult=4;
			firstCounterAttack=false;
		}else{
			firstCounterAttack=isCounterAttack;
			isCounterAttack=false;
		}
		String skillName = getSkillName(skillIndex);
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,manage,skillName,vecScriptRun,vecNUAL,attackerRole));
		vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecImage,attackerRole,manage));
		
		// hitResult can still be 3 here only when targetDie is 0.
		if(hitResult==3){
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,cam,(ShowConnect)targetRole));
			vecSuperAction.addElement(new SuperAction59(vecSuperAction,vecImage,targetRole,manage,(byte)2));
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,cam,(ShowConnect)attackerRole));
		}else{
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,cam,(ShowConnect)targetRole));
		}
		// With a dying role the first hit carries 0 damage. The damage value is passed on only to the
		// SuperAction94 step for the dying role.
		vecSuperAction.addElement(new SuperAction29(vecSuperAction,vecBattleRole,vecImage,vecNUAL,vecScriptRun,attackerRole,targetRole,
		manage,damageShow,orderType,hitResult,targetDie!=0?0:damage,mutilDamageType,firstCounterAttack,false,skillIndex));
		// The orderType parameter shadows the inherited field, so SuperAction94 gets both the
		// parameter orderType and the field this.orderType, along with mode 2 and the full damage.
		if(targetDie!=0){
			vecSuperAction.addElement(new SuperAction94(vecSuperAction,vecBattleRole,vecImage,
			vecNUAL,vecScriptRun,attackerRole,
			dieTargetRole,manage,damageShow,orderType,(byte)2,damage,isCounterAttack,this.orderType,null, (short)0, 0, 0));
		}
	}
	
	@SuppressWarnings("unchecked")
	public Script15(Vector vecScript,Hashtable hTRoleConnect,Vector vecBattleRole,Vector vecImage,Vector vecNUAL,
	BattleCam cam,ImageManage manage,DamageShow damageShow, int attacker,int[] targetArray,byte[] attackType,
	byte[] damageWay,int[] damageArray,byte counterDamageType,boolean[] isDead,
	boolean hasFatalHit, boolean counterAvoid, int[] counterDead, byte skillIndex){
		// counterDead must be non-null because its length is read; zero entries are skipped, so
		// vecRole holds the attacker, the targets, then each non-zero counterDead id.
		super(vecScript);
		vecRole.addElement(new Integer(attacker));
		for(int i=0;i<targetArray.length;i++){
			vecRole.addElement(new Integer(targetArray[i]));
		}
		for(int i=0;i<counterDead.length;i++){
			if(counterDead[i]!=0){
				vecRole.addElement(new Integer(counterDead[i]));
			}
		}
		BattleRoleConnect attackerRole = (BattleRoleConnect)hTRoleConnect.get(String.valueOf(attacker));
		// getSkillName is called only inside the hasFatalHit-and-counterAvoid case, the one case
		// that adds the name step; SuperAction32 and SuperAction43 with counterDead are added in
		// both branches.
		if(hasFatalHit){
			if(counterAvoid){
				String skillName = getSkillName(skillIndex);
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,manage,skillName,vecScriptRun, vecNUAL,attackerRole));
			}
			
			vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecImage,attackerRole,manage));
			vecSuperAction.addElement(new SuperAction43(vecSuperAction,hTRoleConnect,vecBattleRole,vecImage,
			vecNUAL,manage,damageShow,attacker,targetArray,attackType,damageWay,damageArray,counterDamageType,isDead, counterDead, skillIndex));
		}else{
			vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecImage,attackerRole,manage));
			vecSuperAction.addElement(new SuperAction43(vecSuperAction,hTRoleConnect,vecBattleRole,vecImage,
			vecNUAL,manage,damageShow,attacker, targetArray, attackType,damageWay,damageArray,counterDamageType,isDead,counterDead,skillIndex));
		}
	}

	/**
	 * Index 0 and index 1 choose their own names. Every other byte value, negative ones included,
	 * keeps the default name set first.
	 */
	private String getSkillName(byte skillIndex) {
		String skillName = "冰麟";
		if (skillIndex == 0) {
			skillName = "冰晶";
		} else if (skillIndex == 1) {
			skillName = "冰冻术";
		}
		return skillName;
	}

	/**
	 * Fixed number that identifies this script: 15.
	 */
	public int getScriptNo(){
		return 15;
	}
}
