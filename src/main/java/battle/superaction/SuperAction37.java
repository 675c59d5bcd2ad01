/*
 * Fans one cure or status action out to several roles: each constructor looks up every id in
 * hashRole under its decimal string key and wraps that role in a SuperAction35, and start appends
 * all of them to vecPerform in id order.
 */
package battle.superaction;

import battle.RunConnect;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 补充HP
 * 
 */
public class SuperAction37 extends SuperAction
{
	private RunConnect[] superAction;

	//Type 1：有就消加血的  类型
	//Type 2：有就消加血的  数字
	//Type 3：毒的类型  数字
	//Type 4：debuff   数字
	//Type 5：有double的冰+毒组合
	//Type 6：有double的冰
	public SuperAction37(Vector vecPerform,Hashtable hashRole,Vector vecRun,Vector vecUnSortShow,ImageManage imgManage,int targetBattleNumber,int[] targetRoleIDs,int[] deBuffID,byte type)
	{
		super(vecPerform);
		superAction = new RunConnect[targetRoleIDs.length];
		BattleRoleConnect tempRole;
		for(int i=0;i<targetRoleIDs.length;i++)
		{
			// Every id must be in hashRole, since SuperAction35 reads the role's position while it
			// is built; deBuffID[i] becomes the value for targetRoleIDs[i], so deBuffID needs at
			// least as many entries.
			tempRole = (BattleRoleConnect)hashRole.get(String.valueOf(targetRoleIDs[i]));
			superAction[i] = new SuperAction35(vecPerform,vecRun,vecUnSortShow,tempRole,imgManage,deBuffID[i],type);
		}
	}

	public SuperAction37(Vector vecPerform,Hashtable hashRole,Vector vecRun,Vector vecUnSortShow,ImageManage imgManage,int[] targetRoleIDs)
	{
		super(vecPerform);
		superAction = new RunConnect[targetRoleIDs.length];
		BattleRoleConnect tempRole;
		for(int i=0;i<targetRoleIDs.length;i++)
		{
			tempRole = (BattleRoleConnect)hashRole.get(String.valueOf(targetRoleIDs[i]));
			superAction[i] = new SuperAction35(vecPerform,vecRun,vecUnSortShow,tempRole,imgManage);
		}
	}

	//表演
	void start()
	{
		for(int i=0;i<superAction.length;i++) vecPerform.addElement(superAction[i]);
	}

}
