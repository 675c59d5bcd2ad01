package battle.superaction.cableend;

public class CableEnd10 implements CableEnd {
	public void end() {}
}
