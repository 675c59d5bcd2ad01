/*
 * Plays a BaoGuang effect tied to a role while setting that role's act, which is 11 for side 0 and
 * 16 for side 1. The constructor builds the effect and adds the act to the role. start() puts the
 * effect into vecSortShow, passes it to removeEffectEnd with 16, and sets the act.
 */
package battle.superaction;

import battle.effect.BaoGuang;

import torleNia.ImageManage;

import java.util.Vector;

/*土屏*/
public class SuperAction20 extends SuperAction
 {

  private Vector vecSortShow; //vecPerform引用
  private BattleRoleConnect battleRole; //角色引用
  /*BaoGuang class*/
  private BaoGuang baoguang;
 
  public SuperAction20(Vector vecPerform,Vector vecSortShow,BattleRoleConnect battleRole1,ImageManage effImgManage) {

    super(vecPerform);
   
    this.vecSortShow=vecSortShow;
    this.battleRole=battleRole1;
    baoguang = new BaoGuang(effImgManage,battleRole1);
       
    if(battleRole.getSiteDirect()==0){
      battleRole.addAct(11);
    }else if(battleRole1.getSiteDirect()==1){
      battleRole.addAct(16);
    }
  }

  void start()
  {
    addEffectRunPaint(super.vecPerform,vecSortShow,baoguang);
    removeEffectEnd(super.vecPerform,vecSortShow,baoguang,16);

    if(battleRole.getSiteDirect()==0){
      battleRole.setAct(11);
    }else if(battleRole.getSiteDirect()==1){
      battleRole.setAct(16);
    }
  }
}
