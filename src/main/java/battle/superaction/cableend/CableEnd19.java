package battle.superaction.cableend;

public class CableEnd19 implements CableEnd {
	public void end() {}
}
