/*
 * Builds the playback for a support skill that carries no damage or amounts. The single-target
 * form always runs a source camera action, the name from getSkillName, SuperAction32, a camera
 * action on the target, and SuperAction38 with one direction. The array form ends in
 * SuperAction28, which is given hashRole and the target and direction arrays. In that form,
 * isMagic adds the two camera actions and isSkill adds the name display.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction28;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction38;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script22 extends Script {
	public final int scriptNo = 22;
	public Script22(
			Vector vector,
			Hashtable hashRole,
			Vector  vecFontI,
			Vector  vecSkilN,
			BattleCam cam,
			ImageManage imageManage,
			int idSource,
			int idTarget,
			boolean direction,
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
		
		vecSuperAction.addElement(
			new SuperAction57(
				vecSuperAction,
				cam, 
				(ShowConnect)roleTarget));
		vecSuperAction.addElement(
				new SuperAction38(
						vecSuperAction,
						vecSkilN,
						roleTarget,
						imageManage,
						direction));	
		
	}
	
	/**
	 * idTarget[0] is read for the camera action, so the array must be non-empty even when isMagic
	 * is false and that role goes unused.
	 */
	public Script22(
			Vector vector,
			Hashtable hashRole,
			Vector  vecFontI,
			Vector  vecSkilN,
			BattleCam cam,
			ImageManage imageManage,
			int idSource,
			int idTarget[],
			boolean direction[],
			boolean isMagic,
			boolean isSkill,
			byte mianType){			
		super(vector);
		BattleRoleConnect roleSource = (BattleRoleConnect)hashRole.get(String.valueOf(idSource));
		BattleRoleConnect roleTarget = (BattleRoleConnect)hashRole.get(String.valueOf(idTarget[0]));
		
		int i=0;
		vecRole.addElement(new Integer(idSource));
		for(i=0;i<idTarget.length;i++){
			vecRole.addElement(new Integer(idTarget[i]));
		}
		
		// With isMagic, the camera goes to the source before the lead-in and to the first target
		// before SuperAction28. Without it, the same lead-in and SuperAction28 run with no camera
		// actions.
		if(isMagic){

			vecSuperAction.addElement(
					new SuperAction57(
							vecSuperAction,
							cam, 
							(ShowConnect)roleSource));
			if(isSkill){
				SuperAction81 s81 = new SuperAction81(
						vecSuperAction,
						imageManage,
						getSkillName(mianType),
						vecScriptRun,
						vecSkilN,
						roleSource);
				vecSuperAction.addElement(s81);
			}
			vecSuperAction.addElement(
					new SuperAction32(
							vecSuperAction,
							vecFontI, 
							roleSource,
							imageManage));
			
			vecSuperAction.addElement(
					new SuperAction57(
							vecSuperAction,
							cam, 
							(ShowConnect)roleTarget));
			vecSuperAction.addElement(
					new SuperAction28(
							vecSuperAction,
							hashRole,
							vecSkilN,
							imageManage,
							idTarget,
							direction));	
		}else{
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
			
			vecSuperAction.addElement(
					new SuperAction28(
							vecSuperAction,
							hashRole,
							vecSkilN,
							imageManage,
							idTarget,
							direction));	
		}
		
	}

	/**
	 * 0 and 1 pick the first two names; any other value picks the third.
	 */
	private String getSkillName(byte mianType){
		if(mianType==0){
			return"祈祷";
		}else if(mianType==1){
			return"圣水术";
		}else{
			return"洁净仪式";
		}
	}
	
	public int getScriptNo(){
		return scriptNo;
	}
}
