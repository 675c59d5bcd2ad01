/*
 * Wraps a SuperAction33shell, built from every argument with a start delay of 0, and queues it on
 * this.vecPerform, as SuperAction31 does with its shell.
 */
package battle.superaction;

import battle.DamageShow;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction33 extends SuperAction{


	public SuperAction33(Vector vecPerform,Vector vecRun,Vector vecSortShow, Vector vecUnSortShow, Vector vecExtra, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage imageManage, DamageShow damageShow,byte state1,byte state2,int damageValue, byte level, boolean isDied , boolean isMirror,byte strtype) {
		super(vecPerform);
		SuperAction33shell superAction=new SuperAction33shell(this.vecPerform,vecRun,
				vecSortShow, vecUnSortShow, vecExtra, battleRole1,
				 battleRole2,  imageManage,  damageShow, state1,state2, damageValue, level,  isDied,  isMirror,strtype,0);
		this.vecPerform.addElement(superAction);
	}
	
}
