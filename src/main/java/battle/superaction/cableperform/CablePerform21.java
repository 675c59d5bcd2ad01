package battle.superaction.cableperform;

public class CablePerform21 implements battle.RunConnect {
	public void run() {}
}
