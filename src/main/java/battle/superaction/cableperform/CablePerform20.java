package battle.superaction.cableperform;

public class CablePerform20 implements battle.RunConnect {
	public void run() {}
}
