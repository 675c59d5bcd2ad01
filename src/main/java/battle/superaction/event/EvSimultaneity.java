package battle.superaction.event;

public class EvSimultaneity extends Event {
	public void run() {}
}
