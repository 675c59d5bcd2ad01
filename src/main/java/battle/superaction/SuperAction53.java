/*
 * Builds one SuperAction52 per target id so that every listed role gets the confusion action, and
 * start appends them to the perform vector in uid order.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 漫天尘雾 所有敌人混乱
 */
public class SuperAction53 extends SuperAction {
	/**
	 * 敌方单位运动
	 */
	private RunConnect []superAction;
	
	
	/**
	 * 漫天尘雾 所有敌人混乱
	 * @param vecPerform
	 * @param battleRoles
	 * @param imgManage
	 */
	public SuperAction53(Vector vecPerform,Hashtable battleRoles,Vector vecUnSortShow,
			ImageManage imgManage,DamageShow damageShow,int []uid,boolean []result) {
		super(vecPerform);
		superAction=new RunConnect[uid.length];
		for(int i=0;i<uid.length;i++)
		{
			// result[i] decides hit or miss for uid[i]; all children share vecUnSortShow,
			// imgManage and damageShow.
			superAction[i]=new SuperAction52(vecPerform,vecUnSortShow,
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
