package battle.superaction.event;

public class EvMoveRoleOut extends Event {
	public void run() {}
}
