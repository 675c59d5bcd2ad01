package battle.superaction.cableperform;

public class CablePerform16 implements battle.RunConnect {
	public void run() {}
}
