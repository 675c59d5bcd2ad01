/*
 * Builds one SuperAction48 per target id, and start appends them to the perform vector in uid
 * order.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 掉落脚步
 */
public class SuperAction49 extends SuperAction {
	/**
	 * 敌方单位运动
	 */
	private RunConnect []superAction;
	
	
	/**
	 * 掉落脚步
	 * @param vecPerform
	 */
	public SuperAction49(Vector vecPerform,Hashtable battleRoles,Vector vecSortShow,Vector vecUnSortShow,
			ImageManage imgManage,DamageShow damageShow,int []uid,boolean []result,boolean isShowDamage) {
		super(vecPerform);
		superAction=new RunConnect[uid.length];
		for(int i=0;i<uid.length;i++)
		{
			// result[i] is the hit flag for uid[i], while isShowDamage and both show lists are
			// shared by every child.
			superAction[i]=new SuperAction48(vecPerform,vecSortShow,vecUnSortShow,
						(BattleRoleConnect)battleRoles.get(String.valueOf(uid[i])),
						imgManage,damageShow,result[i],isShowDamage);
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
