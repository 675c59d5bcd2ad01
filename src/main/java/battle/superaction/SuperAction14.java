/*
 * Builds a ranged attack as a private cable of steps: a shot step (SuperAction15) that poses the
 * attacker and flies an arrow to a drop point beside the target, then a hit step (SuperAction7)
 * given the same arrow, drop point and angle. The second constructor adds a third step,
 * SuperAction94, aimed at a further role. Both constructors only assemble vecCable, and nothing
 * runs until start() hands the cable to vecScriptRun through addCablePerform and removes this
 * object from vecPerform. The attacker's side (getSiteDirect 0 or 1) chooses between mirrored drop
 * offsets, and layer picks among them.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.effect.Arrow;
import battle.effect.EffectConnect;
import battle.effect2.ZData;

import torleNia.ImageManage;

import java.util.Vector;

import mathPack.Triangle;

public class SuperAction14 extends SuperAction
 {

  private Vector vecScriptRun; //脚本Vector引用
  /**
   * Ordered steps of the attack. Each step is also built with this Vector as its own vecPerform,
   * so the steps act on the cable rather than on the caller's vecPerform.
   */
  private Vector vecCable;
 

  public SuperAction14(Vector vecPerform,Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,Vector vecScriptRun,BattleCam battleCam,BattleRoleConnect battleRole1,BattleRoleConnect  battleRole2,ImageManage effImgManage,DamageShow damageShow,byte state,byte layer,int i,byte energyState,boolean isCirt,boolean isCam,short id/*实体对象id*/) {
    super(vecPerform);
    
    this.vecScriptRun=vecScriptRun;
    vecCable=new Vector();
    
    int s;//射箭角度
    // The drop point defaults to (0,0), and it stays there when layer is outside 0 to 5.
    int arrowDropX=0;
    int arrowDropY=0;
    // One arrow instance is shared by the shot and hit steps, so the turn set below for side 1
    // applies to both.
    EffectConnect arrow = new Arrow(effImgManage,(byte)0);
   
    // On side 0 the drop point lies left of the target. Layers 0, 1, 4 and 5 use the arrow's own
    // size, and layers 2 and 3 use fixed offsets. Example: a target at x=100, y=50 with height 40
    // gives (55, 49) for layer 2 and (55, 45) for layer 3.
    if(battleRole1.getSiteDirect()==0){    
      if(layer==0){
        arrowDropX=battleRole2.getX()-arrow.getWidth();
        arrowDropY=battleRole2.getY()-arrow.getHeight()+(battleRole2.getHeight()>>1);
      }else if(layer==1){
        arrowDropX=battleRole2.getX()-arrow.getWidth();
        arrowDropY=battleRole2.getY()-arrow.getHeight()+(battleRole2.getHeight()>>1);
      }else if(layer==2){
        arrowDropX=battleRole2.getX()-45;
        arrowDropY=battleRole2.getY()-21+(battleRole2.getHeight()>>1);
      }else if(layer==3){
        arrowDropX=battleRole2.getX()-45;
        arrowDropY=battleRole2.getY()-25+(battleRole2.getHeight()>>1);
      }else if(layer==4){
        arrowDropX=battleRole2.getX()-arrow.getWidth();
        arrowDropY=battleRole2.getY()-arrow.getHeight()+(battleRole2.getHeight()>>1);
      }else if(layer==5){
        arrowDropX=battleRole2.getX()-arrow.getWidth();
        arrowDropY=battleRole2.getY()-arrow.getHeight()+(battleRole2.getHeight()>>1);
      }
     
      // The angle is taken between a point 5 right and 16 below the target's origin and the drop
      // point. Only the hit step receives it.
      s=Triangle.angle(//求射箭角度
        battleRole2.getX()+5,
        battleRole2.getY()+16,
        arrowDropX,
        arrowDropY);
      
      // The 40 becomes SuperAction15's speed, which it uses for the arrow's flight to the drop
      // point.
      vecCable.addElement(new SuperAction15(vecCable,vecSortShow,vecUnSortShow,battleCam,effImgManage,battleRole1,arrow,arrowDropX,arrowDropY,40,isCam));//puzhao
      // In this constructor the hit step receives the caller's layer, i and isCirt unchanged.
      vecCable.addElement(new SuperAction7(vecCable,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,battleCam,battleRole1,battleRole2,effImgManage,damageShow,arrow,arrowDropX,arrowDropY,s,state,layer,i,energyState,isCirt,isCam,(byte)32,new ZData[]{},id/*实体对象id*/));// buzhao

      
    }else if(battleRole1.getSiteDirect()==1){

      // On side 1 the arrow is turned, and the drop point lies right of the target's right edge.
      // The x offsets of layers 2 and 3 net to x+width+12, and their y values net to y+height/2-1
      // and y+height/2+7. Example: a target at x=100, y=50 with width 30 and height 40 gives (142,
      // 69) for layer 2, (142, 77) for layer 3, and (130, 70) for the other layers.
      arrow.setTurn((byte)4);
      if(layer==0){
        arrowDropX=battleRole2.getX()+battleRole2.getWidth();
        arrowDropY=battleRole2.getY()+(battleRole2.getHeight()>>1);
      }else if(layer==1){
        arrowDropX=battleRole2.getX()+battleRole2.getWidth();
        arrowDropY=battleRole2.getY()+(battleRole2.getHeight()>>1);
      }else if(layer==2){
        arrowDropX=battleRole2.getX()+battleRole2.getWidth()-17+12+17;
        arrowDropY=battleRole2.getY()-16+(battleRole2.getHeight()>>1)+15;
      }else if(layer==3){
        arrowDropX=battleRole2.getX()+battleRole2.getWidth()-17+12+17;
        arrowDropY=battleRole2.getY()-16+(battleRole2.getHeight()>>1)+23;
      }else if(layer==4){
        arrowDropX=battleRole2.getX()+battleRole2.getWidth();
        arrowDropY=battleRole2.getY()+(battleRole2.getHeight()>>1);
      }else if(layer==5){
        arrowDropX=battleRole2.getX()+battleRole2.getWidth();
        arrowDropY=battleRole2.getY()+(battleRole2.getHeight()>>1);
      }

      // For side 1 the angle's reference point is 25 left and 8 below the target's origin.
      s=Triangle.angle(//求射箭角度
        battleRole2.getX()-25,
        battleRole2.getY()+8,
        arrowDropX,
        arrowDropY);

      vecCable.addElement(new SuperAction15(vecCable,vecSortShow,vecUnSortShow,battleCam,effImgManage,battleRole1,arrow,arrowDropX,arrowDropY,40,isCam));//puzhao
      vecCable.addElement(new SuperAction7(vecCable,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,battleCam,battleRole1,battleRole2,effImgManage,damageShow,arrow,arrowDropX,arrowDropY,s,state,layer,i,energyState,isCirt,isCam,(byte)32,new ZData[]{},id/*实体对象id*/));// buzhao

      
    }
  }
  
  /**
   * Builds the same shot and hit as the first constructor, plus a step aimed at battleRoleTarge.
   * Here the hit step always gets layer 4, i of 0 and isCirt false, while the caller's i and
   * isCirt go to SuperAction94 instead.
   */
  public SuperAction14(Vector vecPerform,Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,Vector vecScriptRun,BattleCam battleCam,BattleRoleConnect battleRole1,BattleRoleConnect  battleRole2,ImageManage effImgManage,DamageShow damageShow,byte state,byte layer,int i,byte energyState,boolean isCirt,boolean isCam,short id/*实体对象id*/,BattleRoleConnect battleRoleTarge) {
    super(vecPerform);    

    this.vecScriptRun=vecScriptRun;
    this.vecCable=new Vector();

    int s;//射箭角度
    int arrowDropX=0;
    int arrowDropY=0;
    EffectConnect arrow = new Arrow(effImgManage,(byte)0);

    if(battleRole1.getSiteDirect()==0){
      if(layer==0){
        arrowDropX=battleRole2.getX()-arrow.getWidth();
        arrowDropY=battleRole2.getY()-arrow.getHeight()+(battleRole2.getHeight()>>1);
      }else if(layer==1){
        arrowDropX=battleRole2.getX()-arrow.getWidth();
        arrowDropY=battleRole2.getY()-arrow.getHeight()+(battleRole2.getHeight()>>1);
      }else if(layer==2){
        arrowDropX=battleRole2.getX()-45;
        arrowDropY=battleRole2.getY()-21+(battleRole2.getHeight()>>1);
      }else if(layer==3){
        arrowDropX=battleRole2.getX()-45;
        arrowDropY=battleRole2.getY()-25+(battleRole2.getHeight()>>1);
      }else if(layer==4){
        arrowDropX=battleRole2.getX()-arrow.getWidth();
        arrowDropY=battleRole2.getY()-arrow.getHeight()+(battleRole2.getHeight()>>1);
      }else if(layer==5){
        arrowDropX=battleRole2.getX()-arrow.getWidth();
        arrowDropY=battleRole2.getY()-arrow.getHeight()+(battleRole2.getHeight()>>1);
      }

      s=Triangle.angle(//求射箭角度
        battleRole2.getX()+5,
        battleRole2.getY()+16,
        arrowDropX,
        arrowDropY);

      vecCable.addElement(new SuperAction15(vecCable,vecSortShow,vecUnSortShow,battleCam,effImgManage,battleRole1,arrow,arrowDropX,arrowDropY,40,isCam));//puzhao
      vecCable.addElement(new SuperAction7(vecCable,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,battleCam,battleRole1,battleRole2,effImgManage,damageShow,arrow,arrowDropX,arrowDropY,s,state,(byte)4,0,energyState,false,isCam,(byte)32,new ZData[]{},id/*实体对象id*/));// buzhao

      // SuperAction94 receives the caller's i and isCirt and the role battleRoleTarge. Because it
      // is added last to the cable, it follows the hit step.
      vecCable.addElement(new SuperAction94(vecCable,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,battleRole1,battleRoleTarge,effImgManage,damageShow,state,(byte)2/*2:fa3:xuan4:jiguang*/,i,isCirt,(byte)0/*red,blue,teamid*/,null,id/*实体对象id*/,0/*只检测一个敌人是否存在*/,20));

    }else if(battleRole1.getSiteDirect()==1){

      arrow.setTurn((byte)4);
      if(layer==0){
        arrowDropX=battleRole2.getX()+battleRole2.getWidth();
        arrowDropY=battleRole2.getY()+(battleRole2.getHeight()>>1);
      }else if(layer==1){
        arrowDropX=battleRole2.getX()+battleRole2.getWidth();
        arrowDropY=battleRole2.getY()+(battleRole2.getHeight()>>1);
      }else if(layer==2){
        arrowDropX=battleRole2.getX()+battleRole2.getWidth()-17+12+17;
        arrowDropY=battleRole2.getY()-16+(battleRole2.getHeight()>>1)+15;
      }else if(layer==3){
        arrowDropX=battleRole2.getX()+battleRole2.getWidth()-17+12+17;
        arrowDropY=battleRole2.getY()-16+(battleRole2.getHeight()>>1)+23;
      }else if(layer==4){
        arrowDropX=battleRole2.getX()+battleRole2.getWidth();
        arrowDropY=battleRole2.getY()+(battleRole2.getHeight()>>1);
      }else if(layer==5){
        arrowDropX=battleRole2.getX()+battleRole2.getWidth();
        arrowDropY=battleRole2.getY()+(battleRole2.getHeight()>>1);
      }

      s=Triangle.angle(//求射箭角度
        battleRole2.getX()-25,
        battleRole2.getY()+8,
        arrowDropX,
        arrowDropY);

      vecCable.addElement(new SuperAction15(vecCable,vecSortShow,vecUnSortShow,battleCam,effImgManage,battleRole1,arrow,arrowDropX,arrowDropY,40,isCam));//puzhao
      vecCable.addElement(new SuperAction7(vecCable,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,battleCam,battleRole1,battleRole2,effImgManage,damageShow,arrow,arrowDropX,arrowDropY,s,state,(byte)4,0,energyState,false,isCam,(byte)32,new ZData[]{},id/*实体对象id*/));// buzhao

      // On side 1, SuperAction94 is also appended to the cable, so it comes after the hit step in
      // cable order.
      vecCable.addElement(new SuperAction94(vecCable,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,battleRole1,battleRoleTarge,effImgManage,damageShow,state,(byte)2/*2:fa3:xuan4:jiguang*/,i,isCirt,(byte)0/*red,blue,teamid*/,null,id/*实体对象id*/,0/*只检测一个敌人是否存在*/,20));
    }
  }

  /**
   * Gives the prebuilt cable to vecScriptRun rather than vecPerform, then takes this launcher out
   * of vecPerform. The attack then proceeds through the script list.
   */
  void start()
  {
    addCablePerform(vecScriptRun,vecCable);//open new cablePerform
    removeObject(super.vecPerform,this,13);
  }
}
