package battle.superaction.cableperform;

public class CablePerform4 implements battle.RunConnect {
	public void run() {}
}
