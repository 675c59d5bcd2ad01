package HD.data.instance;

import HD.data.prop.Prop;

import java.util.Vector;

/**
 * A task as the server details it: its kind (type) and mission type, names, the NPCs that give
 * and end it, its rewards, its targets (TaskTarget) and the key that names it in replies. The
 * running state is the NPC action that offered it (1 accept, 3 complete).
 */
public class Task {

	private byte type;
	private byte missontype;
	private int id;
	private String name;
	private String introduction;
	private String startnpc;
	private String endnpc;
	private byte needlevel;
	private boolean repeat;
	private boolean giveup;
	private int exp;
	private int money;
	private int gem;
	private int prestige;
	private String title;
	private String key;
	private byte runningState;

	/** Rewards the player chooses one of. */
	public Prop[] selectiveReward;
	/** Rewards the player gets all of. */
	public Prop[] fixedReward;
	/** The targets (TaskTarget), in the order the server lists them. */
	public Vector target = new Vector();

	public void setType(byte type) {
		this.type = type;
	}

	public byte getType() {
		return type;
	}

	public void setMissontype(byte missontype) {
		this.missontype = missontype;
	}

	public byte getMissontype() {
		return missontype;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setStartnpc(String startnpc) {
		this.startnpc = startnpc;
	}

	public String getStartnpc() {
		return startnpc;
	}

	public void setEndnpc(String endnpc) {
		this.endnpc = endnpc;
	}

	public String getEndnpc() {
		return endnpc;
	}

	public void setNeedlevel(byte needlevel) {
		this.needlevel = needlevel;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public void setGiveup(boolean giveup) {
		this.giveup = giveup;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getExp() {
		return exp;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getMoney() {
		return money;
	}

	public void setGem(int gem) {
		this.gem = gem;
	}

	public int getGem() {
		return gem;
	}

	public void setPrestige(int prestige) {
		this.prestige = prestige;
	}

	public int getPrestige() {
		return prestige;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setRunningState(byte runningState) {
		this.runningState = runningState;
	}

	public byte getRunningState() {
		return runningState;
	}
}
