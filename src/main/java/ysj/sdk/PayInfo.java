package ysj.sdk;

/**
 * An order to pay, as the game server gives it, handed to the channel's onPay.
 */
public class PayInfo {

	public String roleName;
	public int roleLevel;
	public int serviceCode;
	/** 计费点Id */
	public int id;
	/** 订单码 */
	public String payOrder;
	/** 商品昵称 */
	public String cargoName;
	public int price;
	/** 商品总数量 */
	public int amount;
	/** 商品描述 */
	public String explain;
	public int icon;
	public int type;
	/** Channel data, e.g. account id and sign */
	public String[] info;
}
