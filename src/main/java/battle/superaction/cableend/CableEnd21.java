package battle.superaction.cableend;

public class CableEnd21 implements CableEnd {
	public void end() {}
}
