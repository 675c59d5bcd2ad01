package battle.superaction.cableend;

import battle.DamageShow;
import battle.Tools;
import battle.superaction.BattleRoleConnect;

/**
 * Deferred gold hit: the value is shown and taken from the target's HP, and a coin (type 9, the
 * one DamageShow draws) flies off the same way.
 */
public class CableEnd24 implements CableEnd {

    private static final int COIN = 9;

    private DamageShow damageShow;           //伤害显示
    private BattleRoleConnect target;        //目标
    private int value;                       //伤害值
    private int x, y;                        //坐标
    private int direct;                      //飘动方向
    private int type;                        //显示类型

    public CableEnd24(DamageShow damageShow, int value, int x, int y, int direct, int type, BattleRoleConnect target) {
        this.damageShow = damageShow;
        this.value = value;
        this.x = x;
        this.y = y;
        this.direct = direct;
        this.type = type;
        this.target = target;
    }

    public void end() {
        damageShow.addDamage(value, x, y, direct, -Tools.getRandom(6, 8), type);
        damageShow.addCoin(x, y, direct, -Tools.getRandom(6, 8), COIN);
        target.upHp(-value);
    }
}
