package battle.superaction.cableend;

public class CableEnd3 implements CableEnd {
	public void end() {}
}
