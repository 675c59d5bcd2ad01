package HD.battle.connect;

import java.util.Vector;

/**
 * What the head frames, team frames and info screens show of a role.
 */
public interface RoleConnect {

	public String getName();

	public byte getLevel();

	public int getHair();

	public int getCode();

	public int jobicon();

	public boolean isMer();

	public int getReincarnationLevel();

	public byte getEvolutionLevel();

	public int getHp();

	public int getHpMax();

	public int getMp();

	public int getMpMax();

	public Vector getBuffVec();
}
