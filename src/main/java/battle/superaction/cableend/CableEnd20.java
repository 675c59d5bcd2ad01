package battle.superaction.cableend;

public class CableEnd20 implements CableEnd {
	public void end() {}
}
