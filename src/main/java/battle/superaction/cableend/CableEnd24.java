package battle.superaction.cableend;

public class CableEnd24 implements CableEnd {
	public void end() {}
}
