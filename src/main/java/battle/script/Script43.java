/*
 * Adds a SuperAction57 for the camera and one role, then a SuperAction77 that gets the bullet
 * list, the role and subRoleNo. Only roleNo goes into vecRole.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction77;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script43 extends Script
{
	public final int scriptNo = 43;
	public Script43(Vector vecScript , Hashtable hashTabRoles , Vector vecBullet , BattleCam battleCam , ImageManage imageManage , int roleNo , byte subRoleNo)
	{
		super( vecScript );
		BattleRoleConnect aRole = (BattleRoleConnect)hashTabRoles.get(String.valueOf(roleNo));
		
		vecRole.addElement(new Integer( roleNo ));

		// The role must also implement ShowConnect for this cast to succeed.
		SuperAction57 vecAction1 = new SuperAction57( this.vecSuperAction , battleCam, (ShowConnect)aRole );
		this.vecSuperAction.addElement(vecAction1);
		SuperAction77 vecAction2 = new SuperAction77( this.vecSuperAction , vecBullet, aRole, imageManage, subRoleNo );
		this.vecSuperAction.addElement(vecAction2);
	}

	public int getScriptNo()
	{
		return scriptNo;
	}
}
