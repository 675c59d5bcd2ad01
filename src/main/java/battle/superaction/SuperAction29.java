/*
 * Hands the whole action to a SuperAction29shell. The constructor builds the shell from every
 * argument plus a trailing 0 and appends it to vecPerform, and start() does nothing.
 */
package battle.superaction;

import battle.DamageShow;
import battle.effect.Disappear;
import battle.effect.EffectConnect;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction29 extends SuperAction {

    private BattleRoleConnect battleRole1;
    private BattleRoleConnect battleRole2;
    private int beAttackRoleX;
    private int beAttackRoleY;
    private DamageShow damageShow;
    private int damageValue;
    private int dieAct;
    private Disappear disappear;
    private EffectConnect ice;
    private boolean isDied;
    private boolean isMirror;
    private byte lev;
    private EffectConnect mirror;
    private EffectConnect number;
    private EffectConnect reel;
    private SuperAction29shell shell;
    private byte state1;
    private byte state2;
    private byte strtype;
    private Vector vecRun;
    private Vector vecScriptRun;
    private Vector vecSortShow;
    private Vector vecUnSortShow;
    private EffectConnect xishou;

    /**
     * The shell enters vecPerform as soon as this object is built, not when start() runs, so it is
     * queued even if start() is never called.
     */
    public SuperAction29(Vector vecPerform,Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,Vector vecScriptRun,BattleRoleConnect battleRole1,BattleRoleConnect battleRole2,ImageManage effImgManage,DamageShow damageShow,byte state,byte layer,int i,byte energyState,boolean isCirt,boolean isCam,byte strType) {
        super(vecPerform);

        vecPerform.addElement(new SuperAction29shell(vecPerform,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,battleRole1,battleRole2,effImgManage,damageShow,state,layer,i,energyState,isCirt,isCam,strType,0));

    }

    /**
     * Empty: all the work lies in the shell that the constructor queued.
     */
    void start()
    {

    }
}
