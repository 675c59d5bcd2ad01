package battle.superaction.cableperform;

public class CablePerform8 implements battle.RunConnect {
	public void run() {}
}
