/*
 * Holds a BaoGuang effect built by the caller. When started, it registers that effect through
 * addEffectRunPaint with the stored vecRun and vecSortShow, not with the perform vector.
 */
package battle.superaction;

import battle.effect.BaoGuang;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 加状态
 * 
 */
public class SuperAction42 extends SuperAction {

    /**
     * vecRun
     */
    private Vector vecRun;

    /**
     * vecSortShow
     */
    private Vector vecSortShow;

    /**
     * battleRole
     */
    private BattleRoleConnect battleRole;

    /**
     * baoguang
     */
    private BaoGuang baoguang;

    public SuperAction42(Vector vecPerform, Vector vecRun, Vector vecSortShow,
            BattleRoleConnect battleRole, ImageManage imageManage, BaoGuang runConnect) {
        super(vecPerform);
        this.vecRun = vecRun;
        this.vecSortShow = vecSortShow;
        this.battleRole = battleRole;
        // The effect is stored as passed in; this constructor neither creates nor positions it.
        this.baoguang = runConnect;
    }

    @Override
    void start() {
        addEffectRunPaint(vecRun, vecSortShow, baoguang);
    }

}
