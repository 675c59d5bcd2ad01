package battle.superaction.cableend;

public class CableEnd9 implements CableEnd {
	public void end() {}
}
