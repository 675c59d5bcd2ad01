/*
 * Builds the action list for a status spell on one target or on several. The caster and first
 * target are looked up in htConnect by the string form of their role numbers, and the role numbers
 * are stored in the inherited vecRole. Five actions are appended to the inherited vecSuperAction
 * in order: caster camera, name label, cast, target camera, effect. Each receives that vector. The
 * single-target overload ends with SuperAction50 on one connect; the multi-target one ends with
 * SuperAction51, which gets htConnect and the full defenceNo and avoid arrays.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction50;
import battle.superaction.SuperAction51;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script25 extends Script {
    public Script25(Vector vec,Hashtable htConnect,Vector vecEffectCore,Vector vecBattleScreenData,
        BattleCam camera,ImageManage model,DamageShow damageShow,
        int iAttackNo,int defenceNo,boolean avoid,byte skillNo) {
            super(vec);
            BattleRoleConnect conSource=(BattleRoleConnect)htConnect.get(String.valueOf(iAttackNo));
            // Lookups use String.valueOf, so role 5 is stored under "5". A missing role yields
            // null, which goes to the actions as is.
            BattleRoleConnect conTarget=(BattleRoleConnect)htConnect.get(String.valueOf(defenceNo));
            vecRole.addElement(new Integer(iAttackNo));
            vecRole.addElement(new Integer(defenceNo));
            //角色移动动作
            vecSuperAction.addElement(new SuperAction57(vecSuperAction,camera,(ShowConnect)conSource));
            //法术名动作
            vecSuperAction.addElement(new SuperAction81(vecSuperAction,model,getSkillName(skillNo),vecScriptRun,vecBattleScreenData,conSource));
            //术士施放动作
            vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecEffectCore,conSource,model));                  
                
            //精灵移动动作
            vecSuperAction.addElement(new SuperAction57(vecSuperAction,camera,(ShowConnect)conTarget));
            //插入效果-毒魔法
            vecSuperAction.addElement(new SuperAction50(vecSuperAction,vecBattleScreenData,conTarget,model,damageShow,avoid));
                
    }
        
    /**
     * avoid is not indexed here. It is passed whole, together with defenceNo, to the final action.
     */
    public Script25(Vector vec,Hashtable htConnect,Vector vecEffectCore,Vector vecBattleScreenData,
        BattleCam camera,ImageManage model,DamageShow damageShow,
        int iAttackNo,int[] defenceNo,boolean[] avoid,byte skillNo) {
            super(vec);
            BattleRoleConnect conSource=(BattleRoleConnect)htConnect.get(String.valueOf(iAttackNo));
            // The first target alone drives the target camera move. An empty array fails here with
            // ArrayIndexOutOfBoundsException.
            BattleRoleConnect conTarget=(BattleRoleConnect)htConnect.get(String.valueOf(defenceNo[0]));
            vecRole.addElement(new Integer(iAttackNo));
                
            // The caster comes first in vecRole, then each target in the order given, repeats
            // included.
            for(int i=0;i<defenceNo.length;i++){
                vecRole.addElement(new Integer(defenceNo[i]));
            }
            //角色移动动作
            vecSuperAction.addElement(new SuperAction57(vecSuperAction,camera,(ShowConnect)conSource));
            //法术名动作
            vecSuperAction.addElement(new SuperAction81(vecSuperAction,model,getSkillName(skillNo),vecScriptRun,vecBattleScreenData,conSource));
            //术士施放动作
            vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecEffectCore,conSource,model));                  
            
            //精灵移动动作
            vecSuperAction.addElement(new SuperAction57(vecSuperAction,camera,(ShowConnect)conTarget));
            //插入效果-毒魔法
            vecSuperAction.addElement(new SuperAction51(vecSuperAction,htConnect,vecBattleScreenData,model,damageShow,defenceNo,avoid));    
    }
    
    /**
     * Three outcomes: 0 gives the same text as the initial value, 1 gives the second name, and
     * every other byte, e.g. 2 or 127, gives the third. The initial assignment is always
     * overwritten.
     */
    private String getSkillName(byte skillNo){
        String skillName="毒魔法";
        if(skillNo==(byte)0){
            skillName="毒魔法";
        }
        else if(skillNo==(byte)1){
            skillName="猛毒";
        }
        else{
            skillName="毒云术";
        }
        return skillName;
    }
    
    /**
     * Kept equal to the scriptNo field.
     */
    public int getScriptNo(){
        return 25;
    }
    
    public final int scriptNo=25;
    
}
