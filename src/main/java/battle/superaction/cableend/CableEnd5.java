package battle.superaction.cableend;

public class CableEnd5 implements CableEnd {
	public void end() {}
}
