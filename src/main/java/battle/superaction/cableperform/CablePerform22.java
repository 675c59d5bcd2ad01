package battle.superaction.cableperform;

public class CablePerform22 implements battle.RunConnect {
	public void run() {}
}
