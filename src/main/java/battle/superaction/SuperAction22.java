/*
 * Changes two roles' acts by two routes. start() sets the first role's act directly, then appends
 * a CablePerform7 to vecPerform that carries the second role and its act. The constructor adds no
 * act to either role; it only stores the arguments.
 */
package battle.superaction;

import battle.superaction.cableperform.CablePerform7;

import java.util.Vector;

public class SuperAction22 extends SuperAction
{

  private BattleRoleConnect battleRole1;
  private BattleRoleConnect battleRole2;
  private int action1;
  private int action2;

  public SuperAction22(Vector vecPerform,
                       BattleRoleConnect battleRole1,
                       BattleRoleConnect battleRole2,
                       int action1,
                       int action2)
  {
    super(vecPerform);
    this.battleRole1 = battleRole1;
    this.battleRole2 = battleRole2;
    this.action1 = action1;
    this.action2 = action2;
  }

  void start()
  {
    battleRole1.setAct(this.action1);
    vecPerform.addElement(new CablePerform7(vecPerform, null,battleRole2, this.action2));

  }
}
