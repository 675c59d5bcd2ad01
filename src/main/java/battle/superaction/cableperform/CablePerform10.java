package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

/**
 * Keeps an effect at a fixed offset from a moving role until the effect reaches (xEnd, yEnd),
 * then runs the optional cableEnd and removes itself.
 */
public class CablePerform10 implements RunConnect {

    private Vector vecRun;                       //容器
    private CableEnd cableEnd;
    private EffectConnect effect;                //效果
    private BattleRoleConnect battleRole;        //跟随的角色
    private int correctX, correctY;              //相对角色的偏移
    private int xEnd, yEnd;                      //效果终点

    public CablePerform10(Vector vecRun, CableEnd cableEnd, EffectConnect effect, BattleRoleConnect battleRole, int correctX, int correctY, int xEnd, int yEnd) {
        this.vecRun = vecRun;
        this.cableEnd = cableEnd;
        this.effect = effect;
        this.battleRole = battleRole;
        this.correctX = correctX;
        this.correctY = correctY;
        this.xEnd = xEnd;
        this.yEnd = yEnd;
    }

    public void run() {
        effect.setX(battleRole.getX() + correctX);
        effect.setY(battleRole.getY() + correctY);
        if (effect.getX() == xEnd && effect.getY() == yEnd) {
            if (cableEnd != null) cableEnd.end();
            vecRun.removeElement(this);
        }
    }
}
