/*
 * Adds a SuperAction57 for the camera and one role, then a SuperAction80 that gets that role
 * together with percent and spoilHP.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction80;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script45 extends Script
{
	public final int scriptNo = 45;
	public Script45(Vector vecScript , Hashtable hashTab_BattleRole , Vector vecBullet , Vector vecEffectList , BattleCam battleCam , ImageManage imageManage ,
			int roleNo, int percent, int spoilHP)
	{
		super( vecScript );
		BattleRoleConnect aRole1 = (BattleRoleConnect)hashTab_BattleRole.get(String.valueOf(roleNo));
		
		vecRole.addElement(new Integer( roleNo ));
		
		SuperAction57 vecAction1 = new SuperAction57( this.vecSuperAction , battleCam, (ShowConnect)aRole1 );
		this.vecSuperAction.addElement(vecAction1);
		// percent and spoilHP reach SuperAction80 unchanged. Unlike Script41, no damage display is
		// passed.
		SuperAction80 vecAction2 = new SuperAction80( this.vecSuperAction , vecBullet , vecEffectList , aRole1 , imageManage , percent, spoilHP );
		this.vecSuperAction.addElement(vecAction2);
	}

	public int getScriptNo()
	{
		return scriptNo;
	}
}
