package HD.data.instance;

import HD.data.prop.Prop;
import HD.tool.Tool;

/**
 * A cargo of the black market: the prop on offer with its listing code, seller, price in gems,
 * the time it has left and, for a new consignment, the days it is to be listed.
 */
public class Cargo {

	private Prop prop;
	private long code;
	private String seller;
	private int price;
	private long timeLeft;
	private int consignDay;
	private boolean selled;

	public Cargo(Prop prop) {
		this.prop = prop;
	}

	public Prop getProp() {
		return prop;
	}

	public void setCode(long code) {
		this.code = code;
	}

	/**
	 * The listing code, as the item info request sends it.
	 */
	public int getCode() {
		return (int) code;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	public String getSeller() {
		return seller;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getPrice() {
		return price;
	}

	/**
	 * @param timeLeft milliseconds
	 */
	public void setTimeLeft(long timeLeft) {
		this.timeLeft = timeLeft;
	}

	public long getTimeleft() {
		return timeLeft;
	}

	/**
	 * The time left as days, hours and minutes, e.g. "1天2时5分".
	 */
	public String getTimeleftToString() {
		return Tool.getLastTimeDHMinCn(timeLeft);
	}

	public void setConsignDay(int day) {
		consignDay = day;
	}

	public int getConsignDay() {
		return consignDay;
	}

	public void setHasSelled(boolean selled) {
		this.selled = selled;
	}

	public boolean hasSelled() {
		return selled;
	}

	public String getName() {
		return prop.getName();
	}

	public byte getType() {
		return prop.getType();
	}

	public byte getGrade() {
		return prop.getGrade();
	}

	public int getLevel() {
		return prop.getLevel();
	}

	public int getAmounts() {
		return prop.getAmounts();
	}

	public String getExplain() {
		return prop.getExplain();
	}
}
