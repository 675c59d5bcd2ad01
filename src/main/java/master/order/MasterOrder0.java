/*
 * GM command 0: parse ignores its text and send passes an empty string, so the encoded body is
 * always empty.
 */
package master.order;

/**
 * 申请打开 GM 界面：不带内容，服务器确认权限后回应打开 GM 菜单
 */
public class MasterOrder0 extends MasterOrder {

	@Override
	public byte[] parse(String text) {
		return new byte[0];
	}

	@Override
	public byte getID() {
		return 0;
	}

	public void send() {
		send("");
	}

}
