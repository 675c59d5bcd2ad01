package battle.superaction.cableend;

public class CableEnd12 implements CableEnd {
	public void end() {}
}
