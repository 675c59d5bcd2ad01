package battle.superaction.cableperform;

public class CablePerform19 implements battle.RunConnect {
	public void run() {}
}
