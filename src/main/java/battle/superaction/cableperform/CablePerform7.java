package battle.superaction.cableperform;

public class CablePerform7 implements battle.RunConnect {
	public void run() {}
}
