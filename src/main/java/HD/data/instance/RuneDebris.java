package HD.data.instance;

/**
 * One debris (fragment) of a rune: its id and icon, the status it adds and whether the role has
 * it activated.
 */
public class RuneDebris {

	private short id;
	private byte icon;
	private byte statusType;
	private short statusValue;
	private boolean activity;

	public void setId(short id) {
		this.id = id;
	}

	public short getId() {
		return id;
	}

	public void setIcon(byte icon) {
		this.icon = icon;
	}


	public void setStatusType(byte statusType) {
		this.statusType = statusType;
	}

	public byte getStatusType() {
		return statusType;
	}

	public void setStatusValue(short statusValue) {
		this.statusValue = statusValue;
	}

	public short getStatusValue() {
		return statusValue;
	}

	public void activity(boolean activity) {
		this.activity = activity;
	}

	public boolean isActivity() {
		return activity;
	}
}
