/*
 * Builds the ordered step list for one cast of a skill from a second family of three names. It
 * follows the same four forms: single target, single target with a dying role, several targets,
 * and several targets with counter deaths. Role ids are looked up in hTRoleConnect by their
 * decimal string and recorded in vecRole, and steps are appended to the shared vecSuperAction in
 * play order. The multi-target forms always add the name step. For the dying role, the damage is
 * split into per-hit parts before the last step is built.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction30;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction44;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction59;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction96;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script16 extends Script{
	/**
	 * Single-target cast: name step, attacker step, camera moves, then one SuperAction30 step that
	 * carries orderType, hitResult, damage, the hit count type and the counter flag.
	 */
	public Script16(Vector vecScript,Hashtable hTRoleConnect,Vector vecBattleRole,Vector vecImage,Vector vecNUAL,
	BattleCam cam,ImageManage manage,DamageShow damageShow,
	int attacker,int target, byte orderType,byte hitResult,int damage,
	byte mutilDamageType, boolean isCounterAttack, byte skillIndex){
		super(vecScript);
		BattleRoleConnect attackerRole=(BattleRoleConnect)hTRoleConnect.get(String.valueOf(attacker));
		BattleRoleConnect targetRole=(BattleRoleConnect)hTRoleConnect.get(String.valueOf(target));
		vecRole.addElement(new Integer(attacker));
		vecRole.addElement(new Integer(target));
		String skillName = getSkillName(skillIndex);
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,manage,skillName,vecScriptRun,vecNUAL,attackerRole));
		vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecImage,attackerRole,manage));
		// hitResult 3 adds the SuperAction59 step on the target with mode 2 between two camera
		// moves; other values only move the camera to the target.
		if(hitResult==3){
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,cam,(ShowConnect)targetRole));
			vecSuperAction.addElement(new SuperAction59(vecSuperAction,vecImage,targetRole,manage,(byte)2));
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,cam,(ShowConnect)attackerRole));
		}else{
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,cam,(ShowConnect)targetRole));
		}
		vecSuperAction.addElement(new SuperAction30(vecSuperAction,vecBattleRole,vecImage,vecNUAL,vecScriptRun,attackerRole,targetRole,
		manage,damageShow,orderType,hitResult,damage,mutilDamageType, isCounterAttack, false, skillIndex));
	}
	
	/**
	 * Multi-target cast with no fatal-hit flags: the name, attacker and SuperAction44 steps are
	 * added every time, and vecRole lists the attacker then the targets.
	 */
	public Script16(Vector vecScript,Hashtable hTRoleConnect,Vector vecBattleRole,Vector vecImage,Vector vecNUAL,
	BattleCam cam,ImageManage manage,DamageShow damageShow,int attacker,int[] targetArray,byte[] attackType,
	byte[] damageWay,int[] damageArray,byte counterDamageType,boolean[] isDead, byte skillIndex){
		super(vecScript);
		vecRole.addElement(new Integer(attacker));
		for(int i=0;i<targetArray.length;i++){
			vecRole.addElement(new Integer(targetArray[i]));
		}
		BattleRoleConnect attackerRole=(BattleRoleConnect)hTRoleConnect.get(String.valueOf(attacker));
		String skillName = getSkillName(skillIndex);
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,manage,skillName,vecScriptRun,vecNUAL,attackerRole));
		vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecImage,attackerRole,manage));
		vecSuperAction.addElement(new SuperAction44(vecSuperAction,hTRoleConnect,vecBattleRole,vecImage,vecNUAL,manage,
		damageShow,attacker,targetArray,attackType,damageWay,damageArray,counterDamageType,isDead,skillIndex));
	}
	
	/**
	 * 攻击方攻击人物1,死亡
	 */
	@SuppressWarnings("unchecked")
	public Script16(Vector vecScript,Hashtable hTRoleConnect,Vector vecBattleRole,Vector vecImage,Vector vecNUAL,
	BattleCam cam,ImageManage manage,DamageShow damageShow,
	int attacker,int target,byte orderType,byte hitResult,int damage,
	byte mutilDamageType, boolean isCounterAttack, int targetDie, byte skillIndex){
		// Single-target cast that can add a dying role; targetDie 0 means no role dies, and only
		// then does the first hit keep the counter flag.
		super(vecScript);
		BattleRoleConnect attackerRole=(BattleRoleConnect)hTRoleConnect.get(String.valueOf(attacker));
		BattleRoleConnect targetRole=(BattleRoleConnect)hTRoleConnect.get(String.valueOf(target));
		BattleRoleConnect dieTargetRole=(BattleRoleConnect)hTRoleConnect.get(String.valueOf(targetDie));
		vecRole.addElement(new Integer(attacker));
		vecRole.addElement(new Integer(target));
		// the counter attack flag goes to the last attack of the sequence
		boolean firstCounterAttack;
		// A dying role forces hitResult to 4 and moves the counter flag to the dying-role step.
		// Otherwise the first hit takes the flag and isCounterAttack is cleared, so the branch at
		// hitResult 3 below can run only without a dying role.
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
		
		if(hitResult==3){
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,cam,(ShowConnect)targetRole));
			vecSuperAction.addElement(new SuperAction59(vecSuperAction,vecImage,targetRole,manage,(byte)2));
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,cam,(ShowConnect)attackerRole));
		}else{
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,cam,(ShowConnect)targetRole));
		}
		
		// With a dying role the first hit carries 0 damage. The damage is passed on only as the split array
		// for the dying role.
		vecSuperAction.addElement(new SuperAction30(vecSuperAction,vecBattleRole,vecImage,vecNUAL,vecScriptRun,attackerRole,targetRole,
		manage,damageShow,orderType,hitResult,targetDie!=0?0:damage,mutilDamageType, firstCounterAttack, false, skillIndex));
		// Example: damage 10 with mutilDamageType 3 gives hitCount 3 and remainder 1, so the parts
		// are 3, 3 and 4. A mutilDamageType of 0 or less gives hitCount 1 and a single part equal
		// to the whole damage.
		if(targetDie!=0){
			// split the damage evenly over the hits, the remainder goes to the last hit
			byte hitCount = 1;
			if(mutilDamageType >= 1){
				hitCount = mutilDamageType;
			}
			int remainder = damage % hitCount;
			int[] damageArray = new int[hitCount];
			for(int i=0;i<hitCount;i++){
				int partDamage = damage / hitCount;
				if(remainder > 0 && i == hitCount - 1){
					partDamage += remainder;
				}
				damageArray[i] = partDamage;
			}
			// SuperAction96 receives the split array instead of one number, plus mode 2, the kept
			// counter flag, and both the parameter orderType and the inherited field
			// this.orderType.
			vecSuperAction.addElement(new SuperAction96(vecSuperAction,vecBattleRole,vecImage,
			vecNUAL,vecScriptRun,attackerRole,
			dieTargetRole,manage,damageShow,orderType,(byte)2,damageArray,isCounterAttack,this.orderType,(short)0));
		}
	}
	
	/**
	 * Multi-target cast with counter deaths: counterDead must be non-null, and only its non-zero
	 * ids are added to vecRole after the targets.
	 */
	public Script16(Vector vecScript,Hashtable hTRoleConnect,Vector vecBattleRole,Vector vecImage,Vector vecNUAL,
	BattleCam cam,ImageManage manage,DamageShow damageShow,int attacker,int[] targetArray,byte[] attackType,
	byte[] damageWay,int[] damageArray,byte counterDamageType,boolean[] isDead,
	int[] counterDead, byte skillIndex){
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
		BattleRoleConnect attackerRole=(BattleRoleConnect)hTRoleConnect.get(String.valueOf(attacker));
		String skillName = getSkillName(skillIndex);
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,manage,skillName,vecScriptRun, vecNUAL,attackerRole));
		vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecImage,attackerRole,manage));
		vecSuperAction.addElement(new SuperAction44(vecSuperAction,hTRoleConnect,vecBattleRole,vecImage,
		vecNUAL,manage,damageShow,attacker,targetArray,attackType,damageWay,damageArray,counterDamageType,isDead,counterDead,skillIndex));
	}

	/**
	 * Index 0 and index 1 choose their own names; any other byte keeps the default name.
	 */
	private String getSkillName(byte skillIndex) {
		String skillName = "虚空流星";
		if (skillIndex == 0) {
			skillName = "陨石";
		} else if (skillIndex == 1) {
			skillName = "流星雨";
		}
		return skillName;
	}

	/**
	 * Fixed number that identifies this script: 16.
	 */
	public int getScriptNo(){
		return 16;
	}
}
