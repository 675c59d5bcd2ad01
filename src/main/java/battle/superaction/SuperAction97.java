/*
 * Plays an attack move whose speed and start-up motion depend on the low byte of the role's body
 * value. The constructor sets side-based smoke offsets and queues an attack act and a walk act. It
 * then overrides speed to 20 for bodies 35–58 or 30 for bodies 27–34. start() does work only for
 * bodies 35–58: it offsets the role from its site and queues a move back plus attack act 9.
 */
package battle.superaction;

import dalteTec.actionf.ShiZiG;

import battle.RoleG;
import battle.effect.StepSmoke;
import battle.superaction.cableperform.CablePerform28;

import torleNia.ImageManage;

import java.util.Vector;

import mathPack.Triangle;

/**
 * 攻击效果
 * */
public class SuperAction97 extends SuperAction{
	private Vector vecSortShow;//排序显示
	private Vector vecScriptRun;//脚本动作
	private BattleRoleConnect battleRole;//角色
	private int speed;//速度
	private int effCorrectX;//特效修正
	private int effCorrectY;
	
	private StepSmoke stepSmoke;//步烟
	
	public SuperAction97(Vector vecPerform, Vector vecSortShow,
			Vector vecScriptRun, BattleRoleConnect battleRole,
			ImageManage imageManage, int speed) {
		super(vecPerform);
		this.vecSortShow = vecSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole = battleRole;
		this.speed = speed;
		// Side 0 uses smoke offset (16, 38) with acts 9 then 18. Side 1 uses (0, 30) with acts 14
		// then 13. Any other side keeps offsets at 0 and queues no acts.
		if(battleRole.getSiteDirect() == 0){
			effCorrectX = 16;
			effCorrectY = 38;
			battleRole.addAct(9);//攻击
			battleRole.addAct(18);//走
		}else if(battleRole.getSiteDirect() == 1){
			effCorrectX = 0;
			effCorrectY = 30;
			battleRole.addAct(14);//攻击
			battleRole.addAct(13);//走
		}
		stepSmoke = new StepSmoke(imageManage, battleRole, effCorrectX, effCorrectY);
		// The two body ranges do not overlap, so at most one override applies, and other bodies
		// keep the speed that was passed in.
		if((battleRole.getBody() & 0x000000FF) >= 35 && (battleRole.getBody() & 0x000000FF) <= 58){
			this.speed = 20;
		}
		if((battleRole.getBody() & 0x000000FF) >= 27 && (battleRole.getBody() & 0x000000FF) <= 34){
			this.speed = 30;
		}
		this.battleRole = battleRole;
	}

	@Override
	void start() {
		// Any body outside 35–58 queues nothing here.
		if((battleRole.getBody() & 0x000000FF) >= 35 && (battleRole.getBody() & 0x000000FF) <= 58){
			battleRole.setAct(13);
			int targetX;
			int targetY;
			int correctX =0,correctY=0;
			if(battleRole.getSiteDirect() == 0){
				targetX = battleRole.getXSite() - Triangle.cos(40, battleRole.getXSite());
				targetY = battleRole.getYSite() - Triangle.sin(40, battleRole.getYSite());
				battleRole.setX(targetX);
				battleRole.setY(targetY);
				// Bodies 47–58 need the role to be a RoleG whose actionCon is a ShiZiG, or these
				// casts throw. The ShiZiG's chijian value goes up by one on each call.
				if((battleRole.getBody() & 0x000000FF) >= 47 && (battleRole.getBody() & 0x000000FF) <= 58){
					((ShiZiG)(((RoleG)battleRole).action.actionCon))
									.setchijian(((ShiZiG)(((RoleG)battleRole).action.actionCon)).getchijian() + 1);
					
				}
				if((battleRole.getBody() & 0x000000FF) >= 47 && (battleRole.getBody() & 0x000000FF) <= 58){
					// For bodies 47–58 the CablePerform28 target sits 4 px up and left of the
					// site. The follow-up act 9 still uses the exact site.
					correctX = 4;
					correctY = 4;
				}
				vecPerform.addElement(new CablePerform28(vecPerform, battleRole, battleRole.getXSite()-correctX, battleRole.getYSite()-correctY, speed));
					setRoleTargetAct(vecPerform, battleRole, battleRole.getXSite(), battleRole.getYSite(), 9);
			}else if(battleRole.getSiteDirect() == 1){
				targetX = battleRole.getXSite() - Triangle.cos(220, battleRole.getXSite());
			    targetY = battleRole.getYSite() - Triangle.sin(220, battleRole.getYSite());
				battleRole.setX(targetX);
				battleRole.setY(targetY);
				
			    setRoleRunTarget(vecPerform, battleRole, battleRole.getXSite(), battleRole.getYSite(), speed);
			    setRoleTargetAct(vecPerform, battleRole, battleRole.getXSite(), battleRole.getYSite(), 9);
			}
		}
	}
}
