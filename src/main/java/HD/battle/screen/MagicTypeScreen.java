package HD.battle.screen;

/**
 * The spell-type step of target selection: it fixes the scope that replaces the skill's own,
 * and is shown again when the target screen opened from it closes.
 */
public class MagicTypeScreen extends engineModule.Module {

	private byte scope;

	private boolean isshow;

	public MagicTypeScreen(byte scope) {
		this.scope = scope;
	}

	public byte getScope() {
		return scope;
	}

	public void setshow(boolean isshow) {
		this.isshow = isshow;
	}
}
