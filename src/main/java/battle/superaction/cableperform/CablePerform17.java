package battle.superaction.cableperform;

public class CablePerform17 implements battle.RunConnect {
	public void run() {}
}
