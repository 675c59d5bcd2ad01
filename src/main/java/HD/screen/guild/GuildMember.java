package HD.screen.guild;

/**
 * One member of the guild as the guild reply gives it. An offline member comes with name,
 * purview level and the online flag only; the rest stays unset.
 */
public class GuildMember {
	private String name;
	private int purviewLevel;
	private boolean online;
	private short level;
	private int job;
	private int jobLevel;
	private String constellation;
	/** The functions the member may use, one bit each. */
	private int purview;
	private String purviewName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPurviewLevel(int purviewLevel) {
		this.purviewLevel = purviewLevel;
	}

	public boolean getOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public int getJob() {
		return job;
	}

	public void setJob(int job) {
		this.job = job;
	}

	public void setJobLevel(int jobLevel) {
		this.jobLevel = jobLevel;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public int getPurview() {
		return purview;
	}

	public void setPurview(int purview) {
		this.purview = purview;
	}

	public String getPurviewName() {
		return purviewName;
	}

	public void setPurviewName(String purviewName) {
		this.purviewName = purviewName;
	}
}
