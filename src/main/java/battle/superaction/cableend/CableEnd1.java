package battle.superaction.cableend;

public class CableEnd1 implements CableEnd {
	public void end() {}
}
