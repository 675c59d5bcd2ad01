/*
 * Queues an absorption sequence on the same pattern as Script36: a camera step and an animation on
 * the attacker, SuperAction32 with hpDown on the attacker, then a camera step on the target and
 * the target action. type chooses between the two animation names and is forwarded. The array
 * constructor ends with SuperAction72_More.
 */
package battle.script;

import battle.BattleCam;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction72;
import battle.superaction.SuperAction72_More;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script37 extends Script
{
	public final int scriptNo = 37;
	
	public Script37(Vector script,
			Hashtable connect,
			Vector hpDown,
			Vector apDown,
			BattleCam		myCam,
			ImageManage		imageManage,
			int attackNumber,int targetNumber,byte	type)
	{
		super(script);
		BattleRoleConnect mbrc = (BattleRoleConnect)connect.get(String.valueOf(attackNumber));
		BattleRoleConnect tbrc = (BattleRoleConnect)connect.get(String.valueOf(targetNumber));
		vecRole.addElement(new Integer(attackNumber));	//攻击者
		vecRole.addElement(new Integer(targetNumber));		//防御者
		
		vecSuperAction.addElement(new SuperAction57(//摄像头瞄向
				vecSuperAction,
				myCam,
				mbrc));
		// Types other than 1 and 2 queue no animation, leaving four steps; type still reaches
		// SuperAction72.
		if(type==1)
		{
			vecSuperAction.addElement(new SuperAction81(
					vecSuperAction,
					imageManage,
					"能量吸收",
					vecScriptRun,
					apDown,
					mbrc));
		}else
		if(type==2)
		{
			vecSuperAction.addElement(new SuperAction81(
					vecSuperAction,
					imageManage,
					"魔力吸收",
					vecScriptRun,
					apDown,
					mbrc));
		}
		vecSuperAction.addElement(new SuperAction32(
				vecSuperAction,
				hpDown,
				mbrc,
				imageManage));
		
		vecSuperAction.addElement(new SuperAction57(//摄像头瞄向
				vecSuperAction,
				myCam,
				tbrc));
		// The single-target action gets apDown and only the target's connect object rather than
		// the whole table.
		vecSuperAction.addElement(
				new SuperAction72(
						vecSuperAction,
						apDown,
						tbrc,
						imageManage,
						type));
	}
	/**
	 * For several targets, vecRole lists the attacker and then each target. Only targetNumber[0]
	 * is looked up for the camera step, and SuperAction72_More receives the table and the whole
	 * array.
	 */
	public Script37(Vector script,
			Hashtable connect,
			Vector hpDown,
			Vector apDown,
			BattleCam		myCam,
			ImageManage		imageManage,
			int attackNumber, int[] targetNumber,byte	type)
	{
		super(script);
		BattleRoleConnect mbrc = (BattleRoleConnect)connect.get(String.valueOf(attackNumber));
		// An empty array throws ArrayIndexOutOfBoundsException here, before vecRole is filled.
		BattleRoleConnect tbrc = (BattleRoleConnect)connect.get(String.valueOf(targetNumber[0]));
		vecRole.addElement(new Integer(attackNumber));	//攻击者
		for(int i = 0; i < targetNumber.length; i++){
			vecRole.addElement(new Integer(targetNumber[i]));		//防御者
		}
		
		vecSuperAction.addElement(new SuperAction57(//摄像头瞄向
				vecSuperAction,
				myCam,
				mbrc));
		if(type==1)
		{
			vecSuperAction.addElement(new SuperAction81(
					vecSuperAction,
					imageManage,
					"能量吸收",
					vecScriptRun,
					apDown,
					mbrc));
		}else
		if(type==2)
		{
			vecSuperAction.addElement(new SuperAction81(
					vecSuperAction,
					imageManage,
					"魔力吸收",
					vecScriptRun,
					apDown,
					mbrc));
		}
		vecSuperAction.addElement(new SuperAction32(
				vecSuperAction,
				hpDown,
				mbrc,
				imageManage));
		
		vecSuperAction.addElement(new SuperAction57(//摄像头瞄向
				vecSuperAction,
				myCam,
				tbrc));
		vecSuperAction.addElement(
				new SuperAction72_More(
						vecSuperAction,
						connect,
						hpDown,
						imageManage,
						targetNumber,
						type));
	}
	@Override
	public int getScriptNo()
	{
		return scriptNo;
	}
}
