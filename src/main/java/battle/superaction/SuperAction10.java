/*
 * Shows a flash (BaoGuang) on the role, sets a pose chosen by facing side, then runs the role to
 * the target with trailing step smoke. Unlike SuperAction1, the smoke offset comes from the caller
 * rather than from the facing side. The flash goes through vecPerform while the smoke goes through
 * vecScriptRun. The final run call receives 14 together with the role's run act.
 */
package battle.superaction;

import battle.effect.BaoGuang;
import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

import mathPack.Triangle;

public class SuperAction10 extends SuperAction{
	private int speed;
        private int targetX, targetY, effCorrectX, effCorrectY;
        private BattleRoleConnect battleRole;
        private Vector vecSortShow,vecScriptRun;
        private BaoGuang baoguang;
        private StepSmoke stepSmoke;
        
    //攻击
    public SuperAction10(Vector vecPerform,Vector vecSortShow,Vector vecScriptRun,BattleRoleConnect battleRole,ImageManage imageManage,int speed,int targetX,int targetY, int effCorrectX, int effCorrectY){
        super(vecPerform);
        this.vecSortShow = vecSortShow;
        this.vecScriptRun = vecScriptRun;
        this.battleRole = battleRole;
        this.speed = speed;
        this.targetX = targetX;
        this.targetY = targetY;
        this.effCorrectX = effCorrectX;
        this.effCorrectY = effCorrectY;
        // Both effects are built in the constructor so start() only has to register them.
        baoguang = new BaoGuang(imageManage,battleRole);
        stepSmoke = new StepSmoke(imageManage,battleRole,effCorrectX,effCorrectY);
        battleRole.addAct(battleRole.getRun());
    }
    
    //开始准备
    void start(){
        // Act 9 for left facing and 14 for right. Any other facing keeps the current act.
        if(battleRole.getSiteDirect() == 0){//左
            battleRole.setAct(9);
        }else if(battleRole.getSiteDirect() == 1){//右
            battleRole.setAct(14);
        }
        // The flash is both added and scheduled for removal on vecPerform, so its lifetime follows
        // that vector rather than the smoke's.
        addEffectRunPaint(vecPerform, vecSortShow, baoguang);
        removeEffectEnd(vecPerform, vecSortShow, baoguang);
        // The angle is taken from the offset start point toward the target, so the smoke drifts
        // along the run direction at speed 2.
        setEffectSiteAngleSpeed(stepSmoke,battleRole.getX()+effCorrectX,battleRole.getY()+effCorrectY,
                Triangle.angle(targetX, targetY, battleRole.getX()+effCorrectX, battleRole.getY()+effCorrectY),2);
        addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke);
        removeEffectRoleTarget(vecScriptRun, vecSortShow, stepSmoke, battleRole, targetX, targetY);
        // false is passed as the last flag, and the role's run act is given after the number 14.
        setRoleActTarget(vecPerform, battleRole, 14, battleRole.getRun(), targetX, targetY, speed, false);
    }
}
