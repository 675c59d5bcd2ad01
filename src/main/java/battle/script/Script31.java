/*
 * Queues the steps of one 风之舞 attack. Each constructor records the roles in vecRole, then appends
 * four super actions to vecSuperAction in a fixed order: a camera step on the defender, the
 * animation on the attacker and then on the defender, and finally SuperAction63. The two
 * constructors differ only in whether realBackNum and roleBackData are forwarded.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction63;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script31 extends Script
{
	public final int scriptNo = 31;
	
	public Script31(Vector script,Hashtable bc,Vector hpDown,Vector apDown,Vector actionDown,
			BattleCam		myCam,
			ImageManage		imageManage,
			DamageShow		myDamageShow,
			int attackNumber,int myNumber,int[] enemyNumber,byte cishu,byte skillLevel,
			int[] attackData,boolean isPierce,byte[]	mianyi,byte[]	shanbi,int[] missCishu,byte backState,boolean[] isAttackBackArray,short additionAtt){
		super(script);
		// vecRole is positional: index 0 holds the attacker, index 1 the defender, then each
		// enemyNumber entry in array order, so 3, 7 and {8, 9} give [3, 7, 8, 9]. An empty array
		// leaves two entries, a null one throws NullPointerException in the loop, and repeated
		// numbers are kept.
		vecRole.addElement(new Integer(attackNumber));	//攻击者
		vecRole.addElement(new Integer(myNumber));		//防御者
		for(int t=0;t<enemyNumber.length;t++)
		{
			vecRole.addElement(new Integer(enemyNumber[t]));
		}
		// Roles are looked up by the decimal string of their number. A missing role gives null,
		// which the cast passes on, while an entry of another type throws ClassCastException.
		ShowConnect mgc = (ShowConnect)bc.get(String.valueOf(myNumber));
		vecSuperAction.addElement(new SuperAction57(//摄像头瞄向
				vecSuperAction,
				myCam,
				mgc));
		vecSuperAction.addElement(new SuperAction81(
				//显示仙术
				vecSuperAction,
				imageManage,
				"风之舞",
				vecScriptRun,
				actionDown,
				(BattleRoleConnect)bc.get(String.valueOf(attackNumber))));
		vecSuperAction.addElement(new SuperAction81(	//target收到攻击后开始展现法术
				//显示仙术
				vecSuperAction,
				imageManage,
				"风之舞",
				vecScriptRun,
				actionDown,
				(BattleRoleConnect)bc.get(String.valueOf(myNumber))));
		// Receives every constructor argument except script, with missCishu in the slot that the
		// other constructor fills with attackCishu.
		vecSuperAction.addElement(new SuperAction63(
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
				cishu,
				skillLevel,
				attackData,
				isPierce,
				mianyi,
				shanbi,
				missCishu,
				backState,
				isAttackBackArray,
				additionAtt));	
	}
	/**
	 * Same steps as the first constructor; only SuperAction63 gets the longer overload with
	 * realBackNum and roleBackData.
	 */
	public Script31(Vector script,Hashtable bc,Vector hpDown,Vector apDown,Vector actionDown,
			BattleCam		myCam,
			ImageManage		imageManage,
			DamageShow		myDamageShow,
			int attackNumber,int myNumber,int[] enemyNumber,byte cishu,byte skillLevel,
			int[] attackData,boolean isPierce,byte[]	mianyi,byte[]	shanbi,int[] attackCishu,byte backState,boolean[] isAttackBackArray,short additionAtt,int realBackNum, int[] roleBackData){
		super(script);
		vecRole.addElement(new Integer(attackNumber));	//攻击者
		vecRole.addElement(new Integer(myNumber));		//防御者
		for(int t=0;t<enemyNumber.length;t++)
		{
			vecRole.addElement(new Integer(enemyNumber[t]));
		}
		ShowConnect mgc = (ShowConnect)bc.get(String.valueOf(myNumber));
		vecSuperAction.addElement(new SuperAction57(//摄像头瞄向
				vecSuperAction,
				myCam,
				mgc));
		vecSuperAction.addElement(new SuperAction81(
				//显示仙术
				vecSuperAction,
				imageManage,
				"风之舞",
				vecScriptRun,
				actionDown,
				(BattleRoleConnect)bc.get(String.valueOf(attackNumber))));
		vecSuperAction.addElement(new SuperAction81(	//target收到攻击后开始展现法术
				//显示仙术
				vecSuperAction,
				imageManage,
				"风之舞",
				vecScriptRun,
				actionDown,
				(BattleRoleConnect)bc.get(String.valueOf(myNumber))));
		vecSuperAction.addElement(new SuperAction63(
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
				cishu,
				skillLevel,
				attackData,
				isPierce,
				mianyi,
				shanbi,
				attackCishu,
				backState,
				isAttackBackArray,
				additionAtt,
			    realBackNum, 
			    roleBackData));	
	}
	
	@Override
	public int getScriptNo()
	{
		return scriptNo;
	}
}
