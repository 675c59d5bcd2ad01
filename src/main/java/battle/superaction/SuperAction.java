/*
 * Base for a scripted battle sequence that its owner runs once per tick through RunConnect.run.
 * Subclasses describe the sequence by calling the helpers below. Each helper builds a CableEnd
 * object that carries the values to apply, such as a role's action or position, an effect state, a
 * damage or coin number, a paint-list insertion or removal, or a camera object. It then wraps that
 * end in a CablePerform built from a trigger argument (a frame count, an effect, an effect frame
 * index or a role) and appends it to a perform vector the caller chooses. A few helpers change a
 * role or effect at once instead. run() spends its first call on start(), then runs a snapshot of
 * vecPerform on every later call and drops this action from vecSuperAction once vecPerform is
 * empty.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.RunConnect;
import battle.ShowConnect;
import battle.effect.EffectConnect;
import battle.superaction.cableend.CableEnd;
import battle.superaction.cableend.CableEnd1;
import battle.superaction.cableend.CableEnd10;
import battle.superaction.cableend.CableEnd11;
import battle.superaction.cableend.CableEnd12;
import battle.superaction.cableend.CableEnd13;
import battle.superaction.cableend.CableEnd14;
import battle.superaction.cableend.CableEnd15;
import battle.superaction.cableend.CableEnd18;
import battle.superaction.cableend.CableEnd19;
import battle.superaction.cableend.CableEnd2;
import battle.superaction.cableend.CableEnd20;
import battle.superaction.cableend.CableEnd21;
import battle.superaction.cableend.CableEnd22;
import battle.superaction.cableend.CableEnd23;
import battle.superaction.cableend.CableEnd24;
import battle.superaction.cableend.CableEnd3;
import battle.superaction.cableend.CableEnd4;
import battle.superaction.cableend.CableEnd5;
import battle.superaction.cableend.CableEnd7;
import battle.superaction.cableend.CableEnd8;
import battle.superaction.cableend.CableEnd9;
import battle.superaction.cableperform.CablePerform1;
import battle.superaction.cableperform.CablePerform10;
import battle.superaction.cableperform.CablePerform11;
import battle.superaction.cableperform.CablePerform12;
import battle.superaction.cableperform.CablePerform13;
import battle.superaction.cableperform.CablePerform14;
import battle.superaction.cableperform.CablePerform16;
import battle.superaction.cableperform.CablePerform2;
import battle.superaction.cableperform.CablePerform20;
import battle.superaction.cableperform.CablePerform21;
import battle.superaction.cableperform.CablePerform22;
import battle.superaction.cableperform.CablePerform23;
import battle.superaction.cableperform.CablePerform27;
import battle.superaction.cableperform.CablePerform4;
import battle.superaction.cableperform.CablePerform5;
import battle.superaction.cableperform.CablePerform8;
import battle.superaction.cableperform.CablePerform9;

import java.util.Vector;

/**
 * The helpers take the target perform vector as a parameter that shadows the field of the same
 * name. A step can therefore go into this action's own vecPerform or into any other vector, such
 * as one later bundled through addCablePerform(Vector, Vector).
 */
public abstract class SuperAction implements RunConnect {

    public static final byte speedDied = 3;
    public static final byte speedRun = 12;
    /**
     * False until the first run() call. That call only runs start(), so no perform entry runs on
     * the same tick as start().
     */
    boolean isStart;
    /**
     * Vector that holds this action. run() removes this from it once vecPerform is empty, and
     * removeElement drops only the first occurrence.
     */
    Vector vecSuperAction;
    /**
     * Per-tick entries of this action, created empty in the constructor. Every element must
     * implement RunConnect, because run() copies them into a RunConnect[] and Vector.copyInto
     * throws ArrayStoreException for any other element type.
     */
    Vector vecPerform;

    // Called once, on the first run
    void start() {
    }

    /**
     * If nothing has been added to vecPerform by the second run() call, the action removes itself
     * from vecSuperAction on that call.
     */
    public SuperAction(Vector vecSuperAction) {
        this.vecSuperAction = vecSuperAction;
        vecPerform = new Vector();
    }

    /**
     * Bundles an existing vector of steps into a single CablePerform13 entry of vecPerform, so the
     * inner steps live in their own vector rather than directly in vecPerform.
     */
    public void addCablePerform(Vector vecPerform, Vector vecCablePerform) {
        vecPerform.addElement(new CablePerform13(vecPerform, vecCablePerform));
    }

    /**
     * Appends the RunConnect itself, with no CableEnd or trigger wrapper. If vecPerform is this
     * action's list, the entry runs on each later run() pass while it stays in the list.
     */
    public void addCablePerform(Vector vecPerform, RunConnect runConnect) {
        vecPerform.addElement(runConnect);
    }

