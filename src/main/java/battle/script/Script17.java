/*
 * Builds the ordered step list for one cast of a skill from a third family of three names. It
 * comes in the same four forms as the other scripts, but the single-target forms take scene and
 * showSkillName flags. The scene flag decides whether camera steps are added. It also sets the
 * last boolean given to SuperAction31: false with the scene and true without it. The multi-target
 * forms always move the camera to the attacker, then to the first target. Role ids are looked up
 * in hTRoleConnect by decimal string, recorded in vecRole, and steps are appended in play order to
 * the shared vecSuperAction.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction31;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction45;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction59;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction96;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script17 extends Script{
	/**
	 * Single-target cast whose steps depend on the flags. For example, scene false and
	 * showSkillName true give only the name step, SuperAction32, and SuperAction31 with true.
	 * scene true and showSkillName false give a camera move to the attacker, SuperAction32, the
	 * target camera steps, and SuperAction31 with false.
	 */
	public Script17(Vector vecScript,Hashtable hTRoleConnect,Vector vecBattleRole,Vector vecImage,Vector vecNUAL,
	BattleCam cam,ImageManage manage,DamageShow damageShow,int attacker,int target,
	byte orderType,byte hitResult,int damage,byte mutilDamageType,boolean isCounterAttack, boolean scene, boolean showSkillName, byte skillIndex){
		super(vecScript);
		BattleRoleConnect attackerRole=(BattleRoleConnect)hTRoleConnect.get(String.valueOf(attacker));
		BattleRoleConnect targetRole=(BattleRoleConnect)hTRoleConnect.get(String.valueOf(target));
		vecRole.addElement(new Integer(attacker));
		vecRole.addElement(new Integer(target));
		 
		if (scene) {
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,cam,(ShowConnect)attackerRole));
		}
		if (showSkillName) {
			String skillName = getSkillName(skillIndex);
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,manage,skillName,vecScriptRun,vecNUAL,attackerRole));
		}
		vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecImage,attackerRole,manage));
		if (scene) {
			// This check sits inside the scene branch, so without a scene hitResult 3 adds no
			// SuperAction59 step and no camera moves.
			if(hitResult==3){
				vecSuperAction.addElement(new SuperAction57(vecSuperAction,cam,(ShowConnect)targetRole));
				vecSuperAction.addElement(new SuperAction59(vecSuperAction,vecImage,targetRole,manage,(byte)2));
				vecSuperAction.addElement(new SuperAction57(vecSuperAction,cam,(ShowConnect)attackerRole));
			}else{
				vecSuperAction.addElement(new SuperAction57(vecSuperAction,cam,(ShowConnect)targetRole));
			}
			vecSuperAction.addElement(new SuperAction31(vecSuperAction,vecBattleRole,vecImage,vecNUAL,vecScriptRun,attackerRole,
					targetRole,manage,damageShow,orderType,hitResult,damage,mutilDamageType,isCounterAttack, false, skillIndex));
		} else {
			vecSuperAction.addElement(new SuperAction31(vecSuperAction,vecBattleRole,vecImage,vecNUAL,vecScriptRun,attackerRole,
					targetRole,manage,damageShow,orderType,hitResult,damage,mutilDamageType,isCounterAttack, true, skillIndex));
		}
	}
	
	/**
	 * Multi-target cast. targetArray must hold at least one id, because its first element is read
	 * for the camera step before the loop and an empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Script17(Vector vecScript,Hashtable hTRoleConnect,Vector vecBattleRole,Vector vecImage,Vector vecNUAL,
	BattleCam cam,ImageManage manage,DamageShow damageShow,int attacker,int[] targetArray,byte[] attackType,
	byte[] damageWay,int[] damageArray,byte counterDamageType,boolean[] isDead, byte skillIndex){
		super(vecScript);
		BattleRoleConnect attackerRole=(BattleRoleConnect)hTRoleConnect.get(String.valueOf(attacker));
		BattleRoleConnect counterTargetRole=(BattleRoleConnect)hTRoleConnect.get(String.valueOf(targetArray[0]));
		vecRole.addElement(new Integer(attacker));
		for(int i=0;i<targetArray.length;i++){
			vecRole.addElement(new Integer(targetArray[i]));
		}
		// Play order here: camera to the attacker, name, attacker step, camera to the first
		// target, then SuperAction45 with all the per-target arrays.
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,cam,(ShowConnect)attackerRole));
		String skillName = getSkillName(skillIndex);
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,manage,skillName,vecScriptRun,vecNUAL,attackerRole));
		vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecImage,attackerRole,manage));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,cam,(ShowConnect)counterTargetRole));
		vecSuperAction.addElement(new SuperAction45(vecSuperAction,hTRoleConnect,vecBattleRole,vecImage,
		vecNUAL,manage,damageShow,attacker,targetArray,attackType,damageWay,damageArray,counterDamageType,isDead, skillIndex));
	}
	/**
	 * 攻击方攻击人物1,死亡
	 */
	@SuppressWarnings("unchecked")
	public Script17(Vector vecScript,Hashtable hTRoleConnect,Vector vecBattleRole,Vector vecImage,Vector vecNUAL,
	BattleCam cam,ImageManage manage,DamageShow damageShow,
	int attacker,int target,byte orderType,byte hitResult,int damage,
	byte mutilDamageType,boolean isCounterAttack,boolean scene, boolean showSkillName, int targetDie, byte skillIndex){
		// Single-target cast with the scene flags and an optional dying role; targetDie 0 means no
		// role dies.
		super(vecScript);
		BattleRoleConnect attackerRole=(BattleRoleConnect)hTRoleConnect.get(String.valueOf(attacker));
		BattleRoleConnect targetRole=(BattleRoleConnect)hTRoleConnect.get(String.valueOf(target));
		
		vecRole.addElement(new Integer(attacker));
		vecRole.addElement(new Integer(target));
		// the counter attack flag goes to the last attack of the sequence
		boolean firstCounterAttack;
		BattleRoleConnect dieTargetRole;
		// dieTargetRole is left null when no role dies; it is read only in the targetDie branch at
		// the end, so that null is never passed on. As in the other scripts, a dying role forces
		// hitResult to 4 and moves the counter flag to the last step.
		if(targetDie!=0){
			dieTargetRole=(BattleRoleConnect)hTRoleConnect.get(String.valueOf(targetDie));
			vecRole.addElement(new Integer(targetDie));
			hitResult=4;
			firstCounterAttack=false;
		}else{
			dieTargetRole=null;
			firstCounterAttack=isCounterAttack;
			isCounterAttack=false;
		}
		// The scene and showSkillName flags act here exactly as in the first constructor, so the
		// opening steps are the same for equal flags.
		if (scene) {
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,cam,(ShowConnect)attackerRole));
		}
		if (showSkillName) {
			String skillName = getSkillName(skillIndex);
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,manage,skillName,vecScriptRun,vecNUAL,attackerRole));
		}
		vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecImage,attackerRole,manage));
		if (scene) {
			if(hitResult==3){
				vecSuperAction.addElement(new SuperAction57(vecSuperAction,cam,(ShowConnect)targetRole));
				vecSuperAction.addElement(new SuperAction59(vecSuperAction,vecImage,targetRole,manage,(byte)2));
				vecSuperAction.addElement(new SuperAction57(vecSuperAction,cam,(ShowConnect)attackerRole));
			}else{
				vecSuperAction.addElement(new SuperAction57(vecSuperAction,cam,(ShowConnect)targetRole));
			}
			// With a dying role the first hit carries 0 damage here, whichever scene path is taken.
			vecSuperAction.addElement(new SuperAction31(vecSuperAction,vecBattleRole,vecImage,vecNUAL,vecScriptRun,attackerRole,
					targetRole,manage,damageShow,orderType,hitResult,targetDie!=0?0:damage,mutilDamageType,firstCounterAttack,false, skillIndex));
		} else {
			vecSuperAction.addElement(new SuperAction31(vecSuperAction,vecBattleRole,vecImage,vecNUAL,vecScriptRun,attackerRole,
					targetRole,manage,damageShow,orderType,hitResult,targetDie!=0?0:damage,mutilDamageType,firstCounterAttack,true, skillIndex));
		}

		// Example: damage 7 with mutilDamageType 2 gives remainder 1, so the parts are 3 and 4.
		// With mutilDamageType 0 the single part is 7.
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
			// SuperAction96 gets the split array, mode 2, the counter flag kept for this step, and
			// both the parameter orderType and the inherited field this.orderType.
			vecSuperAction.addElement(new SuperAction96(vecSuperAction,vecBattleRole,vecImage,
			vecNUAL,vecScriptRun,attackerRole,
			dieTargetRole,manage,damageShow,orderType,(byte)2,damageArray,isCounterAttack,this.orderType,(short)0));
		}
	}
	
	/**
	 * Multi-target cast with counter deaths. targetArray must be non-empty for the first-target
	 * camera step, and counterDead must be non-null; only its non-zero ids go into vecRole.
	 */
	@SuppressWarnings("unchecked")
	public Script17(Vector vecScript,Hashtable hTRoleConnect,Vector vecBattleRole,Vector vecImage,Vector vecNUAL,
	BattleCam cam,ImageManage manage,DamageShow damageShow, int attacker,int[] targetArray,byte[] attackType,
	byte[] damageWay,int[] damageArray,byte counterDamageType,boolean[] isDead,
	int[] counterDead, byte skillIndex){
		super(vecScript);
		BattleRoleConnect attackerRole=(BattleRoleConnect)hTRoleConnect.get(String.valueOf(attacker));
		BattleRoleConnect counterTargetRole=(BattleRoleConnect)hTRoleConnect.get(String.valueOf(targetArray[0]));
		vecRole.addElement(new Integer(attacker));
		for(int i=0;i<targetArray.length;i++){
			vecRole.addElement(new Integer(targetArray[i]));
		}
		for(int i=0;i<counterDead.length;i++){
			if(counterDead[i]!=0){
				vecRole.addElement(new Integer(counterDead[i]));
			}
		}
		
		// Same play order as the plain multi-target form; here SuperAction45 also receives
		// counterDead.
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,cam,(ShowConnect)attackerRole));
		String skillName = getSkillName(skillIndex);
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,manage,skillName,vecScriptRun,vecNUAL,attackerRole));
		vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecImage,attackerRole,manage));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,cam,(ShowConnect)counterTargetRole));
		vecSuperAction.addElement(new SuperAction45(vecSuperAction,hTRoleConnect,vecBattleRole,vecImage,
		vecNUAL,manage,damageShow,attacker,targetArray,attackType,damageWay,damageArray,counterDamageType,isDead, counterDead, skillIndex));
	}

	/**
	 * Index 0 and index 1 choose their own names; any other byte keeps the default name.
	 */
	private String getSkillName(byte skillIndex) {
		String skillName = "地狱火";
		if (skillIndex == 0) {
			skillName = "爆炎";
		} else if (skillIndex == 1) {
			skillName = "烈焰术";
		}
		return skillName;
	}

	/**
	 * Fixed number that identifies this script: 17.
	 */
	public int getScriptNo(){
		return 17;
	}
}
