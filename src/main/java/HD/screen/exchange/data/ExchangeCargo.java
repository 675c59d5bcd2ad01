package HD.screen.exchange.data;

import HD.data.prop.Prop;

/**
 * A cargo of the exchange as its replies give it: the prop with its prices, the auction type,
 * total, tax in percent, contract number, time left, state, commission and the prices the player
 * may choose from.
 */
public class ExchangeCargo {
	private Prop prop;
	private int auctionType;
	private int total;
	private byte tax;
	private int contractNo;
	private long lasttime;
	private byte state;
	private int commission;
	private int[] cargoPrices;

	public Prop getProp() {
		return prop;
	}

	public void setProp(Prop prop) {
		this.prop = prop;
	}

	public void setAuctionType(int auctionType) {
		this.auctionType = auctionType;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public byte getTax() {
		return tax;
	}

	public void setTax(byte tax) {
		this.tax = tax;
	}

	public int getContractNo() {
		return contractNo;
	}

	public void setContractNo(int contractNo) {
		this.contractNo = contractNo;
	}

	public long getLasttime() {
		return lasttime;
	}

	public void setLasttime(long lasttime) {
		this.lasttime = lasttime;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public int getCommission() {
		return commission;
	}

	public void setCommission(int commission) {
		this.commission = commission;
	}

	public int[] getCargoPrices() {
		return cargoPrices;
	}

	public void setCargoPrices(int[] cargoPrices) {
		this.cargoPrices = cargoPrices;
	}
}