    /**
     * Schedules another RunConnect: a CableEnd7 holds it with vecPerform and isInterval, and
     * CablePerform2 pairs that end with the frame count. Most frame-based helpers below follow
     * this same CableEnd-inside-CablePerform2 shape and differ only in which CableEnd they build.
     */
    public void addRunPerform(Vector vecPerform, RunConnect runConnect, int frame, boolean isInterval) {
        CableEnd7 cableEnd7 = new CableEnd7(vecPerform, runConnect, isInterval);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd7, frame));
    }

    /**
     * Damage number entry: CableEnd9 carries the DamageShow, position, amount, eff, type and
     * target role, and is triggered through CablePerform2 with frame.
     */
    public void addDamageValue(Vector vecPerform, DamageShow damageShow, int frame, int x, int y, int damage, int eff, int type, BattleRoleConnect target) {
        CableEnd9 cableEnd9 = new CableEnd9(damageShow, x, y, damage, eff, type, target);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd9, frame));
    }

    /**
     * Adds the first entry, then an optional second CableEnd9 with type 4 whose frame is frame +
     * 2, so for frame 6 the second entry is given 8.
     */
    public void addDamageValueMP(Vector vecPerform, DamageShow damageShow, int frame, int x, int y, int damage, int eff, int type, BattleRoleConnect target, short mpDamage, int frameMP) {
        CableEnd9 cableEnd9 = new CableEnd9(damageShow, x, y, damage, eff, type, target);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd9, frame));
        // When mpDamage is zero or negative, only the first entry is added.
        if (mpDamage > 0) {
            CableEnd9 cableEnd9mp = new CableEnd9(damageShow, mpDamage, y, damage, eff, 4, target);
            vecPerform.addElement(new CablePerform2(vecPerform, cableEnd9mp, frame + 2));
        }
    }

    /**
     * Word variant: this CableEnd9 constructor takes no eff or target, only position, damage and
     * type.
     */
    public void addDamageWord(Vector vecPerform, DamageShow damageShow, int frame, int x, int y, int damage, int type) {
        CableEnd9 cableEnd9 = new CableEnd9(damageShow, x, y, damage, type);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd9, frame));
    }

    /**
     * Same CableEnd9 as addDamageWord, but paired with a CablePerform4 built from effectConnect
     * instead of a frame count.
     */
    public void addDamageWordEffectEnd(Vector vecPerform, EffectConnect effectConnect, DamageShow damageShow, int x, int y, int damage, int type) {
        CableEnd9 cableEnd9 = new CableEnd9(damageShow, x, y, damage, type);
        vecPerform.addElement(new CablePerform4(vecPerform, cableEnd9, effectConnect));
    }

    /**
     * CableEnd18 is given the paint vector, the role and the position. The perform vector only
     * hosts the CablePerform2 trigger.
     */
    public void addRolePaint(Vector vecPerform, Vector vecPaint, BattleRoleConnect battleRole, int frame, int x, int y) {
        CableEnd18 cableEnd18 = new CableEnd18(vecPaint, battleRole, x, y);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd18, frame));
    }

    /**
     * As addRolePaint, but the trigger is a CablePerform4 on effectConnect instead of a frame
     * count.
     */
    public void addRolePaintEffectEnd(Vector vecPerform, Vector vecPaint, EffectConnect effectConnect, BattleRoleConnect battleRole, int x, int y) {
        CableEnd18 cableEnd18 = new CableEnd18(vecPaint, battleRole, x, y);
        vecPerform.addElement(new CablePerform4(vecPerform, cableEnd18, effectConnect));
    }

    /**
     * Immediate form: changes the role's act at once and adds nothing to any vector.
     */
    public void setRoleAct(BattleRoleConnect battleRole, int act) {
        battleRole.setAct(act);
    }

    /**
     * Queued form of setRoleAct, using the CableEnd1 constructor that takes only the role and act.
     */
    public void setRoleAct(Vector vecPerform, BattleRoleConnect battleRole, int frame, int act) {
        CableEnd1 cableEnd1 = new CableEnd1(battleRole, act);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd1, frame));
    }

    /**
     * CableEnd13 receives vecPerform as well as the role and two act/times pairs.
     */
    public void setRoleRepeatAct(Vector vecPerform, BattleRoleConnect battleRole, int frame, int act1, int times1, int act2, int times2) {
        CableEnd13 cableEnd13 = new CableEnd13(vecPerform, battleRole, act1, times1, act2, times2);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd13, frame));
    }

    /**
     * Four act/times pairs, with the same shape as the two-pair overload.
     */
    public void setRoleRepeatAct(Vector vecPerform, BattleRoleConnect battleRole, int frame, int act1, int times1, int act2, int times2, int act3, int times3, int act4,
            int times4) {
        CableEnd13 cableEnd13 = new CableEnd13(vecPerform, battleRole, act1, times1, act2, times2, act3, times3, act4, times4);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd13, frame));
    }

    /**
     * Immediate form: sets the act first, then x, then y, all on the role.
     */
    public void setRoleActSite(BattleRoleConnect battleRole, int act, int x, int y) {
        battleRole.setAct(act);
        battleRole.setX(x);
        battleRole.setY(y);
    }

    /**
     * Uses the CableEnd1 overload taking act plus x and y. setRoleSite calls the (role, x, y)
     * overload and setRoleAct the (role, act) overload, so the number of int arguments picks which
     * constructor is used.
     */
    public void setRoleActSite(Vector vecPerform, BattleRoleConnect battleRole, int frame, int act, int x, int y) {
        CableEnd1 cableEnd1 = new CableEnd1(battleRole, act, x, y);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd1, frame));
    }

    /**
     * Queued position change through the CableEnd1 (role, x, y) constructor.
     */
    public void setRoleSite(Vector vecPerform, BattleRoleConnect battleRole, int frame, int x, int y) {
        CableEnd1 cableEnd1 = new CableEnd1(battleRole, x, y);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd1, frame));
    }

    /**
     * Immediate position change that leaves the act untouched.
     */
    public void setRoleSite(BattleRoleConnect battleRole, int x, int y) {
        battleRole.setX(x);
        battleRole.setY(y);
    }

    /**
     * CableEnd15 gets the role and val, with val passed through unchanged.
     */
    public void setRoleActPicSit(Vector vecPerform, BattleRoleConnect role, int frame, int val) {
        CableEnd15 cableEnd15 = new CableEnd15(role, val);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd15, frame));
    }

    /**
     * Uses the four-argument CableEnd15 (role, index, effectTarget, type) and a CablePerform16
     * built from effectConnect and val. setRoleActPicSit uses a frame count instead.
     */
    public void setEffectFrameRoleActPicSitEffectState(Vector vecPerform, EffectConnect effectConnect, byte val, BattleRoleConnect role, int index, EffectConnect effectTarget, byte type) {
        CableEnd15 cableEnd15 = new CableEnd15(role, index, effectTarget, type);
        vecPerform.addElement(new CablePerform16(vecPerform, cableEnd15, effectConnect, val));
    }

    /**
     * CableEnd14 receives the role and index, triggered through CablePerform2 with frame.
     */
    public void setRoleSortModulus(Vector vecPerform, BattleRoleConnect battleRole, int frame, int index) {
        CableEnd14 cableEnd14 = new CableEnd14(battleRole, index);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd14, frame));
    }

    /**
     * Builds two ends in array order: first a CableEnd1 with the act, then a CableEnd7 holding a
     * CablePerform9 constructed with a null end, the role, angle, speed and x, y. CableEnd8 groups
     * the array, so one CablePerform2 with one frame value carries both ends.
     */
    public void setRoleActTargetMinus(Vector vecPerform, BattleRoleConnect battleRole, int frame, int act, int angle, int speed, int x, int y, boolean isInterval) {
        CableEnd[] cableEnd = new CableEnd[]{new CableEnd1(battleRole, act), new CableEnd7(vecPerform, new CablePerform9(vecPerform, null, battleRole, angle, speed, x, y), isInterval)};
        CableEnd8 cableEnd8 = new CableEnd8(cableEnd);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd8, frame));
    }

    /**
     * No CableEnd here: CablePerform1 itself is appended with the frame and target coordinates.
     */
    public void setRoleRunTarget(Vector vecPerform, BattleRoleConnect battleRole, int frame, int targetX, int targetY) {
        vecPerform.addElement(new CablePerform1(vecPerform, battleRole, frame, targetX, targetY));
    }

    /**
     * Here CablePerform1 takes speed and a null end and is wrapped in CableEnd7 with isInterval.
     * The frame value goes to the outer CablePerform2 instead.
     */
    public void setRoleRunTarget(Vector vecPerform, BattleRoleConnect battleRole, int frame, int speed, int targetX, int targetY, boolean isInterval) {
        CableEnd7 cableEnd7 = new CableEnd7(vecPerform, new CablePerform1(vecPerform, null, battleRole, speed, targetX, targetY), isInterval);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd7, frame));
    }

    /**
     * Two frame values are used. frameEnd goes to an inner CablePerform2 with a null end, held by
     * CableEnd7. frame goes to the outer CablePerform27 together with the role and target.
     */
    public void setRoleRunEndDelay(Vector vecPerform, BattleRoleConnect battleRole, int frameEnd, int targetX, int targetY, boolean isInterval, int frame) {
        CableEnd7 cableEnd7 = new CableEnd7(vecPerform, new CablePerform2(vecPerform, null, frameEnd), isInterval);
        vecPerform.addElement(new CablePerform27(vecPerform, cableEnd7, battleRole, targetX, targetY, frame));
    }

    /**
     * Same two-end grouping as setRoleActTargetMinus, but the movement part is CablePerform1 with
     * speed and target coordinates instead of CablePerform9 with an angle.
     */
    public void setRoleActTarget(Vector vecPerform, BattleRoleConnect battleRole, int frame, int act, int speed, int targetX, int targetY, boolean isInterval) {
        CableEnd[] cableEnd = new CableEnd[]{new CableEnd1(battleRole, act), new CableEnd7(vecPerform, new CablePerform1(vecPerform, null, battleRole, speed, targetX, targetY), isInterval)};
        CableEnd8 cableEnd8 = new CableEnd8(cableEnd);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd8, frame));
    }

    /**
     * CablePerform8 is built from the role, frame and speed, and carries a CableEnd1 with the new
     * act.
     */
    public void setRoleTargetAct(Vector vecPerform, BattleRoleConnect battleRole, int frame, int speed, int actNew) {
        CableEnd1 cableEnd1 = new CableEnd1(battleRole, actNew);
        vecPerform.addElement(new CablePerform8(vecPerform, cableEnd1, battleRole, frame, speed));
    }

    /**
     * The CablePerform8 is not added to vecPerform here. It is handed with vecPerform to a
     * CableEnd12, and only the CablePerform2 with frameChange is appended. Wrapping a CablePerform
     * in CableEnd12 in this way recurs in setRoleTargetActEffectState, setEffectTargetRunAngle,
     * removeEffectRoleTarget and removeEffectEnd.
     */
    public void setRoleTargetAct(Vector vecPerform, BattleRoleConnect battleRole, int frame, int speedX, int actNew, int frameChange) {
        CableEnd1 cableEnd1 = new CableEnd1(battleRole, actNew);
        CablePerform8 cablePerform8 = new CablePerform8(vecPerform, cableEnd1, battleRole, frame, speedX);
        CableEnd12 cableEnd12 = new CableEnd12(vecPerform, cablePerform8);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd12, frameChange));
    }

    /**
     * CablePerform8 trigger with a CableEnd1 that carries only the new x and y.
     */
    public void setRoleTargetSite(Vector vecPerform, BattleRoleConnect battleRole, int frame, int speed, int sitX, int sitY) {
        CableEnd1 cableEnd1 = new CableEnd1(battleRole, sitX, sitY);
        vecPerform.addElement(new CablePerform8(vecPerform, cableEnd1, battleRole, frame, speed));
    }

    /**
     * CableEnd1 with act, x and y, under a CablePerform8 trigger.
     */
    public void setRoleTargetActSite(Vector vecPerform, BattleRoleConnect battleRole, int frame, int speed, int actNew, int sitX, int sitY) {
        CableEnd1 cableEnd1 = new CableEnd1(battleRole, actNew, sitX, sitY);
        vecPerform.addElement(new CablePerform8(vecPerform, cableEnd1, battleRole, frame, speed));
    }

    /**
     * CableEnd4 with only the role and state, under a CablePerform8 trigger built from the role,
     * frame and speed.
     */
    public void setRoleTargetEffectState(Vector vecPerform, BattleRoleConnect battleRole, int frame, int speed, int state) {
        CableEnd4 cableEnd4 = new CableEnd4(battleRole, state);
        vecPerform.addElement(new CablePerform8(vecPerform, cableEnd4, battleRole, frame, speed));
    }

    /**
     * Same as the overload above, but effectConnectTarget is also given to the CableEnd4.
     */
    public void setRoleTargetEffectState(Vector vecPerform, BattleRoleConnect battleRole, EffectConnect effectConnectTarget, int frame, int speed, int state) {
        CableEnd4 cableEnd4 = new CableEnd4(battleRole, effectConnectTarget, state);
        vecPerform.addElement(new CablePerform8(vecPerform, cableEnd4, battleRole, frame, speed));
    }

    /**
     * CableEnd4 built with the effect, the new act and the state.
     */
    public void setRoleTargetActEffectState(Vector vecPerform, BattleRoleConnect battleRole, EffectConnect effectConnect, int frame, int speed, int actNew, int state) {
        CableEnd4 cableEnd4 = new CableEnd4(battleRole, effectConnect, actNew, state);
        vecPerform.addElement(new CablePerform8(vecPerform, cableEnd4, battleRole, frame, speed));
    }

    /**
     * Same ends as the overload above, but the CablePerform8 goes through CableEnd12 and is
     * appended only inside a CablePerform2 with frameChange.
     */
    public void setRoleTargetActEffectState(Vector vecPerform, BattleRoleConnect battleRole, EffectConnect effectConnect, int frame, int speed, int frameChange, int actNew, int state) {
        CableEnd4 cableEnd4 = new CableEnd4(battleRole, effectConnect, actNew, state);
        CablePerform8 cablePerform8 = new CablePerform8(vecPerform, cableEnd4, battleRole, frame, speed);
        CableEnd12 cableEnd12 = new CableEnd12(vecPerform, cablePerform8);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd12, frameChange));
    }

    /**
     * CablePerform20 is appended directly with frame, speed and angle.
     */
    public void setRoleRunAngle(Vector vecPerform, BattleRoleConnect battleRole, int frame, int speed, int angle) {
        vecPerform.addElement(new CablePerform20(vecPerform, battleRole, frame, speed, angle));
    }

    /**
     * Uses another CablePerform20 constructor, with speed, angle and x but no frame. The frame
     * goes to the outer CablePerform2, and the inner perform is held by CableEnd7 with isInterval.
     */
    public void setRoleRunAngle(Vector vecPerform, BattleRoleConnect battleRole, int frame, int speed, int angle, int x, boolean isInterval) {
        CableEnd7 cableEnd7 = new CableEnd7(vecPerform, new CablePerform20(vecPerform, battleRole, speed, angle, x), isInterval);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd7, frame));
    }

    /**
     * CableEnd4 with act and state but no effect.
     */
    public void setRoleActEffectState(Vector vecPerform, BattleRoleConnect battleRole, int frame, int act, int state) {
        CableEnd4 cableEnd4 = new CableEnd4(battleRole, act, state);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd4, frame));
    }

    /**
     * As above, with an effect given to the CableEnd4.
     */
    public void setRoleActEffectState(Vector vecPerform, BattleRoleConnect battleRole, EffectConnect effectConnect, int frame, int act, int state) {
        CableEnd4 cableEnd4 = new CableEnd4(battleRole, effectConnect, act, state);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd4, frame));
    }

    /**
     * Immediate form: sets the effect, then its state. The int state is narrowed to a byte, so 130
     * becomes -126, while values from -128 to 127 pass unchanged.
     */
    public void setRoleEffectState(BattleRoleConnect battleRole, EffectConnect effectConnect, int state) {
        battleRole.setEffect(effectConnect);
        battleRole.setEffectState((byte) state);
    }

    /**
     * CableEnd4 (role, state) triggered by a frame count.
     */
    public void setRoleEffectState(Vector vecPerform, BattleRoleConnect battleRole, int frame, int state) {
        CableEnd4 cableEnd4 = new CableEnd4(battleRole, state);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd4, frame));
    }

    public void setRoleEffectState(Vector vecPerform, BattleRoleConnect battleRole, EffectConnect effectConnect, int frame, int state) {
        CableEnd4 cableEnd4 = new CableEnd4(battleRole, effectConnect, state);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd4, frame));
    }

    /**
     * Five-argument CableEnd4 taking stateNew, state and last. The same constructor appears in the
     * EffectFrame, EffectEnd and delay variants below.
     */
    public void setRoleEffectState(Vector vecPerform, BattleRoleConnect role, EffectConnect effect, int frame, int stateNew, int state, int last) {
        CableEnd4 cableEnd4 = new CableEnd4(role, effect, stateNew, state, last);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd4, frame));
    }

    /**
     * EffectFrame variants pair the CableEnd4 with a CablePerform16 built from the buffer effect
     * and a byte frame, rather than a frame count through CablePerform2.
     */
    public void setRoleEffectStateEffectFrame(Vector vecPerform, EffectConnect buffer, byte frame, BattleRoleConnect battleRole, int state) {
        CableEnd4 cableEnd4 = new CableEnd4(battleRole, state);
        vecPerform.addElement(new CablePerform16(vecPerform, cableEnd4, buffer, frame));
    }

    public void setRoleEffectStateEffectFrame(Vector vecPerform, EffectConnect buffer, byte frame, BattleRoleConnect battleRole, EffectConnect effectConnect, int state) {
        CableEnd4 cableEnd4 = new CableEnd4(battleRole, effectConnect, state);
        vecPerform.addElement(new CablePerform16(vecPerform, cableEnd4, buffer, frame));
    }

    public void setRoleEffectStateEffectFrame(Vector vecPerform, EffectConnect buffer, byte frame, BattleRoleConnect battleRole, EffectConnect effectConnect, int stateNew, int state, int last) {
        CableEnd4 cableEnd4 = new CableEnd4(battleRole, effectConnect, stateNew, state, last);
        vecPerform.addElement(new CablePerform16(vecPerform, cableEnd4, buffer, frame));
    }

    /**
     * Same five-argument CableEnd4, but under a CablePerform4 on buffer instead of CablePerform16.
     */
    public void setRoleEffectStateEffectEnd(Vector vecPerform, EffectConnect buffer, BattleRoleConnect role, EffectConnect effect, int stateNew, int state, int last) {
        CableEnd4 cableEnd4 = new CableEnd4(role, effect, stateNew, state, last);
        vecPerform.addElement(new CablePerform4(vecPerform, cableEnd4, buffer));
    }

    /**
     * CableEnd1 (role, stateNew) under CablePerform16. stateNew fills the act slot that setRoleAct
     * uses.
     */
    public void setEffectFrameRoleAct(Vector vecPerform, EffectConnect effectConnect, byte frame, BattleRoleConnect role, int stateNew) {
        CableEnd1 cableEnd1 = new CableEnd1(role, stateNew);
        vecPerform.addElement(new CablePerform16(vecPerform, cableEnd1, effectConnect, frame));
    }

    /**
     * The CableEnd4 gets effectNew, while effectConnect only feeds the CablePerform16 trigger.
     */
    public void setEffectFrameRoleActEffectState(Vector vecPerform, EffectConnect effectConnect, byte frame, BattleRoleConnect role, int stateNew, EffectConnect effectNew, int state) {
        CableEnd4 cableEnd4 = new CableEnd4(role, effectNew, stateNew, state);
        vecPerform.addElement(new CablePerform16(vecPerform, cableEnd4, effectConnect, frame));
    }

    /**
     * Adds x and y through the four-argument CableEnd1.
     */
    public void setEffectFrameRoleAct(Vector vecPerform, EffectConnect effectConnect, byte frame, BattleRoleConnect role, int stateNew, int x, int y) {
        CableEnd1 cableEnd1 = new CableEnd1(role, stateNew, x, y);
        vecPerform.addElement(new CablePerform16(vecPerform, cableEnd1, effectConnect, frame));
    }

    /**
     * Damage value built with the seven-argument CableEnd9, under a CablePerform16 on the effect
     * and frameIndex.
     */
    public void setEffectFrameDamageValue(Vector vecPerform, EffectConnect effectConnect, byte frameIndex, DamageShow damageShow, int x, int y, int damage, int eff, int type, BattleRoleConnect target) {
        CableEnd9 cableEnd9 = new CableEnd9(damageShow, x, y, damage, eff, type, target);
        vecPerform.addElement(new CablePerform16(vecPerform, cableEnd9, effectConnect, frameIndex));
    }

    /**
     * Word form of the damage entry, under CablePerform16.
     */
    public void setEffectFrameDamageWord(Vector vecPerform, EffectConnect effectConnect, byte frameIndex, DamageShow damageShow, int x, int y, int damage, int type) {
        CableEnd9 cableEnd9 = new CableEnd9(damageShow, x, y, damage, type);
        vecPerform.addElement(new CablePerform16(vecPerform, cableEnd9, effectConnect, frameIndex));
    }

    /**
     * Uses CablePerform23 built from frame and the effect. Its argument order is end, frame,
     * effect, whereas CablePerform16 takes end, effect, frame.
     */
    public void setEffectDelayDamageValue(Vector vecPerform, EffectConnect effectConnect, byte frame, DamageShow damageShow, int x, int y, int damage, int eff, int type, BattleRoleConnect target) {
        CableEnd9 cableEnd9 = new CableEnd9(damageShow, x, y, damage, eff, type, target);
        vecPerform.addElement(new CablePerform23(vecPerform, cableEnd9, frame, effectConnect));
    }

    /**
     * CableEnd5 gets both vectors and the role, and the removal is queued like the other
     * frame-based steps.
     */
    public void removeRole(Vector vecPerform, Vector vecPaint, BattleRoleConnect battleRole, int frame) {
        CableEnd5 cableEnd5 = new CableEnd5(vecPerform, vecPaint, battleRole);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd5, frame));
    }

    /**
     * Immediate form: appends the effect itself to vecPerform, then positions it. The effect is
     * not added to any paint vector here. If vecPerform is this action's list, the effect must be
     * a RunConnect for run() to copy it.
     */
    public void addEffectPaint(Vector vecPerform, EffectConnect effectConnect, int x, int y) {
        vecPerform.addElement(effectConnect);
        effectConnect.setX(x);
        effectConnect.setY(y);
    }

    /**
     * Queued CableEnd2 with the paint vector, effect and position. Unlike the addEffectRunPaint
     * helpers, the perform vector is not given to the end.
     */
    public void addEffectPaint(Vector vecPerform, Vector vecPaint, EffectConnect effectConnect, int frame, int x, int y) {
        CableEnd2 cableEnd2 = new CableEnd2(vecPaint, effectConnect, x, y);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd2, frame));
    }

    /**
     * Same as above, with an extra state passed to CableEnd2.
     */
    public void addEffectPaint(Vector vecPerform, Vector vecPaint, EffectConnect effectConnect, int frame, int x, int y, int state) {
        CableEnd2 cableEnd2 = new CableEnd2(vecPaint, effectConnect, x, y, state);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd2, frame));
    }

    /**
     * Same as above, with the isFresh byte also passed to CableEnd2.
     */
    public void addEffectPaint(Vector vecPerform, Vector vecPaint, EffectConnect effectConnect, int frame, int x, int y, int state, byte isFresh) {
        CableEnd2 cableEnd2 = new CableEnd2(vecPaint, effectConnect, x, y, state, isFresh);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd2, frame));
    }

    /**
     * CableEnd2 given both vectors and the effect, without a position.
     */
    public void addEffectRunPaint(Vector vecPerform, Vector vecPaint, EffectConnect effectConnect, int frame) {
        CableEnd2 cableEnd2 = new CableEnd2(vecPerform, vecPaint, effectConnect);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd2, frame));
    }

    /**
     * CableEnd21 receives vecPerform and vecPaint.
     */
    public void addEffectResetRunPaint(Vector vecPerform, Vector vecPaint, EffectConnect effectConnect, int frame) {
        CableEnd21 cableEnd21 = new CableEnd21(vecPerform, vecPaint, effectConnect);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd21, frame));
    }

    /**
     * Here CableEnd21 receives vecPaint and vecPaintRun, not the perform vector. performs only
     * hosts the trigger.
     */
    public void addEffectResetRunPaint(Vector performs, Vector vecPaint, Vector vecPaintRun, EffectConnect effectConnect, int frame) {
        CableEnd21 cableEnd21 = new CableEnd21(vecPaint, vecPaintRun, effectConnect);
        performs.addElement(new CablePerform2(performs, cableEnd21, frame));
    }

    /**
     * Immediate form: the effect goes into both vectors at once and keeps its current position.
     */
    public void addEffectRunPaint(Vector vecPerform, Vector vecPaint, EffectConnect effect) {
        vecPerform.addElement(effect);
        vecPaint.addElement(effect);
    }

    /**
     * The position is set before the effect enters either vector.
     */
    public void addEffectRunPaint(Vector vecPerform, Vector vecPaint, EffectConnect effect, int x, int y) {
        effect.setX(x);
        effect.setY(y);
        vecPerform.addElement(effect);
        vecPaint.addElement(effect);
    }

    /**
     * Frame-based version that passes isFresh to CableEnd2.
     */
    public void addEffectRunPaint(Vector vecPerform, Vector vecPaint, EffectConnect effectConnect, int frame, byte isFresh) {
        CableEnd2 cableEnd2 = new CableEnd2(vecPerform, vecPaint, effectConnect, isFresh);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd2, frame));
    }

    /**
     * Frame-based version with a position.
     */
    public void addEffectRunPaint(Vector vecPerform, Vector vecPaint, EffectConnect effectConnect, int frame, int x, int y) {
        CableEnd2 cableEnd2 = new CableEnd2(vecPerform, vecPaint, effectConnect, x, y);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd2, frame));
    }

    /**
     * Frame-based version with both a position and isFresh.
     */
    public void addEffectRunPaint(Vector vecPerform, Vector vecPaint, EffectConnect effectConnect, int frame, int x, int y, byte isFresh) {
        CableEnd2 cableEnd2 = new CableEnd2(vecPerform, vecPaint, effectConnect, x, y, isFresh);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd2, frame));
    }

    /**
     * The CableEnd2 carries buffer, the effect to insert, while effect and index only feed the
     * CablePerform16 trigger.
     */
    public void addEffectRunPaintEffectFrame(Vector vecPerform, Vector vecPaint, EffectConnect effect, byte index, EffectConnect buffer) {
        CableEnd2 cableEnd2 = new CableEnd2(vecPerform, vecPaint, buffer);
        vecPerform.addElement(new CablePerform16(vecPerform, cableEnd2, effect, index));
    }

    /**
     * Same as above, with a position for buffer.
     */
    public void addEffectRunPaintEffectFrame(Vector vecPerform, Vector vecPaint, EffectConnect effect, byte index, EffectConnect buffer, int x, int y) {
        CableEnd2 cableEnd2 = new CableEnd2(vecPerform, vecPaint, buffer, x, y);
        vecPerform.addElement(new CablePerform16(vecPerform, cableEnd2, effect, index));
    }

    /**
     * Inserts buffer at x, y, triggered by a CablePerform23 on effect with frame.
     */
    public void addEffectRunPaintDelay(Vector vecPerform, Vector vecPaint, EffectConnect effect, EffectConnect buffer, int frame, int x, int y) {
        CableEnd2 cableEnd2 = new CableEnd2(vecPerform, vecPaint, buffer, x, y);
        vecPerform.addElement(new CablePerform23(vecPerform, cableEnd2, frame, effect));
    }

    /**
     * CableEnd2 (effect, x, y) with no vectors, so only the position is queued.
     */
    public void setEffectSite(Vector vecPerform, EffectConnect effectConnect, int frame, int x, int y) {
        CableEnd2 cableEnd2 = new CableEnd2(effectConnect, x, y);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd2, frame));
    }

    /**
     * Immediate position change of the effect.
     */
    public void setEffectSite(EffectConnect effectConnect, int x, int y) {
        effectConnect.setX(x);
        effectConnect.setY(y);
    }

    /**
     * Immediate form: sets position, angle and speed in that order.
     */
    public void setEffectSiteAngleSpeed(EffectConnect effectConnect, int x, int y, int angle, int speed) {
        effectConnect.setX(x);
        effectConnect.setY(y);
        effectConnect.setAngle(angle);
        effectConnect.setSpeed(speed);
    }

    /**
     * CablePerform5 with a null end, wrapped in CableEnd7 and then in CablePerform2 with frame.
     */
    public void setEffectRunTarget(Vector vecPerform, EffectConnect effectConnect, int frame, int speed, int x, int y, boolean isInterval) {
        CableEnd7 cableEnd7 = new CableEnd7(vecPerform, new CablePerform5(vecPerform, null, effectConnect, speed, x, y), isInterval);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd7, frame));
    }

    /**
     * CablePerform10 is appended directly with a null end, the effect, the target role, sx, sy, x
     * and y.
     */
    public void setEffectFollowRole(Vector vecPerform, EffectConnect effect, BattleRoleConnect target, int sx, int sy, int x, int y) {
        vecPerform.addElement(new CablePerform10(vecPerform, null, effect, target, sx, sy, x, y));
    }

    /**
     * Frame-based version: CableEnd10 holds vecPerform and the same values.
     */
    public void setEffectFollowRole(Vector vecPerform, EffectConnect effect, BattleRoleConnect target, int frame, int sx, int sy, int x, int y) {
        CableEnd10 cableEnd10 = new CableEnd10(vecPerform, effect, target, sx, sy, x, y);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd10, frame));
    }

    /**
     * CablePerform21 is appended directly with the effect, target, offset and step.
     */
    public void setEffectFollowRoleStep(Vector vecPerform, EffectConnect effect, BattleRoleConnect target, int x, int y, int step) {
        vecPerform.addElement(new CablePerform21(vecPerform, null, effect, target, x, y, step));
    }

    /**
     * Frame-based version through CableEnd22.
     */
    public void setEffectFollowRoleStep(Vector vecPerform, EffectConnect effect, BattleRoleConnect target, int frame, int x, int y, int step) {
        CableEnd22 cableEnd10 = new CableEnd22(vecPerform, effect, target, x, y, step);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd10, frame));
    }

    /**
     * Effect-following-effect: CablePerform12 is appended directly with both effects and two
     * offset pairs.
     */
    public void setEffectFollowEffect(Vector vecPerform, EffectConnect effect, EffectConnect effect1, int sx, int sy, int mx, int my) {
        vecPerform.addElement(new CablePerform12(vecPerform, effect, effect1, sx, sy, mx, my));
    }

    /**
     * Frame-based version through CableEnd11.
     */
    public void setEffectFollowEffect(Vector vecPerform, EffectConnect effect, EffectConnect effect1, int frame, int sx, int sy, int mx, int my) {
        CableEnd11 cableEnd10 = new CableEnd11(vecPerform, effect, effect1, sx, sy, mx, my);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd10, frame));
    }

    /**
     * CableEnd23 with step, queued by frame.
     */
    public void setEffectFollowEffectStep(Vector vecPerform, EffectConnect EffectConnect, EffectConnect target, int frame, int x, int y, int step) {
        CableEnd23 cable = new CableEnd23(vecPerform, EffectConnect, target, x, y, step);
        vecPerform.addElement(new CablePerform2(vecPerform, cable, frame));
    }

    /**
     * CablePerform22 is appended directly, with no frame.
     */
    public void setEffectFollowEffectStep(Vector vecPerform, EffectConnect EffectConnect, EffectConnect target, int x, int y, int step) {
        vecPerform.addElement(new CablePerform22(vecPerform, EffectConnect, target, x, y, step));
    }

    /**
     * CableEnd2 (effect, eachTime), queued by frame.
     */
    public void setEffectFrame(Vector vecPerform, EffectConnect effectConnect, int frame, int eachTime) {
        CableEnd2 cableEnd2 = new CableEnd2(effectConnect, eachTime);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd2, frame));
    }

    /**
     * Four-argument CableEnd2 adding x and y to eachTime.
     */
    public void setEffectFrameSite(Vector vecPerform, EffectConnect effect, int frame, int eachTime, int x, int y) {
        CableEnd2 cableEnd2 = new CableEnd2(effect, eachTime, x, y);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd2, frame));
    }

    /**
     * turn is narrowed to a byte, so 300 becomes 44.
     */
    public void setEffectTurn(Vector vecPerform, EffectConnect effectConnect, int frame, int turn) {
        CableEnd3 cableEnd3 = new CableEnd3(effectConnect, (byte) turn);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd3, frame));
    }

    /**
     * CableEnd2 (vecPerform, effect, state) under CablePerform11 with frame and frameEif on the
     * same effect. The state is narrowed to a byte, so 256 becomes 0.
     */
    public void setEffectTargetState(Vector vecPerform, EffectConnect effectConnect, int frame, int frameEif, int state) {
        CableEnd2 cableEnd2 = new CableEnd2(vecPerform, effectConnect, (byte) state);
        vecPerform.addElement(new CablePerform11(vecPerform, cableEnd2, effectConnect, frame, frameEif));
    }

    /**
     * CablePerform14 is appended directly with frame, speed and angle.
     */
    public void setEffectRunAngle(Vector vecPerform, EffectConnect effectConnect, int frame, int speed, int angle) {
        vecPerform.addElement(new CablePerform14(vecPerform, effectConnect, frame, speed, angle));
    }

    /**
     * Three frame values are used: frameRun goes to CablePerform14, while frame and frameEif go to
     * CablePerform11. The CablePerform14 reaches the list only through CableEnd12.
     */
    public void setEffectTargetRunAngle(Vector vecPerform, EffectConnect effectConnect, int frame, int frameEif, int frameRun, int speed, int angle) {
        CablePerform14 cable = new CablePerform14(vecPerform, effectConnect, frameRun, speed, angle);
        CableEnd12 cableEnd12 = new CableEnd12(vecPerform, cable);
        vecPerform.addElement(new CablePerform11(vecPerform, cableEnd12, effectConnect, frame, frameEif));
    }

    /**
     * CableEnd1 with the role's new act, under a CablePerform11 on the effect.
     */
    public void setEffectTargetAct(Vector vecPerform, EffectConnect effectConnect, BattleRoleConnect battleRole, int frame, int frameEif, int stateNew) {
        CableEnd1 cableEnd1 = new CableEnd1(battleRole, stateNew);
        vecPerform.addElement(new CablePerform11(vecPerform, cableEnd1, effectConnect, frame, frameEif));
    }

    /**
     * CableEnd19 and CablePerform4 are both built from the same effect.
     */
    public void resetEffectEnd(Vector vecPerform, EffectConnect effect, int x, int y) {
        CableEnd19 cableEnd19 = new CableEnd19(effect, x, y);
        vecPerform.addElement(new CablePerform4(vecPerform, cableEnd19, effect));
    }

    /**
     * Queues removal of buffer, triggered by a CablePerform16 on effectConnect and index.
     */
    public void removeEffectFrameEffect(Vector vecPerform, Vector vecPaint, EffectConnect effectConnect, byte index, EffectConnect buffer) {
        CableEnd5 cableEnd5 = new CableEnd5(vecPerform, vecPaint, buffer);
        vecPerform.addElement(new CablePerform16(vecPerform, cableEnd5, effectConnect, index));
    }

    /**
     * Immediate removal from both vectors. removeElement drops only the first occurrence and does
     * nothing if the effect is absent.
     */
    public void removeEffect(Vector vecPerform, Vector vecPaint, EffectConnect effect) {
        vecPerform.removeElement(effect);
        vecPaint.removeElement(effect);
    }

    /**
     * Queued removal from both vectors, triggered by frame.
     */
    public void removeEffect(Vector vecPerform, Vector vecPaint, EffectConnect effect, int frame) {
        CableEnd5 cableEnd5 = new CableEnd5(vecPerform, vecPaint, effect);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd5, frame));
    }

    /**
     * CableEnd5 gets vecPaint and vecPaintReset, not vecPerform.
     */
    public void removeEffect(Vector vecPerform, Vector vecPaint, Vector vecPaintReset, EffectConnect effect, int frame) {
        CableEnd5 cableEnd5 = new CableEnd5(vecPaint, vecPaintReset, effect);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd5, frame));
    }

    /**
     * Removal under a CablePerform11 on the same effect with frame and frameEif.
     */
    public void removeEffectTarget(Vector vecPerform, Vector vecPaint, EffectConnect effectConnect, int frame, int frameEif) {
        CableEnd5 cableEnd5 = new CableEnd5(vecPerform, vecPaint, effectConnect);
        vecPerform.addElement(new CablePerform11(vecPerform, cableEnd5, effectConnect, frame, frameEif));
    }

    /**
     * Nested steps: the removal end sits inside a CablePerform4 on the effect, which is wrapped in
     * CableEnd12 under an outer CablePerform8 built from target, frame and frameEif.
     */
    public void removeEffectRoleTarget(Vector vecPerform, Vector vecPaint, EffectConnect effectConnect, BattleRoleConnect target, int frame, int frameEif) {
        CableEnd5 cableEnd5 = new CableEnd5(vecPerform, vecPaint, effectConnect);
        CablePerform4 cablePerform4 = new CablePerform4(vecPerform, cableEnd5, effectConnect);
        CableEnd12 cableEnd12 = new CableEnd12(vecPerform, cablePerform4);
        vecPerform.addElement(new CablePerform8(vecPerform, cableEnd12, target, frame, frameEif));
    }

    /**
     * Uses the two-argument CableEnd5 with no paint vector.
     */
    public void removeEffectEnd(Vector vecPerform, EffectConnect effect) {
        CableEnd5 cble = new CableEnd5(vecPerform, effect);
        vecPerform.addElement(new CablePerform4(vecPerform, cble, effect));
    }

    /**
     * Same as above, but vecPaint is also given to CableEnd5.
     */
    public void removeEffectEnd(Vector vecPerform, Vector vecPaint, EffectConnect effect) {
        CableEnd5 cble = new CableEnd5(vecPerform, vecPaint, effect);
        vecPerform.addElement(new CablePerform4(vecPerform, cble, effect));
    }

    /**
     * Uses the paint and reset vectors for CableEnd5, as in the matching removeEffect overload.
     */
    public void removeEffectEnd(Vector vecPerform, Vector vecPaint, Vector vecPaintReset, EffectConnect effect) {
        CableEnd5 cble = new CableEnd5(vecPaint, vecPaintReset, effect);
        vecPerform.addElement(new CablePerform4(vecPerform, cble, effect));
    }

    /**
     * The CablePerform4 is held in CableEnd12, and only the outer CablePerform2 with frame is
     * appended.
     */
    public void removeEffectEnd(Vector vecPerform, Vector vecPaint, EffectConnect effect, int frame) {
        CableEnd5 cably = new CableEnd5(vecPerform, vecPaint, effect);
        CablePerform4 cable = new CablePerform4(vecPerform, cably, effect);
        CableEnd12 cableEnd12 = new CableEnd12(vecPerform, cable);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd12, frame));
    }

    /**
     * effect1 is the one removed, while effect and the byte frame feed the outer CablePerform16.
     */
    public void removeEffectEnd(Vector vecPerform, Vector vecPaint, EffectConnect effect, byte frame, EffectConnect effect1) {
        CableEnd5 cably = new CableEnd5(vecPerform, vecPaint, effect1);
        CablePerform4 cable = new CablePerform4(vecPerform, cably, effect1);
        CableEnd12 cableEnd12 = new CableEnd12(vecPerform, cable);
        vecPerform.addElement(new CablePerform16(vecPerform, cableEnd12, effect, frame));
    }

    /**
     * CableEnd5 (vecPerform, obj) accepts any Object.
     */
    public void removeObject(Vector vecPerform, Object obj, int frame) {
        CableEnd5 impl = new CableEnd5(vecPerform, obj);
        vecPerform.addElement(new CablePerform2(vecPerform, impl, frame));
    }

    /**
     * CableEnd20 gets the camera and show objects, queued by frame.
     */
    public void addCamObject(Vector vecPerform, BattleCam impl, ShowConnect showImpl, int frame) {
        CableEnd20 impl20 = new CableEnd20(impl, showImpl);
        vecPerform.addElement(new CablePerform2(vecPerform, impl20, frame));
    }

    /**
     * Snapshotting into an array lets entries add to or remove from vecPerform while the loop
     * runs. Entries added during a pass first run on the next call, and an entry removed during a
     * pass still runs in that pass if it sits later in the snapshot.
     */
    public void run() {
        if (isStart) {
            int size = vecPerform.size();
            RunConnect run[] = new RunConnect[size];
            vecPerform.copyInto(run);
            for (int i = 0; i < size; i++) {
                run[i].run();
            }
            // Checked after the pass, so the action leaves vecSuperAction on the same call in
            // which its last entry is removed.
            if (vecPerform.isEmpty()) {
                vecSuperAction.removeElement(this);
            }
        } else {
            // start() runs before isStart is set, so if start() throws, the flag stays false and
            // the next call runs start() again.
            start();
            isStart = true;
        }
    }

    /**
     * CableEnd4 with buffer, stateNew, state and last, triggered by a CablePerform23 on effect
     * with frame.
     */
    public void setRoleEffectStateEffectEnddelay(Vector vecPerform, EffectConnect effect, BattleRoleConnect role, EffectConnect buffer, int stateNew, int state, int last, int frame) {
        CableEnd4 cableEnd4 = new CableEnd4(role, buffer, stateNew, state, last);
        vecPerform.addElement(new CablePerform23(vecPerform, cableEnd4, frame, effect));
    }

    /**
     * CableEnd24 takes the same argument list as the CableEnd9 in addDamageValue.
     */
    public void addCoinValue(Vector vecPerform, DamageShow damageShow, int frame, int x, int y, int damage, int eff, int type, BattleRoleConnect target) {
        CableEnd24 cableEnd24 = new CableEnd24(damageShow, x, y, damage, eff, type, target);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd24, frame));
    }

    /**
     * Unlike the seven-argument addEffectRunPaintDelay, which uses CablePerform23 on effect, this
     * uses CablePerform2 with a frame count and inserts buffer.
     */
    public void addEffectRunPaintDelay(Vector vecPerform, Vector vecPaint, EffectConnect effect, EffectConnect buffer, int frame) {
        CableEnd2 cableEnd2 = new CableEnd2(vecPerform, vecPaint, buffer);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd2, frame));
    }

    /**
     * Same as above, with buffer placed at x, y.
     */
    public void addEffectRunPaintDelay2(Vector vecPerform, Vector vecPaint, EffectConnect effect, EffectConnect buffer, int frame, int x, int y) {
        CableEnd2 cableEnd2 = new CableEnd2(vecPerform, vecPaint, buffer, x, y);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd2, frame));
    }

    /**
     * Four-argument CableEnd9 (damageShow, x, y, targetRole) under a CablePerform4 on
     * effectConnect.
     */
    public void addDamageWordEffectEnd(Vector vecPerform, EffectConnect effectConnect, DamageShow damageShow, int x, int y, BattleRoleConnect targetRole) {
        CableEnd9 cableEnd9 = new CableEnd9(damageShow, x, y, targetRole);
        vecPerform.addElement(new CablePerform4(vecPerform, cableEnd9, effectConnect));
    }

    /**
     * Same four-argument CableEnd9, triggered by a frame count.
     */
    public void addDamageWord922(Vector vecPerform, DamageShow damageShow, int frame, int x, int y, BattleRoleConnect targetRole) {
        CableEnd9 cableEnd9 = new CableEnd9(damageShow, x, y, targetRole);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd9, frame));
    }

    /**
     * index takes the place of damage in this five-argument CableEnd9.
     */
    public void addDamageValue943(Vector vecPerform, DamageShow damageShow, int frame, int x, int y, int index, BattleRoleConnect targetRole) {
        CableEnd9 cableEnd9 = new CableEnd9(damageShow, x, y, index, targetRole);
        vecPerform.addElement(new CablePerform2(vecPerform, cableEnd9, frame));
    }
}
