/*
 * Builds the timed animation script for one strike between an acting role (battleRole1) and a
 * receiving role (battleRole2). The constructor reads the acting role's site direction (0 or 1)
 * and the outcome code state2, creates only the effect objects that outcome needs, and queues the
 * roles' opening actions. start() then turns those objects into frame-indexed steps on vecPerform
 * and vecScriptRun through a helper per outcome: names ending in 1 serve direction 0 and names
 * ending in 2 serve direction 1. state1 picks how the damage value is shown and whether the PoMo
 * burst plays. addZeffect appends a chain of extra effects from zdata, each one started off the
 * frames of the effect before it.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.Cure;
import battle.effect.DaoFeng;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.LingDong;
import battle.effect.Mirror;
import battle.effect.NingBi;
import battle.effect.NormalEffect;
import battle.effect.PoMo;
import battle.effect.Reel;
import battle.effect.StepSmoke;
import battle.effect2.ZData;
import battle.effect2.ZEffect;
import battle.effect2.ZIce;
import battle.effect2.ZNumber;
import battle.effect2.showeffect.SDu;
import battle.effect2.showeffect.SHunLuan;
import battle.effect2.showeffect.SMoney;
import battle.effect2.showeffect.SShiHua;
import battle.effect2.showeffect.SShui;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * Holds the effect objects built by a constructor so start() can schedule them. Each helper reads
 * only the objects its state2 branch created, so the constructor must run for the same state2
 * before start().
 */
public class SuperAction5 extends SuperAction {
    /**
     * The receiving role's died action id, stored by initReel for type 0 roles that fall; the reel
     * timeline restores this action once the role is back at its site.
     */
    private int dieAct;
    /**
     * Created only when isDied is set and the falling role has type 1; in that case it replaces
     * the reel-back sequence.
     */
    private Disappear disappear;
    /**
     * True only when state1 is 4 or 5, the same case in which pomo is created; pomo() checks this
     * flag before it touches pomo.
     */
    private boolean isPoMo;
    /**
     * Number effect for the absorb outcome, built in initXiShou for state1 values 0, 1, 4, 5 and
     * 6; for any other state1 it stays null.
     */
    private EffectConnect number;
    /**
     * pomo is set only with isPoMo, reel only for a falling type 0 role, and xishou only for
     * state2 4.
     */
    private EffectConnect pomo, reel, xishou;
    /**
     * Stays null when zdata is empty or when state2 is 1 or 5, because those paths never call
     * initZEffect; addZeffect returns early on null.
     */
    private ZEffect zeffect;
    /**
     * vecScriptRun takes most timed steps. Effects added to vecSortShow get a sort Y first,
     * effects in vecUnSortShow do not, and vecRun is passed on only to Disappear.
     */
    private Vector vecRun, vecSortShow, vecUnSortShow, vecScriptRun;
    private BattleRoleConnect battleRole1, battleRole2;
    private DamageShow damageShow;
    /**
     * state1 chooses the damage display mode and PoMo; state2 is the outcome, 0 to 5, that every
     * switch in this class branches on.
     */
    private byte state1, state2;
    private int damageValue;
    private short mpdamage;
    private boolean isDied;
    /**
     * Compared with 7 (adds NingBi when the role falls) and with 35 or 42 (recovery snaps the
     * target back to its home site).
     */
    private byte orderType;
    private ImageManage effImgManage;
    private StepSmoke stepSmoke;
    /**
     * daofeng1 ("fenga", 3) and daofeng2 ("fengb", 2) are the two trail effects of the strike;
     * daofeng1 also serves as the trigger for the first entry of the addZeffect chain.
     */
    private DaoFeng daofeng1;
    private EffectConnect daofeng2;
    /**
     * Read by addZeffect and getSiteRole with the same index i as zeffect's effect vector, so each
     * entry must line up with the effect built for it.
     */
    private ZData[] zdata;
    private EffectConnect lingdong;
    private EffectConnect mirror;
    /**
     * Non-null only when the role falls and orderType is 7; its presence shifts the injure and
     * recovery timelines 5 frames later.
     */
    private NingBi nbs;
    private EffectConnect shield;
    /**
     * Stays false unless the constructor taking isfanji is used; when false, start() may add an
     * end delay for direction 0 attackers.
     */
    private boolean isfanji;

