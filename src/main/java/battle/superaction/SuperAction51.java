/*
 * Builds one SuperAction50 per target id so that every listed role gets the poison action, and
 * start appends them to the perform vector in uid order.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 剧毒地带 所有敌人中毒
 */
public class SuperAction51 extends SuperAction {
	/**
	 * 敌方单位运动
	 */
	private RunConnect []superAction;
	
	
	/**
	 * 剧毒地带 所有敌人中毒
	 * @param vecPerform
	 * @param battleRoles
	 * @param imgManage
	 */
	public SuperAction51(Vector vecPerform,Hashtable battleRoles,Vector vecUnSortShow,
			ImageManage imgManage,DamageShow damageShow,int []uid,boolean []result) {
		super(vecPerform);
		superAction=new RunConnect[uid.length];
		for(int i=0;i<uid.length;i++)
		{
			// result[i] is the hit flag for uid[i]; a uid absent from battleRoles passes a null
			// role to the child.
			superAction[i]=new SuperAction50(vecPerform,vecUnSortShow,
						(BattleRoleConnect)battleRoles.get(String.valueOf(uid[i])),imgManage,damageShow,result[i]);
		}
	}

	/**
	 * 开始播放 
	 */
	void start() {
		for(int i=0;i<superAction.length;i++)
		{
			vecPerform.addElement(superAction[i]);
		}
	}

}
