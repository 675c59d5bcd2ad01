/*
 * Builds one SuperAction40 per target id so a single skill reaches several roles, and start
 * appends those child actions to the shared perform vector in uid order.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 技能过头顶,所有敌方角色眩晕
 */
public class SuperAction47 extends SuperAction {
	/**
	 * 敌方单位运动
	 */
	private RunConnect []superAction;
	
	
	/**
	 * 技能过头顶,所有敌方角色眩晕
	 * @param vecPerform
	 * @param battleRoles
	 * @param imgManage
	 */
	public SuperAction47(Vector vecPerform,Hashtable battleRoles,Vector vecUnSortShow,
			ImageManage imgManage,DamageShow damageShow,int []uid,boolean []result) {
		super(vecPerform);
		superAction=new RunConnect[uid.length];
		for(int i=0;i<uid.length;i++)
		{
			// uid and result are parallel arrays: result[i] is the hit flag for uid[i], and the
			// role is looked up by the id's decimal string, so uid 7 reads key "7".
			superAction[i]=new SuperAction40(vecPerform,vecUnSortShow,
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
