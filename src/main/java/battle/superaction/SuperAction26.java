/*
 * Sets the second role's act and puts the first role into vecRun when start() runs; the act is
 * added to the role at construction. Vector.addElement keeps duplicates, so a role that is already
 * in vecRun ends up listed twice.
 */
package battle.superaction;

import java.util.Vector;

public class SuperAction26 extends SuperAction {
  private Vector vecRun; //vecPerform引用
  private BattleRoleConnect battleRole1;
  private BattleRoleConnect battleRole2;
  private int act2;
  
  public SuperAction26(Vector vecPerform,Vector vecRun,BattleRoleConnect battleRole1,BattleRoleConnect battleRole2,int act2) {
    super(vecPerform);

    this.vecRun=vecRun;
    this.battleRole1=battleRole1;
    this.battleRole2=battleRole2;
    this.act2=act2;

    battleRole2.addAct(act2);

  }

  void start()
  {
    battleRole2.setAct(act2);
    vecRun.addElement(battleRole1);
  }
}
