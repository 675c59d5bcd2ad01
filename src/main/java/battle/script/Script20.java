/*
 * Builds healing and item-use playback. The first two constructors record the source and target
 * ids in vecRole, then append a source camera action, a lead-in chosen by healType, a camera
 * action on the target (or the first target), and the amount display. That display is
 * SuperAction35 for one target or SuperAction37 for an array. The third constructor skips the
 * camera actions and the healType choice and gives SuperAction37 only the target ids. getSkillName
 * turns mianType into the name shown for healType 1.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction35;
import battle.superaction.SuperAction37;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script20 extends Script {
	public final int scriptNo = 20;
	/**
	 * Single target; valueHp and healType are both handed to SuperAction35.
	 */
	public Script20(
			Vector vector,
			Hashtable hashRole,
			Vector  vecFontN,
			Vector  vecFontI,
			BattleCam cam,
			ImageManage imageManage,
			int idSource,
			int idTarget,
			int valueHp,
			byte healType,
			byte mianType){
		super(vector);
		BattleRoleConnect roleSource = (BattleRoleConnect)hashRole.get(String.valueOf(idSource));
		BattleRoleConnect roleTarget = (BattleRoleConnect)hashRole.get(String.valueOf(idTarget));
		vecRole.addElement(new Integer(idSource));
		vecRole.addElement(new Integer(idTarget));
		vecSuperAction.addElement(
		new SuperAction57(
				vecSuperAction,
				cam, 
				(ShowConnect)roleSource));
		// healType 1 shows the mianType skill name and then SuperAction32. healType 2 adds only
		// SuperAction32. healType 3, 4 and 5 each show a fixed name with no SuperAction32. Any
		// other value adds nothing between the two camera actions.
		switch(healType){
		case 1:
			vecSuperAction.addElement(
					new SuperAction81(
							vecSuperAction,
							imageManage,
							getSkillName(mianType),
							vecScriptRun,
							vecFontI,
							roleSource));
			// SuperAction32 here takes vecFontN, where the attack scripts pass vecFontI.
			vecSuperAction.addElement(
					new SuperAction32(
							vecSuperAction,
							vecFontN, 
							roleSource,
							imageManage));
			break;
		case 2:
			vecSuperAction.addElement(
					new SuperAction32(
							vecSuperAction,
							vecFontN, 
							roleSource,
							imageManage));
			break;
		case 3:
			vecSuperAction.addElement(
					new SuperAction81(
							vecSuperAction,
							imageManage,
							"红药瓶",
							vecScriptRun,
							vecFontI,
							roleSource));
			break;
		case 4:
			vecSuperAction.addElement(
					new SuperAction81(
							vecSuperAction,
							imageManage,
							"魔法瓶",
							vecScriptRun,
							vecFontI,
							roleSource));
			break;
		case 5:
			vecSuperAction.addElement(
				new SuperAction81(
					vecSuperAction,
					imageManage,
					"使用道具",
					vecScriptRun,
					vecFontI,
					roleSource));
			break;	

		}
		

		vecSuperAction.addElement(
		new SuperAction57(
				vecSuperAction,
				cam, 
				(ShowConnect)roleTarget));
		
		vecSuperAction.addElement(
				new SuperAction35(
						vecSuperAction,
						vecFontN,
						vecFontI,
						roleTarget,
						imageManage,
						valueHp,
						healType));	
		
	}
	
	/**
	 * Multi-target form: idTarget and valueHp are passed together, unchanged, to SuperAction37.
	 */
	public Script20(
			Vector vector,
			Hashtable hashRole,
			Vector  vecFontN,
			Vector  vecFontI,
			BattleCam cam,
			ImageManage imageManage,
			int idSource,
			int idTarget[],
			int valueHp[],
			byte healType,
			byte mianType){
		super(vector);
		BattleRoleConnect roleSource = (BattleRoleConnect)hashRole.get(String.valueOf(idSource));
		// idTarget[0] is read here, so the array must not be empty. That first target is the one
		// the closing camera action uses.
		BattleRoleConnect roleTarget = (BattleRoleConnect)hashRole.get(String.valueOf(idTarget[0]));
		int i=0;
		vecRole.addElement(new Integer(idSource));
		for(i=0;i<idTarget.length;i++){
			vecRole.addElement(new Integer(idTarget[i]));
		}
		vecSuperAction.addElement(
		new SuperAction57(
				vecSuperAction,
				cam, 
				(ShowConnect)roleSource));
		// Same lead-in as the single-target form, except healType 2, which here also shows the
		// fixed name "回魔" before SuperAction32.
		switch(healType){
		case 1:
			vecSuperAction.addElement(
					new SuperAction81(
							vecSuperAction,
							imageManage,
							getSkillName(mianType),
							vecScriptRun,
							vecFontI,
							roleSource));
			vecSuperAction.addElement(
					new SuperAction32(
							vecSuperAction,
							vecFontN, 
							roleSource,
							imageManage));
			break;
		case 2:
			vecSuperAction.addElement(
					new SuperAction81(
							vecSuperAction,
							imageManage,
							"回魔",
							vecScriptRun,
							vecFontI,
							roleSource));
			vecSuperAction.addElement(
					new SuperAction32(
							vecSuperAction,
							vecFontN, 
							roleSource,
							imageManage));
			break;
		case 3:
			vecSuperAction.addElement(
					new SuperAction81(
							vecSuperAction,
							imageManage,
							"红药瓶",
							vecScriptRun,
							vecFontI,
							roleSource));
			break;
		case 4:
			vecSuperAction.addElement(
					new SuperAction81(
							vecSuperAction,
							imageManage,
							"魔法瓶",
							vecScriptRun,
							vecFontI,
							roleSource));
			break;
		case 5:
			SuperAction81 superAction81 = new SuperAction81(
				vecSuperAction,
				imageManage,
				"使用道具",
				vecScriptRun,
				vecFontI,
				roleSource);
			vecSuperAction.addElement(superAction81);
			break;	

		}
		
		vecSuperAction.addElement(
		new SuperAction57(
				vecSuperAction,
				cam, 
				(ShowConnect)roleTarget));
		
		vecSuperAction.addElement(
				new SuperAction37(
						vecSuperAction,
						hashRole,
						vecFontN,
						vecFontI,
						imageManage,
						idSource,
						idTarget,
						valueHp,
						healType));	
		
	}
	
	/**
	 * Form with no camera, heal type or amounts: SuperAction32 on the source, followed by
	 * SuperAction37 given only the target ids. Only the source role is looked up.
	 */
	public Script20(
			Vector vector,
			Hashtable hashRole,
			Vector  vecFontN,
			Vector  vecFontI,
			ImageManage imageManage,
			int idSource,
			int idTarget[]){
		super(vector);
		BattleRoleConnect roleSource = (BattleRoleConnect)hashRole.get(String.valueOf(idSource));
		vecRole.addElement(new Integer(idSource));
		int i=0;
		for(i=0;i<idTarget.length;i++){
			vecRole.addElement(new Integer(idTarget[i]));
		}
		
		vecSuperAction.addElement(
		new SuperAction32(
				vecSuperAction,
				vecFontN, 
				roleSource,
				imageManage));
		
		vecSuperAction.addElement(
		new SuperAction37(
				vecSuperAction,
				hashRole,
				vecFontN,
				vecFontI,
				imageManage,
				idTarget));
	}
	
	/**
	 * 0 and 1 pick the first two names; any other value picks the third.
	 */
	private String getSkillName(byte mianType){
		if(mianType==0){
			return"恢复";
		}else if(mianType==1){
			return"恢复之泉";
		}else{
			return"大地复苏";
		}
	}
	public int getScriptNo(){
		return scriptNo;
	}
}
