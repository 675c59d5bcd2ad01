package battle.superaction.cableend;

/**
 * The step a perform takes when it finishes.
 */
public interface CableEnd {

	public void end();
}
