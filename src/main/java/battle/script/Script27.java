/*
 * Builds the action list for moving a single role. It looks up the role's connect once, records
 * only that role in the inherited vecRole, and appends six actions in order to the inherited
 * vecSuperAction. These are: a camera action on the role, a fixed name label, the cast action,
 * SuperAction54, a camera action SuperAction61 driven by the given direction and distances, and
 * SuperAction60.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction54;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction60;
import battle.superaction.SuperAction61;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script27 extends Script {
    /**
     * direction, changeXDistence and changeYDistence are used only by SuperAction61, which also
     * receives the constant 15. No DamageShow is involved.
     */
    public Script27(Vector vec,Hashtable htConnect,Vector vecEffectCore,Vector vecBattleScreenData,
        BattleCam camera,ImageManage model,int roleNo,byte direction,int changeXDistence,int changeYDistence) {
            super(vec);
            // A role number missing from htConnect gives a null connect that is used by all six
            // actions.
            BattleRoleConnect conSource=(BattleRoleConnect)htConnect.get(String.valueOf(roleNo));
            vecRole.addElement(new Integer(roleNo));
            vecSuperAction.addElement(new SuperAction57(vecSuperAction,camera,(ShowConnect)conSource));
            vecSuperAction.addElement(new SuperAction81(vecSuperAction,model,"移位",vecScriptRun,vecBattleScreenData,conSource));
            vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecEffectCore,conSource,model));
            //播放移动坐标变化数据
            vecSuperAction.addElement(new SuperAction54(vecSuperAction,vecEffectCore,vecBattleScreenData,conSource,model));
            
            //播放镜头移动数据
            vecSuperAction.addElement(new SuperAction61(vecSuperAction,direction,changeXDistence,changeYDistence,camera,conSource,15));
            
            //播放移动效果
            vecSuperAction.addElement(new SuperAction60(vecSuperAction,vecEffectCore,vecBattleScreenData,conSource,model));
    }
    
    /**
     * Returns the same number as the scriptNo field; change both together.
     */
    public int getScriptNo(){
        return 27;
    }
    
    public final int scriptNo=27;}
