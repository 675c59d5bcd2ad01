/*
 * Sets a role's act and then appends a CablePerform2 carrying the given tick to the same
 * vecPerform. The act is added to the role at construction and is set when start() runs.
 */
package battle.superaction;

import battle.superaction.cableperform.CablePerform2;

import java.util.Vector;

public class SuperAction23 extends SuperAction
{

  private BattleRoleConnect battleRole1; //人物对象0
  private int action;
  private int tick;

  public SuperAction23(Vector vecPerform, BattleRoleConnect battleRole1,int action,int tick)
  {
    super(vecPerform);

    this.battleRole1 = battleRole1;
    this.action = action;
    this.tick = tick;

    battleRole1.addAct(action);

  }

  void start()
  {
    battleRole1.setAct(this.action);
    vecPerform.addElement(new CablePerform2(vecPerform,null,this.tick));
  }
}
