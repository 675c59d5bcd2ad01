/*
 * Starts one SuperAction38 per role id, each at a random time. Roles are looked up in htRole by
 * the id's decimal string, and rolesSx is indexed in step with rolesId, so it must be at least as
 * long. start() passes 5 and length*5 to Tools.getRandom for each role; with 3 roles that call is
 * getRandom(5, 15).
 */
package battle.superaction;

import battle.RunConnect;
import battle.Tools;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class SuperAction28 extends SuperAction {

    private RunConnect[] superAction;



    public SuperAction28(Vector vecPerform,Hashtable htRole,Vector vecRun,ImageManage effImgManage,int[] rolesId,boolean[] rolesSx) {
        super(vecPerform);

        this.superAction= new RunConnect[rolesId.length];
        for(short i=0; i<rolesId.length; i++) {
            superAction[i] = new SuperAction38(super.vecPerform,vecRun,(BattleRoleConnect)htRole.get(String.valueOf(rolesId[i])/*角色id,id支持array*/),effImgManage,rolesSx[i]);
        }
    }

    void start() {
        for(short i=0; i<superAction.length; i++) {
            addRunPerform(vecPerform,superAction[i],Tools.getRandom(5/*时间随机范围*/,superAction.length*5/*最大时间*/),false);
        }
    }
}
