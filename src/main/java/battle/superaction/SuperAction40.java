/*
 * Builds a water effect centred on one battle role and queues its steps on the perform vector. The
 * constructor creates and places the effect. start picks the state-effect path or the damage-word
 * path by isSucceed, then always adds the paint step and the removal step, in that order.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.Shui2;
import battle.effect.StateShui;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 水伤
 * 
 */
public class SuperAction40 extends SuperAction {

    /**
     * vecUnSortShow
     */
    private Vector vecUnSortShow;

    /**
     * battleRole
     */
    private BattleRoleConnect battleRole;

    /**
     * damageShow
     */
    private DamageShow damageShow;

    /**
     * isSucceed
     */
    private boolean isSucceed;

    /**
     * shui
     */
    private Shui2 shui;

    /**
     * Only passed to the success path in start; the failure path never uses it.
     */
    private StateShui stateShui;

    public SuperAction40(Vector vecPerform, Vector vecUnSortShow, BattleRoleConnect battleRole,
            ImageManage imageManage, DamageShow damageShow, boolean isSucceed) {
        super(vecPerform);
        this.vecUnSortShow = vecUnSortShow;
        this.battleRole = battleRole;
        this.damageShow = damageShow;
        this.isSucceed = isSucceed;
        shui = new Shui2(imageManage, battleRole);
        shui.setAnchor(3);
        // Centre of the role, found as position plus half the size: x 100 and width 40 give 120.
        // The y value also gets 5 added after the half height.
        shui.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
        shui.setY(battleRole.getY() + (battleRole.getHeight() >> 1) + 5);

        stateShui = new StateShui();
    }

    @Override
    void start() {
        if (isSucceed) {
            setRoleEffectStateEffectEnd(vecPerform, shui, battleRole, stateShui,
                    3, 8, -22);
        } else {
            // On failure the damage word sits at the role's exact centre, without the 5 added to
            // the effect's y.
            addDamageWordEffectEnd(vecPerform, shui, damageShow, battleRole.getX()
                    + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1),
                    Tools.getRandom(0, 1),
                    6);
        }
        addEffectRunPaint(vecPerform, vecUnSortShow, shui);
        removeEffectEnd(vecPerform, vecUnSortShow, shui);
    }

}
