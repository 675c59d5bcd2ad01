package battle.superaction.cableend;

public class CableEnd23 implements CableEnd {
	public void end() {}
}
