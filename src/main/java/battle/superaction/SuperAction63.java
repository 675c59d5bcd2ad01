/*
 * Combines a Script11 attack by the first role in roleIds with a Script18 attack over all of
 * roleIds, plus a mode-0 camera step on the first role at speed 8. The second constructor picks
 * overloads that take extra effect ids when those ids are nonzero. start queues the Script18
 * attack directly and schedules the camera step with 13 and the Script11 attack with 3.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.RunConnect;
import battle.ShowConnect;
import battle.script.Script11;
import battle.script.Script18;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class SuperAction63 extends SuperAction
{
	private SuperAction57 superAction57;
	private RunConnect windAttack;
	private RunConnect jianwuAttack;
	
	public SuperAction63(Vector vecPerform, Hashtable battleRoles, Vector vecSortShow,
			Vector vecUnSortShow, Vector vecScriptRun,
			BattleCam battleCam, ImageManage imageParams, DamageShow damageShow,
			int jianspeed, int windspeed, int[] roleIds, byte leavelrole,
			byte leavelrole3, int[] effectrole3, boolean isshakerole3,
			byte[] leavelrole2, byte[] leavelrole4, int[] effectrole2,
			byte shocktimes, boolean[] isshakerole2, short damagepoint)
	{
		super(vecPerform);
		// roleIds must hold at least one id, since element 0 names the acting role here and for
		// the camera step.
		jianwuAttack = new Script11(vecPerform, battleRoles, vecSortShow,
				vecUnSortShow, vecScriptRun, battleCam, imageParams, damageShow, jianspeed,
				roleIds[0],leavelrole, leavelrole3, effectrole3, isshakerole3, false, false,(byte)39, damagepoint);
		windAttack = new Script18(vecPerform, battleRoles, vecSortShow,
				vecUnSortShow, vecScriptRun, battleCam, imageParams, damageShow, windspeed,
				roleIds, leavelrole2, leavelrole4, effectrole2, shocktimes, isshakerole2, false, false,(byte)0);
		superAction57 = new SuperAction57(vecPerform, battleCam, (ShowConnect)battleRoles.get(String.valueOf(roleIds[0])), 8);
	}

	public SuperAction63(Vector vecPerform, Hashtable battleRoles, Vector vecSortShow,
			Vector vecUnSortShow, Vector vecScriptRun,
			BattleCam battleCam, ImageManage imageParams, DamageShow damageShow,
			int jianspeed, int windspeed, int[] roleIds, byte leavelrole,
			byte leavelrole3, int[] effectrole3, boolean isshakerole3,
			byte[] leavelrole2, byte[] leavelrole4, int[] effectrole2,
			byte shocktimes, boolean[] isshakerole2, short damagepoint, int hitEffectId18, int[] rangeAttackId18)
	{
		super(vecPerform);
		// Unlike SuperAction62, a nonzero hit effect id keeps leavelrole3 unchanged and only adds
		// the id to the Script11 call.
		if(hitEffectId18 != 0){
			jianwuAttack = new Script11(vecPerform, battleRoles, vecSortShow,
					vecUnSortShow, vecScriptRun, battleCam, imageParams, damageShow, jianspeed,
					roleIds[0],leavelrole, leavelrole3, effectrole3, isshakerole3, false, false,(byte)39, damagepoint, hitEffectId18);
		}else{
			jianwuAttack = new Script11(vecPerform, battleRoles, vecSortShow,
					vecUnSortShow, vecScriptRun, battleCam, imageParams, damageShow, jianspeed,
					roleIds[0],leavelrole, leavelrole3, effectrole3, isshakerole3, false, false,(byte)39, damagepoint);
		}
		// flag18 is true when any entry of rangeAttackId18 is nonzero. For example, {0, 0, 7}
		// gives true, while all zeros or an empty array give false, and then the id array is not
		// passed on.
		boolean flag18 = false;
		for (int i = 0; i < rangeAttackId18.length; i++) {
			if(rangeAttackId18[i] != 0){
				flag18 = true;
				break;
			}
		}
		if(flag18){
			windAttack = new Script18(vecPerform, battleRoles, vecSortShow,
					vecUnSortShow, vecScriptRun, battleCam, imageParams, damageShow, windspeed,
					roleIds, leavelrole2, leavelrole4, effectrole2, shocktimes, isshakerole2, false, false, rangeAttackId18, (byte)0);
		}else{
			windAttack = new Script18(vecPerform, battleRoles, vecSortShow,
					vecUnSortShow, vecScriptRun, battleCam, imageParams, damageShow, windspeed,
					roleIds, leavelrole2, leavelrole4, effectrole2, shocktimes, isshakerole2, false, false,(byte)0);
		}
		superAction57 = new SuperAction57(vecPerform, battleCam, (ShowConnect)battleRoles.get(String.valueOf(roleIds[0])), 8);
	}

	void start()
	{
		// The Script18 attack enters the perform list at once. The camera step gets 13 and the
		// Script11 attack gets 3, so those two use different scheduling values.
		vecPerform.addElement(windAttack);
		addRunPerform(vecPerform, superAction57, 13, false);
		addRunPerform(vecPerform, jianwuAttack, 3, false);
	}
}
