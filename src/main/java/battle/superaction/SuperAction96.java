/*
 * Builds and schedules the animation for a hit that the target meets with a shield, as seen from
 * either side of the field. The constructor reads battleRole1's side (getSiteDirect 0 or 1),
 * queues two acts on battleRole1 and, when state2 is 2, prebuilds the shield, bizha, daofeng and
 * the death effects for battleRole2. start() then draws one random side per damage value, queues
 * the numbers, the words and any MP recovery, and calls recovery1 for side 0 or recovery2 for side
 * 1. Those two methods place the prebuilt effect objects into the shared vectors with numbered
 * cues, so the constructor must run first. The same state2 and side checks guard both steps.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.BiZha;
import battle.effect.DaoFeng;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction96 extends SuperAction {
    // 需要面罩
    private EffectConnect mirror;
    // 需要死亡才要
    private EffectConnect reel;
    /**
     * Set only by initReel for a dying role whose getType() is 1; for any other case it stays
     * null.
     */
    private Disappear disappear;
    /**
     * Death act id from getDied(), stored so the later setRoleTargetActEffectState calls can
     * replay it once the role reaches its home site.
     */
    private int dieAct;
    private EffectConnect lingdong;

    // 所有数字
    private EffectConnect number[];
    /**
     * Built only by initXiShou, anchored with 3 at the centre of the role it was given.
     */
    private EffectConnect xishou;

    /**
     * Shared queues supplied by the caller. vecScriptRun receives most cues. vecSortShow receives
     * the effects given a setSortY value (shield, mirror, bifeng) plus disappear, and
     * vecUnSortShow receives the others.
     */
    private Vector vecRun, vecSortShow, vecUnSortShow, vecScriptRun;

    // 所有人物，包括动画人物
    private BattleRoleConnect battleRole1, battleRole2;
    // 伤害数值
    private DamageShow damageShow;

    // 动作状态
    private byte state1, state2;

    // 伤害数值
    private int damageValue[];

    // 恢复法力
    private short mpdamage;

    /**
     * Chooses whether initReel builds a reel or disappear effect, and whether the recovery and
     * rebound methods queue the death branch instead of setRoleSite.
     */
    private boolean isDied;

    /**
     * Only the value 39 is tested: it makes a surviving target snap to getXSite/getYSite instead
     * of staying at getX/getY.
     */
    private byte orderType;

    // 碧风特效
    private EffectConnect bifeng;
    // 转光特效
    private EffectConnect zhuanguang;
    // 走路尘土特效
    private StepSmoke stepSmoke;
    // 碧针特效
    private BiZha bizha;
    // 圆盾
    private EffectConnect shield;
    // 刀风
    private DaoFeng daofeng;

    /** 弹开的动作 **/
    public SuperAction96(Vector vecPerform, Vector vecRun, Vector vecSortShow,
                         Vector vecUnSortShow, Vector vecScriptRun,
                         BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
                         ImageManage imageManage, DamageShow damageShow, byte state1,
                         byte state2, int damageValue[], boolean isDied, byte orderType,
                         short mpdamage) {
        // vecPerform is kept by the superclass; the rebound methods read it back as the inherited
        // field.
        super(vecPerform);
        this.vecRun = vecRun;
        this.vecSortShow = vecSortShow;
        this.vecUnSortShow = vecUnSortShow;
        this.vecScriptRun = vecScriptRun;
        this.battleRole1 = battleRole1;
        this.battleRole2 = battleRole2;
        this.damageShow = damageShow;
        this.state1 = state1;
        this.state2 = state2;
        this.damageValue = damageValue;
        this.mpdamage = mpdamage;

        this.isDied = isDied;
        this.orderType = orderType;

        // 效果先创建
        bifeng = new NormalEffect(imageManage, "bifeng", 2);
        zhuanguang = new NormalEffect(imageManage, "zhuanguang");
        stepSmoke = new StepSmoke(imageManage);

        // Any side value other than 0 or 1 queues no acts and leaves shield, bizha and daofeng
        // null; start() checks the same values, so it then schedules nothing either.
        if (battleRole1.getSiteDirect() == 0) {
            // Both branches pass identical x and p tables to BiZha; side 1 differs only by
            // setTurn(4), the shield image and the acts queued.
            byte x[][] = new byte[][]{{0, 0}, {-3, 0}, {-9, -6}};
            byte p[] = new byte[]{0, 2, 1};
            // Side 0 queues acts 23 then 18 on battleRole1, while side 1 queues 24 then 13.
            battleRole1.addAct(23);
            battleRole1.addAct(18);
            // This is the same condition start() tests before calling recovery1 or recovery2, so
            // those methods never run without a shield and bizha.
            if (state2 == 2) {
                // 伤害，弹开
                initReel(battleRole2, imageManage);
                bizha = new BiZha(imageManage, "bizha", p, 1, x);
                shield = new NormalEffect(imageManage, "shield1");
                daofeng = new DaoFeng(imageManage, "fengb", 2);
            }
        } else if (battleRole1.getSiteDirect() == 1) {
            byte x[][] = new byte[][]{{0, 0}, {-3, 0}, {-9, -6}};
            byte p[] = new byte[]{0, 2, 1};
            battleRole1.addAct(24);
            battleRole1.addAct(13);
            if (state2 == 2) {
                // 伤害，弹开
                initReel(battleRole2, imageManage);
                bizha = new BiZha(imageManage, "bizha", p, 1, x);
                bizha.setTurn((byte) 4);
                shield = new NormalEffect(imageManage, "shield0");
                daofeng = new DaoFeng(imageManage, "fengb", 2);
            }
        }
    }

    @Override
    void start() {
        // One random side per hit is drawn before the branch, so a hit's number and its word share
        // the same d[i] (the word gets the opposite value in initDamageWord).
        int damageCount = damageValue.length;
        int d[] = new int[damageCount];
        for (int i = 0; i < damageCount; i++)
            d[i] = Tools.getRandom(0, 1);
        // Hit i is cued at 6 + 8i, so three hits use 6, 14 and 22. The MP recovery number uses 7
        // and type 4 at battleRole2's centre, and is skipped when mpdamage is 0 or negative.
        if (battleRole1.getSiteDirect() == 0) {
            // 弹开
            if (state2 == 2) {
                // 加入显示数字数据
                for (int i = 0; i < damageValue.length; i++)
                    initDamageValue(battleRole2, i * 8 + 6, damageValue[i], d[i]);
                // 加入干扰词语
                for (int i = 0; i < damageCount; i++)
                    initDamageWord(i * 8 + 6, d[i]);
                // 恢复法力
                if (mpdamage > 0)
                    addDamageValue(vecScriptRun, damageShow, 7, mpdamage,
                            battleRole2.getX() + (battleRole2.getWidth() >> 1),
                            battleRole2.getY() + (battleRole2.getHeight() >> 1),
                            Tools.getRandom(0, 1), 4, battleRole2);
                // Called after all numbers are queued; it adds the shield, the death or return
                // cue, bizha and the dust for side 0.
                recovery1();
            }
        } else if (battleRole1.getSiteDirect() == 1) {
            // 弹开
            if (state2 == 2) {
                // 加入显示数字数据
                for (int i = 0; i < damageValue.length; i++)
                    initDamageValue(battleRole2, i * 8 + 6, damageValue[i], d[i]);
                // 加入干扰词语
                for (int i = 0; i < damageCount; i++)
                    initDamageWord(i * 8 + 6, d[i]);
                // 恢复法力
                if (mpdamage > 0)
                    addDamageValue(vecScriptRun, damageShow, 7, mpdamage,
                            battleRole2.getX() + (battleRole2.getWidth() >> 1),
                            battleRole2.getY() + (battleRole2.getHeight() >> 1),
                            Tools.getRandom(0, 1), 4, battleRole2);
                // Same plan as side 0, except that recovery2 offsets the shield by battleRole2's
                // getBody() value.
                recovery2();
            }
        }
    }

    // 尸首效果
    private void initReel(BattleRoleConnect battleRole, ImageManage imageManage) {
        // When isDied is false nothing is built and reel and disappear stay null; the recovery
        // methods touch them only inside their isDied branch.
        if (isDied) {
            // Type 0 gets a Reel offset by (width >> 1) + 1 and -3, so a 40-wide role gives 21.
            // The die act and then the reel act are queued on the role; types other than 0 and 1
            // get neither effect.
            if (battleRole.getType() == 0) {
                reel = new Reel(imageManage, battleRole,
                        (battleRole.getWidth() >> 1) + 1, -3);
                dieAct = battleRole.getDied();
                battleRole.addAct(dieAct);
                battleRole.addAct(battleRole.getReel());
            } else if (battleRole.getType() == 1) {
                // Type 1 instead fades through a Disappear effect that is given vecRun and
                // vecSortShow.
                disappear = new Disappear(imageManage, vecRun, vecSortShow,
                        battleRole, 100, 100, 100);
            }
        }
    }

    // 初始化吸收effect
    private void initXiShou(ImageManage imageManage, BattleRoleConnect battleRole) {
        // One Number is created per damage value. A state1 outside 0, 1, 4, 5 and 6 matches no
        // case, so those slots stay null.
        number = new EffectConnect[damageValue.length];
        for (int i = 0; i < damageValue.length; i++) {
            // Both groups start 7 pixels above the role's centre and target getY() - 10; for Y 100
            // and height 60 that is 123 and 90. Cases 0, 1 and 6 pass 0 and 1, while 4 and 5 pass
            // 1 and 2.
            switch (state1) {
                case 0:
                case 1:
                case 6:
                    // 副回合扣血
                    number[i] = new battle.effect.Number(imageManage, damageValue[i],
                            battleRole.getX() + (battleRole.getWidth() >> 1),
                            battleRole.getY() + (battleRole.getHeight() >> 1) - 7,
                            battleRole.getY() - 10, battleRole, (byte) 0, 1);
                    break;
                case 4:
                case 5:
                    // 回复血，法力值
                    number[i] = new battle.effect.Number(imageManage, damageValue[i],
                            battleRole.getX() + (battleRole.getWidth() >> 1),
                            battleRole.getY() + (battleRole.getHeight() >> 1) - 7,
                            battleRole.getY() - 10, battleRole, (byte) 1, 2);
                    break;
            }
        }
        // Anchor 3 and the centre coordinates below put the effect on the middle of the role, the
        // same point the numbers start from.
        xishou = new NormalEffect(imageManage, "bin", 6, 2);
        xishou.setAnchor(3);
        // 吸收位置
        xishou.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
        xishou.setY(battleRole.getY() + (battleRole.getHeight() >> 1));
    }

    /**
     * state1 picks the type code handed to addDamageValue (0, 1, 4 or 5). For 2 a word is shown
     * instead and damageValue is ignored, and 3 or any other value queues nothing.
     */
    private void initDamageValue(BattleRoleConnect battleRole, int sit, int damageValue,
                                 int siteDirect) {
        switch (state1) {
            case 0:
                // 普通的副回合扣血
                addDamageValue(vecScriptRun, damageShow, sit, damageValue,
                        battleRole.getX() + (battleRole.getWidth() >> 1),
                        battleRole.getY() + (battleRole.getHeight() >> 1), siteDirect,
                        0, battleRole);
                break;
            case 1:
                // 卸力副回合扣血
                addDamageValue(vecScriptRun, damageShow, sit, damageValue,
                        battleRole.getX() + (battleRole.getWidth() >> 1),
                        battleRole.getY() + (battleRole.getHeight() >> 1), siteDirect,
                        1, battleRole);
                break;
            case 2:
                // 弹开显示文字
                addDamageWord(vecScriptRun, damageShow, sit,
                        battleRole.getX() + (battleRole.getWidth() >> 1),
                        battleRole.getY() + (battleRole.getHeight() >> 1),
                        siteDirect, 2);
                break;
            case 4:
                // 回复血
                addDamageValue(vecScriptRun, damageShow, sit, damageValue,
                        battleRole.getX() + (battleRole.getWidth() >> 1),
                        battleRole.getY() + (battleRole.getHeight() >> 1), siteDirect,
                        4, battleRole);
                break;
            case 5:
                // 回复法力
                addDamageValue(vecScriptRun, damageShow, sit, damageValue,
                        battleRole.getX() + (battleRole.getWidth() >> 1),
                        battleRole.getY() + (battleRole.getHeight() >> 1), siteDirect,
                        5, battleRole);
                break;
        }
    }

    /**
     * Same state1 mapping as the int version, shifted by addX and addY from the centre; X 100,
     * width 40 and addX -5 give x 115.
     */
    private void initDamageValue(BattleRoleConnect battleRole, int sit, short damageValue,
                                 int siteDirect, int addX, int addY) {
        switch (state1) {
            case 0:
                // 普通的副回合扣血
                addDamageValue(vecScriptRun, damageShow, sit, damageValue,
                        battleRole.getX() + (battleRole.getWidth() >> 1) + addX,
                        battleRole.getY() + (battleRole.getHeight() >> 1) + addY,
                        siteDirect, 0, battleRole);
                break;
            case 1:
                // 卸力副回合扣血
                addDamageValue(vecScriptRun, damageShow, sit, damageValue,
                        battleRole.getX() + (battleRole.getWidth() >> 1) + addX,
                        battleRole.getY() + (battleRole.getHeight() >> 1) + addY,
                        siteDirect, 1, battleRole);
                break;
            case 2:
                // 弹开显示文字
                addDamageWord(vecScriptRun, damageShow, sit,
                        battleRole.getX() + (battleRole.getWidth() >> 1) + addX,
                        battleRole.getY() + (battleRole.getHeight() >> 1) + addY,
                        siteDirect, 2);
                break;
            case 4:
                // 回复血
                addDamageValue(vecScriptRun, damageShow, sit, damageValue,
                        battleRole.getX() + (battleRole.getWidth() >> 1) + addX,
                        battleRole.getY() + (battleRole.getHeight() >> 1) + addY,
                        siteDirect, 4, battleRole);
                break;
            case 5:
                // 回复法力
                addDamageValue(vecScriptRun, damageShow, sit, damageValue,
                        battleRole.getX() + (battleRole.getWidth() >> 1) + addX,
                        battleRole.getY() + (battleRole.getHeight() >> 1) + addY,
                        siteDirect, 5, battleRole);
                break;
        }
    }

    /**
     * The word sits at a fixed 8 and 20 from battleRole2's top-left corner, not its centre, and
     * passes the opposite side value from the number of the same hit: direct 0 gives 1, anything
     * else gives 0.
     */
    private void initDamageWord(int sit, int direct) {
        int x = 8;
        int y = 20;
        if (direct == 0)
            addDamageWord(vecScriptRun, damageShow, sit, battleRole2.getX() + x,
                    battleRole2.getY() + y, 1, 3);
        else
            addDamageWord(vecScriptRun, damageShow, sit, battleRole2.getX() + x,
                    battleRole2.getY() + y, 0, 3);
    }

    /**
     * Side-0 shield plan. The shield is added with 2, follows battleRole2 and is removed with 21;
     * the death cues use 20 and 29, and bizha runs from 2 to 10.
     */
    private void recovery1() {
        int addX = -15;
        // With height 60, addY is 30 - 16 = 14, so the shield first appears at (X - 15, Y + 14).
        int addY = ((battleRole2.getHeight() >> 1) - 16);
        // 圆盾出来
        shield.setSortY(battleRole2.getY() - 1);
        addEffectPaint(vecScriptRun, vecSortShow, shield, 2, battleRole2.getX()
                + addX, battleRole2.getY() + addY);
        setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, 2, addX, addY, 8);
        removeEffect(vecScriptRun, vecSortShow, shield, 21);
        // A dead type 0 switches to its reel act with the reel effect at 20, runs home from 29
        // with 3 and false, then ends in dieAct at its site. A dead type 1 stands at 20 while
        // disappear is reset and ended at 20.
        if (isDied) {
            if (battleRole2.getType() == 0) {
                setRoleActEffectState(vecScriptRun, battleRole2, reel, 20, battleRole2
                        .getReel(), (byte) 1);
                setRoleRunTarget(vecScriptRun, battleRole2, 29, battleRole2.getXSite(),
                        battleRole2.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole2, reel,
                        battleRole2.getXSite(), battleRole2.getYSite(), 29, dieAct, 0);

            } else if (battleRole2.getType() == 1) {
                setRoleActPicSit(vecScriptRun, battleRole2, 20, battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 20);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 20);
            }
        } else {
            // A survivor is set at 21, the same cue that removes the shield.
            if (orderType == 39)
                setRoleSite(vecScriptRun, battleRole2, 21, battleRole2.getXSite(),
                        battleRole2.getYSite());
            else
                setRoleSite(vecScriptRun, battleRole2, 21, battleRole2.getX(),
                        battleRole2.getY());
        }
        // 碧针
        addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2);
        // bizha tracks the shield with 1 and 3 here; recovery2 passes 1 and 5.
        setEffectFollowEffectStep(vecScriptRun, bizha, shield, 2, 1, 3, 8);
        removeEffect(vecScriptRun, vecUnSortShow, bizha, 10);
        // 尘土
        setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(),
                battleRole2.getY() + battleRole2.getHeight(), 230, 2);
        // The dust starts at battleRole2's bottom-left with 230 and 2 as the angle and speed
        // arguments; recovery2 uses the bottom-right and 310.
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
    }

    /**
     * Schedules battleRole1 recoiling, plus the mirror, dust, bizha, bifeng, zhuanguang and two
     * daofeng passes. The cues come later than recovery1's: 6 to 23 on vecPerform and up to 41 for
     * death.
     */
    private void rebound1() {
        // For width 48 and height 60, addX and addY are 0, so daofeng starts at x1 = X - 7 or x2 =
        // X + 9, both at Y - 25.
        int addX = (battleRole2.getWidth() >> 1) - 24;
        int addY = (battleRole2.getHeight() >> 1) - 30;
        // 刀风的位置
        int x1 = battleRole2.getX() + addX - 7;
        int y1 = battleRole2.getY() + addY - 25;
        int x2 = battleRole2.getX() + addX + 9;
        int y2 = battleRole2.getY() + addY - 25;
        int x3 = battleRole2.getX();
        int y3 = battleRole2.getY();
        int x4 = battleRole2.getX();
        int y4 = battleRole2.getY();

        // 弹开
        setRoleAct(vecPerform, battleRole1, 6, battleRole1.getInjureRecede());
        setRoleActPicSit(vecPerform, battleRole1, 15, battleRole1.getInjure());
        // battleRole1's death branch mirrors the recovery one with 31 and 41 in place of 20 and
        // 29.
        if (isDied) {
            if (battleRole1.getType() == 0) {
                setRoleActPicSit(vecScriptRun, battleRole1, 31, battleRole1.getReel());
                setRoleEffectState(vecScriptRun, battleRole1, reel, 31, (byte) 1);
                setRoleRunTarget(vecScriptRun, battleRole1, 41, battleRole1.getXSite(),
                        battleRole1.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole1, reel,
                        battleRole1.getXSite(), battleRole1.getYSite(), 41, dieAct, 0);

            } else if (battleRole1.getType() == 1) {
                setRoleActPicSit(vecScriptRun, battleRole1, 31, battleRole1.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 31);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 31);
            }
        }
        // 面罩补差
        mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() - 5);
        addEffectRunPaint(vecPerform, vecSortShow, mirror, 6, battleRole2.getX()
                + addX, battleRole2.getY() + addY);
        // Switches the mirror to frame 1 at 15 and removes it at 23.
        setEffectFrame(vecPerform, mirror, 15, 1);
        removeEffect(vecPerform, vecSortShow, mirror, 23);
        // 走路尘土
        setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX()
                + battleRole1.getWidth() - 10, battleRole1.getY()
                + battleRole1.getHeight() - 10, 330, 4);
        // The dust starts at 11 from 10 pixels inside battleRole1's bottom-right corner, with 330
        // and 4.
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 11);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
        // 碧针
        addEffectPaint(vecScriptRun, vecUnSortShow, bizha, 8, battleRole1.getX()
                + battleRole1.getWidth() - 22, battleRole1.getY() + 9);
        // bizha steps 8 left each time, from width - 22 to - 30 to - 38, while y goes 9, 2, -4, at
        // 8, 10 and 12, and is removed at 14.
        setEffectFrameSite(vecScriptRun, bizha, 10, 1, battleRole1.getX()
                + battleRole1.getWidth() - 30, battleRole1.getY() + 2);
        setEffectFrameSite(vecScriptRun, bizha, 12, 2, battleRole1.getX()
                + battleRole1.getWidth() - 38, battleRole1.getY() - 4);
        removeEffect(vecScriptRun, vecUnSortShow, bizha, 14);
        // 碧风
        bifeng.setSortY(battleRole1.getY() + 1);
        addEffectPaint(vecPerform, vecSortShow, bifeng, 2, battleRole1.getX() + 2 + 8,
                battleRole1.getY() + 20 + 8);
        setEffectFrameSite(vecPerform, bifeng, 4, 1, battleRole1.getX() + 4 + 28,
                battleRole1.getY() + 18 + 18);
        removeEffect(vecPerform, vecSortShow, bifeng, 6);
        // 转光
        addEffectPaint(vecPerform, vecUnSortShow, zhuanguang, 6, battleRole1.getX() - 3,
                battleRole1.getY() + 15);
        removeEffect(vecPerform, vecUnSortShow, zhuanguang, 8);
        // The single daofeng object is used twice, so the first pass must be removed (12) before
        // the second is added (14). The first drifts from x1 to x1 + 20 and y1 + 50; the second,
        // passed an extra byte 1, drifts left from x2 to x2 - 18.
        addEffectPaint(vecPerform, vecUnSortShow, daofeng, 6, 1, x1, y1);
        setEffectFrameSite(vecPerform, daofeng, 8, 0, x1 + 6, y1 + 14);
        setEffectFrameSite(vecPerform, daofeng, 10, 1, x1 + 20, y1 + 50);
        removeEffect(vecPerform, vecUnSortShow, daofeng, 12);
        addEffectPaint(vecPerform, vecUnSortShow, daofeng, 14, 1, x2, y2,
                (byte) 1);
        setEffectFrameSite(vecPerform, daofeng, 16, 0, x2 - 12, y2 + 14);
        setEffectFrameSite(vecPerform, daofeng, 18, 1, x2 - 18, y2 + 50);
        removeEffect(vecPerform, vecUnSortShow, daofeng, 20);
    }

    /**
     * Side-1 shield plan. It matches recovery1 except that the shield offset and sort key depend
     * on battleRole2's getBody() value, and bizha and the dust differ.
     */
    private void recovery2() {
        int bias = 0;
        // Any body from 7 to 58 lowers the shield's sort position by 30 without moving it.
        if (battleRole2.getBody() >= 7 && battleRole2.getBody() <= 58)
            bias = 30;
        int addX = 0;
        int addY = 5;
        // Body 9 gives 5,5; body 24 gives -3,-8; body 32 gives -8,0; body 36 gives 0,8; body 45
        // gives 5,3. Unlisted values such as 12 or 60 fall to the last branch and give 0,0.
        if ((battleRole2.getBody() >= 7 && battleRole2.getBody() <= 11)
                || (battleRole2.getBody() >= 15 && battleRole2.getBody() <= 18))
            addX = 5;
        else if (battleRole2.getBody() >= 23 && battleRole2.getBody() <= 26) {
            addX = -3;
            addY = -8;
        } else if (battleRole2.getBody() >= 31 && battleRole2.getBody() <= 34) {
            addX = -8;
            addY = 0;
        } else if (battleRole2.getBody() >= 35 && battleRole2.getBody() <= 38)
            addY = 8;
        else if (battleRole2.getBody() >= 39 && battleRole2.getBody() <= 58) {
            addX = 5;
            addY = 3;
        } else
            addY = 0;
        // The shield hugs the role's right edge: with width 40, shield width 20 and body 9, addX =
        // 40 - 20 + 12 + 5 = 37, and with height 60, addY = 30 - 14 + 5 = 21.
        addX = battleRole2.getWidth() - shield.getWidth() + 12 + addX;
        addY = ((battleRole2.getHeight() >> 1) - 14) + addY;

        // 圆盾出来
        shield.setSortY(battleRole2.getY() - 1 + bias);
        addEffectPaint(vecScriptRun, vecSortShow, shield, 2, battleRole2.getX() + addX,
                battleRole2.getY() + addY);
        setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, 2, addX, addY, 8);
        removeEffect(vecScriptRun, vecSortShow, shield, 21);
        if (isDied) {
            if (battleRole2.getType() == 0) {
                setRoleActEffectState(vecScriptRun, battleRole2, reel, 20, battleRole2
                        .getReel(), (byte) 1);
                setRoleRunTarget(vecScriptRun, battleRole2, 29, battleRole2.getXSite(),
                        battleRole2.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole2, reel,
                        battleRole2.getXSite(), battleRole2.getYSite(), 29, dieAct, 0);

            } else if (battleRole2.getType() == 1) {
                setRoleActPicSit(vecScriptRun, battleRole2, 20, battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 20);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 20);
            }
        } else {
            // orderType 39 returns a survivor to its home site at 21; otherwise it is pinned where
            // it stands.
            if (orderType == 39)
                setRoleSite(vecScriptRun, battleRole2, 21, battleRole2.getXSite(),
                        battleRole2.getYSite());
            else
                setRoleSite(vecScriptRun, battleRole2, 21, battleRole2.getX(),
                        battleRole2.getY());
        }
        // 碧针
        addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2);
        // The 5 here, against 3 in recovery1, changes how bizha is placed against the shield.
        setEffectFollowEffectStep(vecScriptRun, bizha, shield, 2, 1, 5, 8);
        removeEffect(vecScriptRun, vecUnSortShow, bizha, 10);
        // 尘土
        setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX()
                + battleRole2.getWidth(), battleRole2.getY()
                + battleRole2.getHeight(), 310, 2);
        // The dust starts at battleRole2's bottom-right corner with 310 and 2.
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
    }

    /**
     * Shorter form of rebound1 with only the recoil, the death cues, the mirror and the dust; for
     * width 48 and height 60, addX is 29 and addY is 17.
     */
    private void rebound2() {
        int addX = (battleRole2.getWidth() >> 1) + 5;
        int addY = (battleRole2.getHeight() >> 1) - 13;
        int x1 = battleRole2.getX();
        int y1 = battleRole2.getY();
        int x2 = battleRole2.getX();
        int y2 = battleRole2.getY();
        int x3 = battleRole2.getX();
        int y3 = battleRole2.getY();
        int x4 = battleRole2.getX();
        int y4 = battleRole2.getY();
        // 弹开
        setRoleAct(vecPerform, battleRole1, 6, battleRole1.getInjureRecede());
        // As in rebound1, the injure picture follows the recoil act that was set with 6.
        setRoleActPicSit(vecPerform, battleRole1, 15, battleRole1.getInjure());
        if (isDied) {
            if (battleRole1.getType() == 0) {
                setRoleActPicSit(vecScriptRun, battleRole1, 31, battleRole1.getReel());
                setRoleEffectState(vecScriptRun, battleRole1, reel, 31, (byte) 1);
                setRoleRunTarget(vecScriptRun, battleRole1, 41, battleRole1.getXSite(),
                        battleRole1.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole1, reel,
                        battleRole1.getXSite(), battleRole1.getYSite(), 41, dieAct, 0);

            } else if (battleRole1.getType() == 1) {
                setRoleActPicSit(vecScriptRun, battleRole1, 31, battleRole1.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 31);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 31);
            }
        }
        // 面罩补差
        mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() + 5);
        addEffectRunPaint(vecPerform, vecSortShow, mirror, 6, battleRole2.getX()
                + addX, battleRole2.getY() + addY);
        setEffectFrame(vecPerform, mirror, 15, 1);
        removeEffect(vecPerform, vecSortShow, mirror, 23);

        // 走路尘土
        setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX(), battleRole1.getY()
                + battleRole1.getHeight(), 230, 4);
        // The dust starts at 11 from battleRole1's bottom-left, with 230 and 4.
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 11);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
    }
}
