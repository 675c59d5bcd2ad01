package HD.battle.connect;

import HD.data.instance.Skill;

import java.util.Hashtable;

/**
 * What the target selection screen asks of the menu entry that opened it.
 */
public interface SelectObjectEventConnect {

	public void action();

	public Skill getSkill();

	public void end();

	public Hashtable getHtRole();
}
