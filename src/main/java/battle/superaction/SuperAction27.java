/*
 * Runs SuperAction3 with 12 on two roles along two routes. The constructor builds a cable holding
 * a CablePerform8 for the second role with the given offsets, followed by SuperAction3 for that
 * role. start() adds SuperAction3 for the first role straight to vecPerform, then hands the cable
 * to vecPerform through addCablePerform. In cable order, the second role's SuperAction3 comes
 * after CablePerform8.
 */
package battle.superaction;

import battle.superaction.cableperform.CablePerform8;

import torleNia.ImageManage;

import java.util.Vector;

/*夏侯惇*/
public class SuperAction27 extends SuperAction {

  private Vector vecSortShow; //vecPerform引用
  private Vector vecScriptRun;
  private BattleRoleConnect battleRole1; //角色引用
  private ImageManage effImgManage;
  private Vector vecCable;

  public SuperAction27(Vector vecPerform,Vector vecSortShow,Vector vecScriptRun,BattleRoleConnect  battleRole1,BattleRoleConnect battleRole2,ImageManage effImgManage,int offx,int offy) {

    super(vecPerform);

    this.vecSortShow=vecSortShow;
    this.vecScriptRun=vecScriptRun;
    this.battleRole1=battleRole1;
    this.effImgManage=effImgManage;

    vecCable=new Vector();
    vecCable.addElement(new CablePerform8(vecCable,null,battleRole2,offx,offy));// for mask
    vecCable.addElement(new SuperAction3(vecCable,vecSortShow,vecScriptRun,battleRole2,effImgManage,12,true));
  }

  void start()
  {
    super.vecPerform.addElement(new SuperAction3(super.vecPerform,vecSortShow,vecScriptRun,battleRole1,effImgManage,12,true));

    addCablePerform(super.vecPerform,vecCable);

  }
}
