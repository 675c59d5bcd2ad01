package ysj.main;

/**
 * The real-name data of the account being certified, sent after login.
 */
public class IDCard {

	private static IDCard instance;

	public String account, password, name, id, phone;

	public byte age;

	public static IDCard getInstance() {
		if (instance == null) {
			instance = new IDCard();
		}
		return instance;
	}
}
