/*
 * Combines a Script9 attack and a Script17 attack by the same role with a camera step on that
 * role. Both constructors look the role up by its id string and build a mode-0 SuperAction57 with
 * speed 8. The second constructor picks script overloads depending on whether an extra hit or
 * range effect id is given. start puts the Script17 attack on the perform list at once and
 * schedules the camera step and the Script9 attack.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.RunConnect;
import battle.ShowConnect;
import battle.script.Script17;
import battle.script.Script9;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class SuperAction62 extends SuperAction
{
	private SuperAction57 superAction57;
	private RunConnect fireAttack;
	private RunConnect lizhanAttack;
	private SuperAction96 superActionrole3;

	public SuperAction62(Vector vecPerform, Hashtable battleRoles, Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
			BattleCam battleCam, ImageManage imageParams, DamageShow damageShow,
			int lizhanspeed, int firespeed, int lizhanrole, byte leavelfire1, byte leavelfire2, int effectfire2,
			boolean isshakefire2, byte leavelfire3, byte leavelfire4,
			int effectfire3, byte shocktimes, boolean isshakefire3, short damagepoint)
	{
		super(vecPerform);
		lizhanAttack = new Script9(vecPerform, battleRoles, vecSortShow,
				vecUnSortShow, vecScriptRun, battleCam, imageParams, damageShow, lizhanspeed,
				lizhanrole,leavelfire1, leavelfire2, effectfire2, isshakefire2, false, false, (byte)38, damagepoint);
		fireAttack = new Script17(vecPerform, battleRoles, vecSortShow,
				vecUnSortShow, vecScriptRun, battleCam, imageParams, damageShow, firespeed,
				lizhanrole, leavelfire3, leavelfire4, effectfire3, shocktimes, isshakefire3, false, false, (byte)0);
		// The camera step uses speed 8 instead of that constructor's default 6; the cast needs the
		// role to implement ShowConnect.
		superAction57 = new SuperAction57(vecPerform, battleCam, (ShowConnect)battleRoles.get(String.valueOf(lizhanrole)), 8);
	}

	public SuperAction62(Vector vecPerform, Hashtable battleRoles, Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
			BattleCam battleCam, ImageManage imageParams, DamageShow damageShow,
			int lizhanspeed, int firespeed, int lizhanrole, byte leavelfire1, byte leavelfire2, int effectfire2,
			boolean isshakefire2, byte leavelfire3, byte leavelfire4,
			int effectfire3, byte shocktimes, boolean isshakefire3, short damagepoint, int hitEffectId, int rangeAttackId)
	{
		super(vecPerform);
		// A nonzero hitEffectId selects the Script9 overload that takes it, and that call is given
		// 4 in place of leavelfire2. Zero keeps the same call as the first constructor.
		if(hitEffectId != 0){
			lizhanAttack = new Script9(vecPerform, battleRoles, vecSortShow,
						vecUnSortShow, vecScriptRun, battleCam, imageParams, damageShow, lizhanspeed,
						lizhanrole,leavelfire1, (byte)4, effectfire2, isshakefire2, false, false, (byte)38, damagepoint, hitEffectId);
		}else{
			lizhanAttack = new Script9(vecPerform, battleRoles, vecSortShow,
					vecUnSortShow, vecScriptRun, battleCam, imageParams, damageShow, lizhanspeed,
					lizhanrole,leavelfire1, leavelfire2, effectfire2, isshakefire2, false, false, (byte)38, damagepoint);
		}
		// Likewise, a nonzero rangeAttackId is passed to Script17 with 4 replacing leavelfire4,
		// and the trailing byte 0 moves after the id.
		if(rangeAttackId != 0){
			fireAttack = new Script17(vecPerform, battleRoles, vecSortShow,
						vecUnSortShow, vecScriptRun, battleCam, imageParams, damageShow, firespeed,
						lizhanrole, leavelfire3, (byte)4, effectfire3, shocktimes, isshakefire3, false, false, rangeAttackId, (byte) 0);
		}else{
			fireAttack = new Script17(vecPerform, battleRoles, vecSortShow,
						vecUnSortShow, vecScriptRun, battleCam, imageParams, damageShow, firespeed,
						lizhanrole, leavelfire3, leavelfire4, effectfire3, shocktimes, isshakefire3, false, false, (byte)0);
		}
		superAction57 = new SuperAction57(vecPerform, battleCam, (ShowConnect)battleRoles.get(String.valueOf(lizhanrole)), 8);
	}

	void start()
	{
		vecPerform.addElement(fireAttack);
		// The camera step and the Script9 attack get the same scheduling value 6, while the
		// Script17 attack is added to the list directly.
		addRunPerform(vecPerform, superAction57, 6, false);
		addRunPerform(vecPerform, lizhanAttack, 6, false);
	}
}
