package battle.superaction.cableperform;

public class CablePerform14 implements battle.RunConnect {
	public void run() {}
}
