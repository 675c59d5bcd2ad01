/*
 * Builds the playback for a wind skill attack. Each constructor looks up the attacker and targets
 * in hashRole by their id written as a string, records those ids in vecRole, and appends actions
 * to vecSuperAction in sequence. The single-target forms end with SuperAction33 for the hit. The
 * array forms end with SuperAction46, which receives the full target, damage and direction arrays.
 * One single-target form can also split the damage onto a second target through SuperAction96, and
 * getSkillName turns mianType into the name handed to SuperAction81.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction33;
import battle.superaction.SuperAction46;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction59;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction96;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script18 extends Script{
	/**
	 * Single-target form. An attackType of 3 adds a SuperAction59 on the target, placed between a
	 * camera action on the target and a camera action back on the source. Any other attackType
	 * only adds a camera action on the target before the hit.
	 */
	public Script18(
			Vector vector,
			Hashtable hashRole,
			Vector  vecFontN,
			Vector  vecFontI,
			Vector  vecSkilN,
			BattleCam cam,
			ImageManage imageManage,
			DamageShow damageShow,
			int idSource,
			int idTarget,
			byte damageType,		//伤害类型 0非暴击产生的伤害1暴击产生的伤害
			byte attackType,		//攻击类型
			int damageValue,		//伤害点数
			byte attackNum,		//攻击次数
			boolean direction,		//1左0右
			byte mianType){			//风刃0,狂风术1,复仇风暴2
		super(vector);
		// Roles are keyed by the decimal string of the id, so id 7 is looked up as "7". An id
		// missing from hashRole yields null.
		BattleRoleConnect roleSource = (BattleRoleConnect)hashRole.get(String.valueOf(idSource));
		BattleRoleConnect roleTarget = (BattleRoleConnect)hashRole.get(String.valueOf(idTarget));
		
		// vecRole lists the source first, then the target.
		vecRole.addElement(new Integer(idSource));
		vecRole.addElement(new Integer(idTarget));

		// Every action gets vecSuperAction itself as its first argument, which is the same list it
		// is appended to.
		vecSuperAction.addElement(
		new SuperAction57(
				vecSuperAction,
				cam, 
				(ShowConnect)roleSource));
		
		vecSuperAction.addElement(
				new SuperAction81(
						vecSuperAction,
						imageManage,
						getSkillName(mianType),
						vecScriptRun,
						vecSkilN,
						roleSource));
		
		vecSuperAction.addElement(
		new SuperAction32(
				vecSuperAction,
				vecFontI, 
				roleSource,
				imageManage));
		
		// Only attackType 3 adds SuperAction59 (with the byte 2) and the camera return to the
		// source.
		if(attackType==3){
			vecSuperAction.addElement(
			new SuperAction57(
					vecSuperAction,
					cam, 
					(ShowConnect)roleTarget));
			
			vecSuperAction.addElement(
			new SuperAction59(
					vecSuperAction,
					vecFontI,
					roleTarget,
					imageManage,
					(byte)2));
			
			vecSuperAction.addElement(
			new SuperAction57(
					vecSuperAction,
					cam, 
					(ShowConnect)roleSource));
		}else{
			vecSuperAction.addElement(
			new SuperAction57(
					vecSuperAction,
					cam, 
					(ShowConnect)roleTarget));
		}
		// The hit itself: the damage type, attack type, value, count and direction are passed
		// straight through with the fixed false flag.
		vecSuperAction.addElement(
				new SuperAction33(
						vecSuperAction,
						vecFontN,
						vecFontI,
						vecSkilN,
						vecScriptRun,
						roleSource,
						roleTarget,
						imageManage,
						damageShow,
						damageType,
						attackType,
						damageValue,
						attackNum,
						direction,
						false,
						mianType));	
		
	}
	
	/**
	 * Multi-target form. The SuperAction57 camera actions are added only when isMagic is set, and
	 * SuperAction81 only when isSkill is set. SuperAction32 is always added, and SuperAction46
	 * takes all the parallel damage arrays.
	 */
	public Script18(
			Vector vector,
			Hashtable hashRole,
			Vector  vecFontN,
			Vector  vecFontI,
			Vector  vecSkilN,
			BattleCam cam,
			ImageManage imageManage,
			DamageShow damageShow,
			int idSource,
			int idTarget[],
			byte damageType[],		//伤害类型 0非暴击产生的伤害1暴击产生的伤害
			byte attackType[],		//攻击类型
			int damageValue[],		//伤害点数
			byte attackNum,		//攻击次数
			boolean direction[],		//1左0右
			boolean isMagic,
			boolean isSkill,
			byte mianType){			//风刃0,狂风术1,复仇风暴2
		super(vector);
		BattleRoleConnect roleSource = (BattleRoleConnect)hashRole.get(String.valueOf(idSource));
		// idTarget must hold at least one id, because element 0 is read here; an empty array
		// throws ArrayIndexOutOfBoundsException.
		BattleRoleConnect roleTarget0 = (BattleRoleConnect)hashRole.get(String.valueOf(idTarget[0]));
		int i =0;
		vecRole.addElement(new Integer(idSource));
		// Every target id is recorded after the source, duplicates included.
		for(i=0;i<idTarget.length;i++){
			vecRole.addElement(new Integer(idTarget[i]));
		}

		if(isMagic){
			vecSuperAction.addElement(
			new SuperAction57(
					vecSuperAction,
					cam, 
					(ShowConnect)roleSource));
		}
		if(isSkill){
			vecSuperAction.addElement(
					new SuperAction81(
							vecSuperAction,
							imageManage,
							getSkillName(mianType),
							vecScriptRun,
							vecSkilN,
							roleSource));
		}
		
		vecSuperAction.addElement(
		new SuperAction32(
				vecSuperAction,
				vecFontI, 
				roleSource,
				imageManage));
		
		// With isMagic, the second camera action goes to the first target only, not to each
		// target.
		if(isMagic){
			vecSuperAction.addElement(
			new SuperAction57(
					vecSuperAction,
					cam, 
					(ShowConnect)roleTarget0));
		}
		
		
			vecSuperAction.addElement(
					new SuperAction46(
							vecSuperAction,
							hashRole,
							vecFontN,
							vecFontI,
							vecSkilN,
							imageManage,
							damageShow,
							idSource,			//攻击者ID
							idTarget,			//目标ID
							damageType,		//伤害类型 0非暴击产生的伤害1暴击产生的伤害
							attackType,			//攻击类型
							damageValue,		//伤害点数
							attackNum,
							direction,
							mianType));

		
	}
	
	/**
	 * Single-target form with an optional second target; an idTarget2 of 0 means there is none.
	 */
	public Script18(
			Vector vector,
			Hashtable hashRole,
			Vector  vecFontN,
			Vector  vecFontI,
			Vector  vecSkilN,
			BattleCam cam,
			ImageManage imageManage,
			DamageShow damageShow,
			int idSource,
			int idTarget,
			byte damageType,		//伤害类型 0非暴击产生的伤害1暴击产生的伤害
			byte attackType,		//攻击类型
			int damageValue,		//伤害点数
			byte attackNum,		//攻击次数
			boolean direction,		//1左0右
			int idTarget2,
			byte mianType){			//风刃0,狂风术1,复仇风暴2
		super(vector);
		BattleRoleConnect roleSource = (BattleRoleConnect)hashRole.get(String.valueOf(idSource));
		BattleRoleConnect roleTarget = (BattleRoleConnect)hashRole.get(String.valueOf(idTarget));
		BattleRoleConnect roleTarget2 = (BattleRoleConnect)hashRole.get(String.valueOf(idTarget2));
		
		vecRole.addElement(new Integer(idSource));
		vecRole.addElement(new Integer(idTarget));
		
		//有第二目标时,方向只交给分摊伤害的动作
		boolean direction2;
		// With a second target, attackType is forced to 4, which rules out the attackType 3 branch
		// below. SuperAction33 then gets direction false, and the caller's direction reaches only
		// SuperAction96. Without a second target, the caller's direction moves into direction2 for
		// SuperAction33 and direction is cleared.
		if(idTarget2!=0){
			roleTarget2 = (BattleRoleConnect)hashRole.get(String.valueOf(idTarget2));
			vecRole.addElement(new Integer(idTarget2));
			attackType = 4;
			direction2 = false;
		}else{
			direction2 = direction;
			direction = false;
		}
		
		vecSuperAction.addElement(
				new SuperAction57(
						vecSuperAction,
						cam, 
						(ShowConnect)roleSource));
		SuperAction81 action = new SuperAction81(
				vecSuperAction,
				imageManage,
				getSkillName(mianType),
				vecScriptRun,
				vecSkilN,
				roleSource);
		vecSuperAction.addElement(action);
		vecSuperAction.addElement(
		new SuperAction32(
				vecSuperAction,
				vecFontI, 
				roleSource,
				imageManage));
		
		
		if(attackType==3){
			vecSuperAction.addElement(
			new SuperAction57(
					vecSuperAction,
					cam, 
					(ShowConnect)roleTarget));
			
			vecSuperAction.addElement(
			new SuperAction59(
					vecSuperAction,
					vecFontI,
					roleTarget,
					imageManage,
					(byte)2));
			
			vecSuperAction.addElement(
			new SuperAction57(
					vecSuperAction,
					cam, 
					(ShowConnect)roleSource));
		}else{
			vecSuperAction.addElement(
				new SuperAction57(
					vecSuperAction,
					cam, 
					(ShowConnect)roleTarget));
		}
		
		// When there is a second target, SuperAction33 is given 0 damage, so the full damageValue
		// reaches only the split below.
		vecSuperAction.addElement(
				new SuperAction33(
						vecSuperAction,
						vecFontN,
						vecFontI,
						vecSkilN,
						vecScriptRun,
						roleSource,
						roleTarget,
						imageManage,
						damageShow,
						damageType,
						attackType,
						idTarget2!=0?0:damageValue,
						attackNum,
						direction2,
						false,
						mianType));	
		if(idTarget2!=0){
			// The number of parts is attackNum, or 1 when attackNum is zero or negative. This also
			// keeps the divisions below from dividing by zero.
			byte num = attackNum<1?1:attackNum;
			int n =0;
			int k = 0;
			// The remainder is added to the last part so the parts sum to damageValue. For
			// example, damageValue 10 with attackNum 3 gives disNum 1 and disValue {3, 3, 4}; with
			// attackNum 0 it gives {10}.
			int disNum = damageValue%num;
			int[] disValue = new int[num];
			for(n=0;n<num;n++){
				k = damageValue/num;
				if(disNum>0&&n==num-1){
					k+=disNum;
				}
				disValue[n] = k;
			}
			// The second target receives the split values, the byte 2, the caller's original
			// direction, and orderType from Script.
			vecSuperAction.addElement(
					new SuperAction96(
							vecSuperAction,
							vecFontN,
							vecFontI,
							vecSkilN,
							vecScriptRun,
							roleSource,
							roleTarget2,
							imageManage,
							damageShow,
							damageType,
							(byte)2,
							disValue,
							direction,
							orderType,
							(short)0));	
			
		}
		
	}
	
	/**
	 * Multi-target form with a parallel idTarget2 array. It builds the same sequence as the other
	 * array form but also hands idTarget2 to SuperAction46.
	 */
	public Script18(
			Vector vector,
			Hashtable hashRole,
			Vector  vecFontN,
			Vector  vecFontI,
			Vector  vecSkilN,
			BattleCam cam,
			ImageManage imageManage,
			DamageShow damageShow,
			int idSource,
			int idTarget[],
			byte damageType[],		//伤害类型 0非暴击产生的伤害1暴击产生的伤害
			byte attackType[],		//攻击类型
			int damageValue[],		//伤害点数
			byte attackNum,		//攻击次数
			boolean direction[],		//1左0右
			boolean isMagic,
			boolean isSkill,
			int idTarget2[],
			byte mianType){			//风刃0,狂风术1,复仇风暴2
		super(vector);
		BattleRoleConnect roleSource = (BattleRoleConnect)hashRole.get(String.valueOf(idSource));
		BattleRoleConnect roleTarget0 = (BattleRoleConnect)hashRole.get(String.valueOf(idTarget[0]));
		int i =0;
		vecRole.addElement(new Integer(idSource));
		for(i=0;i<idTarget.length;i++){
			vecRole.addElement(new Integer(idTarget[i]));
		}
		// Zero entries of idTarget2 are left out of vecRole, yet the whole array, zeros included,
		// goes to SuperAction46.
		for(i=0;i<idTarget2.length;i++){
			if(idTarget2[i]!=0)
			vecRole.addElement(new Integer(idTarget2[i]));
		}

		if(isMagic){
			vecSuperAction.addElement(
			new SuperAction57(
					vecSuperAction,
					cam, 
					(ShowConnect)roleSource));
		}
		if(isSkill){
			vecSuperAction.addElement(
					new SuperAction81(
							vecSuperAction,
							imageManage,
							getSkillName(mianType),
							vecScriptRun,
							vecSkilN,
							roleSource));
		}
		
		vecSuperAction.addElement(
		new SuperAction32(
				vecSuperAction,
				vecFontI, 
				roleSource,
				imageManage));
		
		if(isMagic){
			vecSuperAction.addElement(
			new SuperAction57(
					vecSuperAction,
					cam, 
					(ShowConnect)roleTarget0));
		}
		
		
			vecSuperAction.addElement(
					new SuperAction46(
							vecSuperAction,
							hashRole,
							vecFontN,
							vecFontI,
							vecSkilN,
							imageManage,
							damageShow,
							idSource,			//攻击者ID
							idTarget,			//目标ID
							damageType,		//伤害类型 0非暴击产生的伤害1暴击产生的伤害
							attackType,			//攻击类型
							damageValue,		//伤害点数
							attackNum,
							direction,
							idTarget2,
							mianType));

		
	}
	
	/**
	 * Maps 0 and 1 to the first two names; every other value, negatives included, falls through to
	 * the third.
	 */
	private String getSkillName(byte type){
		if(type==0){
			return"风刃";
		}else if(type==1){
			return"狂风术";
		}else{
			return"复仇风暴";
		}
	}

	
	public int getScriptNo(){
		return 18;
	}
}
