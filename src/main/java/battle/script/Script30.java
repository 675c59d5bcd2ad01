/*
 * Builds the action list for a skill involving two roles, iAttackNo and effectNo. Every step looks
 * up the needed connect in htConnect inline by the string form of a role number instead of keeping
 * a local. The actions are: a camera action on iAttackNo, the same fixed name label once for each
 * role, then a single SuperAction62 that receives nearly every argument. The second constructor
 * also picks which SuperAction62 overload to use from bigMagicNo and the first element of
 * arrayMagic.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction62;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script30 extends Script {
    public Script30(Vector vec,Hashtable htConnect,Vector vecEffectCore,Vector vecBattleScreenData,Vector vecExtraData,
        BattleCam camera,ImageManage model,DamageShow damageShow,
        int effectNo,int iAttackNo,int effectDistence,byte positionNo,byte animateIndex,int skillNo,boolean die,byte dizzy,byte wake,int value,byte behavior,boolean packUp,short effectValue){
            super(vec);
            // vecRole receives three values in this order: effectNo, iAttackNo, effectDistence.
            // Code reading vecRole must expect three entries.
            vecRole.addElement(new Integer(effectNo));
            vecRole.addElement(new Integer(iAttackNo));
            vecRole.addElement(new Integer(effectDistence));
            //精灵移动动作
            vecSuperAction.addElement(new SuperAction57(vecSuperAction,camera,(ShowConnect)htConnect.get(String.valueOf(iAttackNo))));
            //显示名字
            vecSuperAction.addElement(new SuperAction81(vecSuperAction,model,"炎之斩",vecScriptRun,vecExtraData,(BattleRoleConnect)htConnect.get(String.valueOf(iAttackNo))));
            
            // The second label uses the same text but attaches to effectNo's connect. A missing
            // key in either lookup passes null on.
            vecSuperAction.addElement(new SuperAction81(vecSuperAction,model,"炎之斩",vecScriptRun,vecExtraData,(BattleRoleConnect)htConnect.get(String.valueOf(effectNo))));

            // All skill arguments go to SuperAction62 unchanged; this constructor does no checks
            // of its own.
            vecSuperAction.addElement(new SuperAction62(vecSuperAction,htConnect,vecEffectCore,vecBattleScreenData,vecExtraData,camera,model,damageShow,effectNo,iAttackNo,effectDistence,positionNo,animateIndex,
                skillNo,die,dizzy,wake,value,behavior,packUp,effectValue));
    }
    
    /**
     * Adds bigMagicNo and arrayMagic. Only arrayMagic[0] is read, and a null array throws
     * NullPointerException at the length checks below.
     */
    public Script30(Vector vec,Hashtable htConnect,Vector vecEffectCore,Vector vecBattleScreenData,Vector vecExtraData,
        BattleCam camera,ImageManage model,DamageShow damageShow,
        int effectNo,int iAttackNo,int effectDistence,byte positionNo,byte animateIndex,int skillNo,boolean die,byte dizzy,byte wake,int value,
        byte behavior,boolean packUp,short effectValue,int bigMagicNo,int[] arrayMagic){
            super(vec);
            vecRole.addElement(new Integer(effectNo));
            vecRole.addElement(new Integer(iAttackNo));
            vecRole.addElement(new Integer(effectDistence));
            //精灵移动动作
            vecSuperAction.addElement(new SuperAction57(vecSuperAction,camera,(ShowConnect)htConnect.get(String.valueOf(iAttackNo))));
            //显示名字
            vecSuperAction.addElement(new SuperAction81(vecSuperAction,model,"炎之斩",vecScriptRun,vecExtraData,(BattleRoleConnect)htConnect.get(String.valueOf(iAttackNo))));
            
            vecSuperAction.addElement(new SuperAction81(vecSuperAction,model,"炎之斩",vecScriptRun,vecExtraData,(BattleRoleConnect)htConnect.get(String.valueOf(effectNo))));
            
            
            // Three cases. (1) bigMagicNo=0 and arrayMagic empty or starting with 0 uses the short
            // overload, e.g. 0 with {} or {0,5}. (2) A non-zero arrayMagic[0] uses the long
            // overload whatever bigMagicNo is, e.g. 0 with {3} gives (0,3). (3) Otherwise, the
            // long overload gets 0. The length test runs before [0], so an empty array never
            // reaches the index.
            if(bigMagicNo==0 && (arrayMagic.length<=0 || arrayMagic[0]==0)){
                vecSuperAction.addElement(new SuperAction62(vecSuperAction,htConnect,vecEffectCore,vecBattleScreenData,vecExtraData,camera,model,damageShow,effectNo,iAttackNo,effectDistence,positionNo,animateIndex,
                skillNo,die,dizzy,wake,value,behavior,packUp,effectValue));
            }
            else if(arrayMagic.length>0 && arrayMagic[0]!=0){
                // Case two: arrayMagic[0] is passed as the final argument, e.g. bigMagicNo 7 with
                // {3} gives (7,3).
                vecSuperAction.addElement(new SuperAction62(vecSuperAction,htConnect,vecEffectCore,vecBattleScreenData,vecExtraData,camera,model,damageShow,effectNo,iAttackNo,effectDistence,positionNo,animateIndex,
                skillNo,die,dizzy,wake,value,behavior,packUp,effectValue,bigMagicNo,arrayMagic[0]));
            }
            else{
                // Reached only when bigMagicNo is non-zero and arrayMagic is empty or begins with
                // 0. For example, 7 with {} gives (7,0).
                vecSuperAction.addElement(new SuperAction62(vecSuperAction,htConnect,vecEffectCore,vecBattleScreenData,vecExtraData,camera,model,damageShow,effectNo,iAttackNo,effectDistence,positionNo,animateIndex,
                skillNo,die,dizzy,wake,value,behavior,packUp,effectValue,bigMagicNo,0));
            }
    }
    /**
     * Returns the same number as the scriptNo field; keep them equal.
     */
    public int getScriptNo(){
        return 30;
    }
    
    public final int scriptNo=30;
}
