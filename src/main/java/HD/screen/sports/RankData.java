package HD.screen.sports;

import HD.data.instance.Player;
import HD.data.prop.Prop;

/**
 * One row of the arena rank list: the rank (0-based), the player, the points, and the rewards of
 * that rank in gems, money and props.
 */
public class RankData {
	private int rank;
	private Player player;
	private int point;
	private int gem;
	private int money;
	private Prop[] rewards;

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int getGem() {
		return gem;
	}

	public void setGem(int gem) {
		this.gem = gem;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public Prop[] getRewards() {
		return rewards;
	}

	public void setRewards(Prop[] rewards) {
		this.rewards = rewards;
	}
}
