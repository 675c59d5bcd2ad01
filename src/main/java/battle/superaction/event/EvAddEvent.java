package battle.superaction.event;

public class EvAddEvent extends Event {
	public void run() {}
}
