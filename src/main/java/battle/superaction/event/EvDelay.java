package battle.superaction.event;

public class EvDelay extends Event {
	public void run() {}
}
