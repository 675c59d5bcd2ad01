package battle.superaction.cableperform;

public class CablePerform23 implements battle.RunConnect {
	public void run() {}
}
