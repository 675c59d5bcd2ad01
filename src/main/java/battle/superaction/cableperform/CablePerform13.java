package battle.superaction.cableperform;

public class CablePerform13 implements battle.RunConnect {
	public void run() {}
}
