/*
 * Queues a leave-battle sequence for one role: an optional camera step and animation chosen by
 * escapeOrder, then SuperAction73 with actionDown and hpDown.
 */
package battle.script;

import battle.BattleCam;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction73;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script38 extends Script
{
	public final int scriptNo = 38;//逃跑
	
	public Script38(Vector script,Hashtable connect,Vector actionDown,Vector hpDown,Vector backVec,BattleCam myCam,ImageManage imageManage,int attackNumber,byte escapeOrder)
	{
		super(script);
		BattleRoleConnect brc = (BattleRoleConnect)connect.get(String.valueOf(attackNumber));
		vecRole.addElement(new Integer(attackNumber));	//攻击者
		//逃跑
		if(escapeOrder==-1){
			vecSuperAction.addElement(new SuperAction57(//摄像头瞄向
					vecSuperAction,
					myCam,
					brc));
			vecSuperAction.addElement(new SuperAction81(
							vecSuperAction,
							imageManage,
							"脱离战斗",
							vecScriptRun,
							backVec,
							brc));
		}else if(escapeOrder==-9){
			// Only -9 stores the order in the inherited orderType; -1 leaves it untouched.
			this.orderType = escapeOrder;
			vecSuperAction.addElement(new SuperAction57(//摄像头瞄向
					vecSuperAction,
					myCam,
					brc));
			vecSuperAction.addElement(new SuperAction81(
							vecSuperAction,
							imageManage,
							"掉线",
							vecScriptRun,
							backVec,
							brc));
		}
			
		// Appended for every escapeOrder. With values other than -1 and -9 it is the only step,
		// and no camera step precedes it.
		vecSuperAction.addElement(new SuperAction73(
						vecSuperAction,
						actionDown,
						hpDown,
						brc,
						imageManage));
	}
	
	@Override
	public int getScriptNo()
	{
		return scriptNo;
	}
}
