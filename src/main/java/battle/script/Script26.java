/*
 * Builds the action list for a status spell cast on one target or several. The caster and first
 * target are resolved from htConnect by the string form of their role numbers, and the role
 * numbers are recorded in the inherited vecRole. Five actions are then appended in a fixed order,
 * each handed the shared vecSuperAction: caster camera, name label, cast, target camera, effect.
 * The single-target form ends with SuperAction52 on one connect; the multi-target form ends with
 * SuperAction53, which receives htConnect and the defenceNo and avoid arrays.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction52;
import battle.superaction.SuperAction53;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script26 extends Script {
    public Script26(Vector vec,Hashtable htConnect,Vector vecEffectCore,Vector vecBattleScreenData,
        BattleCam camera,ImageManage model,DamageShow damageShow,
        int iAttackNo,int defenceNo,boolean avoid,byte skillNo) {
            super(vec);
            BattleRoleConnect conSource=(BattleRoleConnect)htConnect.get(String.valueOf(iAttackNo));
            // A role absent from htConnect produces a null connect that is passed on without a
            // check.
            BattleRoleConnect conTarget=(BattleRoleConnect)htConnect.get(String.valueOf(defenceNo));
            // vecRole gets two entries: caster, then target.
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
            //插入效果-混乱
            vecSuperAction.addElement(new SuperAction52(vecSuperAction,vecBattleScreenData,conTarget,model,damageShow,avoid));
            
    }
    
    public Script26(Vector vec,Hashtable htConnect,Vector vecEffectCore,Vector vecBattleScreenData,
        BattleCam camera,ImageManage model,DamageShow damageShow,
        int iAttackNo,int[] defenceNo,boolean[] avoid,byte skillNo) {
            super(vec);
            BattleRoleConnect conSource=(BattleRoleConnect)htConnect.get(String.valueOf(iAttackNo));
            // defenceNo must have at least one element; index 0 is read unconditionally and
            // chooses where the target camera goes.
            BattleRoleConnect conTarget=(BattleRoleConnect)htConnect.get(String.valueOf(defenceNo[0]));
            vecRole.addElement(new Integer(iAttackNo));
            // The loop appends every target after the caster. For caster 2 and targets {4,6,4},
            // vecRole becomes [2,4,6,4].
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
            //插入效果-混乱
            vecSuperAction.addElement(new SuperAction53(vecSuperAction,htConnect,vecBattleScreenData,model,damageShow,defenceNo,avoid));    
    }
    
    /**
     * 0 repeats the initial text and 1 selects the second name. Every other byte, for example 3 or
     * -1, selects the third, so the initial value is always replaced.
     */
    private String getSkillName(byte skillNo){
        String skillName="混乱";
        if(skillNo==(byte)0){
            skillName="混乱";
        }
        else if(skillNo==(byte)1){
            skillName="狂躁术";
        }
        else{
            skillName="神经控制";
        }
        return skillName;
    }
    
    /**
     * Returns the same constant as scriptNo; the two must agree.
     */
    public int getScriptNo(){
        return 26;
    }
    
    public final int scriptNo=26;}
