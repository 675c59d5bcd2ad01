package battle.superaction.cableend;

public class CableEnd22 implements CableEnd {
	public void end() {}
}
