package battle;

/**
 * Anything the battle advances once per tick: effects, roles, performs, scripts.
 */
public interface RunConnect {

	public void run();
}
