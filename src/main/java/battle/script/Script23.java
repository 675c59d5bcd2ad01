/*
 * Builds the animation action list for a status spell aimed at one target or at several. Each
 * constructor looks up the caster's and the first target's BattleRoleConnect in htConnect, records
 * the role numbers in the inherited vecRole, and appends five actions to the inherited
 * vecSuperAction, passing each one that same vector. The order is: camera on the caster, skill
 * name label, cast action, camera on the target, then the effect. The two overloads differ only in
 * that last action: SuperAction40 gets one target's connect, while SuperAction47 gets htConnect
 * and the whole defenceNo and avoid arrays.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction40;
import battle.superaction.SuperAction47;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script23 extends Script {
    public Script23(Vector vec,Hashtable htConnect,Vector vecEffectCore,Vector vecBattleScreenData,
        BattleCam camera,ImageManage model,DamageShow damageShow,
        int iAttackNo,int defenceNo,boolean avoid,byte skillNo) {
            super(vec);
            // Keys are the decimal string of the role number, so role 12 is looked up as "12". A
            // missing key yields null, which is cast and handed to the actions without a check.
            BattleRoleConnect conSource=(BattleRoleConnect)htConnect.get(String.valueOf(iAttackNo));
            BattleRoleConnect conTarget=(BattleRoleConnect)htConnect.get(String.valueOf(defenceNo));
            // vecRole ends up with exactly two entries, caster first and target second.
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
            //插入效果-沉睡之云
            vecSuperAction.addElement(new SuperAction40(vecSuperAction,vecBattleScreenData,conTarget,model,damageShow,avoid));
            
    }
    
    public Script23(Vector vec,Hashtable htConnect,Vector vecEffectCore,Vector vecBattleScreenData,
            BattleCam camera,ImageManage model,DamageShow damageShow,
            int iAttackNo,int[] defenceNo,boolean[] avoid,byte skillNo) {
        super(vec);
        BattleRoleConnect conSource=(BattleRoleConnect)htConnect.get(String.valueOf(iAttackNo));
        // Only defenceNo[0] gets its own connect, which is used for the target camera action. An
        // empty array throws ArrayIndexOutOfBoundsException here, so callers must pass at least
        // one target.
        BattleRoleConnect conTarget=(BattleRoleConnect)htConnect.get(String.valueOf(defenceNo[0]));
        vecRole.addElement(new Integer(iAttackNo));

        // Targets follow the caster in array order, and a repeated role number is added again. For
        // example, caster 3 with targets {7,9} gives vecRole [3,7,9].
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
        //插入效果-沉睡之云
        vecSuperAction.addElement(new SuperAction47(vecSuperAction,htConnect,vecBattleScreenData,model,damageShow,defenceNo,avoid));        
    }
    
    /**
     * Only 0 and 1 have their own names. Any other byte, for example 2 or -1, keeps the initial
     * string, so that value also acts as the default.
     */
    private String getSkillName(byte skillNo){
        String skillName="沉睡之云";
        if(skillNo==(byte)0){
            skillName="昏睡";
        }
        else if(skillNo==(byte)1){
            skillName="睡眠术";
        }
        return skillName;
    }
    
    /**
     * Returns the same number as the scriptNo field; change both together.
     */
    public int getScriptNo(){
        return 23;
    }
    public final int scriptNo=23;}
