/*
 * Moves a battle role to its site (getXSite/getYSite) with a step-smoke trail. The constructor
 * chooses smoke offsets and two actions by facing. It also forces speed to 20 when the low byte of
 * getBody is 27 to 58. start() hands the move to a CablePerform24 for bodies 35 to 58 unless ishu
 * is set; otherwise it sets up the smoke, the first step, the run and the arrival action through
 * SuperAction's helpers.
 */
package battle.superaction;

import battle.effect.StepSmoke;
import battle.superaction.cableperform.CablePerform24;

import torleNia.ImageManage;

import java.util.Vector;

import mathPack.Triangle;

/*
 * 步进的效果 相互靠近过程演示器
 */
public class SuperAction3 extends SuperAction
{
	private BattleRoleConnect battleRole;//执行一方角色
	private Vector vecSortShow,vecScriptRun;
	private int speed,effCorrectX,effCorrectY;
	private StepSmoke stepSmoke;
	private boolean ishu;
	
	public SuperAction3(Vector vecPerform,Vector vecSortShow,Vector vecScriptRun,BattleRoleConnect battleRole,ImageManage imageManage,int speed)
	{
		super(vecPerform);
		
		this.vecSortShow = vecSortShow;
		this.vecScriptRun = vecScriptRun;
		
		this.battleRole = battleRole;
		
		this.speed = speed;
		if(battleRole.getSiteDirect()==0)
		{
			effCorrectX = 16;
			effCorrectY = 38;
			battleRole.addAct(9);
			battleRole.addAct(18);
		}
		else if(battleRole.getSiteDirect()==1)
		{
			effCorrectX = 0;
			effCorrectY = 30;
			battleRole.addAct(14);
			battleRole.addAct(13);
		}
		stepSmoke = new StepSmoke(imageManage,battleRole,effCorrectX,effCorrectY);
		// Only the low byte of getBody counts. For example, 0x012A gives 42, which lies in 35..58,
		// so speed becomes 20. With the next check, every body from 27 to 58 runs at 20.
		if((battleRole.getBody()&0x00ff)>=35&&(battleRole.getBody()&0x00ff)<=58){
			this.speed=20;
		}
		if((battleRole.getBody()&0x00ff)>=27&&(battleRole.getBody()&0x00ff)<=34){
			this.speed=20;
		}
	}
	/**
	 * ishu is assigned after the delegated constructor has run, so it only affects start(), not
	 * the speed override.
	 */
	public SuperAction3(Vector vecPerform,Vector vecSortShow,Vector vecScriptRun,BattleRoleConnect battleRole,ImageManage imageManage,int speed,boolean ishu){
		this(vecPerform,vecSortShow,vecScriptRun,battleRole,imageManage,speed);
		this.ishu=ishu;
	}

	
	/*
	 * 动作描述： 1、补充动作开始 2、给效果赋值 3、将效果添加到排序显示层和脚本显示层 4、将人设置到目标位置 5、将效果移除排序显示层
	 */

	void start()
	{
		int direction=0;
		// 形体35~58且非ishu时改用CablePerform24移动
		if((battleRole.getBody()&0x00ff)>=35&&(battleRole.getBody()&0x00ff)<=58&&!ishu){
			if(battleRole.getSiteDirect()==0){
				battleRole.setAct(18);
			}else if(battleRole.getSiteDirect()==1){
				battleRole.setAct(13);
			}
			// The CablePerform24 target of 40 or 220 depends on facing, and this branch skips the
			// step smoke entirely.
			if(battleRole.getSiteDirect()==0){
				vecPerform.addElement(new CablePerform24(vecPerform,battleRole,40,speed));
			}else if(battleRole.getSiteDirect()==1){
				vecPerform.addElement(new CablePerform24(vecPerform,battleRole,220,speed));
			}
		}else{
		if (battleRole.getSiteDirect() == 0)
		{
			direction = 9;
			battleRole.setAct(18);
		} else if (battleRole.getSiteDirect() == 1)
		{
			direction = 14;
			battleRole.setAct(13);
		}

		// The smoke sits at the role plus the facing offsets, angled by Triangle.angle from the
		// site to that point.
		setEffectSiteAngleSpeed(stepSmoke, battleRole.getX() + effCorrectX,
				battleRole.getY()
						+ effCorrectY, Triangle.angle(battleRole.getXSite(),
						battleRole.getYSite(), battleRole.getX()
								+ effCorrectX, battleRole.getY() + effCorrectY), (byte) 2);// 设置行走效果的位置和角度
		addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke);// 添加行走效果到显示层
		removeEffectRoleTarget(vecScriptRun, vecSortShow, stepSmoke,
				battleRole, battleRole.getXSite(), battleRole.getYSite());// 行走效果移除，动作，并赋值角色到目标位置

		// The role first moves one speed-step along the angle between its site and its position.
		// The run to the site and the facing action, 9 or 14, are then registered through the
		// SuperAction helpers.
		int angle = Triangle.angle(battleRole.getXSite(), battleRole
				.getYSite(),battleRole.getX(),battleRole.getY());
		setRoleSite(battleRole, battleRole.getX() - Triangle.cos(angle, speed), battleRole
				.getY() - Triangle.sin(angle, speed));
		setRoleRunTarget(vecPerform, battleRole, battleRole.getXSite(),
				battleRole.getYSite(), speed);
		setRoleTargetAct(vecPerform, battleRole, battleRole.getXSite(),
				battleRole.getYSite(), direction);
		}
	}
}
