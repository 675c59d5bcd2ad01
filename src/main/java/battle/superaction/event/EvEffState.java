package battle.superaction.event;

public class EvEffState extends Event {
	public void run() {}
}
