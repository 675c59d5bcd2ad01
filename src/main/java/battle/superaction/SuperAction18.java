/*
 * Shows a one-off star effect beside a role. start() positions it from the role's current
 * coordinates and side, adds it to vecPerform and to one display list, and passes it to
 * removeEffectEnd with that same list.
 */
package battle.superaction;

import battle.effect.EffectConnect;
import battle.effect.NormalEffect;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction18 extends SuperAction
 {

  private Vector vecSortShow; //vecPerform引用
  private Vector vecUnSortShow; //vecPerform引用
  private BattleRoleConnect battleRole; //角色引用
  private EffectConnect star;
 

  public SuperAction18(Vector vecPerform,Vector vecSortShow,Vector vecUnSortShow,BattleRoleConnect battleRole1,ImageManage effImgManage) {
    super(vecPerform);
   
    this.vecSortShow=vecSortShow;
    this.vecUnSortShow=vecUnSortShow;
    this.battleRole=battleRole1;
    star = new NormalEffect(effImgManage,"lixing",6,2);
    star.setAnchor(3);//水平垂直居中

  }

  void start()
  {        
    // Side 0 places the star at (x+16, y+34) in the unsorted list, and side 1 places it at (x-1,
    // y+7) in the sorted list. Any other side value adds nothing.
    if(battleRole.getSiteDirect()==0){

      star.setX(battleRole.getX()+16);
      star.setY(battleRole.getY()+34);
      vecPerform.addElement(star);
      vecUnSortShow.addElement(star);
      removeEffectEnd(vecPerform,vecUnSortShow,star);

    }else if(battleRole.getSiteDirect()==1){

      star.setX(battleRole.getX()-1);
      star.setY(battleRole.getY()+7);
      star.setY(star.getY());

      vecPerform.addElement(star);
      vecSortShow.addElement(star);
      removeEffectEnd(vecPerform,vecSortShow,star);
    }
  }
}