    /**
     * Main constructor: stores every input, builds the smoke and the two trail effects, then
     * switches on state2 within the acting role's direction. Roles are asked for their action ids
     * here, so their current state decides what gets queued. Directions other than 0 and 1 queue
     * nothing and create no outcome effects.
     */
    public SuperAction5(Vector vecPerform, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
                        BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, ImageManage effImgManage,
                        DamageShow damageShow, byte state1, byte state2, int damageValue, boolean isDied,
                        byte orderType, ZData[] zdata, short mpdamage) {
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
        this.effImgManage=effImgManage;
        // The smoke and both trails are built for every outcome, because every path in start()
        // ends in attack1 or attack2, which uses the trails.
        this.stepSmoke = new StepSmoke(effImgManage);
        this.daofeng1 = new DaoFeng(effImgManage, "fenga", 3);
        this.daofeng2 = new NormalEffect(effImgManage, "fengb", 2);
        this.zdata = zdata;
        if (battleRole1.getSiteDirect() == 0) {//玩家为攻击方
            battleRole1.addAct(10);//攻击动作
            switch (state2) {
                case 0://被攻击
                    // NingBi sits just under the target's feet, 4 px right of its center; e.g. x
                    // 100, width 40, y 200, height 60 gives (124, 270).
                    if (isDied && orderType == 7) {//怒击
                        nbs = new NingBi(effImgManage, battleRole2.getX() + (battleRole2.getWidth() >> 1) + 4, battleRole2.getY() + battleRole2.getHeight() + 10);
                    }
                    // For a falling target, initReel queues the died and reel actions before the
                    // recoil action below is queued.
                    initReel(battleRole2, effImgManage);
                    battleRole2.addAct(battleRole2.getInjureRecede());
                    // Creates PoMo only when state1 is 4 or 5; otherwise the later pomo() calls do
                    // nothing.
                    initPoMo(effImgManage);
                    //判断是否有特效。
                    initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
                    break;
                case 2://被加血
                    if (isDied && orderType == 7) {//怒击
                        nbs = new NingBi(effImgManage, battleRole2.getX() + (battleRole2.getWidth() >> 1) + 4, battleRole2.getY() + battleRole2.getHeight() + 10);
                    }
                    initReel(battleRole2, effImgManage);
                    // The shield image name depends on the side: "shield1" here, "shield0" in the
                    // direction 1 branch; recovery1 and recovery2 dereference it without a check.
                    shield = new NormalEffect(effImgManage, "shield1");
                    initPoMo(effImgManage);
                    //判断是否有特效。
                    initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
                    break;
                case 3://被反击
                    // On a rebound the acting role is the one that takes the hit, so its reel is
                    // set up and its recoil and injure actions are queued instead of the target's.
                    initReel(battleRole1, effImgManage);
                    // Mirror is placed on the target's center shifted left 24 and up 30, the same
                    // offsets rebound1 later uses to paint it.
                    mirror = new Mirror(effImgManage, (byte) 1, battleRole2.getX() + (battleRole2.getWidth() >> 1) - 24, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 30, (byte) 1);
                    battleRole1.addAct(battleRole1.getInjureRecede());
                    battleRole1.addAct(battleRole1.getInjure());
                    initPoMo(effImgManage);
                    initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
                    break;
                case 4://吸收
                    // The absorb outcome queues no recoil or reel; initXiShou builds the absorb
                    // effect and the number shown over the target.
                    initPoMo(effImgManage);
                    initXiShou(effImgManage, battleRole2);
                    initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
                    break;
                case 5:
                    // Only LingDong is built here; with no initPoMo or initZEffect call, zeffect
                    // stays null, so addZeffect would do nothing for this outcome.
                    lingdong = new LingDong(battleRole2, 6, 5);
                    break;
            }
        } else if (battleRole1.getSiteDirect() == 1) {//怪为攻击方
            // Turns both trails around for this side; attack2 also uses negative x offsets so the
            // slash runs the other way.
            daofeng1.setTurn((byte) 1);
            daofeng2.setTurn((byte) 1);
            battleRole1.addAct(15);//攻击动作
            switch (state2) {
                case 0://被攻击
                    if (isDied && orderType == 7) {//怒击
                        // Same NingBi placement as direction 0 but 4 px left of center instead of
                        // right.
                        nbs = new NingBi(effImgManage, battleRole2.getX() + (battleRole2.getWidth() >> 1) - 4, battleRole2.getY() + battleRole2.getHeight() + 10);
                    }
                    initReel(battleRole2, effImgManage);
                    battleRole2.addAct(battleRole2.getInjureRecede());
                    initPoMo(effImgManage);
                    //判断是否有特效。
                    initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
                    break;
                case 2://被加血
                    if (isDied && orderType == 7) {//怒击
                        nbs = new NingBi(effImgManage, battleRole2.getX() + (battleRole2.getWidth() >> 1) - 4, battleRole2.getY() + battleRole2.getHeight() + 10);
                    }
                    initReel(battleRole2, effImgManage);
                    shield = new NormalEffect(effImgManage, "shield0");
                    initPoMo(effImgManage);
                    //判断是否有特效。
                    initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
                    break;
                case 3://被反击
                    initReel(battleRole1, effImgManage);
                    // Uses flag 0 and offsets +5, -13 for this side; rebound2 repeats these
                    // offsets when it paints the mirror.
                    mirror = new Mirror(effImgManage, (byte) 0, battleRole2.getX() + (battleRole2.getWidth() >> 1) + 5, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 13, (byte) 1);
                    battleRole1.addAct(battleRole1.getInjureRecede());
                    battleRole1.addAct(battleRole1.getInjure());
                    initPoMo(effImgManage);
                    initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
                    break;
                case 4://吸收
                    initPoMo(effImgManage);
                    initXiShou(effImgManage, battleRole2);
                    initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
                    break;
                case 5:
                    lingdong = new LingDong(battleRole2, 6, 5);
                    break;
            }
        }
    }
    /**
     * isfanji is assigned after the delegated constructor returns; that constructor never reads
     * it, and only start() does, so the order is harmless.
     */
    public SuperAction5(Vector vecPerform, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
                        BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, ImageManage effImgManage,
                        DamageShow damageShow, byte state1, byte state2, int damageValue, boolean isDied,
                        byte orderType, ZData[] zdata, short mpdamage,boolean isfanji){
        this(vecPerform,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
                battleRole1,battleRole2,effImgManage,damageShow,state1,state2,damageValue,
                isDied,orderType,zdata,mpdamage);
        this.isfanji=isfanji;

    }
    /**
     * Passes an MP damage of 0 to the main constructor.
     */
    public SuperAction5(Vector vecPerform, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
                        BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, ImageManage effImgManage,
                        DamageShow damageShow, byte state1, byte state2, int damageValue, boolean isDied,
                        byte orderType, ZData[] zdata){
        this(vecPerform,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
                battleRole1,battleRole2,effImgManage,damageShow,state1,state2,damageValue,
                isDied,orderType,zdata,(short)0);

    }


    @Override
    void start() {
        // One random value is shared by initDamageValue and initDamageWord in a branch;
        // initDamageWord uses the opposite flag, so the word and the value get different flags.
        int random = Tools.getRandom(0, 1);
        if (battleRole1.getSiteDirect() == 0) {//玩家为攻击方
            switch (state2) {
                case 0://被攻击
                    // The number is shown over the target with action 6; the rebound branch
                    // instead shows it over the acting role with action 15.
                    initDamageValue(battleRole2, 6, random);
                    injure1();
                    addZeffect(battleRole2);
                    if(!isfanji){
                        // Masking with 0xff reads the body as 0 to 255; only bodies 27 through 34
                        // inclusive get the extra end delay, and only when this is not a
                        // counterattack.
                        if((battleRole1.getBody()&0xff)>=27&&(battleRole1.getBody()&0xff)<=34)
                            setRoleRunEndDelay(vecPerform,battleRole1, 8, 3, 0, false,10);
                    }

                    break;
                case 1://回避
                    initDamageValue(battleRole2, 6, random);
                    obviate1();
                    if(!isfanji){
                        if((battleRole1.getBody()&0xff)>=27&&(battleRole1.getBody()&0xff)<=34)
                            setRoleRunEndDelay(vecPerform,battleRole1, 8, 3, 0, false,10);
                    }

                    break;
                case 2://被加血
                    initDamageValue(battleRole2, 6, random);
                    // Healing shows both a value (or word, by state1) and a fixed word with mode 3
                    // over the target.
                    initDamageWord(random);
                    recovery1();
                    addZeffect(battleRole2);
                    if(!isfanji){
                        if((battleRole1.getBody()&0xff)>=27&&(battleRole1.getBody()&0xff)<=34)
                            setRoleRunEndDelay(vecPerform,battleRole1, 8, 3, 0, false,10);
                    }

                    break;
                case 3://被反击
                    initDamageValue(battleRole1, 15, random);
                    rebound1();
                    addZeffect(battleRole2);
                    if(!isfanji){
                        if((battleRole1.getBody()&0xff)>=27&&(battleRole1.getBody()&0xff)<=34)
                            setRoleRunEndDelay(vecPerform,battleRole1, 8, 3, 0, false,10);
                    }

                    break;
                case 4://吸收
                    // No initDamageValue here; the absorbed amount is shown by the Number effect
                    // that initXiShou built.
                    xishou1();
                    addZeffect(battleRole2);
                    if(!isfanji){
                        if((battleRole1.getBody()&0xff)>=27&&(battleRole1.getBody()&0xff)<=34)
                            setRoleRunEndDelay(vecPerform,battleRole1, 8, 3, 0, false,10);
                    }

                    break;
                case 5:
                    initDamageValue(battleRole2, 6, random);
                    // LingDong is started and removed at its end on the script; no hit, recovery
                    // or effect chain runs for this outcome.
                    addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
                    removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
                    attack1();
                    if(!isfanji){
                        if((battleRole1.getBody()&0xff)>=27&&(battleRole1.getBody()&0xff)<=34)
                            setRoleRunEndDelay(vecPerform,battleRole1, 8, 3, 0, false,10);
                    }

                    break;
            }
        } else if (battleRole1.getSiteDirect() == 1) {//怪为攻击方
            switch (state2) {
                case 0://被攻击
                    initDamageValue(battleRole2, 6, random);
                    injure2();
                    addZeffect(battleRole2);
                    break;
                case 1://回避
                    initDamageValue(battleRole2, 6, random);
                    obviate2();
                    break;
                case 2://被加血
                    initDamageValue(battleRole2, 6, random);
                    initDamageWord(random);
                    recovery2();
                    addZeffect(battleRole2);
                    break;
                case 3://被反击
                    initDamageValue(battleRole1, 15, random);
                    rebound2();
                    addZeffect(battleRole2);
                    break;
                case 4://吸收
                    xishou2();
                    addZeffect(battleRole2);
                    break;
                case 5:
                    initDamageValue(battleRole2, 6, random);
                    addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
                    removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
                    attack2();
                    break;
            }
        }
    }

