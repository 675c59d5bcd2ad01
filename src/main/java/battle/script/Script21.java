/*
 * Plays a skill strike whose attack animation depends on the attacker's weapon. It first adds a
 * camera action on the source, the fixed skill name "凝神一击" through SuperAction81, and
 * SuperAction36. It then appends a complete nested Script (Script1 to Script6) to vecSuperAction,
 * chosen by roleSource.getWeapon(). The nested script receives the same target, damage and zData
 * arguments plus the byte 7, and in the second constructor also dis50points.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction36;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script21 extends Script {
	public final int scriptNo = 21;
	/**
	 * Only the source role is resolved here; the target id is just recorded in vecRole and passed
	 * on to the nested script.
	 */
	public Script21(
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
			byte damageType,		//伤害类型0正常攻击 1暴击产生的伤害
			byte attackType,		//攻击类型1击中2防御3闪避
			int damageValue,		//伤害点数
			boolean direction,		//1左0右
			ZData[] zDatas,
			short zDataType){		
		super(vector);
		// The source id must be present in hashRole, because getWeapon is called on this role
		// below and a null role would throw NullPointerException.
		BattleRoleConnect roleSource = (BattleRoleConnect)hashRole.get(String.valueOf(idSource));

		vecRole.addElement(new Integer(idSource));
		vecRole.addElement(new Integer(idTarget));
		
		vecSuperAction.addElement(
		new SuperAction57(
				vecSuperAction,
				cam, 
				(ShowConnect)roleSource));
		vecSuperAction.addElement(
				new SuperAction81(
						vecSuperAction,
						imageManage,
						"凝神一击",
						vecScriptRun,
						vecSkilN,
						roleSource));
		vecSuperAction.addElement(
				new SuperAction36(
						vecSuperAction,
						vecSkilN,
						roleSource,
						imageManage));
		// Weapon 0 uses Script1, 1 uses Script2, 2 and 3 use Script3, 4 and 5 use Script4, 6 uses
		// Script5, and 7 to 9 use Script6. Any other value appends no attack, leaving only the
		// three lead-in actions.
		switch(roleSource.getWeapon()){
		case 0:
			// The nested Script is added to vecSuperAction like an action and gets that same list
			// as its first argument. The two false flags and the byte 7 are fixed for this skill.
			vecSuperAction.addElement(new Script1(vecSuperAction,hashRole,vecFontN,vecFontI,vecSkilN,
					cam,imageManage,damageShow,idSource,idTarget,damageType,attackType,damageValue,
					direction,false,false,(byte)7,zDatas,zDataType));
				break;
		case 1:
			vecSuperAction.addElement(new Script2(vecSuperAction,hashRole,vecFontN,vecFontI,vecSkilN,
					cam,imageManage,damageShow,idSource,idTarget,damageType,attackType,damageValue,
					direction,false,false,(byte)7,zDatas,zDataType));
			break;
		case 2:case 3:
			vecSuperAction.addElement(new Script3(vecSuperAction,hashRole,vecFontN,vecFontI,vecSkilN,
					cam,imageManage,damageShow,idSource,idTarget,damageType,attackType,damageValue,
					direction,false,false,(byte)7,zDatas,zDataType));
			break;
		case 4:case 5:

			// Script4 and Script5 take the byte 1 before direction and have no pair of false flags
			// before the byte 7; Script4 adds one trailing false.
			vecSuperAction.addElement(new Script4(vecSuperAction,hashRole,vecFontN,vecFontI,vecSkilN,
					cam,imageManage,damageShow,idSource,idTarget,damageType,
					attackType,damageValue,(byte)1,direction,(byte)7,zDatas,zDataType,false));
			break;
		case 6:
			vecSuperAction.addElement(new Script5(vecSuperAction,hashRole,vecFontN,vecFontI,vecSkilN,
					cam,imageManage,damageShow,idSource,idTarget,damageType,
					attackType,damageValue,(byte)1,direction,(byte)7,zDatas,zDataType));
			break;
		case 7:case 8:case 9:
			vecSuperAction.addElement(new Script6(vecSuperAction,hashRole,vecFontN,vecFontI,vecSkilN,
					cam,imageManage,damageShow,idSource,idTarget,damageType,
					attackType,damageValue,direction,false,false,(byte)7,zDatas,zDataType));
			break;

		}

	}

	/**
	 * Same sequence as the first constructor. dis50points is passed unchanged, as the last
	 * argument, to whichever nested script the weapon selects.
	 */
	public Script21(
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
			byte damageType,		//伤害类型0正常攻击 1暴击产生的伤害
			byte attackType,		//攻击类型1击中2防御3闪避
			int damageValue,		//伤害点数
			boolean direction,		//1左0右
			ZData[] zDatas,
			short zDataType,
			int dis50points){		
		super(vector);
		BattleRoleConnect roleSource = (BattleRoleConnect)hashRole.get(String.valueOf(idSource));

		vecRole.addElement(new Integer(idSource));
		vecRole.addElement(new Integer(idTarget));
		
		vecSuperAction.addElement(
		new SuperAction57(
				vecSuperAction,
				cam, 
				(ShowConnect)roleSource));
		vecSuperAction.addElement(
				new SuperAction81(
						vecSuperAction,
						imageManage,
						"凝神一击",
						vecScriptRun,
						vecSkilN,
						roleSource));
		vecSuperAction.addElement(
				new SuperAction36(
						vecSuperAction,
						vecSkilN,
						roleSource,
						imageManage));
		// Same weapon-to-script mapping as the first constructor; an unmatched weapon again leaves
		// only the lead-in actions.
		switch(roleSource.getWeapon()){
		case 0:
			vecSuperAction.addElement(new Script1(vecSuperAction,hashRole,vecFontN,vecFontI,vecSkilN,
					cam,imageManage,damageShow,idSource,idTarget,damageType,attackType,damageValue,
					direction,false,false,(byte)7,zDatas,zDataType,dis50points));
				break;
		case 1:
			vecSuperAction.addElement(new Script2(vecSuperAction,hashRole,vecFontN,vecFontI,vecSkilN,
					cam,imageManage,damageShow,idSource,idTarget,damageType,attackType,damageValue,
					direction,false,false,(byte)7,zDatas,zDataType,dis50points));
			break;
		case 2:case 3:
			vecSuperAction.addElement(new Script3(vecSuperAction,hashRole,vecFontN,vecFontI,vecSkilN,
					cam,imageManage,damageShow,idSource,idTarget,damageType,attackType,damageValue,
					direction,false,false,(byte)7,zDatas,zDataType,dis50points));
			break;
		case 4:case 5:

			vecSuperAction.addElement(new Script4(vecSuperAction,hashRole,vecFontN,vecFontI,vecSkilN,
					cam,imageManage,damageShow,idSource,idTarget,damageType,
					attackType,damageValue,(byte)1,direction,(byte)7,zDatas,zDataType,false,dis50points));
			break;
		case 6:
			vecSuperAction.addElement(new Script5(vecSuperAction,hashRole,vecFontN,vecFontI,vecSkilN,
					cam,imageManage,damageShow,idSource,idTarget,damageType,
					attackType,damageValue,(byte)1,direction,(byte)7,zDatas,zDataType,dis50points));
			break;
		case 7:case 8:case 9:
			vecSuperAction.addElement(new Script6(vecSuperAction,hashRole,vecFontN,vecFontI,vecSkilN,
					cam,imageManage,damageShow,idSource,idTarget,damageType,
					attackType,damageValue,direction,false,false,(byte)7,zDatas,zDataType,dis50points));
			break;

		}

	}

	public int getScriptNo(){
		return scriptNo;
	}
}
