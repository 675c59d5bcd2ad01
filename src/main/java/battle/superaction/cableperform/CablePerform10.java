package battle.superaction.cableperform;

public class CablePerform10 implements battle.RunConnect {
	public void run() {}
}
