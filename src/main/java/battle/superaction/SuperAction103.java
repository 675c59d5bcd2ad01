/*
 * Switches a role to act 11 and runs it to a target at the given speed. SuperAction1 queues this
 * action with speed 5 and a target 10 left of and 60 above the role. A StepSmoke is built with
 * offsets that depend on the facing side.
 */
package battle.superaction;

import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction103 extends SuperAction{
	private int speed;
        private int targetX, targetY, effCorrectX, effCorrectY;
        private BattleRoleConnect battleRole;
        private Vector vecSortShow,vecScriptRun;
        private StepSmoke stepSmoke;
        
    public SuperAction103(Vector vecPerform,Vector vecSortShow,Vector vecScriptRun,BattleRoleConnect battleRole,ImageManage imageManage,int speed,int targetX,int targetY){
        super(vecPerform);
        this.vecSortShow = vecSortShow;
        this.vecScriptRun = vecScriptRun;
        this.battleRole = battleRole;
        this.speed = speed;
        this.targetX = targetX;
        this.targetY = targetY;
        if(battleRole.getSiteDirect() == 0){//左
            effCorrectX = 0;
            effCorrectY = 0;
        }else if(battleRole.getSiteDirect() == 1){//右
            effCorrectX = 16;
            effCorrectY = 38;
        }
        stepSmoke = new StepSmoke(imageManage,battleRole,effCorrectX,effCorrectY);
        // Act 11 is registered here, in the constructor, before start() selects it.
        battleRole.addAct(11);
    }
    
    //开始准备
    void start(){
        setRoleAct(battleRole, 11);
        // The run is added to this action's own vecPerform.
        setRoleRunTarget(vecPerform, battleRole, targetX, targetY, speed);
    }
}
