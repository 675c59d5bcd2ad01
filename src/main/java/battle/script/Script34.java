/*
 * Queues the steps of one 消魔箭 attack: roles into vecRole, then a camera step on the defender, the
 * animation on the attacker and on the defender, and SuperAction66, which receives the skill's
 * numbers. The second constructor only adds realBackNum and roleBackData for SuperAction66.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction66;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script34 extends Script
{
	/**
	 * Per-object constant returned by getScriptNo. It is an instance field, so reading it needs a
	 * Script34 object.
	 */
	public final int scriptNo = 34;
	
	public Script34(Vector script,Hashtable bc,Vector hpDown,Vector apDown,Vector actionDown,
			BattleCam		myCam,
			ImageManage		imageManage,
			DamageShow		myDamageShow,
			int attackNumber,int myNumber,int[] enemyNumber,byte index,byte skillLevel,int damageAdd,
			byte[]	mianyi,byte[]	shanbi,int[] attackCishu,byte heBiType){
		super(script);
		// Order matters: index 0 is the attacker, index 1 the defender, then each enemyNumber
		// entry, so 2, 5 and {6} give [2, 5, 6].
		vecRole.addElement(new Integer(attackNumber));	//攻击者
		vecRole.addElement(new Integer(myNumber));		//防御者
		for(int t=0;t<enemyNumber.length;t++)
		{
			vecRole.addElement(new Integer(enemyNumber[t]));
		}
		// The key is String.valueOf(myNumber). An absent entry yields null, which is passed on
		// unchanged to SuperAction57.
		ShowConnect mgc = (ShowConnect)bc.get(String.valueOf(myNumber));
		vecSuperAction.addElement(new SuperAction57(//摄像头瞄向
				vecSuperAction,
				myCam,
				mgc));
		vecSuperAction.addElement(new SuperAction81(
				//显示仙术
				vecSuperAction,
				imageManage,
				"消魔箭",
				vecScriptRun,
				actionDown,
				(BattleRoleConnect)bc.get(String.valueOf(attackNumber))));
		vecSuperAction.addElement(new SuperAction81(	//target收到攻击后开始展现法术
				//显示仙术
				vecSuperAction,
				imageManage,
				"消魔箭",
				vecScriptRun,
				actionDown,
				(BattleRoleConnect)bc.get(String.valueOf(myNumber))));
		// Last in the list; receives every constructor argument except script, including index,
		// damageAdd and heBiType.
		vecSuperAction.addElement(new SuperAction66(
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
				index,
				skillLevel,
				damageAdd,
				mianyi,
				shanbi,
				attackCishu,
				heBiType));	
	}
	/**
	 * Mirrors the first constructor step for step; only the final SuperAction66 call differs.
	 */
	public Script34(Vector script,Hashtable bc,Vector hpDown,Vector apDown,Vector actionDown,
			BattleCam		myCam,
			ImageManage		imageManage,
			DamageShow		myDamageShow,
			int attackNumber,int myNumber,int[] enemyNumber,byte index,byte skillLevel,int damageAdd,
			byte[]	mianyi,byte[]	shanbi,int[] attackCishu,byte heBiType, int realBackNum, int[] roleBackData){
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
				"消魔箭",
				vecScriptRun,
				actionDown,
				(BattleRoleConnect)bc.get(String.valueOf(attackNumber))));
		vecSuperAction.addElement(new SuperAction81(	//target收到攻击后开始展现法术
				//显示仙术
				vecSuperAction,
				imageManage,
				"消魔箭",
				vecScriptRun,
				actionDown,
				(BattleRoleConnect)bc.get(String.valueOf(myNumber))));
		vecSuperAction.addElement(new SuperAction66(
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
				index,
				skillLevel,
				damageAdd,
				mianyi,
				shanbi,
				attackCishu,
				heBiType,
				realBackNum,
				roleBackData));	
	}
	
	@Override
	public int getScriptNo()
	{
		return scriptNo;
	}
}
