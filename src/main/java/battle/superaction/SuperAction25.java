/*
 * Takes a role out of vecRun when start() runs. Vector.removeElement drops only the first match
 * and does nothing if the role is absent.
 */
package battle.superaction;

import java.util.Vector;

public class SuperAction25 extends SuperAction
 {
  private Vector vecRun; //vecPerform引用
  private BattleRoleConnect battleRole; //角色引用
 
  public SuperAction25(Vector vecPerform,Vector vecRun,BattleRoleConnect battleRole1) {
    super(vecPerform);

    this.vecRun=vecRun;
    this.battleRole=battleRole1;

   }
  void start()
  {
    vecRun.removeElement(battleRole);
  }

 }
