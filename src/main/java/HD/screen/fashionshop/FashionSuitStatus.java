/*
 * Holds a fashion suit's piece count and its description entries in order. addDescribe appends to
 * the list, and getDescribe returns that same Vector rather than a copy.
 */
package HD.screen.fashionshop;

import HD.ui.describe.propdata.PropDescribeConnect;

import java.util.Vector;

public class FashionSuitStatus {
	protected byte amount;// 时装总件数
	protected Vector<PropDescribeConnect> describe = new Vector<PropDescribeConnect>();

	public FashionSuitStatus() {
	}

	public void setAmount(byte amount) {
		this.amount = amount;
	}

	public byte getAmount() {
		return amount;
	}

	public Vector<PropDescribeConnect> getDescribe() {
		return describe;
	}

	public void addDescribe(PropDescribeConnect pdc) {
		describe.add(pdc);
	}
}
