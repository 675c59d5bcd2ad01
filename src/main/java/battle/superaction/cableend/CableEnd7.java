package battle.superaction.cableend;

public class CableEnd7 implements CableEnd {
	public void end() {}
}
