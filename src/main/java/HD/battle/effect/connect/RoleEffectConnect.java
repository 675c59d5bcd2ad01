package HD.battle.effect.connect;

import battle.Role;

import javax.microedition.lcdui.Graphics;

/**
 * An effect drawn above or below a battle role; it is run each tick until finish() is true.
 */
public interface RoleEffectConnect {

	public void paint(Graphics g, Role role);

	public void run();

	public boolean finish();
}
