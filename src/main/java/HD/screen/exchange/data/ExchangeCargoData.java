/*
 * Holds one exchange cargo definition, with its identifiers, name, auction and currency codes,
 * price bounds and listing time. It is built by parsing one tab-separated text line;
 * ExchangeDataManage creates one for each line of exchange.dat.
 */
package HD.screen.exchange.data;

public class ExchangeCargoData {

	public int type;
	public int id;
	public int special;
	public String name;
	public int auctionType;
	public int currency;
	public int ratio;
	public int basePrice;
	public int lowestPrice;
	public int highestPrice;
	public int pendingTime;

	/**
	 * Parses one line of "label=\tvalue\t" pairs. Each search starts after the previous field, so
	 * the labels must come in this order. Every value, including the last, must end with a tab.
	 * A line that does not parse throws IllegalArgumentException.
	 */
	public ExchangeCargoData(String value) {
		try{
			// Each offset added to indexOf equals the label's character count, including its "="
			// and tab: 6 for a four-character label, 8 for six, 9 for seven. This moves the cut
			// just past the label.
			value = value.substring(value.indexOf("道具类型=\t") + 6);
			type = Integer.parseInt(value.substring(0, value.indexOf('\t')));
			value = value.substring(value.indexOf("道具编号=\t") + 6);
			id = Integer.parseInt(value.substring(0, value.indexOf('\t')));
			value = value.substring(value.indexOf("道具特殊参数=\t") + 8);
			special = Integer
					.parseInt(value.substring(0, value.indexOf('\t')));
			value = value.substring(value.indexOf("道具名称=\t") + 6);
			// The name is kept as the raw text up to the next tab and is not parsed.
			name = value.substring(0, value.indexOf('\t'));
			value = value.substring(value.indexOf("货物类型=\t") + 6);
			auctionType = Integer.parseInt(value.substring(0, value
					.indexOf('\t')));
			value = value.substring(value.indexOf("交易货币类型=\t") + 8);
			currency = Integer
					.parseInt(value.substring(0, value.indexOf('\t')));
			value = value.substring(value.indexOf("允许浮动值比例=\t") + 9);
			ratio = Integer.parseInt(value.substring(0, value.indexOf('\t')));
			value = value.substring(value.indexOf("基础售价=\t") + 6);
			basePrice = Integer
					.parseInt(value.substring(0, value.indexOf('\t')));
			value = value.substring(value.indexOf("最低售价=\t") + 6);
			lowestPrice = Integer.parseInt(value.substring(0, value
					.indexOf('\t')));
			value = value.substring(value.indexOf("最高售价=\t") + 6);
			highestPrice = Integer.parseInt(value.substring(0, value
					.indexOf('\t')));
			value = value.substring(value.indexOf("上架最大时长=\t") + 8);
			pendingTime = Integer.parseInt(value.substring(0, value
					.indexOf('\t')));
		}catch(Exception e){
			throw new IllegalArgumentException(e);
		}
	}
}
