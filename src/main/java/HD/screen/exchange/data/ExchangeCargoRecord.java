package HD.screen.exchange.data;

/**
 * One record of the player's exchange trades as the record reply gives it: the cargo, the order
 * number, the date in milliseconds and the type (0 a sale, 1 a purchase, 2 a sale already taken).
 */
public class ExchangeCargoRecord {
	private ExchangeCargo cargo;
	private int order;
	private long date;
	private byte type;

	public ExchangeCargo getCargo() {
		return cargo;
	}

	public void setCargo(ExchangeCargo cargo) {
		this.cargo = cargo;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * Whether the trade is already taken, so the record shows "finish" instead of its take button.
	 */
	public boolean isFinish() {
		return type == 2;
	}
}
