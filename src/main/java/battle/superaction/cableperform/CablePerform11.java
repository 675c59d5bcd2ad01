package battle.superaction.cableperform;

public class CablePerform11 implements battle.RunConnect {
	public void run() {}
}
