package battle.superaction.event;

public class EvAddEffRun extends Event {
	public void run() {}
}
