/*
 * Adds a SuperAction57 for the camera and one role, then a SuperAction76 with the bullet and
 * effect lists and isInitProp. When isInitProp is set, it also marks the role as running away.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction76;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script42 extends Script
{
	public final int scriptNo = 42;
	public Script42(Vector vecScript , Hashtable hashTabRoles , Vector vecBullet , Vector vecEffectList , BattleCam battleCam , ImageManage imageManage , int roleNo , boolean isInitProp)
	{
		super( vecScript );
		BattleRoleConnect aRole = (BattleRoleConnect)hashTabRoles.get(String.valueOf(roleNo));
		
		vecRole.addElement(new Integer( roleNo ));
		
		SuperAction57 vecAction1 = new SuperAction57( this.vecSuperAction , battleCam, (ShowConnect)aRole );
		this.vecSuperAction.addElement(vecAction1);
		
		SuperAction76 vecAction2 = new SuperAction76( this.vecSuperAction , vecBullet , vecEffectList , vecScriptRun , aRole , imageManage , isInitProp );
		this.vecSuperAction.addElement(vecAction2);
		// runAway(true) is called right away in the constructor, before either added action is
		// processed.
		if(isInitProp)
		{
			aRole.runAway(true);
		}
	
	}

	public int getScriptNo()
	{
		return scriptNo;
	}
}
