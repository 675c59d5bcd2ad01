package battle.superaction.event;

public class EvRemoveEffEd extends Event {
	public void run() {}
}
