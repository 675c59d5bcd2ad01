/*
 * Builds the action list for a spell from one caster onto one target. Both connects are looked up
 * in htConnect by the string form of their role numbers, and both numbers are recorded in the
 * inherited vecRole. Five actions are appended in order: caster camera, a fixed name label, cast,
 * target camera, then SuperAction55.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction55;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script28 extends Script {
    public Script28(Vector vec,Hashtable htConnect,Vector vecEffectCore,Vector vecBattleScreenData,
        BattleCam camera,ImageManage model,DamageShow damageShow,
        int iAttackNo,int defenceNo,byte direction,byte roleDirection) {
        super(vec);
        BattleRoleConnect conSource=(BattleRoleConnect)htConnect.get(String.valueOf(iAttackNo));
        // A missing role yields null here, which is cast and passed to the target camera and to
        // SuperAction55.
        BattleRoleConnect conTarget=(BattleRoleConnect)htConnect.get(String.valueOf(defenceNo));
        vecRole.addElement(new Integer(iAttackNo));
        vecRole.addElement(new Integer(defenceNo));
        
        //角色移动动作
        vecSuperAction.addElement(new SuperAction57(vecSuperAction,camera,(ShowConnect)conSource));
        //法术名动作
        vecSuperAction.addElement(new SuperAction81(vecSuperAction,model,"破幻",vecScriptRun,vecBattleScreenData,conSource));
        //术士施放动作
        vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecEffectCore,conSource,model));                  
            
        //精灵移动动作
        vecSuperAction.addElement(new SuperAction57(vecSuperAction,camera,(ShowConnect)conTarget));
        
        // SuperAction55 is the only action given both connects, along with direction and
        // roleDirection.
        vecSuperAction.addElement(new SuperAction55(vecSuperAction,vecEffectCore,conSource,conTarget,model,damageShow,direction,roleDirection));
    }
    
    /**
     * Must match the scriptNo field.
     */
    public int getScriptNo(){
        return 28;
    }
    
    public final int scriptNo=28;
}
