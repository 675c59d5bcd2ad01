/*
 * Adds two actions for one role: a SuperAction57 built from the camera and the role, then a
 * SuperAction74 that gets the bullet and effect lists, the damage display, rate and isInitProp.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction74;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script41 extends Script
{
	public final int scriptNo = 41;
	public Script41(Vector vecScript , Hashtable hashTabRoles , Vector vecBullet , Vector vecEffectList , BattleCam battleCam , ImageManage imageManage , DamageShow damageShow, int roleNo , int rate , boolean isInitProp)
	{
		super( vecScript );
		BattleRoleConnect aRole = (BattleRoleConnect)hashTabRoles.get(String.valueOf(roleNo));
		
		vecRole.addElement(new Integer( roleNo ));
		
		// The role object must also implement ShowConnect, or this cast throws ClassCastException.
		SuperAction57 vecAction1 = new SuperAction57( this.vecSuperAction , battleCam, (ShowConnect)aRole );
		this.vecSuperAction.addElement(vecAction1);
		
		SuperAction74 vecAction2 = new SuperAction74( this.vecSuperAction , vecBullet , vecEffectList , vecScriptRun , aRole , imageManage , damageShow , rate , isInitProp );
		this.vecSuperAction.addElement(vecAction2);
	
	}

	public int getScriptNo()
	{
		return scriptNo;
	}
}
