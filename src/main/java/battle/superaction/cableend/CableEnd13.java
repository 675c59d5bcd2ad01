package battle.superaction.cableend;

public class CableEnd13 implements CableEnd {
	public void end() {}
}
