/*
 * Shows a Lamp2 effect on a role in the unsorted display list, then passes it to removeEffectEnd.
 * The lamp is built in start() rather than in the constructor, with the role's side at that moment
 * (0 or 1) as its last argument. effImgManage is kept only for that construction.
 */
package battle.superaction;

import battle.effect.Lamp2;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction21 extends SuperAction
 {
  private Vector vecUnSortShow;
  private Lamp2 lamp2;
  private BattleRoleConnect battleRole;
  private ImageManage effImgManage;
 
  public SuperAction21(Vector vecPerform,Vector vecUnSortShow,BattleRoleConnect battleRole1,ImageManage effImgManage) {
    super(vecPerform);
   
    this.vecUnSortShow=vecUnSortShow;
    this.battleRole=battleRole1;
    this.effImgManage=effImgManage;
  }

  void start()
  {

    if(battleRole.getSiteDirect()==0){
      lamp2=new Lamp2(effImgManage,battleRole,0);
    }else if(battleRole.getSiteDirect()==1){
      lamp2=new Lamp2(effImgManage,battleRole,1);
    }

    addEffectRunPaint(super.vecPerform,vecUnSortShow,lamp2);
    removeEffectEnd(super.vecPerform,vecUnSortShow,lamp2);
  }
}
