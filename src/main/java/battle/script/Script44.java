/*
 * Builds revive sequences. Both constructors first add, in order, a SuperAction57 on the reviving
 * role, a SuperAction81 with the 复活 label and a SuperAction32 on that role. The first constructor
 * then adds one SuperAction78 for a single helped role with the HP values. The second adds a
 * SuperAction57 on the first helped role and gives all helped roles to one SuperAction79.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction78;
import battle.superaction.SuperAction79;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script44 extends Script
{
	public final int scriptNo = 44;
	public Script44(Vector vecScript , Hashtable hashTabRoles , Vector vecBullet , Vector vecEffectList , BattleCam battleCam , ImageManage imageManage ,
				int roleNo1 , int roleNo2 , int subHPUsed , int maxHP)
	{
		super( vecScript );
		
		BattleRoleConnect aRole1 = (BattleRoleConnect)hashTabRoles.get(String.valueOf(roleNo1));
		BattleRoleConnect aRole2 = (BattleRoleConnect)hashTabRoles.get(String.valueOf(roleNo2));
		
		vecRole.addElement(new Integer( roleNo1 ));
		vecRole.addElement(new Integer( roleNo2 ));
		
		SuperAction57 vecAction1 = new SuperAction57( this.vecSuperAction , battleCam, (ShowConnect)aRole1 );
		this.vecSuperAction.addElement(vecAction1);
		//复活
		SuperAction81 vecAction0 = new SuperAction81( this.vecSuperAction, imageManage, "复活", vecScriptRun, vecEffectList, aRole1);
		this.vecSuperAction.addElement(vecAction0);
		
		SuperAction32 vecAction2 = new SuperAction32( vecSuperAction , vecBullet , aRole1 , imageManage );
		vecSuperAction.addElement( vecAction2 );
		
		// subHPUsed and maxHP go to SuperAction78 unchanged, together with both roles.
		SuperAction78 vecAction3 = new SuperAction78( this.vecSuperAction , vecBullet , vecEffectList , aRole1 , aRole2 , imageManage , subHPUsed , maxHP );
		vecSuperAction.addElement( vecAction3 );
	}
	
	/** 自我复活，并帮助队友复活 */
	public Script44(Vector vecScript , Hashtable hashTabRoles , Vector vecBullet , Vector vecEffectList , BattleCam battleCam , ImageManage imageManage ,
			int roleNo1 , int roleNos[], int aRoleSubHPUsed , int rolesSubHPUsed[])
	{
		super( vecScript );
		
		BattleRoleConnect aRole1 = (BattleRoleConnect)hashTabRoles.get(String.valueOf(roleNo1));
		// roleNos must have at least one element, because roleNos[0] is read first; an empty array
		// throws ArrayIndexOutOfBoundsException.
		BattleRoleConnect aRole2 = (BattleRoleConnect)hashTabRoles.get(String.valueOf(roleNos[0]));
		
		vecRole.addElement(new Integer( roleNo1 ));
		// vecRole gets the reviving role first, then each helped role in array order, duplicates
		// included.
		for( int i = 0; i < roleNos.length; i++ )
			vecRole.addElement(new Integer( roleNos[i] ));
		
		SuperAction57 vecAction1 = new SuperAction57( this.vecSuperAction , battleCam, (ShowConnect)aRole1 );
		this.vecSuperAction.addElement(vecAction1);
		//复活
		SuperAction81 vecAction0 = new SuperAction81( this.vecSuperAction, imageManage, "复活", vecScriptRun, vecEffectList, aRole1);
		this.vecSuperAction.addElement(vecAction0);
		
		SuperAction32 vecAction2 = new SuperAction32( vecSuperAction , vecBullet , aRole1 , imageManage );
		vecSuperAction.addElement( vecAction2 );
		
		
		// This second SuperAction57 targets only the first helped role, even when several are
		// revived.
		SuperAction57 vecAction3 = new SuperAction57( this.vecSuperAction , battleCam, (ShowConnect)aRole2 );
		this.vecSuperAction.addElement(vecAction3);
		// SuperAction79 gets the role table and the raw number arrays rather than resolved roles,
		// so it does its own lookups.
		SuperAction79 vecAction4 = new SuperAction79( this.vecSuperAction , hashTabRoles , vecBullet , vecEffectList , imageManage , roleNo1, roleNos, aRoleSubHPUsed , rolesSubHPUsed );
		vecSuperAction.addElement( vecAction4 );
	}

	public int getScriptNo()
	{
		return scriptNo;
	}
}
