package battle.superaction.event;

public class EvAct extends Event {
	public void run() {}
}
