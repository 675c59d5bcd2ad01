/*
 * Parses a price reply of two kinds and passes it to the subclass's event. readData unregisters
 * the reply and reads the kind byte. It fills the four amounts and calls event only for kind 1, or
 * for kind 2 with a zero result. finish is set in every case, even after a read error, so it marks
 * that a reply came, not that the prices are valid.
 */
package HD.order;

import java.io.ByteArrayInputStream;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

/**
 * 价格操作信息
 */
public abstract class ORDER_REQUEST_PRICE implements NetReply{
	private boolean finish;
	private int type;				// 消息类型
	private int goldPrice;			// 银币价格
	private int gemPrice;			// 宝石价格
	private int currentGoldPrice;	// 当前拥有的银币
	private int currentGemPrice;	// 当前拥有的宝石

	@Override
	public final String getKey() {
		return String.valueOf(250);
	}

	@Override
	public final void readData(ByteArrayInputStream in) {
		GameManage.net.removeReply(getKey());
		try {
			GameDataInputStream gdis = new GameDataInputStream(in);
			type = gdis.readByte();
			switch (type) {
			case 2:
				// A nonzero result skips event and leaves the amounts from any earlier reply in
				// place.
				byte result = gdis.readByte();
				if (result == 0) {
					goldPrice = gdis.readInt();
					gemPrice = gdis.readInt();
					currentGoldPrice = gdis.readInt();
					currentGemPrice = gdis.readInt();
					event();
				}
				break;

			case 1:
				goldPrice = gdis.readInt();
				gemPrice = gdis.readInt();
				currentGoldPrice = gdis.readInt();
				currentGemPrice = gdis.readInt();
				event();
				break;
			}
			
			gdis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish = true;
	}
	
	protected abstract void event();
	/**
	 * 返回消息功能类型
	 */
	public int getType() {
		return type;
	}
	/**
	 * 返回银币价格
	 */
	public int getGoldPrice() {
		return goldPrice;
	}
	/**
	 * 返回宝石价格
	 */
	public int getGemPrice() {
		return gemPrice;
	}
	/**
	 * 返回当前银币量
	 */
	public int getCurrentGoldPrice() {
		return currentGoldPrice;
	}
	/**
	 * 返回当前宝石量
	 */
	public int getCurrentGemPrice() {
		return currentGemPrice;
	}
	
	public boolean finish() {
		return finish;
	}

}
