package battle.superaction.cableperform;

public class CablePerform18 implements battle.RunConnect {
	public void run() {}
}
