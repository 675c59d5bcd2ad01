/*
 * Builds the action list for a spell from one caster onto one target, finishing with
 * SuperAction56. That final action receives both connects, all three data vectors and the
 * appearance and animation values. The caster and target are looked up in htConnect by the string
 * form of their role numbers and recorded in the inherited vecRole. The mode argument adds two
 * extra steps when it equals 3.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction56;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction59;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script29 extends Script {
    public Script29(Vector vec,Hashtable htConnect,Vector vecEffectCore,Vector vecBattleScreenData,Vector vecExtraData,
        BattleCam camera,ImageManage model,DamageShow damageShow,
        int iAttackNo,int defenceNo,byte mode,int mirrorSex,int touxianID,int arms1,int arms2,byte fightAnimateNo,boolean show,byte positionNo) {
            super(vec);
            BattleRoleConnect conSource=(BattleRoleConnect)htConnect.get(String.valueOf(iAttackNo));
            BattleRoleConnect conTarget=(BattleRoleConnect)htConnect.get(String.valueOf(defenceNo));
            vecRole.addElement(new Integer(iAttackNo));
            vecRole.addElement(new Integer(defenceNo));
            //角色移动动作
            ShowConnect myConnect =(ShowConnect)conSource;
            // The cast is done once into myConnect and reused for both caster camera actions. The
            // name label that follows receives vecExtraData, and the cast action receives
            // vecBattleScreenData.
            vecSuperAction.addElement(new SuperAction57(vecSuperAction,camera,myConnect));
            //法术名动作
            vecSuperAction.addElement(new SuperAction81(vecSuperAction,model,"窃魔",vecScriptRun,vecExtraData,conSource));
            //术士施放动作
            vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecBattleScreenData,conSource,model));                  
            
            //精灵移动动作
            vecSuperAction.addElement(new SuperAction57(vecSuperAction,camera,(ShowConnect)conTarget));
            
            // For mode 3, SuperAction59 with the constant (byte)2 on the target is inserted, and
            // the camera returns to the caster before SuperAction56. That gives six actions; any
            // other mode gives four.
            if(mode==(byte)3){
                vecSuperAction.addElement(new SuperAction59(vecSuperAction,vecBattleScreenData,conTarget,model,(byte)2));    
                vecSuperAction.addElement(new SuperAction57(vecSuperAction,camera,myConnect));
            }
            
            // mirrorSex, touxianID, arms1, arms2, fightAnimateNo, show and positionNo are used
            // only here and passed through unchanged.
            vecSuperAction.addElement(new SuperAction56(vecSuperAction,vecEffectCore,vecBattleScreenData,vecExtraData,conSource,conTarget,model,damageShow,
                mode,mirrorSex,touxianID,arms1,arms2,fightAnimateNo,show,positionNo));
            
    }
    
    /**
     * Returns the same constant as scriptNo.
     */
    public int getScriptNo(){
        return 29;
    }
    
    public final int scriptNo=29;}
