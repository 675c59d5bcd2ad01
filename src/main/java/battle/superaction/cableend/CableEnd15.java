package battle.superaction.cableend;

public class CableEnd15 implements CableEnd {
	public void end() {}
}
