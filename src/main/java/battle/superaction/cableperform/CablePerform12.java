package battle.superaction.cableperform;

public class CablePerform12 implements battle.RunConnect {
	public void run() {}
}
