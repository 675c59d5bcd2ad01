/*
 * Declares what a battle effect exposes to the actions that drive it: a per-tick step, painting at
 * an offset, an end check and a reset. It also declares getters and setters for its place, frame,
 * turn, motion, anchor, sort line and added effects.
 */
package battle.effect;

import javax.microedition.lcdui.Graphics;

/**
 * A battle effect that super actions place, start, turn and wait on.
 */
public interface EffectConnect {

	public void run();

	public void paint(Graphics g, int x, int y);

	public boolean isEnd();

	public void reset();

	public byte getType();

	public int getX();

	public int getY();

	public void setX(int x);

	public void setY(int y);

	public int getWidth();

	public int getHeight();

	public byte getFrame();

	public void setFrame(byte frame);

	public void setTurn(byte turn);

	public void setAngle(int angle);

	public void setSpeed(int speed);

	public void setAnchor(int anchor);

	public void setSortY(int sortY);

	public void setAddEffect(byte add);

	public void addEffect(byte add);

	public void setRoleDirect(byte roleDirect);
}
