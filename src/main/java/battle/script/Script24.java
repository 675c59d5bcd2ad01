/*
 * Builds the action list for a status spell on one target or several, with SuperAction48 (single)
 * or SuperAction49 (multiple) as the final effect. The caster and first target are resolved from
 * htConnect by the string form of their role numbers, and the role numbers go into the inherited
 * vecRole. The extra show flag is passed straight through to the effect action. The multi-target
 * overload also takes first and flagSkillName, which let a caller build a shorter list that leaves
 * out the camera moves or the name label.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction48;
import battle.superaction.SuperAction49;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script24 extends Script {
    public Script24(Vector vec,Hashtable htConnect,Vector vecEffectCore,Vector vecBattleScreenData,
        BattleCam camera,ImageManage model,DamageShow damageShow,
        int iAttackNo,int defenceNo,boolean avoid,boolean show,byte skillNo){
            super(vec);
            // Keys are String.valueOf of the role number; a missing role gives a null connect that
            // is passed on unchecked.
            BattleRoleConnect conSource=(BattleRoleConnect)htConnect.get(String.valueOf(iAttackNo));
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
            //插入效果-石化
            vecSuperAction.addElement(new SuperAction48(vecSuperAction,vecEffectCore,vecBattleScreenData,conTarget,model,damageShow,avoid,show));
            
    }
    
    /**
     * first selects between the full sequence and a shortened one. flagSkillName decides in both
     * branches whether the SuperAction81 name label is added.
     */
    public Script24(Vector vec,Hashtable htConnect,Vector vecEffectCore,Vector vecBattleScreenData,
        BattleCam camera,ImageManage model,DamageShow damageShow,
        int iAttackNo,int[] defenceNo,boolean[] avoid,boolean first,boolean show,boolean flagSkillName,byte skillNo){
            super(vec);
            BattleRoleConnect conSource=(BattleRoleConnect)htConnect.get(String.valueOf(iAttackNo));
            // An empty defenceNo throws ArrayIndexOutOfBoundsException here, even on the
            // first=false path, where conTarget is never used.
            BattleRoleConnect conTarget=(BattleRoleConnect)htConnect.get(String.valueOf(defenceNo[0]));
            vecRole.addElement(new Integer(iAttackNo));
            // vecRole gets the caster, then every target in array order, duplicates included.
            for(int i=0;i<defenceNo.length;i++){
                vecRole.addElement(new Integer(defenceNo[i]));
            }
            // Traced counts: first=true with flagSkillName=true appends five actions, and with
            // flagSkillName=false it appends four. first=false with flagSkillName=false appends
            // only SuperAction32 and SuperAction49, with no camera move to either role.
            if(first==true){
                //角色移动动作
                vecSuperAction.addElement(new SuperAction57(vecSuperAction,camera,(ShowConnect)conSource));
                //法名动作
                if(flagSkillName==true){
                    vecSuperAction.addElement(new SuperAction81(vecSuperAction,model,getSkillName(skillNo),vecScriptRun,vecBattleScreenData,conSource));
                }
                //术士施放动作
                vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecEffectCore,conSource,model));                  
                
                //精灵移动动作
                vecSuperAction.addElement(new SuperAction57(vecSuperAction,camera,(ShowConnect)conTarget));
                //插入效果-石化
                vecSuperAction.addElement(new SuperAction49(vecSuperAction,htConnect,vecEffectCore,vecBattleScreenData,model,damageShow,defenceNo,avoid,show));    
            }
            else{
                //法名动作
                if(flagSkillName==true){
                    vecSuperAction.addElement(new SuperAction81(vecSuperAction,model,getSkillName(skillNo),vecScriptRun,vecBattleScreenData,conSource));
                }
                //术士施放动作
                vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecEffectCore,conSource,model));                  
                //插入效果-石化
                vecSuperAction.addElement(new SuperAction49(vecSuperAction,htConnect,vecEffectCore,vecBattleScreenData,model,damageShow,defenceNo,avoid,show));    
            }
    }
    
    /**
     * Every byte maps to a name. 0 gives the same text as the initial value, 1 gives the second
     * name, and any other value, such as 2 or -5, takes the else branch. The starting assignment
     * therefore never survives.
     */
    private String getSkillName(byte skillNo){
        String skillName="石化";
        if(skillNo==(byte)0){
            skillName="石化";
        }
        else if(skillNo==(byte)1){
            skillName="石之诅咒";
        }
        else{
            skillName="凝视之眼";
        }
        return skillName;
    }
    
    /**
     * Must stay equal to the scriptNo field below.
     */
    public int getScriptNo(){
        return 24;
    }
    public final int scriptNo=24;
    
}