    /**
     * Builds the absorb effect centered on the role (anchor 3) and the number that xishou1 or
     * xishou2 shows. The number rises from 7 px above center toward 10 px above the role's top;
     * state1 picks between two display parameter sets.
     */
    private void initXiShou(ImageManage effImgManage, BattleRoleConnect role) {
        xishou = new NormalEffect(effImgManage, "bin", 6, 2);
        xishou.setAnchor(3);
        xishou.setX(role.getX() + (role.getWidth() >> 1));
        xishou.setY(role.getY() + (role.getHeight() >> 1));
        switch (state1) {
            case 0:
            case 1:
            case 6:
                number = new battle.effect.Number(effImgManage, damageValue,
                        role.getX() + (role.getWidth() >> 1), role.getY() + (role.getHeight() >> 1) - 7, role.getY() - 10, role,
                        (byte) 0, 1);
                break;
            case 4:
            case 5:
                number = new battle.effect.Number(effImgManage, damageValue,
                        role.getX() + (role.getWidth() >> 1), role.getY() + (role.getHeight() >> 1) - 7, role.getY() - 10, role,
                        (byte) 1, 2);
                break;
        }
    }

    /**
     * Only state1 4 and 5 create the burst; every other state1 leaves pomo null and isPoMo false.
     */
    private void initPoMo(ImageManage effImgManage) {
        switch (state1) {
            case 4:
            case 5:
                pomo = new PoMo(effImgManage);
                isPoMo = true;
                break;
        }
    }

    /**
     * Does nothing unless isDied is set. Type 0 roles get a Reel effect anchored one pixel right
     * of their horizontal center and 3 px up, with their died action stored in dieAct and the died
     * and reel actions queued. Type 1 roles get a Disappear; other types get neither.
     */
    private void initReel(BattleRoleConnect role, ImageManage effImgManage) {
        if (isDied) {
            if (role.getType() == 0) {
                reel = new Reel(effImgManage, role, ((role.getWidth() >> 1) + 1), -3);
                role.addAct(dieAct = role.getDied());
                role.addAct(role.getReel());
            } else if (role.getType() == 1) {
                disappear = new Disappear(effImgManage, vecRun, vecSortShow, role, 100, 100, 100);
            }
        }
    }

    /**
     * Schedules the damage display at the role's center for the given action frame. state1 0, 1, 4
     * and 5 show a number with MP and pass state1 on as the mode, plus a second, independent
     * random flag; 2 shows a word; 3 and any other value show nothing. E.g. x 100 and width 40
     * center at 120.
     */
    private void initDamageValue(BattleRoleConnect role, int action, int random) {
        switch (state1) {
            case 0:
                addDamageValueMP(vecScriptRun, damageShow, action, damageValue, role.getX() + (role.getWidth() >> 1),
                        role.getY() + (role.getHeight() >> 1), random, 0,role,mpdamage,Tools.getRandom(0,1));
                break;
            case 1:
                addDamageValueMP(vecScriptRun, damageShow, action, damageValue, role.getX() + (role.getWidth() >> 1),
                        role.getY() + (role.getHeight() >> 1), random, 1,role,mpdamage,Tools.getRandom(0,1));
                break;
            case 2:
                addDamageWord(vecScriptRun, damageShow, action, role.getX() + (role.getWidth() >> 1),
                        role.getY() + (role.getHeight() >> 1), random, 2);
                break;
            case 3:
                break;
            case 4:
                addDamageValueMP(vecScriptRun, damageShow, action, damageValue, role.getX() + (role.getWidth() >> 1),
                        role.getY() + (role.getHeight() >> 1), random, 4,role,mpdamage,Tools.getRandom(0,1));
                break;
            case 5:
                addDamageValueMP(vecScriptRun, damageShow, action, damageValue, role.getX() + (role.getWidth() >> 1),
                        role.getY() + (role.getHeight() >> 1), random, 5, role, mpdamage, Tools.getRandom(0, 1));

                break;
        }
    }

