/*
 * Queues a reflection sequence: a camera step and an optional animation on the attacker,
 * SuperAction32 on the attacker with hpDown, then a camera step on the target and the target-side
 * action. type selects the animation and is passed to the target action. The second constructor
 * handles an array of targets and ends with SuperAction59_More.
 */
package battle.script;

import battle.BattleCam;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction59;
import battle.superaction.SuperAction59_More;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script36 extends Script
{
	public final int scriptNo = 36;
	
	public Script36(Vector script,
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
		// Types 1 and 2 pick the animation name. Any other value adds no SuperAction81, so the
		// list holds four steps instead of five, but type is still forwarded to SuperAction59.
		if(type==1)
		{
			vecSuperAction.addElement(new SuperAction81(
					vecSuperAction,
					imageManage,
					"物理镜反",
					vecScriptRun,
					apDown,
					mbrc));
		}else
		if(type==2)
		{
			vecSuperAction.addElement(new SuperAction81(
					vecSuperAction,
					imageManage,
					"镜",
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
				new SuperAction59(
						vecSuperAction,
						hpDown,
						tbrc,
						imageManage,
						type));
	}
	/**
	 * Multi-target form: vecRole gets the attacker and then every target in order, so 4 and {9,
	 * 10} give [4, 9, 10]. The camera follows only targetNumber[0].
	 */
	public Script36(Vector script,
			Hashtable connect,
			Vector hpDown,
			Vector apDown,
			BattleCam		myCam,
			ImageManage		imageManage,
			int attackNumber,int[] targetNumber,byte	type)
	{
		super(script);
		BattleRoleConnect mbrc = (BattleRoleConnect)connect.get(String.valueOf(attackNumber));
		// An empty targetNumber throws ArrayIndexOutOfBoundsException here, before any step is
		// queued.
		BattleRoleConnect tbrc = (BattleRoleConnect)connect.get(String.valueOf(targetNumber[0]));
		vecRole.addElement(new Integer(attackNumber));	//攻击者
		for(int i = 0; i < targetNumber.length; i++){
			vecRole.addElement(new Integer(targetNumber[i]));		//防御者
		}
		
		vecSuperAction.addElement(new SuperAction57(//摄像头瞄向
				vecSuperAction,
				myCam,
				mbrc));
		// Type 1 here uses 结界, not the name that the single-target constructor uses.
		if(type==1)
		{
			vecSuperAction.addElement(new SuperAction81(
					vecSuperAction,
					imageManage,
					"结界",
					vecScriptRun,
					apDown,
					mbrc));
		}else
		if(type==2)
		{
			vecSuperAction.addElement(new SuperAction81(
					vecSuperAction,
					imageManage,
					"镜",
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
				new SuperAction59_More(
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
