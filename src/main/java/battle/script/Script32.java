/*
 * Queues the steps of one 水之净化 cast. The roles go into vecRole, then vecSuperAction gets a camera
 * step on the caster, the animation on the caster and then on myNumber's role, and SuperAction64,
 * which takes the addHpNum and addMp arrays and cishu.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction64;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script32 extends Script
{
	public final int scriptNo = 32;
	
	public Script32(Vector script,Hashtable bc,Vector hpDown,Vector apDown,Vector actionDown,
			BattleCam		myCam,
			ImageManage		imageManage,
			DamageShow		myDamageShow,
			int attackNumber,int myNumber,int[] enemyNumber,byte[] addHpNum,int[] addMp,byte cishu){
		super(script);
		vecRole.addElement(new Integer(attackNumber));	//攻击者
		vecRole.addElement(new Integer(myNumber));		//防御者
		for(int t=0;t<enemyNumber.length;t++)
		{
			vecRole.addElement(new Integer(enemyNumber[t]));
		}
		
		// Unlike the Script31 and Script34 attacks, the camera step here uses attackNumber's
		// connect object rather than myNumber's.
		vecSuperAction.addElement(new SuperAction57(//摄像头瞄向
				vecSuperAction,
				myCam,
				(ShowConnect)bc.get(String.valueOf(attackNumber))));
		vecSuperAction.addElement(new SuperAction81(
				//显示仙术
				vecSuperAction,
				imageManage,
				"水之净化",
				vecScriptRun,
				actionDown,
				(BattleRoleConnect)bc.get(String.valueOf(attackNumber))));
		vecSuperAction.addElement(new SuperAction81(	//target收到攻击后开始展现法术
				//显示仙术
				vecSuperAction,
				imageManage,
				"水之净化",
				vecScriptRun,
				actionDown,
				(BattleRoleConnect)bc.get(String.valueOf(myNumber))));
		// Receives every constructor argument except script, and is appended last so it follows
		// both animations in the list.
		vecSuperAction.addElement(new SuperAction64(
				vecSuperAction,
				bc,
				hpDown,
				apDown,
				actionDown,
				myCam,
				imageManage,
				myDamageShow,
				attackNumber,
				myNumber,
				enemyNumber,
				addHpNum,
				addMp,
				cishu));	
	}
	
	@Override
	public int getScriptNo()
	{
		return scriptNo;
	}
}
