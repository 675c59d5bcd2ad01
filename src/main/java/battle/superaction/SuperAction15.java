/*
 * Acts as the shot step of a ranged attack: it poses the attacker, places an arrow and a ball next
 * to the attacker on its side, and queues the arrow's flight to the given drop point at the given
 * speed. The constructor adds the pose act to the role (32 for side 0, 33 for side 1), and start()
 * sets that same act. When isCam is true, start() also attaches the camera to the arrow.
 */
package battle.superaction;

import battle.BattleCam;
import battle.ShowConnect;
import battle.effect.EffectConnect;
import battle.effect.NormalEffect;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction15 extends SuperAction
 {

  private Vector vecSortShow; //vecPerform引用
  private Vector vecUnSortShow; //vecPerform引用
  private BattleCam battleCam;
  private BattleRoleConnect battleRole; //角色引用
  private EffectConnect arrow;
  private EffectConnect ball;
  private int dropX;
  private int dropY;
  private int speed;
  private byte state1;
  private byte state2;
  private boolean isCam;
 

  public SuperAction15(Vector vecPerform,Vector vecSortShow,Vector vecUnSortShow,BattleCam battleCam,ImageManage effImgManage,BattleRoleConnect battleRole1,EffectConnect arrow,int dropX,int dropY,int speed,boolean isCam) {
    super(vecPerform);
   
    this.vecSortShow=vecSortShow;
    this.vecUnSortShow=vecUnSortShow;
    this.battleCam=battleCam;
    this.battleRole=battleRole1;
    this.arrow=arrow;
    this.dropX=dropX;
    this.dropY=dropY;
    this.speed=speed;
    this.isCam=isCam;
    
    ball = new NormalEffect(effImgManage,"ball",3,1);
    ball.setAnchor(3);//水平垂直居中

    // The act added here is the one start() sets for the same side.
    if(battleRole.getSiteDirect()==0){
      battleRole.addAct(32);
    }else if(battleRole1.getSiteDirect()==1){
      battleRole.addAct(33);
    }

  }

  void start()
  {
    if(isCam)
      addCamObject(super.vecPerform,battleCam,(ShowConnect)arrow,10/*强制设定*/);

    int arrowX=0;
    int arrowY=0;
    int ballX=0;
    int ballY=0;

    // Side 0 example: an attacker at (100, 50) puts the arrow at (107, 64) and the ball at (120,
    // 71). On side 1 the same attacker gives (85, 54) and (91, 58).
    if(battleRole.getSiteDirect()==0){

      arrowX=battleRole.getX()+7;
      arrowY=battleRole.getY()+14;
      ballX=battleRole.getX()+20;
      ballY=battleRole.getY()+21;
        
      battleRole.setAct(32);
      // The arrow's sort key is the attacker's y plus 300 on side 0 but plus 38 on side 1. This
      // changes where the arrow ranks among the vecSortShow entries.
      arrow.setSortY(battleRole.getY()+300);
      
      addEffectPaint(super.vecPerform,vecSortShow,arrow,3,arrowX,arrowY);//chushihua
      setEffectRunTarget(super.vecPerform,arrow,9,dropX,dropY,speed,false);//shoot
      addEffectRunPaint(super.vecPerform,vecUnSortShow,ball,3,ballX,ballY);//red ball
      removeEffect(super.vecPerform,vecUnSortShow,ball,9);//remove red ball
      
    }else if(battleRole.getSiteDirect()==1){

      arrowX=battleRole.getX()-15;
      arrowY=battleRole.getY()+4;
      ballX=battleRole.getX()-9;
      ballY=battleRole.getY()+8;
    
      battleRole.setAct(33);
      arrow.setSortY(battleRole.getY()+38);

      addEffectPaint(super.vecPerform,vecSortShow,arrow,3,arrowX,arrowY);//chushihua
      setEffectRunTarget(super.vecPerform,arrow,9,dropX,dropY,speed,false);//shoot
      addEffectRunPaint(super.vecPerform,vecUnSortShow,ball,3,ballX,ballY);//red ball
      removeEffect(super.vecPerform,vecUnSortShow,ball,9);//remove red ball

    }

    
   
  }
}
