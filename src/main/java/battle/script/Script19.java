/*
 * Builds a three-step playback for the source role alone: a SuperAction57 from the camera and
 * source, a SuperAction81 showing the fixed name "蓄势待发", then SuperAction34. Only the source id is
 * recorded in vecRole.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction34;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script19 extends Script {
	public final int scriptNo = 19;
	public Script19(
			Vector vector,
			Hashtable hashRole,
			Vector  vecFontI,
			BattleCam cam,
			ImageManage imageManage,
			int idSource){
		super(vector);
		BattleRoleConnect roleSource = (BattleRoleConnect)hashRole.get(String.valueOf(idSource));
		vecRole.addElement(new Integer(idSource));
		vecSuperAction.addElement(
		new SuperAction57(
				vecSuperAction,
				cam, 
				(ShowConnect)roleSource));
		// Unlike the other scripts here, the vector passed to SuperAction81 is vecFontI.
		SuperAction81 superAction81 = new SuperAction81(
				vecSuperAction,
				imageManage,
				"蓄势待发",
				vecScriptRun,
				vecFontI,
				roleSource);
		vecSuperAction.addElement(superAction81);
		vecSuperAction.addElement(new SuperAction34(vecSuperAction, vecFontI, roleSource, imageManage));
	}
	
	public int getScriptNo(){
		return scriptNo;
	}
}
