/*
 * Pairs a Script20 cure over roleIds with a Script15 attack over the same roles and a mode-0
 * camera step on the first role. start adds the cure and then the attack to the perform list and
 * schedules the camera step with 31.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.RunConnect;
import battle.ShowConnect;
import battle.script.Script15;
import battle.script.Script20;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class SuperAction64 extends SuperAction
{
	private RunConnect cure;
	private RunConnect iceAttack;
	private SuperAction57 superAction57;
	
	public SuperAction64(Vector vecPerform, Hashtable battleRoles, Vector vecSortShow,
			Vector vecUnSortShow, Vector vecScriptRun,
			BattleCam battleCam, ImageManage imageParams, DamageShow damageShow,
			int cureRole1speed, int attackspeed, int[] roleIds, byte[] leavelrole3,
			int[] effectrole3, byte leavelrole4)
	{
		super(vecPerform);
		cure = new Script20(vecPerform, battleRoles, vecUnSortShow, vecScriptRun, imageParams, cureRole1speed, roleIds);
		
		// Each role gets level value 4 in leavelrole2, so 3 ids give {4, 4, 4}; the shake flags
		// below are all false.
		byte[] leavelrole2 = new byte[roleIds.length];
		for(int i = 0; i < leavelrole2.length; i++){
			leavelrole2[i] = 4;
		}
		
		boolean[] isshakerole2 = new boolean[roleIds.length];
		for(int i = 0; i < isshakerole2.length; i++){
			isshakerole2[i] = false;
		}
		
		iceAttack = new Script15(vecPerform, battleRoles, vecSortShow,
				vecUnSortShow, vecScriptRun, battleCam, imageParams, damageShow, attackspeed,
				roleIds,leavelrole3, leavelrole2, effectrole3, leavelrole4, isshakerole2, false, false,(byte)0);
		// roleIds[0] must exist and map to a role that implements ShowConnect.
		superAction57 = new SuperAction57(vecPerform, battleCam, (ShowConnect)battleRoles.get(String.valueOf(roleIds[0])), 8);
	}

	void start()
	{
		vecPerform.addElement(cure);
		vecPerform.addElement(iceAttack);
		addRunPerform(vecPerform, superAction57, 31, false);
	}
}
