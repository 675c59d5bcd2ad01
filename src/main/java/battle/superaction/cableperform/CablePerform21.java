package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

/**
 * Keeps an effect at a fixed offset from a role for a number of ticks, then runs the optional
 * cableEnd and removes itself.
 */
public class CablePerform21 implements RunConnect {

    private Vector vecRun;                       //容器
    private CableEnd cableEnd;
    private EffectConnect effect;                //效果
    private BattleRoleConnect battleRole;        //跟随的角色
    private int correctX, correctY;              //相对角色的偏移
    private int step;                            //步数
    private int time;

    public CablePerform21(Vector vecRun, CableEnd cableEnd, EffectConnect effect, BattleRoleConnect battleRole, int correctX, int correctY, int step) {
        this.vecRun = vecRun;
        this.cableEnd = cableEnd;
        this.effect = effect;
        this.battleRole = battleRole;
        this.correctX = correctX;
        this.correctY = correctY;
        this.step = step;
    }

    public void run() {
        effect.setX(battleRole.getX() + correctX);
        effect.setY(battleRole.getY() + correctY);
        if (++time >= step) {
            if (cableEnd != null) cableEnd.end();
            vecRun.removeElement(this);
        }
    }
}
