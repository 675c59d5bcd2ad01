package HD.screen.sports;

import HD.data.instance.Player;

/**
 * One team of the arena list as the team replies give it: its code, name, prestige, points, gold,
 * win streak, members, whether it is a solo team, its state (0 ready) and whether the list is the
 * plunder list.
 */
public class TeamData {
	private int code;
	private String name;
	private int prestige;
	private int point;
	private int gold;
	private byte winning;
	private Player[] members;
	private boolean issolo;
	private byte state;
	private boolean isplunder;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPrestige() {
		return prestige;
	}

	public void setPrestige(int prestige) {
		this.prestige = prestige;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public void setWinning(byte winning) {
		this.winning = winning;
	}

	public Player[] getMembers() {
		return members;
	}

	public void setMembers(Player[] members) {
		this.members = members;
	}

	public boolean isIssolo() {
		return issolo;
	}

	public void setIssolo(boolean issolo) {
		this.issolo = issolo;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public void setIsplunder(boolean isplunder) {
		this.isplunder = isplunder;
	}
}
