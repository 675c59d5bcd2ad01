/*
 * Queues the steps of one 土之盾 cast: roles into vecRole, then a camera step on the caster, the
 * animation on the caster and on myNumber's role, and SuperAction65. No actionDown is taken, so
 * both animations get apDown as their vector.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction65;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script33 extends Script
{
	public final int scriptNo = 33;
	
	public Script33(Vector script,Hashtable bc,Vector hpDown,Vector apDown,
			BattleCam		myCam,
			ImageManage		imageManage,
			DamageShow		myDamageShow,
			int attackNumber,int myNumber,int[] enemyNumber){
		super(script);
		vecRole.addElement(new Integer(attackNumber));	//攻击者
		vecRole.addElement(new Integer(myNumber));		//防御者
		// A null enemyNumber throws NullPointerException here; its entries follow the attacker and
		// defender in vecRole.
		for(int t=0;t<enemyNumber.length;t++)
		{
			vecRole.addElement(new Integer(enemyNumber[t]));
		}
		
		vecSuperAction.addElement(new SuperAction57(//摄像头瞄向
				vecSuperAction,
				myCam,
				(ShowConnect)bc.get(String.valueOf(attackNumber))));
		vecSuperAction.addElement(new SuperAction81(
				//显示仙术
				vecSuperAction,
				imageManage,
				"土之盾",
				vecScriptRun,
				apDown,
				(BattleRoleConnect)bc.get(String.valueOf(attackNumber))));
		vecSuperAction.addElement(new SuperAction81(	//target收到攻击后开始展现法术
				//显示仙术
				vecSuperAction,
				imageManage,
				"土之盾",
				vecScriptRun,
				apDown,
				(BattleRoleConnect)bc.get(String.valueOf(myNumber))));
		// Gets every constructor argument except script; the caster and target numbers are passed
		// as raw numbers, not looked up.
		vecSuperAction.addElement(new SuperAction65(
				vecSuperAction,
				bc,
				hpDown,
				apDown,
				myCam,
				imageManage,
				myDamageShow,
				attackNumber,
				myNumber,
				enemyNumber));
	}
	
	@Override
	public int getScriptNo()
	{
		return scriptNo;
	}
}
