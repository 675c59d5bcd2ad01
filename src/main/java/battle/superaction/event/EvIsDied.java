package battle.superaction.event;

public class EvIsDied extends Event {
	public void run() {}
}
