/*
 * Adds a spreading state effect from one role to several others, only for state 22. It adds a
 * SuperAction81 with the 瘟疫 label on the source role, then a SuperAction91 that gets the role
 * table and every target number. Any other state adds no actions, though all roles are still put
 * in vecRole.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction91;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script47 extends Script
{
	public final int scriptNo = 47;
	
	public Script47(Vector vecScript, Hashtable hashTab_BattleRole, Vector vecBullet,
			Vector vecEffectList, BattleCam battleCam, ImageManage imageManage,
			DamageShow damageShow, int roleNO1, int roleNO2[], byte state)
	{
		super( vecScript );
		BattleRoleConnect aRole1 = (BattleRoleConnect)hashTab_BattleRole.get(String.valueOf(roleNO1));
		// roleNO2 needs at least one entry, because element 0 is read before the loop.
		BattleRoleConnect aRole2 = (BattleRoleConnect)hashTab_BattleRole.get(String.valueOf(roleNO2[0]));
		
		vecRole.addElement(new Integer( roleNO1 ));
		for(int i=0;i<roleNO2.length;i++){
			vecRole.addElement(new Integer( roleNO2[i] ));
		}
		
		System.out.println();
		if(state == 22){
			SuperAction81 vecAction = new SuperAction81( this.vecSuperAction, imageManage, "瘟疫", vecScriptRun, vecEffectList, aRole1);
			this.vecSuperAction.addElement(vecAction);
			
			// SuperAction91 gets the whole roleNO2 array, not resolved roles, so it does its own
			// lookups in hashTab_BattleRole.
			SuperAction91 vecAction1 = new SuperAction91( this.vecSuperAction, hashTab_BattleRole, vecEffectList,  imageManage,  damageShow,  roleNO2);
			this.vecSuperAction.addElement(vecAction1);
		}
	}
	public int getScriptNo()
	{
		return scriptNo;
	}
}
