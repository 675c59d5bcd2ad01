package battle.superaction.cableend;

public class CableEnd11 implements CableEnd {
	public void end() {}
}
