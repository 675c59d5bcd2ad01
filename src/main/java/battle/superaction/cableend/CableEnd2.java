/*
 * Holds one deferred change to an EffectConnect and applies it when end() is called. Each
 * constructor stores only the values its variant needs and records a type code from 0 to 10. end()
 * switches on that code to set frame, position or turn on the effect, and adds it to the paint
 * list, the run list, both or neither. Fields a constructor leaves unset keep their default zero
 * or null and are not read by that variant's case.
 */
package battle.superaction.cableend;

import battle.effect.EffectConnect;

import java.util.Vector;

public class CableEnd2 implements CableEnd {

    /**
     * Selects the branch taken in end(); it is assigned only in the constructors, so it stays
     * fixed for the object's life.
     */
    private byte type;                       //操作类型
    private EffectConnect effect;            //界面效果
    private int x, y;                        //坐标
    /**
     * A frame passed as int is narrowed to a byte, so values above 127 wrap: 200 is stored as -56.
     */
    private byte frame;                      //帧数
    /**
     * These lists belong to the caller; end() only appends to them. Vector.addElement does not
     * check for duplicates, so calling end() twice adds the effect twice.
     */
    private Vector vecRun, vecPaint;         //容器
    /**
     * turn is passed to setTurn by types 8 to 10; state is passed to setAddEffect by type 7.
     */
    private byte turn, state;                //转向,状态

    /**
     * Type 0: reset the effect, place it at (x, y) and add it to both lists.
     */
    public CableEnd2(Vector vecRun, Vector vecPaint, EffectConnect effect, int x, int y) {

        this.vecRun = vecRun;
        this.vecPaint = vecPaint;
        this.effect = effect;
        this.x = x;
        this.y = y;

        this.type = 0;

    }

    /**
     * Type 1: place at (x, y) without a reset and add it to the paint list only.
     */
    public CableEnd2(Vector vecPaint, EffectConnect effect, int x, int y) {

        this.vecPaint = vecPaint;
        this.effect = effect;
        this.x = x;
        this.y = y;

        this.type = 1;

    }

    ;

    /**
     * Type 2: change only the frame; neither list is touched.
     */
    public CableEnd2(EffectConnect effect, int frame) {

        this.effect = effect;
        this.frame = (byte) frame;

        this.type = 2;

    }

    /**
     * Type 3: move the effect only.
     */
    public CableEnd2(EffectConnect effect, int x, int y) {

        this.effect = effect;
        this.x = x;
        this.y = y;

        this.type = 3;

    }

    ;

    /**
     * Type 4: set frame and position with no list changes.
     */
    public CableEnd2(EffectConnect effect, int frame, int x, int y) {

        this.effect = effect;
        this.frame = (byte) frame;
        this.x = x;
        this.y = y;

        this.type = 4;

    }

    ;

    /**
     * Type 5: set frame and position, then add the effect to the paint list.
     */
    public CableEnd2(Vector vecPaint, EffectConnect effect, int frame, int x, int y) {

        this.vecPaint = vecPaint;
        this.effect = effect;
        this.frame = (byte) frame;
        this.x = x;
        this.y = y;

        this.type = 5;

    }

    /**
     * Type 6: add the effect to both lists unchanged.
     */
    public CableEnd2(Vector vecRun, Vector vecPaint, EffectConnect effect) {

        this.vecRun = vecRun;
        this.vecPaint = vecPaint;
        this.effect = effect;

        this.type = 6;

    }

    /**
     * Type 7: pass state to the effect and add it to the run list only, so it runs without being
     * added for painting here.
     */
    public CableEnd2(Vector vecRun, EffectConnect effect, byte state) {

        this.vecRun = vecRun;
        this.effect = effect;
        this.state = state;

        this.type = 7;

    }

    /**
     * Type 8: reset, set the turn, then add the effect to both lists.
     */
    public CableEnd2(Vector vecRun, Vector vecPaint, EffectConnect effect, byte turn) {
        this.vecRun = vecRun;
        this.vecPaint = vecPaint;
        this.effect = effect;
        this.turn = turn;
        this.type = 8;
    }

    /**
     * Type 9: reset, then set position and turn, and add the effect to both lists.
     */
    public CableEnd2(Vector vecRun, Vector vecPaint, EffectConnect effect, int x, int y, byte turn) {
        this.vecRun = vecRun;
        this.vecPaint = vecPaint;
        this.effect = effect;
        this.x = x;
        this.y = y;
        this.turn = turn;
        this.type = 9;
    }

    /**
     * Type 10: set frame, position and turn, then add the effect to the paint list only.
     */
    public CableEnd2(Vector vecPaint, EffectConnect effect, int frame, int x, int y, byte turn) {
        this.vecPaint = vecPaint;
        this.effect = effect;
        this.frame = (byte) frame;
        this.x = x;
        this.y = y;
        this.turn = turn;

        this.type = 10;

    }

    /**
     * Nothing guards against repeat calls; each call applies the whole change again.
     */
    public void end() {

        switch (type) {
            case 0:

                effect.reset();
                effect.setX(x);
                effect.setY(y);
                vecPaint.addElement(effect);
                vecRun.addElement(effect);

                break;

            case 1:

                effect.setX(x);
                effect.setY(y);
                vecPaint.addElement(effect);

                break;

            case 2:

                effect.setFrame(frame);

                break;

            case 3:

                effect.setX(x);
                effect.setY(y);

                break;

            case 4:

                effect.setFrame(frame);
                effect.setX(x);
                effect.setY(y);

                break;

            case 5:

                effect.setFrame(frame);
                effect.setX(x);
                effect.setY(y);
                vecPaint.addElement(effect);

                break;

            case 6:

                vecPaint.addElement(effect);
                vecRun.addElement(effect);

                break;

            case 7:

                effect.setAddEffect(state);
                vecRun.addElement(effect);

                break;
            case 8:

                effect.reset();
                effect.setTurn(turn);
                vecPaint.addElement(effect);
                vecRun.addElement(effect);
                break;
            case 9:

                effect.reset();
                effect.setX(x);
                effect.setY(y);
                effect.setTurn(turn);
                vecPaint.addElement(effect);
                vecRun.addElement(effect);
                break;
            case 10:
                effect.setFrame(frame);
                effect.setX(x);
                effect.setY(y);
                effect.setTurn(turn);
                vecPaint.addElement(effect);
                break;
            // Never taken by objects built here, because every constructor sets a type from 0 to
            // 10.
            default:

                break;

        }

    }

}
