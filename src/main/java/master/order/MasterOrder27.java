/*
 * Command 27 ignores its input and sends an empty payload.
 */
package master.order;

public class MasterOrder27 extends MasterOrder {

	public byte[] parse(String data) {
		return new byte[0];
	}

	public byte getID() {
		return 27;
	}

}
