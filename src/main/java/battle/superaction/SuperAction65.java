/*
 * Pairs a Script22 step and a Script24 step over the same roles with a mode-0 camera step on the
 * first role. start adds both scripts to the perform list in that order and schedules the camera
 * step with 31.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.RunConnect;
import battle.ShowConnect;
import battle.script.Script22;
import battle.script.Script24;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class SuperAction65 extends SuperAction
{
	private RunConnect qidao;
	private RunConnect shihua;
	private SuperAction57 superAction57;
	
	public SuperAction65(Vector vecPerform, Hashtable battleRoles, Vector vecSortShow, Vector vecScriptRun,
			BattleCam battleCam, ImageManage imageParams, DamageShow damageShow,
			int qidaospeed, int shihuaspeed, int[] roleIds)
	{
		super(vecPerform);
		boolean[] isshakerole2 = new boolean[roleIds.length];
		for(int i = 0; i < isshakerole2.length; i++){
			isshakerole2[i] = false;
		}
		qidao = new Script22(vecPerform, battleRoles, vecSortShow, vecScriptRun, battleCam, imageParams, qidaospeed,
				roleIds, isshakerole2, false, false, (byte)0);
		// Script24 gets its own all-false flag array rather than the one given to Script22, so the
		// two scripts do not share an array.
		boolean[] isshakerole = new boolean[roleIds.length];
		for(int i = 0; i < roleIds.length; i++){
			isshakerole[i] = false;
		}
		
		shihua = new Script24(vecPerform, battleRoles, vecSortShow, vecScriptRun, battleCam, imageParams, damageShow, shihuaspeed,
				roleIds, isshakerole, false, false, false, (byte)0);
		
		// roleIds must be non-empty; element 0 picks the camera's role.
		superAction57 = new SuperAction57(vecPerform, battleCam, (ShowConnect)battleRoles.get(String.valueOf(roleIds[0])), 8);
	}

	void start()
	{
		vecPerform.addElement(qidao);
		vecPerform.addElement(shihua);
		addRunPerform(vecPerform, superAction57, 31, false);
	}
}
