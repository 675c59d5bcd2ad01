package battle.superaction.cableend;

import battle.DamageShow;
import battle.Tools;
import battle.superaction.BattleRoleConnect;

/**
 * Deferred damage display. A value with a target also takes that value from the target: from its
 * MP for the blue and purple types (4, 5, 7, 8), from its HP otherwise. A word (no value) only
 * shows.
 */
public class CableEnd9 implements CableEnd {

    private DamageShow damageShow;           //伤害显示
    private BattleRoleConnect target;        //目标
    private int value;                       //伤害值
    private int x, y;                        //坐标
    private int direct;                      //飘动方向
    private int type;                        //显示类型
    private boolean isValue;

    public CableEnd9(DamageShow damageShow, int value, int x, int y, int direct, int type, BattleRoleConnect target) {
        this.damageShow = damageShow;
        this.value = value;
        this.x = x;
        this.y = y;
        this.direct = direct;
        this.type = type;
        this.target = target;
        this.isValue = true;
    }

    public CableEnd9(DamageShow damageShow, int x, int y, int direct, int type) {
        this.damageShow = damageShow;
        this.x = x;
        this.y = y;
        this.direct = direct;
        this.type = type;
    }

    /**
     * A word of the given type, drifting to the target's side.
     */
    public CableEnd9(DamageShow damageShow, int x, int y, int type, BattleRoleConnect target) {
        this(damageShow, x, y, target.getSiteDirect(), type);
    }

    /**
     * The "no effect" word, drifting to the target's side.
     */
    public CableEnd9(DamageShow damageShow, int x, int y, BattleRoleConnect target) {
        this(damageShow, x, y, target.getSiteDirect(), 6);
    }

    public void end() {
        int speed = -Tools.getRandom(6, 8);
        if (!isValue) {
            damageShow.addDamage(x, y, direct, speed, type);
            return;
        }
        damageShow.addDamage(value, x, y, direct, speed, type);
        if (target == null) return;
        switch (type) {
            case 4:
            case 5:
            case 7:
            case 8:
                target.upMp(-value);
                break;
            default:
                target.upHp(-value);
                break;
        }
    }
}
