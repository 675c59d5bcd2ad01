/*
 * Ends a flash effect. It sets the role's act by facing (9 left, 14 right, other values unchanged)
 * and removes the given BaoGuang through vecRun and vecSortShow. These acts are the same ones
 * SuperAction10 sets when its flash starts.
 */
package battle.superaction;

import battle.effect.BaoGuang;

import java.util.Vector;

public class SuperAction13 extends SuperAction{
    private Vector vecRun,vecSortShow;
    private BattleRoleConnect battleRole;
    private BaoGuang baoguang;

    public SuperAction13(Vector vecPerform,Vector vecRun,Vector vecSortShow,BattleRoleConnect battleRole,BaoGuang baoguang){
        super(vecPerform);
        this.vecRun = vecRun;
        this.vecSortShow = vecSortShow;
        this.battleRole = battleRole;
        this.baoguang = baoguang;
    }
    
    //开始
    void start(){
        if(battleRole.getSiteDirect() == 0){//左
            battleRole.setAct(9);
        }else if(battleRole.getSiteDirect() == 1){//右
            battleRole.setAct(14);
        }
        removeEffect(vecRun, vecSortShow, baoguang);
    }
}
