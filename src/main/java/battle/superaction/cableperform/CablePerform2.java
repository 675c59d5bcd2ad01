package battle.superaction.cableperform;

public class CablePerform2 implements battle.RunConnect {
	public void run() {}
}
