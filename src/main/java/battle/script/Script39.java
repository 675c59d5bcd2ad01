/*
 * Queues a status display for one role: a camera step on that role, then at most one animation
 * picked by type. A type matching no branch leaves only the camera step, and every animation
 * shares vecScriptRun and actionDown.
 */
package battle.script;

import battle.BattleCam;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction71;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script39 extends Script
{
	public final int scriptNo = 39;
	
	public Script39(Vector script,Hashtable connect,Vector actionDown,BattleCam myCam,ImageManage imageManage,int attackNumber,byte type)
	{
		super(script);
		// A missing role gives null here, which is still passed to the camera step and to any
		// SuperAction81.
		BattleRoleConnect brc = (BattleRoleConnect)connect.get(String.valueOf(attackNumber));
		vecRole.addElement(new Integer(attackNumber));	//攻击者
			vecSuperAction.addElement(new SuperAction57(//摄像头瞄向
					vecSuperAction,
					myCam,
					brc));
			// 按状态类型播放对应的动作
			if(type==0){
				// The branches are exclusive, so at most one animation is appended after the
				// camera step.
				vecSuperAction.addElement(new SuperAction81(
								vecSuperAction,
								imageManage,
								"待机",
								vecScriptRun,
								actionDown,
								brc));
			}else if(type==15){
				vecSuperAction.addElement(new SuperAction81(
								vecSuperAction,
								imageManage,
								"防御",
								vecScriptRun,
								actionDown,
								brc));
			}else if(type==-2){
				vecSuperAction.addElement(new SuperAction81(
								vecSuperAction,
								imageManage,
								"昏睡中",
								vecScriptRun,
								actionDown,
								brc));
			}else if(type==-5){
				vecSuperAction.addElement(new SuperAction81(
								vecSuperAction,
								imageManage,
								"石化中",
								vecScriptRun,
								actionDown,
								brc));
			}else if(type==-7){
				// Type -7 is the only branch that uses SuperAction71, and that action is not given
				// brc, unlike every SuperAction81 here.
				vecSuperAction.addElement(new SuperAction71(
					vecSuperAction,
					imageManage,
					"伏击",
					vecScriptRun,
					actionDown));
			}else if(type == 60){
				vecSuperAction.addElement(new SuperAction81(
								vecSuperAction,
								imageManage,
								"圣佑",
								vecScriptRun,
								actionDown,
								brc));
			}else if(type == 61){	//庇护所
				vecSuperAction.addElement(new SuperAction81(
								vecSuperAction,
								imageManage,
								"庇护所",
								vecScriptRun,
								actionDown,
								brc));
			}else if(type == -8){
				vecSuperAction.addElement(new SuperAction81(
								vecSuperAction,
								imageManage,
								"护卫",
								vecScriptRun,
								actionDown,
								brc));
			}else if(type == 11){
				vecSuperAction.addElement(new SuperAction81(
								vecSuperAction,
								imageManage,
								"鲜血壁垒",
								vecScriptRun,
								actionDown,
								brc));
			}
	}
	
	@Override
	public int getScriptNo()
	{
		return scriptNo;
	}
}
