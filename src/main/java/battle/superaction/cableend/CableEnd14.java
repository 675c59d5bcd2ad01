package battle.superaction.cableend;

public class CableEnd14 implements CableEnd {
	public void end() {}
}
