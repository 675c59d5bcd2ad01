/*
 * Plays an archer's shot. The constructor registers the shooting act (12 on the left, 17 on the
 * right). start() sets that act, draws the arrow at a hand point, moves it to a second point and
 * back, then flies it to the target at the given speed. Each effect call carries a rising number
 * (3, 7, 11, 13) into vecPerform, which SuperAction11 passes in as its cable vector.
 */
package battle.superaction;

import battle.effect.EffectConnect;

import java.util.Vector;

public class SuperAction12 extends SuperAction{
    private int targetX,targetY,speed;
    private byte state1, state2;
    private Vector vecSortShow;
    private BattleRoleConnect battleRole;
    private EffectConnect arrow;
    
    //射箭远程攻击——适用于弓箭扔暗器感觉
    public SuperAction12(Vector vecPerform,Vector vecSortShow,BattleRoleConnect battleRole,EffectConnect arrow,int targetX,int targetY,int speed){
        super(vecPerform);
        this.vecSortShow = vecSortShow;
        this.battleRole = battleRole;
        this.arrow = arrow;
        this.targetX = targetX;
        this.targetY = targetY;
        this.speed = speed;
        state1 = state1;
        state2 = state2;
        // Facing values other than 0 or 1 register no act. In that case start() also does nothing.
        if(battleRole.getSiteDirect() == 0){//左
	    battleRole.addAct(12);
        }
        else if(battleRole.getSiteDirect() == 1){//右
            battleRole.addAct(17);
        }
    }
    
    //开始
    void start(){
	// These are two arrow positions: a is the release point and b is the pulled-back point.
	int aX=0,aY=0,bX=0,bY=0;
        if(battleRole.getSiteDirect() == 0){//左
            aX = battleRole.getX()+5;
            bX = battleRole.getX()-5;
            bY = battleRole.getY()+11;
            // For left facing, aY is set only for weapons 4 and 5, at 16 or 18 below the role. Any
            // other weapon leaves it at 0.
            switch(battleRole.getWeapon()){
                    case 1:
                            break;
                    case 2:
                            break;
                    case 3:
                            break;
                    case 4://神射手
                            aY = battleRole.getY()+16;
                            break;
                    case 5://古武
                            aY = battleRole.getY()+18;
                            break;
                    case 6:
                            break;
                    case 7:
                            break;
                    default:
                            break;
            }
            battleRole.setAct(12);
            // The sort key is the role's y plus 300 on the left and plus 38 on the right.
            arrow.setSortY(battleRole.getY()+300);
            addEffectPaint(vecPerform, vecSortShow, arrow, 3, aX, aY);
            // The pull-back point is 10 left of the release point, at 11 below the role.
            setEffectSite(vecPerform, arrow, 7, bX, bY);
            setEffectSite(vecPerform, arrow, 11, aX, aY);
            setEffectRunTarget(vecPerform, arrow, 13, targetX, targetY, speed, false);
        }
        else if(battleRole.getSiteDirect() == 1){//右
            // On the right both points are fixed offsets: release (-25, +8) and pull-back (-15,
            // +12). These match the origin SuperAction11 uses for the right-side angle.
            aX = battleRole.getX()-25;
            aY = battleRole.getY()+8;
            bX = battleRole.getX()-15;
            bY = battleRole.getY()+12;
            battleRole.setAct(17);
            arrow.setSortY(battleRole.getY()+38);
            addEffectPaint(vecPerform, vecSortShow, arrow, 3, aX, aY);
            setEffectSite(vecPerform, arrow, 7, bX, bY);
            setEffectSite(vecPerform, arrow, 11, aX, aY);
            setEffectRunTarget(vecPerform, arrow, 13, targetX, targetY, speed, false);
        }
    }
}
