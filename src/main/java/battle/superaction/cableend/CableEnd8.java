package battle.superaction.cableend;

public class CableEnd8 implements CableEnd {
	public void end() {}
}