    /**
     * Always targets battleRole2 with action 6 and mode 3; random 0 gives flag 1 and any other
     * value gives flag 0.
     */
    private void initDamageWord(int random) {
        if (random == 0) {
            addDamageWord(vecScriptRun, damageShow, 6,
                    battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1), 1, 3);
        } else {
            addDamageWord(vecScriptRun, damageShow, 6, battleRole2.getX() + (battleRole2.getWidth() >> 1),
                    battleRole2.getY() + (battleRole2.getHeight() >> 1), 0, 3);
        }
    }

    /**
     * Hit timeline for direction 0. With no NingBi the burst and recoil start at frame 10, the
     * fall at 18 and the run home at 28; NingBi adds 5 to each (15, 23, 33) so it can play first
     * at 7. A target that survives returns to stand at frame 18 either way.
     */
    private void injure1() {
        int offest = 0;
        if (nbs != null) {
            offest = 5;
        }
        pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1) + 15, battleRole2.getY() + (battleRole2.getHeight() >> 1) + 10,
                battleRole2.getY() + battleRole2.getHeight() + 1, 10 + offest);
        setRoleAct(vecScriptRun, battleRole2, 10 + offest, battleRole2.getInjureRecede());
        if (isDied) {
            if (battleRole2.getType() == 0) {
                setRoleActPicSit(vecScriptRun, battleRole2, 18 + offest, battleRole2.getReel());
                setRoleEffectState(vecScriptRun, battleRole2, reel, 18 + offest, 1);
                // Frame 28 (+5 with NingBi) runs the role back to its home site; the next step
                // then swaps it to the stored died action and ends the reel.
                setRoleRunTarget(vecScriptRun, battleRole2, 28 + offest, battleRole2.getXSite(), battleRole2.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(), 28 + offest, dieAct, 0);
            } else if (battleRole2.getType() == 1) {
                setRoleActPicSit(vecScriptRun, battleRole2, 18 + offest, battleRole2.getStand());
                // A type 1 role is set to stand and its Disappear plays from the same frame
                // instead of a reel.
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 18 + offest);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 18 + offest);
            }
        } else {
            setRoleAct(vecScriptRun, battleRole2, 18, battleRole2.getStand());
        }
        // Smoke starts at the target's lower-left corner moving at angle 250, speed 2, and is
        // added at frame 2 in the unsorted layer.
        setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2.getY() + battleRole2.getHeight(), 250, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
        if (nbs != null) {
            addEffectRunPaint(vecScriptRun, vecSortShow, nbs, 7);
            removeEffectEnd(vecScriptRun, vecSortShow, nbs, 7);
        }
        // The attacker's trails go on vecPerform after the target's steps are on vecScriptRun.
        attack1();

    }

    /**
     * Heal timeline for direction 0: the target moves at angle 40 from frame 6 (+5 with NingBi)
     * for 8 steps, carrying the shield with it, then the shield is removed at 14 (+5). A role that
     * survives is set back at frame 16 regardless of NingBi.
     */
    private void recovery1() {
        int offest = 0;
        if (nbs != null) {
            offest = 5;
        }
        // Despite its name, x is the shield's vertical offset from the target's top: half the
        // height minus 16, e.g. height 60 gives 14.
        int x = (battleRole2.getHeight() >> 1) - 16;
        pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1) + 5, battleRole2.getY() + (battleRole2.getHeight() >> 1),
                battleRole2.getY() + battleRole2.getHeight() + 10, 10 + offest);
        // The shield sorts one pixel above the target's top.
        shield.setSortY(battleRole2.getY()-1);
        setRoleRunAngle(vecScriptRun,battleRole2,6+offest,40,3,8,false);
        addEffectPaint(vecScriptRun,vecSortShow,shield,6+offest,battleRole2.getX() - 15,battleRole2.getY() + x);
        setEffectFollowRoleStep(vecScriptRun,shield,battleRole2,6+offest,-15,x,8);
        removeEffect(vecScriptRun,vecSortShow,shield,14+offest);
        if (isDied) {
            if (battleRole2.getType() == 0) {
                // The three fall steps are collected in their own vector and handed to the script
                // as one unit through addCablePerform.
                Vector cable=new Vector();

                setRoleActEffectState(cable, battleRole2, reel, 14+offest, battleRole2.getReel(), 1);
                setRoleRunTarget(cable, battleRole2, 10 + offest, battleRole2.getXSite(), battleRole2.getYSite(), 3, true);
                setRoleTargetActEffectState(cable, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(), dieAct, 0);
                addCablePerform(vecScriptRun, cable);
            } else if (battleRole2.getType() == 1) {
                setRoleActPicSit(vecScriptRun, battleRole2, 10 + offest, battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 10 + offest);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 10 + offest);
            }
        } else {
            // getX and getY are read now, before the run starts, so other orders put the role back
            // where it stood when the script was built; orders 35 and 42 use the home site
            // instead.
            if (orderType == 35 || orderType == 42) {
                setRoleSite(vecScriptRun, battleRole2, 16, battleRole2.getXSite(), battleRole2.getYSite());
            } else {
                setRoleSite(vecScriptRun, battleRole2, 16, battleRole2.getX(), battleRole2.getY());
            }
        }
        setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2.getY() + battleRole2.getHeight(), 250, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
        if (nbs != null) {
            addEffectRunPaint(vecScriptRun, vecSortShow, nbs, 7);
            removeEffectEnd(vecScriptRun, vecSortShow, nbs, 7);
        }
        attack1();
    }

    /**
     * Rebound timeline for direction 0: the acting role recoils at frame 15 and shows its injure
     * picture at 23, both on vecPerform. If it falls, its reel starts at 24 and it runs home at
     * 34. The mirror is shown on the target from frame 6, switches to frame 1 at 15 and is removed
     * at 23.
     */
    private void rebound1() {
        int x = (battleRole2.getWidth() >> 1) - 24;
        int y = (battleRole2.getHeight() >> 1) - 30;

        pomo(battleRole1.getX() + (battleRole1.getWidth() >> 1) - 10, battleRole1.getY() + (battleRole1.getHeight() >> 1),
                battleRole1.getY() + battleRole1.getHeight() + 10, 15);
        setRoleAct(vecPerform, battleRole1, 15, battleRole1.getInjureRecede());
        setRoleActPicSit(vecPerform, battleRole1, 23, battleRole1.getInjure());
        if (isDied) {
            if (battleRole1.getType() == 0) {
                setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1.getReel());
                setRoleEffectState(vecScriptRun, battleRole1, reel, 24, 1);
                setRoleRunTarget(vecScriptRun, battleRole1, 34, battleRole1.getXSite(), battleRole1.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole1, reel, battleRole1.getXSite(), battleRole1.getYSite(), 34, dieAct, 0);
            } else if (battleRole1.getType() == 1) {
                setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 24);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 24);
            }
        }
        // The mirror sorts 5 px above the target's feet.
        mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() - 5);
        addEffectRunPaint(vecPerform, vecSortShow, mirror, 6, battleRole2.getX() + x, battleRole2.getY() + y);
        setEffectFrame(vecPerform, mirror, 15, 1);
        removeEffect(vecPerform, vecSortShow, mirror, 23);
        // Smoke leaves from 10 px inside the acting role's lower-right corner at angle 330, speed
        // 4, and is added at frame 11 in the sorted layer.
        setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX() + battleRole1.getWidth() - 10, battleRole1.getY() + battleRole1.getHeight() - 10, 330, 4);
        addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke, 11);
        removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);
        attack1();
    }

    /**
     * The trails are queued first, then the absorb effect plays from frame 10; the number is added
     * only when damageValue is non-zero, so a zero absorb shows no digits.
     */
    private void xishou1() {
        attack1();
        addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 10, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1));
        removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 10);
        if (damageValue != 0) {
            addEffectRunPaint(vecScriptRun, vecUnSortShow, number, 10, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
            removeEffectEnd(vecScriptRun, vecUnSortShow, number);
        }

    }

    /**
     * Dodge: the target shifts 10 right and 6 up at frame 6 and returns at 15; both positions are
     * captured now, so the return lands on the starting point.
     */
    private void obviate1() {
        setRoleSite(vecScriptRun, battleRole2, 6, battleRole2.getX() + 10, battleRole2.getY() - 6);
        setRoleSite(vecScriptRun, battleRole2, 15, battleRole2.getX(), battleRole2.getY());
        attack1();
    }

    /**
     * Bodies 35 to 38 shift daofeng1 right by 10 and 39 to 46 by 20; daofeng2 never shifts. E.g. x
     * 100 with body 40 starts daofeng1 at 100 - 20 + 20 = 100.
     */
    private void attack1() {
        int offest = 0;
        if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
            offest = 10;
        } else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42 || battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {
            offest = 20;
        }
        // The attack action is set at once, not scheduled, so the attacker switches pose when the
        // script is built.
        battleRole1.setAct(10);

        // daofeng1 appears at frame 2, steps through frames 1 and 2 at frames 6 and 10 while
        // moving down-right, and is removed at 14.
        addEffectPaint(vecPerform, vecUnSortShow, daofeng1, 2, battleRole1.getX() - 20 + offest, battleRole1.getY() - 22);
        setEffectFrameSite(vecPerform, daofeng1, 6, 1, battleRole1.getX() + 10 + offest, battleRole1.getY() - 6);
        setEffectFrameSite(vecPerform, daofeng1, 10, 2, battleRole1.getX() + 24 + offest, battleRole1.getY() + 7);
        removeEffect(vecPerform, vecUnSortShow, daofeng1, 14);

        // daofeng2 starts at frame 6, keyframes at 9 and 12, and is removed at 15, one frame after
        // daofeng1.
        addEffectPaint(vecPerform, vecUnSortShow, daofeng2, 6, 1, battleRole1.getX() + 26, battleRole1.getY() - 13);
        setEffectFrameSite(vecPerform, daofeng2, 9, 0, battleRole1.getX() + 26, battleRole1.getY() - 9);
        setEffectFrameSite(vecPerform, daofeng2, 12, 1, battleRole1.getX() + 31, battleRole1.getY() + 11);
        removeEffect(vecPerform, vecUnSortShow, daofeng2, 15);
    }

    /**
     * Same hit timeline as injure1 with mirrored offsets: the burst sits 10 left of and 3 above
     * center, and the smoke leaves the lower-right corner at angle 310 from frame 10 instead of
     * frame 2.
     */
    private void injure2() {
        int offest = 0;
        if (nbs != null) {
            offest = 5;
        }
        pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1) - 10, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 3,
                battleRole2.getY() + battleRole2.getHeight() + 10, 10 + offest);
        setRoleAct(vecScriptRun, battleRole2, 10 + offest, battleRole2.getInjureRecede());
        if (isDied) {
            if (battleRole2.getType() == 0) {
                setRoleActPicSit(vecScriptRun, battleRole2, 18 + offest, battleRole2.getReel());
                setRoleEffectState(vecScriptRun, battleRole2, reel, 18 + offest, 1);
                setRoleRunTarget(vecScriptRun, battleRole2, 28 + offest, battleRole2.getXSite(), battleRole2.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(), 28 + offest, dieAct, 0);
            } else if (battleRole2.getType() == 1) {
                setRoleActPicSit(vecScriptRun, battleRole2, 18 + offest, battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 18 + offest);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 18 + offest);
            }
        } else {
            setRoleAct(vecScriptRun, battleRole2, 18, battleRole2.getStand());
        }
        setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX() + battleRole2.getWidth(), battleRole2.getY() + battleRole2.getHeight(), 310, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 10);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
        if (nbs != null) {
            addEffectRunPaint(vecScriptRun, vecSortShow, nbs, 7);
            removeEffectEnd(vecScriptRun, vecSortShow, nbs, 7);
        }
        attack2();
    }

    /**
     * Heal timeline for direction 1; it matches recovery1 apart from the shield placement, which
     * depends on the target's body and size, and the run angle of 220.
     */
    private void recovery2() {
        int offest = 0;
        if (nbs != null) {
            offest = 5;
        }
        int bodyOffest;
        // Body bands move the shield vertically: 15 to 18 by +5, 23 to 26 by -8, 35 to 58 by +12,
        // any other body by 0.
        if (battleRole2.getBody() >= 15 && battleRole2.getBody() <= 18)
            bodyOffest = 5;
        else if (battleRole2.getBody() >= 23 && battleRole2.getBody() <= 26)
            bodyOffest = -8;
        else if (battleRole2.getBody() >= 35 && battleRole2.getBody() <= 58)
            bodyOffest = 12;
        else bodyOffest = 0;
        // Aligns the shield with the target's right side: width 40 and shield width 30 give x =
        // 22.
        int x = battleRole2.getWidth() - shield.getWidth() + 12;
        int y = (battleRole2.getHeight() >> 1) - 14 + bodyOffest;
        pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1),
                battleRole2.getY() + battleRole2.getHeight() + 10, 10 + offest);

        // Unlike recovery1, this shield sorts one pixel below the target's feet.
        shield.setSortY(battleRole2.getY() + battleRole2.getHeight() + 1);
        setRoleRunAngle(vecScriptRun,battleRole2,6+offest,220,3,8,false);
        addEffectPaint(vecScriptRun,vecSortShow,shield,6+offest,battleRole2.getX() + x,battleRole2.getY() + y);
        setEffectFollowRoleStep(vecScriptRun,shield,battleRole2,6+offest,x,y,8);
        removeEffect(vecScriptRun,vecSortShow,shield,14+offest);
        if (isDied) {
            if (battleRole2.getType() == 0) {
                Vector cable=new Vector();

                setRoleActEffectState(cable, battleRole2, reel, 14+offest, battleRole2.getReel(), 1);
                setRoleRunTarget(cable, battleRole2, 10 + offest, battleRole2.getXSite(), battleRole2.getYSite(), 3, true);
                setRoleTargetActEffectState(cable, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(), dieAct, 0);
                addCablePerform(vecScriptRun, cable);
            } else if (battleRole2.getType() == 1) {
                setRoleActPicSit(vecScriptRun, battleRole2, 10 + offest, battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 10 + offest);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 10 + offest);
            }
        } else {
            if (orderType == 35 || orderType == 42) {
                setRoleSite(vecScriptRun, battleRole2, 16, battleRole2.getXSite(), battleRole2.getYSite());
            } else {
                setRoleSite(vecScriptRun, battleRole2, 16, battleRole2.getX(), battleRole2.getY());
            }
        }
        setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX() + battleRole2.getWidth(), battleRole2.getY() + battleRole2.getHeight(), 310, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 10);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
        if (nbs != null) {
            addEffectRunPaint(vecScriptRun, vecSortShow, nbs, 7);
            removeEffectEnd(vecScriptRun, vecSortShow, nbs, 7);
        }
        attack2();
    }

    /**
     * Same rebound timeline as rebound1 with this side's mirror offsets (+5, -13) and the mirror
     * sorting 5 px below the target's feet.
     */
    private void rebound2() {
        int x = (battleRole2.getWidth() >> 1) + 5;
        int y = (battleRole2.getHeight() >> 1) - 13;

        pomo(battleRole1.getX() + (battleRole1.getWidth() >> 1) + 10, battleRole1.getY() + (battleRole1.getHeight() >> 1) + 10,
                battleRole1.getY() + battleRole1.getHeight() + 10, 15);
        setRoleAct(vecPerform, battleRole1, 15, battleRole1.getInjureRecede());
        setRoleActPicSit(vecPerform, battleRole1, 23, battleRole1.getInjure());
        if (isDied) {
            if (battleRole1.getType() == 0) {
                setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1.getReel());
                setRoleEffectState(vecScriptRun, battleRole1, reel, 24, 1);
                setRoleRunTarget(vecScriptRun, battleRole1, 34, battleRole1.getXSite(), battleRole1.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole1, reel, battleRole1.getXSite(), battleRole1.getYSite(), 34, dieAct, 0);
            } else if (battleRole1.getType() == 1) {
                setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 24);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 24);
            }
        }
        mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() + 5);
        addEffectRunPaint(vecPerform, vecSortShow, mirror, 6, battleRole2.getX() + x, battleRole2.getY() + y);
        setEffectFrame(vecPerform, mirror, 15, 1);
        removeEffect(vecPerform, vecSortShow, mirror, 23);
        // Smoke leaves from the acting role's lower-left corner at angle 230, speed 4.
        setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX(), battleRole1.getY() + battleRole1.getHeight(), 230, 4);
        addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke, 11);
        removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);
        attack2();
    }

    /**
     * Direction 1 twin of xishou1; same frames and the same zero-value check.
     */
    private void xishou2() {
        attack2();
        addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 10, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1));
        removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 10);
        if (damageValue != 0) {
            addEffectRunPaint(vecScriptRun, vecUnSortShow, number, 10, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
            removeEffectEnd(vecScriptRun, vecUnSortShow, number);
        }

    }

    /**
     * Same dodge offsets as obviate1; both sides step right and up.
     */
    private void obviate2() {
        setRoleSite(vecScriptRun, battleRole2, 6, battleRole2.getX() + 10, battleRole2.getY() - 6);
        setRoleSite(vecScriptRun, battleRole2, 15, battleRole2.getX(), battleRole2.getY());
        attack2();
    }

    /**
     * Mirror of attack1 with negative x offsets and no body-based shift; the frames (2, 6, 10, 14
     * and 6, 9, 12, 15) are the same.
     */
    private void attack2() {
        battleRole1.setAct(15);
        addEffectPaint(vecPerform, vecUnSortShow, daofeng1, 2, battleRole1.getX() - 9, battleRole1.getY() - 25);
        setEffectFrameSite(vecPerform, daofeng1, 6, 1, battleRole1.getX() - 23, battleRole1.getY() - 24);
        setEffectFrameSite(vecPerform, daofeng1, 10, 2, battleRole1.getX() - 22, battleRole1.getY() - 7);
        removeEffect(vecPerform, vecUnSortShow, daofeng1, 14);

        addEffectPaint(vecPerform, vecUnSortShow, daofeng2, 6, 1, battleRole1.getX() - 28, battleRole1.getY() - 27);
        setEffectFrameSite(vecPerform, daofeng2, 9, 0, battleRole1.getX() - 32, battleRole1.getY() - 30);
        setEffectFrameSite(vecPerform, daofeng2, 12, 1, battleRole1.getX() - 33, battleRole1.getY() - 12);
        removeEffect(vecPerform, vecUnSortShow, daofeng2, 15);
    }

    /**
     * Positions and schedules the burst at the given frame and sort Y; a no-op unless state1 was 4
     * or 5.
     */
    private void pomo(int x, int y, int sortY, int index) {
        if (isPoMo) {
            pomo.setSortY(sortY);
            addEffectRunPaint(vecScriptRun, vecSortShow, pomo, index, x, y);
            removeEffectEnd(vecScriptRun, vecSortShow, pomo);
        }
    }


    /**
     * An empty array leaves zeffect null, and a null array throws on the length read.
     */
    private void initZEffect(BattleRoleConnect role, ImageManage effImgManage, byte type, ZData[] datas) {
        if (datas.length == 0) return;
        zeffect = new ZEffect(role, effImgManage, type, datas);
    }

    /**
     * Chains the extra effects: the first one starts off a daofeng1 frame (or frame 8), and each
     * later one starts off the previous effect at that entry's delay frame. Damage goes to the
     * acting role on a rebound (state2 3) and to the target otherwise. The acting role is switched
     * to picture 9 or 14 at frame 13 by side.
     */
    private void addZeffect(BattleRoleConnect role) {
        if (zeffect == null || zeffect.getEffectVec().isEmpty()) {
            return;
        }
        byte[] delayFrame = zeffect.getDelayFrame();
        if (battleRole1.getSiteDirect() == 0) {
            setRoleActPicSit(vecScriptRun, battleRole1, 13, 9);
        } else if (battleRole1.getSiteDirect() == 1) {
            setRoleActPicSit(vecScriptRun, battleRole1, 13, 14);
        }
        // Counts matched entries; it is passed to the status show helpers. prevEffect is non-null
        // from the second iteration on, so the fixed start frame 8 + index * 8 is only used at i =
        // 0 and always equals 8.
        byte index = 0;
        EffectConnect prevEffect = null;
        for (int i = 0; i < zeffect.getEffectVec().size(); i++) {
            EffectConnect effect = (EffectConnect) zeffect.getEffectVec().elementAt(i);
            if (zdata[i].getIndex() == ZEffect.FIRE) {
                if (prevEffect == null) {
                    // The first fire effect starts when daofeng1 reaches frame 1, centered on the
                    // target.
                    addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, daofeng1,
                            (byte) 1, effect, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1));
                } else {
                    addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, prevEffect, delayFrame[i - 1], effect,
                            battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1));
                }
                removeEffectEnd(vecScriptRun, vecUnSortShow, effect);
                if (state2 == 3) {
                    zeffect.normaleffect(battleRole1, zdata[i].getDamage(),effect, 1, 2, vecScriptRun, damageShow, this, 0);
                } else {
                    zeffect.normaleffect(battleRole2, zdata[i].getDamage(),effect, 1, 2, vecScriptRun, damageShow, this, 0);
                }
                index++;
            } else if (zdata[i].getIndex() == ZEffect.BLOOD) {
                ZNumber num = null;
                Cure cure = null;
                if (zdata[i].getDamage() > 0) {
                    num = new ZNumber(effImgManage, zdata[i].getDamage(), battleRole1.getX() + (battleRole1.getWidth() >> 1),
                            battleRole1.getY() + (role.getHeight() >> 1) - 7, battleRole1.getY() - 10, battleRole1,
                            battleRole2, (byte) 2, 1,3);
                    // A positive amount adds a Cure under the acting role straight to vecPerform
                    // and a number shown 5 frames after this effect starts.
                    cure = new Cure(vecPerform, vecSortShow, effImgManage, battleRole1.getX() + (battleRole1.getWidth() >> 1),
                            battleRole1.getY() + (battleRole1.getHeight()), battleRole1.getY() - 3,
                            0,0,0,
                            (byte) 0);
                    vecPerform.addElement(cure);
                }
                // The effect sits 8 right and 8 down of the target's center for direction 0, or 8
                // left and 6 up for direction 1.
                int offestX, offestY;
                if (battleRole1.getSiteDirect() == 1) {
                    offestX = -8;
                } else {
                    offestX = 8;
                }
                if (battleRole1.getSiteDirect() == 1) {
                    offestY = -6;
                } else {
                    offestY = 8;
                }
                if (prevEffect == null) {
                    // The first entry of this kind starts at daofeng1's frame 2, one frame later
                    // than fire, and these steps go to vecPerform rather than vecScriptRun.
                    addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow, daofeng1,
                            (byte) 2, effect, battleRole2.getX() + (battleRole2.getWidth() >> 1) + offestX,
                            battleRole2.getY() + (battleRole2.getHeight() >> 1) + offestY);
                } else {
                    addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow, prevEffect, delayFrame[i - 1],
                            effect, battleRole2.getX() + (battleRole2.getWidth() >> 1) + offestX,
                            battleRole2.getY() + (battleRole2.getHeight() >> 1) + offestY);
                }
                removeEffectEnd(vecPerform, vecUnSortShow, effect);
                if (zdata[i].getDamage() > 0) {
                    addEffectRunPaintDelay(vecPerform, vecUnSortShow, effect, num, 5, battleRole1.getX() + (battleRole1.getWidth() >> 1),
                            battleRole1.getY() + (battleRole1.getHeight() >> 1) - 7);
                    removeEffectEnd(vecPerform, vecUnSortShow, num);
                }
                index++;
            } else if (zdata[i].getIndex() == ZEffect.POISON) {

                SDu poison = new SDu(zdata[i].getSuccess());
                // The first entry gets delay 0; later ones use the delay stored for the previous
                // entry.
                byte delayFrame1 = prevEffect != null ? delayFrame[i - 1] : 0;
                // On a rebound or absorb the poison is shown on the acting role, otherwise on
                // role, which every call in this class passes as battleRole2.
                if (state2 == 3 || state2 == 4) {
                    poison.show(vecScriptRun, vecUnSortShow, battleRole1, effImgManage, effect, prevEffect, index, this, damageShow,
                            delayFrame1, state2, getSiteRole(i, 0),isDied);
                } else {
                    poison.show(vecScriptRun, vecUnSortShow, role, effImgManage, effect, prevEffect, index, this, damageShow,
                            delayFrame1, state2, getSiteRole(i, 0),isDied);
                }
                if (state2 == 3) {
                    zeffect.normaleffect(battleRole1, zdata[i].getDamage(),effect, 1, 2, vecScriptRun, damageShow, this, 0);
                } else {
                    zeffect.normaleffect(battleRole2, zdata[i].getDamage(),effect, 1, 2, vecScriptRun, damageShow, this, 0);
                }
                index++;
            } else if (zdata[i].getIndex() == ZEffect.SOIL) {
                if (prevEffect == null) {
                    addEffectRunPaint(vecScriptRun, vecUnSortShow, effect, 8 + index * 8,
                            battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1), (byte) 0);
                } else {
                    addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, prevEffect, delayFrame[i - 1],
                            effect, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1));
                }
                removeEffectEnd(vecScriptRun, vecUnSortShow, effect);
                if (state2 == 3) {
                    zeffect.normaleffect(battleRole1, zdata[i].getDamage(),effect, 1, 2, vecScriptRun, damageShow, this, 0);
                } else {
                    zeffect.normaleffect(battleRole2, zdata[i].getDamage(),effect, 1, 2, vecScriptRun, damageShow, this, 0);
                }
                index++;
            } else if (zdata[i].getIndex() == ZEffect.WIND) {
                final int x, y;
                // Placement follows the target's own side: its center for 0, center +35, +10 for
                // 1, and (0, 0) for any other value.
                if (battleRole2.getSiteDirect() == 0) {
                    x = battleRole2.getX() + (battleRole2.getWidth() >> 1);
                    y = battleRole2.getY() + (battleRole2.getHeight() >> 1);
                } else if (battleRole2.getSiteDirect() == 1) {
                    x = battleRole2.getX() + (battleRole2.getWidth() >> 1) + 35;
                    y = battleRole2.getY() + (battleRole2.getHeight() >> 1) + 10;
                } else {
                    x = 0;
                    y = 0;
                }
                if (prevEffect == null) {
                    addEffectRunPaint(vecScriptRun, vecUnSortShow, effect, 8 + index * 8, x, y, (byte) 0);
                } else {
                    addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, prevEffect, delayFrame[i - 1], effect,
                            x, y);
                }
                removeEffectEnd(vecScriptRun, vecUnSortShow, effect);
                // Only a positive amount schedules a delayed damage value, shown with mode 0 on
                // the role that takes the hit.
                if (zdata[i].getDamage() > 0) {
                    if (state2 == 3) {
                        setEffectDelayDamageValue(vecScriptRun, effect, (byte) 0, damageShow,
                                zdata[i].getDamage(), battleRole1.getX() + (battleRole1.getWidth() >> 1),
                                battleRole1.getY() + (battleRole1.getHeight() >> 1), Tools.getRandom(0, 1), 0, battleRole1);
                    } else {

                        setEffectDelayDamageValue(vecScriptRun, effect, (byte) 0, damageShow,
                                zdata[i].getDamage(), battleRole2.getX() + (battleRole2.getWidth() >> 1),
                                battleRole2.getY() + (battleRole2.getHeight() >> 1), Tools.getRandom(0, 1), 0, battleRole2);
                    }
                }
                index++;
            } else if (zdata[i].getIndex() == ZEffect.WATER) {
                // The cast throws unless the effect built for a water entry is a ZIce.
                ZIce ice = (ZIce) effect;
                // The ice drops from 70 px above the role's top to the target's center, 6 px left
                // of center for a direction 0 target and 6 right otherwise; reset() is called
                // after these values are set.
                ice.setEndY(battleRole2.getY() + (battleRole2.getHeight() >> 1));
                if (battleRole2.getSiteDirect() == 0) {
                    ice.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1) - 6);
                } else {
                    ice.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1) + 6);
                }
                ice.setY(role.getY() - 70);
                ice.reset();

                if (prevEffect == null) {
                    addEffectRunPaint(vecScriptRun, vecUnSortShow, effect, 8 + index * 8,
                            battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() - 70, (byte) 0);
                } else {
                    addEffectRunPaintDelay(vecScriptRun, vecUnSortShow, prevEffect, effect, delayFrame[i - 1],
                            battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() - 70);
                }
                removeEffectEnd(vecScriptRun, vecUnSortShow, effect);
                if (zdata[i].getDamage() > 0) {
                    if (state2 == 3) {
                        setEffectDelayDamageValue(vecScriptRun, effect, (byte) 0, damageShow,
                                zdata[i].getDamage(), battleRole1.getX() + (battleRole1.getWidth() >> 1),
                                battleRole1.getY() + (battleRole1.getHeight() >> 1), Tools.getRandom(0, 1), 0, battleRole1);
                    } else {

                        setEffectDelayDamageValue(vecScriptRun, effect, (byte) 0, damageShow,
                                zdata[i].getDamage(), battleRole2.getX() + (battleRole2.getWidth() >> 1),
                                battleRole2.getY() + (battleRole2.getHeight() >> 1), Tools.getRandom(0, 1), 0, battleRole2);
                    }
                }
                index++;
            } else if (zdata[i].getIndex() == ZEffect.STONE) {

                SShiHua shihua = new SShiHua(zdata[i].getSuccess());
                byte delayFrame1 = prevEffect != null ? delayFrame[i - 1] : 0;
                if (state2 == 3 || state2 == 4) {
                    // Stone and sleep show their steps on vecPerform, while poison and chaos use
                    // vecScriptRun.
                    shihua.show(vecPerform, vecUnSortShow, battleRole1, effImgManage, effect, prevEffect, index, this, damageShow,
                            delayFrame1, state2, getSiteRole(i, 0),isDied);
                } else {
                    shihua.show(vecPerform, vecUnSortShow, battleRole2, effImgManage, effect, prevEffect, index, this, damageShow,
                            delayFrame1, state2, getSiteRole(i, 0),isDied);
                }
                index++;
            } else if (zdata[i].getIndex() == ZEffect.SLEEP) {

                SShui xueshui = new SShui(zdata[i].getSuccess());
                byte delayFrame1 = prevEffect != null ? delayFrame[i - 1] : 0;
                if (state2 == 3 || state2 == 4) {
                    xueshui.show(vecPerform, vecUnSortShow, battleRole1, effImgManage, effect, prevEffect, index, this, damageShow,
                            delayFrame1, state2, getSiteRole(i, 0),isDied);
                } else {
                    xueshui.show(vecPerform, vecUnSortShow, battleRole2, effImgManage, effect, prevEffect, index, this, damageShow,
                            delayFrame1, state2, getSiteRole(i, 0),isDied);
                }
                index++;
            } else if (zdata[i].getIndex() == ZEffect.CHAOS) {

                SHunLuan hunluan = new SHunLuan(zdata[i].getSuccess());
                byte delayFrame1 = prevEffect != null ? delayFrame[i - 1] : 0;
                if (state2 == 3 || state2 == 4) {
                    hunluan.show(vecScriptRun, vecUnSortShow, battleRole1, effImgManage, effect, prevEffect, index, this, damageShow,
                            delayFrame1, state2, getSiteRole(i, 0),isDied);
                } else {
                    hunluan.show(vecScriptRun, vecUnSortShow, battleRole2, effImgManage, effect, prevEffect, index, this, damageShow,
                            delayFrame1, state2, getSiteRole(i, 0),isDied);
                }
                index++;
            } else if (zdata[i].getIndex() == ZEffect.MONEY) {
                // Always shown on the target with fixed value 10, and uses getSiteRole with index
                // 2 instead of 0.
                SMoney gold = new SMoney(zdata[i].getSuccess());
                gold.show(vecScriptRun, vecUnSortShow, vecPerform, effImgManage, battleRole2, (byte) 10, this, damageShow,
                        state2, getSiteRole(i, 2),isDied, zdata[i].getDamage());
                index++;
            } else if (zdata[i].getIndex() == ZEffect.SMP) {
                // Follows the same steps as the blood branch but builds the number and the Cure
                // with different parameters.
                ZNumber num = null;
                Cure cure = null;
                if (zdata[i].getDamage() > 0) {
                    num = new ZNumber(effImgManage, zdata[i].getDamage(), battleRole1.getX() + (battleRole1.getWidth() >> 1),
                            battleRole1.getY() + (role.getHeight() >> 1) - 7, battleRole1.getY() - 10, battleRole1,
                            (byte)1, 2,3);
                    cure = new Cure(vecPerform, vecSortShow, effImgManage, battleRole1.getX() + (battleRole1.getWidth() >> 1),
                            battleRole1.getY() + (battleRole1.getHeight()), battleRole1.getY() - 3,
                            -80,-20,70,
                            (byte) 0);
                    vecPerform.addElement(cure);
                }
                int offestX, offestY;
                if (battleRole1.getSiteDirect() == 1) {
                    offestX = -8;
                } else {
                    offestX = 8;
                }
                if (battleRole1.getSiteDirect() == 1) {
                    offestY = -6;
                } else {
                    offestY = 8;
                }
                if (prevEffect == null) {
                    addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow, daofeng1,
                            (byte) 2, effect, battleRole2.getX() + (battleRole2.getWidth() >> 1) + offestX,
                            battleRole2.getY() + (battleRole2.getHeight() >> 1) + offestY);
                } else {
                    addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow, prevEffect, delayFrame[i - 1],
                            effect, battleRole2.getX() + (battleRole2.getWidth() >> 1) + offestX,
                            battleRole2.getY() + (battleRole2.getHeight() >> 1) + offestY);
                }
                removeEffectEnd(vecPerform, vecUnSortShow, effect);
                if (zdata[i].getDamage() > 0) {
                    addEffectRunPaintDelay(vecPerform, vecUnSortShow, effect, num, 5, battleRole1.getX() + (battleRole1.getWidth() >> 1),
                            battleRole1.getY() + (battleRole1.getHeight() >> 1) - 7);
                    removeEffectEnd(vecPerform, vecUnSortShow, num);
                }
                index++;
            }
            // Updated on every pass, even when no branch matched, so the next entry is keyed off
            // this effect.
            prevEffect = effect;
        }
    }

    /**
     * Shows damageValue as a coin value at the role's center with mode 0 for the given action
     * frame.
     */
    private void initCoinValue(BattleRoleConnect role, int action, int random) {
        addCoinValue(vecScriptRun, damageShow, action, damageValue, role.getX() + (role.getWidth() >> 1),
                role.getY() + (role.getHeight() >> 1), random, 0, role);
    }

    /**
     * Picks a role from the entry's site flag, 0 or 1, and swaps the result on a rebound; index 2
     * swaps it once more. E.g. state2 0, site 0, index 0 gives battleRole2. Any other site returns
     * null.
     */
    private BattleRoleConnect getSiteRole(int i, int index) {
        if (state2 == 3) {
            if (zdata[i].getsite() == 0) {
                return index == 2 ? battleRole2 : battleRole1;
            } else if (zdata[i].getsite() == 1) {
                return index == 2 ? battleRole1 : battleRole2;
            }
        } else {
            if (zdata[i].getsite() == 0) {
                return index == 2 ? battleRole1 : battleRole2;
            } else if (zdata[i].getsite() == 1) {
                return index == 2 ? battleRole2 : battleRole1;
            }
        }
        return null;
    }
}
