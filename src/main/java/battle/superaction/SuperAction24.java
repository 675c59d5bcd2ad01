/*
 * Shows a "plaint" effect above a role in the unsorted display list, then passes it to
 * removeEffectEnd. The effect's image is mirrored for side 1.
 */
package battle.superaction;

import battle.effect.EffectConnect;
import battle.effect.NormalEffect;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction24 extends SuperAction
 {

  private Vector vecUnSortShow; //vecPerform引用
  private BattleRoleConnect battleRole; //角色引用
  private EffectConnect plaint;
 

  public SuperAction24(Vector vecPerform,Vector vecUnSortShow,BattleRoleConnect battleRole1,ImageManage effImgManage) {
    super(vecPerform);
   
    this.vecUnSortShow=vecUnSortShow;
    this.battleRole=battleRole1;

    // Each row is an x, y offset pair, given in the order the comment names.
    byte[][] offsetsEvent = /*offx,offy*/{ 
        {0,0},{-7,-10}
    };
    
    plaint = new NormalEffect(effImgManage,"plaint",2,3,offsetsEvent);

  }

  void start()
  {        
    // Both sides place the effect 24 above the role's y. Side 1 also mirrors it with setTurn(1)
    // and shifts it 10 right. Example: a role at (100, 80) gives (100, 56) on side 0 and (110, 56)
    // on side 1.
    if(battleRole.getSiteDirect()==0){
      
      addEffectRunPaint(super.vecPerform,vecUnSortShow,plaint,battleRole.getX(),battleRole.getY()-24);
      removeEffectEnd(super.vecPerform,vecUnSortShow,plaint);

    }else if(battleRole.getSiteDirect()==1){

      plaint.setTurn((byte)1);
      addEffectRunPaint(super.vecPerform,vecUnSortShow,plaint,battleRole.getX()+10,battleRole.getY()-24);
      removeEffectEnd(super.vecPerform,vecUnSortShow,plaint);

    }
  }
}
