/*
 * Runs a battle role toward a target point at a given speed while a step-smoke effect trails from
 * an offset near the role. The constructor fixes that offset by facing side. For some body types
 * it also queues a SuperAction103 and raises the speed. start() then passes the smoke, the run act
 * and the run target to the base-class helpers on the shared vectors.
 */
package battle.superaction;

import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

import mathPack.Triangle;

public class SuperAction1 extends SuperAction{
	private int speed;
        private int targetX, targetY, effCorrectX, effCorrectY;
        private BattleRoleConnect battleRole;
        private Vector vecSortShow,vecScriptRun;
        private StepSmoke stepSmoke;
        
    //攻击
    public SuperAction1(Vector vecPerform,Vector vecSortShow,Vector vecScriptRun,BattleRoleConnect battleRole,ImageManage imageManage,int speed,int targetX,int targetY){
        super(vecPerform);
        this.vecSortShow = vecSortShow;
        this.vecScriptRun = vecScriptRun;
        this.battleRole = battleRole;
        this.speed = speed;
        this.targetX = targetX;
        this.targetY = targetY;
        // A facing value other than 0 or 1 leaves both offsets at 0.
        if(battleRole.getSiteDirect() == 0){//左
            effCorrectX = -10;
            effCorrectY = 30;
        }else if(battleRole.getSiteDirect() == 1){//右
            effCorrectX = 16;
            effCorrectY = 38;
        }
        stepSmoke = new StepSmoke(imageManage,battleRole,effCorrectX,effCorrectY);
        // The run act is registered here, before start() selects it with setRoleAct.
        battleRole.addAct(battleRole.getRun());
        // Only the low byte of the body value is tested. For example, body 0x11B masks to 0x1B,
        // which is inside 0x1B..0x22, so the extra action is queued and speed becomes 30 whatever
        // value was passed in.
        if((battleRole.getBody()&0xff)>=0x1b&&(battleRole.getBody()&0xff)<=0x22)//特定体型则喷出拖尾并加速到30
        {
            vecPerform.addElement(new SuperAction103(vecPerform,vecSortShow,vecScriptRun,battleRole,imageManage,5,battleRole.getX()-10,battleRole.getY()-60));
            this.speed = 30;
        }
    }
    
    //开始准备
    void start(){
        // The smoke starts at the role position plus the offset and is aimed from there toward the
        // target, with speed 2.
        setEffectSiteAngleSpeed(stepSmoke,battleRole.getX()+effCorrectX,battleRole.getY()+effCorrectY,
                Triangle.angle(targetX, targetY, battleRole.getX()+effCorrectX, battleRole.getY()+effCorrectY),2);
        addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke);
        // The role and target are passed along so the smoke's removal is tied to this run.
        removeEffectRoleTarget(vecScriptRun, vecSortShow, stepSmoke, battleRole, targetX, targetY);
        setRoleAct(battleRole, battleRole.getRun());
        setRoleRunTarget(vecPerform, battleRole, targetX, targetY, speed);
    }
}
