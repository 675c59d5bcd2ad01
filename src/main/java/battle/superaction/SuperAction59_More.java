/*
 * Builds one SuperAction59 mirror per role id, looking each role up by the id's decimal string,
 * and at start schedules every mirror with its own random delay.
 */
package battle.superaction;

import battle.RunConnect;
import battle.Tools;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 为多个角色同时创建镜子特效，并以随机延迟执行
 * */
public class SuperAction59_More extends SuperAction{
	
	private RunConnect[] superAction;
	
	public SuperAction59_More(Vector vecPerform, Hashtable roles, Vector vecSortShow, ImageManage imageParams, int[] roleIds, byte above){
		super(vecPerform);
		superAction = new RunConnect[roleIds.length];
		
		for(int i = 0; i < roleIds.length; i++){
			superAction[i] = new SuperAction59(vecPerform, vecSortShow, (BattleRoleConnect)roles.get(roleIds[i] + ""), imageParams, above);
		}
		
	}

	void start() {
		for(int i = 0; i < superAction.length; i++){
			// With 3 roles the delay comes from getRandom(5, 15), so the spread grows with the
			// number of roles.
			addRunPerform(vecPerform, superAction[i], Tools.getRandom(5, (superAction.length * 5)), false);
		}
	}

}
