package battle.superaction.cableend;

public class CableEnd18 implements CableEnd {
	public void end() {}
}
